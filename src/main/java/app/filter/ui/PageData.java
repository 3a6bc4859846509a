/*
 * Immutable page description bundling an image, a title and a composable content lambda, with
 * value-style equality over all three.
 */
package app.filter.ui;

import app.notify2.SqliteHelper;
import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;
import androidx.compose.runtime.internal.ComposableLambda;

public final class PageData {
    public final ComposableLambda content;
    public final ResourceImage image;
    public final AnnotatedText title;

    /**
     * Fields are stored as given with no null checks; equals and hashCode dereference all three,
     * so callers must pass non-null values.
     */
    public PageData(ResourceImage resourceImage, AnnotatedText annotatedText, ComposableLambda composableLambda) {
        this.image = resourceImage;
        this.title = annotatedText;
        this.content = composableLambda;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageData)) {
            return false;
        }
        PageData pageData = (PageData) obj;
        // Content is matched by reference, not equals, so two pages built from distinct but
        // equivalent lambdas are unequal.
        if (!this.image.equals(pageData.image) || !this.title.equals(pageData.title) || this.content != pageData.content) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.content.hashCode() + SqliteHelper.hashMix(this.title, this.image.hashCode() * 31, 31);
    }

    public final String toString() {
        return "Page(image=" + this.image + ", title=" + this.title + ", content=" + this.content + ")";
    }
}
