/*
 * Draws a summary row as a Compose row node: an optional folder avatar, name and bullet separator,
 * then a header showing the folder count and, when both are non-negative, a header with point and
 * track counts. The row node is created or reused, configured, filled with children and closed in
 * that order. The counts label builder is remembered across recompositions and rebuilt only when
 * either count changes.
 */
package app.browse;

import app.dialog.MiscUtilsKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.ComposeTheme;
import androidx.compose.foundation.layout.LayoutWeightElement;
import app.library.CountLabelContent;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import kotlin.Unit;
import com.dradenia.android.library.dbData.domain.model.Folder;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import weltatra.android.locus.R;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

public final class FolderRowLambda implements Function2 {
    public final Folder $folderInfo;
    public final int $folderCount;
    public final int $pointCount;
    public final int $trackCount;

   public FolderRowLambda(Folder folder, int folderCount, int pointCount, int trackCount) {
      this.$folderInfo = folder;
      this.$folderCount = folderCount;
      this.$pointCount = pointCount;
      this.$trackCount = trackCount;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      ComposerImpl composer = (ComposerImpl)composerArg;
      int changed = (Integer)changedArg;
      // Two low flag bits equal to 2 is the only value that lets the helper allow skipping.
      boolean shouldRender = (changed & 3) != 2;
      if (ComposerUtils.shouldExecute(composer, changed & 1, shouldRender)) {
         Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
         MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(ComposeTheme.HORIZONTAL_ARRANGEMENT, verticalAlignment, composer, 48);
         int keyHash = Long.hashCode(composer.getCompoundKeyHash());
         androidx.compose.runtime.CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
         Modifier.Companion modifierCompanion = Modifier.Companion;
         Modifier materialized = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
         // Create on first insertion, otherwise reuse the existing node; setters below need the
         // node opened first.
         composer.startReusableNode();
         if (composer.getInserting()) {
            composer.createNode(ComposeUiNode.Companion.getConstructor());
         } else {
            composer.useNode();
         }

         ComposerUtils.set(composer, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
         ComposerUtils.set(composer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
         ComposerUtils.set(composer, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
         ComposerUtils.applyNodeAssertion(composer);
         ComposerUtils.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
         Folder folder = this.$folderInfo;
         // A null folder drops the avatar, name and bullet but still shows the count headers.
         if (folder != null) {
            composer.startReplaceGroup(1810283254);
            AvatarKt.AvatarImage(folder.getImage(), null, null, null, null, composer, 0, 30);
            ComponentsKt.WidthSpacer(8.0F, composer);
            ComponentsKt.StyledLabel(new AnnotatedText(folder.getNameForUi(), null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 1, 0, null, null, false, null, composer, 8, 3072, 516094);
            // Bullet separator between the folder name and the count headers, given extra padding
            // through the theme helper.
            ComponentsKt.StyledLabel(new AnnotatedText("\u2022", null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, ComposeTheme.padding(modifierCompanion, 8.0F, 0.0F, 2), composer, 8, 100663296, 262142);
            composer.endReplaceGroup();
         } else {
            // Empty group under its own key keeps the group structure different from the folder
            // branch, so switching between them replaces rather than mixes slots.
            composer.startReplaceGroup(1810787779);
            composer.endReplaceGroup();
         }

         ResourceImage folderIcon = new ResourceImage(R.drawable.ic_folder_down, 6, null);
         AnnotatedText folderCountText = new AnnotatedText(String.valueOf(this.$folderCount), null, 0L, 0L, null, 254);
         float weight = 1.0F;
         // Weight is the constant 1, so this guard passes and the clamp below yields 1 too; each
         // header then takes an equal share of the row.
         if (!(1.0F > 0.0)) {
            throw new IllegalArgumentException("invalid weight; must be greater than zero");
         }

         FolderViewsKt.SectionHeader(folderIcon, folderCountText, 0.0F, false, new LayoutWeightElement(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true), composer, 64, 12);
         int pointCount = this.$pointCount;
         int trackCount;
         // Both counts must be at least 0; for example 5 points and -1 tracks shows no counts
         // header and emits the empty group instead.
         if (pointCount >= 0 && (trackCount = this.$trackCount) >= 0) {
            // The endReplaceGroup after the second header closes the group started by this helper
            // call under this key.
            ResourceImage countIcon = MiscUtilsKt.startGroupAndCreateImage(composer, 1811232102, R.drawable.ic_points_tracks, null, 6);
            // Uses non-short-circuit | so both counts are always recorded with the composer,
            // keeping its slot reads in step even when the first one changed.
            boolean countsChanged = composer.changed(pointCount) | composer.changed(trackCount);
            Object labelBuilder = composer.rememberedValue();
            // The builder is rebuilt when a count changed or nothing was remembered yet, then
            // stored for later recompositions.
            if (countsChanged || labelBuilder == Composer.Companion.getEmpty()) {
               labelBuilder = new CountLabelContent(pointCount, trackCount, 3);
               composer.updateRememberedValue(labelBuilder);
            }

            // Turns the remembered builder into the text shown beside the points and tracks icon.
            AnnotatedText countText = RichTextComponents.buildRichText((Function1)labelBuilder);
            if (!(1.0F > 0.0)) {
               throw new IllegalArgumentException("invalid weight; must be greater than zero");
            }

            FolderViewsKt.SectionHeader(countIcon, countText, 0.0F, false, new LayoutWeightElement(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : weight, true), composer, 64, 12);
            composer.endReplaceGroup();
         } else {
            composer.startReplaceGroup(1811721251);
            composer.endReplaceGroup();
         }

         // Closes the row node only after all children and conditional groups are emitted.
         composer.endNode();
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }
}
