// Stands in for Firebase components' OptionalProvider: a provider set at most once later
// (delegate is UNSET until then), whose handler is told when that happens.
package components;

import inject.ProviderHandler;

public final class LateProvider {
    public static final Object UNSET = new Object();

    public volatile Object delegate = UNSET;
    public ProviderHandler handler;

    public LateProvider(ProviderHandler handler) {
        this.handler = handler;
    }
}
