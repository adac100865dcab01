package t;

/**
 * Stands in for appcompat's ActionMenuView.OnMenuItemClickListener; its one user reads the
 * listener's target directly, so no method is called through it.
 */
public interface m_2 {
}
