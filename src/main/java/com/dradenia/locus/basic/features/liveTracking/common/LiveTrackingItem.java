package com.dradenia.locus.basic.features.liveTracking.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.connectivity.StringUtils;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.descriptor.NotifySettings;
import app.graphics.BitmapHelper;
import app.graphics.TintMode;
import app.icons.IconLoader;
import app.listing.ListItemParams;
import app.livetracking.extras.DistanceUnitExtraField;
import app.livetracking.extras.ExtraField;
import app.livetracking.extras.SensorExtraField;
import app.livetracking.extras.TimeExtraField;
import app.livetracking.extras.UidExtraField;
import app.livetracking.rooms.RoomsHandler;
import app.map2.ViewDelegate;
import app.toast.Toaster;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.api.livetracking.client.LtEvent;
import com.dradenia.locus.api.livetracking.items.Room;

import weltatra.android.locus.R;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

import ui.units.UnitFormatter;

import locus.api.objects.Storable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * Live tracking configuration item.
 * </p>
 */
public class LiveTrackingItem extends Storable {

    /** Basic type of item is URL */
    private static final int TYPE_URL = 0;
    /** Item type created for {@link Room} group service. */
    private static final int TYPE_ROOM = 1;

    /** Limits of a room item's fields, the same ones its validation checks. */
    public static final int NICKNAME_MIN_CHARS = 3;
    public static final int NICKNAME_MAX_CHARS = 20;
    public static final int MESSAGE_MAX_CHARS = 160;
    /** Update interval range of a room item, in seconds. */
    public static final int REFRESH_MIN = 5;
    public static final int REFRESH_MAX = 300;

    /** Type of item (URL or room). */
    public int type = TYPE_URL;
    /** Name of the item. */
    public String name = "";
    /** Path to the icon of item. */
    public String iconPath = "country.png"; // default value
    /** Basic endpoint address */
    public String baseUrl = "http://";
    /** Flag what to send */
    public int sendFlags = 0;
    /** Time in seconds after which it must send new data */
    public int updateInterval = 0;
    /** Minimal distance in meter between two sent points */
    public double updateDistance = 0;
    /** Max location accuracy for publishing point */
    public double maxAccuracy = 250;
    /** Array of parameters */
    public ArrayList<ExtraField> parameters = new ArrayList<>();
    /** Enabled primary endpoint for receiving notifications */
    public boolean primaryEnabled = false;
    /** Timeout for primary notification */
    public int primaryTimeout = 10;
    /** Primary notification settings */
    public final NotifySettings primaryEndpoint = new NotifySettings();
    /** Priority of item */
    public int primaryPriority;
    /** Total count of all sent packets */
    public int totalCount;
    /** Sequence number for events */
    public int sequence = 0;
    /** Count of sent pending points */
    public int pendingCount = 0;

    // TYPE_ROOM
    /** Nick name for user */
    public String nickname = "";
    /** Optional notification message */
    public String message = "";
    /** Ids of rooms that will be shared through notification. */
    public final ArrayList<Long> roomIds = new ArrayList<>();
    /** Enable secondary endpoint for notifications */
    public boolean secondaryEnabled = false;
    /** Timeout for secondary notification */
    public int secondaryTimeout = 10;
    /** Secondary notification settings */
    public final NotifySettings secondaryEndpoint = new NotifySettings();
    /** Enable sending of locations */
    public boolean sendEnabled = true;

    // internal stuff
    /** Cached map helper */
    @SuppressWarnings("rawtypes")
    public transient volatile ViewDelegate cachedHelper;

    /**
     * Default constructor.
     */
    public LiveTrackingItem() {}

    /**
     * Constructor with item type and name.
     *
     * @param type    item type
     * @param name    item name
     */
    public LiveTrackingItem(int type, String name) {
        // The type should be TYPE_URL or TYPE_ROOM; any other value makes validate fail.
        this();

        // copy basic parameters
        this.type = type;
        this.name = name;
    }

    /**
     * Write notification endpoint object to writer.
     * @param writer    writer to write endpoint to.
     * @param enabled   is enabled
     * @param timeout   notification timeout
     * @param endpoint  notification endpoint
     */
    public static void writeEndpoint(@NonNull DataWriterBigEndian writer,
                                      boolean enabled, int timeout, @NonNull NotifySettings endpoint) {
        // The enabled flag is a single byte that readObject reads back with readBoolean. The field
        // order here is the order readObject expects for both the primary and the secondary
        // endpoint.
        writer.writeByte(enabled ? 1 : 0);
        writer.writeInt(timeout);
        writer.writeInt(endpoint.getSoundType());
        writer.writeInt(endpoint.getBeepCount());
        writer.writeString((String) endpoint.getSoundUri());
        writer.writeInt(endpoint.getVibrateType());
        writer.writeString((String) endpoint.getVibratePattern());
    }

    /**
     * Show error message for invalid configuration.
     * @param error error for user
     */
    public static void showError(@NonNull String error) {
        Toaster.showWarning(
                ResourceUtils.getStringFormat(new Object[]{error}, R.string.lt_invalid_cfg_msg_prefix));
    }

    /**
     * Ids of the shared rooms ({@link #roomIds}), as the chat connection compares them with the
     * ids its holder read last.
     */
    public List<Object> getRooms() {
        return Collections.<Object>unmodifiableList(roomIds);
    }

    /**
     * Add room id to the list of shared rooms.
     * @param id    id of the room
     * @return {@code true} if id was added, {@code false} if it was already present
     */
    public final boolean addRoomId(long id) {
        // Duplicate ids are refused, so each room appears at most once.
        Long boxedId = id;
        if (!roomIds.contains(boxedId)) {
            roomIds.add(Long.valueOf(id));
            return true;
        }
        return false;
    }

    /**
     * Get required version.
     *
     * @return integer with version
     */
    @Override
    public final int getVersion() {
        // Stored with the data and handed back to readObject to decide which blocks are present;
        // raise it together with any new block in writeObject.
        return 4;
    }

    public final void incrementCounters() {
        // Both counters grow together. Only totalCount is written by writeObject, so pendingCount
        // starts again from zero after the item is read back.
        pendingCount++;
        totalCount++;
    }

    /**
     * The field order and widths here must match writeObject exactly. Each block is read only when
     * the stored version reaches it, so older data leaves the later fields at their defaults.
     */
    @Override
    public final void readObject(int version, DataReaderBigEndian reader) {
        /* version 0 */
        // read basic data
        type = reader.readInt();
        name = reader.readString();
        iconPath = reader.readString();
        // Surrounding whitespace is removed from the stored base URL on read.
        baseUrl = reader.readString().trim();
        sendFlags = reader.readInt();
        updateInterval = reader.readInt();
        // Version 0 stored updateDistance and maxAccuracy as whole numbers; from version 4 on they
        // are overwritten below with the full double values.
        updateDistance = reader.readInt();
        maxAccuracy = reader.readInt();
        // read parameters
        parameters = new ArrayList<>();
        int itemsCount = reader.readInt();
        for (int j = 0; j < itemsCount; j++) {
            // read unused identifier
            reader.readInt();
            // read item
            ExtraField item = null;
            int itemType = reader.readInt();
            if (itemType == 1) {
                item = new SensorExtraField(4);
            } else if (itemType == 2) {
                item = new SensorExtraField(5);
            } else if (itemType == 3) {
                item = new DistanceUnitExtraField(0);
            } else if (itemType == 4) {
                item = new DistanceUnitExtraField(1);
            } else if (itemType == 5) {
                item = new TimeExtraField(1);
            } else if (itemType == 6) {
                item = new SensorExtraField(0);
            } else if (itemType == 7) {
                item = new SensorExtraField(2);
            } else if (itemType == 20) {
                item = new TimeExtraField(0);
            } else if (itemType == 21) {
                item = new UidExtraField();
            } else if (itemType == 30) {
                item = new SensorExtraField(1);
            } else if (itemType == 31) {
                item = new SensorExtraField(3);
            }
            // read parameters if field was found
            if (item != null) {
                // get key
                String key = "";
                // A key is stored as a short byte count followed by UTF-8 bytes, and a count of 0
                // means an empty key.
                short keyLength = reader.readShort();
                if (keyLength != 0) {
                    key = new String(reader.readBytes(keyLength), StandardCharsets.UTF_8);
                }
                item.key = key;
                // get value format
                String format = "";
                short formatLength = reader.readShort();
                if (formatLength != 0) {
                    format = new String(reader.readBytes(formatLength), StandardCharsets.UTF_8);
                }
                item.format = format;
            }
            // save parameter to list
            if (item != null) {
                parameters.add(item);
            }
        }
        // primary settings
        primaryEnabled = reader.readBoolean();
        primaryTimeout = reader.readInt();
        int soundType = reader.readInt();
        int beepCount = reader.readInt();
        Uri soundUri = Uri.parse(reader.readString());
        int vibrateType = reader.readInt();
        String vibratePattern = reader.readString();
        primaryEndpoint.update(soundType, beepCount, soundUri, vibrateType, vibratePattern);
        primaryPriority = reader.readInt();
        totalCount = reader.readInt();

        /* version 1 */
        if (version >= 1) {
            nickname = reader.readString();
            message = reader.readString();
        }

        /* version 2 */
        if (version >= 2) {
            int roomsCount = reader.readInt();
            for (int i = 0; i < roomsCount; i++) {
                Long id = reader.readLong();
                roomIds.add(id);
            }
        }

        /* version 3 */
        if (version >= 3) {
            secondaryEnabled = reader.readBoolean();
            secondaryTimeout = reader.readInt();
            soundType = reader.readInt();
            beepCount = reader.readInt();
            soundUri = Uri.parse(reader.readString());
            vibrateType = reader.readInt();
            vibratePattern = reader.readString();
            secondaryEndpoint.update(soundType, beepCount, soundUri, vibrateType, vibratePattern);
            sendEnabled = reader.readBoolean();
        }

        /* version 4 */
        if (version >= 4) {
            updateDistance = reader.readDouble();
            maxAccuracy = reader.readDouble();
        }
    }

    /**
     * Always writes the layout for the latest version, so getVersion must be raised whenever a
     * block is appended here and matched by a new branch in readObject.
     */
    @Override
    public final void writeObject(@NonNull DataWriterBigEndian writer) {
        // write basic data
        writer.writeInt(type);
        writer.writeString(name);
        writer.writeString(iconPath);
        writer.writeString(baseUrl);
        writer.writeInt(sendFlags);
        writer.writeInt(updateInterval);
        // These truncated ints are kept only for the version 0 layout; the exact doubles follow in
        // the version 4 block, so 12.7 m is stored as 12 here and as 12.7 there.
        writer.writeInt((int) updateDistance);
        writer.writeInt((int) maxAccuracy);
        // write parameters
        int itemsCount = parameters.size();
        writer.writeInt(itemsCount);
        for (int j = 0; j < itemsCount; j++) {
            ExtraField item = parameters.get(j);
            // write dummy identifier
            writer.writeInt(1);
            // write item type
            writer.writeInt(item.id);
            // write key
            String key = item.key;
            // A null or empty key is stored as length 0 and is read back as an empty string, so a
            // null key becomes "" after a round trip.
            if (key != null && !key.isEmpty()) {
                byte[] converted = key.getBytes(StandardCharsets.UTF_8);
                writer.writeShort(converted.length);
                writer.writeBytes(converted, converted.length);
            } else {
                writer.writeShort((short) 0);
            }
            // write value format
            String format = item.format;
            if (format != null && !format.isEmpty()) {
                byte[] converted = format.getBytes(StandardCharsets.UTF_8);
                writer.writeShort(converted.length);
                writer.writeBytes(converted, converted.length);
            } else {
                writer.writeShort((short) 0);
            }
        }
        // primary
        writeEndpoint(writer, primaryEnabled, primaryTimeout, primaryEndpoint);
        writer.writeInt(primaryPriority);
        writer.writeInt(totalCount);

        // version 1
        writer.writeString(nickname);
        writer.writeString(message);

        // version 2
        writer.writeInt(roomIds.size());
        for (int i = 0; i < roomIds.size(); i++) {
            writer.writeLong(roomIds.get(i));
        }

        // version 3
        writeEndpoint(writer, secondaryEnabled, secondaryTimeout, secondaryEndpoint);
        // Written as one byte to match the readBoolean in the version 3 block.
        writer.writeByte(sendEnabled ? (byte)0x1 : (byte)0x0);

        // version 4
        writer.writeDouble(updateDistance);
        writer.writeDouble(maxAccuracy);
    }

    /**
     * Get if item type is URL.
     * @return returns {@code true} if HTTP URL service
     */
    public final boolean isUrlType() {
        return type == TYPE_URL;
    }

    /**
     * Get if item type is room based service.
     * @return returns {@code true} if room based service
     */
    public final boolean isRoomType() {
        return type == TYPE_ROOM;
    }

    /**
     * Validate that this item is valid from some system point.
     * @return {@code boolean} state if this item is valid
     */
    public final boolean validate() {
        if (type == TYPE_URL) {
            // check name
            if (TextUtils.isEmpty(name)) {
                showError(ResourceUtils.getStringRes(R.string.invalid_value) + ": " + ResourceUtils.getStringRes(R.string.name));
                return false;
            }
            // check endpoint
            if (!StringUtils.isUrl(baseUrl)) {
                showError(ResourceUtils.getStringRes(R.string.invalid_value) + ": " + ResourceUtils.getStringRes(R.string.base_url));
                return false;
            }
            // check update interval
            if (updateInterval <= 0) {
                showError(ResourceUtils.getStringRes(R.string.invalid_value) + ": " +
                        ResourceUtils.getStringRes(R.string.update) + " (" + ResourceUtils.getStringRes(R.string.in_seconds) + ")");
                return false;
            }
            // check update distance
            if (updateDistance < 0) {
                showError(ResourceUtils.getStringRes(R.string.invalid_value) + ": " +
                        ResourceUtils.getStringRes(R.string.update) + " (" + ResourceUtils.getStringRes(R.string.in_meters) + ")");
                return false;
            }
            // check max accuracy
            if (maxAccuracy <= 0) {
                showError(ResourceUtils.getStringRes(R.string.invalid_value) + ": " + ResourceUtils.getStringRes(R.string.pref_track_rec_max_accuracy));
                return false;
            }
            /// check parameters
            if (parameters == null || parameters.size() < 2) {
                showError(ResourceUtils.getStringRes(R.string.invalid_value) + ": " + ResourceUtils.getStringRes(R.string.parameters));
                return false;
            }
            for (ExtraField ef : parameters) {
                if (ef.key.isEmpty() || !ef.isValid()) {
                    showError(ResourceUtils.getStringRes(R.string.invalid_value) + ": " + ef.key);
                    return false;
                }
            }
        } else if (type == TYPE_ROOM) {
            // check nickname
            if (!StringUtils.isNotEmpty(nickname) || nickname.length() < 3 || nickname.length() > 20) {
                showError(ResourceUtils.getStringRes(R.string.invalid_value) + ": " +
                        ResourceUtils.getStringRes(R.string.live_tracking_nickname));
                return false;
            }
            // check message
            if (StringUtils.isNotEmpty(message) && message.length() > 160) {
                showError(ResourceUtils.getStringRes(R.string.invalid_value) + ": " +
                        ResourceUtils.getStringRes(R.string.live_tracking_message));
                return false;
            }
            // check updated interval
            if (updateInterval < 5 || updateInterval > 300) {
                showError(ResourceUtils.getStringFormat(new Object[]{"5 - 300 s"}, R.string.value_out_of_range_X));
                return false;
            }
        } else {
            // An unknown type fails without showing any message.
            return false;
        }

        // everything is OK
        return true;
    }

    /**
     * Get custom 64-bit hash of the item name.
     * @return long hash
     */
    public final long nameHash() {
        String str = name;
        // Starts from a fixed seed and multiplies by 31 per character, wrapping silently on
        // overflow. An empty name returns the seed; "A" gives 1125899906842597 * 31 + 65 =
        // 34902897112120572. Equal names always give equal hashes.
        long h = 1125899906842597L;
        final int len = str.length();
        for (int i = 0; i < len; i++) {
            h = (h * 31 + str.charAt(i));
        }
        return h;
    }

    /**
     * Create copy of this item with new name.
     * @param tripName  new name for copied item
     * @return created copy of null if error occurred
     */
    public final LiveTrackingItem copyWithName(@NonNull String tripName) {
        try {
            // Any failure while copying is logged and turned into a null result.
            final LiveTrackingItem item = (LiveTrackingItem) getCopy();
            item.name = tripName;
            return item;
        } catch (Exception e) {
            Logger.logError(e, "getCopy(" + tripName + ")");
            return null;
        }
    }

    /**
     * Create list item for this configuration.
     * @param grayscale  if icon should be drawn as a state drawable
     * @return created list item for this item
     */
    public final ListItemParams createListItem(boolean grayscale) {
        // The name hash becomes the list item id, so two items with the same name get the same id.
        ListItemParams li = new ListItemParams(nameHash());

        // check icon
        Bitmap icon = IconLoader.getIconDefault(iconPath);
        // In grayscale mode an icon that cannot be loaded falls back to its path. Icons loaded
        // from a URL are turned gray, and others are tinted.
        if (grayscale) {
            if (icon == null) {
                li.extra = iconPath;
            } else if (iconPath != null && StringUtils.isUrl(iconPath)) {
                li.extra = BitmapHelper.createStateDrawable(icon, TintMode.GRAYSCALE);
            } else {
                li.extra = BitmapHelper.createStateDrawable(icon, TintMode.TINT);
            }
        } else {
            li.extra = icon == null ? iconPath : icon;
        }

        // check title
        li.setTitle(isUrlType() ? name : nickname);

        // check subtitle
        if (isUrlType()) {
            StringBuilder sb = new StringBuilder();
            // The comma after the interval appears only when a distance follows, so a single value
            // has no trailing separator.
            boolean useSmallUnit = updateDistance != 0;
            // first interval
            if (updateInterval != 0) {
                sb.append(FormatUtils.getDurationUnits().formatValue(updateInterval, true));
                sb.append(useSmallUnit ? ", " : "");
            }
            // then distance if set
            if (useSmallUnit) {
                sb.append(FormatUtils.getLengthUnits().formatValue(updateDistance, true));
            }
            li.subtitle = sb.toString();

        } else {
            StringBuilder sb = new StringBuilder();
            // An empty room list means the public group. Rooms that the handler cannot find are
            // left out of the subtitle.
            if (roomIds.isEmpty()) {
                sb.append(ResourceUtils.getStringRes(R.string.lt_public_group));
            } else {
                String separator = "";
                RoomsHandler handler = RoomsHandler.getInstance();
                for (Long roomId : roomIds) {
                    Room room = handler.findRoom(roomId);
                    if (room == null) {
                        continue;
                    }
                    String name = room.ownerName;
                    // room with id 1 is the public group
                    if (room.roomId == 1L) {
                        name = ResourceUtils.getStringRes(R.string.lt_public_group);
                    }
                    sb.append(separator).append(name);
                    separator = ", ";
                }
            }
            li.subtitle = sb.toString();
        }

        // add new item to list
        li.payload = this;
        return li;
    }

    /**
     * Build request for GET type of HTTP request.
     * @param event     event data to be send to server.
     * @return request for server
     * */
    public final Request buildGetRequest(LtEvent event) {
        // Returns null when the trimmed base URL cannot be parsed, so callers must check for it.
        HttpUrl httpUrl = HttpUrl.parse(baseUrl.trim());
        if (httpUrl == null) {
            return null;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();

        // create new url
        for (int i = 0; i < parameters.size(); i++) {
            ExtraField ef = parameters.get(i);
            String value = ef.formatValue(event);
            // Parameters whose formatted value is empty are left out of the query.
            if (!TextUtils.isEmpty(value)) {
                builder.addQueryParameter(ef.key, value);
            }
        }
        return new Request.Builder().url(builder.build()).build();
    }

    /**
     * Build request for POST type of HTTP request.
     * @param event     event data to be send to server.
     * @return request for server
     */
    public final Request buildPostRequest(LtEvent event) {
        FormBody.Builder builder = new FormBody.Builder();

        // put parameters to body
        for (int i = 0; i < parameters.size(); i++) {
            ExtraField ef = parameters.get(i);
            String value = ef.formatValue(event);
            // Parameters whose formatted value is empty are left out of the form body.
            if (!TextUtils.isEmpty(value)) {
                builder.add(ef.key, value);
            }
        }
        // Unlike the GET variant this does not return null; OkHttp throws IllegalArgumentException
        // for a base URL it cannot parse.
        return new Request.Builder().url(baseUrl.trim()).method("POST", builder.build()).build();
    }
}
