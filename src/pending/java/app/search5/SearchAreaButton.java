/*
 * Composable content for a button labelled with the search_this_area string, chosen by label.
 * Label 0 draws an outlined button whose bottom padding follows the results sheet's slide offset
 * and whose click runs SearchViewCallback with label 0. Any other label places that label 0
 * content in a box aligned to the bottom center, passing on the same view and the MutableState
 * that holds the current SearchResult.
 */
package app.search5;

import runtime.ComposerUtils;
import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;

import androidx.compose.foundation.layout.BoxScope;
import app.layout.compose.ComposeTheme;
import androidx.compose.foundation.layout.PaddingValues;
import app.persistent3.ComposableLambdaFactory;
import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import app.ui8.ButtonColors;
import app.ui8.ButtonDefaults;
import app.ui8.ColorPalette;
import app.ui8.PaletteLocals;
import app.values.Unit2;

import d4.ColorFormat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import weltatra.android.locus.R;

import theme.ColorScheme;
import theme.ThemeSelector;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

public final class SearchAreaButton implements Function3 {
   public final MutableState state;
   public final int label;
   public final LoSearchAboveMapView view;

   public SearchAreaButton( LoSearchAboveMapView view, MutableState state, int label) {
      this.label = label;
      this.view = view;
      this.state = state;
   }

   @Override
   public final Object invoke(Object first, Object second, Object third) {
      Unit2 unit = Unit2.INSTANCE;
      MutableState state = this.state;
      LoSearchAboveMapView view = this.view;
      switch( this.label ) {
         case 0: {
            BoxScope boxScope = (BoxScope)first;
            Composer composer = (Composer)second;
            int flags = (Integer)third;
            int stability = LoSearchAboveMapView.$stable;
            // When the caller left the boxScope bits unset, the composer is asked whether boxScope
            // changed, and the answer is recorded as 4 if it did and 2 if not.
            if ((flags & 6) == 0) {
               flags |= ((ComposerImpl)composer).changed( boxScope ) ? 4 : 2;
            }

            // Trace: flags 18 masks to 18, so changed is false and shouldExecute may skip the
            // body; flags 20, after boxScope changed, masks to 16 and counts as changed.
            boolean changed = (flags & 0x13) != 18;
            int skipBit = 1 & flags;
            ComposerImpl composerImpl = (ComposerImpl)composer;
            if (ComposerUtils.shouldExecute(composerImpl,  skipBit, changed )) {
               AnnotatedText text = new AnnotatedText(R.string.search_this_area, new AnnotatedText[0], 0L, 252);
               PaddingValues contentPadding = ButtonDefaults.CONTENT_PADDING;
               long background = ((ColorScheme)composerImpl.consume( ThemeSelector.LOCAL_COLOR_SCHEME )).background;
               long transparent = ColorFormat.TRANSPARENT;
               // The colors start from the palette's button defaults, with the theme background
               // and the transparent color swapped in through copy.
               ButtonColors colors = ButtonDefaults.colors( (ColorPalette)composerImpl.consume( PaletteLocals.LOCAL_PALETTE ) ).copy( background, transparent, transparent, transparent );
               float maxHeight = boxScope.getMaxHeight();
               // Any state other than ResultsState, such as a HitDetail, counts as a slide offset
               // of 0.
               SearchResult value = (SearchResult)state.getValue();
               ResultsState results;
               if (value instanceof ResultsState) {
                  results = (ResultsState)value;
               } else {
                  results = null;
               }

               // keeps the button above the part of the bottom sheet that is shown
               float bottomPadding = maxHeight * (results != null ? results.bottomSheetSlideOffset : 0.0F) + 4.0F;
               // Example: maxHeight 800 and slideOffset 0.25 give a bottomPadding of 204; without
               // a ResultsState it is just 4.
               Modifier modifier = ComposeTheme.padding( Modifier.Companion, 0.0F, 0.0F, 0.0F, bottomPadding, 7 );
               // The click handler is stored in the composition and rebuilt only when a different
               // view instance arrives or nothing has been stored yet, so recompositions reuse one
               // SearchViewCallback.
               boolean viewChanged = composerImpl.changedInstance( view );
               Object onClick = composerImpl.rememberedValue();
               if (viewChanged || onClick == Composer.Companion.getEmpty()) {
                  onClick = new SearchViewCallback( view, 0 );
                  composerImpl.updateRememberedValue( onClick );
               }

               ComponentsKt.styledButton( ButtonStyle.OUTLINED, null, text, null, false, false, colors, 0.0F, 0, modifier, (Function0)onClick, composerImpl, 518, 0, 442);
            } else {
               // Skipping still has to close the group, so that the composer's position lines up
               // with the next sibling.
               composerImpl.skipToGroupEnd();
            }

            return unit;
         }
         default: {
            Composer composer = (Composer)second;
            int flags = (Integer)third;
            int stability = LoSearchAboveMapView.$stable;
            // The same check for the outer content: masked flags of 16 mean unchanged, and any
            // other masked value counts as changed.
            boolean changed = (flags & 0x11) != 16;
            int skipBit = 1 & flags;
            ComposerImpl composerImpl = (ComposerImpl)composer;
            if (ComposerUtils.shouldExecute(composerImpl,  skipBit, changed )) {
               // The inner content is a new SearchAreaButton with label 0 that shares this view
               // and state, remembered under a fixed key.
               ComposeTheme.box( null, Alignment.Companion.getBottomCenter(), false,
                  ComposableLambdaFactory.rememberComposableLambda( -1424946927, new SearchAreaButton( view, state, 0 ), composerImpl ),
                  composerImpl, 3120, 5);
            } else {
               composerImpl.skipToGroupEnd();
            }

            return unit;
         }
      }
   }
}
