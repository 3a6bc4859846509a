package app.collections;

import app.dispatch20.u_2;

/**
 * Equality and hash depend only on value, so equal values are interchangeable keys.
 */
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
		return u_2.j("Strings(value=", value, ')');
	}
}
