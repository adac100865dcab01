// Stand-in for Firebase's analytics connector listener: gets a message id with its extras.
package N0;

import android.os.Bundle;

public interface r_2 {
    void n(int id, Bundle extras);
}
