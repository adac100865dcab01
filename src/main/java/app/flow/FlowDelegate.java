/*
 * Forwards collection to the wrapped FlowSource after wrapping the given collector in a
 * CollectorWrapper, built with null as its second argument, and reports the delegate's context as
 * its own.
 */
package app.flow;

import coroutine.Continuation;
import dataflow.DataFlow;
import functions.Function2;
import store.FlowSource;

public final class FlowDelegate implements FlowSource {
  public final FlowSource delegate;
  public FlowDelegate(FlowSource delegate) {
    this.delegate = delegate;
  }

  @Override
  public Object collect(Function2 collector, Continuation continuation) {
    CollectorWrapper wrappedCollector = new CollectorWrapper(collector, null);
    FlowSource dispatchedFlow = delegate;
    return dispatchedFlow.collect(wrappedCollector, continuation);
  }

  @Override
  public DataFlow getContext() {
    return delegate.getContext();
  }
}
