/*
 * Event value that names a parent UUID and a page number; it equals another only when both fields
 * match.
 */
package app.gallery.model;

import app.ui4.ElmeVioEvent;
import app.text.StringUtils;

public final class PageChanged implements ElmeVioEvent {
    public final int currentPage;
    public final String parentUuid;

    public PageChanged(String parentUuid, int currentPage) {
        this.parentUuid = parentUuid;
        this.currentPage = currentPage;
    }

    @Override  // java.lang.Object
    public final boolean equals(Object other) {
        if(this != other) {
            if(other instanceof PageChanged) {
                // parentUuid must not be null, here or in hashCode, since both call methods on it
                // directly.
                return this.parentUuid.equals(((PageChanged)other).parentUuid) ? this.currentPage == ((PageChanged)other).currentPage : false;
            }
            return false;
        }
        return true;
    }

    @Override  // java.lang.Object
    public final int hashCode() {
        // Computes 31 times the UUID hash plus the page: a UUID hash of 2 and page 5 give 67.
        return Integer.hashCode(this.currentPage) + this.parentUuid.hashCode() * 0x1F;
    }

    @Override  // java.lang.Object
    public final String toString() {
        return StringUtils.concat(this.currentPage, "PageChanged(parentUuid=", this.parentUuid, ", currentPage=", ")");
    }
}
