package s;

import android.view.MenuItem;

/** Stands in for appcompat's MenuBuilder.Callback: an item is selected (d), the menu's mode changes (q). */
public interface k_2 {
    boolean d(m_2 menu, MenuItem item);

    void q(m_2 menu);
}
