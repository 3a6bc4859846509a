/*
 * List item for a header row that holds one AnnotatedText; equals and hashCode both follow that
 * text, so two headers with equal text count as the same item.
 */
package ntrip.ui;

import app.ui6.AnnotatedText;

public final class HeaderItem extends ListItem {
	public final AnnotatedText text;
	
	public HeaderItem(AnnotatedText annotatedText) {
		this.text = annotatedText;
	}

	@Override
	public final boolean equals(Object thisObj) {
		if (this != thisObj) {
			// A null text throws NullPointerException unless both sides are the same object.
			return thisObj instanceof HeaderItem && this.text.equals(((HeaderItem) thisObj).text);
		}
		return true;
	}

	@Override
	public final int hashCode() {
		return this.text.hashCode();
	}

	@Override
	public final String toString() {
		return "Header(text=" + this.text + ")";
	}
}
