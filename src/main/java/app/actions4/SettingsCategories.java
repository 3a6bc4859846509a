/*
 * Describes the top-level settings pages and renders the Compose content for the categories that
 * have custom content. categories() returns the fixed page list, plus an expert page when a
 * preference enables it; each page pairs an id, title, icon and click action. CategoryContent is a
 * composable that tracks which arguments changed and can skip itself when none did. It renders the
 * track-recording profile list for id 40 or a single profile's details for id 41, and nothing for
 * any other id. After the group ends it registers a restart lambda with the same arguments so it
 * can recompose on its own.
 */
package app.actions4;

import runtime.ComposerUtils;
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.locus.settings.PrefsExpert;
import com.dradenia.locus.settings.SettingsPage;
import com.dradenia.locus.settings.ui.SettingsCategoryId;

import app.actions3.TrackRecPrefsKt;
import app.billing.google.PrefListBuilder;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;
import app.convert.LooseValueParser;
import app.dialog.BaseDrawerActivity;
import androidx.compose.foundation.layout.PaddingValues;
import app.locus.core.AppHelpers;
import androidx.compose.ui.Modifier;
import app.ui2.LibraryScreenLambda;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import weltatra.android.locus.R;

public final class SettingsCategories {
    public final SettingsPage[] categories() {
        // Array order is display order, so id 120 comes before 100 and the ids are not sorted.
        ArrayList pages = AppHelpers.arrayListOf(new SettingsPage[]{
                new SettingsPage(10L, R.string.pref_controlling, R.drawable.ic_settings_ctrl,
                        new PrefListBuilder(13), 4),
                new SettingsPage(20L, R.string.maps, R.drawable.ic_settings_map, new ClickAction(0), 4),
                new SettingsPage(30L, R.string.pref_points_tracks, R.drawable.ic_settings_points_tracks,
                        new ClickAction(1), 4),
                new SettingsPage(40L, R.string.track_record, R.drawable.ic_settings_track_rec,
                        new ClickAction(2), 4),
                new SettingsPage(50L, R.string.navigation, R.drawable.ic_settings_navigation,
                        new ClickAction(3), 4),
                new SettingsPage(60L, R.string.guidance, R.drawable.ic_settings_guidance, new ClickAction(4), 4),
                new SettingsPage(70L, R.string.geocaching, R.drawable.ic_settings_geocaching,
                        new ClickAction(5), 4),
                new SettingsPage(80L, R.string.pref_gps_sensors, R.drawable.ic_settings_gps, new ClickAction(6),
                        4),
                new SettingsPage(90L, R.string.pref_language_units, R.drawable.ic_settings_localization,
                        new PrefListBuilder(14), 4),
                new SettingsPage(120L, R.string.pref_category_backup_filesystem,
                        R.drawable.ic_settings_filesystem, new PrefListBuilder(15), 4),
                new SettingsPage(100L, R.string.pref_misc, R.drawable.ic_settings_misc, new PrefListBuilder(24),
                        4)});

        // The expert page (id 110) is appended last, and only while the expert preference is true.
        if ((Boolean) ((PrefBoolean) PrefsExpert.INSTANCE.getGeneralPref10().getValue()).get()) {
            pages.add(new SettingsPage(110L, R.string.pref_expert, R.drawable.ic_settings_expert,
                    new PrefListBuilder(29), 4));
        }

        return (SettingsPage[]) pages.toArray(new SettingsPage[0]);
    }

    public final void CategoryContent(BaseDrawerActivity activityContext, SettingsCategoryId categoryId, Function1 onInteraction, PaddingValues settingsScope, Modifier modifier, Composer composer2, int changed) {
        int dirty;

        ComposerImpl composer = (ComposerImpl) composer2;
        composer.startRestartGroup(-299732934);
        // Each argument has its own bit slot in changed; a zero slot means the caller did not
        // know, so the composer is asked and the slot gets its changed or unchanged bit, for
        // example 4 or 2 for activityContext.
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(activityContext) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // For categoryId, caller bit 0x40 selects identity comparison with changedInstance over
        // equality with changed.
        if ((changed & 0x30) == 0) {
            dirty |= (((changed & 0x40) == 0) ?
                    composer.changed(categoryId) : composer.changedInstance(categoryId)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(onInteraction) ? 256 : 128;
        }
        if ((changed & 0xC00) == 0) {
            dirty |= composer.changed(settingsScope) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changed(modifier) ? 16384 : 8192;
        }

        // 0x2493 masks bit 0 and the unchanged bit of all five slots; it equals 0x2492 only when
        // every argument is known unchanged, so in every other case shouldExecute is told
        // something may have changed.
        if (ComposerUtils.shouldExecute(composer, dirty & 1, (dirty & 0x2493) != 9362)) {
            if (categoryId.getId() == 40L) {
                composer.startReplaceGroup(-106513479);
                // ProfilesSection takes no categoryId, so later slots shift down by 3 bits, for
                // example onInteraction's 0x180 becomes 0x30, while dirty & 0xe keeps
                // activityContext's slot in place.
                int shifted = dirty >> 3;
                TrackRecPrefsKt.ProfilesSection(
                        activityContext,
                        onInteraction,
                        settingsScope,
                        modifier,
                        composer,
                        dirty & 0xe | shifted & 0x70 | shifted & 0x380 | shifted & 0x1c00
                );
                composer.endReplaceGroup();
            } else if (categoryId.getId() == 41L) {
                composer.startReplaceGroup(-106207726);
                TrackRecPrefsKt.ProfileDetails(
                        activityContext,
                        LooseValueParser.parseIntOr(0, categoryId.getExtra()),
                        onInteraction,
                        settingsScope,
                        modifier,
                        composer,
                        dirty & 0xff8e
                );
                composer.endReplaceGroup();
            } else {
                // Other ids still open and close a group so the group structure stays the same
                // shape across branches.
                composer.startReplaceGroup(-105899896);
                composer.endReplaceGroup();
            }
        } else {
            composer.skipToGroupEnd();
        }

        ScopeUpdateScope scope = composer.endRestartGroup();
        // A null scope means no restart is needed; otherwise the lambda reruns CategoryContent
        // with the original changed flags.
        if (scope != null) {
            LibraryScreenLambda onItemClick = new LibraryScreenLambda(
                    this, activityContext, categoryId,
                    onInteraction, settingsScope, modifier, changed);
            scope.updateScope(onItemClick);
        }
    }
}
