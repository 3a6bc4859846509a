/*
 * Builds a GDataClient, preferring the platform AndroidGDataClient and falling back to this
 * package's own class when the platform one cannot be linked.
 */
package weltatra.android.locus.core.google;

import android.content.Context;

import com.google.wireless.gdata.client.GDataClient;

public class GDataClientFactory {

	private GDataClientFactory() {
		
	}
	
	public static GDataClient getGDataClient(Context context) {
		GDataClient ret = null;
		
		try {
			ret = new com.google.android.common.gdata.AndroidGDataClient(context);
		} catch (LinkageError e) {
			// platform client unavailable, use the bundled one
			ret = new AndroidGDataClient();
		}
		
		return ret;
	}
}
