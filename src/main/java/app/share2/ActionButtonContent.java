/*
 * Compose content for ShareDataFragment, selected by kind. Kind 0 draws a share entry with the
 * share icon, plus a badge when the data source creates a manual item. Any other kind draws a
 * ChooserDialog with a close label and a dismiss action that is remembered across recompositions.
 * Both kinds skip their body and call skipToGroupEnd when the composer reports nothing to redo.
 */
package app.share2;

import runtime.ComposerUtils;
import app.lorlevik.segments.TaskDispatcher;
import app.locus.util2.LocusUtils;
import app.mapoverlay.ActionLambda3;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.OptionalItem;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import app.values.Unit2;

import weltatra.android.locus.R;

public final class ActionButtonContent implements kotlin.jvm.functions.Function3 {
   public final int kind;
   public final ShareDataFragment owner;

   public ActionButtonContent(ShareDataFragment owner, int id) {
      this.kind = id;
      this.owner = owner;
   }

   @Override
   public final Object invoke(Object p1, Object p2, Object p3) {
      Unit2 unit = Unit2.INSTANCE;
      switch (this.kind) {
         case 0: {
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p2;
            int changed = (Integer) p3;
            // shouldRender is false only when changed & 0x11 equals 16. For example, changed = 16
            // gives false, while 17 or 0 gives true. shouldExecute then combines this with bit 0.
            boolean shouldRender = (changed & 0x11) != 16;
            int forceFlag = changed & 1;
            androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
            // On the skip path, skipToGroupEnd keeps the previous output instead of rebuilding the
            // entry.
            if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldRender)) {
               this.owner.createDefaults(composerImpl);
               FullScreenMode mode = FullScreenMode.STANDARD;
               AnnotatedText shareText = new AnnotatedText(R.string.share, new AnnotatedText[0], 0L, 252);
               androidx.compose.runtime.internal.ComposableLambda badge = null;
               ResourceImage shareIcon = new ResourceImage(R.drawable.ic_share, 6, null);
               OptionalItem item = LocusUtils.getDataStore().getDataSource().createManualItem(1110);
               // the badge content is only composed when the item exists
               if (item == null) {
                  // The two branches open groups with different keys so the layouts with and
                  // without a badge stay distinct. Each startReplaceGroup must be closed before
                  // showRangeSlider runs.
                  composerImpl.startReplaceGroup(369352082);
                  composerImpl.endReplaceGroup();
               } else {
                  composerImpl.startReplaceGroup(369352083);
                  // The remembered lambda captures the item read in this composition. badge stays
                  // null on the other branch.
                  badge = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-423444948, true, new ActionLambda3(item, 3), composerImpl, 54);
                  composerImpl.endReplaceGroup();
               }
               RichTextComponents.showRangeSlider(mode, shareText, shareIcon, null, badge, 0L, 0L, null, composerImpl, 64, 232);
            } else {
               composerImpl.skipToGroupEnd();
            }
            return unit;
         }
         default: {
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p2;
            int changed = (Integer) p3;
            // Uses the same skip test as kind 0, traced above.
            boolean shouldRender = (changed & 0x11) != 16;
            int forceFlag = changed & 1;
            androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
            if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldRender)) {
               AnnotatedText closeText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
               ShareDataFragment owner = this.owner;
               // changedInstance and rememberedValue both read composer slots in sequence, so
               // their order must not change between compositions.
               boolean ownerChanged = composerImpl.changedInstance(owner);
               // remembered dismiss action, recreated when the owner changes
               Object dismissAction = composerImpl.rememberedValue();
               // The stored action is reused across compositions. It is rebuilt when the owner
               // changed or when the stored value is still the androidx.compose.runtime.Composer.Companion.getEmpty() marker, and the new one is
               // stored with updateRememberedValue.
               if (ownerChanged || dismissAction == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                  // The cast to Function0 below depends on the remembered value being this
                  // TaskDispatcher or an earlier one stored the same way.
                  dismissAction = new TaskDispatcher(owner, 19);
                  composerImpl.updateRememberedValue(dismissAction);
               }
               ComponentsKt.ChooserDialog(owner, null, null, false, closeText, (kotlin.jvm.functions.Function0) dismissAction, false, null, null, false, null, null, composerImpl, 262144, 8094);
            } else {
               composerImpl.skipToGroupEnd();
            }
            return unit;
         }
      }
   }
}
