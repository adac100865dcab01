// Stands in for Firebase components' LazySet: providers wait in pending until the set of values
// exists, after which each new provider's value goes straight into values.
package components;

import java.util.HashSet;
import java.util.Set;

import inject.ValueProvider;

public final class DeferredSet {
    public final Set<ValueProvider> pending = new HashSet<>();
    public volatile Set<Object> values;
}
