package app.locus.intents;

import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData;

import java.util.Locale;

import app.track6.GeocachePointItem;
import app.track6.ItemContainer;
import app.track6.TrackItem;

import kotlin.Triple;

import locus.api.objects.extra.TrackStats;

/**
 * Sort keys of the library's folder and search lists (app.browse.FolderSorter). The variant picks
 * the key:
 * <ul>
 * <li>2 and 11: the default key of points and of tracks, used where the sort mode has no value for
 * that kind of item: no value (null), so such items come first and keep the name order</li>
 * <li>3, 4, 5, 6, 7, 9: geocache size, difficulty, terrain, rating, favourite points and hidden
 * date of a point (null for a point without geocache data)</li>
 * <li>8 and 10: sort index and name of a folder; 19: name of a folder</li>
 * <li>12 and 13: time created of a point and of a track; 14 and 15: time updated of a point and of
 * a track</li>
 * <li>16, 20, 21, 22: total time, length, elevation uphill and average speed of a track (null when
 * the track has no statistics)</li>
 * <li>17 and 18: the sort key and the name of an entry of the mixed point and track list, a
 * (item, list item, key) triple</li>
 * </ul>
 * Names compare without regard to case.
 */
public final class PropertyMapper implements kotlin.jvm.functions.Function1 {
    public final int variant;

    public PropertyMapper(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object item) {
        switch (this.variant) {
            case 2:
            case 11:
                return null;
            case 3: {
                GeocachingSimpleData data = ((GeocachePointItem) item).getGeocachingData();
                return data != null ? Integer.valueOf(data.sizeType) : null;
            }
            case 4: {
                GeocachingSimpleData data = ((GeocachePointItem) item).getGeocachingData();
                return data != null ? Float.valueOf(data.difficulty) : null;
            }
            case 5: {
                GeocachingSimpleData data = ((GeocachePointItem) item).getGeocachingData();
                return data != null ? Float.valueOf(data.terrain) : null;
            }
            case 6: {
                GeocachingSimpleData data = ((GeocachePointItem) item).getGeocachingData();
                return data != null ? Float.valueOf(data.rating) : null;
            }
            case 7: {
                GeocachingSimpleData data = ((GeocachePointItem) item).getGeocachingData();
                return data != null ? Integer.valueOf(data.favoritesCount) : null;
            }
            case 9: {
                GeocachingSimpleData data = ((GeocachePointItem) item).getGeocachingData();
                return data != null ? Long.valueOf(data.hiddenDate) : null;
            }
            case 8:
                return Integer.valueOf(((FolderItem.Folder) item).getFolder().getSortIndex());
            case 10:
            case 19:
                return nameKey(((FolderItem.Folder) item).getFolder().getName());
            case 12:
                // the creation time, or the update time when the point has none
                return Long.valueOf(((GeocachePointItem) item).fallbackTime);
            case 13:
                return Long.valueOf(((TrackItem) item).startTime);
            case 14:
                return Long.valueOf(((GeocachePointItem) item).modifiedTime);
            case 15:
                return Long.valueOf(((TrackItem) item).endTime);
            case 16: {
                TrackStats stats = ((TrackItem) item).stats;
                return stats != null ? Long.valueOf(stats.getTotalTime()) : null;
            }
            case 20: {
                TrackStats stats = ((TrackItem) item).stats;
                return stats != null ? Float.valueOf(stats.getTotalLength()) : null;
            }
            case 21: {
                TrackStats stats = ((TrackItem) item).stats;
                return stats != null ? Float.valueOf(stats.I0) : null;
            }
            case 22: {
                TrackStats stats = ((TrackItem) item).stats;
                return stats != null ? Float.valueOf(stats.j(false)) : null;
            }
            case 17:
                return ((Triple) item).getThird();
            case 18:
                return nameKey(((ItemContainer) ((Triple) item).getFirst()).name);
            default:
                throw new IllegalStateException("PropertyMapper: unknown variant " + this.variant);
        }
    }

    private static String nameKey(String name) {
        return name == null ? null : name.toLowerCase(Locale.getDefault());
    }
}
