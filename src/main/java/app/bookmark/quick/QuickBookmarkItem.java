/*
 * List entry for one quick bookmark definition, using the definition's creation time as the entry
 * id and its title as the label.
 */
package app.bookmark.quick;

import app.activity2.ListItem;

import com.dradenia.locus.basic.features.quickBookmark.BookmarkDefinition;

public final class QuickBookmarkItem extends ListItem {

    /** The bookmark definition this item represents. */
    public final BookmarkDefinition definition;

    public QuickBookmarkItem(BookmarkDefinition definition) {
        super(definition.getCreatedTime(), definition.title);
        this.definition = definition;
    }
}
