// Stand-in for Firebase's analytics connector registration for all events: its listener.
package o3;

import N0.r_2;

public final class c_2 {
    public final r_2 n;

    public c_2(r_2 n) {
        this.n = n;
    }
}
