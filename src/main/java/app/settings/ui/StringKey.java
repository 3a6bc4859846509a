/*
 * Value wrapper whose equality, hash code and text all come from one string, so two keys with
 * equal text match; a null string makes hashCode and equals on it throw NullPointerException.
 */
package app.settings.ui;

public final class StringKey {
    public final String param;

    public StringKey(String str) {
        this.param = str;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof StringKey) && this.param.equals(((StringKey) obj).param);
    }

    @Override
    public final int hashCode() {
        return this.param.hashCode();
    }

    @Override
    public final String toString() {
        return this.param;
    }
}
