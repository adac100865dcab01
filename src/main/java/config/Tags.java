/*
 * Holds only a log tag, and the private constructor means no instance can be made.
 */
package config;

import logging.Logger;

/** Log tag of the push SDK's resource lookups. */
public final class Tags {
    public static final String TAG = Logger.tagOf(Tags.class);

    private Tags() {}
}
