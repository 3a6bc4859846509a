package app.colorpicker;

import app.layout.compose.LayoutHelpers;
import app.content.FragmentStateLambda;
import app.statelambdas.StateLambda;
import app.cache3.SearchResultViews;
import app.ui8.InputField;
import app.gc.GcGeocacheHelper;
import util.uuid.UniqueId;
import geo.model.SheetHeader;
import geo.model.SheetItem;
import w3.AlignmentConstants;

/**
 * Variants of {@link SwitchComposeLambda} that no site in the program builds (only variants 2 and 3
 * are built, by FolderViewsKt and StoreItemHelper): the colour picker's toggle group (0), the
 * actions menu row (1), search-result and LoSearch sheet rows (4-6), the geocache toggle group (7)
 * and the input-field render (default). The classes several of them name (FragmentStateLambda,
 * app.statelambdas.StateLambda, SearchResultViews, UniqueId, SheetHeader/SheetItem,
 * GcGeocacheHelper, app.ui8.InputField, LayoutHelpers, w3.AlignmentConstants) are declared nowhere.
 * Moved here unchanged; this file stays out of the build.
 */
final class SwitchComposeLambdaUnresolved {
    public final int variant = 0;

    public final Object invoke(Object composerObject, Object flagsObject) {
        switch (variant) {
            case 0: {
                ColorPickerFragment fragment = (ColorPickerFragment) first;
                State state = (State) second;
                Composer composer = (Composer) composerObject;
                int changed = (Integer) flagsObject;
                // When the low two bits equal 2, the caller reports no change and shouldExecute
                // may skip. For example, changed = 2 skips, while 0 or 3 renders.
                boolean shouldRender = (changed & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, shouldRender)) {
                    // flag is passed inverted to ShowToggleGroup. The three lambda keys must stay
                    // fixed so recomposition reuses the same slots.
                    ComponentsKt.ShowToggleGroup(
                            ComposableLambdaFactory.rememberComposableLambda(-1437795883, new FragmentStateLambda(26, fragment, state), composerImpl),
                            ComposableLambdaFactory.rememberComposableLambda(1856115542, new ComposeLambda(fragment, 13), composerImpl),
                            ComposableLambdaFactory.rememberComposableLambda(855059671, new StateLambda(4, state), composerImpl),
                            Orientation.HORIZONTAL, !flag, null, composerImpl, 3510, 32);
                } else {
                    // Skipping still has to consume this lambda's slots so the surrounding groups
                    // stay aligned.
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                ActionItem currentAction = (ActionItem) first;
                ActionsMenuFragment menuFragment = (ActionsMenuFragment) second;
                Composer composer = (Composer) composerObject;
                int changed = (Integer) flagsObject;
                boolean shouldRender = (changed & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, shouldRender)) {
                    // The row node is set up in a fixed order: create or reuse the node, then set
                    // the measure policy, locals and key hash, then prepareNode, then the
                    // modifier.
                    MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(LayoutHelpers.rowArrangement, AlignmentConstants.rowAlignment, composerImpl, 48);
                    int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                    CompositionLocalMap locals = composerImpl.getCurrentCompositionLocalMap();
                    Modifier modifier = ComposedModifierKt.materializeModifier(composerImpl, modifierCompanion);
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(nodeConstructor);
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerUtils.set(composerImpl, rowPolicy, setMeasurePolicy);
                    ComposerUtils.set(composerImpl, locals, setLocals);
                    ComposerUtils.set(composerImpl, hashCode, setCompositeKeyHash);
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, modifier, setModifier);
                    // Both branches open a replace group with its own key, even the empty one, so
                    // toggling flag swaps groups instead of misaligning later slots.
                    if (flag) {
                        composerImpl.startReplaceGroup(1769706151);
                        AvatarKt.OkBadge(composerImpl, 0);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1769765733);
                        composerImpl.endReplaceGroup();
                    }
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_info_outline, 6, null);
                    AnnotatedText annotatedText = new AnnotatedText(R.string.more_info, new AnnotatedText[0], 0L, 252);
                    // The info action is rebuilt only when the action or fragment instance changes
                    // or the slot is still empty. Otherwise MoreMenu receives the same callback
                    // object.
                    boolean infoChanged = composerImpl.changedInstance(currentAction) | composerImpl.changedInstance(menuFragment);
                    Object infoAction = composerImpl.rememberedValue();
                    Object composerEmpty = Composer.Companion.getEmpty();
                    if (infoChanged || infoAction == composerEmpty) {
                        infoAction = new MenuFunctionAction(currentAction, menuFragment, 1);
                        composerImpl.updateRememberedValue(infoAction);
                    }
                    OptionalItem optionalItem = new OptionalItem(resourceImage, null, annotatedText, false, false, (Function0) infoAction, 26);
                    // The second menu item depends on flag. When false it offers adding to the map
                    // screen (PrefFunctionsAction with 0), when true removing from it (with 1).
                    // The info item always comes first.
                    OptionalItem toggleItem;
                    if (!flag) {
                        ResourceImage addImage = MiscUtilsKt.startGroupAndCreateImage(composerImpl, 1770300638, R.drawable.ic_add, null, 6);
                        AnnotatedText addText = new AnnotatedText(R.string.menu_functions_add_to_map_screen, new AnnotatedText[0], 0L, 252);
                        boolean actionChanged = composerImpl.changedInstance(currentAction);
                        Object addAction = composerImpl.rememberedValue();
                        if (actionChanged || addAction == composerEmpty) {
                            addAction = new PrefFunctionsAction(currentAction, 0);
                            composerImpl.updateRememberedValue(addAction);
                        }
                        toggleItem = new OptionalItem(addImage, null, addText, false, false, (Function0) addAction, 26);
                        composerImpl.endReplaceGroup();
                    } else {
                        ResourceImage deleteImage = MiscUtilsKt.startGroupAndCreateImage(composerImpl, 1770758291, R.drawable.ic_delete, null, 6);
                        AnnotatedText removeText = new AnnotatedText(R.string.menu_functions_remove_from_map_screen, new AnnotatedText[0], 0L, 252);
                        boolean actionChanged = composerImpl.changedInstance(currentAction);
                        Object removeAction = composerImpl.rememberedValue();
                        if (actionChanged || removeAction == composerEmpty) {
                            removeAction = new PrefFunctionsAction(currentAction, 1);
                            composerImpl.updateRememberedValue(removeAction);
                        }
                        toggleItem = new OptionalItem(deleteImage, null, removeText, false, false, (Function0) removeAction, 26);
                        composerImpl.endReplaceGroup();
                    }
                    ComponentsKt.MoreMenu(null, null, null, CollectionsKt.listOf(new OptionalItem[]{optionalItem, toggleItem}), false, null, null, composerImpl, 4096, 247);
                    // Closes the row node opened by startReusableNode.
                    composerImpl.endNode();
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                UniqueId id = (UniqueId) first;
                Function1 onResultClick = (Function1) second;
                Composer composer = (Composer) composerObject;
                SearchResultViews.resultRow(id, flag, onResultClick, composer, ComposerUtils.updateChangedFlags(1));
                return unit;
            }
            case 5: {
                LoSearchAboveMapView loSearchAboveMapView = (LoSearchAboveMapView) first;
                SheetHeader geocachePreview = (SheetHeader) second;
                Composer composer = (Composer) composerObject;
                loSearchAboveMapView.renderSheetHeader(geocachePreview, flag, composer, ComposerUtils.updateChangedFlags(1));
                return unit;
            }
            case 6: {
                LoSearchAboveMapView loSearchAboveMapView = (LoSearchAboveMapView) first;
                SheetItem preview = (SheetItem) second;
                Composer composer = (Composer) composerObject;
                loSearchAboveMapView.renderSheetItem(preview, flag, composer, ComposerUtils.updateChangedFlags(1));
                return unit;
            }
            case 7: {
                GcGeocacheHelper gcGeocacheHelper = (GcGeocacheHelper) first;
                State geocacheFlow = (State) second;
                Composer composer = (Composer) composerObject;
                int changed = (Integer) flagsObject;
                boolean shouldRender = (changed & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, 1 & changed, shouldRender)) {
                    ComposableLambda content;
                    // When flag is false, ShowToggleGroup gets null content, so only the
                    // DispatchLambda slot is filled.
                    if (flag) {
                        composerImpl.startReplaceGroup(482196846);
                        content = ComposableLambdaFactory.rememberComposableLambda(-1193533194, new ComposeContentLambda(27, gcGeocacheHelper, geocacheFlow), composerImpl);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(482565218);
                        composerImpl.endReplaceGroup();
                        content = null;
                    }
                    ComponentsKt.ShowToggleGroup(content, ComposableLambdaFactory.rememberComposableLambda(-21767984, new DispatchLambda(gcGeocacheHelper, 21), composerImpl), null, null, false, null, composerImpl, 48, 60);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                InputField field = (InputField) first;
                Modifier modifier = (Modifier) second;
                Composer composer = (Composer) composerObject;
                // Unlike the other delegating cases, this one passes changedFlags(385).
                field.render(flag, modifier, composer, ComposerUtils.updateChangedFlags(385));
                return unit;
            }
        }
    }
}
