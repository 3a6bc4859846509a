/*
 * Builds, once at class load, a table from EntityType ordinal to a 1-based case number: FOLDER 1,
 * POINT 2, TRACK 3, and 0 for any other constant.
 */
package app.sync3;

import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType;

public abstract class EntityTypeOrdinals {
    public static final int[] $SwitchMap$com$dradenia$locusworld$server$api$v2$sync$enums$EntityType;

    static {
        int[] iArr = new int[EntityType.values().length];
        // A NoSuchFieldError for a constant absent at run time is swallowed, leaving that slot at
        // 0.
        try {
            iArr[EntityType.FOLDER.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[EntityType.POINT.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[EntityType.TRACK.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$com$dradenia$locusworld$server$api$v2$sync$enums$EntityType = iArr;
    }
}
