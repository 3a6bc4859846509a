/*
 * Handles the retry and delete broadcasts for a point photo upload. Retry dismisses the
 * notification named in the intent and enqueues the upload again with the extras the intent
 * carries. Delete removes the photo file. Any other action, or a null action, does nothing.
 */
package com.dradenia.android.library.drariNoV2.presentation.feature.uploadBravaLioPhoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.feedback.NotificationHelper;

import app.bravalio.UploadBravaLioPhotos;

public final class UploadBravaLioPhotoBroadcastReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action != null) {
      // The switch is on the action's hash code, and each case confirms with equals, because
      // different strings can share a hash.
      switch (action.hashCode()) {
        case -2030655659:
          if (action.equals("com.dradenia.locus.ACTION_RETRY_LO_POINT_PHOTO_UPLOAD")) {
            // A missing notification_id extra yields -1.
            NotificationHelper.cancelNotification(context, intent.getIntExtra("notification_id", -1));
            String type = intent.getStringExtra("type");
            long id = intent.getLongExtra("id", -1L);
            String photoPathExtra = intent.getStringExtra("photo_path");
            // A missing path, caption or language becomes an empty string. The type may still be
            // null, a missing id is -1 and a missing created_millis is Long.MIN_VALUE.
            String photoPath = photoPathExtra;
            if (photoPathExtra == null) {
              photoPath = "";
            }

            String extra = intent.getStringExtra("caption");
            String caption = extra;
            if (extra == null) {
              caption = "";
            }

            extra = intent.getStringExtra("caption_language");
            String captionLanguage = extra;
            if (extra == null) {
              captionLanguage = "";
            }

            long createdMillis = intent.getLongExtra("created_millis", Long.MIN_VALUE);
            UploadBravaLioPhotos.enqueueUpload(context, type, id, photoPath, caption, captionLanguage, createdMillis);
          }
          break;
        case -1397524494:
          if (action.equals("com.dradenia.locus.ACTION_DELETE_LO_POINT_PHOTO_UPLOAD")) {
            String photoPath = intent.getStringExtra("photo_path");
            if (photoPath != null) {
              // The result of delete is not checked, so a file that is already gone is passed over
              // without error.
              new File(photoPath).delete();
            }
          }
      }

    }
  }
}
