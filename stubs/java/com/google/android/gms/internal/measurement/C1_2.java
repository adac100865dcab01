// Stand-in for the Kotlin runtime's createFailure (merged into this class): wraps an exception as a
// failed result.
package com.google.android.gms.internal.measurement;

import result.ErrorResult;

public final class C1_2 {
    private C1_2() {}

    public static ErrorResult c(Throwable exception) {
        return new ErrorResult(exception);
    }
}
