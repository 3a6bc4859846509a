package changelog;

import java.util.ArrayList;

/**
 * One release of the changelog, read from an "update" element of the changelog XML
 * (UpdateXmlHandler): its id (version number), name, release time and optional url, with the
 * change items of its "li" children. Shown by ChangelogContent.UpdateDialog as an expandable item
 * whose title line is "name • time" (app.notify.ActionDispatcher kind 2 reads title and
 * subtitle).
 */
public final class UpdateInfo {

    /** Version id of the release ("id" attribute, 0 when missing). */
    public final int id;

    /** Release name ("name" attribute). */
    public final String title;

    /** Release time as written in the XML ("time" attribute). */
    public final String subtitle;

    /** Optional link of the release ("url" attribute), null when missing. */
    public final String url;

    /** Change items of the release, in document order. */
    public final ArrayList<ChangelogItem> items = new ArrayList<>();

    public UpdateInfo(int id, String name, String time, String url) {
        this.id = id;
        this.title = name;
        this.subtitle = time;
        this.url = url;
    }

    @Override
    public String toString() {
        return "UpdateInfo(" + id + ", " + title + ", " + subtitle + ", " + url + ", items: " + items.size() + ")";
    }
}
