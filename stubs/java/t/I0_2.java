package t;

/** Stands in for appcompat's MenuItemHoverListener: the pointer leaves (c) or enters (k) an item of a menu. */
public interface I0_2 {
    void c(s.m_2 menu, s.o_2 item);

    void k(s.m_2 menu, s.o_2 item);
}
