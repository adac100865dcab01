package k2;

/** Stands in for Play services tasks' OnCanceledListener. */
public interface b_2 {
    void e();
}
