package l1;

/** Stands in for androidx.fragment's Fragment; the code only prints it. */
public class j_2 {
}
