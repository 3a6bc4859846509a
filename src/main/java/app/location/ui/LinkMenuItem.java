/*
 * Menu entry made of an id, a resource image, a quick-search function and an action. It hands the
 * base a one-element list holding SearchScope.GLOBAL, and equals, hashCode and toString use only
 * the four constructor arguments.
 */
package app.location.ui;

import app.locus.core.AppHelpers;
import app.search.SearchScope;
import app.ui6.ContentHolder;
import app.ui6.ResourceImage;
import kotlin.jvm.functions.Function2;

public final class LinkMenuItem extends BaseMenuItem {

    /**
     * These fields shadow the base fields with the same values but narrower types, and the
     * overridden getters below return them.
     */
    public final String id;
    public final ResourceImage image;
    public final Function2 doQuickSearch;
    public final Function2 action;

    public LinkMenuItem(String id, ResourceImage image, Function2 doQuickSearch, Function2 action) {
        super(id, image, AppHelpers.singletonList(SearchScope.GLOBAL), doQuickSearch);
        this.id = id;
        this.image = image;
        this.doQuickSearch = doQuickSearch;
        this.action = action;
    }

    @Override
    public final Function2 getDoQuickSearch() { return doQuickSearch; }

    @Override
    public final String getId() { return id; }

    @Override
    public final ContentHolder getImage() { return image; }

    @Override
    public final boolean equals(Object obj) {
        // id, image, doQuickSearch and action are dereferenced without null checks here and in
        // hashCode, so they must be non-null.
        if (this != obj) {
            if (obj instanceof LinkMenuItem) {
                LinkMenuItem other = (LinkMenuItem) obj;
                if (id.equals(other.id)
                        && image.equals(other.image)
                        && doQuickSearch.equals(other.doQuickSearch)
                        && action.equals(other.action)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // This is the usual 31-multiplier chain: with field hashes a, b, c and d for id, image,
        // doQuickSearch and action, the result is ((a*31 + b)*31 + c)*31 + d, wrapping silently on
        // int overflow.
        return action.hashCode()
                + (((id.hashCode() * 31) + image.hashCode()) * 31
                + doQuickSearch.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        return "Link(id=" + id
                + ", image=" + image
                + ", doQuickSearch=" + doQuickSearch
                + ", action=" + action
                + ")";
    }
}
