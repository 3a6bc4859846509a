package com.dradenia.locus.features.customScreen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dradenia.locus.utils.Logger;

import java.io.File;

import app.backup3.TemplateTokens;

/**
 * Helpers of the custom screen feature.
 */
public final class CustomScreenUtils {

    private static final String TAG = "CustomScreen";

    private CustomScreenUtils() {
    }

    /**
     * Logs an error of the custom screen (an invalid skin or view parameter).
     */
    public static void logError(String message) {
        Logger.logE(TAG, message);
    }

    /**
     * Icon of a skin: the "icon.png" entry of the skin zip, or null when the zip has no such entry
     * or its bytes are not an image.
     */
    public static Bitmap loadSkinIcon(File skinFile) {
        byte[] data = TemplateTokens.readZipEntry(skinFile, "icon.png");
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
