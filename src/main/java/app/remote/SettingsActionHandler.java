/*
 * Packs several small callbacks into one Function1 whose kind, fixed at construction, picks the
 * branch invoke runs on its single argument. Depending on kind, the argument is an Integer whose
 * sign depends on $active, a StorageFile that gets time and location metadata and then a media
 * scan, a TrackItem to reset, a String to mark, or by default a CalloutDrawable to style. Calls
 * share nothing beyond the two final fields.
 */
package app.remote;

import android.media.MediaScannerConnection;
import android.text.format.DateUtils;

import app.bravalio.ActionLambda;
import app.graphics.ThemeColors;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.scope.ScopeFactory;
import ui.overlay.CalloutDrawable;
import media.PhotoMetadata;
import app.file.StorageFile;
import app.graphics.ColorConverter;
import app.locus.util.AppHelpers;
import app.bottombar.BottomBarPanel;
import app.stats.StatsEntity;
import app.mapoverlay.BackgroundTaskCoroutineKt;
import altitude.LocationTracker;
import app.overlay.TrackItem;
import app.ui6.AnnotatedText;
import app.locus.util2.LocusUtils;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.dbData.sync.ui.DbSyncActivity;
import com.dradenia.locus.settings.Prefs;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;

public final class SettingsActionHandler implements Function1 {
    // Selects which action this lambda performs
    public final int kind;
    /**
     * $active changes every branch: the sign choice in kinds 3 and 4, whether the file is touched
     * in 5, the reset flag in 7, the marker in 8 and the extra corner radius in the default
     * styling.
     */
    public final boolean $active;

    /**
     * Fixes kind at 9, which no case names, so invoke takes the default branch and styles a
     * CalloutDrawable.
     */
    public SettingsActionHandler(BottomBarPanel panel, boolean active) {
        this.kind = 9;
        this.$active = active;
    }

    /**
     * kind must match the argument type invoke will receive; 0 throws, and any value other than 0,
     * 3, 4, 5, 7 or 8 falls into the drawable styling.
     */
    public SettingsActionHandler(boolean active, int kind) {
        this.kind = kind;
        this.$active = active;
    }

    @Override
    public final Object invoke(Object p1) {
        Object result = null;
        switch (this.kind) {
            case 0:
                // No site builds kind 0; its lines stand in SettingsActionHandlerUnresolved.
                throw new IllegalStateException("kind 0 is not built");
            case 3: {
                // Kind 3 negates when active, so active with 5 gives -5 and inactive returns 5;
                // Integer.MIN_VALUE comes back unchanged because its negation overflows to itself.
                int value = (Integer) p1;
                result = this.$active ? -value : value;
                break;
            }
            case 4: {
                int value = (Integer) p1;
                // Kind 4 mirrors kind 3 and negates only when inactive, so 5 gives -5 with $active
                // false.
                result = this.$active ? value : -value;
                break;
            }
            case 5: {
                StorageFile storageFile = (StorageFile) p1;
                // An inactive handler or a file without a path leaves the disk untouched, yet
                // still returns Unit.
                if (this.$active) {
                    String path = storageFile.getPath2();
                    if (path != null) {
                        File file = new File(path);
                        PhotoMetadata exif = new PhotoMetadata();
                        // The timestamp is the time of this call.
                        exif.setTime(System.currentTimeMillis());
                        Location location = LocationTracker.getValidLocation(3, false);

                        // Without a valid location only the time is written; altitude also needs a
                        // non-null value, and only then is the has-altitude flag set.
                        if (location != null) {
                            exif.setLongitude(location.getLongitude());
                            exif.setLatitude(location.getLatitude());
                            Number altitude = location.getAltitude();
                            if (altitude != null) {
                                exif.setAltitude(altitude.doubleValue());
                                exif.setHasAltitude(true);
                            }
                        }

                        // Writing before scanning lets the media index read the file with its new
                        // metadata; swapping them would index the old contents.
                        AppHelpers.writeMetadata2(file, exif);
                        // the scan follows the metadata write
                        MediaScannerConnection.scanFile(AppContextHolder.getApp(), new String[]{path}, null, null);
                    }
                }

                result = Unit.INSTANCE;
                break;
            }
            case 7: {
                ((TrackItem) p1).reset(this.$active);
                result = Unit.INSTANCE;
                break;
            }
            case 8: {
                // Kind 8 appends an asterisk only when inactive, so "Map" becomes "Map*", while an
                // active handler returns an equal string.
                result = ((String) p1).concat(this.$active ? "" : "*");
                break;
            }
            default: {
                // The default branch covers kind 9 and every other kind without a case; the
                // argument must be a CalloutDrawable or the cast throws.
                CalloutDrawable drawable = (CalloutDrawable) p1;
                drawable.fillColor = ThemeColors.fillDefault;
                // Mirrored layouts round the bottom-left corner and others the bottom-right, both
                // by the double component padding; $active adds cornerRadius in the mirrored case
                // and the top-right radius otherwise.
                if (BottomBarPanel.isLayoutMirrored()) {
                    if (this.$active) {
                        drawable.cornerRadius = ResourceUtils.getDimenPixels(R.dimen.component_padding_double);
                    }

                    drawable.radiusBottomLeft = ResourceUtils.getDimenPixels(R.dimen.component_padding_double);
                } else {
                    if (this.$active) {
                        drawable.radiusTopRight = ResourceUtils.getDimenPixels(R.dimen.component_padding_double);
                    }

                    drawable.radiusBottomRight = ResourceUtils.getDimenPixels(R.dimen.component_padding_double);
                }

                // The shadow is cleared on every styling pass.
                drawable.shadow = null;
                result = Unit.INSTANCE;
                break;
            }
        }

        return result;
    }
}
