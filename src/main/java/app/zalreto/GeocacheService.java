/*
 * Rebuilds a device list page from device-list events sent by a plugin geocache service. Only arg1
 * 201 is handled, and every other message is dropped. The handler reads device IDs, identifier
 * strings and a change code from the bundle, and matches the code against GeocacheChangeCode. It
 * logs the ID count, clears the page's list and refills it with one TextHolder per device,
 * swapping blank or placeholder identifiers for labelled unknown-device names. Last, it calls
 * release on the page.
 */
package app.zalreto;

import android.content.ComponentName;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Message;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import ant.sensors.DeviceListCallback;
import ant.sensors.DeviceListPage;
import ant.sensors.TextHolder;

import app.context.ResourceUtils;
import app.dispatch20.PathUtils;
import app.logging.LogCategories;
import app.sound.SoundPlayer;

import java.util.ArrayList;

import weltatra.android.locus.R;

public final class GeocacheService
        extends com.dsi.ant.plugins.AntPluginPcc {
    /**
     * Zero: returned from c(), and also used as the start index of the change-code search and of
     * the trim loop.
     */
    public static final int DEFAULT_FLAGS = 0;
    public DeviceListCallback geocacheHolder;

    @Override
    public final int c() {
        return DEFAULT_FLAGS;
    }

    @Override
    public final Intent d() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.dsi.ant.plugins.zalreto", "com.dsi.ant.plugins.zalreto.geocache.GeocacheService"));
        return intent;
    }

    @Override
    public final void g(Message message) {
        // Unlike the two common-plugin classes here, other codes are not handed to a superclass
        // handler.
        if (message.arg1 != 201) {
            return;
        }
        if (this.geocacheHolder == null) {
            return;
        }
        BaseBundle bundle = message.getData();
        int[] intArray = bundle.getIntArray("arrayInt_deviceIDs");
        String[] stringArray = bundle.getStringArray("arrayString_deviceIdentifierStrings");
        int changeCodeValue = bundle.getInt("int_changeCode");
        // Linear search over the constants; raw 20 stops at REMOVED_FROM_LIST, while raw 7 matches
        // nothing and is written into UNRECOGNIZED.code.
        GeocacheChangeCode[] geocacheChangeCode = GeocacheChangeCode.values();
        int length = geocacheChangeCode.length;
        int index = DEFAULT_FLAGS;
        while (true) {
            if (index < length) {
                GeocacheChangeCode changeCode = geocacheChangeCode[index];
                if (changeCode.code == changeCodeValue) {
                    break;
                }
                index++;
            } else {
                GeocacheChangeCode unrecognized = GeocacheChangeCode.UNRECOGNIZED;
                // This writes into the shared enum constant, so the last unmatched value stays
                // visible to every later reader of UNRECOGNIZED.code.
                unrecognized.code = changeCodeValue;
                break;
            }
        }
        int changingDeviceId = bundle.getInt("int_changingDeviceID");
        DeviceListPage deviceListPage = this.geocacheHolder.owner;
        // Both arrays must be present; a missing one throws NullPointerException here, before the
        // list is touched.
        intArray.getClass();
        stringArray.getClass();
        LogCategory category = LogCategories.sensors;
        // Logs only when the sensors category's minimum priority is at most 5, and falls back to
        // the default logger when none is installed.
        if (category.minLevel.priority <= 5) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.instance : logger)
                    .warn(Logger.createTag(category, null), "openPrivate(), deviceIDs:" + intArray.length, null);
        }
        // The list is rebuilt from scratch on each event, so devices missing from this event
        // disappear from the page.
        deviceListPage.devices.clear();
        System.currentTimeMillis();
        // One beep plays per event that carries at least one device, not one per device.
        if (intArray.length != 0) {
            SoundPlayer.play(R.raw.sound_beep_01, 2);
        }
        // stringArray needs at least as many entries as intArray, or the indexing below throws.
        for (int i = 0; i < intArray.length; i++) {
            CharSequence identifier = stringArray[i];
            // trim whitespace from both ends
            int end = identifier.length() - 1;
            int start = DEFAULT_FLAGS;
            boolean startFound = false;
            // Moves start forward past characters at or below a space, then moves end backward;
            // for "  ab " this ends with start 2 and end 3, giving "ab".
            while (start <= end) {
                boolean isSpace = identifier.charAt(!startFound ? start : end) <= ' ';
                if (!startFound) {
                    if (!isSpace) {
                        startFound = true;
                    } else {
                        start++;
                    }
                } else {
                    if (!isSpace) {
                        break;
                    }
                    end--;
                }
            }
            // An empty identifier, or one made only of such characters, gets the unknown-device
            // name with an Unprogrammed suffix.
            if (identifier.subSequence(start, end + 1).toString().length() == 0) {
                stringArray[i] = PathUtils.concat(ResourceUtils.getStringRes(R.string.unknown_device), " <Unprogrammed>");
            } else if (stringArray[i].contentEquals("_________")) {
                stringArray[i] = PathUtils.concat(ResourceUtils.getStringRes(R.string.unknown_device), " <Invalid>");
            }
            ArrayList arrayList = deviceListPage.devices;
            int deviceId = intArray[i];
            // Other names are stored as received, with any surrounding whitespace; the holder gets
            // only the name, not the device ID.
            String deviceName = stringArray[i];
            TextHolder textHolder = new TextHolder(deviceName);
            arrayList.add(textHolder);
        }
        // release runs even when the rebuilt list is empty.
        deviceListPage.release();
    }

}
