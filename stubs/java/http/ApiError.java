// Stand-in for the Kotlin runtime's IllegalStateException thrown on an unexpected state (merged
// under this name).
package http;

public class ApiError extends IllegalStateException {
    public ApiError() {
        super("Unexpected state");
    }
}
