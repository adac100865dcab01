package androidx.fragment.app;

/** Stands in for androidx.fragment's Fragment; the code only prints it. */
public class Fragment {
}
