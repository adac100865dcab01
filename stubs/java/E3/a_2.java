package E3;

/** Stands in for the provider whose value Firebase components wraps: get() gives the container. */
public interface a_2 {
    Object get();
}
