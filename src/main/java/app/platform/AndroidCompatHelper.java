/*
 * Static one-line wrappers over framework calls added in later platform releases: broadcast
 * receiver registration with export flags, sticky intent lookup, audio focus requests, WebView
 * renderer-exit details, notification channel lookup, hardware and half-float bitmap configs,
 * camera keys, and a few display, telephony and media queries. Each method passes its arguments
 * straight through and returns the framework's result, so null handling and exceptions are the
 * framework's own. Callers can therefore use these newer framework members without naming them
 * directly.
 */
package app.platform;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Path;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PersistableBundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.receivers.MultiReceiver;

public abstract class AndroidCompatHelper {
    /**
     * Flag 4 is Context.RECEIVER_NOT_EXPORTED, so the receiver gets only broadcasts sent from this
     * app or the system; registerLocalReceiver and registerAppReceiver make the same call.
     */
    public static void registerWorkerReceiver(Context context, MultiReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, 4);
    }

    public static void registerLocalReceiver(Context context, MultiReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, 4);
    }

    public static int getVolumeControlStream(AudioAttributes attributes) {
        return attributes.getVolumeControlStream();
    }

    public static int requestAudioFocus(AudioManager manager, AudioFocusRequest request) {
        return manager.requestAudioFocus(request);
    }

    public static int getRendererPriorityAtExit(RenderProcessGoneDetail detail) {
        return detail.rendererPriorityAtExit();
    }

    public static NotificationChannel getOfflineNotificationChannel(NotificationManager manager) {
        return manager.getNotificationChannel("offline_notification_channel");
    }

    /**
     * Passing a null receiver registers nothing and returns the current sticky Intent matching the
     * filter, or null when none has been broadcast; getStickyIntent makes the same call.
     */
    public static Intent getStickyIntentOrNull(Context context, IntentFilter filter) {
        return context.registerReceiver(null, filter, 4);
    }

    public static Bitmap.Config getHardwareBitmapConfig() {
        return Bitmap.Config.HARDWARE;
    }

    /**
     * Passes a null DisplayMetrics and always asks for an alpha channel; the config argument, not
     * this method, decides whether the result is a hardware bitmap.
     */
    public static Bitmap createHardwareBitmap(int width, int height, Bitmap.Config config, ColorSpace space) {
        return Bitmap.createBitmap(null, width, height, config, true, space);
    }

    public static CaptureRequest.Key getZslControlKey() {
        return CaptureRequest.CONTROL_ENABLE_ZSL;
    }

    /**
     * Unchecked cast: a non-null value of another type throws ClassCastException, while null
     * passes through as null.
     */
    public static AudioFocusRequest castAudioFocusRequest(Object value) {
        return (AudioFocusRequest) value;
    }

    public static PersistableBundle getPlayerMetrics(MediaPlayer player) {
        return player.getMetrics();
    }

    /**
     * Flag 2 is Context.RECEIVER_EXPORTED, so other apps may send broadcasts to this receiver.
     */
    public static void registerExportedReceiver(Context context, MultiReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, 2);
    }

    /**
     * Only senders holding the named permission reach the receiver; the null scheduler means
     * onReceive runs on the main thread, and flags is passed through unchanged.
     */
    public static void registerReceiverWithPermission(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        context.registerReceiver(receiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flags);
    }

    public static void clipOutPath(Canvas canvas, Path path) {
        canvas.clipOutPath(path);
    }

    public static void notifyCaptureQueueEmpty(CameraCaptureSession.StateCallback callback, CameraCaptureSession session) {
        callback.onCaptureQueueEmpty(session);
    }

    public static void abandonAudioFocus(AudioManager manager, AudioFocusRequest request) {
        manager.abandonAudioFocusRequest(request);
    }

    public static boolean isDataEnabled(TelephonyManager manager) {
        return manager.isDataEnabled();
    }

    public static boolean isHdrDisplay(Display display) {
        return display.isHdr();
    }

    public static boolean didRendererCrash(RenderProcessGoneDetail detail) {
        return detail.didCrash();
    }

    public static boolean onRenderProcessGone(WebViewClient client, WebView view, RenderProcessGoneDetail detail) {
        return client.onRenderProcessGone(view, detail);
    }

    public static Intent getStickyIntent(Context context, IntentFilter filter) {
        return context.registerReceiver(null, filter, 4);
    }

    public static Bitmap.Config getRgbaF16Config() {
        return Bitmap.Config.RGBA_F16;
    }

    public static void registerAppReceiver(Context context, MultiReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, 4);
    }


}
