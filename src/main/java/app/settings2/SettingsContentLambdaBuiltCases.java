package app.settings2;

import runtime.ComposerUtils;
import zc.AppHelpers;

import androidx.compose.material3.adaptive.layout.PaneKt;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldDestinationItem;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldScope;
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.SettingsPage;
import com.dradenia.locus.settings.ui.SettingsActivity;
import com.dradenia.locus.settings.ui.SettingsCategoryId;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.PaddingValues;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;


/**
 * One class serves four composable bodies, picked by classId. 0 and 3 (the default branch) host a
 * page transition. Body 0 nests body 1 (the page list) and the default nests body 2 (the page
 * tabs).
 *
 * The built form, on Material3 adaptive's public API (the list/detail navigator, the pane scope
 * and AnimatedPane, whose enter and exit transitions come from the pane scope); the first commit's
 * form, on the library's internals of a later version, stays out of the build in
 * SettingsContentLambda.java (class SettingsContentLambdaUnbuiltCases).
 */
final class SettingsContentLambda implements kotlin.jvm.functions.Function3 {

    public final int classId;
    public final SettingsActivity activity;
    public final ThreePaneScaffoldNavigator selectionState;
    public final PaddingValues modifier;
    public final State expanded;

    public SettingsContentLambda(SettingsActivity activity, ThreePaneScaffoldNavigator selectionState, PaddingValues modifier, State expanded, int i) {
        this.classId = i;
        this.activity = activity;
        this.selectionState = selectionState;
        this.modifier = modifier;
        this.expanded = expanded;
    }

    /**
     * Always yields classId 3, which the default branch handles.
     */
    public SettingsContentLambda(SettingsActivity activity, State expanded, ThreePaneScaffoldNavigator selectionState, PaddingValues modifier) {
        this.classId = 3;
        this.activity = activity;
        this.expanded = expanded;
        this.selectionState = selectionState;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        SettingsCategoryId id = null;
        switch (this.classId) {
            case 0: {
                ThreePaneScaffoldScope pageItem = (ThreePaneScaffoldScope) o;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) o1;
                int $dirty = (Integer) o2;
                // When bits 1 and 2 of $dirty are both clear, pageItem's change state is worked
                // out here: 4 if changed or changedInstance reports a change, otherwise 2. Bit 8
                // picks which of the two is asked.
                if (($dirty & 6) == 0) {
                    $dirty |= (($dirty & 8) == 0 ? ((ComposerImpl) $composer).changed(pageItem) : ((ComposerImpl) $composer).changedInstance(pageItem)) ? 4 : 2;
                }
                // Skips only when pageItem is marked unchanged and bit 0 is clear. For example,
                // $dirty 0x12 masks to 18 and skips, while 0x14 masks to 0x10 and composes.
                boolean shouldCompose = ($dirty & 0x13) != 18;
                int bits = 1 & $dirty;
                ComposerImpl composer = (ComposerImpl) $composer;
                if (ComposerUtils.shouldExecute(composer, bits, shouldCompose)) {
                    LogCategory logCategory = LogCategory.CORE;
                    // The current and last destination are looked up only when CORE logging allows
                    // level 3, so they cost nothing otherwise.
                    if (logCategory.minPriority.getValue() <= 3) {
                        ILogger current = Logger.instance;
                        // Falls back to LoggerDefault while Logger.instance is null.
                        ILogger logger = current == null ? LoggerDefault.INSTANCE : current;
                        String tag = Logger.buildTag(logCategory, null);
                        ThreePaneScaffoldDestinationItem destination = this.selectionState.getCurrentDestination();
                        SettingsCategoryId currentId = destination != null ? (SettingsCategoryId) destination.getContent() : null;
                        Object lastId = this.activity.getViewModel().selectedCategory.getValue();
                        logger.debug(tag, "current: " + currentId + ", last: " + lastId, null);
                    }
                    // Passes on only pageItem's own bits from $dirty. The nested body is classId
                    // 1.
                    PaneKt.AnimatedPane(pageItem, androidx.compose.ui.Modifier.Companion,
                            (kotlin.jvm.functions.Function3) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(560966788, true, new SettingsContentLambda(this.activity, this.selectionState, this.modifier, this.expanded, 1), composer, 54),
                            composer, $dirty & 0xe, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                androidx.compose.runtime.Composer $composer2 = (androidx.compose.runtime.Composer) o1;
                int $dirty2 = (Integer) o2;
                boolean shouldCompose2 = ($dirty2 & 0x11) != 16;
                int bits2 = $dirty2 & 1;
                ComposerImpl composer2 = (ComposerImpl) $composer2;
                if (ComposerUtils.shouldExecute(composer2, bits2, shouldCompose2)) {
                    ThreePaneScaffoldDestinationItem destination = this.selectionState.getCurrentDestination();
                    SettingsCategoryId id2;
                    // With no selected entry, or one whose content is null, the view model's
                    // selectedCategory is shown instead.
                    if (destination == null || (id2 = (SettingsCategoryId) destination.getContent()) == null) {
                        id2 = (SettingsCategoryId) this.activity.getViewModel().selectedCategory.getValue();
                    }
                    boolean isExpanded = (Boolean) this.expanded.getValue();
                    boolean activityChanged = composer2.changedInstance(this.activity);
                    Object value = composer2.rememberedValue();
                    // A new SettingsCategoryAction (classId 1) is built only when changedInstance
                    // reports the activity changed or rememberedValue returns the empty marker.
                    // Otherwise the instance stored through updateRememberedValue is reused.
                    if (activityChanged || value == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        value = new SettingsCategoryAction(this.activity, 1);
                        composer2.updateRememberedValue(value);
                    }
                    kotlin.jvm.functions.Function1 onSelect = (kotlin.jvm.functions.Function1) value;
                    PaddingValues rememberPadding;
                    // Each branch passes its own key to startReplaceGroup and ends with
                    // endReplaceGroup. Keep the keys
                    // distinct and each pair intact. Only the last int given to
                    // rememberPaddingValues differs between the branches.
                    if ((Boolean) this.expanded.getValue()) {
                        composer2.startReplaceGroup(44372315);
                        rememberPadding = AppHelpers.rememberPaddingValues(this.modifier, 0.0F, 0.0F, composer2, 12);
                        composer2.endReplaceGroup();
                    } else {
                        composer2.startReplaceGroup(44507785);
                        rememberPadding = AppHelpers.rememberPaddingValues(this.modifier, 0.0F, 0.0F, composer2, 13);
                        composer2.endReplaceGroup();
                    }
                    this.activity.showPageList(id2, isExpanded, onSelect, rememberPadding, composer2, 0);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                androidx.compose.runtime.Composer $composer3 = (androidx.compose.runtime.Composer) o1;
                int $dirty3 = (Integer) o2;
                boolean shouldCompose3 = ($dirty3 & 0x11) != 16;
                int bits3 = $dirty3 & 1;
                ComposerImpl composer3 = (ComposerImpl) $composer3;
                if (ComposerUtils.shouldExecute(composer3, bits3, shouldCompose3)) {
                    SettingsPage[] pages = this.activity.getViewModel().categories;
                    ThreePaneScaffoldDestinationItem destination2 = this.selectionState.getCurrentDestination();
                    // Unlike classId 1, this body has no fallback to selectedCategory. With no
                    // selected entry, id stays null.
                    if (destination2 != null) {
                        id = (SettingsCategoryId) destination2.getContent();
                    }
                    boolean isExpanded2 = (Boolean) this.expanded.getValue();
                    PaddingValues rememberPadding2;
                    if ((Boolean) this.expanded.getValue()) {
                        composer3.startReplaceGroup(-1301558530);
                        rememberPadding2 = AppHelpers.rememberPaddingValues(this.modifier, 0.0F, 0.0F, composer3, 9);
                        composer3.endReplaceGroup();
                    } else {
                        composer3.startReplaceGroup(-1301424982);
                        rememberPadding2 = AppHelpers.rememberPaddingValues(this.modifier, 0.0F, 0.0F, composer3, 13);
                        composer3.endReplaceGroup();
                    }
                    boolean activityChanged2 = composer3.changedInstance(this.activity);
                    Object value2 = composer3.rememberedValue();
                    // Uses classId 0 here, while the list body uses 1. Both select the page's id.
                    if (activityChanged2 || value2 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        value2 = new SettingsCategoryAction(this.activity, 0);
                        composer3.updateRememberedValue(value2);
                    }
                    this.activity.showPageTabs(pages, id, isExpanded2, (kotlin.jvm.functions.Function1) value2, rememberPadding2, null, composer3, 0);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                androidx.compose.ui.Modifier baseModifier = androidx.compose.ui.Modifier.Companion;
                ThreePaneScaffoldScope pageItem2 = (ThreePaneScaffoldScope) o;
                androidx.compose.runtime.Composer $composer4 = (androidx.compose.runtime.Composer) o1;
                int $dirty4 = (Integer) o2;
                if (($dirty4 & 6) == 0) {
                    ComposerImpl changeComposer = (ComposerImpl) $composer4;
                    $dirty4 |= (($dirty4 & 8) == 0 ? changeComposer.changed(pageItem2) : changeComposer.changedInstance(pageItem2)) ? 4 : 2;
                }
                boolean shouldCompose4 = ($dirty4 & 0x13) != 18;
                int bits4 = 1 & $dirty4;
                ComposerImpl composer4 = (ComposerImpl) $composer4;
                if (ComposerUtils.shouldExecute(composer4, bits4, shouldCompose4)) {
                    // When expanded, the base modifier gets a 4 dp shadow before reaching
                    // AnimatedPane. The nested body is classId 2.
                    PaneKt.AnimatedPane(pageItem2,
                            ((Boolean) this.expanded.getValue()).booleanValue() ? SettingsPaneCalls.shadow(baseModifier, 4.0F) : baseModifier,
                            (kotlin.jvm.functions.Function3) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(955370627, true, new SettingsContentLambda(this.activity, this.selectionState, this.modifier, this.expanded, 2), composer4, 54),
                            composer4, $dirty4 & 0xe, 0);
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
