/*
 * Has no members except a private constructor, so it cannot be instantiated.
 */
package service;

/** The push SDK's messaging service identity; its name tags the receiver's log lines. */
public final class PushService {
    private PushService() {}
}
