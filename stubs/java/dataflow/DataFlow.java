// Stand-in for kotlin.coroutines.CoroutineContext, only handed along here.
package dataflow;

public interface DataFlow {
}
