/*
 * Serializes a selection into one byte array at construction and keeps its active-point count as a
 * version. The layout is an int 1002 marker, then the point count and each point as
 * length-prefixed bytes. After that comes the group count and, for each group, its long key, group
 * id, track count and each track's length-prefixed bytes.
 */
package app.draw2;

import app.binary.ByteArrayWriter;

import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.overlay.TrackItem;

public final class SelectionCacheSerializer {
    public final byte[] data;
    public final int dataVersion;

    public SelectionCacheSerializer(MapSelectionContent content) {
        final long started = System.currentTimeMillis();
        final ConcurrentHashMap groups = content.groups;
        final ByteArrayWriter writer = new ByteArrayWriter();
        writer.writeInt(1002);

        final CopyOnWriteArrayList points = content.points;
        // Every record is prefixed with its byte length, so a reader can skip or split records
        // without parsing them.
        writer.writeInt(points.size());
        
        Iterator iterator1 = points.iterator();
        while (true) {
            if ( !iterator1.hasNext()) {
                break;
            } else {
             final SelectionPoint point = (SelectionPoint)iterator1.next();
                final byte[] asBytes = point.getAsBytes();
                writer.writeInt(asBytes.length);
                writer.write(asBytes);
            }
        }

        // The count is taken before iteration. If a group is removed meanwhile, get() returns null
        // and only its key is written, with no id or tracks.
        writer.writeInt(groups.size());
        final Set keys = groups.keySet();
        Iterator iterator2 = keys.iterator();
        while (true) {
            if ( !iterator2.hasNext()) {
                break;
            } else {
              Number key = (Number)iterator2.next();
                final long value = key.longValue();
                writer.writeLong(value);
                final PointGroup group = (PointGroup)groups.get(Long.valueOf(value));
                if (group != null) {
                    final TrackItem[] items = group.points;
                    int length = items.length;
                    writer.writeInt(group.groupId);
                    writer.writeInt(length);

                    for (final TrackItem item : items) {
                        final byte[] asBytes = item.track.getAsBytes();
                        writer.writeInt(asBytes.length);
                        writer.write(asBytes);
                    }
                }
            }
        }

        this.data = writer.toByteArray();
        // The version is the active-point count at the end of serialization, not a hash of the
        // bytes.
        this.dataVersion = content.countActivePoints();
    }
}
