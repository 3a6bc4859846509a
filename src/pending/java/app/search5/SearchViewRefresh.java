/*
 * Re-invokes one of three search view composables with the stored ResultsState, LazyListState and
 * flags, chosen by label: 0 calls syncSelectedIndex, 1 calls bindResultCounter, and any other
 * label calls renderSearchState.
 */
package app.search5;

import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;

import androidx.compose.foundation.lazy.LazyListState;
import app.values.Unit2;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function2;

public final class SearchViewRefresh implements Function2 {
   public final ResultsState state;
   public final LazyListState item;
   public final int flags;
   public final int label;
   public final LoSearchAboveMapView view;

   public SearchViewRefresh( LoSearchAboveMapView view, ResultsState state, LazyListState item, int flags, int label ) {
      this.label = label;
      this.view = view;
      this.state = state;
      this.item = item;
      this.flags = flags;
   }

   @Override
   public final Object invoke( Object first, Object second ) {
      Object result;
      Composer composer = (Composer)first;
      int stability = LoSearchAboveMapView.$stable;
      // Each branch passes the stored flags with bit 0 set through
      // ComposerUtils.updateChangedFlags; for example, flags 4 becomes 5, and flags 5 stays 5.
      switch( this.label ) {
      case 0:
         this.view.syncSelectedIndex( this.state, this.item, composer, ComposerUtils.updateChangedFlags( this.flags | 1 ) );
         result = Unit2.INSTANCE;
         break;
      case 1:
         this.view.bindResultCounter( this.state, this.item, composer, ComposerUtils.updateChangedFlags( this.flags | 1 ) );
         result = Unit2.INSTANCE;
         break;
      default:
         this.view.renderSearchState( this.state, this.item, composer, ComposerUtils.updateChangedFlags( this.flags | 1 ) );
         result = Unit2.INSTANCE;
      }

      return result;
   }
}
