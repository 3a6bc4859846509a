/*
 * Base for list items: a timestamp, a UUID, a name trimmed at both ends, and a mutable distance. A
 * null name throws NullPointerException in the constructor.
 */
package app.track6;

import app.camera4.CameraUtils;

import java.util.UUID;

public abstract class ItemContainer {

    public final long timestamp;
    public final UUID uuid;
    public final String name;
    public double distance;



    public ItemContainer(long timestamp, UUID uuid, String name) {
        this.timestamp = timestamp;
        this.uuid = uuid;
        // strip characters up to and including the space from both ends
        int end = name.length() - 1;
        int start = 0;
        boolean startFound = false;
        // For "  ab ", the loop first moves start from 0 to 2, then moves end from 4 to 3 and
        // stops at 'b', so start 2 and end 3 are passed on. An all-blank name leaves start one
        // past end, and an empty name skips the loop with start 0 and end -1.
        while (start <= end) {
            boolean isBlank = name.charAt(!startFound ? start : end) <= ' ';
            if (!startFound) {
                if (!isBlank) {
                    startFound = true;
                    continue;
                }
                start++;
                continue;
            }
            if (!isBlank) {
                break;
            }
            end--;
        }
        this.name = CameraUtils.substring(end, name, 1, start);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Produces, for example, "ItemContainer [id: 5, name: ab, ]", with the timestamp printed
        // under the label id and a separator left before the bracket.
        sb.append("ItemContainer [");
        sb.append("id: ");
        sb.append(this.timestamp);
        sb.append(", ");
        sb.append("name: ");
        sb.append(this.name);
        sb.append(", ");
        sb.append("]");
        return sb.toString();
    }
}
