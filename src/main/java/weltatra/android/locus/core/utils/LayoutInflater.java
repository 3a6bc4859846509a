/*
 * Provides createLayout, which ignores its layout string and always returns null instead of a
 * View.
 */
package weltatra.android.locus.core.utils;

import android.view.View;

public class LayoutInflater {

	public LayoutInflater() {
		
	}
	
	public View createLayout(String layout) {
		return null;
	}
}
