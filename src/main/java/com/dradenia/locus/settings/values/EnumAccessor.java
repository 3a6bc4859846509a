package com.dradenia.locus.settings.values;

import settingsui.DuplicateCheckMode;

/**
 * Getter and setter of a duplicate-check mode value
 */
public interface EnumAccessor {

	/**
	 * Lets one spinner listener edit either mode field through the same calls.
	 */
	int getOrdinal();

	void setValue(DuplicateCheckMode mode);
}
