/*
 * Value object for one new media entry: result index, database id, generated name and
 * GeotaggedMedia, with equality comparing all four fields.
 */
package app.media;

import app.dialog.MiscUtilsKt;

import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMedia;

import v1.HashUtils;

public final class NewEntry {
    public final long dbId;
    public final String generatedName;
    public final GeotaggedMedia media;
    public final int resultIndex;

    public NewEntry(int resultIndex, long dbId, String generatedName, GeotaggedMedia media) {
        this.resultIndex = resultIndex;
        this.dbId = dbId;
        this.generatedName = generatedName;
        this.media = media;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NewEntry)) {
            return false;
        }
        NewEntry newEntry = (NewEntry) obj;
        // Both generatedName and media are dereferenced here, so a null in either throws
        // NullPointerException.
        return this.resultIndex == newEntry.resultIndex && this.dbId == newEntry.dbId && this.generatedName.equals(newEntry.generatedName) && this.media.equals(newEntry.media);
    }

    @Override
    public int hashCode() {
        // Mixes resultIndex, dbId and generatedName through the helpers with multiplier 31, then
        // adds the media hash. It covers the same four fields that equals compares.
        return this.media.hashCode() + HashUtils.hashString(MiscUtilsKt.hashWithLong(Integer.hashCode(this.resultIndex) * 31, this.dbId, 31), 31, this.generatedName);
    }

    @Override
    public String toString() {
        return "NewEntry(resultIndex=" + this.resultIndex + ", dbId=" + this.dbId + ", generatedName=" + this.generatedName + ", media=" + this.media + ')';
    }
}
