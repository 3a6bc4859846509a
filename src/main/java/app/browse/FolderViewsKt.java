/*
 * Builds the Jetpack Compose UI for browsing folders: a name field that loads a folder's item
 * counts in a launched effect and runs a folder-select action on click, list rows in slim or full
 * style, a clickable action row, a horizontally scrolling breadcrumb path, and a section header.
 * Each function follows the same protocol. It opens a restart group and folds the caller's changed
 * and defaults masks into a dirty mask with one three-bit slot per parameter. It runs its body
 * only when a slot reports a change or recomposition is forced, then registers a lambda that
 * re-invokes it with the same arguments and masks. Remembered handlers and effects are rebuilt
 * only when the slots of the values they capture report a change.
 */
package app.browse;

import android.content.Context;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.android.library.dbData.domain.model.UiListStyle;

import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.SizeModifiers;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;

import java.util.ArrayList;
import java.util.List;

import app.library.FolderMetaLambda;

import weltatra.android.locus.R;

import app.ui6.ContentHolder;
import app.ui6.AvatarKt;
import widgets.TextFields;
import app.ui6.ComponentsKt;
import app.layout.compose.ComposeTheme;
import app.persistent3.ComposableLambdaFactory;
import runtime.ComposerUtils;
import app.ui6.AnnotatedText;

/**
 * Holds only static composable functions; all state they keep lives in the composer's remembered
 * slots, not in fields of this class.
 */
public abstract class FolderViewsKt {

    /**
     * Text field showing the folder name, with the item counts once they are loaded.
     * The bit masks in {@code dirty} track which parameters changed since the last composition.
     */
    public static final void FolderNameField(AnnotatedText label, Folder currentFolder, Folder folder, kotlin.jvm.functions.Function1 onResult,
            Integer index, boolean reload, boolean enabled, androidx.compose.ui.Modifier modifier, androidx.compose.runtime.Composer composer,
            int changed, int defaults) {
        // Working copies of the defaultable arguments; they are overwritten with the resolved
        // defaults so that the restart lambda at the end receives the values actually used.
        AnnotatedText labelValue = label;
        Folder currentValue = currentFolder;
        // Dereferencing folder and onResult makes a null argument fail at once with a
        // NullPointerException, before any composer group is opened.
        folder.getClass();
        onResult.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Every path through this function must reach endRestartGroup below, otherwise the
        // composer's group stack is left unbalanced.
        composerImpl.startRestartGroup(-503364769);
        int labelDefault = defaults & 1;
        int dirty;
        if (labelDefault != 0) {
            // A defaulted label gets slot value 6, which the skip check treats like an unchanged
            // value, so a default never forces the body to run by itself.
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            // Slot 0 sits at bits 1 to 3; when the caller set bit 8 the label is compared by
            // instance, otherwise by equality, and the slot becomes 4 for changed or 2 for
            // unchanged, e.g. a new label yields dirty = changed | 4.
            dirty = (((changed & 8) == 0 ? composerImpl.changed(label) : composerImpl.changedInstance(label)) ? 4 : 2)
                    | changed;
        } else {
            dirty = changed;
        }
        int currentDefault = defaults & 2;
        if (currentDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            // Same rule for currentFolder in slot 1 (bits 4 to 6): 32 means changed, 16 unchanged,
            // and 0x40 selects instance comparison.
            dirty |= ((changed & 0x40) == 0 ? composerImpl.changed(currentFolder)
                    : composerImpl.changedInstance(currentFolder)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            // folder has no default bit, so unless the caller already filled slot 2 it is always
            // compared: 256 changed, 128 unchanged.
            dirty |= ((changed & 0x200) == 0 ? composerImpl.changed(folder) : composerImpl.changedInstance(folder))
                    ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            // onResult is a function object, so it is compared by instance only; slot 3 gets 2048
            // for a new lambda and 1024 otherwise.
            dirty |= composerImpl.changedInstance(onResult) ? 2048 : 1024;
        }
        int indexDefault = defaults & 0x10;
        if (indexDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.changed(index) ? 16384 : 8192;
        }
        int reloadDefault = defaults & 0x20;
        if (reloadDefault != 0) {
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirty |= composerImpl.changed(reload) ? 131072 : 65536;
        }
        int enabledDefault = defaults & 0x40;
        if (enabledDefault != 0) {
            dirty |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            dirty |= composerImpl.changed(enabled) ? 1048576 : 524288;
        }
        // 0xc00000 fills slot 7, the modifier slot, with the static value without comparing the
        // modifier at all.
        int flags = dirty | 0xc00000;
        androidx.compose.ui.Modifier modifierValue;
        Integer indexValue;
        // The mask 0x492493 keeps bit 0 and the low bit of slots 0 to 7; it equals 0x492492 only
        // when no recomposition is forced and every slot reads 2 or 6, so a single slot of 4
        // (changed) makes the second argument true and the body runs.
        if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 0x492493) != 4793490)) {
            if (labelDefault != 0) {
                labelValue = null;
            }
            if (currentDefault != 0) {
                currentValue = null;
            }
            if (indexDefault != 0) {
                indexValue = null;
            } else {
                indexValue = index;
            }
            if (reloadDefault != 0) {
                reload = false;
            }
            if (enabledDefault != 0) {
                enabled = true;
            }
            // The composer returns the empty sentinel on first composition only; the state created
            // then survives later recompositions at this position.
            Object remembered = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (remembered == empty) {
                // Holds the loaded folder item, starting as null so the count block stays hidden
                // until something is stored.
                remembered = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                composerImpl.updateRememberedValue(remembered);
            }
            MutableState itemState = (MutableState) remembered;
            Boolean reloadKey = reload;
            // Rebuild the loader when the reload slot (bits 16 to 18) reads 4, or when the folder
            // slot reads 4 or, with its instance bit 0x200 set, changedInstance reports a new
            // folder object.
            int loaderChanged = ((0x70000 & flags) == 131072 ? 1 : 0)
                    | ((flags & 0x380) != 256 && ((flags & 0x200) == 0 || !composerImpl.changedInstance(folder)) ? 0 : 1);
            Object loader = composerImpl.rememberedValue();
            if (loaderChanged != 0 || loader == empty) {
                // The loader captures reload, folder and itemState, so a stale loader would keep
                // loading the previous folder.
                loader = new FolderStateLoader(reload, folder, itemState).asLaunchedEffect();
                composerImpl.updateRememberedValue(loader);
            }
            kotlin.jvm.functions.Function2 loadEffect = (kotlin.jvm.functions.Function2) loader;
            Folder.Companion companion = Folder.Companion;
            // The effect is keyed on folder and reload, so flipping reload from false to true with
            // the same folder still restarts the load.
            ComposerUtils.launchedEffect(folder, reloadKey, loadEffect, composerImpl);
            // rememberUpdatedState returns the same State object on every recomposition while
            // updating its value, so the click action below always sees the newest folder without
            // having to be recreated for it.
            androidx.compose.runtime.State folderState = androidx.compose.runtime.SnapshotStateKt.rememberUpdatedState(folder, composerImpl, 0);
            // Resolves the hosting activity from the composition's LocalContext; it is captured by
            // the click action and is one of its rebuild keys.
            android.app.Activity activity = uiutils.UiUtils.findActivity(
                    (Context) composerImpl.consume(androidx.compose.ui.platform.AndroidCompositionLocals_androidKt.getLocalContext()), false);
            androidx.compose.ui.text.input.TextFieldValue nameValue = TextFields.valueOf(folder.getNameForUi());
            // Reading itemState during composition subscribes this field to it, so a later write
            // to the state recomposes the field with the new counts.
            FolderItem.Folder value = (FolderItem.Folder) itemState.getValue();
            // counts below zero mean they are not known yet
            if (value == null || value.getNumOfItemsVisible() < 0 || value.getNumOfItemsAll() < 0) {
                value = null;
            }
            androidx.compose.runtime.internal.ComposableLambda countBlock;
            if (value == null) {
                // The two branches use different group keys so that the composer keeps the empty
                // branch and the count-block branch as distinct group structures when the state
                // switches between them.
                composerImpl.startReplaceGroup(-2007788920);
                composerImpl.endReplaceGroup();
                countBlock = null;
            } else {
                composerImpl.startReplaceGroup(-2007788919);
                // Built only when both counts are known, and passed in the textField slot after
                // the leading block; otherwise that slot receives null and no count is drawn.
                countBlock = ComposableLambdaFactory.rememberComposableLambda(-564243557, new FolderItemContent(value, 1), composerImpl);
                composerImpl.endReplaceGroup();
            }
            androidx.compose.ui.Modifier.Companion base = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier fieldModifier = ComposeTheme.padding(base, 0.0F, 8.0F, 1).then(base);
            Object changeHandler = composerImpl.rememberedValue();
            // Remembered once with no keys, so the same change handler instance is reused for the
            // whole lifetime of this composition position.
            if (changeHandler == empty) {
                changeHandler = new fieldlambdas.ValueChangeLambda(23);
                composerImpl.updateRememberedValue(changeHandler);
            }
            kotlin.jvm.functions.Function1 onValueChange = (kotlin.jvm.functions.Function1) changeHandler;
            androidx.compose.runtime.internal.ComposableLambda leadingBlock = ComposableLambdaFactory.rememberComposableLambda(-414461125,
                    new FolderContentLambda(folder, 4), composerImpl);
            // The click action is rebuilt when the activity instance changes, when the
            // currentFolder slot reads 32 (or, flagged for instance comparison, the object
            // changed), when the index slot reads 16384, or when the onResult slot reads 2048;
            // folderState is the same State object each time and so does not trigger a rebuild.
            boolean clickChanged = composerImpl.changedInstance(activity) | composerImpl.changed(folderState)
                    | ((flags & 0x70) == 32 || (flags & 0x40) != 0 && composerImpl.changedInstance(currentValue))
                    | (flags & 0xe000) == 16384 | (flags & 0x1c00) == 2048;
            Object click = composerImpl.rememberedValue();
            if (clickChanged || click == empty) {
                click = new picker.FolderSelectAction(activity, currentValue, indexValue, onResult, folderState);
                composerImpl.updateRememberedValue(click);
            }
            // The last mask forwards the label slot unchanged (flags & 0xe) and shifts the enabled
            // slot from bits 19 to 21 down by 9 into bits 10 to 12, which is slot 3 of textField,
            // its fourth parameter enabled.
            TextFields.textField(labelValue, nameValue, onValueChange, enabled, false, null, leadingBlock, countBlock, null,
                    null, null, null, null, null, false, false, false, fieldModifier, null, (kotlin.jvm.functions.Function0) click,
                    composerImpl, 0x180188 | flags & 0xe | flags >> 9 & 0x1c00, 1572864, 327472);
            modifierValue = base;
        } else {
            // Skipping keeps the previous output; the original index and modifier are passed on so
            // the restart lambda repeats the caller's arguments.
            composerImpl.skipToGroupEnd();
            indexValue = index;
            modifierValue = modifier;
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restart lambda carries the caller's original changed and defaults masks, so a
            // standalone recomposition recomputes the same defaults.
            scope.updateScope(new FolderMetaLambda(labelValue, currentValue, folder, onResult, indexValue, reload, enabled,
                    modifierValue, changed, defaults));
        }
    }

    /** List row of a single folder, in the slim or the full style. */
    public static final void FolderRow(Folder folder, Folder parent, int level, int visibleCount, int totalCount,
            UiListStyle style, kotlin.jvm.functions.Function2 trailing, float spacing, androidx.compose.ui.graphics.Shape shape,
            androidx.compose.ui.Modifier modifier, androidx.compose.runtime.Composer composer, int changed, int defaults) {
        // Fails fast on a null folder or style before any group is opened.
        folder.getClass();
        style.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-768792043);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composerImpl.changed(folder) : composerImpl.changedInstance(folder)) ? 4 : 2)
                    | changed;
        } else {
            dirty = changed;
        }
        int parentDefault = defaults & 2;
        if (parentDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? composerImpl.changed(parent) : composerImpl.changedInstance(parent))
                    ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            // level has no default bit and is compared on every call unless the caller already
            // filled slot 2.
            dirty |= composerImpl.changed(level) ? 256 : 128;
        }
        int visibleDefault = defaults & 8;
        if (visibleDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changed(visibleCount) ? 2048 : 1024;
        }
        int totalDefault = defaults & 0x10;
        if (totalDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.changed(totalCount) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            // style is an enum and is compared through its ordinal in slot 5 (bits 16 to 18).
            dirty |= composerImpl.changed(style.ordinal()) ? 131072 : 65536;
        }
        if ((defaults & 0x40) != 0) {
            dirty |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            dirty |= composerImpl.changedInstance(null) ? 1048576 : 524288;
        }
        int trailingDefault = defaults & 0x80;
        kotlin.jvm.functions.Function2 trailingValue;
        if (trailingDefault != 0) {
            dirty |= 0xc00000;
            trailingValue = trailing;
        } else {
            trailingValue = trailing;
            if ((changed & 0xc00000) == 0) {
                // trailing is a function object and is compared by instance in slot 7 (bits 22 to
                // 24).
                dirty |= composerImpl.changedInstance(trailing) ? 8388608 : 4194304;
            }
        }
        if ((changed & 0x6000000) == 0) {
            int spacingBits;
            // spacing is compared only when it was passed explicitly; a defaulted spacing always
            // reads as unchanged (33554432) in slot 8.
            if ((defaults & 0x100) == 0 && composerImpl.changed(spacing)) {
                spacingBits = 67108864;
            } else {
                spacingBits = 33554432;
            }
            dirty |= spacingBits;
        }
        int shapeDefault = defaults & 0x200;
        if (shapeDefault != 0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            dirty |= composerImpl.changed(shape) ? 536870912 : 268435456;
        }
        int modifierDefault;
        int modifierDirty;
        // Ten three-bit slots starting at bit 1 fill bits 1 to 30 of dirty, so the modifier, as
        // eleventh parameter, gets its own small int with the same encoding: 6 default, 4 changed,
        // 2 unchanged.
        if ((modifierDefault = defaults & 0x400) != 0) {
            modifierDirty = 6;
        } else if (composerImpl.changed(modifier)) {
            modifierDirty = 4;
        } else {
            modifierDirty = 2;
        }
        Folder parentValue;
        androidx.compose.ui.graphics.Shape shapeValue;
        androidx.compose.ui.Modifier modifierValue;
        // The body runs when bit 0 is set, when any of the ten slots lacks its unchanged bit, or
        // when modifierDirty & 3 is 0, which happens only for the changed value 4.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x12492493) != 306783378 || (modifierDirty & 3) != 2)) {
            composerImpl.startDefaults();
            // When recomposition is forced and the defaults recorded earlier are still valid, the
            // defaults group is skipped and the arguments are taken as given.
            if ((changed & 1) != 0 && !composerImpl.getDefaultsInvalid()) {
                composerImpl.skipToGroupEnd();
                if ((defaults & 0x100) != 0) {
                    parentValue = parent;
                    shapeValue = shape;
                    modifierValue = modifier;
                    // Clearing bits 25 to 27 wipes the spacing slot, because a defaulted spacing
                    // carries no change information from the caller.
                    dirty &= 0xf1ffffff;
                } else {
                    parentValue = parent;
                    shapeValue = shape;
                    modifierValue = modifier;
                }
            } else {
                parentValue = parentDefault != 0 ? null : parent;
                // Counts that were not passed default to -1, the same below-zero marker used for
                // unknown counts elsewhere in this file.
                int total = -1;
                if (visibleDefault != 0) {
                    visibleCount = -1;
                }
                if (totalDefault == 0) {
                    total = totalCount;
                }
                if (trailingDefault != 0) {
                    trailingValue = null;
                }
                if ((defaults & 0x100) != 0) {
                    dirty &= 0xf1ffffff;
                    // Default spacing between row elements is 16.
                    spacing = 16.0F;
                }
                if (shapeDefault != 0) {
                    shapeValue = null;
                } else {
                    shapeValue = shape;
                }
                if (modifierDefault != 0) {
                    modifierValue = androidx.compose.ui.Modifier.Companion;
                } else {
                    modifierValue = modifier;
                }
                totalCount = total;
            }
            composerImpl.endDefaults();
            androidx.compose.runtime.internal.ComposableLambda supporting;
            // Picks the supporting content by style; any other enum value reaches unmatchedBranch,
            // whose result is thrown.
            switch (style) {
                case SLIM:
                    composerImpl.startReplaceGroup(1978912720);
                    // In the slim style the supporting line appears only when a parent folder is
                    // known; without one the row has no supporting content.
                    if (parentValue != null) {
                        composerImpl.startReplaceGroup(1978954260);
                        supporting = ComposableLambdaFactory.rememberComposableLambda(-599458995,
                                new FolderContentLambda(parentValue, 0), composerImpl);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1979445640);
                        composerImpl.endReplaceGroup();
                        supporting = null;
                    }
                    composerImpl.endReplaceGroup();
                    break;
                case FULL:
                    composerImpl.startReplaceGroup(1979549119);
                    // The full style always has supporting content, built from the parent, level
                    // and both counts, e.g. level 2 with counts -1 and -1 when none were passed.
                    supporting = ComposableLambdaFactory.rememberComposableLambda(1784695131,
                            new FolderRowLambda(parentValue, level, visibleCount, totalCount), composerImpl);
                    composerImpl.endReplaceGroup();
                    break;
                default:
                    throw text.StringUtils.unmatchedBranch(composerImpl, -74711328, false);
            }
            // The enabled flag for the list item is read as a Boolean from the composition local
            // AvatarKt.defaultShape.
            boolean enabled = (Boolean) composerImpl.consume(AvatarKt.defaultShape);
            app.ui.ListItems.listItem(null,
                    ComposableLambdaFactory.rememberComposableLambda(1739465750,
                            new folderrows.FolderTitleLambda(folder, style, visibleCount, totalCount, 5), composerImpl),
                    supporting,
                    ComposableLambdaFactory.rememberComposableLambda(867055188, new FolderContentLambda(folder, 1), composerImpl),
                    trailingValue, false, spacing, 0.0F, null, shapeValue, enabled, false, modifierValue, composerImpl,
                    dirty >> 9 & 0xe000 | 0xc30 | dirty >> 6 & 0x380000 | 0x70000000 & dirty, modifierDirty << 6 & 0x380,
                    2465);
        } else {
            composerImpl.skipToGroupEnd();
            parentValue = parent;
            modifierValue = modifier;
            shapeValue = shape;
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restart lambda receives the resolved parent, shape and modifier together with
            // the caller's masks.
            scope.updateScope(new FolderListLambda(folder, parentValue, level, visibleCount, totalCount, style, trailingValue,
                    spacing, shapeValue, modifierValue, changed, defaults));
        }
    }

    /** Clickable row that dispatches the given action for the folder. */
    public static final void FolderActionRow(Folder folder, app.dialog.BaseDrawerActivity handler, app.actions5.ActionSource action,
            androidx.compose.runtime.Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1107696955);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composerImpl.changed(folder) : composerImpl.changedInstance(folder)) ? 4 : 2)
                    | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            // handler is always compared by instance in slot 1.
            dirty |= composerImpl.changedInstance(handler) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            // action is an enum compared through its ordinal in slot 2.
            dirty |= composerImpl.changed(action.ordinal()) ? 256 : 128;
        }
        boolean unchanged = false;
        // 0x93 keeps bit 0 and the low bit of slots 0 to 2; the body is skipped only when the
        // value is 146, i.e. all three slots read as unchanged and nothing is forced.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x93) != 146)) {
            androidx.compose.runtime.CompositionLocal enabledKey = AvatarKt.defaultShape;
            boolean enabled = (Boolean) composerImpl.consume(enabledKey);
            // Both the list item's enabled flag and the clickable's enabled flag come from the
            // same composition local, so they always agree.
            boolean clickEnabled = (Boolean) composerImpl.consume(enabledKey);
            // The dispatch click is rebuilt when the action slot reads 256, when the handler
            // instance changes, or when the folder slot reads 4 or, flagged for instance
            // comparison, a different folder object arrives.
            boolean clickChanged = (dirty & 0x380) == 256 | composerImpl.changedInstance(handler)
                    | ((dirty & 0xe) == 4 || (dirty & 8) != 0 && composerImpl.changedInstance(folder) ? true : unchanged);
            Object click = composerImpl.rememberedValue();
            if (clickChanged || click == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                // The dispatch lambda captures handler, action and folder, which is why all three
                // act as rebuild keys above.
                click = new actiondispatch.DispatchLambda(19, handler, action, folder);
                composerImpl.updateRememberedValue(click);
            }
            kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) click;
            // The whole row becomes the click target, wired to the remembered dispatch action.
            androidx.compose.ui.Modifier rowModifier = app.coroutine3.MaterialThemeKt.clickable(androidx.compose.ui.Modifier.Companion,
                    clickEnabled, null, onClick, 14);
            androidx.compose.runtime.internal.ComposableLambda headline = ComposableLambdaFactory.rememberComposableLambda(-203864442,
                    new FolderContentLambda(folder, 2), composerImpl);
            androidx.compose.runtime.internal.ComposableLambda detail = ComposableLambdaFactory.rememberComposableLambda(777090372,
                    new FolderContentLambda(folder, 3), composerImpl);
            // Leading and trailing content come from shared constants in FolderLambdas; only the
            // headline and detail depend on the folder.
            app.ui.ListItems.listItem(FolderLambdas.LEADING, headline, null, detail, FolderLambdas.TRAILING, false,
                    0.0F, 0.0F, null, null, enabled, false, rowModifier, composerImpl, 27702, 0, 3044);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new app.ui.compose.ComposableDispatchLambda(folder, handler, action, changed, 16));
        }
    }

    /**
     * Horizontally scrollable path of folders; a root folder is drawn first and the remaining folders are separated
     * by arrows.
     */
    public static final void FolderPathRow(List list, long selectedId, androidx.compose.runtime.internal.ComposableLambda rootItem,
            androidx.compose.runtime.internal.ComposableLambda pathItem, boolean loading, androidx.compose.runtime.Composer composer, int changed) {
        // Fails fast on a null list before any group is opened.
        list.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-2067463548);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composerImpl.changed(list) : composerImpl.changedInstance(list)) ? 4 : 2)
                    | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            // selectedId is a primitive long compared by value in slot 1.
            dirty |= composerImpl.changed(selectedId) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changedInstance(rootItem) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changedInstance(pathItem) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.changed(loading) ? 16384 : 8192;
        }
        // 0x2493 covers bit 0 and slots 0 to 4; 9362 means every slot is unchanged and nothing is
        // forced, so only then is the body skipped.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x2493) != 9362)) {
            androidx.compose.ui.Modifier.Companion base = androidx.compose.ui.Modifier.Companion;
            // Outer column fills the full width and stacks the path row above the optional
            // progress indicator.
            androidx.compose.ui.Modifier columnModifier = SizeModifiers.fillWidth(base, 1.0F);
            MeasurePolicy columnPolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(ComposeTheme.TOP,
                    androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
            // Node setup order: start a reusable node, create or reuse it, then set measure
            // policy, composition locals, key hash and modifier; the column node stays open until
            // endNode at the end of the body.
            int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap locals = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier columnMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, columnModifier);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.getInserting();
            kotlin.jvm.functions.Function0 constructor = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            kotlin.jvm.functions.Function2 setPolicy = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposerUtils.set(composerImpl, columnPolicy, setPolicy);
            kotlin.jvm.functions.Function2 setLocals = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposerUtils.set(composerImpl, locals, setLocals);
            Integer keyHash = hashCode;
            kotlin.jvm.functions.Function2 setKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposerUtils.set(composerImpl, keyHash, setKeyHash);
            ComposerUtils.applyNodeAssertion(composerImpl);
            kotlin.jvm.functions.Function2 setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
            ComposerUtils.set(composerImpl, columnMaterialized, setModifier);
            // Scroll state for the path part, remembered at this position and starting at offset
            // 0.
            androidx.compose.foundation.ScrollState scroll = androidx.compose.foundation.ScrollKt.rememberScrollState(0, composerImpl, 0, 1);
            Object remembered = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (remembered == empty) {
                // Shared position holder, starting at 0, handed to the placement modifier of each
                // path item and read by the scroll effect below.
                remembered = androidx.compose.runtime.SnapshotIntStateKt.mutableIntStateOf(0);
                composerImpl.updateRememberedValue(remembered);
            }
            MutableIntState lastItemPosition = (MutableIntState) remembered;
            // Works on a copy so that removing the root folder below never changes the caller's
            // list.
            ArrayList folders = new ArrayList<>(list);
            androidx.compose.ui.Alignment.Vertical centerVertically = androidx.compose.ui.Alignment.Companion.getCenterVertically();
            // Fixed 48-high row with a small padding of 4, holding the root item and the
            // scrollable part side by side.
            androidx.compose.ui.Modifier rowModifier = ComposeTheme.paddingSides(SizeModifiers.height(base, 48.0F), 4.0F, 0.0F,
                    0.0F, 0.0F, 14);
            androidx.compose.foundation.layout.Arrangement.Horizontal start = ComposeTheme.START;
            MeasurePolicy rowPolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(start, centerVertically, composerImpl, 48);
            int rowHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap rowLocals = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier rowMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            ComposerUtils.set(composerImpl, rowPolicy, setPolicy);
            ComposerUtils.set(composerImpl, rowLocals, setLocals);
            ComposerUtils.set(composerImpl, rowHash, setKeyHash);
            ComposerUtils.set(composerImpl, rowMaterialized, setModifier);
            // Only the first element can become the root item; an empty list leaves root null and
            // draws no root.
            Folder root = (Folder) kotlin.collections.CollectionsKt.firstOrNull(folders);
            // only a folder without a parent is shown as the root item
            if (root == null || root.getParentId() != null) {
                root = null;
            }
            if (root == null) {
                composerImpl.startReplaceGroup(-164657034);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-164657033);
                // The root is removed from the copy so that the loop below draws it only once.
                folders.remove(root);
                // The root counts as selected when its id equals selectedId; e.g. with list [A, B]
                // and selectedId = A.id, A is drawn selected through rootItem and B through
                // pathItem.
                rootItem.invoke(root, root.getId() == selectedId, composerImpl, Folder.$stable | dirty & 0x380);
                if (!folders.isEmpty()) {
                    // An arrow follows the root only if more folders remain; the image helper
                    // opens the group that the following endReplaceGroup closes, while the other
                    // branch opens and closes its own empty group.
                    AvatarKt.AvatarImage(app.dialog.MiscUtilsKt.startGroupAndCreateImage(composerImpl, -2110061541, R.drawable.ic_arrow_simple_right,
                            null, 6), null, null, null, null, composerImpl, 0, 30);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(-2109959675);
                    composerImpl.endReplaceGroup();
                }
                composerImpl.endReplaceGroup();
            }
            // The path part takes the row's remaining width (weight 1, fill true) and scrolls
            // horizontally with the remembered scroll state.
            androidx.compose.ui.Modifier scrollModifier = androidx.compose.foundation.ScrollKt.horizontalScroll(new androidx.compose.foundation.layout.LayoutWeightElement(1.0F, true), scroll,
                    true, null, false);
            MeasurePolicy pathPolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(start, centerVertically, composerImpl, 48);
            int pathHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap pathLocals = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier pathMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, scrollModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            ComposerUtils.set(composerImpl, pathPolicy, setPolicy);
            ComposerUtils.set(composerImpl, pathLocals, setLocals);
            ComposerUtils.set(composerImpl, pathHash, setKeyHash);
            ComposerUtils.set(composerImpl, pathMaterialized, setModifier);
            // A single replace group wraps the whole loop so that a change in path length stays
            // inside this group.
            composerImpl.startReplaceGroup(-1310537297);
            int position = 0;
            for (Object item : folders) {
                int nextPosition = position + 1;
                // Guards the running index against overflow past Integer.MAX_VALUE before it is
                // used.
                if (position < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                Folder pathFolder = (Folder) item;
                Boolean selected = pathFolder.getId() == selectedId;
                // Exactly one item, the final one, is flagged as last; e.g. for [B, C] C is last,
                // and an arrow is drawn only after B.
                boolean last = position == folders.size() - 1;
                MutableIntState placement;
                // Each item gets a composed modifier built from the last flag and the shared
                // position holder, and receives its selected flag from the id comparison.
                pathItem.invoke(pathFolder, selected, androidx.compose.ui.ComposedModifierKt.composed(base, androidx.compose.ui.platform.InspectableValueKt.getNoInspectorInfo(),
                        new scrolltrack.ItemPlacementLambda(last, placement = lastItemPosition, 3)), composerImpl,
                        Folder.$stable | dirty & 0x1c00);
                if (position < folders.size() - 1) {
                    AvatarKt.AvatarImage(app.dialog.MiscUtilsKt.startGroupAndCreateImage(composerImpl, 501371981, R.drawable.ic_arrow_simple_right,
                            null, 6), null, null, null, null, composerImpl, 0, 30);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(501473847);
                    composerImpl.endReplaceGroup();
                }
                lastItemPosition = placement;
                position = nextPosition;
            }
            composerImpl.endReplaceGroup();
            // Closes the scrollable path node, then the 48-high row node; the column node stays
            // open for the progress indicator and the effect.
            composerImpl.endNode();
            composerImpl.endNode();
            // The progress indicator sits below the path row inside the column, only while loading
            // is true.
            if (loading) {
                composerImpl.startReplaceGroup(1665469853);
                widgets.BasicViews.progress(null, 0L, composerImpl, 0, 3);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(1665511176);
                composerImpl.endReplaceGroup();
            }
            // size counts the caller's list, root included, not the copy.
            Integer size = list.size();
            // Reading the int state here subscribes the composition to it, so a changed stored
            // position recomposes and restarts the effect below.
            Integer itemPosition = lastItemPosition.getIntValue();
            boolean scrollChanged = composerImpl.changed(scroll);
            Object animator = composerImpl.rememberedValue();
            // The scroll animator is rebuilt only when the scroll state object changes; it
            // captures the position holder and the scroll state.
            if (scrollChanged || animator == empty) {
                animator = new ScrollAnimator(lastItemPosition, scroll).asLaunchedEffect();
                composerImpl.updateRememberedValue(animator);
            }
            // Keyed on list size and stored position, so the animation restarts when folders are
            // added or removed or when that position moves.
            ComposerUtils.launchedEffect(size, itemPosition, (kotlin.jvm.functions.Function2) animator, composerImpl);
            // Closes the outer column node opened at the start of the body.
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restart lambda repeats all arguments with the caller's original mask.
            scope.updateScope(new FolderListContent(list, selectedId, rootItem, pathItem, loading, changed));
        }
    }

    /** Folder path with the last folder selected and every item clickable. */
    public static final void FolderPath(List list, boolean loading, kotlin.jvm.functions.Function1 onClick,
            androidx.compose.runtime.Composer composer, int changed) {
        list.getClass();
        onClick.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-619714500);
        // list and onClick are compared every call, while 0x30 marks slot 1 static because this
        // function itself passes no loading value downstream.
        int dirty = changed | (composerImpl.changed(list) ? 4 : 2) | 0x30
                | (composerImpl.changedInstance(onClick) ? 256 : 128);
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x93) != 146)) {
            // The selection is the id of the last folder, so the list must not be empty; Kotlin's
            // last throws NoSuchElementException on an empty list.
            FolderPathRow(list, ((Folder) kotlin.collections.CollectionsKt.last(list)).getId(),
                    ComposableLambdaFactory.rememberComposableLambda(-1691432298, new pathitems.RootItemLambda(1, onClick),
                            composerImpl),
                    ComposableLambdaFactory.rememberComposableLambda(751717054, new pathlambdas.PathItemLambda(onClick, 18),
                            composerImpl),
                    true, composerImpl, dirty & 0xe | 0x6d80);
            // Keeps loading in line with the constant true passed to FolderPathRow, so the restart
            // lambda carries that value.
            loading = true;
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new app.colorpicker.SwitchComposeLambda(changed, 2, list, onClick, loading));
        }
    }

    /** Header row with an optional icon and a title, optionally bold and with a divider. */
    public static final void SectionHeader(ContentHolder icon, AnnotatedText title, float dividerWidth, boolean bold,
            androidx.compose.ui.Modifier modifier, androidx.compose.runtime.Composer composer, int changed, int defaults) {
        title.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1006990144);
        int iconDefault = defaults & 1;
        int dirty;
        ContentHolder iconValue;
        if (iconDefault != 0) {
            dirty = changed | 6;
            iconValue = icon;
        } else {
            iconValue = icon;
            // The icon slot is compared on every call without checking whether the caller already
            // filled it.
            dirty = (composerImpl.changed(icon) ? 4 : 2) | changed;
        }
        // title is compared by instance in slot 1: 32 changed, 16 unchanged.
        int flags = dirty | (composerImpl.changedInstance(title) ? 32 : 16);
        int dividerDefault = defaults & 4;
        if (dividerDefault != 0) {
            flags |= 0x180;
        } else if ((changed & 0x180) == 0) {
            flags |= composerImpl.changed(dividerWidth) ? 256 : 128;
        }
        int boldDefault = defaults & 8;
        if (boldDefault != 0) {
            flags |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            flags |= composerImpl.changed(bold) ? 2048 : 1024;
        }
        int modifierDefault = defaults & 0x10;
        androidx.compose.ui.Modifier modifierValue;
        if (modifierDefault != 0) {
            flags |= 0x6000;
            modifierValue = modifier;
        } else if ((changed & 0x6000) == 0) {
            modifierValue = modifier;
            flags |= composerImpl.changed(modifier) ? 16384 : 8192;
        } else {
            modifierValue = modifier;
        }
        boolean noDivider = false;
        // 0x2493 covers bit 0 and slots 0 to 4; the body is skipped only when all five read as
        // unchanged and nothing is forced.
        if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 0x2493) != 9362)) {
            androidx.compose.ui.text.font.FontWeight noWeight = null;
            if (iconDefault != 0) {
                iconValue = null;
            }
            if (dividerDefault != 0) {
                // A divider width of 0 means no divider.
                dividerWidth = 0.0F;
            }
            if (boldDefault != 0) {
                bold = false;
            }
            androidx.compose.ui.Modifier.Companion base = androidx.compose.ui.Modifier.Companion;
            if (modifierDefault != 0) {
                modifierValue = base;
            }
            androidx.compose.ui.Alignment.Vertical centerVertically = androidx.compose.ui.Alignment.Companion.getCenterVertically();
            // The caller's modifier is appended after the header's own padding, so the padding is
            // applied first.
            androidx.compose.ui.Modifier rowModifier = ComposeTheme.paddingSides(base, 0.0F, 0.0F, 4.0F, 0.0F, 11)
                    .then(modifierValue);
            MeasurePolicy rowPolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(ComposeTheme.START, centerVertically,
                    composerImpl, 48);
            int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap locals = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier rowMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl.useNode();
            }
            ComposerUtils.set(composerImpl, rowPolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composerImpl, locals, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composerImpl, hashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composerImpl);
            ComposerUtils.set(composerImpl, rowMaterialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            // Without an icon an empty group keeps the structure stable; with one, the icon is
            // drawn before the title.
            if (iconValue == null) {
                composerImpl.startReplaceGroup(-1112251110);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-1112251109);
                AvatarKt.AvatarImage(iconValue, null, null, null, null, composerImpl, 0, 30);
                composerImpl.endReplaceGroup();
            }
            // A null weight leaves the label's default font weight in place.
            androidx.compose.ui.text.font.FontWeight weight = bold ? androidx.compose.ui.text.font.FontWeight.Companion.getBold() : noWeight;
            // Float.compare puts NaN above every value, so a NaN width counts as a divider while
            // 0.0, -0.0 and negative widths do not.
            boolean hasDivider = Float.compare(dividerWidth, 0.0F) > 0 ? true : noDivider;
            // The label's first mask sets the instance-comparison bit 8 for its title slot and
            // shifts this function's title slot from bits 4 to 6 down into bits 1 to 3, matching
            // the changedInstance comparison used for title above.
            ComponentsKt.StyledLabel(title, 0L, null, 0L, null, weight, null, 0L, null, 0L, 0, false, 1, 0, null, null,
                    false,
                    ComposeTheme.paddingSides(androidx.compose.ui.ComposedModifierKt.composed(base, androidx.compose.ui.platform.InspectableValueKt.getNoInspectorInfo(),
                            new AlphaModifierLambda(dividerWidth, hasDivider)), 8.0F, 0.0F, 0.0F, 0.0F, 14),
                    composerImpl, 8 | flags >> 3 & 0xe, 3072, 253918);
            // Closes the row node opened for the header.
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restart lambda receives the resolved icon, divider width, weight flag and
            // modifier with the caller's masks.
            scope.updateScope(new ListItemLambda(iconValue, title, dividerWidth, bold, modifierValue, changed, defaults));
        }
    }
}
