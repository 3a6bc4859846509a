/*
 * Holds one page's id, image, title and composable content as an immutable value. equals compares
 * id, image and title by value but compares content by reference. image, title and content must be
 * non-null, or equals and hashCode throw NullPointerException.
 */
package app.about2;

import app.notify2.SqliteHelper;

import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;

public final class Page {

    public final int pageId;
    public final ResourceImage image;
    public final AnnotatedText title;
    public final androidx.compose.runtime.internal.ComposableLambda content;

    public Page(int pageId, ResourceImage image, AnnotatedText title, androidx.compose.runtime.internal.ComposableLambda content) {
        this.pageId = pageId;
        this.image = image;
        this.title = title;
        this.content = content;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof Page) {
            Page page = (Page) object;
            return this.pageId == page.pageId && this.image.equals(page.image) && this.title.equals(page.title)

                && this.content == page.content;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // For pageId 2 and an image hash of 5, the inner value is (5 + 2 * 31) * 31 = 2077.
        // hashMix combines that value with the title, and then content's hash is added.
        return this.content.hashCode() + (SqliteHelper.hashMix(this.title, (this.image.hashCode() + (Integer.hashCode(this.pageId) * 31)) * 31, 31));
    }

    @Override
    public final String toString() {
        return "Page(pageId=" + this.pageId + ", image=" + this.image + ", title=" + this.title + ", content=" + this.content + ")";
    }
}
