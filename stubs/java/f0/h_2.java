package f0;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for a library class R8 merged and builds with a kind; ActionMenuView hands it menu
 * mode changes, and it keeps the menus handed to it, in order.
 */
public class h_2 {
    public final int kind;
    public final List<s.m_2> modeChanges = new ArrayList<>();

    public h_2(int kind) {
        this.kind = kind;
    }

    public void q(s.m_2 menu) {
        modeChanges.add(menu);
    }
}
