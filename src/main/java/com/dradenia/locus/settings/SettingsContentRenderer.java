/*
 * Renders settings screens in Jetpack Compose. renderCategory resolves a category: it hands ids 40
 * and 41 to the data store's CategoryContent, looks up any other id in the page tree and passes
 * the found page's children to renderContent, and only logs a warning for an unknown id.
 * renderContent shows items in a LazyColumn, and renderContentDefault calls it with a remembered
 * FunctionDispatcher as the click callback. Each composable packs per-parameter change states into
 * an int to decide whether it can skip.
 */
package com.dradenia.locus.settings;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.ui.SettingsCategoryId;

import app.locus.background.BackgroundTask;
import kotlin.collections.ArraysKt;
import app.ui.common.CommonUtils;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.foundation.lazy.LazyListScope;
import app.settings.LambdaDispatcher;
import app.settings.ListItemGetter;
import app.layout.FunctionDispatcher;
import app.dashboard.edit.DispatchLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.dialog.BaseDrawerActivity;
import app.values.Unit2;
import androidx.compose.foundation.layout.PaddingValues;
import app.searchpager.SearchListBuilder;
import app.locus.util2.LocusUtils;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import androidx.compose.runtime.ScopeUpdateScope;
import app.compose.ScreenContentLambda;

import java.util.List;

public abstract class SettingsContentRenderer {
    public static final ComposableLambda settingsLocal = ComposableLambdaKt.composableLambdaInstance(1231353427, false, new LambdaDispatcher(10));

    /**
     * changedFlags packs three bits per parameter above a force bit 0: context 1–3, categoryId
     * 4–6, onSettingsItem 7–9, preferences 10–12 and modifier 13–15. Bit 16 of changedFlags1 means
     * the caller omitted modifier.
     */
    public static final void renderCategory(BaseDrawerActivity context, SettingsCategoryId categoryId, Function1 onSettingsItem, PaddingValues preferences, Modifier modifier, Composer composer, int changedFlags, int changedFlags1) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-455625284);

        // collect which parameters changed since the last composition
        int value;
        // A slot whose bits are still 0 is unknown and is compared here, giving 2 for unchanged
        // and 4 for changed. If the caller already filled the slot, the comparison is skipped.
        if ((changedFlags & 6) == 0) {
            value = (composerImpl.changedInstance(context) ? 4 : 2) | changedFlags;
        } else {
            value = changedFlags;
        }

        if ((changedFlags & 48) == 0) {
            // Bit 64, the slot's third bit, makes categoryId compare by identity instead of by
            // equals.
            value |= ((changedFlags & 64) == 0 ? composerImpl.changed(categoryId) : composerImpl.changedInstance(categoryId))
                ? 32
                : 16;
        }

        if ((changedFlags & 384) == 0) {
            value |= composerImpl.changedInstance(onSettingsItem) ? 256 : 128;
        }

        if ((changedFlags & 3072) == 0) {
            value |= composerImpl.changed(preferences) ? 2048 : 1024;
        }

        boolean useDefaultModifier = (changedFlags1 & 16) != 0;
        if (useDefaultModifier) {
            // Filling both bits of the modifier slot makes the skip check read it as unchanged,
            // since the real value is substituted below.
            value |= 24576;
        } else if ((changedFlags & 24576) == 0) {
            value |= composerImpl.changed(modifier) ? 16384 : 8192;
        }

        // 9362 is the 'unchanged' bit of all five slots, and 9363 adds the force bit, so the body
        // can be skipped only when every slot is unchanged and force is clear. If only categoryId
        // changed, its slot holds 32 with bit 16 clear, the masked value is 9346, and the body
        // runs.
        if (ComposerUtils.shouldExecute(composerImpl, value & 1, (value & 9363) != 9362)) {
            if (useDefaultModifier) {
                modifier = Modifier.Companion;
            }

            Unit2 unit = Unit2.INSTANCE;

            // (value & 112) == 32 means the categoryId slot reports a change; with bit 64 set, the
            // instance is compared again here.
            boolean changed2 = (value & 112) == 32 || ((value & 64) != 0 && composerImpl.changedInstance(categoryId));

            Object obj = composerImpl.rememberedValue();
            // The BackgroundTask is rebuilt only on the first composition or when categoryId
            // changed, so recompositions with the same category reuse the cached one.
            if (changed2 || obj == Composer.Companion.getEmpty()) {
                obj = new BackgroundTask(categoryId, null, 10);
                composerImpl.updateRememberedValue(obj);
            }

            ComposerUtils.launchedEffect(composerImpl, unit, (Function2) obj);

            LocusUtils.getDataStore().getSettingsCategories();
            long id = categoryId.getId();

            // categories 40 and 41 render their own content
            if (id == 40L || id == 41L) {
                composerImpl.startReplaceGroup(-1435497662);

                LocusUtils.getDataStore().getSettingsCategories().CategoryContent(context, categoryId, onSettingsItem, preferences, modifier, composerImpl, value & 65534 | 262144);

                composerImpl.endReplaceGroup();

                // Each exit path closes the restart group itself and then returns, so the group is
                // ended exactly once.
                ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
                
                if (endRestartGroup == null) {
                    return;
                }

                // The restart lambda gets the original changedFlags and changedFlags1, not value,
                // so a later rerun evaluates changes afresh. Its last argument is 0, 1 or 2
                // depending on the exit path.
                endRestartGroup.updateScope(new CategoryContentFunction(context, categoryId, onSettingsItem, preferences, modifier, changedFlags, changedFlags1, 0));
                return;
            } else {
                // An empty replace group with its own key still marks this branch apart from the
                // 40/41 branch in the composition when the id switches.
                composerImpl.startReplaceGroup(-1435247802);
                composerImpl.endReplaceGroup();

                long id2 = categoryId.getId();
                SettingsPage[] categories3 = LocusUtils.getDataStore().getSettingsCategories().categories();

                int length = categories3.length;
                SettingsPage pageInTree;

                // Searches each top-level page's tree in array order and stops at the first match;
                // an empty array leaves pageInTree null.
                int i3 = 0;
                while (true) {
                    if (i3 >= length) {
                        pageInTree = null;
                        break;
                    }

                    pageInTree = PageTreeUtils.findPageInTree(categories3[i3], id2);
                    if (pageInTree != null) {
                        break;
                    }
                    
                    i3++;
                }

                if (pageInTree == null) {
                    LogCategory category = LogCategory.CORE;
                    
                    // The warning text is built only when CORE's minimum priority level is 5 or
                    // below.
                    if (category.minPriority.level <= 5) {
                        ILogger logger = Logger.instance;
                        if (logger == null) {
                            logger = LoggerDefault.INSTANCE;
                        }
                        
                        String tag = Logger.buildTag(category, null);
                        logger.warn(tag,
                                "SettingsContentCategory(" + categoryId + "), no content for this category", null);
                    }

                    // Nothing is drawn for an unknown category, but the restart scope is still
                    // registered so the function can rerun on recomposition.
                    ScopeUpdateScope endRestartGroup2 = composerImpl.endRestartGroup();
                    if (endRestartGroup2 == null) {
                        return;
                    }
                    
                    endRestartGroup2.updateScope(new CategoryContentFunction(context, categoryId, onSettingsItem, preferences, modifier, changedFlags, changedFlags1, 1));
                    return;
                }

                // 65422 clears the force bit and the categoryId slot (bits 0 and 4–6, worth 113
                // together). renderContent then sees its items slot as unknown and compares
                // pageInTree.children itself, while the other slots pass through.
                int otherFlags = value & 65422;

                renderContent(context, pageInTree.children, onSettingsItem, preferences, modifier, composerImpl, otherFlags, 0);
            }
        } else {
            composerImpl.skipToGroupEnd();
        }

        ScopeUpdateScope endRestartGroup3 = composerImpl.endRestartGroup();
        if (endRestartGroup3 == null) {
            return;
        }

        endRestartGroup3.updateScope(new CategoryContentFunction(context, categoryId, onSettingsItem, preferences, modifier, changedFlags, changedFlags1, 2));
    }

    /**
     * Adds the items to a SearchListBuilder using the same count, per-index getter and renderer as
     * the LazyListScope overload.
     */
    public static final void addContentItems(SearchListBuilder content, BaseDrawerActivity parentCtx, SettingsItem[] items, Function1 onSettingsItem) {
        List list = ArraysKt.toList(items);

        int size = list.size();
        ListItemGetter getter = new ListItemGetter(list, 5);
        ListItemRenderer renderer = new ListItemRenderer(list, parentCtx, onSettingsItem, list, 0);
        
        content.addItemWithTypes(size, null, getter, ComposableLambdaKt.composableLambdaInstance(2039820996, true, renderer));
    }

    /**
     * Adds one list entry per settings item to a lazy list (the scope that the settings page's
     * LazyColumn hands its content); an empty array adds none.
     */
    public static final void addContentItems(LazyListScope content, BaseDrawerActivity parentCtx, SettingsItem[] items, Function1 onSettingsItem) {
        List list = ArraysKt.toList(items);
        int size = list.size();
        ListItemGetter getter = new ListItemGetter(list, 5);
        ListItemRenderer renderer = new ListItemRenderer(list, parentCtx, onSettingsItem, list, 0);
        // A null key makes the list identify entries by position, and the getter supplies each
        // index's content type.
        content.items(size, null, getter, (kotlin.jvm.functions.Function4) ComposableLambdaKt.composableLambdaInstance(2039820996, true, renderer));
    }

    public static final void renderContent(BaseDrawerActivity context, SettingsItem[] items, Function1 onSettingsItem, PaddingValues preferences, Modifier modifier, Composer composer, int changedFlags, int changedFlags1) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(12211479);

        // collect which parameters changed since the last composition
        int value;
        if ((changedFlags & 6) == 0) {
            value = (composerImpl.changedInstance(context) ? 4 : 2) | changedFlags;
        } else {
            value = changedFlags;
        }

        if ((changedFlags & 48) == 0) {
            value |= composerImpl.changedInstance(items) ? 32 : 16;
        }

        if ((changedFlags & 384) == 0) {
            value |= composerImpl.changedInstance(onSettingsItem) ? 256 : 128;
        }

        if ((changedFlags & 3072) == 0) {
            value |= composerImpl.changed(preferences) ? 2048 : 1024;
        }

        boolean useDefaultModifier = (changedFlags1 & 16) != 0;
        if (useDefaultModifier) {
            value |= 24576;
        } else if ((changedFlags & 24576) == 0) {
            value |= composerImpl.changed(modifier) ? 16384 : 8192;
        }

        if (ComposerUtils.shouldExecute(composerImpl, value & 1, (value & 9363) != 9362)) {
            if (useDefaultModifier) {
                modifier = Modifier.Companion;
            }

            // Uses | instead of || so that every changedInstance call runs; each call reads and
            // updates a composer slot, and skipping one would misalign later comparisons. (value &
            // 896) == 256 means onSettingsItem changed.
            boolean changed2 = composerImpl.changedInstance(context) | composerImpl.changedInstance(items) | ((value & 896) == 256);
            Object obj = composerImpl.rememberedValue();
            if (changed2 || obj == Composer.Companion.getEmpty()) {
                obj = new SettingsItemsContent(context, items, onSettingsItem);
                composerImpl.updateRememberedValue(obj);
            }

            // value >> 12 & 14 moves the modifier slot (bits 13–15) into LazyColumn's first slot,
            // and value >> 3 & 896 moves preferences (bits 10–12) into its third slot. 506 marks
            // parameters 1 and 3–8, the null and false ones, as defaults.
            CommonUtils.LazyColumn(modifier, null, preferences, null, null, null, false, null, (Function1) obj, composerImpl,
                    (value >> 12 & 14) | (value >> 3 & 896), 506);
        } else {
            composerImpl.skipToGroupEnd();
        }

        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup == null) {
            return;
        }

        endRestartGroup.updateScope(new ScreenContentLambda(context, items, onSettingsItem, preferences, modifier, changedFlags, changedFlags1, 1));
    }

    /**
     * Shows items like renderContent but supplies its own click callback. Here modifier is the
     * fourth slot (bits 10–12), and its default flag is bit 8 of changedFlags1.
     */
    public static final void renderContentDefault(BaseDrawerActivity context, SettingsItem[] items, PaddingValues preferences, Modifier modifier, Composer composer, int changedFlags, int changedFlags1) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-641078380);

        // collect which parameters changed since the last composition
        int value;
        if ((changedFlags & 6) == 0) {
            value = (composerImpl.changedInstance(context) ? 4 : 2) | changedFlags;
        } else {
            value = changedFlags;
        }

        if ((changedFlags & 48) == 0) {
            value |= composerImpl.changedInstance(items) ? 32 : 16;
        }

        if ((changedFlags & 384) == 0) {
            value |= composerImpl.changed(preferences) ? 256 : 128;
        }

        boolean useDefaultModifier = (changedFlags1 & 8) != 0;
        if (useDefaultModifier) {
            value |= 3072;
        } else if ((changedFlags & 3072) == 0) {
            value |= composerImpl.changed(modifier) ? 2048 : 1024;
        }

        // 1170 is the 'unchanged' bit of the four slots (2 + 16 + 128 + 1024); adding the force
        // bit gives the mask 1171.
        if (ComposerUtils.shouldExecute(composerImpl, value & 1, (value & 1171) != 1170)) {
            if (useDefaultModifier) {
                modifier = Modifier.Companion;
            }

            Object obj = composerImpl.rememberedValue();

            // The callback is created only when the slot is empty, so the same instance survives
            // recompositions and renderContent sees no change in it.
            if (obj == Composer.Companion.getEmpty()) {
                obj = new FunctionDispatcher(9);
                composerImpl.updateRememberedValue(obj);
            }

            Function1 onSettingsItem = (Function1) obj;
            int shifted = value << 3;
            // Remaps slots for renderContent. Context and items keep bits 1–6, and 384 fills the
            // callback slot so it reads as unchanged. The shift by 3 moves preferences from bits
            // 7–9 to 10–12 and modifier from 10–12 to 13–15. changedFlags1 is 0 because modifier
            // is already resolved.
            renderContent(context, items, onSettingsItem, preferences, modifier, composerImpl, (value & 14) | 384 | (value & 112) | (shifted & 7168) | (shifted & 57344), 0);
        } else {
            composerImpl.skipToGroupEnd();
        }

        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup == null) {
            return;
        }

        endRestartGroup.updateScope(new DispatchLambda(context, items, preferences, modifier, changedFlags, changedFlags1, 2));
    }
}
