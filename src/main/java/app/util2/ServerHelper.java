/*
 * Connects item server requests to their callbacks and also drives a volume slider. executeRequest
 * wraps a ClientItemRequest in a DataContainer and a MapCodecController, and executeRequestStep
 * checks connectivity and the attempt number before asking UserManager2 for a user through
 * ServerRequestUserCallback. handleRequest later unpacks a response by action name and passes the
 * matching field to the ResultCallback kept in the controller. As a SliderListener it labels
 * slider positions as percentages of value and applies them to the SoundPlayer stream volume. The
 * instance fields value and attempt are shared mutable state, and wakeWaiters changes value only
 * under the instance monitor.
 */
package app.util2;

import app.account2.UserManager2;
import app.connectivity.StringUtils;
import app.context.ResourceUtils;
import app.dispatch20.PathUtils;
import app.map.codec.MapCodecController;
import app.network.NetworkSnapshots;
import app.error.ErrorInfo;
import app.sound.SoundPlayer;
import app.toast.MessageType;
import app.toast.Toaster;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.ui4.SliderListener;
import callback.ResultCallback;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.api.v1.client.ClientItemRequest;
import com.dradenia.locus.api.v1.server.DataContainer;
import com.google.android.material.slider.Slider;

import java.util.Objects;

import weltatra.android.locus.R;

public final class ServerHelper implements SliderListener {

    /**
     * Fixed at construction: the no-arg constructor sets 25 and getInstance builds its singleton
     * with 22.
     */
    public final int mode;
    /**
     * Divisor for formatValue's percentage, and a flag that wakeWaiters clears from 1 to 0; the
     * marker constructor leaves it at 0.
     */
    public int value;
    /** The attempt of the running server request (executeRequestStep); ServerRequestStep retries with the next one. */
    public int attempt;

    public ServerHelper(int value, int mode) { this.mode = mode; this.value = value; }
    /**
     * The marker byte only selects this overload and is not stored, so value stays 0.
     */
    public ServerHelper(int mode, byte marker) { this.mode = mode; }

    /** Singleton instance. */
    public static ServerHelper instance;

    public ServerHelper() {
        this.mode = 25;
        this.value = 0;
    }

    /**
     * Double-checked lazy creation: the unlocked read skips locking once the instance exists, and
     * the second read inside the lock stops two racing threads from each creating one. The lock is
     * the interned string literal, so any code synchronizing on the same literal shares it.
     */
    public static ServerHelper getInstance() {
        ServerHelper instance = ServerHelper.instance;
        if (instance == null) {
            synchronized ("ServerHandler") {
                instance = ServerHelper.instance;
                if (instance == null) {
                    instance = new ServerHelper(22, (byte) 0);
                    ServerHelper.instance = instance;
                }
            }
        }
        return instance;
    }

    /**
     * Handler where received data from server will be redirected.
     *
     * @param mode current command
     * @param dc   received data to be explained
     */
    public static boolean handleRequest(MapCodecController mode, DataContainer dc) {
        // Returns true once the handler has received a value; an unknown action or a response
        // without the needed field returns false and the handler is not called.
        String action = (String) mode.target;
        ResultCallback handler = (ResultCallback) mode.state;

        switch (action) {
            case "getItemsForUpdate":
                if (dc != null && dc.getFolders2() != null) {
                    handler.handleValue(dc.getFolders2());
                    return true;
                }
                break;
            case "downloadItemVersion":
                if (dc != null && dc.downloadMetadata != null) {
                    handler.handleValue(dc.downloadMetadata);
                    return true;
                }
                break;
            case "purchaseItemVersion":
            case "verifyInAppPurchase":
            case "consumeVoucher":
            case "cancelItemSubscription":
            case "consumeItemVersion":
                if (dc != null && dc.locusUser != null) {
                    handler.handleValue(dc.locusUser);
                    return true;
                }
                break;
            case "isAppUpdate":
                // Whenever sharedData is present the call completes, and a null or blank session
                // key is passed as an empty string instead of being treated as missing.
                if (dc != null && dc.sharedData != null) {
                    if (dc.sharedData.sessionKey != null && StringUtils.isNotBlank(dc.sharedData.sessionKey)) {
                        handler.handleValue(dc.sharedData.sessionKey);
                        return true;
                    } else {
                        handler.handleValue("");
                        return true;
                    }
                }
                break;
            case "getLiveTrackingToken":
                if (dc != null && dc.sharedData != null && StringUtils.hasValue(dc.sharedData.checksum)) {
                    handler.handleValue(dc.sharedData.checksum);
                    return true;
                }
                break;
            case "getInAppPayload":
                if (dc != null && dc.sharedData != null) {
                    handler.handleValue(dc.sharedData.payload);
                    return true;
                }
                break;
            case "verifyLicense":
                // The license check is read from the request container sent with the call, not
                // from the response. If its package version or installer package is empty the
                // handler gets an empty string; otherwise it gets the response's item download
                // URL.
                DataContainer dc2 = (DataContainer) mode.listener;
                if (dc != null && (dc2.licenseCheck.packageVersion.length() == 0 ||
                        dc2.licenseCheck.installerPackage.length() == 0)) {
                    handler.handleValue("");
                    return true;
                } else if (dc != null && dc.sharedData != null) {
                    handler.handleValue(dc.sharedData.itemDownloadUrl);
                    return true;
                }
                break;
            case "getVoucherDetails":
                if (dc != null && dc.voucherDetail != null) {
                    handler.handleValue(dc.voucherDetail);
                    return true;
                }
                break;
            case "recommendTo":
                // Any non-null response completes the call, and status is passed on unchecked.
                if (dc != null) {
                    handler.handleValue(dc.status);
                    return true;
                }
                break;
            default:
                Objects.toString(dc);
                break;
        }
        return false;
    }

    /**
     * The percentage is sliderValue * 100 / value truncated to int, e.g. value 15 and slider 12
     * give 80. It is filled into volume_X and followed by a space and a percent sign.
     */
    @Override
    public final String formatValue(float sliderValue) {
        return PathUtils.concat(
                ResourceUtils.getStringFormat(
                        new Object[]{String.valueOf((int) ((sliderValue) * 100.0 / this.value))},
                        R.string.volume_X), " %");
    }

    /**
     * The slider value is truncated to a whole volume index, and flag 1 is
     * AudioManager.FLAG_SHOW_UI, so the system volume panel is shown.
     */
    @Override
    public final void onValueChanged(Slider slider, float value) {
        int volume = (int) value;
        int streamType = SoundPlayer.getStreamType();
        try {
            SoundPlayer.getAudioManager().setStreamVolume(streamType, volume, 1);
        } catch (SecurityException e) {
            String message = e.getMessage();
            // A null exception message becomes empty, so the warning toast never gets null text.
            if (message == null) {
                message = "";
            }
            ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);

            toastBuilder.text = message;
            toastBuilder.show(0L);
        }
    }

    public void executeRequest(String target, ResultCallback handler, ClientItemRequest request, int retryCount) {
        DataContainer dc = new DataContainer();
        dc.itemRequest = request;
        // The target, handler and container are read back later from mode.target, mode.state and
        // mode.listener. retryCount goes into mode.stage, and the first step always runs as
        // attempt 0.
        MapCodecController mode = new MapCodecController(target, handler, dc);
        mode.stage = retryCount;
        executeRequestStep(mode, 0);
    }

    public void executeRequestStep(MapCodecController mode, int retry) {
        ResultCallback handler = (ResultCallback) mode.state;

        // check capability
        if (!NetworkSnapshots.isOnline()) {
            handler.handleCode(10099);
            return;
        }

        // attempt records the current attempt number.
        attempt = retry;
        // Attempts 0 and 1 go on to the user lookup. At 2 or more the request stops: retry 2, for
        // example, logs the repeat and fails the handler with code 22.
        if (retry >= 2) {
            Logger.logError("executeRequestStep1(" + (String) mode.target + ", " + handler
                    + ", " + (DataContainer) mode.listener + ", " + retry +
                    "), too much same requests");
            // Only a released controller shows the 10104 message. Its action restarts the same
            // controller at attempt 0, and the handler is failed in either case.
            if (mode.released) {
                ErrorInfo e = new ErrorInfo(10104);
                e.message = ResourceUtils.getStringRes(R.string.auth_problem_log_in);
                e.iconRes = R.drawable.ic_synchronize;
                e.action = activity -> { executeRequestStep(mode, 0); return kotlin.Unit.INSTANCE; };
                Toaster.showMessage(e);
            }
            handler.handleCode(22);
        } else {
            // Continues through ServerRequestUserCallback, which holds this instance and mode.
            UserManager2.getUser2(1,
                    new ServerRequestUserCallback(this, mode),
                    null,
                    12);
        }
    }

    /**
     * Under the instance monitor it clears value only when it is 1 and wakes every thread waiting
     * on this instance; any other value is left as it is.
     */
    public void wakeWaiters() {
        synchronized (this) {
            if (value == 1) {
                value = 0;
            }
            notifyAll();
        }
    }

}
