/*
 * Event that carries the ErrorInfo a connection ended with; equality is by the identity of that
 * ErrorInfo, and the hash and text form both come from it.
 */
package ntrip.ui;

import app.ui4.ElmeVioEvent;
import datastore.MessageFormatter;
import app.error.ErrorInfo;

public final class ConnectionTerminatedEvent implements ElmeVioEvent {
    public final ErrorInfo result;

    public ConnectionTerminatedEvent(ErrorInfo errorInfo) {
        this.result = errorInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectionTerminatedEvent)) {
            return false;
        }
        // Uses ==, not equals(), so two events holding equal but distinct ErrorInfo objects are
        // not equal.
        return this.result == ((ConnectionTerminatedEvent) obj).result;
    }

    @Override
    public final int hashCode() {
        // A null result throws NullPointerException here; events that are equal share one
        // instance, so their hashes always match.
        return this.result.hashCode();
    }

    @Override
    public final String toString() {
        return "OnConnectionTerminated(result=" + this.result + ")";
    }
}
