/*
 * Wraps the system NotificationManager for one Context: it posts and cancels notifications,
 * creates channels and channel groups, and reads them back as ChannelRecord and GroupRecord
 * objects. Channel work does nothing below Android O, and looking up a single group falls back to
 * scanning all groups on O and O_MR1. Two pieces of static state are shared by all instances, each
 * under its own lock. One is a cache of package names parsed from the enabled notification
 * listeners setting. The other is a lazily built SideChannelManager, which receives the
 * notifications that are flagged for side-channel delivery.
 */
package app.notify4;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Build;
import android.provider.Settings;

import app.textmenu2.PlatformApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class NotificationHelper {
    public final Context context;
    public final NotificationManager notificationManager;

    /**
     * Guards lastEnabledListeners and enabledPackages so that readers see the cached string and
     * its parsed set updated together.
     */
    public static final Object enabledListenersLock = new Object();

    /**
     * The raw setting value that the cached set was parsed from; null until the first non-null
     * read.
     */
    public static String lastEnabledListeners;
    public static HashSet enabledPackages;

    static {
        enabledPackages = new HashSet();
    }

    public static final Object sideChannelLock = new Object();

    /**
     * Created with the application context on the first side-channel notification, then reused by
     * every helper instance.
     */
    public static SideChannelManager sideChannelManager;

    /**
     * Parses the colon-separated component names only when the setting text has changed since the
     * last call, keeping each package name once. Example: "com.a/.L:com.b/.M:com.a/.N" gives
     * {com.a, com.b}. Entries that ComponentName cannot parse are skipped. A null setting returns
     * the previous set, which is empty at first. The cached set itself is returned, so all callers
     * share it.
     */
    public static Set<String> getEnabledListenerPackages(Context context) {
        String enabledListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        HashSet packages;
        synchronized (enabledListenersLock) {
            if (enabledListeners != null && !enabledListeners.equals(lastEnabledListeners)) {
                String[] listeners = enabledListeners.split(":", -1);
                HashSet packageNames = new HashSet(listeners.length);
                for (String listener : listeners) {
                    ComponentName componentName = ComponentName.unflattenFromString(listener);
                    if (componentName != null) {
                        packageNames.add(componentName.getPackageName());
                    }
                }
                enabledPackages = packageNames;
                lastEnabledListeners = enabledListeners;
            }
            packages = enabledPackages;
        }
        return packages;
    }

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void cancel(String tag, int id) {
        this.notificationManager.cancel(tag, id);
    }

    public void createNotificationChannelGroups(List groupRecords) {
        // Does nothing below O or for an empty list; otherwise the records are converted in order
        // and registered in one batch call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !groupRecords.isEmpty()) {
            ArrayList groups = new ArrayList(groupRecords.size());

            Iterator iterator = groupRecords.iterator();
            while (iterator.hasNext()) {
                NotificationChannelGroup group;
                GroupRecord groupRecord = (GroupRecord) iterator.next();
                String groupId = groupRecord.id;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Only P and later set the record's description on the group; on O the
                    // description is not applied.
                    NotificationChannelGroup object = NotificationChannelApi.createNotificationChannelGroup(groupRecord.name, groupId);
                    NotificationGroupApi.setDescription(object, groupRecord.description);
                    group = object;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    group = NotificationChannelApi.createNotificationChannelGroup(groupRecord.name, groupId);
                } else {
                    group = null;
                }
                groups.add(group);
            }

            NotificationManager manager = this.notificationManager;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelApi.createNotificationChannelGroups(manager, groups);
            }
        }
    }

    /**
     * Uses the same guards as the group method; each record supplies its own NotificationChannel,
     * and all of them are registered in one batch.
     */
    public void createNotificationChannels(List channelRecords) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !channelRecords.isEmpty()) {
            ArrayList channels = new ArrayList(channelRecords.size());

            Iterator iterator = channelRecords.iterator();
            while (iterator.hasNext()) {
                ChannelRecord channelRecord = (ChannelRecord) iterator.next();
                channels.add(channelRecord.toNotificationChannel());
            }

            NotificationManager manager = this.notificationManager;
            NotificationChannelApi.createNotificationChannels(manager, channels);
        }
    }

    /**
     * On P and later this asks the system for the group by id. On O it scans every group and
     * returns the first whose id equals groupId. Returns null below O or when nothing matches.
     */
    public NotificationChannelGroup getNotificationChannelGroup(String groupId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return NotificationGroupApi.getNotificationChannelGroup(this.notificationManager, groupId);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                List channelGroups;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    channelGroups = NotificationChannelApi.getNotificationChannelGroups(this.notificationManager);
                } else {
                    channelGroups = Collections.EMPTY_LIST;
                }

                for (Object channelGroup : channelGroups) {
                    NotificationChannelGroup notificationChannelGroup = PlatformApi.asNotificationChannelGroup(channelGroup);

                    if (NotificationChannelApi.getGroupId(notificationChannelGroup).equals(groupId)) {
                        return notificationChannelGroup;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Returns an immutable empty list below O or when no groups exist, so callers must not add to
     * it. Before P, the full channel list is fetched once ahead of the loop and handed to each
     * GroupRecord; from P on, each group is passed alone.
     */
    public List getNotificationChannelGroups() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List notificationChannelGroups;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationChannelGroups = NotificationChannelApi.getNotificationChannelGroups(this.notificationManager);
            } else {
                notificationChannelGroups = Collections.EMPTY_LIST;
            }

            if (!notificationChannelGroups.isEmpty()) {
                List channels;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    channels = Collections.EMPTY_LIST;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    channels = NotificationChannelApi.getNotificationChannels(this.notificationManager);
                } else {
                    channels = Collections.EMPTY_LIST;
                }

                ArrayList groups = new ArrayList(notificationChannelGroups.size());

                for (Object channelGroup : notificationChannelGroups) {
                    NotificationChannelGroup notificationChannelGroup = PlatformApi.asNotificationChannelGroup(channelGroup);

                    GroupRecord groupRecord;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        groupRecord = new GroupRecord(notificationChannelGroup);
                    } else {
                        groupRecord = new GroupRecord(notificationChannelGroup, channels);
                    }

                    groups.add(groupRecord);
                }

                return groups;
            }
        }

        return Collections.EMPTY_LIST;
    }

    /**
     * Wraps every system channel in a ChannelRecord, and returns an immutable empty list below O
     * or when there are no channels.
     */
    public List getNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List notificationChannels;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationChannels = NotificationChannelApi.getNotificationChannels(this.notificationManager);
            } else {
                notificationChannels = Collections.EMPTY_LIST;
            }

            if (!notificationChannels.isEmpty()) {
                ArrayList channels = new ArrayList(notificationChannels.size());

                for (Object channelObj : notificationChannels) {
                    NotificationChannel channel = PlatformApi.asNotificationChannel(channelObj);
                    channels.add(new ChannelRecord(channel));
                }

                return channels;
            }
        }

        return Collections.EMPTY_LIST;
    }

    /**
     * A notification whose extras set "android.support.useSideChannel" is queued as a
     * SideChannelTask, with message what 0, on the shared manager's handler. Any system
     * notification with the same tag and id is then cancelled. All other notifications are posted
     * directly.
     */
    public void notify(String tag, int id, Notification notification) {
        BaseBundle extras = notification.extras;
        if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
            SideChannelTask task = new SideChannelTask(this.context.getPackageName(), id, tag, notification);
            // Holding the lock means the shared manager is created only once, even when several
            // threads notify at the same time.
            synchronized (sideChannelLock) {
                if (sideChannelManager == null) {
                    sideChannelManager = new SideChannelManager(this.context.getApplicationContext());
                }

                sideChannelManager.handler.obtainMessage(0, task).sendToTarget();
            }

            this.notificationManager.cancel(tag, id);
        } else {
            this.notificationManager.notify(tag, id, notification);
        }
    }
}
