// Stand-in for a kotlinx.coroutines Flow as DataStore uses it: collect with a collector, and its
// context.
package store;

import coroutine.Continuation;
import dataflow.DataFlow;
import functions.Function2;

public interface FlowSource {
    Object collect(Function2 collector, Continuation continuation);

    DataFlow getContext();
}
