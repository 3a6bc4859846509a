/*
 * Four composable bodies on the search view, chosen by label: label 0 calls renderScrim and any
 * label other than 0 to 2 calls syncMapState, both straight away with flags built from 1; label 1
 * wraps a label 2 copy in ThemedContent, and label 2 draws the scrim when the composer does not
 * skip it.
 */
package app.search5;

import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;

import app.persistent3.ComposableLambdaFactory;
import app.values.Unit2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function2;

import theme.ThemeSelector;

public final class SearchViewAction implements Function2 {
   public final int label;
   public final LoSearchAboveMapView view;

   public SearchViewAction( LoSearchAboveMapView view, int label ) {
      this.label = label;
      this.view = view;
   }

   /**
    * The middle argument is ignored, so this builds the same object as the two-argument
    * constructor.
    */
   public SearchViewAction( LoSearchAboveMapView view, int ignored, int label ) {
      this.label = label;
      this.view = view;
   }

   @Override
   public final Object invoke( Object first, Object second ) {
      Unit2 unit = Unit2.INSTANCE;
      LoSearchAboveMapView searchView = this.view;
      Composer composer = (Composer)first;
      // Labels 1 and 2 take their flags from changedFlags, while label 0 and the default pass
      // ComposerUtils.updateChangedFlags(1) in its place.
      Integer changedFlags = (Integer)second;
      switch( this.label ) {
      case 0: {
         int stability = LoSearchAboveMapView.$stable;
         searchView.renderScrim( composer, ComposerUtils.updateChangedFlags( 1 ) );
         return unit;
      }
      case 1: {
         int flags = changedFlags;
         int stability = LoSearchAboveMapView.$stable;
         // Example: flags 2 gives changed false, while flags 0 or 3 give true; the low bit goes to
         // shouldExecute on its own.
         boolean changed = (flags & 3) != 2;
         int skipBit = flags & 1;
         ComposerImpl composerImpl = (ComposerImpl)composer;
         if (ComposerUtils.shouldExecute(composerImpl,  skipBit, changed )) {
            // Wraps a label 2 copy, remembered under a fixed key, in the theme.
            ThemeSelector.ThemedContent( false,
               ComposableLambdaFactory.rememberComposableLambda( -604960328, new SearchViewAction( searchView, 2 ), composerImpl ),
               composerImpl, 48, 1);
         } else {
            composerImpl.skipToGroupEnd();
         }

         return unit;
      }
      case 2: {
         int flags = changedFlags;
         int stability = LoSearchAboveMapView.$stable;
         boolean changed = (flags & 3) != 2;
         int skipBit = flags & 1;
         ComposerImpl composerImpl = (ComposerImpl)composer;
         if (ComposerUtils.shouldExecute(composerImpl,  skipBit, changed )) {
            searchView.renderScrim( composerImpl, 0 );
         } else {
            composerImpl.skipToGroupEnd();
         }

         return unit;
      }
      default: {
         int stability = LoSearchAboveMapView.$stable;
         searchView.syncMapState( composer, ComposerUtils.updateChangedFlags( 1 ) );
         return unit;
      }
      }
   }
}
