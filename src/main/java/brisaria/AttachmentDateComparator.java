/*
 * Orders BrisariaAttachment objects newest first by their created date. A null date counts as
 * zero, so undated attachments sort after any positive timestamp.
 */
package brisaria;

import com.dradenia.locus.basic.features.brisaria.BrisariaAttachment;

import java.util.Comparator;
import java.util.Date;

public final class AttachmentDateComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        Date date = ((BrisariaAttachment) obj2).created;
        long jL = date != null ? date.getTime() : 0L;
        Date date2 = ((BrisariaAttachment) obj).created;
        long time = jL;
        // The second argument's time is compared with the first, which reverses the natural order:
        // created 1000 vs 2000 gives 2000.compareTo(1000) = 1, so the 2000 one comes first.
        int iCompareTo = ((Long) Long.valueOf(time)).compareTo(date2 != null ? date2.getTime() : 0L);
        return iCompareTo;
    }
}
