package s;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Stands in for appcompat's cascading menu popup: the menus it shows, in cascade order, and the
 * handler that times submenu hand-overs.
 */
public class g_2 {
    public final Handler r = new Handler(Looper.getMainLooper());
    public final ArrayList<f_2> t_3 = new ArrayList<>();
}
