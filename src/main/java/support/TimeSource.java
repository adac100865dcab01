package support;

/** The push SDK's clock object; the application hands one to PushSettings, nothing here reads it. */
public final class TimeSource {
}
