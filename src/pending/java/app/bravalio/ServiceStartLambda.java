/*
 * A Function0 whose action code chooses one UI step for the fragment; every branch returns Unit.
 * Actions 0 and 1, and any unlisted code, dismiss the fragment. Action 2 proceeds in the view
 * model, and action 4 sets the enabled preference to false.
 */
package app.bravalio;

import app.dispatch3.AbstractPreference;
import app.dialog.BaseDrawerActivity;
import app.form.UiStateHolder;
import app.util10.AppHelpers;
import app.values.Unit2;
import com.dradenia.android.library.geotaggedMedia.view.services.GeotaggedMediaService;
import kotlin.jvm.functions.Function0;
import permission.ui.PermissionsFragment;
import permissions.PermissionRequests;

public final class ServiceStartLambda implements Function0 {
   public final int action;
   public final UploadBravaLioPhotoFragment fragment;

   public ServiceStartLambda(UploadBravaLioPhotoFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   public final Object invoke() {
      Unit2 unit = Unit2.INSTANCE;
      UploadBravaLioPhotoFragment fragment = this.fragment;
      switch(this.action) {
      case 0:
         fragment.dismiss();
         break;
      case 1:
         fragment.dismiss();
         break;
      case 2:
         fragment.createViewModel().proceed();
         break;
      case 3:
         String requestTag = PermissionsFragment.REQUEST_TAG;
         BaseDrawerActivity activity = fragment.requireActivity();
         UiStateHolder companion = GeotaggedMediaService.Companion;
         // The permission result goes to ServiceActionLambda action 2, which falls into its
         // default branch: it reads the Boolean grant and starts the service when the grant is
         // true.
         PermissionRequests.requestPermissionsForResult(activity, AppHelpers.mediaPermissions(), new ServiceActionLambda(fragment, 2));
         break;
      case 4:
         AbstractPreference.setValueWithDefaults(fragment.createViewModel().enabledPreference, Boolean.FALSE, false, false, 14);
         break;
      default:
         fragment.dismiss();
      }

      return unit;
   }
}
