/*
 * Holds one TagItem given to the constructor.
 */
package app.model2;

import app.maps.MapFeatures;

import app.sync.work.TagItem;

public final class TagHolder {
    public final TagItem tag;

    public TagHolder(TagItem tag, MapFeatures cross) {
        this.tag = tag;
    }
}
