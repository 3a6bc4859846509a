package app.browse;

import app.dialog.MiscUtilsKt;
import app.dispatch17.ComposeNodeFactory;
import app.dispatch17.ComposeNodeSetter;
import app.layout.compose.AlignmentCache;
import app.layout.compose.ComposePainterState;
import app.layout.compose.ComposeTheme;
import app.layout.compose.WeightModifier;
import app.library.CountLabelContent;
import app.persistent3.PersistentHashMap;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import app.values.Unit2;
import com.dradenia.android.library.dbData.domain.model.Folder;
import e2.ArgumentChecks;
import g3.ComposerCompanion;
import g3.ComposerImpl;
import g3.ComposerUtils;
import lambda.function.Function1;
import lambda.function.Function2;
import weltatra.android.locus.R;
import w3.AlignmentConstants;
import w3.ColorSpec;
import w3.ComposeFactory;
import w3.Modifier2;
import w3.ModifierCompanion;

/**
 * Draws one header row: an optional folder label, a folder-count card and, when both counts are
 * valid, a points-and-tracks card.
 */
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
      // The row is drawn only when (changed & 3) != 2; otherwise the whole group is skipped.
      boolean shouldRender = (changed & 3) != 2;
      if (composer.R(changed & 1, shouldRender)) {
         ColorSpec verticalAlignment = AlignmentConstants.VERTICAL;
         ComposePainterState measurePolicy = AlignmentCache.rememberAlignment(ComposeTheme.HORIZONTAL_ARRANGEMENT, verticalAlignment, composer, 48);
         int keyHash = Long.hashCode(composer.T);
         PersistentHashMap localMap = composer.getCurrentCompositionLocalMap();
         ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
         Modifier2 materialized = ComposeFactory.materialize(composer, modifierCompanion);
         composer.startReusableNode();
         if (composer.inserting) {
            composer.createNode(ComposeNodeFactory.CONSTRUCTOR);
         } else {
            composer.useNode();
         }

         ComposerUtils.set(composer, measurePolicy, ComposeNodeSetter.SET_MEASURE_POLICY);
         ComposerUtils.set(composer, localMap, ComposeNodeSetter.SET_COMPOSITION_LOCALS);
         ComposerUtils.set(composer, keyHash, ComposeNodeSetter.SET_COMPOSITE_KEY_HASH);
         ComposerUtils.reconcile(composer);
         ComposerUtils.set(composer, materialized, ComposeNodeSetter.SET_MODIFIER);
         Folder folder = this.$folderInfo;
         // The two branches use different group keys, so a null and a non-null folder never share
         // slot contents; the null branch opens an empty group.
         if (folder != null) {
            composer.startReplaceGroup(1810283254);
            AvatarKt.AvatarImage(folder.getImage(), null, null, null, null, composer, 0, 30);
            ComponentsKt.WidthSpacer(8.0F, composer);
            ComponentsKt.StyledLabel(new AnnotatedText(folder.getNameForUi(), null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 1, 0, null, null, false, null, composer, 8, 3072, 516094);
            // A bullet with 8 units of horizontal padding separates the folder name from the cards
            // that follow.
            ComponentsKt.StyledLabel(new AnnotatedText("\u2022", null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, ComposeTheme.padding(modifierCompanion, 8.0F, 0.0F, 2), composer, 8, 100663296, 262142);
            composer.end(false);
         } else {
            composer.startReplaceGroup(1810787779);
            composer.end(false);
         }

         ResourceImage folderIcon = new ResourceImage(R.drawable.ic_folder_down, 6, null);
         AnnotatedText folderCountText = new AnnotatedText(String.valueOf(this.$folderCount), null, 0L, 0L, null, 254);
         float weight = 1.0F;
         // The weight is the literal 1.0, so this check never throws; it is kept next to each
         // WeightModifier.
         if (!(1.0F > 0.0)) {
            ArgumentChecks.throwIllegalArgument("invalid weight; must be greater than zero");
         }

         // Weight 1 is clamped to Float.MAX_VALUE, which leaves it at 1; the two cards share the
         // row width equally.
         FolderViewsKt.FolderHeaderCard(folderIcon, folderCountText, 0.0F, false, new WeightModifier(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true), composer, 64, 12);
         int pointCount = this.$pointCount;
         int trackCount;
         // The counts card appears only if both counts are non-negative; trackCount is read only
         // when pointCount passed, through short-circuit &&.
         if (pointCount >= 0 && (trackCount = this.$trackCount) >= 0) {
            ResourceImage countIcon = MiscUtilsKt.createHolder(composer, 1811232102, R.drawable.ic_points_tracks, null, 6);
            // Both changed calls always run because | does not short-circuit; with || the second
            // call would be skipped whenever the first reports a change.
            boolean countsChanged = composer.changed(pointCount) | composer.changed(trackCount);
            Object labelBuilder = composer.rememberedValue();
            // The label builder is rebuilt when either count differs or nothing is remembered yet,
            // and cached otherwise.
            if (countsChanged || labelBuilder == ComposerCompanion.EMPTY) {
               labelBuilder = new CountLabelContent(pointCount, trackCount, 3);
               composer.updateRememberedValue(labelBuilder);
            }

            AnnotatedText countText = RichTextComponents.buildText((Function1)labelBuilder);
            if (!(1.0F > 0.0)) {
               ArgumentChecks.throwIllegalArgument("invalid weight; must be greater than zero");
            }

            FolderViewsKt.FolderHeaderCard(countIcon, countText, 0.0F, false, new WeightModifier(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : weight, true), composer, 64, 12);
            composer.end(false);
         } else {
            // An empty group with its own key stands in for the counts card, so both branches
            // leave one group behind.
            composer.startReplaceGroup(1811721251);
            composer.end(false);
         }

         composer.end(true);
      } else {
         composer.skipToGroupEnd();
      }

      return Unit2.INSTANCE;
   }
}
