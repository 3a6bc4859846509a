/*
 * A settings list entry that holds only a title and is compared and hashed by that title.
 */
package com.dradenia.locus.settings;

public final class SettingsHeader extends SettingsItem {

	public final CharSequence title;

	public SettingsHeader(CharSequence title) {
		this.title = title;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof SettingsHeader)) return false;

		SettingsHeader that = (SettingsHeader) o;
		// Equality uses the title's own equals, so a String and another CharSequence with the same
		// text are not equal. title must be non-null here and in hashCode.
		return title.equals(that.title);
	}

	@Override
	public int hashCode() {
		return title.hashCode();
	}

	@Override
	public String toString() {
		return "Header(title=" + title + ')';
	}
}
