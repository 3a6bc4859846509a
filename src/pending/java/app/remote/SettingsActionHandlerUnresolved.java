package app.remote;

import android.text.format.DateUtils;
import app.context.ResourceUtils;
import app.graphics.ColorConverter;
import app.graphics.ThemeColors;
import app.locus.util2.LocusUtils;
import app.mapoverlay.BackgroundTaskCoroutineKt;
import app.scope.ScopeFactory;
import app.stats.StatsEntity;
import app.ui6.AnnotatedText;
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.dbData.sync.ui.DbSyncActivity;
import com.dradenia.locus.settings.Prefs;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import weltatra.android.locus.R;
import app.lists.ListBuilder;
import app.steps.ListStep;
import app.sync.DbSyncPrefs;
import app.ui6.AnnotatedTextBuilder;
import app.state.ActionBuilder;
import app.bravalio.ActionLambda;

/**
 * Kinds 0, 1, 2 and 6 of {@link SettingsActionHandler}: no site in this program builds them (the
 * built kinds are 5, from the attachment importers, and 9, from BottomBarPanel). They need names
 * declared nowhere here: app.state.ActionBuilder (0: a disabled action), app.lists.ListBuilder with app.steps.ListStep (1, 2: gradient steps) and
 * app.ui6.AnnotatedTextBuilder with app.sync.DbSyncPrefs (6: the database sync summary). Moved here
 * unchanged; this file stays out of the build.
 */
final class SettingsActionHandlerUnresolved {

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
        }
        return result;
    }
}
