/*
 * Keeps one configuration in a static field, which is null until something assigns it.
 */
package service;

import logging.Logger;

/** Holds the configuration the application handed to the push SDK. */
public final class ConfigHolder {
    public static final String TAG = Logger.tagOf(ConfigHolder.class);
    public static AppConfig configuration;
}
