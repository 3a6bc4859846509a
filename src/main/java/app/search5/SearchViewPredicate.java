/*
 * Tests whether a value is a LoSearchAboveMapView and returns the answer as a Boolean; both kinds
 * run the same test, so FIRST and SECOND behave alike, and a null value yields false.
 */
package app.search5;

import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;

import kotlin.jvm.functions.Function1;

public final class SearchViewPredicate implements Function1 {
   public final int kind;
   /**
    * Shared instances, so callers need not allocate one for each use.
    */
   public static final SearchViewPredicate FIRST = new SearchViewPredicate(0);
   public static final SearchViewPredicate SECOND = new SearchViewPredicate(1);

   public SearchViewPredicate(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object value) {
      Object matches;
      switch( this.kind) {
      case 0:
         matches = value instanceof LoSearchAboveMapView;
         break;
      default:
         matches = value instanceof LoSearchAboveMapView;
      }

      return (Boolean)matches;
   }
}
