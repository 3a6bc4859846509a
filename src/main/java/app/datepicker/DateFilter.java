/*
 * Base of the date filters: it turns each concrete filter into a start/end pair of longs and into
 * a DatePreset by checking its runtime type in a fixed order. The four preset subclasses get their
 * bounds from IntentHelper on each call, while FromDate, ToDate and CustomRange return the longs
 * they carry. A subclass not covered by the chain reaches ErrorReporter.noBranchMatched and then
 * yields null.
 */
package app.datepicker;

import app.context.IntentHelper;
import app.layout.compose.ErrorReporter;
import app.values.Pair2;

public abstract class DateFilter {
    /**
     * A null side in the pair means that side is left open: FromDate yields (date, null) and
     * ToDate yields (null, date).
     */
    public final kotlin.Pair<Long, Long> getDateRange() {
        if (this instanceof NoDateSelection) {
            return new kotlin.Pair<Long, Long>(IntentHelper.getDayStartRelative(3, 0L).getTimeInMillis(), IntentHelper.getEndOfDay(3, 0L).getTimeInMillis());
        }
        if (this instanceof PastYearSelection) {
            return new kotlin.Pair<Long, Long>(IntentHelper.getDayStartRelative(1, 0L).getTimeInMillis(), IntentHelper.getEndOfDay(1, 0L).getTimeInMillis());
        }
        if (this instanceof PastMonthSelection) {
            return new kotlin.Pair<Long, Long>(IntentHelper.getMonthStart(3).getTimeInMillis(), IntentHelper.getMonthEnd(3).getTimeInMillis());
        }
        if (this instanceof LastMonthPreset) {
            return new kotlin.Pair<Long, Long>(IntentHelper.getMonthStart(1).getTimeInMillis(), IntentHelper.getMonthEnd(1).getTimeInMillis());
        }
        if (this instanceof FromDate) {
            return new kotlin.Pair<Long, Long>(Long.valueOf(((FromDate) this).date), null);
        }
        if (this instanceof ToDate) {
            return new kotlin.Pair<Long, Long>(null, Long.valueOf(((ToDate) this).date));
        }
        if (this instanceof CustomRange) {
            return new kotlin.Pair<Long, Long>(Long.valueOf(((CustomRange) this).fromDate), Long.valueOf(((CustomRange) this).toDate));
        }
        ErrorReporter.noBranchMatched();
        return null;
    }

    /**
     * Maps types to presets one to one: NoDateSelection to TODAY, PastYearSelection to YESTERDAY,
     * PastMonthSelection to THIS_MONTH and LastMonthPreset to LAST_MONTH. These pairings go by
     * class, not by name, so keep them in step with the branches in getDateRange.
     */
    public final DatePreset getPreset() {
        if (this instanceof NoDateSelection) {
            return DatePreset.TODAY;
        }
        if (this instanceof PastYearSelection) {
            return DatePreset.YESTERDAY;
        }
        if (this instanceof PastMonthSelection) {
            return DatePreset.THIS_MONTH;
        }
        if (this instanceof LastMonthPreset) {
            return DatePreset.LAST_MONTH;
        }
        if (this instanceof FromDate) {
            return DatePreset.FROM;
        }
        if (this instanceof ToDate) {
            return DatePreset.TO;
        }
        if (this instanceof CustomRange) {
            return DatePreset.CUSTOM;
        }
        ErrorReporter.noBranchMatched();
        return null;
    }
}
