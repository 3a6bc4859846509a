/*
 * Click handler for the parking screen. Kind 0 reads the chosen location, the start time and the
 * alert delay from the activity's panels, schedules the entry through ParkingScheduler and closes
 * the activity. Any other kind asks for photo capture access, with a TaskDispatcher as the result
 * callback and a CacheSize as the cancel callback.
 */
package app.parking;

import android.view.View;

import app.base2.MainActivityBase;
import app.lorlevik.segments.TaskDispatcher;
import app.cache.CacheSize;
import app.context.AppContextHolder;
import app.parking.ParkingScheduler;
import app.helpers.AppHelpers;

import capture.CaptureMode;
import capture.CaptureSupport;

import com.dradenia.locus.basic.features.parking.ParkingActivity;
import com.dradenia.locus.features.getLocation.GetLocationValue;

import locus.api.objects.geoData.Point;

public final class ParkingClickListener implements View.OnClickListener {
   public final int kind;
   public final ParkingActivity activity;

   public ParkingClickListener(ParkingActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View it) {
      switch (this.kind) {
         case 0: {
            String photoPath = ParkingActivity.PHOTO_FILE_PATH;
            GetLocationValue locValue = this.activity.locationPanel.getResult();
            Point point = locValue.point;
            String sourceId = locValue.sourceId;
            MainActivityBase mainActivity = AppContextHolder.get_fallbackActivity();
            // A finishing fallback activity is treated like a missing one, so the drawer is closed
            // only on a live activity.
            if (mainActivity == null || mainActivity.isFinishing()) {
               mainActivity = null;
            }
            if (mainActivity != null) {
               mainActivity.closeDrawerIfOpen();
            }
            long startMillis = this.activity.timePanel.getDateMillis();
            // hours and minutes until the alert, converted to milliseconds
            int[] playAfter = AppHelpers.getHourMinuteTag(this.activity.playAfterTimeView);
            // Example: a tag of 1 hour 30 minutes gives (1*60 + 30) * 60000 = 5,400,000 ms, which
            // is added to the start time.
            int playAfterMillis = (playAfter[0] * 60 + playAfter[1]) * 60000;
            // Only a flag saying whether photoBitmap exists is passed, not the bitmap itself.
            // finish runs only after scheduling returns.
            ParkingScheduler.scheduleParking(this.activity, sourceId, point.b, point.G0, this.activity.description.getText().toString(), this.activity.photoBitmap != null, startMillis, startMillis + playAfterMillis);
            this.activity.finish();
            break;
         }
         default: {
            String photoPath = ParkingActivity.PHOTO_FILE_PATH;
            TaskDispatcher onResult = new TaskDispatcher(this.activity, 18);
            CacheSize onCancel = new CacheSize(2);
            CaptureSupport.requestCaptureAccess(this.activity, CaptureMode.PHOTO, onCancel, onResult);
         }
      }

   }
}
