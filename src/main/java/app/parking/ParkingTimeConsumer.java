/*
 * Receives a millisecond value from ParkingService and alerts the user. Zero shows a top toast
 * with a warning icon and can play the notify preference's item; other values show a minutes
 * warning and a beep.
 */
package app.parking;

import com.dradenia.locus.basic.features.parking.ParkingService;

import app.context.ResourceUtils;
import app.sound.SoundPlayer;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import java.util.function.LongConsumer;

import weltatra.android.locus.R;

public final class ParkingTimeConsumer implements LongConsumer {
   public final ParkingService service;

   public ParkingTimeConsumer(ParkingService service) {
      this.service = service;
   }

   @Override
   public final void accept(long it) {
      ToastDuration duration = ToastDuration.MEDIUM;
      // Only exactly zero takes the final-alert path. Any other value, including a negative one,
      // goes to the minutes warning.
      if (it == 0L) {
         ToastBuilder builder = new ToastBuilder(MessageType.TOP_BG_COLOR, duration, null, 4);
         builder.text = this.service.getString(R.string.go_back_to_car);
         builder.setMessageIcon(R.drawable.ic_warning);
         builder.show(0L);
         if (ParkingMenuHelper.notifyPrefs.enabled) ParkingMenuHelper.notifyPrefs.getItem().play(null);
         return;
      }

      // Integer division truncates: 150,000 ms shows 2 minutes, and anything under 60,000 ms shows
      // 0.
      String minutes = ResourceUtils.getStringFormat(new Object[]{String.valueOf((int) (it / 60000L))}, R.string.X_minutes_till_end);
      ToastBuilder builder = new ToastBuilder(MessageType.WARNING, duration, null, 4);
      builder.text = minutes;
      builder.show(0L);
      SoundPlayer.play(R.raw.sound_beep_01, 1);
   }
}
