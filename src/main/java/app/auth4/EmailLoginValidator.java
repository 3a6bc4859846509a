/*
 * Holds an email sign-in's address, password and provider list, with equality and hashing based on
 * the email alone.
 */
package app.auth4;

import java.util.ArrayList;

import app.dispatch20.PathUtils;

public final class EmailLoginValidator {
    public final String email;
    public String password = "";
    public ArrayList providers;

    public EmailLoginValidator(String email) {
        this.email = email;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EmailLoginValidator)) {
            return false;
        }
        EmailLoginValidator that = (EmailLoginValidator) other;
        // Two instances with the same email are equal even when their passwords or provider lists
        // differ; a null email makes this line and hashCode throw.
        return this.email.equals(that.email);
    }

    @Override
    public final int hashCode() {
        return this.email.hashCode();
    }

    @Override
    public final String toString() {
        // Only the password's length is handed to the builder, never its text; the provider list
        // is appended as it is and prints null when unset.
        return PathUtils.startBuilder(this.password.length(), "EmailLoginValidator[email: ", this.email, ", pass (len): ", ", providers: ").append(this.providers).append("]").toString();
    }
}
