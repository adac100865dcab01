// Stand-in for a load-state holder's Progress state.
package load;

public final class ProgressState extends LoadState {
    public ProgressState(int rank) {
        super(rank);
    }
}
