/*
 * Event carrying a non-null string key; a null key throws NullPointerException.
 */
package app.state;

import app.ui4.ElmeVioEvent;

public final class NamedKey implements ElmeVioEvent {
    public final String key;

    public NamedKey(String str) {
        str.getClass();
        this.key = str;
    }
}
