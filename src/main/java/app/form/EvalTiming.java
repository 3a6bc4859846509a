/*
 * Two timings for evaluating a form field: instant or lazy.
 */
package app.form;

public enum EvalTiming {
    INSTANT,
    LAZY
}
