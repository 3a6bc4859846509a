/*
 * Checks a signed licensing response and turns it into a stored licence status that is reported
 * through a LicenseCheckerCallback. verify picks a Response value from the CRC32 of the response
 * code. It then verifies the SHA1withRSA signature over the signed data and parses its fields. It
 * compares those fields with the nonce, package name and version code this validator was built
 * with. A bad signature or mismatch ends in denyAccess, while an accepted response is saved in
 * LicenseStorage by storeResult, and other unexpected exceptions are retried up to five times.
 */
package weltatra.android.locus.core.licencing;

import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.ResourceUtils;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Iterator;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import weltatra.android.locus.core.R;

/**
 * Holds one request's expected values, so a new instance is needed for each check.
 */
final class LicenseValidator {
    final LicenseCheckerCallback callback;
    /**
     * Nonce expected back inside the signed data; a response carrying any other value is denied.
     */
    final int nonce;
    final String packageName;
    private final LicenseStorage store;
    private final String versionCode;

    LicenseValidator(LicenseStorage licenseStorage, LicenseCheckerCallback licenseCheckerCallback, int nonce, String packageName, String versionCode) {
        this.store = licenseStorage;
        this.callback = licenseCheckerCallback;
        this.nonce = nonce;
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    /**
     * responseCode must equal the code inside signedData, and signature is Base64 text decoded
     * with default flags before verification; the result goes only to the callback.
     */
    public final void verify(PublicKey publicKey, int responseCode, String signedData, String signature) {
        // the response code is matched through the CRC32 of its lowest byte
        CRC32 crc32 = new CRC32();
        crc32.update(responseCode);
        long value = crc32.getValue();
        Response response;
        if (value == 3523407757L) {
            response = Response.LICENSED;
        } else if (value == 2768625435L) {
            response = Response.NOT_LICENSED;
        } else if (value == 1007455905L) {
            response = Response.LICENSED_OLD_KEY;
        } else {
            response = Response.NOT_LICENSED;
        }
        LicenseResponseData licenseResponseData = null;
        switch (response) {
            case LICENSED:
            case NOT_LICENSED:
            case LICENSED_OLD_KEY:
                try {
                    Signature instance = Signature.getInstance("SHA1withRSA");
                    instance.initVerify(publicKey);
                    // The signature covers signedData encoded with the platform default charset.
                    instance.update(signedData.getBytes());
                    // A failed signature denies access before any field is parsed.
                    if (!instance.verify(Base64.decode(signature, 0))) {
                        denyAccess();
                        return;
                    }
                    // Splits at colons: the first part holds the fields, the second is kept as
                    // extra, and any later part is ignored; e.g. "0|42|pkg|7|uid|1000:GR=10" gives
                    // fields "0|42|pkg|7|uid|1000" and extra "GR=10".
                    TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
                    splitter.setString(signedData);
                    Iterator<String> it = splitter.iterator();
                    if (!it.hasNext()) {
                        throw new IllegalArgumentException("Blank response.");
                    }
                    String mainData = it.next();
                    String extra = "";
                    if (it.hasNext()) {
                        extra = it.next();
                    }
                    // Pattern.quote makes the pipe literal. The fields in order are response code,
                    // nonce, package, version code, user id and timestamp, and fields past the
                    // sixth are ignored.
                    String[] split = TextUtils.split(mainData, Pattern.quote("|"));
                    if (split.length < 6) {
                        throw new IllegalArgumentException("Wrong number of fields.");
                    }
                    licenseResponseData = new LicenseResponseData();
                    licenseResponseData.extra = extra;
                    // parseInt and parseLong throw NumberFormatException, a subclass of
                    // IllegalArgumentException, so a non-numeric field is denied like a short
                    // field list.
                    licenseResponseData.responseCode = Integer.parseInt(split[0]);
                    licenseResponseData.nonce = Integer.parseInt(split[1]);
                    licenseResponseData.packageName = split[2];
                    licenseResponseData.versionCode = split[3];
                    licenseResponseData.userId = split[4];
                    licenseResponseData.timestamp = Long.parseLong(split[5]);
                } catch (NoSuchAlgorithmException e) {
                    throw new RuntimeException(e);
                } catch (InvalidKeyException e2) {
                    // An unusable key is reported as an application error instead of a denial.
                    reportError(LicenseCheckerCallback.ApplicationErrorCode.INVALID_PUBLIC_KEY);
                    return;
                } catch (SignatureException e3) {
                    throw new RuntimeException(e3);
                } catch (IllegalArgumentException e4) {
                    denyAccess();
                    return;
                } catch (Exception ex) {
                    // Any other exception shows a long toast asking for an internet connection.
                    UtilsNotify.showToast(
                            AppSettings2.getContext(),
                            ResourceUtils.getString(R.string.internet_connection_required_for_licence_check),
                            R.drawable.ic_warning_default,
                            UtilsNotify.Duration.XLONG);
                    // While the stored count is below 5 it is raised by one, RETRY is saved with a
                    // time one minute ahead (now + 60000 ms) and callback.a() is called; once the
                    // count reaches 5, access is denied.
                    if (this.store.getRetryCount() < 5) {
                        this.store.setRetryCount(this.store.getRetryCount() + 1);
                        this.store.saveValue(LicenseStorage.RETRY, String.valueOf(System.currentTimeMillis() + 60000));
                        this.callback.a();
                        return;
                    }
                    denyAccess();
                    return;
                }
                String userId = licenseResponseData.userId;
                // The signed fields must echo this request and carry a non-empty user id; e.g. a
                // nonce of 41 in the data against a validator nonce of 42 denies access.
                if (licenseResponseData.responseCode != responseCode || licenseResponseData.nonce != this.nonce || !licenseResponseData.packageName.equals(this.packageName) || !licenseResponseData.versionCode.equals(this.versionCode) || TextUtils.isEmpty(userId)) {
                    denyAccess();
                    return;
                }
                break;
            default:
                break;
        }
        // LICENSED_OLD_KEY is stored the same way as LICENSED.
        if (response == Response.LICENSED || response == Response.LICENSED_OLD_KEY) {
            storeResult(LicenseStorage.LICENSED, licenseResponseData);
        } else if (response == Response.NOT_LICENSED) {
            storeResult(LicenseStorage.NOT_LICENSED, licenseResponseData);
        } else if (responseCode == 257) {
            storeResult(LicenseStorage.RETRY, licenseResponseData);
        } else if (responseCode == 4) {
            storeResult(LicenseStorage.RETRY, licenseResponseData);
        } else if (responseCode == 5) {
            storeResult(LicenseStorage.RETRY, licenseResponseData);
        } else if (responseCode == 258) {
            reportError(LicenseCheckerCallback.ApplicationErrorCode.INVALID_PACKAGE_NAME);
        } else if (responseCode == 259) {
            reportError(LicenseCheckerCallback.ApplicationErrorCode.NON_MATCHING_UID);
        } else if (responseCode == 3) {
            reportError(LicenseCheckerCallback.ApplicationErrorCode.NOT_MARKET_MANAGED);
        } else {
            denyAccess();
        }
    }

    /**
     * Saves the response under the given status, then compares the stored status checksum with the
     * constant verify uses for LICENSED: a match shows the validated message and calls
     * callback.a(), otherwise callback.b() runs.
     */
    private void storeResult(String validityTimestamp, LicenseResponseData data) {
        this.store.saveResponse(validityTimestamp, data);
        if (this.store.getStatusChecksum() == 3523407757L) {
            UtilsNotify.showBottomInfo(R.string.licence_validated);
            this.callback.a();
            return;
        }
        this.callback.b();
    }

    private void reportError(LicenseCheckerCallback.ApplicationErrorCode errorCode) {
        // Forwards errorCode unchanged to the callback.
        this.callback.applicationError(errorCode);
    }

    private void denyAccess() {
        // Denial calls callback.b(), the same call storeResult makes when the stored checksum does
        // not match.
        this.callback.b();
    }

    private enum Response {
        LICENSED,
        NOT_LICENSED,
        LICENSED_OLD_KEY,
        UNKNOWN
    }
}
