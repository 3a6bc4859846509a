/*
 * Maps a numeric quality id to its GnssQualityIndicator by scanning the entries in order, so the
 * first entry with that id wins. An id that matches no entry gives NO_FIX, so callers never
 * receive null.
 */
package app.alarmstate;

import com.dradenia.locus.hardware.location.gnss.GnssQualityIndicator;

import java.util.Iterator;

public final class GnssQualityLookup {
    public static GnssQualityIndicator findQualityIndicator(short id) {
        GnssQualityIndicator indicator;
        Iterator iterator = GnssQualityIndicator.getEntries().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                indicator = null;
                break;
            }
            Object element = iterator.next();
            GnssQualityIndicator it = (GnssQualityIndicator) element;
                if (it.getId() == id) {
                indicator = (GnssQualityIndicator) element;
                break;
            }
        }
        return indicator == null ? GnssQualityIndicator.NO_FIX : indicator;
    }
}
