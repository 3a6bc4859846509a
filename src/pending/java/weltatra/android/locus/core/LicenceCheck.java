package weltatra.android.locus.core;

import android.provider.Settings;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Logger;

/**
 * Simple class for checking licence
 *
 */
public class LicenceCheck {

    private static final String TAG = "LicenceCheck";

    private static final byte[] SALT = new byte[]{0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

    /*
     * android licence checker objects
     */
    private LicenseChecker mChecker;
    private LicenseCheckerCallback mLicenseCheckerCallback = new MyLicenseCheckerCallback();

    private long maxTry;
    private long actualTry;


    public LicenceCheck(MainActivity main) {
        // device id used by the obfuscator
        String deviceId = Settings.Secure.getString(main.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        ServerManagedPolicy policy = new ServerManagedPolicy(main,
                new AESObfuscator(SALT, main.getPackageName(), deviceId));
        // Get the number of retries.
        maxTry = policy.getMaxRetries();
        mChecker = new LicenseChecker(main, policy, BASE64_PUBLIC_KEY);
    }

    public void check() {
        Logger.w(TAG, "check()");
        actualTry = 0;
        // Returns immediately; the outcome is delivered later to mLicenseCheckerCallback.
        mChecker.checkAccess(mLicenseCheckerCallback);
    }

    public void onDestroy() {
        if (mChecker != null) {
            mChecker.onDestroy();
        }
    }

    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {

        @Override
        public void allow() {
            // A grant has no effect beyond logging, and is skipped entirely once the main activity
            // is finishing.
            if (!A.getMain().isFinishing()) {
                Logger.w(TAG, "allow()");
            }
        }

        @Override
        public void dontAllow() {
            Logger.w(TAG, "dontAllow(). finishing:" + A.getMain().isFinishing() + ", "
                    + actualTry + "/" + maxTry);
            // The denial dialog is shown only while the main activity is alive, and is posted to
            // the UI thread because the callback is not guaranteed to run there.
            if (!A.getMain().isFinishing()) {
                A.getMain().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        A.getMain().showDialog(7);
                    }
                });
            }
        }

        @Override
        public void applicationError(final ApplicationErrorCode errorCode) {
            A.getMain().showDialog(7);
            Logger.w(TAG, "applicationError(" + errorCode.toString() + ")");
            A.getMain().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    A.getMain().showDialog(7);
                }
            });
        }
    }
}
