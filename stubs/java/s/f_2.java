package s;

/** Stands in for one entry of appcompat's cascading menu popup: the menu it shows. */
public class f_2 {
    public final m_2 b;

    public f_2(m_2 menu) {
        this.b = menu;
    }
}
