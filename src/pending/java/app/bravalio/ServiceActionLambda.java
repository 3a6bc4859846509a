/*
 * A Function1 whose action code chooses its behavior; each branch acts on the fragment's view
 * model or activity and returns Unit. Action 0 takes picked content items and selects the first
 * item's URI as the photo. Action 1 fills a text builder with the upload alert followed by an
 * owner notice. Any other action treats the value as a permission grant and starts the geotagged
 * media service when it is true.
 */
package app.bravalio;

import android.net.Uri;

import app.dialog.BaseDrawerActivity;
import app.form.UiStateHolder;
import kotlin.collections.ArraysKt;
import app.picker.ContentProviderItem;
import app.ui6.AnnotatedText;
import app.ui6.TextBuilder;
import app.helpers.AppHelpersKt;
import app.values.Unit2;
import com.dradenia.android.library.geotaggedMedia.view.services.GeotaggedMediaService;
import kotlin.jvm.functions.Function1;
import weltatra.android.locus.R;

public final class ServiceActionLambda implements Function1 {
   public final int action;
   public final UploadBravaLioPhotoFragment fragment;

   public ServiceActionLambda(UploadBravaLioPhotoFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   public final Object invoke(Object value) {
      switch(this.action) {
      case 0:
         ContentProviderItem[] items = (ContentProviderItem[])value;
         boolean empty;
         // A null or zero-length array leaves the current selection unchanged.
         if (items != null && items.length != 0) {
            empty = false;
         } else {
            empty = true;
         }

         if (!empty) {
            Uri uri = ((ContentProviderItem)ArraysKt.first(items)).getUri();
            this.fragment.createViewModel().selectPhoto(uri);
         }

         return Unit2.INSTANCE;
      case 1:
         TextBuilder builder = (TextBuilder)value;
         TextBuilder.appendSpan$default(builder, R.string.upload_lo_point_photo_alert, new AnnotatedText[0], 0L, null, null, 508);
         TextBuilder.appendStyled(builder, " ", null, 0L, 0L, null, null, 510);
         // The view model's owner name is inserted as the argument of the owner notice string.
         TextBuilder.appendSpan$default(builder, R.string.X_will_be_published_as_the_owner_of_the_photo, new AnnotatedText[]{new AnnotatedText(this.fragment.createViewModel().ownerName, null, 0L, 0L, null, 254)}, 0L, null, null, 508);
         return Unit2.INSTANCE;
      default:
         // Unboxing throws NullPointerException if the value is null.
         if ((Boolean)value) {
            UiStateHolder companion = GeotaggedMediaService.Companion;
            BaseDrawerActivity activity = this.fragment.requireActivity();
            AppHelpersKt.startGeotaggedMediaService(activity);
         }

         return Unit2.INSTANCE;
      }
   }
}
