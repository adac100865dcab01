package l1;

/** Stands in for an androidx.fragment listener interface; TaggedDispatcher overrides none of its methods. */
public interface l_2 {
}
