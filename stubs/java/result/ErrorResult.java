// Stand-in for the Kotlin Result failure: holds the exception.
package result;

public final class ErrorResult {
    public final Throwable exception;

    public ErrorResult(Throwable exception) {
        this.exception = exception;
    }
}
