package k2;

/** Stands in for Play services tasks' OnFailureListener. */
public interface d_2 {
    void j(Exception exception);
}
