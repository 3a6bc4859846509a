/*
 * Two coroutine bodies on the main map activity, selected by label: label 0 tears down the search
 * view by clearing its focus, removing it from the root view and resetting SearchOverlay.state,
 * and any other label resets the view model's padding flow to a new MapContentPadding. create
 * keeps label 0 as 0 and maps every other label to 1; invoke runs a fresh instance at once and
 * returns Unit2.INSTANCE whatever the body produced.
 */
package app.search5;

import android.view.View;

import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;

import kotlin.coroutines.Continuation;
import app.coroutines3.ArityContinuation;
import app.dashboard.DefaultLayoutBase;
import app.layout.compose.MapContentPadding;
import app.locus.util3.AppUtils;
import app.values.Unit2;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class MapViewCleanup
extends ArityContinuation
implements Function2<Object, Object, Object> {
   public final int label;
   public final MainActivityMap mainActivity;

   public MapViewCleanup( int label, MainActivityMap mainActivity, Continuation completion ) {
      super( 2, completion );
      this.label = label;
      this.mainActivity = mainActivity;
   }

   @Override
   public final Continuation create( Object value, Continuation completion ) {
      // Any label other than 0 becomes 1, so a copy made from label 5 runs the padding branch, as
      // the original did.
      switch( this.label ) {
      case 0:
         return new MapViewCleanup( 0, this.mainActivity, completion );
      default:
         return new MapViewCleanup( 1, this.mainActivity, completion );
      }
   }

   @Override
   public final Object invoke( Object scope, Object completion ) {
      Unit2 unit = Unit2.INSTANCE;
      switch( this.label ) {
      case 0:
         ( (MapViewCleanup)this.create( (CoroutineScope)scope, (Continuation)completion ) ).invokeSuspend( unit );
         break;
      default:
         ( (MapViewCleanup)this.create( (CoroutineScope)scope, (Continuation)completion ) ).invokeSuspend( unit );
      }

      return unit;
   }

   @Override
   public final Object invokeSuspend( Object result ) {
      Object unit;
      switch( this.label ) {
      case 0:
         AppUtils.throwIfError( result );
         View view = this.mainActivity.findSearchView();
         // Focus is cleared while the search view is still attached; findFocus returns null when
         // nothing inside it holds focus.
         if( view != null ) {
            view = view.findFocus();
            if( view != null ) {
               view.clearFocus();
            }
         }

         this.mainActivity.getRootView().removeView( this.mainActivity.findSearchView() );
         SearchOverlay.state.reset();
         // from its callers: the first commit hid the search's layout here through its panel holder; this
         // version's search view removes its results sheet (and the map's bottom padding) itself once it
         // leaves the root (LoSearchAboveMapView.onDetachedFromWindow), and MainActivityDashboard holds no such layout
         unit = Unit2.INSTANCE;
         break;
      default:
         AppUtils.throwIfError( result );
         MutableStateFlow flow = this.mainActivity.getViewModel().padding;
         // MutableStateFlow drops a value equal to its current one, so collectors see a change
         // only if the padding was not already this value.
         flow.setValue(new MapContentPadding( 0.0F, 0.0F, 0.0F, 15 ) );
         unit = Unit2.INSTANCE;
      }

      return unit;
   }
}
