package t3;

/** Stands in for a library interface TaggedDispatcher implements without overriding any of its methods. */
public interface b_2 {
}
