// Stand-in for kotlin.jvm.internal.Lambda: a function object that knows its arity.
package runtime;

public abstract class LambdaBase {
    public final int arity;

    protected LambdaBase(int arity) {
        this.arity = arity;
    }
}
