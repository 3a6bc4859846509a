/*
 * Adapts a failure callback: invoke takes the error object, casts it to Exception and passes it
 * with the stored handler to GeocacheFailureHandler.createFailedResult. It returns whatever that
 * call gives, either an ErrorInfo or null. The stored index picks a switch branch, but every
 * branch, including default, makes that same call, so the result never depends on the index.
 */
package app.geocache2;

import kotlin.jvm.functions.Function1;

public final class FailedResultMapper implements Function1 {
    /**
     * Branch selector; any int is accepted, because the default branch covers values outside 0 to
     * 13.
     */
    public final int index;
    /**
     * Passed through to createFailedResult; invoke never reads it directly.
     */
    public final GeocacheFailureHandler owner;

    public FailedResultMapper(GeocacheFailureHandler owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object error) {
        int index = this.index;
        GeocacheFailureHandler geocacheFailureHandler = this.owner;
        // Null check on the argument: a null error throws NullPointerException here, before the
        // cast.
        error.getClass();
        // Any Throwable that is not an Exception, such as an Error, fails here with
        // ClassCastException.
        Exception exc = (Exception) error;
        switch (index) {
            case 0:
                return GeocacheFailureHandler.createFailedResult(geocacheFailureHandler, exc);
            case 1:
                return GeocacheFailureHandler.createFailedResult(geocacheFailureHandler, exc);
            case 2:
                return GeocacheFailureHandler.createFailedResult(geocacheFailureHandler, exc);
            case 3:
                return GeocacheFailureHandler.createFailedResult(geocacheFailureHandler, exc);
            case 4:
                return GeocacheFailureHandler.createFailedResult(geocacheFailureHandler, exc);
            case 5:
                return GeocacheFailureHandler.createFailedResult(geocacheFailureHandler, exc);
            case 6:
                return GeocacheFailureHandler.createFailedResult(geocacheFailureHandler, exc);
            case 7:
                return GeocacheFailureHandler.createFailedResult(geocacheFailureHandler, exc);
            case 8:
                return GeocacheFailureHandler.createFailedResult(geocacheFailureHandler, exc);
            case 9:
                return GeocacheFailureHandler.createFailedResult(geocacheFailureHandler, exc);
            case 10:
                return GeocacheFailureHandler.createFailedResult(geocacheFailureHandler, exc);
            case 11:
                return GeocacheFailureHandler.createFailedResult(geocacheFailureHandler, exc);
            case 12:
                return GeocacheFailureHandler.createFailedResult(geocacheFailureHandler, exc);
            case 13:
                return GeocacheFailureHandler.createFailedResult(geocacheFailureHandler, exc);
            default:
                return GeocacheFailureHandler.createFailedResult(geocacheFailureHandler, exc);
        }
    }
}
