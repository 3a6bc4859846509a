/*
 * Composable content for the search view's bottom sheet, chosen by label: label 0 wraps a label 1
 * copy in ThemedContent, and label 1 syncs the map state, applies the sheet behavior's insets,
 * then observes the view model's events with a cached BackupCoroutine effect. Each label runs its
 * body only when ComposerUtils.shouldExecute allows it, and otherwise skips to the group end.
 */
package app.search5;

import runtime.ComposerUtils;
import androidx.compose.ui.platform.ComposeView;

import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;

import app.geocaching2.GeocachingUtils;
import app.persistent3.ComposableLambdaFactory;
import app.poi.BackupCoroutine;
import app.values.Unit2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function2;

import theme.ThemeSelector;

public final class SearchBottomSheetContent implements Function2 {
   public final LoSearchAboveMapView.SearchBottomSheetBehavior behavior;
   public final ComposeView composeView;
   public final int label;
   public final LoSearchAboveMapView view;

   public SearchBottomSheetContent( LoSearchAboveMapView view, LoSearchAboveMapView.SearchBottomSheetBehavior behavior, ComposeView composeView, int label ) {
      this.label = label;
      this.view = view;
      this.behavior = behavior;
      this.composeView = composeView;
   }

   @Override
   public final Object invoke( Object first, Object second ) {
      Unit2 unit = Unit2.INSTANCE;
      Composer composer = (Composer)first;
      int changedFlags = (Integer)second;
      switch( this.label) {
      case 0: {
         int stability = LoSearchAboveMapView.$stable;
         // Example: changedFlags 2 masks to 2, so changed is false; 0 or 3 count as changed.
         boolean changed = (changedFlags & 3) != 2;
         int skipBit = changedFlags & 1;
         ComposerImpl composerImpl = (ComposerImpl)composer;
         if (ComposerUtils.shouldExecute(composerImpl,  skipBit, changed )) {
            // The inner content is a label 1 copy sharing the view, behavior and composeView,
            // remembered under a fixed key.
            ThemeSelector.ThemedContent( false,
               ComposableLambdaFactory.rememberComposableLambda( 132354541, new SearchBottomSheetContent( this.view, this.behavior, this.composeView, 1 ), composerImpl ),
               composerImpl, 48, 1);
         } else {
            composerImpl.skipToGroupEnd();
         }

         return unit;
      }
      default: {
         int stability = LoSearchAboveMapView.$stable;
         boolean changed = (changedFlags & 3) != 2;
         int skipBit = changedFlags & 1;
         ComposerImpl composerImpl = (ComposerImpl)composer;
         if (ComposerUtils.shouldExecute(composerImpl,  skipBit, changed )) {
            this.view.syncMapState( composerImpl, 0 );
            this.view.applyBehaviorInsets( this.behavior, composerImpl, 0 );
            SearchViewModel viewModel = this.view.getViewModel();
            // Uses | rather than || so that both changedInstance checks run every time; each check
            // takes its own slot in the composer, and skipping one would shift the slots that
            // follow.
            boolean inputsChanged = composerImpl.changedInstance( this.view ) | composerImpl.changedInstance( this.composeView );
            Object effect = composerImpl.rememberedValue();
            // The effect is rebuilt when the view or the ComposeView is a different instance, or
            // when nothing has been stored yet.
            if (inputsChanged || effect == Composer.Companion.getEmpty()) {
               effect = new BackupCoroutine( this.view, this.composeView, null, 15 );
               composerImpl.updateRememberedValue( effect );
            }

            app.ui.events.ObserveEventsKt.ObserveEvents( viewModel, (Function2)effect, composerImpl, 8 );
         } else {
            composerImpl.skipToGroupEnd();
         }

         return unit;
      }
      }
   }
}
