/*
 * Event carrying a list of points to import; its equality, hash and text form all come from that
 * list.
 */
package app.search3;

import app.text.StringUtils;
import app.ui4.ElmeVioEvent;

import java.util.ArrayList;
import java.util.List;

public final class ImportEvent implements ElmeVioEvent {
    public final List points;

    public ImportEvent(ArrayList arrayList) {
        this.points = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImportEvent)) {
            return false;
        }
        List list = this.points;
        List list2 = ((ImportEvent) obj).points;
        // Equality is by list content, so two events with equal points in the same order match.
        return list.equals(list2);
    }

    @Override
    public final int hashCode() {
        List list = this.points;
        return list.hashCode();
    }

    @Override
    public final String toString() {
        List list = this.points;
        // Builds the text from the prefix, the suffix and the list through the shared helper.
        return StringUtils.wrapWithPrefix("ImportEvent(points=", ")", list);
    }
}
