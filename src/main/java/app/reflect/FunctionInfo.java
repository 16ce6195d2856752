/*
 * A Callable2 that is also a kotlin.Function, adding four boolean modifier queries.
 */
package app.reflect;

public interface FunctionInfo extends Callable2, kotlin.Function {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
