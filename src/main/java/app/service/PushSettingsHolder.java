/*
 * Creates the single PushSettings eagerly, with its store fields still unset.
 */
package app.service;

/** The push SDK's one settings object. */
public final class PushSettingsHolder {
    private PushSettingsHolder() {}

    public static final PushSettings instance = new PushSettings();
}
