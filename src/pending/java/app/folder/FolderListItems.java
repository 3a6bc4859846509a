/*
 * Renders one item of a lazy folder list for ChooseFolderFragment. It takes the Folder at the
 * given index and draws it inside a column layout node with the theme background and item
 * animation. The folder's hierarchy, found by uuid in the other list, is flattened to give
 * FolderRow its last index; if none is found, the folder stands alone. Kind 0 adds trailing
 * content from FolderItemContent using view-model flags, while kind 1 adds a parent folder, a
 * selected mark and a clickable switch read from a composition local. Clicks go through remembered
 * FolderResultAction objects that select the folder, and each item ends with either a divider or a
 * spacer.
 */
package app.folder;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderHierarchy;
import com.dradenia.android.library.dbData.domain.model.FolderHierarchyKt;
import com.dradenia.android.library.dbData.domain.model.UiListStyle;

import java.util.ArrayList;
import java.util.List;

import app.browse.FolderViewsKt;
import app.locus.core.AppHelpers;
import theme.ColorScheme;
import theme.ThemeSelector;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.values.Pair2;
import app.values.Unit2;
import compose.factory.NodeFactory;
import compose.foundation.ModifierExtensions;
import compose.graphics.OutlineShape;
import compose.graphics.ShapeDefaults;
import compose.insets.EdgeSpacing;
import compose.layout.ColumnPolicies;
import compose.layout.LayoutDefaults;
import compose.layout.LayoutPolicy;
import compose.lazy.ListItemContent;
import compose.node.NodeFactories;
import compose.node.NodeSetters;
import compose.runtime.ComposerSlots;
import compose.runtime.EmptySlot;
import compose.runtime.NodeUpdater;
import compose.runtime.UiComposer;
import compose.runtime.UiComposerImpl;
import compose.runtime.lambda.LambdaFactory;
import compose.runtime.lambda.LocalValuesMap;
import compose.runtime.lambda.UiLambda;
import compose.ui.HorizontalAlignments;
import androidx.compose.ui.ComposedModifierKt;
import compose.ui.ModifierRoot;
import compose.ui.UiModifier;
import compose.updater.NodeSetter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

// kind 0 lists the entries of "folders" and looks them up in "hierarchyFolders",
// kind 1 swaps the roles of both lists
public final class FolderListItems implements Function4 {
    /**
     * Only 0 or 1, fixed by which constructor builds the object.
     */
    public final int kind;
    public final List hierarchyFolders;
    public final List folders;
    /**
     * Compared with each folder's id to mark the selected row.
     */
    public final long $selectedId;
    public final ChooseFolderFragment host;
    /**
     * Used only for its size, to choose between the divider and the spacer. It need not be the
     * list that is indexed.
     */
    public final List allFolders;

    /**
     * Kind 1 constructor: the first list becomes hierarchyFolders and is the indexed one. The long
     * comes before the host, which separates this overload from the other.
     */
    public FolderListItems(ArrayList list, List list2, long j, ChooseFolderFragment chooseFolderFragment, ArrayList list3) {
        this.kind = 1;
        this.hierarchyFolders = list;
        this.folders = list2;
        this.$selectedId = j;
        this.host = chooseFolderFragment;
        this.allFolders = list3;
    }

    /**
     * Kind 0 constructor: the first list becomes folders and is the indexed one. Here the long
     * follows the host.
     */
    public FolderListItems(List list, List list2, ChooseFolderFragment chooseFolderFragment, long j, List list3) {
        this.kind = 0;
        this.folders = list;
        this.hierarchyFolders = list2;
        this.host = chooseFolderFragment;
        this.$selectedId = j;
        this.allFolders = list3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int kind = this.kind;
        EmptySlot empty = ComposerSlots.EMPTY;
        NodeSetter setModifier = NodeSetters.SET_MODIFIER;
        NodeSetter setKeyHash = NodeSetters.SET_KEY_HASH;
        NodeSetter setLocals = NodeSetters.SET_LOCALS;
        NodeSetter setPolicy = NodeSetters.SET_POLICY;
        NodeFactory nodeFactory = NodeFactories.LAYOUT_NODE;
        OutlineShape rectangleShape = ShapeDefaults.RECTANGLE;
        // Both branches read these two locals. Which list is indexed and which is searched depends
        // on kind.
        List hierarchyFolders = this.hierarchyFolders;
        List folders = this.folders;
        switch (kind) {
            case 0:
                {
                    ListItemContent itemScope = (ListItemContent) obj;
                    int intValue = ((Number) obj2).intValue();
                    UiComposer composer = (UiComposer) obj3;
                    int intValue2 = ((Number) obj4).intValue();
                    int flags;
                    // If the caller left the scope bits (6) at zero, the composer compares the
                    // item scope and adds 4 when it changed or 2 when it did not. The index gets
                    // the same treatment in bits 0x30, using 32 or 16.
                    if ((intValue2 & 6) == 0) {
                        flags = intValue2 | (((UiComposerImpl) composer).changed(itemScope) ? 4 : 2);
                    } else {
                        flags = intValue2;
                    }
                    if ((intValue2 & 0x30) == 0) {
                        flags |= ((UiComposerImpl) composer).changed(intValue) ? 32 : 16;
                    }
                    // 146 is 2|16|128. For example, incoming flags of 128 with neither scope nor
                    // index changed give 146, so shouldRun is false and the item may be skipped. A
                    // changed index gives 162 instead, and 162 & 0x93 is 130, so the item is
                    // redrawn.
                    boolean shouldRun = (flags & 0x93) != 146;
                    UiComposerImpl composerImpl = (UiComposerImpl) composer;
                    if (composerImpl.shouldExecute(flags & 1, shouldRun)) {
                        // Precondition: the lazy list's item count must fit folders, since get
                        // throws for an index outside it.
                        Object item = folders.get(intValue);
                        composerImpl.startReplaceGroup(-1769070815);
                        // This inner group covers only the theme read; the resulting background
                        // colour feeds the item modifier.
                        composerImpl.startReplaceGroup(962902064);
                        long background = ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background;
                        composerImpl.endGroup(false);
                        ModifierRoot modifierRoot = ModifierRoot.INSTANCE;
                        // The item scope's animateItem decorates the background modifier, and the
                        // result is materialized for the node below.
                        UiModifier itemModifier = ListItemContent.animateItem(itemScope, ModifierExtensions.background(modifierRoot, background, rectangleShape));
                        LayoutPolicy layoutPolicy = ColumnPolicies.create(LayoutDefaults.TOP, HorizontalAlignments.START, composerImpl, 0);
                        int hashCode = Long.hashCode(composerImpl.compositeKeyHash);
                        LocalValuesMap currentLocals = composerImpl.currentLocals();
                        UiModifier materialized = ComposedModifierKt.materializeModifier(composerImpl, itemModifier);
                        composerImpl.startReusableNode();
                        // A new layout node is created only while the composer is inserting;
                        // otherwise the node already at this position is reused. The five updates
                        // that follow apply to whichever node is current.
                        if (composerImpl.inserting) {
                            composerImpl.createNode(nodeFactory);
                        } else {
                            composerImpl.useNode();
                        }
                        NodeUpdater.set(composerImpl, layoutPolicy, setPolicy);
                        NodeUpdater.set(composerImpl, currentLocals, setLocals);
                        NodeUpdater.set(composerImpl, hashCode, setKeyHash);
                        NodeUpdater.applyDeferred(composerImpl);
                        NodeUpdater.set(composerImpl, materialized, setModifier);
                        Folder folder = (Folder) item;
                        composerImpl.startReplaceGroup(-1728308789);
                        // If the folder has no hierarchy in hierarchyFolders, or flattening yields
                        // null, a singleton list stands in. Example: a hierarchy that flattens to
                        // 4 entries gives lastIndex 3, while the fallback gives 0.
                        FolderHierarchy folderHierarchy = FolderHierarchyKt.getFolder(hierarchyFolders, folder.getUuid());
                        List asListFlat;
                        if (folderHierarchy == null || (asListFlat = FolderHierarchyKt.asListFlat(folderHierarchy)) == null) {
                            asListFlat = AppHelpers.singletonList(folder);
                        }
                        ChooseFolderFragment chooseFolderFragment = this.host;
                        // The first value of the pair is read as enabled and the second as active.
                        // FolderItemContent takes them in the opposite order, active then enabled.
                        Pair2 folderFlags = chooseFolderFragment.createViewModel().getFolderFlags(folder.getId());
                        boolean isEnabled = (Boolean) folderFlags.getFirst();
                        boolean isActive = (Boolean) folderFlags.getSecond();
                        UiListStyle style = UiListStyle.FULL;
                        int lastIndex = asListFlat.size() - 1;
                        // A non-short-circuit OR makes both checks run each time. The select
                        // action is rebuilt when either the host or the folder changes.
                        boolean changedInstance = composerImpl.changedInstance(chooseFolderFragment) | composerImpl.changedInstance(folder);
                        Object rememberedValue = composerImpl.rememberedValue();
                        if (changedInstance || rememberedValue == empty) {
                            rememberedValue = new FolderResultAction(chooseFolderFragment, folder, 0);
                            composerImpl.updateRememberedValue(rememberedValue);
                        }
                        UiModifier clickableModifier = ModifierExtensions.clickable(modifierRoot, false, null, (Function0) rememberedValue, 15);
                        // FolderItemContent draws the trailing badge and button with the selected
                        // id, the flags and the host. The click modifier carries the remembered
                        // select action.
                        FolderViewsKt.FolderRow(folder, null, lastIndex, 0, 0, style,
                                LambdaFactory.create(1246759284, new FolderItemContent(this.$selectedId, folder, isActive, isEnabled, chooseFolderFragment), composerImpl),
                                4.0F, null, clickableModifier, composerImpl, Folder.$stable | 0xc30000, 602);
                        composerImpl.endGroup(false);
                        // The cutoff is the last index of allFolders, not of folders. The divider
                        // is indented 72 at the start and 16 at the end.
                        if (intValue < AppHelpers.lastIndex(this.allFolders)) {
                            composerImpl.startReplaceGroup(-922359141);
                            ComponentsKt.Divider(LayoutDefaults.padding(modifierRoot, 72.0F, 0.0F, 16.0F, 0.0F, 10), 0L, composerImpl, 0, 2);
                            composerImpl.endGroup(false);
                        } else {
                            composerImpl.startReplaceGroup(-922205102);
                            ComponentsKt.ItemSpacer(EdgeSpacing.DEFAULT, composerImpl);
                            composerImpl.endGroup(false);
                        }
                        // endGroup(true) closes the reusable node, and endGroup(false) then closes
                        // the outer replace group opened at the top. Every start above must stay
                        // paired with an end in this order.
                        composerImpl.endGroup(true);
                        composerImpl.endGroup(false);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return Unit2.INSTANCE;
                }
            default:
                {
                    ListItemContent itemScope2 = (ListItemContent) obj;
                    int intValue3 = ((Number) obj2).intValue();
                    UiComposer composer2 = (UiComposer) obj3;
                    int intValue4 = ((Number) obj4).intValue();
                    int flags2;
                    if ((intValue4 & 6) == 0) {
                        flags2 = intValue4 | (((UiComposerImpl) composer2).changed(itemScope2) ? 4 : 2);
                    } else {
                        flags2 = intValue4;
                    }
                    if ((intValue4 & 0x30) == 0) {
                        flags2 |= ((UiComposerImpl) composer2).changed(intValue3) ? 32 : 16;
                    }
                    boolean shouldRun2 = (flags2 & 0x93) != 146;
                    int i = flags2 & 1;
                    UiComposerImpl composerImpl2 = (UiComposerImpl) composer2;
                    if (composerImpl2.shouldExecute(i, shouldRun2)) {
                        // This branch mirrors kind 0: it indexes hierarchyFolders and searches
                        // folders, so the bounds precondition now applies to hierarchyFolders.
                        Object item2 = hierarchyFolders.get(intValue3);
                        composerImpl2.startReplaceGroup(-1769070815);
                        composerImpl2.startReplaceGroup(962902064);
                        long background2 = ((ColorScheme) composerImpl2.consume(ThemeSelector.primaryStyle)).background;
                        composerImpl2.endGroup(false);
                        ModifierRoot modifierRoot2 = ModifierRoot.INSTANCE;
                        UiModifier itemModifier2 = ListItemContent.animateItem(itemScope2, ModifierExtensions.background(modifierRoot2, background2, rectangleShape));
                        LayoutPolicy layoutPolicy2 = ColumnPolicies.create(LayoutDefaults.TOP, HorizontalAlignments.START, composerImpl2, 0);
                        int hashCode2 = Long.hashCode(composerImpl2.compositeKeyHash);
                        LocalValuesMap currentLocals2 = composerImpl2.currentLocals();
                        UiModifier materialized2 = ComposedModifierKt.materializeModifier(composerImpl2, itemModifier2);
                        composerImpl2.startReusableNode();
                        if (composerImpl2.inserting) {
                            composerImpl2.createNode(nodeFactory);
                        } else {
                            composerImpl2.useNode();
                        }
                        NodeUpdater.set(composerImpl2, layoutPolicy2, setPolicy);
                        NodeUpdater.set(composerImpl2, currentLocals2, setLocals);
                        NodeUpdater.set(composerImpl2, hashCode2, setKeyHash);
                        NodeUpdater.applyDeferred(composerImpl2);
                        NodeUpdater.set(composerImpl2, materialized2, setModifier);
                        Folder folder3 = (Folder) item2;
                        composerImpl2.startReplaceGroup(-1365961636);
                        FolderHierarchy folderHierarchy2 = FolderHierarchyKt.getFolder(folders, folder3.getUuid());
                        List asListFlat2;
                        if (folderHierarchy2 == null || (asListFlat2 = FolderHierarchyKt.asListFlat(folderHierarchy2)) == null) {
                            asListFlat2 = AppHelpers.singletonList(folder3);
                        }
                        // A null parent id, or a parent id not found in folders, passes null as
                        // the parent to FolderRow.
                        Long parentId = folder3.getParentId();
                        Folder parentFolder;
                        if (parentId != null) {
                            FolderHierarchy parentHierarchy = FolderHierarchyKt.getFolder(folders, parentId.longValue());
                            parentFolder = parentHierarchy != null ? parentHierarchy.getFolder() : null;
                        } else {
                            parentFolder = null;
                        }
                        int lastIndex2 = asListFlat2.size() - 1;
                        UiListStyle style2 = UiListStyle.FULL;
                        // Only the selected folder receives the shared selectedMark lambda; every
                        // other folder passes null.
                        UiLambda selectedMark = this.$selectedId == folder3.getId() ? ChooseFolderComposables.selectedMark : null;
                        // Clickability here comes from the localClickable composition value,
                        // whereas kind 0 reads flags from the view model.
                        boolean clickEnabled = (Boolean) composerImpl2.consume(AvatarKt.localClickable);
                        ChooseFolderFragment chooseFolderFragment2 = this.host;
                        boolean changedInstance2 = composerImpl2.changedInstance(chooseFolderFragment2) | composerImpl2.changedInstance(folder3);
                        Object rememberedValue2 = composerImpl2.rememberedValue();
                        if (changedInstance2 || rememberedValue2 == empty) {
                            // Kind 2 takes FolderResultAction's default branch, which selects the
                            // folder just as kind 0 does.
                            rememberedValue2 = new FolderResultAction(chooseFolderFragment2, folder3, 2);
                            composerImpl2.updateRememberedValue(rememberedValue2);
                        }
                        UiModifier clickableModifier2 = ModifierExtensions.clickable(modifierRoot2, clickEnabled, null, (Function0) rememberedValue2, 14);
                        int stable = Folder.$stable;
                        FolderViewsKt.FolderRow(folder3, parentFolder, lastIndex2, 0, 0, style2, selectedMark, 0.0F, null, clickableModifier2, composerImpl2, 0x30000 | stable | stable << 3,
                                856);
                        composerImpl2.endGroup(false);
                        // Example: an allFolders with 5 entries gives a limit of 4, so indices 0
                        // to 3 get the indented divider and index 4 gets the default spacer. An
                        // empty allFolders gives -1, so every index gets a spacer.
                        if (intValue3 < this.allFolders.size() - 1) {
                            composerImpl2.startReplaceGroup(-922359141);
                            ComponentsKt.Divider(LayoutDefaults.padding(modifierRoot2, 72.0F, 0.0F, 16.0F, 0.0F, 10), 0L, composerImpl2, 0, 2);
                            composerImpl2.endGroup(false);
                        } else {
                            composerImpl2.startReplaceGroup(-922205102);
                            ComponentsKt.ItemSpacer(EdgeSpacing.DEFAULT, composerImpl2);
                            composerImpl2.endGroup(false);
                        }
                        composerImpl2.endGroup(true);
                        composerImpl2.endGroup(false);
                    } else {
                        composerImpl2.skipToGroupEnd();
                    }
                    return Unit2.INSTANCE;
                }
        }
    }
}
