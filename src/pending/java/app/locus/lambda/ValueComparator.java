package app.locus.lambda;

import app.dispatch5.DeviceUtils;

import java.util.Comparator;

/**
 * Orders MapTheme objects by title through compareNullable.
 */
public final class ValueComparator implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        return DeviceUtils.compareNullable(((MapTheme) t).title, ((MapTheme) t2).title);
    }
}
