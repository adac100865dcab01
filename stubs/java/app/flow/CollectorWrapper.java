// Stand-in for a kotlinx.coroutines collector lambda: hands each value on to the wrapped collector.
package app.flow;

import coroutine.Continuation;
import functions.Function2;

public final class CollectorWrapper implements Function2 {
    public final Function2 collector;
    public final Continuation completion;

    public CollectorWrapper(Function2 collector, Continuation completion) {
        this.collector = collector;
        this.completion = completion;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        return collector.invoke(value, continuation);
    }
}
