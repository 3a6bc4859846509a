/*
 * Immutable header entry that holds one annotated text; its equality and hash depend only on that
 * text, so two headers with equal text are interchangeable.
 */
package app.search;

import app.ui6.AnnotatedText;

public final class SearchHeader implements AuthActivity2 {
    public final AnnotatedText text;

    public SearchHeader(AnnotatedText annotatedText) {
        this.text = annotatedText;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SearchHeader) {
                return this.text.equals(((SearchHeader) obj).text);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return this.text.hashCode();
    }

    @Override
    public final String toString() {
        return "SearchHeader(text=" + this.text + ")";
    }
}
