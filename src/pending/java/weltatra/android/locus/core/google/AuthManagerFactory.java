/*
 * Keeps one AuthManager per service string in a static map, creating it on first request, and
 * starts its login. On Android 21 or later it opens the account chooser on the UI thread and logs
 * in with the picked account. It also records the account name for SERVICE_MY_MAPS. On older
 * versions it logs in with a null account. The static fields hold the manager and callback of the
 * latest request.
 */
package weltatra.android.locus.core.google;

import android.accounts.Account;
import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

import weltatra.android.locus.core.google.myMaps.MyMaps;
import weltatra.android.locus.core.utils.Utils;

public class AuthManagerFactory {

	private static final String TAG = "AuthManagerFactory";
	
	public static final String SERVICE_MY_MAPS = "local";
	
    /**
     * Keyed by service; getAuthManager returns null for a service that has not been authenticated
     * yet.
     */
    private static final HashMap<String, AuthManager> authMap = new HashMap<String, AuthManager>();

    public static AuthManager getAuthManager(String service) {
        return authMap.get(service);
    }
    
    public static AuthManager actualAuth;
    public static AuthManager.OnAuthCompleted actualOnAuthCompleted;
    
	public static void authenticate(final Activity activity, final String service, final AuthManager.OnAuthCompleted onAuthCompleted) {
        actualAuth = getAuthManager(service);
        actualOnAuthCompleted = onAuthCompleted;
        if (actualAuth == null) {
        	Log.i(TAG,  "Creating a new authentication for service: " + service);
        	// Stored right away so later calls for the same service reuse this instance.
        	actualAuth = new AuthManager(activity, 20001, null, true, service);
            authMap.put(service, actualAuth);
        }
        
        Log.i(TAG, "Logging in to " + service + "...");
        if (Utils.isAndroid21OrMore()) {
        	activity.runOnUiThread(new Runnable() {
				public void run() {
					AccountChooser.chooseAccount(activity, new AccountChooser.AccountHandler() {
						@Override
						public void handleAccountSelected(Account account) {
							// A cancelled choice reports failure through the callback captured in
							// this call, not the static field.
							if (account == null) {
								onAuthCompleted.authCompleted(false);
							} else {
								if (service.equals(SERVICE_MY_MAPS))
									MyMaps.actualAccountName = account.name;
                        		// The static fields are read when the pick arrives, so a newer
                        		// authenticate call made before then supplies the manager and
                        		// callback used here.
                        		actualAuth.doLogin(actualOnAuthCompleted, account);
							}
						}
					});
				}
			});
        } else
        	actualAuth.doLogin(actualOnAuthCompleted, null);
    }
}
