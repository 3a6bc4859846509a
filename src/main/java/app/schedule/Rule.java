package app.schedule;

/**
 * A mutable holder for the parts of one opening-hours rule: years, dates, weeks, days and times of
 * day. Each starts as its own new object, so no two rules share a default. The getters and setters
 * expose three parts under other names, and toString prints each part on its own line.
 */
public final class Rule {
    /**
     * Holds the years part, despite the field name, and is read and written through getYears and
     * setYears.
     */
    public YearRange months = new YearRange();
    public DateList monthDays = new DateList();
    public WeeksRule weeks = new WeeksRule();
    public DaysRule days = new DaysRule();
    public TimeList dayTimes = new TimeList();

    /** The years part under the name app.result.RuleBuilder gives it. */
    public YearRange getYears() {
        return months;
    }

    public void setYears(YearRange years) {
        this.months = years;
    }

    /** The dates (month and day ranges) part. */
    public DateList getDates() {
        return monthDays;
    }

    public void setDates(DateList dates) {
        this.monthDays = dates;
    }

    /** The times of day part. */
    public TimeList getTimes() {
        return dayTimes;
    }

    public void setTimes(TimeList times) {
        this.dayTimes = times;
    }

    public String toString() {
        YearRange months = this.months;
        DateList monthDays = this.monthDays;
        WeeksRule weeks = this.weeks;
        DaysRule days = this.days;
        TimeList dayTimes = this.dayTimes;
        // Prints "Rule:" after a line break, then years, dates, weeks, days and times, each on its
        // own line. OpeningHours.toString prints the list of these after its heading.
        return "\nRule:\n" + months + "\n" + monthDays + "\n" + weeks + "\n" + days + "\n" + dayTimes;
    }
}
