/*
 * Builds once, at class load, an array indexed by TypeEntity ordinal: IMAGE holds 1, VIDEO holds
 * 2, and any other constant keeps 0.
 */
package geotag.db;

import com.dradenia.android.library.geotaggedMedia.data.local.model.TypeEntity;

// Switch case indexes for the TypeEntity constants.
public abstract class TypeEntityMapping {
    public static final int[] $SwitchMap$com$dradenia$android$library$geotaggedMedia$data$local$model$TypeEntity;

    static {
        int[] is = new int[TypeEntity.values().length];
        // Catching NoSuchFieldError lets the table build when a constant is absent at run time;
        // its slot stays 0.
        try {
            is[TypeEntity.IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[TypeEntity.VIDEO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$dradenia$android$library$geotaggedMedia$data$local$model$TypeEntity = is;
    }
}
