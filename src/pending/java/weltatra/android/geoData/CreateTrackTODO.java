/*
 * Activity that shows only an empty LinearLayout; both receiveData callbacks, for raw bytes and
 * for an HttpRequest, have empty bodies, so HTTP responses reaching it are not acted on.
 */
package weltatra.android.geoData;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import weltatra.android.http.HttpReceiver;
import weltatra.android.http.HttpRequest;

public class CreateTrackTODO extends Activity implements HttpReceiver {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		LinearLayout linear = new LinearLayout(this);
		
		setContentView(linear);		
	}		
	
	public void receiveData(byte[] data) {
		
	}

	@Override
	public void receiveData(HttpRequest request) {
		
	}	
	

}
