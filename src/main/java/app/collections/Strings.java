/*
 * Immutable int wrapper compared by value: equals needs another Strings holding the same int, and
 * hashCode is the int itself.
 */
package app.collections;

import strings.HashUtils;

public final class Strings {

	public final int value;

	public Strings(int value) {
		this.value = value;
	}

	@Override
	public final boolean equals(Object obj) {
		return obj instanceof Strings && value == ((Strings)obj).value;
	}

	@Override
	public final int hashCode() {
		return value;
	}

	@Override
	public final String toString() {
		return HashUtils.appendAndFinish(new StringBuilder("Strings(value="), value, ')');
	}
}
