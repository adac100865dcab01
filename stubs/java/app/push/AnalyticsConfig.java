package app.push;

/** Stands in for the Firebase Analytics config a scheduled event is paired with; the code only stores it. */
public class AnalyticsConfig {
}
