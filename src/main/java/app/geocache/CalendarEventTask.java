/*
 * Builds and launches one of two intents for a geocache point from a host activity; the
 * constructor that was used fixes the choice. Mode 0 creates a calendar insert request: its start
 * comes from gcData.Z, up to two h:mm times found in gcData.d()[1] override start and end, and
 * title, description and formatted coordinates go along as extras. Any other mode opens the
 * geocaching tools screen with start mode 5 and the point's bytes.
 */
package app.geocache;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;

import com.dradenia.locus.basic.geocaching.toolsScreen.GcToolsActivity;

import kotlin.Unit;

import app.context.BrowserRegistry;
import app.context.IntentHelper;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geocaching.GeocachingData;


import kotlin.text.StringsKt;

import app.convert.LooseValueParser;


import kotlin.jvm.functions.Function0;

public final class CalendarEventTask implements Function0 {

    /**
     * 0 selects the calendar event and 1 the tools screen; argument order tells the constructors
     * apart, with the Point first giving mode 0.
     */
    public final int mode;
    public final Activity installer;
    public final Point slab;

    public CalendarEventTask(Activity installer, Point slab) {
        this.mode = 1;
        this.installer = installer;
        this.slab = slab;
    }

    public CalendarEventTask(Point slab, Activity installer) {
        this.mode = 0;
        this.slab = slab;
        this.installer = installer;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0: {
                // insert a one hour calendar event, times taken from the cache details when present
                GeocachingData gcData = slab.H0;
                gcData.getClass();
                Calendar startCal = Calendar.getInstance();
                startCal.setTimeInMillis(gcData.Z);
                Calendar calendar = Calendar.getInstance();
                // 3,600,000 ms, so the default end is exactly one hour after the start.
                calendar.setTimeInMillis(gcData.Z + 1L * 60L * 60L * 1000L);
                // Matches one- or two-digit hours followed by two-digit minutes, e.g. "9:30" or
                // "14:05".
                Matcher matcher = Pattern.compile("(\\d{1,2}:\\d{2})").matcher(gcData.d()[1]);
                int index = 0;
                while (matcher.find()) {
                    String group = matcher.group(1);
                    group.getClass();
                    String[] gcHour = (String[])StringsKt.split(group, new String[]{":"}, false, 0).toArray(new String[0]);
                    int hourStart = LooseValueParser.parseIntOr(0, gcHour[0]);
                    int minuteStart = LooseValueParser.parseIntOr(0, gcHour[1]);
                    // The first match sets the start, the second sets the end, and a third stops
                    // the loop. Example: "10:00 - 12:30" gives 10:00 to 12:30.
                    if (index != 0) {
                        if (index != 1) {
                            break;
                        }
                        // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE; the date and
                        // seconds stay as they were derived from gcData.Z.
                        calendar.set(11, hourStart);
                        calendar.set(12, minuteStart);
                    } else {
                        startCal.set(11, hourStart);
                        startCal.set(12, minuteStart);
                    }
                    index++;
                }
                // With only one time found, the end becomes one hour after that start, so "18:00"
                // gives 18:00 to 19:00. With none found, both times keep their defaults.
                if (index == 1) {
                    calendar.setTimeInMillis(startCal.getTimeInMillis() + 1L * 60L * 60L * 1000L);
                }
                IntentHelper intentHelper = BrowserRegistry.helper;
                String title = "[" + gcData.b + "] " + gcData.f;
                String desc = gcData.a();
                long startTime = startCal.getTimeInMillis();
                long endTime = calendar.getTimeInMillis();
                desc.getClass();
                Location location = slab.G0;
                String loc = WaypointUtils.formatCoordinates(location.E0, location.Z).toString();
                Intent intent = new Intent("android.intent.action.INSERT");
                intent.setData(CalendarContract.Events.CONTENT_URI);
                intent.putExtra("title", title);
                intent.putExtra("beginTime", startTime);
                intent.putExtra("endTime", endTime);
                // A blank description or location is left out rather than sent as an empty extra.
                if ((desc != null && !StringsKt.isBlank(desc))) {
                    intent.putExtra("description", desc);
                }
                if ((loc != null && !StringsKt.isBlank(loc))) {
                    intent.putExtra("eventLocation", loc);
                }
                this.installer.startActivity(intent);
                return unit;
            }
            default: {
                Intent intent = new Intent(this.installer, GcToolsActivity.class);
                intent.putExtra("startMode", 5);
                // Without a point, the tools screen opens with no "cache" extra.
                if (slab != null) {
                    intent.putExtra("cache", slab.getAsBytes());
                }
                this.installer.startActivity(intent);
                return unit;
            }
        }
    }
}
