/*
 * Editor event carrying an error text. Two events are equal when their messages are equal, and the
 * hash is the message's hash, so a null message makes these calls throw.
 */
package app.elmevio;

public final class ErrorMessage extends app.elmevio.ElmeVioEvent {

    public final String message;

    public ErrorMessage(String msg) {
        this.message = msg;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof ErrorMessage && this.message.equals(((ErrorMessage) o).message)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public String toString() {
        return "ErrorMessage(msg=" + this.message + ")";
    }
}
