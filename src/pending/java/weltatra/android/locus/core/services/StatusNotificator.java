/*
 * Posts and cancels ongoing status-bar notifications keyed by their small icon resource id, so
 * each icon holds at most one notification and posting again with the same icon replaces it.
 * Tapping one opens MainActivity with EXTRA_RESUME carrying the given resume tag. Posted ids are
 * remembered so destroyNotify can cancel them all.
 */
package weltatra.android.locus.core.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import weltatra.android.locus.core.MainActivity;

public class StatusNotificator {
	
	public static final String EXTRA_RESUME = "EXTRA_RESUME";
	
	public static final String RESUME_TO_TRACK_RECORD = "RESUME_TO_TRACK_RECORD";
	public static final String RESUME_TO_MAP_DOWNLOAD = "RESUME_TO_MAP_DOWNLOAD";
	public static final String RESUME_TO_PARKING = "RESUME_TO_PARKING";
	
	private ArrayList<Integer> notifyId;
	private Context context;
	private NotificationManager mNotificationManager;
	
	public StatusNotificator(Context context) {
		this.context = context;
		mNotificationManager = (NotificationManager) context.getSystemService(
				Context.NOTIFICATION_SERVICE);
		notifyId = new ArrayList<Integer>();
	}

	public void setNotification(int smallImgId, String title, String text, boolean ticker, int def, 
			String resume) {
		if (mNotificationManager == null)
			return;
		
		// Each icon id is listed once; ids stay listed after cancelNotification, so destroyNotify
		// may cancel some again.
		if (!notifyId.contains(smallImgId))
			notifyId.add(smallImgId);
		// The text doubles as ticker only when ticker is true; the services' once-a-second
		// refreshes pass false.
		Notification mNotification = new Notification(smallImgId, (ticker ? text : null), 
				System.currentTimeMillis());
		mNotification.defaults = def;
		// The ongoing flag keeps the user's clear-all from removing it, so it stays until
		// cancelled here.
		mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
		
		mNotification.setLatestEventInfo(context, title, text, 
				makeMoodIntent(smallImgId, MainActivity.class, EXTRA_RESUME, resume));
		mNotificationManager.notify(smallImgId, mNotification);
	}
	
	private PendingIntent makeMoodIntent(int moodNumber, 
			Class<?> cls, String key, String resume) {
		Intent i = new Intent(context, cls);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		i.putExtra("moodimg", moodNumber);
		i.putExtra(key, resume);
		// Using the icon id as request code gives each notification its own PendingIntent for
		// MainActivity. FLAG_UPDATE_CURRENT overwrites its extras, so the last resume value posted
		// for that icon applies to it.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 
				moodNumber, i, PendingIntent.FLAG_UPDATE_CURRENT);
		
		return contentIntent;
	}
	
	public void destroyNotify() {
		for (int i = 0; i < notifyId.size(); i++) {
			cancelNotification(notifyId.get(i));
		}
	}
	
	public void cancelNotification(int id) {
		mNotificationManager.cancel(id);
	}
}
