/*
 * Draws the body of the copy or move dialog from a FileItem state; kind 0 uses the copy text and
 * any other kind the move text. IdleState lays out a padded column holding an explanatory label.
 * ResourceLoading shows a progress indicator with an optional message. ResourceError shows the
 * error's info row. Any other state emits an empty group. Each branch opens a replace group with a
 * distinct key, so a state change replaces the old content instead of reusing its slots, and the
 * scaffold's content padding applies to every branch.
 */
package app.actions6;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import composer.ComposerImpl;
import composer.Updaters;
import composeui.AlignmentConstants;
import composeui.ComposeFactory;
import composeui.Modifier;
import composeui.ModifierCompanion;
import factory.NodeFactory;
import kotlin.jvm.functions.Function4;
import layout.ColumnMeasurePolicy;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.ColumnKt;
import app.layout.compose.ComposeTheme;
import androidx.compose.ui.node.ComposeUiNode;
import outline.ComposeOutlines;
import androidx.compose.runtime.CompositionLocalMap;
import app.resource.FileItem;
import app.resource.IdleState;
import app.resource.ResourceError;
import app.resource.ResourceLoading;
import updaters.NodeUpdater;
import kotlin.Unit;

public final class FolderOperationContent implements Function4 {
    /**
     * 0 selects the copy text and its group keys; any other value selects the move set.
     */
    public final int kind;
    /**
     * State captured at construction; a new state needs a new instance of this lambda.
     */
    public final FileItem state;

    public FolderOperationContent(FileItem progressState, int kind) {
        this.kind = kind;
        this.state = progressState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        Unit unit = Unit.INSTANCE;
        // Node setters and constructor used when the IdleState column node is created or updated.
        NodeUpdater setModifier = ComposeUiNode.Companion.getSetModifier();
        NodeUpdater setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
        NodeUpdater setCompositionLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
        NodeUpdater setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
        NodeFactory nodeFactory = ComposeUiNode.Companion.getConstructor();
        FileItem fileItem = this.state;
        ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
        switch (kind) {
            case 0:
                {
                    PaddingValues scope = (PaddingValues) obj;
                    PaddingValues contentPadding = (PaddingValues) obj2;
                    ComposerImpl composer = (ComposerImpl) obj3;
                    int changed = ComposeOutlines.changedFlags((Integer) obj4, scope, contentPadding);
                    // When bits 4–5 hold no verdict for contentPadding, the composer is asked: 32
                    // if the padding differs from last time, 16 if it is equal.
                    if ((changed & 0x30) == 0) {
                        changed |= composer.changed(contentPadding) ? 32 : 16;
                    }
                    // 0x91 keeps bits 0, 4 and 7, and only 144 (bits 4 and 7 set, bit 0 clear)
                    // allows a skip. Example: 0x90 gives false; 0xA0, with the padding changed,
                    // masks to 0x80 and gives true.
                    boolean shouldCompose = (changed & 0x91) != 144;
                    if (composer.shouldExecute(changed & 1, shouldCompose)) {
                        // IdleState builds the column node by hand: start a reusable node, create
                        // or reuse it, then push the measure policy, locals, key hash and
                        // modifier.
                        if (fileItem instanceof IdleState) {
                            composer.startReplaceGroup(1828997953);
                            Modifier alignColumn = ComposeTheme.alignColumn(ComposeTheme.padding(modifierCompanion, contentPadding), 16.0F, 8.0F);
                            // Children stack from the top and align to the start edge.
                            ColumnMeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(ComposeTheme.TOP, AlignmentConstants.START, composer, 0);
                            // Hash of the composer's current compound key, written onto the node
                            // below.
                            int keyHash = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap localMap = composer.currentCompositionLocalMap();
                            Modifier modifier = ComposeFactory.materializeModifier(composer, alignColumn);
                            composer.startReusableNode();
                            // inserting is true on first composition, when the node does not exist
                            // yet; later passes reuse the existing node.
                            if (composer.inserting) {
                                composer.createNode(nodeFactory);
                            } else {
                                composer.useNode();
                            }
                            Updaters.set(composer, measurePolicy, setMeasurePolicy);
                            Updaters.set(composer, localMap, setCompositionLocals);
                            Updaters.set(composer, keyHash, setCompositeKeyHash);
                            Updaters.applyUpdates(composer);
                            Updaters.set(composer, modifier, setModifier);
                            // Label text from copy_items_to_folder_info.
                            ComponentsKt.StyledLabel(new AnnotatedText(R.string.copy_items_to_folder_info, new AnnotatedText[0], 0L, 252), 0L, null, 0L,
                                    null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0,
                                    524286);
                            // end(true) closes the node and end(false) the replace group. The
                            // nested order must be kept or the composer's groups go out of
                            // balance.
                            composer.end(true);
                            composer.end(false);
                        } else if (fileItem instanceof ResourceLoading) {
                            composer.startReplaceGroup(1829494821);
                            ResourceLoading resourceLoading = (ResourceLoading) fileItem;
                            int progress = resourceLoading.progress;
                            CharSequence message = resourceLoading.message;
                            // A null message passes null text, so only the progress value is
                            // shown. Otherwise the message is converted to a String for
                            // AnnotatedText.
                            ComponentsKt.ProgressInfo(progress, null, message != null ? new AnnotatedText(message.toString(), null, 0L, 0L, null, 254) : null,
                                    false, false, ComposeTheme.padding(modifierCompanion, contentPadding), composer, 512, 26);
                            composer.end(false);
                        } else if (fileItem instanceof ResourceError) {
                            composer.startReplaceGroup(1829829280);
                            // The error's info becomes the row content, padded like the other
                            // branches.
                            ComponentsKt.ItemRow(((ResourceError) fileItem).info, ComposeTheme.padding(modifierCompanion, contentPadding), null, composer, 8, 12);
                            composer.end(false);
                        } else {
                            // Other states still open and close a keyed group, which keeps the
                            // slot table in step when the state changes.
                            composer.startReplaceGroup(1830057037);
                            composer.end(false);
                        }
                    } else {
                        // Inputs unchanged and skipping allowed, so the earlier output stays.
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    PaddingValues scope = (PaddingValues) obj;
                    PaddingValues contentPadding = (PaddingValues) obj2;
                    ComposerImpl composer = (ComposerImpl) obj3;
                    int changed = ComposeOutlines.changedFlags((Integer) obj4, scope, contentPadding);
                    if ((changed & 0x30) == 0) {
                        // Same padding check as kind 0: 32 when contentPadding changed, 16 when
                        // equal.
                        changed |= composer.changed(contentPadding) ? 32 : 16;
                    }
                    boolean shouldCompose = (changed & 0x91) != 144;
                    // Same skip rule as kind 0: the call is skipped only when the mask under 0x91
                    // equals 144.
                    if (composer.shouldExecute(changed & 1, shouldCompose)) {
                        if (fileItem instanceof IdleState) {
                            // Same layout as kind 0 under different group keys, so copy and move
                            // content never share slots.
                            composer.startReplaceGroup(430885513);
                            Modifier alignColumn = ComposeTheme.alignColumn(ComposeTheme.padding(modifierCompanion, contentPadding), 16.0F, 8.0F);
                            ColumnMeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(ComposeTheme.TOP, AlignmentConstants.START, composer, 0);
                            int keyHash = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap localMap = composer.currentCompositionLocalMap();
                            Modifier modifier = ComposeFactory.materializeModifier(composer, alignColumn);
                            composer.startReusableNode();
                            if (composer.inserting) {
                                composer.createNode(nodeFactory);
                            } else {
                                composer.useNode();
                            }
                            Updaters.set(composer, measurePolicy, setMeasurePolicy);
                            Updaters.set(composer, localMap, setCompositionLocals);
                            Updaters.set(composer, keyHash, setCompositeKeyHash);
                            Updaters.applyUpdates(composer);
                            Updaters.set(composer, modifier, setModifier);
                            // Label text from move_items_to_folder_info.
                            ComponentsKt.StyledLabel(new AnnotatedText(R.string.move_items_to_folder_info, new AnnotatedText[0], 0L, 252), 0L, null, 0L,
                                    null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0,
                                    524286);
                            composer.end(true);
                            composer.end(false);
                        } else if (fileItem instanceof ResourceLoading) {
                            composer.startReplaceGroup(431382381);
                            ResourceLoading resourceLoading = (ResourceLoading) fileItem;
                            int progress = resourceLoading.progress;
                            CharSequence message = resourceLoading.message;
                            // A null message again leaves only the progress value.
                            ComponentsKt.ProgressInfo(progress, null, message != null ? new AnnotatedText(message.toString(), null, 0L, 0L, null, 254) : null,
                                    false, false, ComposeTheme.padding(modifierCompanion, contentPadding), composer, 512, 26);
                            composer.end(false);
                        } else if (fileItem instanceof ResourceError) {
                            composer.startReplaceGroup(431716840);
                            // The error info row uses the same padding as the other states.
                            ComponentsKt.ItemRow(((ResourceError) fileItem).info, ComposeTheme.padding(modifierCompanion, contentPadding), null, composer, 8, 12);
                            composer.end(false);
                        } else {
                            // Empty keyed group for any state not matched above.
                            composer.startReplaceGroup(431944597);
                            composer.end(false);
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
