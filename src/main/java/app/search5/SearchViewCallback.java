/*
 * Click handler for the search view: label 0 calls its view model's searchInArea, which
 * SearchAreaButton wires to its button, and any other label calls openItem; both return
 * Unit2.INSTANCE.
 */
package app.search5;

import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;

import app.values.Unit2;

import kotlin.jvm.functions.Function0;

public final class SearchViewCallback implements Function0 {
   public final int label;
   public final LoSearchAboveMapView view;

   public SearchViewCallback( LoSearchAboveMapView view, int label ) {
      this.label = label;
      this.view = view;
   }

   @Override
   public final Object invoke() {
      Object result;
      LoSearchAboveMapView searchView = this.view;
      switch( this.label ) {
      case 0: {
         searchView.getViewModel().searchInArea();
         result = Unit2.INSTANCE;
         break;
      }
      default: {
         searchView.getViewModel().openItem();
         result = Unit2.INSTANCE;
      }
      }

      return result;
   }
}
