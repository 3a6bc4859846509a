package app.remote;

import android.media.MediaScannerConnection;
import android.text.format.DateUtils;

import app.bravalio.ActionLambda;
import app.graphics.ThemeColors;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.scope.ScopeFactory;
import ui.overlay.CalloutDrawable;
import app.exif.ExifInfo;
import app.file.StorageFile;
import app.graphics.ColorConverter;
import app.locus.util.AppHelpers;
import app.lists.ListBuilder;
import app.bottombar.BottomBarPanel;
import app.state.ActionBuilder;
import app.stats.StatsEntity;
import app.steps.ListStep;
import app.sync.DbSyncPrefs;
import app.mapoverlay.BackgroundTaskCoroutineKt;
import altitude.LocationTracker;
import app.overlay.TrackItem;
import app.ui6.AnnotatedText;
import app.ui6.AnnotatedTextBuilder;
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

/**
 * One-argument action. kind selects the branch, and $active changes its behaviour.
 */
public final class SettingsActionHandler implements Function1 {
    // Selects which action this lambda performs
    public final int kind;
    public final boolean $active;

    /**
     * panel is not stored. This constructor always sets kind 9, which reaches the default branch.
     */
    public SettingsActionHandler(BottomBarPanel panel, boolean active) {
        this.kind = 9;
        this.$active = active;
    }

    public SettingsActionHandler(boolean active, int kind) {
        this.kind = kind;
        this.$active = active;
    }

    @Override
    public final Object invoke(Object p1) {
        Object result = null;
        switch (this.kind) {
            case 0: {
                ActionBuilder builder = (ActionBuilder) p1;
                // When active, the builder is left unchanged.
                if (!this.$active) {
                    builder.setEnabled(false);
                    builder.setAction(new ActionLambda(13));
                }

                result = Unit.INSTANCE;
                break;
            }
            case 1: {
                ListBuilder builder = (ListBuilder) p1;
                // Step positions are 0, 20, 100 when active and 0, 50, 100 when inactive.
                builder.add(0, new ListStep(8));
                builder.add(!this.$active ? 50 : 20, new ListStep(9));
                builder.add(100, new ListStep(10));
                result = Unit.INSTANCE;
                break;
            }
            case 2: {
                ListBuilder builder = (ListBuilder) p1;
                builder.add(0, new ListStep(5));
                // Same layout as case 1, but inactive moves the middle step to 33.
                builder.add(!this.$active ? 33 : 20, new ListStep(6));
                builder.add(100, new ListStep(7));
                result = Unit.INSTANCE;
                break;
            }
            case 3: {
                int value = (Integer) p1;
                // Negates when active, so 5 becomes -5. Case 4 is the mirror: it negates when
                // inactive.
                result = this.$active ? -value : value;
                break;
            }
            case 4: {
                int value = (Integer) p1;
                result = this.$active ? value : -value;
                break;
            }
            case 5: {
                StorageFile storageFile = (StorageFile) p1;
                // Nothing is written or scanned when inactive.
                if (this.$active) {
                    String path = storageFile.getPath();
                    if (path != null) {
                        File file = new File(path);
                        ExifInfo exif = new ExifInfo();
                        // The timestamp is the wall-clock time of the write, not of the location
                        // fix.
                        exif.time = System.currentTimeMillis();
                        LocationTracker tracker = LocationTracker.INSTANCE;
                        Location location = LocationTracker.getValidLocation(3, false);

                        // Coordinates are written only when a location exists. Altitude also needs
                        // its own non-null value and sets hasAltitude to mark it present.
                        if (location != null) {
                            exif.setLongitude(location.getLongitude());
                            exif.setLatitude(location.getLatitude());
                            Number altitude = location.getAltitude();
                            if (altitude != null) {
                                exif.altitude = altitude.doubleValue();
                                exif.hasAltitude = true;
                            }
                        }

                        AppHelpers.writeMetadata2(file, exif);
                    }

                    // The scan runs whenever active, including when the path was null and the
                    // metadata write was skipped.
                    MediaScannerConnection.scanFile(AppContextHolder.getApp(), new String[]{storageFile.getPath()}, null, null);
                }

                result = Unit.INSTANCE;
                break;
            }
            case 6: {
                AnnotatedTextBuilder builder = (AnnotatedTextBuilder) p1;
                int requestCode = DbSyncActivity.$stable;

                // The auto-sync line and its trailing newline appear only when active. The
                // Wi-Fi-only line always follows.
                if (this.$active) {
                    AnnotatedTextBuilder.append(builder, ResourceUtils.getStringRes(R.string.db_sync_settings_sync_auto), null, 0L, 0L, null, null, 510);
                    AnnotatedTextBuilder.append(builder, ": ", null, 0L, 0L, null, null, 510);
                    if ((Boolean) ((PrefBoolean) DbSyncPrefs.syncAuto.getValue()).getValue()) {
                        AnnotatedTextBuilder.appendResource(builder, R.string.enabled, new AnnotatedText[0], ColorConverter.convert(ThemeColors.getOnColor()), null, null, 504);
                    } else {
                        AnnotatedTextBuilder.appendResource(builder, R.string.disabled, new AnnotatedText[0], ColorConverter.convert(ThemeColors.getOffColor()), null, null, 504);
                    }

                    AnnotatedTextBuilder.append(builder, "\n", null, 0L, 0L, null, null, 510);
                }

                AnnotatedTextBuilder.append(builder, ResourceUtils.getStringRes(R.string.upload_content_over_wifi_only), null, 0L, 0L, null, null, 510);
                AnnotatedTextBuilder.append(builder, ": ", null, 0L, 0L, null, null, 510);
                Prefs prefs = Prefs.INSTANCE;
                if ((Boolean) Prefs.getWifiOnlyUpload().getValue()) {
                    AnnotatedTextBuilder.appendResource(builder, R.string.enabled, new AnnotatedText[0], ColorConverter.convert(ThemeColors.getOnColor()), null, null, 504);
                } else {
                    AnnotatedTextBuilder.appendResource(builder, R.string.disabled, new AnnotatedText[0], ColorConverter.convert(ThemeColors.getOffColor()), null, null, 504);
                }

                kotlin.jvm.functions.Function2 task = (scope, continuation) -> BackgroundTaskCoroutineKt.backgroundTask13((kotlin.coroutines.Continuation) continuation);
                // runBlocking holds the calling thread until the task returns.
                StatsEntity stats = (StatsEntity) ScopeFactory.runBlocking(EmptyCoroutineContext.INSTANCE, task);

                // The last-update line is added only when stats exist.
                if (stats != null) {
                    AnnotatedTextBuilder.append(builder, "\n", null, 0L, 0L, null, null, 510);
                    AnnotatedTextBuilder.append(builder, ResourceUtils.getStringRes(R.string.db_sync_last_update), null, 0L, 0L, null, null, 510);
                    AnnotatedTextBuilder.append(builder, ": ", null, 0L, 0L, null, null, 510);
                    // Relative time with one-minute resolution: a startTime five minutes before
                    // network time gives "5 minutes ago".
                    AnnotatedTextBuilder.append(builder, DateUtils.getRelativeTimeSpanString(stats.getStartTime(), LocusUtils.getNetworkTime(), 60000L, 0).toString(), null, 0L, 0L, null, null, 510);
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
                // Marks the inactive case: "Track" becomes "Track*", and the active case returns
                // the text unchanged.
                result = ((String) p1).concat(this.$active ? "" : "*");
                break;
            }
            default: {
                CalloutDrawable drawable = (CalloutDrawable) p1;
                drawable.fillColor = ThemeColors.fillDefault;
                // The bottom corner on the bar's outer side is always rounded. Active additionally
                // sets cornerRadius when mirrored and only the top-right radius otherwise.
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

                // The shadow is cleared in both layouts.
                drawable.shadow = null;
                result = Unit.INSTANCE;
                break;
            }
        }

        return result;
    }
}
