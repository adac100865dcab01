// Stand-in for a load-state holder's initial state (one shared instance).
package load;

public final class InitialState extends LoadState {
    public static final InitialState INITIAL = new InitialState();

    private InitialState() {
        super(0);
    }
}
