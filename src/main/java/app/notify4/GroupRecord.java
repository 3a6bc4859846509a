package app.notify4;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One notification channel group with the channels that belong to it. From API 28 the group
 * itself lists its channels and carries a description; on API 26 and 27 the channels are picked
 * from the full channel list by their group id.
 */
public final class GroupRecord {
    public final String id;
    public CharSequence name;
    public String description;
    public final List<ChannelRecord> channels;

    public GroupRecord(NotificationChannelGroup group) {
        this(group, Collections.emptyList());
    }

    public GroupRecord(NotificationChannelGroup group, List allChannels) {
        this.id = group.getId();
        this.name = group.getName();
        List source;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.description = NotificationGroupApi.getDescription(group);
            source = group.getChannels();
        } else {
            source = allChannels;
        }
        ArrayList<ChannelRecord> records = new ArrayList<>();
        for (Object item : source) {
            NotificationChannel channel = (NotificationChannel) item;
            if (this.id.equals(channel.getGroup())) {
                records.add(new ChannelRecord(channel));
            }
        }
        this.channels = records;
    }
}
