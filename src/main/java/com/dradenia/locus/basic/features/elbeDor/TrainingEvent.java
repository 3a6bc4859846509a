package com.dradenia.locus.basic.features.elbeDor;

import com.dradenia.locus.basic.features.elbeDor.notifications.EventNotifyBase;
import com.dradenia.locus.basic.features.elbeDor.notifications.EventNotifyOnDistance;
import com.dradenia.locus.basic.features.elbeDor.notifications.EventNotifyOnTime;

import locus.api.utils.DataReaderBigEndian;

import locus.api.utils.DataWriterBigEndian;

import app.context.ResourceUtils;

import java.util.ArrayList;

import weltatra.android.locus.R;

import locus.api.objects.Storable;

/**
 * Event specialized for training coach
 */
public class TrainingEvent extends Storable {

    // icon displayed in GUI
    public String icon;
    // set of all notifications that trigger event
    public final ArrayList<EventNotifyBase> notifications;
    // time when event was created
    public long createdAt;
    // name of event
    public String name;

    public TrainingEvent() {
        super();
        createdAt = System.currentTimeMillis();
        name = "";

        // icon is set only when the lookup gives a non-empty name; otherwise it stays null and
        // writeObject writes it as null.
        String iconName = ResourceUtils.getResourceName(R.drawable.ic_type_tourist);
        if (iconName != null && !iconName.isEmpty()) {
            this.icon = iconName;
        }

        // The list is final and readObject only appends to it, so reading into an event that
        // already has entries keeps the old ones.
        notifications = new ArrayList<>();
    }

    /**
     * Clear value of all notifications
     */
    public final void triggerNotifications() {
        // Despite the name, the only effect here is clearValue on every notification.
        for(EventNotifyBase eb : notifications) {
            eb.clearValue();
        }
    }

    /**
     * Read object.
     *
     * @param version object version
     * @param reader  input reader
     */
    @Override
    public final void readObject(int version, DataReaderBigEndian reader) {
        // Field order must match writeObject exactly: createdAt, name, icon, then the count and
        // tagged notifications.
        createdAt = reader.readLong();
        name = reader.readString();
        icon = reader.readString();

        // read notifications
        final int cntNotify = reader.readInt();
        for (int i = 0; i < cntNotify; i++) {
            // read notification if possible
            Storable read = null;
            // Each notification starts with an int type tag. 1 is distance and 2 is time. Any
            // other tag is passed to ObjectFactory.skipObject and adds nothing, so the list can
            // end up shorter than cntNotify.
            switch (reader.readInt()) {
                case 1:
                    read = new EventNotifyOnDistance();
                    ((EventNotifyOnDistance)read).read(reader);
                    break;

                case 2:
                    read = new EventNotifyOnTime();
                    ((EventNotifyOnTime)read).read(reader);
                    break;
                default:
                    Storable.skipUnknown(reader);
                    break;
            }

            // add available record
            if (read != null)
                notifications.add((EventNotifyBase)read);
        }
    }

    /**
     * Get current version of object.
     */
    @Override
    public final int getVersion() {
        // readObject never looks at version, so every stored record is read with the single layout
        // below.
        return 0;
    }

    /**
     * Write object to writer.
     *
     * @param writer output writer
     */
    @Override
    public final void writeObject(DataWriterBigEndian writer) {
        writer.writeLong(createdAt);
        writer.writeString(name);
        writer.writeString(icon);

        final ArrayList<EventNotifyBase> notify = notifications;
        // The count goes first, then for each entry its getType tag and body; readObject rebuilds
        // only tags 1 and 2.
        writer.writeInt(notify.size());
        for (EventNotifyBase notifyBridge : notifications) {
            writer.writeInt(notifyBridge.getType());
            notifyBridge.write(writer);
        }

    }
}
