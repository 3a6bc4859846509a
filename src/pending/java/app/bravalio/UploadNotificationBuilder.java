/*
 * Fills a NotificationCompat.Builder for a photo upload worker, with the branch chosen by $state.
 * Both branches set a big-text style from $channelId and a content intent that opens the data
 * store's intent for the current user, or for a null user id when nobody is signed in. State 0
 * adds the worker's bitmap only while the worker is running and $id is 1. Any other state always
 * adds the bitmap, plus a delete intent and a retry action that broadcast to the upload receiver.
 */
package app.bravalio;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import app.account.UserAccounts;
import app.auth4.LocusWorldUser;
import app.context.ResourceUtils;
import app.locus.util2.LocusUtils;
import androidx.core.app.NotificationCompat;
import app.store.AppDataStore;
import kotlin.Unit;
import com.dradenia.android.library.drariNoV2.presentation.feature.uploadBravaLioPhoto.UploadBravaLioPhotoBroadcastReceiver;
import com.dradenia.android.library.drariNoV2.presentation.feature.uploadBravaLioPhoto.UploadBravaLioPhotoWorker;
import kotlin.jvm.functions.Function1;

import java.io.File;

import weltatra.android.locus.R;

public final class UploadNotificationBuilder implements Function1 {
    public final String $channelId;
    /**
     * Notification id, also used as the request code of both broadcasts.
     */
    public final int $id;
    public final int $state;
    public final UploadBravaLioPhotoWorker $worker;

    public UploadNotificationBuilder(String str, UploadBravaLioPhotoWorker uploadBravaLioPhotoWorker, int i, int i2) {
        this.$state = i2;
        this.$channelId = str;
        this.$worker = uploadBravaLioPhotoWorker;
        this.$id = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$state) {
            case 0:
                NotificationCompat.Builder foregroundNotification = (NotificationCompat.Builder) obj;
                NotificationCompat.BigTextStyle channelSpec = new NotificationCompat.BigTextStyle();
                channelSpec.bigText(this.$channelId);
                foregroundNotification.setStyle(channelSpec);
                // A stopped worker or any other id leaves the large icon unset.
                if (!this.$worker.isStopped() && this.$id == 1) {
                    foregroundNotification.setLargeIcon(this.$worker.photoBitmap);
                }
                Context context = this.$worker.context;
                AppDataStore dataStore = LocusUtils.getDataStore();
                // findCurrentUser is called with false; a null result passes a null user id to
                // createIntent.
                LocusWorldUser user = UserAccounts.findCurrentUser(false);
                foregroundNotification.setContentIntent(PendingIntent.getActivity(context, 0, dataStore.createIntent(context, user != null ? user.userId : null), 67108864));
                return Unit.INSTANCE;
            default:
                NotificationCompat.Builder foregroundNotification2 = (NotificationCompat.Builder) obj;
                NotificationCompat.BigTextStyle channelSpec2 = new NotificationCompat.BigTextStyle();
                channelSpec2.bigText(this.$channelId);
                foregroundNotification2.setStyle(channelSpec2);
                Bitmap bitmap = this.$worker.photoBitmap;
                // photoFile must be non-null here, since its absolute path goes into both
                // broadcasts.
                File file = this.$worker.photoFile;
                foregroundNotification2.setLargeIcon(bitmap);
                Context context2 = this.$worker.context;
                AppDataStore dataStore2 = LocusUtils.getDataStore();
                LocusWorldUser user2 = UserAccounts.findCurrentUser(false);
                foregroundNotification2.setContentIntent(PendingIntent.getActivity(context2, 0, dataStore2.createIntent(context2, user2 != null ? user2.userId : null), 67108864));
                // The retry broadcast carries every field needed to rebuild the upload: id, type,
                // path, caption, caption language, creation time and the notification id.
                Intent intent = new Intent(context2, UploadBravaLioPhotoBroadcastReceiver.class);
                intent.setAction("com.dradenia.locus.ACTION_RETRY_LO_POINT_PHOTO_UPLOAD");
                intent.putExtra("id", this.$worker.bravaLioId);
                intent.putExtra("type", this.$worker.photoType);
                intent.putExtra("photo_path", file.getAbsolutePath());
                intent.putExtra("caption", this.$worker.caption);
                intent.putExtra("caption_language", this.$worker.captionLanguage);
                intent.putExtra("created_millis", this.$worker.createdMillis);
                intent.putExtra("notification_id", this.$id);
                // The delete broadcast needs only the photo path and is sent when the notification
                // is dismissed.
                Intent intent2 = new Intent(context2, UploadBravaLioPhotoBroadcastReceiver.class);
                intent2.setAction("com.dradenia.locus.ACTION_DELETE_LO_POINT_PHOTO_UPLOAD");
                intent2.putExtra("photo_path", file.getAbsolutePath());
                // Using $id as the request code keeps this notification's broadcasts distinct from
                // another's, since Android does not compare extras when matching PendingIntents;
                // retry and delete already differ by action.
                PendingIntent broadcast = PendingIntent.getBroadcast(context2, this.$id, intent2, 67108864);
                foregroundNotification2.setDeleteIntent(broadcast);
                foregroundNotification2.addAction(R.drawable.ic_notify_upload, ResourceUtils.getStringRes(R.string.retry), PendingIntent.getBroadcast(context2, this.$id, intent, 67108864));
                return Unit.INSTANCE;
        }
    }
}
