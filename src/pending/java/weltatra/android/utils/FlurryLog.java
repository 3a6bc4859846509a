/*
 * Reports activity actions to Flurry analytics as events carrying an ACTION parameter.
 * activityCall sends at once while a session runs and otherwise queues "className#action" strings;
 * start opens the session, replays the queue and empties it, and stop ends it. Sessions are opened
 * and ended only when Const.STATE_TRACK_APPLICATION is true.
 */
package weltatra.android.utils;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

public class FlurryLog {

	private static final String TAG = "FlurryLog";

	public static final String BUTTON_CLICK_LONG_SUFFIX = "_long";

	public static void start(Context context, String id) {
		if (Const.STATE_TRACK_APPLICATION) {
			FlurryAgent.onStartSession(context, id);
			running = true;
			try { // send calls queued before the session started
				for (String call : calls) {
					StringTokenizer token = new StringTokenizer(call, "#");
					// For example "Main#open" becomes event "Main" with ACTION=open; a '#' inside
					// the class name shifts the split, and an entry with too few tokens throws,
					// skipping the rest, which is cleared anyway.
					event(token.nextToken(), new String[] { "ACTION", token.nextToken() });
				}
			} catch (Exception ex) {
			}
			calls.clear();
		}
	}

	public static void stop(Context context) {
		if (Const.STATE_TRACK_APPLICATION) {
			FlurryAgent.onEndSession(context);
			running = false;
		}
	}

	private static void event(String name, String[] keyParams) {
		Logger.d(TAG, "event(" + name + ", " + Arrays.toString(keyParams) + "), enabled:" + Const.STATE_TRACK_APPLICATION);
		if (Const.STATE_TRACK_APPLICATION) {
			Map<String, String> data = new Hashtable<String, String>();
			// keyParams alternates keys and values, so its length must be even; a null action
			// makes the Hashtable throw.
			for (int i = 0; i < keyParams.length; i += 2)
				data.put(keyParams[i], keyParams[i + 1]);
			FlurryAgent.onEvent(name, data);
		}
	}

	/************************************************************/
	/**************** Reporting ********************************/
	/**********************************************************/
	private static boolean running = false;
	private static ArrayList<String> calls = new ArrayList<String>();

	public static void activityCall(String className, String action) {
		if (running)
			event(className, new String[] { "ACTION", action });
		else
			calls.add(new StringBuilder(String.valueOf(className)).append("#").append(action).toString());
	}
}
