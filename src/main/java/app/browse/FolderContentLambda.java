/*
 * Renders one of several composables for a single Folder, chosen by the stored variant when
 * Compose calls it with a composer and change flags. Every branch casts its arguments the same
 * way, then either emits its content or skips the group when the flag check allows the previous
 * output to stand. Variant 0 builds a vertically centered row node holding avatar, spacer and name
 * label. Variant 1 shows the badge image with a composed modifier, variant 2 only the name, and 3
 * or any other value the badge image with defaults.
 */
package app.browse;

import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.ComposeTheme;
import app.loading.DatePickerContent;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import kotlin.Unit;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderKt;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

public final class FolderContentLambda implements Function2 {
    // Selects which piece of the folder UI this lambda renders.
    public final int variant;
    /**
     * Folder whose image and display name every branch reads; it is dereferenced without a null
     * check.
     */
    public final Folder $parentFolder;

   public FolderContentLambda(Folder parent, int variant) {
      this.variant = variant;
      this.$parentFolder = parent;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      int variant = this.variant;
      Modifier.Companion modifierCompanion = Modifier.Companion;
      Unit unit = Unit.INSTANCE;
      Folder folder = this.$parentFolder;
      switch (variant) {
         case 0: {
            ComposerImpl composer = (ComposerImpl)p0;
            int changed = (Integer)p1;
            // Passes the low flag bit and whether the two low bits differ from 2; for example
            // changed 2 gives false. When the helper returns false, skipToGroupEnd keeps the
            // earlier output instead of emitting again.
            if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
               Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
               // Row policy with the theme's horizontal arrangement and center vertical alignment,
               // so avatar, spacer and label line up on one axis.
               MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(ComposeTheme.HORIZONTAL_ARRANGEMENT, verticalAlignment, composer, 48);
               int keyHash = Long.hashCode(composer.getCompoundKeyHash());
               androidx.compose.runtime.CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
               Modifier materialized = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
               // A node is created on first insertion and reused on recomposition; it must exist
               // before the setters below run, and endNode closes it only after the children are
               // emitted.
               composer.startReusableNode();
               if (composer.getInserting()) {
                  composer.createNode(ComposeUiNode.Companion.getConstructor());
               } else {
                  composer.useNode();
               }

               // Each setter applies the measure policy, composition locals, key hash and modifier
               // to the node opened above.
               ComposerUtils.set(composer, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
               ComposerUtils.set(composer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
               ComposerUtils.set(composer, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
               ComposerUtils.applyNodeAssertion(composer);
               ComposerUtils.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
               AvatarKt.AvatarImage(folder.getImage(), null, null, null, null, composer, 0, 30);
               ComponentsKt.WidthSpacer(8.0F, composer);
               // Same name label as variant 2 but with a different flag set, here 1 instead of 0
               // in that argument slot.
               ComponentsKt.StyledLabel(new AnnotatedText(folder.getNameForUi(), null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 1, 0, null, null, false, null, composer, 8, 3072, 516094);
               composer.endNode();
            } else {
               composer.skipToGroupEnd();
            }
            return unit;
         }
         case 1: {
            ComposerImpl composer = (ComposerImpl)p0;
            int changed = (Integer)p1;
            if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
               // The modifier is built lazily through composed, with a DatePickerContent factory
               // holding this folder and no inspector info.
               FolderKt.ImageWithBadge(folder, ComposedModifierKt.composed(modifierCompanion, androidx.compose.ui.platform.InspectableValueKt.getNoInspectorInfo(), new DatePickerContent(false, folder, 2)), composer, Folder.$stable, 0);
            } else {
               composer.skipToGroupEnd();
            }
            return unit;
         }
         case 2: {
            ComposerImpl composer = (ComposerImpl)p0;
            int changed = (Integer)p1;
            if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
               ComponentsKt.StyledLabel(new AnnotatedText(folder.getNameForUi(), null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286);
            } else {
               composer.skipToGroupEnd();
            }
            return unit;
         }
         case 3: {
            ComposerImpl composer = (ComposerImpl)p0;
            int changed = (Integer)p1;
            if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
               // Passes a null modifier with default mask 1, leaving the badge image to its own
               // default for that argument.
               FolderKt.ImageWithBadge(folder, null, composer, Folder.$stable, 1);
            } else {
               composer.skipToGroupEnd();
            }
            return unit;
         }
         // Any variant other than 0 to 3 renders exactly like variant 3.
         default: {
            ComposerImpl composer = (ComposerImpl)p0;
            int changed = (Integer)p1;
            if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
               FolderKt.ImageWithBadge(folder, null, composer, Folder.$stable, 1);
            } else {
               composer.skipToGroupEnd();
            }
            return unit;
         }
      }
   }
}
