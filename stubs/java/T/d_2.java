package T;

/** Stands in for Firebase components' Provider. */
public interface d_2 {
    Object get();
}
