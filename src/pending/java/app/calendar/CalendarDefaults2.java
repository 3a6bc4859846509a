/*
 * Holds one shared g5.i0_2 instance, created when the class loads.
 */
package app.calendar;

public abstract class CalendarDefaults2 {
    public static final g5.i0_2 instance = new g5.i0_2();

}
