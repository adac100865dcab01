package s;

/** Stands in for appcompat's MenuItemImpl: the submenu it opens, null when it has none. */
public class o_2 {
    public m_2 subMenu;
}
