/*
 * When ParkingService reports it is running, this shows a ParkingMenuFragment under the tag
 * "DIALOG_TAG_PARKING_MENU"; otherwise it starts ParkingActivity. notifyPrefs holds the
 * notification preference that ParkingTimeConsumer reads.
 */
package app.parking;

import android.content.Intent;

import com.dradenia.locus.basic.features.parking.ParkingActivity;
import com.dradenia.locus.basic.features.parking.ParkingService;
import com.dradenia.locus.basic.features.parking.PrefNotifyParking;

import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;

public abstract class ParkingMenuHelper {
   public static final PrefNotifyParking notifyPrefs = new PrefNotifyParking();

   public static void openParkingMenu(BaseDrawerActivity activity) {
      if (ParkingService.running) {
         GeocachingUtils.showFragment(activity, new ParkingMenuFragment(), "DIALOG_TAG_PARKING_MENU");
      } else {
         activity.startActivity(new Intent(activity, ParkingActivity.class));
      }

   }
}
