/*
 * Failed outcome of a report that carries the Throwable that caused it; equality and hash delegate
 * to that throwable, so it must not be null.
 */
package app.crashreport2;

public final class FailedState extends ReportResult {

    public final Throwable throwable;

    public FailedState(Throwable th) {
        this.throwable = th;
    }

    @Override
    public final int hashCode() {
        return this.throwable.hashCode();
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof FailedState && this.throwable.equals(((FailedState)object).throwable)) {
            return true;
        }
        return false;
    }

    @Override
    public final String toString() {
        return "Failed(throwable=" + this.throwable + ")";
    }
}
