// Stand-in for Firebase's analytics connector ads-event registration: the event names it wants and
// its listener.
package N0;

import java.util.HashSet;

public final class c_2 {
    public final HashSet<String> n;
    public final r_2 o;

    public c_2(HashSet<String> n, r_2 o) {
        this.n = n;
        this.o = o;
    }
}
