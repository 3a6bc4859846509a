/*
 * Declares a single-method contract that maps one stack trace array to another.
 */
package app.stacktrace;

public interface StackTraceTransformer {
    StackTraceElement[] transform(StackTraceElement[] stackTraceElements);
}
