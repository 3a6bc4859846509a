/*
 * Holds defaultZone, computed once when the class loads and shared.
 */
package app.calendar;

public abstract class CalendarDefaults {

    public static final lk0.b_2 defaultZone = zc.b_2.k(d4.x_2.y());
}
