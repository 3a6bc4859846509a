/*
 * Draws one list row for a coordinate format inside a Compose composition. Unless the call is
 * skipped, it builds a Row layout node by hand and then adds optional children. An OkBadge and a
 * 12-unit spacer are added when the row is the current one. A divider and a delete icon button are
 * added when the state reports the entry as removable. The button's click handler is a
 * RequestResultAction of kind 0, kept in the composer's remembered slot and rebuilt only when the
 * fragment or the format instance changes.
 */
package app.crs3;

import runtime.ComposerUtils;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import app.context.ResourceUtils;

import app.locus.ui.CoordinateFormat;
import app.locus.ui.SystemInfo;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.Modifier;

public final class ItemRowContent implements kotlin.jvm.functions.Function2 {
    public final boolean $isCurrent;
    public final SystemInfo $state;
    public final CoordinateSystemChooserFragment $fragment;
    public final CoordinateFormat $item;

    public ItemRowContent(boolean z, SystemInfo systemInfo, CoordinateSystemChooserFragment coordinateSystemChooserFragment, CoordinateFormat coordinateFormat) {
        this.$isCurrent = z;
        this.$state = systemInfo;
        this.$fragment = coordinateSystemChooserFragment;
        this.$item = coordinateFormat;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerImpl composer = (ComposerImpl) (androidx.compose.runtime.Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Uses the same skip test as the plain label content. With changed equal to 2, nothing
        // below runs and the previously composed row is kept.
        if (!ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
            composer.skipToGroupEnd();
        } else {
            androidx.compose.ui.Alignment.Vertical alignment = androidx.compose.ui.Alignment.Companion.getCenterVertically();
            // Children are placed from the start edge and centred vertically within the row.
            MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), alignment, composer, 48);
            // The long compound key hash is narrowed to an int here, before it is stored on the
            // node below.
            int hashCode = Long.hashCode(composer.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier modifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, androidx.compose.ui.Modifier.Companion);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            // Must stay paired with the endNode at the end of this branch. Everything emitted in
            // between becomes a child of this row.
            composer.startReusableNode();
            // On first insertion a new node is built from the ComposeUiNode constructor. On
            // recomposition the existing node is reused.
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            // These property writes target the node just created or reused, so they have to stay
            // between node start and endNode.
            ComposerUtils.set(composer, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composer, locals, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composer, Integer.valueOf(hashCode), androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composer);
            ComposerUtils.set(composer, modifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            // Each branch opens a replace group with its own key, so Compose keeps the current-row
            // and other-row contents apart across recompositions.
            if (this.$isCurrent) {
                composer.startReplaceGroup(1692198914);
                AvatarKt.OkBadge(composer, 0);
                ComponentsKt.WidthSpacer(12.0F, composer);
                composer.endReplaceGroup();
            } else {
                // This empty group keeps the group structure matching the other branch when no
                // badge is shown.
                composer.startReplaceGroup(1692385348);
                composer.endReplaceGroup();
            }
            // getRemovable alone decides whether the divider and delete button appear. Entries
            // that are not removable get another empty group.
            if (this.$state.getRemovable()) {
                composer.startReplaceGroup(1692486222);
                ComponentsKt.Divider(null, 0L, composer, 0, 3);
                ResourceImage resourceImage = new ResourceImage(R.drawable.ic_delete, 6, null);
                String removeLabel = ResourceUtils.getStringRes(R.string.remove);
                // The non-short-circuit | makes both changedInstance calls run every time, so each
                // records its input even when the first already reports a change.
                boolean invalid = composer.changedInstance(this.$fragment) | composer.changedInstance(this.$item);
                Object remembered = composer.rememberedValue();
                // The action is rebuilt on first composition, when the slot still holds Empty, or
                // when either instance changed. Otherwise the stored one is reused, so iconButton
                // receives the same object.
                if (invalid || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                    // Kind 0 selects the removal path of RequestResultAction for this item.
                    remembered = new RequestResultAction(this.$fragment, this.$item, 0);
                    composer.updateRememberedValue(remembered);
                }
                ComponentsKt.iconButton(resourceImage, null, removeLabel, false, null, null, (kotlin.jvm.functions.Function0) remembered, composer, 0, 58);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1693491428);
                composer.endReplaceGroup();
            }
            // Closes the row node opened by startReusableNode.
            composer.endNode();
        }
        return Unit.INSTANCE;
    }
}
