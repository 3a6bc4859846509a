/*
 * Bundles six no-argument actions on the main map activity, chosen by label: labels 0 to 3 change
 * state and return Unit2.INSTANCE, while label 4 and any other label return a view or content
 * object taken from the activity.
 */
package app.search5;

import android.view.ViewGroup;

import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;

import app.values.Unit2;

import app.featuremanager.FeatureManager;

import kotlin.jvm.functions.Function0;

public final class MapCallback implements Function0 {
   public final MainActivityMap mainActivity;
   public final int label;

   public MapCallback( MainActivityMap mainActivity, int label ) {
      this.label = label;
      this.mainActivity = mainActivity;
   }

   @Override
   public final Object invoke() {
      Object value;
      MainActivityMap activity = this.mainActivity;
      switch( this.label ) {
      case 0:
         activity.getRootView().setOnHierarchyChangeListener( null );
         value = Unit2.INSTANCE;
         break;
      case 1: {
         FeatureManager manager = activity.featureManager;
         // featureManager may be null; then there is nothing to dismiss, and case 1 still returns
         // Unit2.INSTANCE.
         if( manager != null ) {
            manager.dismiss();
         }

         value = Unit2.INSTANCE;
         break;
      }
      case 2: {
         activity.getViewModel().searchSource.setValue( null );
         value = Unit2.INSTANCE;
         break;
      }
      // Identical to case 2: both clear the view model's searchSource.
      case 3: {
         activity.getViewModel().searchSource.setValue( null );
         value = Unit2.INSTANCE;
         break;
      }
      case 4: {
         value = (ViewGroup)activity.findViewById( android.R.id.content );
         break;
      }
      default: {
         value = activity.mapView.getMapContent();
      }
      }

      return value;
   }
}
