/*
 * Value wrapper around an int input kind, compared and hashed by that int alone; toString names 1
 * Touch, 2 Keyboard and any other value Error.
 */
package app.input2;

public final class InputType {
    public final int type;

    public InputType(int i) {
        this.type = i;
    }

    public final boolean equals(Object other) {
        if (!(other instanceof InputType)) {
            return false;
        }
        return this.type == ((InputType) other).type;
    }

    public final int hashCode() {
        return Integer.hashCode(this.type);
    }

    public final String toString() {
        int type = this.type;
        if (type == 1) {
            return "Touch";
        }
        return type == 2 ? "Keyboard" : "Error";
    }
}
