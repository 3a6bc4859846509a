/*
 * Supplies the table that EntitySyncer.batchLimit switches on. It is indexed by EntityType
 * ordinal, holds FOLDER 1, POINT 2, TRACK 3 and 0 everywhere else, and is filled once when the
 * class loads.
 */
package app.sync3;

import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType;

import app.sync2.SyncOperationType;

public abstract class SyncModeOrdinals {
    // Holds the EntityType map; the SyncMode map built first is not kept.
    public static final int[] $SwitchMap$sync$SyncMode;

    static {
        // These slots are filled by fixed positions 0 to 3 rather than by constant ordinals, each
        // slot receiving its position plus one.
        int[] iArr = new int[SyncOperationType.values().length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[2] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[3] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        int[] iArr2 = new int[EntityType.values().length];
        try {
            iArr2[EntityType.FOLDER.ordinal()] = 1;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr2[EntityType.POINT.ordinal()] = 2;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr2[EntityType.TRACK.ordinal()] = 3;
        } catch (NoSuchFieldError unused7) {
        }
        // Any EntityType left at 0 reaches the default branch of batchLimit, which reports the
        // unmatched branch and returns 0.
        $SwitchMap$sync$SyncMode = iArr2;
    }
}
