package u3;

/** Stands in for the Firebase component built around a container: it keeps the container. */
public class n_2 {
    public final Z.h_2 a;

    public n_2(Z.h_2 container) {
        this.a = container;
    }
}
