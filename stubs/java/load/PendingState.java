// Stand-in for a load-state holder's Pending state.
package load;

public final class PendingState extends LoadState {
    public PendingState(int rank) {
        super(rank);
    }
}
