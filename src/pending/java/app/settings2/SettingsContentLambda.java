/*
 * Bodies 0 and 3 fold the page item's change state into $dirty. They pass that item, with
 * SettingsActivity.enterTransition and exitTransition results, to p0_2.a, and supply a remembered
 * SettingsContentLambda under a fixed key as its content. Bodies 1 and 2 resolve the shown
 * SettingsCategoryId from the selection state, read the expanded State, and remember padding per
 * expanded branch and a SettingsCategoryAction per activity. They then call showPageList or
 * showPageTabs. Body 0 also logs the current and last destination when LogCategory.CORE's minimum
 * level is at most 3. All bodies share the four captured fields.
 */
package app.settings2;

import runtime.ComposerUtils;
import app.compose.AppHelpers;

import app.remote.b1_2;
import app.remote.k1_2;
import app.remote.p0_2;
import app.remote.t1_2;
import app.remote.u1_2;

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

import app.compose5.v0_2;
import app.compose5.w0_2;

/**
 * One class serves four composable bodies, picked by classId. 0 and 3 (the default branch) host a
 * page transition. Body 0 nests body 1 (the page list) and the default nests body 2 (the page
 * tabs).
 *
 * Out of the build: the built class stands in SettingsContentLambdaBuiltCases.java (class
 * SettingsContentLambda); this class keeps the first commit's form.
 */
final class SettingsContentLambdaUnbuiltCases implements kotlin.jvm.functions.Function3 {

    /**
     * Values 0 to 2 come from the five-argument constructor. The four-argument constructor always
     * sets 3, which invoke handles in its default branch.
     */
    public final int classId;
    public final SettingsActivity activity;
    /**
     * Bodies 0, 1 and 2 read it through c(), and the b field of the result is cast to
     * SettingsCategoryId.
     */
    public final d3.d_2 selectionState;
    public final PaddingValues modifier;
    /**
     * Read as a Boolean on each composition. It selects the padding in bodies 1 and 2 and the
     * modifier in the default body.
     */
    public final State expanded;

    public SettingsContentLambdaUnbuiltCases(SettingsActivity activity, d3.d_2 selectionState, PaddingValues modifier, State expanded, int i) {
        this.classId = i;
        this.activity = activity;
        this.selectionState = selectionState;
        this.modifier = modifier;
        this.expanded = expanded;
    }

    /**
     * The argument order differs from the other constructor, and classId is fixed to 3.
     */
    public SettingsContentLambdaUnbuiltCases(SettingsActivity activity, State expanded, d3.d_2 selectionState, PaddingValues modifier) {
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
                t1_2 pageItem = (t1_2) o;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) o1;
                int $dirty = (Integer) o2;
                int i = SettingsActivity.$stable;
                // When the caller left the item's two change bits at 0, the body works them out
                // itself. The 8 bit picks changedInstance over changed, and the result ORs in 4 if
                // the item changed or 2 if not. Example: $dirty 0 with an unchanged item becomes
                // 2.
                if (($dirty & 6) == 0) {
                    $dirty |= (($dirty & 8) == 0 ? ((ComposerImpl) $composer).changed(pageItem) : ((ComposerImpl) $composer).changedInstance(pageItem)) ? 4 : 2;
                }
                // Example: $dirty 2 gives 2 & 0x13 = 2, which is not 18, so shouldCompose is true.
                // Only bits equal to 18 (16 plus 2) under this mask make it false.
                boolean shouldCompose = ($dirty & 0x13) != 18;
                int bits = 1 & $dirty;
                ComposerImpl composer = (ComposerImpl) $composer;
                if (ComposerUtils.shouldExecute(composer, bits, shouldCompose)) {
                    LogCategory logCategory = LogCategory.CORE;
                    // The tag, the destination lookup and the message string are built only past
                    // this level check.
                    if (logCategory.config.minLevel <= 3) {
                        ILogger current = Logger.instance;
                        // Falls back to LoggerDefault.INSTANCE when Logger.instance is null.
                        ILogger logger = current == null ? LoggerDefault.INSTANCE : current;
                        String tag = Logger.createTag(logCategory, null);
                        k1_2 destination = this.selectionState.c();
                        SettingsCategoryId currentId = destination != null ? (SettingsCategoryId) destination.b : null;
                        Object lastId = this.activity.getViewModel().currentDestination.getValue();
                        logger.debug(tag, "current: " + currentId + ", last: " + lastId, null);
                    }
                    // Example: $dirty 4 passes 4 | 0x30000 = 0x30004. The fixed key 560966788
                    // keeps one remembered content lambda at this call site.
                    p0_2.a(pageItem, null, SettingsActivity.enterTransition(pageItem.a.g(), pageItem.b),
                            SettingsActivity.exitTransition(pageItem.a.g(), pageItem.b), null,
                            androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(560966788, true, new SettingsContentLambda(this.activity, this.selectionState, this.modifier, this.expanded, 1), composer, 54),
                            composer, $dirty & 0xe | 0x30000, 9);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                b3.g_2 pageContent = (b3.g_2) o;
                androidx.compose.runtime.Composer $composer2 = (androidx.compose.runtime.Composer) o1;
                int $dirty2 = (Integer) o2;
                int i2 = SettingsActivity.$stable;
                // This body does not fold its argument into $dirty, so skipping rests only on the
                // caller's bits. For example, 16 under mask 0x11 makes shouldCompose false.
                boolean shouldCompose2 = ($dirty2 & 0x11) != 16;
                int bits2 = $dirty2 & 1;
                ComposerImpl composer2 = (ComposerImpl) $composer2;
                if (ComposerUtils.shouldExecute(composer2, bits2, shouldCompose2)) {
                    k1_2 destination = this.selectionState.c();
                    SettingsCategoryId id2;
                    // When the selection state gives no destination or a null b value, the view
                    // model's currentDestination value is used instead.
                    if (destination == null || (id2 = (SettingsCategoryId) destination.b) == null) {
                        id2 = (SettingsCategoryId) this.activity.getViewModel().currentDestination.getValue();
                    }
                    boolean isExpanded = (Boolean) this.expanded.getValue();
                    boolean activityChanged = composer2.changedInstance(this.activity);
                    Object value = composer2.rememberedValue();
                    // A new SettingsCategoryAction (classId 1) is built only when i reports the
                    // activity changed or O returns androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise the instance stored
                    // through m0 is reused.
                    if (activityChanged || value == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        value = new SettingsCategoryAction(this.activity, 1);
                        composer2.updateRememberedValue(value);
                    }
                    kotlin.jvm.functions.Function1 onSelect = (kotlin.jvm.functions.Function1) value;
                    PaddingValues rememberPadding;
                    // Each branch opens its own replace group with a distinct key, so toggling
                    // expanded switches to the other group's remembered padding instead of reusing
                    // one slot. The expanded branch passes 12 as the last argument and the
                    // collapsed branch passes 13.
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
                b3.g_2 pageContent2 = (b3.g_2) o;
                androidx.compose.runtime.Composer $composer3 = (androidx.compose.runtime.Composer) o1;
                int $dirty3 = (Integer) o2;
                int i3 = SettingsActivity.$stable;
                boolean shouldCompose3 = ($dirty3 & 0x11) != 16;
                int bits3 = $dirty3 & 1;
                ComposerImpl composer3 = (ComposerImpl) $composer3;
                if (ComposerUtils.shouldExecute(composer3, bits3, shouldCompose3)) {
                    SettingsPage[] pages = this.activity.getViewModel().pages;
                    k1_2 destination2 = this.selectionState.c();
                    // Unlike body 1, there is no fallback here. With no destination, or a null b
                    // value, id stays null and showPageTabs receives null.
                    if (destination2 != null) {
                        id = (SettingsCategoryId) destination2.b;
                    }
                    boolean isExpanded2 = (Boolean) this.expanded.getValue();
                    PaddingValues rememberPadding2;
                    // The keys -1301558530 and -1301424982 separate the two padding groups as in
                    // body 1. Here the expanded branch passes 9 instead of 12.
                    if ((Boolean) this.expanded.getValue()) {
                        composer3.startReplaceGroup(-1301558530);
                        rememberPadding2 = AppHelpers.rememberPaddingValues(this.modifier, 0.0F, 0.0F, composer3, 9);
                        composer3.endReplaceGroup();
                    } else {
                        composer3.startReplaceGroup(-1301424982);
                        rememberPadding2 = AppHelpers.rememberPaddingValues(this.modifier, 0.0F, 0.0F, composer3, 13);
                        composer3.endReplaceGroup();
                    }
                    // The order of the remember calls fixes their slot positions in this group. It
                    // must stay the same from one composition to the next.
                    boolean activityChanged2 = composer3.changedInstance(this.activity);
                    Object value2 = composer3.rememberedValue();
                    if (activityChanged2 || value2 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        value2 = new SettingsCategoryAction(this.activity, 0);
                        composer3.updateRememberedValue(value2);
                    }
                    // Passes null as the Modifier. It also passes a SettingsCategoryAction with
                    // classId 0, which shows a SettingsCategoryId built from the selected page's
                    // id.
                    this.activity.showPageTabs(pages, id, isExpanded2, (kotlin.jvm.functions.Function1) value2, rememberPadding2, null, composer3, 0);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                // When expanded, the modifier passed on is a4.i_2.j(baseModifier, 4.0F, null, 30);
                // when collapsed, baseModifier is passed as is.
                androidx.compose.ui.Modifier baseModifier = androidx.compose.ui.Modifier.Companion;
                t1_2 pageItem2 = (t1_2) o;
                androidx.compose.runtime.Composer $composer4 = (androidx.compose.runtime.Composer) o1;
                int $dirty4 = (Integer) o2;
                int i4 = SettingsActivity.$stable;
                u1_2 flags = pageItem2.b;
                b1_2 item = pageItem2.a;
                // Same folding of the item's change bits as in body 0.
                if (($dirty4 & 6) == 0) {
                    ComposerImpl changeComposer = (ComposerImpl) $composer4;
                    $dirty4 |= (($dirty4 & 8) == 0 ? changeComposer.changed(pageItem2) : changeComposer.changedInstance(pageItem2)) ? 4 : 2;
                }
                boolean shouldCompose4 = ($dirty4 & 0x13) != 18;
                int bits4 = 1 & $dirty4;
                ComposerImpl composer4 = (ComposerImpl) $composer4;
                if (ComposerUtils.shouldExecute(composer4, bits4, shouldCompose4)) {
                    v0_2 enter = SettingsActivity.enterTransition(item.g(), flags);
                    w0_2 exit = SettingsActivity.exitTransition(item.g(), flags);
                    // Passes 8 as the final argument where body 0 passes 9, together with the
                    // modifier that body 0 leaves null. The key 955370627 keeps its own remembered
                    // content lambda.
                    p0_2.a(pageItem2,
                            ((Boolean) this.expanded.getValue()).booleanValue() ? a4.i_2.j(baseModifier, 4.0F, null, 30) : baseModifier,
                            enter, exit, null,
                            androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(955370627, true, new SettingsContentLambda(this.activity, this.selectionState, this.modifier, this.expanded, 2), composer4, 54),
                            composer4, $dirty4 & 0xe | 0x30000, 8);
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
