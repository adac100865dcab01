// Stand-in for Crashlytics' settings context handed along with an uncaught exception.
package settings;

public class ExceptionContext {
}
