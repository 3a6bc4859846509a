/*
 * Holds a path entry's id, title, an editable note, a list of PathItems and a root flag; toString
 * reports the list's size, not its contents.
 */
package ui.path;

import app.camera4.CameraUtils;

import java.util.ArrayList;

public class PathItem {

    public final String itemId;
    public final String title;
    public String note;
    public final ArrayList<PathItem> entryHistory;
    public final boolean isRoot;

    public PathItem(
            String itemId,
            String placeholder,
            ArrayList entryHistory,
            boolean isRoot) {
        this.itemId = itemId;
        // The placeholder argument becomes the title.
        this.title = placeholder;
        this.entryHistory = entryHistory;
        this.isRoot = isRoot;
    }

    @Override
    public final String toString() {
        // A null entryHistory makes toString throw NullPointerException.
        int size = this.entryHistory.size();
        StringBuilder sb = CameraUtils.builderOfFive(
                "PathItem [id: ",
                itemId,
                ", title: ",
                title,
                ", entryHistory (size): ");
        sb.append(size).append(", isRoot: ")
                .append(isRoot).append("]");
        return sb.toString();
    }

}
