// Stand-in for a load-state holder's Finished state.
package load;

public final class FinishedState extends LoadState {
    public FinishedState(int rank) {
        super(rank);
    }
}
