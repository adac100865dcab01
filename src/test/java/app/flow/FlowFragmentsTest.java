/*
 * Checks two small DataStore helpers. EntryFormatter renders an entry as an indented "key = value"
 * line and shows arrays element by element. FlowDelegate hands collection to the wrapped source
 * and exposes that source's context.
 */
package app.flow;

import static org.junit.Assert.*;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import dataflow.DataFlow;
import functions.Function2;
import store.FlowSource;

/** DataStore preference fragments: entry text, flow delegation. */
public class FlowFragmentsTest {

    @Test
    public void entryFormatterPrintsKeyAndValue() {
        // The byte array prints as "[1, -2]" rather than as an object reference, after the same
        // two-space indent.
        assertEquals("  a = [1, -2]", EntryFormatter.INSTANCE.invoke(new SimpleEntry<>(new StringKey("a"), new byte[] {1, -2})));
        assertEquals("  c = 7", EntryFormatter.INSTANCE.invoke(new SimpleEntry<>(new StringKey("c"), 7)));
    }

    @Test
    public void delegateCollectsThroughWrappedCollector() {
        DataFlow context = new DataFlow() {};
        FlowSource source = new FlowSource() {
            public Object collect(Function2 collector, coroutine.Continuation c) {
                collector.invoke("x", c);
                return collector.invoke("y", c);
            }

            public DataFlow getContext() {
                return context;
            }
        };
        List<Object> seen = new ArrayList<>();
        FlowDelegate flow = new FlowDelegate(source);
        // The source calls the collector twice and returns the second result. So collect returns
        // seen.add's true, and seen holds "x" then "y".
        assertEquals(true, flow.collect((v, c) -> seen.add(v), null));
        assertEquals(List.of("x", "y"), seen);
        assertSame(context, flow.getContext());
    }
}
