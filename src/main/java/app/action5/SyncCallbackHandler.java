/*
 * Groups empty callback implementations with static helpers. accept stores an overlay group in the
 * map item cache, while the item check and HTTP callbacks ignore their input. The static methods
 * turn files and strings into okio paths and map a JSON code to an item type. They also build an
 * unread notification from a bit mask of optional arguments and wrap a message as a backup error,
 * which SetMapAction returns for missing files.
 */
package app.action5;

import app.coroutines.core.CoroutineKey;
import app.error.ErrorInfo;
import okio.Buffer;
import okio.ByteString;
import okio.Path;
import app.geocaching.mapitems.TrackCallback;
import app.listing.ItemCheckListener;
import app.listing.ListItemAdapter;
import app.listing.ListItemParams;
import app.mapitems.MapItemCache;
import notifications.AppNotification;
import notifications.NotificationAction;
import notifications.NotificationSource;
import notifications.NotificationPriority;
import notifications.NotificationState;
import notifications.NotificationType;
import app.overlay.OverlayGroup;
import app.resource.BackupError;
import kotlin.text.Charsets;

import com.dradenia.android.library.logger.Logger;

import chat.content.ItemType;

import json.JsonObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/** No-op implementation of several callbacks, plus static helper functions. */
public final class SyncCallbackHandler
        implements ItemCheckListener,
        Callback, CoroutineKey, TrackCallback {

    @Override
    public void accept(OverlayGroup blocks) {
        // Priority 10 is set before the group is handed to the cache, so the cached entry already
        // carries it.
        blocks.setPriority(10);
        MapItemCache.replaceItem("TEMP_LIVE_TRACKING_USERS", blocks);
    }

    @Override
    public void onItemCheck(ListItemAdapter adapter, ListItemParams items, int index) {}

    @Override
    public void onFailure(Call call, IOException e) {}

    @Override
    public void onResponse(Call call, Response response) {}

    public static Path parseFile(File f) {
        String separator = Path.DIRECTORY_SEPARATOR;
        String path = f.toString();
        // The file's string form is passed unchanged, so a relative File gives a relative Path.
        return parseString(path);
    }

    public static Path parseString(String s) {
        ByteString bs = ByteString.encodeUtf8(Path.DIRECTORY_SEPARATOR);
        Buffer buf = new Buffer();
        buf.writeUtf8(s);
        // The string is copied through an okio buffer as UTF-8 and passed to Path.get with
        // normalization off, so segments such as ".." stay in the path.
        return Path.get(buf.readUtf8(), false);
    }

    /**
     * Returns the first entry of ItemType.ENTRIES whose code equals the Integer stored under "ct",
     * or UNKNOWN. A missing value, or one held as another Number type such as a Long, fails the
     * instanceof test and gives UNKNOWN.
     */
    public static ItemType typeFromCode(JsonObject json) {
        Number code = json.getNumber("ct");
        ItemType result = null;
        ItemType[] values = ItemType.ENTRIES;
        int count = values.length;
        for (int n = 0; n < count; n++) {
            ItemType ct = values[n];
            if (code instanceof Integer && ct.code == code.intValue()) {
                result = ct;
                break;
            }
        }
        if (result == null) {
            result = ItemType.UNKNOWN;
        }
        return result;
    }

    /**
     * Builds an unread notification with id 0, stamped with the current time. Bits of the last
     * argument drop optional inputs: 0x100 drops out3, 0x200 drops out43, 0x800 drops s6, and
     * 0x400 sets url to NONE instead of URI. With a mask of 0x500, out3 is dropped and url is
     * NONE, while out43 and s6 are kept.
     */
    public static AppNotification buildMessage(
            String id2,
            String category,
            byte[] wutTypeCompanion,
            String description,
            NotificationPriority iconBytes,
            NotificationSource iconOutput,
            NotificationType text2,
            String out3,
            String out43,
            byte[] s6,
            int exceptionParser3) {
        Date localDateTime = null;
        NotificationAction url;
        String progressPictureBytes = null;
        String originalProgressIconOutput = null;

        localDateTime = new Date();
        // bits of the mask select which optional arguments are left unset
        if ((0x100 & exceptionParser3) != 0) {
            progressPictureBytes = null;
        } else {
            progressPictureBytes = out3;
        }
        if ((0x200 & exceptionParser3) != 0) {
            originalProgressIconOutput = null;
        } else {
            originalProgressIconOutput = out43;
        }

        if ((0x400 & exceptionParser3) != 0) {
            url = NotificationAction.NONE;
        } else {
            url = NotificationAction.URI;
        }
        if ((0x800 & exceptionParser3) != 0) {
            s6 = null;
        }
        // action and the overlay bytes both follow out3 after masking: URI with its UTF-8 bytes
        // when out3 is present, NONE with null otherwise.
        NotificationAction action = progressPictureBytes != null ? NotificationAction.URI : NotificationAction.NONE;
        byte[] progressOverlay = progressPictureBytes != null ? progressPictureBytes.getBytes(Charsets.UTF_8) : null;
        NotificationState state = NotificationState.UNREAD;
        return new AppNotification(
                0,
                id2,
                category,
                wutTypeCompanion,
                localDateTime,
                description,
                iconBytes,
                iconOutput,
                text2,
                action,
                progressOverlay,
                originalProgressIconOutput,
                url,
                s6,
                null,
                NotificationAction.NONE,
                null,
                state);
    }

    /**
     * Wraps the message in an ErrorInfo with an empty title and no details; SetMapAction returns
     * this when a map or theme file is not found.
     */
    public static BackupError newErrorResult(String errorMessage) {
        ErrorInfo cause = new ErrorInfo(12569, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
        cause.title = "";
        cause.message = errorMessage;
        cause.details = null;
        return new BackupError(cause);
    }
}
