/*
 * Supplies two composable bodies for the settings app bar, chosen by classId. Body 0 passes the
 * settings title, a cross icon, a remembered close action and a trailing slot to
 * RichTextComponents.showRangeSlider. That trailing slot is a new SettingsAppBarContent with
 * classId 1, sharing the same activity and navigator. Body 1 shows a search icon button and, when
 * the navigator's current destination holds a category, a more-menu with the manual item for that
 * category. Both bodies keep their SettingsNavAction across recompositions through the composer's
 * remembered slot.
 */
package app.settings2;

import runtime.ComposerUtils;
import app.dialog.MiscUtilsKt;

import app.locus.util2.LocusUtils;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.OptionalItem;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldDestinationItem;
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator;

import com.dradenia.locus.settings.ui.SettingsActivity;
import com.dradenia.locus.settings.ui.SettingsCategoryId;

import androidx.compose.foundation.layout.RowScope;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import java.util.ArrayList;

import weltatra.android.locus.R;

public final class SettingsAppBarContent implements kotlin.jvm.functions.Function3 {

    /**
     * Selects the body in invoke: 0 is the bar itself, and any other value is the trailing
     * actions.
     */
    public final int classId;
    public final SettingsActivity activity;
    /**
     * Only the trailing body reads it, for its current destination; body 0 just hands it on to the
     * trailing lambda.
     */
    public final ThreePaneScaffoldNavigator selectionState;

    public SettingsAppBarContent(SettingsActivity activity, ThreePaneScaffoldNavigator selectionState, int i) {
        this.classId = i;
        this.activity = activity;
        this.selectionState = selectionState;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        // This is the marker rememberedValue returns when nothing is stored in the slot yet. It is
        // compared by identity below.
        Unit unit = Unit.INSTANCE;
        Object composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
        ThreePaneScaffoldNavigator selectionState = this.selectionState;
        SettingsActivity settingsActivity = this.activity;
        switch (this.classId) {
            case 0: {
                Object appBarScope = o;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) o1;
                int $dirty = (Integer) o2;
                // Example: $dirty 16 gives 16 & 0x11 = 16, so shouldCompose is false, while 17 or
                // 0 give 17 or 0, so it is true. Together with bit 0 it goes to shouldExecute,
                // which decides between composing and skipping.
                boolean shouldCompose = ($dirty & 0x11) != 16;
                int bits = 1 & $dirty;
                ComposerImpl composer = (ComposerImpl) $composer;
                if (ComposerUtils.shouldExecute(composer, bits, shouldCompose)) {
                    AnnotatedText createText = new AnnotatedText(R.string.settings, new AnnotatedText[0], 0L, 252);
                    FullScreenMode fullScreenMode = FullScreenMode.FULLSCREEN;
                    ResourceImage createImage = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                    boolean activityChanged = composer.changedInstance(settingsActivity);
                    Object value = composer.rememberedValue();
                    // The close action is rebuilt only when changedInstance reports the activity changed or rememberedValue
                    // returns the androidx.compose.runtime.Composer.Companion.getEmpty() marker. Otherwise the stored one is reused.
                    if (activityChanged || value == composerEmpty) {
                        // In SettingsNavAction, classId 1 falls to its default branch, which
                        // finishes the activity. This is the action behind the cross icon.
                        value = new SettingsNavAction(settingsActivity, 1);
                        composer.updateRememberedValue(value);
                    }
                    // The fixed key 1696045901 keeps one remembered composable lambda at this call
                    // site. Each recomposition then updates it with the new SettingsAppBarContent
                    // instead of creating another.
                    RichTextComponents.showRangeSlider(fullScreenMode, createText, createImage, (kotlin.jvm.functions.Function0) value,
                            androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1696045901, true, new SettingsAppBarContent(settingsActivity, selectionState, 1), composer, 54),
                            0L, 0L, null, composer, 24646, 224);
                } else {
                    // When shouldExecute declines, the composer jumps to the end of the current
                    // group and keeps what it emitted before.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                RowScope trailingScope = (RowScope) o;
                androidx.compose.runtime.Composer $composer2 = (androidx.compose.runtime.Composer) o1;
                int $dirty2 = (Integer) o2;
                boolean shouldCompose2 = ($dirty2 & 0x11) != 16;
                int bits2 = $dirty2 & 1;
                ComposerImpl composer2 = (ComposerImpl) $composer2;
                if (ComposerUtils.shouldExecute(composer2, bits2, shouldCompose2)) {
                    ResourceImage createImage2 = new ResourceImage(R.drawable.ic_search, 6, null);
                    boolean activityChanged2 = composer2.changedInstance(settingsActivity);
                    Object value2 = composer2.rememberedValue();
                    if (activityChanged2 || value2 == composerEmpty) {
                        // SettingsNavAction with classId 0 opens the search dialog. It is
                        // remembered the same way as the close action in body 0.
                        value2 = new SettingsNavAction(settingsActivity, 0);
                        composer2.updateRememberedValue(value2);
                    }
                    ComponentsKt.iconButton(createImage2, null, null, false, null, null, (kotlin.jvm.functions.Function0) value2, composer2, 0, 62);
                    // The list holds at most one item: the manual item for the current category,
                    // or nothing.
                    ArrayList menuItems = new ArrayList<>();
                    // With no destination, or with null content, the list stays empty and the menu
                    // branch below is not taken.
                    ThreePaneScaffoldDestinationItem scaffoldEntry = selectionState.getCurrentDestination();
                    if (scaffoldEntry != null) {
                        SettingsCategoryId category = (SettingsCategoryId) scaffoldEntry.getContent();
                        if (category != null) {
                            LocusUtils.getDataStore().getConfig();
                            long categoryId = category.getId();
                            // menu item that belongs to the shown category
                            int itemId = categoryId == 40L ? 66
                                    : categoryId == 41L ? 67
                                    : categoryId == 50L ? 68
                                    : categoryId == 60L ? 69
                                    : categoryId == 80L ? 70
                                    : categoryId == 70L ? 1200
                                    : categoryId == 90L ? 74
                                    : categoryId == 100L ? 75 : 60;
                            // Example: category id 41 maps to 67 and id 70 maps to 1200, and any
                            // id not listed, such as 30, falls back to 60. createManualItem may
                            // return null, and then nothing is added.
                            OptionalItem item = LocusUtils.getDataStore().getDataSource().createManualItem(itemId);
                            menuItems.addAll(item != null ? kotlin.collections.CollectionsKt.listOf(item) : kotlin.collections.CollectionsKt.emptyList());
                        }
                    }
                    if (!menuItems.isEmpty()) {
                        // endReplaceGroup below closes the group keyed 908784224 that is handed to
                        // startGroupAndCreateImage. Because that key differs from the empty
                        // branch's key, switching between menu and no menu replaces the group
                        // instead of reusing its slots.
                        ComponentsKt.MoreMenu(MiscUtilsKt.startGroupAndCreateImage(composer2, 908784224, R.drawable.ic_more_ver, null, 6),
                                null, null, menuItems, false, null, null, composer2, 0, 246);
                        composer2.endReplaceGroup();
                    } else {
                        // The empty branch still opens and closes a startReplaceGroup and endReplaceGroup pair under its
                        // own key.
                        composer2.startReplaceGroup(909019669);
                        composer2.endReplaceGroup();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
