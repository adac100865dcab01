// Stand-in for the Kotlin runtime's createFailure: wraps an exception as a failed result.
package result;

public final class ResultKt {
    private ResultKt() {}

    public static ErrorResult createFailure(Throwable exception) {
        return new ErrorResult(exception);
    }
}
