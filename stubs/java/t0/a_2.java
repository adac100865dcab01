package t0;

/** Stands in for Room's Migration: the schema version it starts from (a) and ends at (b). */
public class a_2 {
    public final int a;
    public final int b;

    public a_2(int start, int end) {
        this.a = start;
        this.b = end;
    }
}
