package geotag.db;

import com.dradenia.android.library.geotaggedMedia.data.local.model.TypeEntity;

/**
 * Media type column of the geotagged-media table: the stored text is the name of a
 * {@link TypeEntity} constant.
 */
public final class MediaType {

    /**
     * Reads the stored type text back to its constant.
     *
     * @throws IllegalArgumentException when the text names no constant
     */
    public static TypeEntity fromString(String value) {
        if (value == null) {
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: null");
        }
        switch (value) {
            case "IMAGE":
                return TypeEntity.IMAGE;
            case "VIDEO":
                return TypeEntity.VIDEO;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }
}
