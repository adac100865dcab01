package k2;

/** Stands in for Play services tasks' OnSuccessListener. */
public interface e_2 {
    void p(Object result);
}
