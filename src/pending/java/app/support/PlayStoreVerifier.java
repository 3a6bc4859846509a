/*
 * Decides whether the installed Play Store package is genuine by hashing its signing certificates
 * and comparing each hash against known ones. A disabled or missing package, an empty or absent
 * signature list, or no matching hash all return false, each with a logged reason.
 */
package app.support;

import app.receivers.ListenerLog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PlayStoreVerifier {

    public static final ListenerLog logger = new ListenerLog(8);

    /**
     * Check if the app store is Google Play Store, and not fake or clone.
     */
    public static boolean isGenuinePlayStore(Context context) {
        PackageInfo packageInfo;
        try {
            // The enabled check runs before signatures are fetched, so a disabled package fails
            // even when it is installed.
            if (!context.getPackageManager().getApplicationInfo("com.android.vending", 0).enabled) {
                logger.e("Play Store package is disabled.");
                return false;
            }
            packageInfo = context.getPackageManager().getPackageInfo("com.android.vending", PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            logger.e("Play Store package is not found.");
            return false;
        }

        Signature[] signatures = packageInfo.signatures;
        // A null or empty signature array skips to the unsigned-package message.
        if (signatures != null && signatures.length != 0) {
            List<String> signatureHashes = new ArrayList<>();

            // Hashes are collected so the failure log can list them.
            for (Signature signature : signatures) {
                byte[] signatureBytes = signature.toByteArray();

                String base64Sha256Signature = "";
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    messageDigest.update(signatureBytes);
                    // Each hash is the SHA-256 of the certificate bytes, Base64-encoded URL-safe
                    // without padding or line breaks, the same form as the compared constants.
                    base64Sha256Signature = Base64.encodeToString(messageDigest.digest(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                } catch (NoSuchAlgorithmException ignore) {
                }
                signatureHashes.add(base64Sha256Signature);

                // Known Play Store signing certificate (SHA-256 hash).
                if ("8P1sW0EPJcslw7UzRsiXL64w-O50Ed-RBICtay1g24M".equals(base64Sha256Signature)) {
                    // The first matching certificate decides; later ones are not hashed.
                    return true;
                }

                // Builds with dev or test keys also accept the test certificate.
                if ((Build.TAGS.contains("dev-keys") || Build.TAGS.contains("test-keys"))
                        && "GXWy8XF3vIml3_MfnmSmyuKBpT3B0dWbHRR_4cgq-gA".equals(base64Sha256Signature)) {
                    return true;
                }
            }

            // Format message log.
            StringBuilder builder = new StringBuilder();
            // Joins all collected hashes with ", " so the log lists every certificate seen.
            Iterator<String> iterator = signatureHashes.iterator();
            if (iterator.hasNext()) {
                while (true) {
                    builder.append(iterator.next());
                    if (!iterator.hasNext())
                        break;
                    builder.append(", ");
                }
            }

            logger.e("Play Store package certs are not valid. Found these sha256 certs: [" + builder.toString() + "].");
            return false;
        }
        logger.e("Play Store package is not signed -- possibly self-built package. Could not verify.");
        return false;
    }
}
