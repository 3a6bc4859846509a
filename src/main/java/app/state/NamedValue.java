/*
 * Event carrying a non-null string value; a null value throws NullPointerException.
 */
package app.state;

import app.ui4.ElmeVioEvent;

public final class NamedValue implements ElmeVioEvent {
    public final String value;

    public NamedValue(String str) {
        str.getClass();
        this.value = str;
    }
}
