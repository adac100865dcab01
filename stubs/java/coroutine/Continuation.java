// Stand-in for kotlin.coroutines.Continuation, only handed along here.
package coroutine;

public interface Continuation {
}
