package app.schedule;

import collections.ListBuilders;

import com.google.android.gms.internal.ads.ok1;

import java.util.ArrayList;

public final class WeeksRule extends ok1 {
    public final ArrayList weeks;
    public boolean enabled;

    public WeeksRule() {
        // Default is the week range 1 to 53 with interval 0; enabled starts false.
        this(new IntRange(1, 53, 0));
    }

    // The same default range is handed to the base class and kept in the list.
    private WeeksRule(IntRange defaultRange) {
        super(defaultRange);
        this.weeks = ListBuilders.newArrayListOf(new IntRange[]{defaultRange});
    }

    public String toString() {
        return ok1.u2("Weeks:", this.weeks);
    }
}
