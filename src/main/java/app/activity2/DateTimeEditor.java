package app.activity2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.context.DateStyle;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.draw.ListItemAdapter;
import app.listing.ListItemParams;
import app.locus.background.PaidStorage;
import app.mapoverlay.SpinnerSelectionListener;
import weltatra.android.locus.R;

/**
 * Editor for modifying date and time.
 */
public final class DateTimeEditor {

    public final Context context;
    public final LinearLayout dateContainer;
    public final TextView dateView;
    public final LinearLayout timeContainer;
    public final TextView timeView;
    public final Spinner timeZoneSpinner;

    public Calendar calendar;
    public int displayMode;
    public boolean use24Hour;
    /**
     * When false, getDateMillis drops the time of day and returns midnight of the calendar's day.
     */
    public boolean includeTime;

    // Preference key of the last used time zone row.
    private static final String KEY_I_LAST_USED_TIME_ZONE = "KEY_I_LAST_USED_TIME_ZONE";

    // Area prefix of the generic "Etc" zones.
    public static final String[] ETC_ZONE_PREFIXES = {"etc"};

    /**
     * Constructor.
     *
     * @param context     context for which value this edit is called
     * @param rootView    root view of desired layout
     * @param allowPicker <code>true</code> to show and fill the time zone picker
     */
    public DateTimeEditor(Context context, View rootView, boolean allowPicker) {
        // prepare date values
        calendar = Calendar.getInstance();
        // Mode 3 leaves both the date and time texts blank in updateViews. Any other value shows
        // them.
        displayMode = 1;
        use24Hour = false;

        // prepare values and sub views
        this.context = context;
        this.dateContainer = rootView.findViewById(R.id.linear_layout_text_view_date);
        this.dateView = rootView.findViewById(R.id.text_view_date);
        this.timeContainer = rootView.findViewById(R.id.linear_layout_text_view_time);
        this.timeView = rootView.findViewById(R.id.text_view_time);
        this.timeZoneSpinner = rootView.findViewById(R.id.spinner_timezone);

        // set default colors
        dateView.setTextColor(ResourceUtils.getColorStateListRes(R.color.color_on_background_sel));
        timeView.setTextColor(ResourceUtils.getColorStateListRes(R.color.color_on_background_sel));

        // set values
        includeTime = true;

        // check required views and set time zone spinner visibility
        if (dateContainer == null) {
            util.ThrowHelpers.illegalArgument("Container for Date cannot be null!");
            throw null;
        }
        if (timeContainer == null) {
            util.ThrowHelpers.illegalArgument("EditText Time cannot be null!");
            throw null;
        }
        if (timeZoneSpinner == null) {
            util.ThrowHelpers.illegalArgument("Spinner Timezone cannot be null!");
            throw null;
        }
        timeZoneSpinner.setVisibility(allowPicker ? View.VISIBLE : View.GONE);

        // fill spinner with time zones
        if (allowPicker) {
            // With no zone given, the fallback preselection picks the row whose offset is 0, if no
            // stored row applies.
            fillTimeZones(null);
        }
    }

    /**
     * Getter of time in millis corresponding to current Calendar values.
     *
     * @return current calendar values in millis
     */
    public final long getDateMillis() {
        // Works on a copy so clearing the time fields never changes the editor's own calendar.
        Calendar cal = (Calendar) calendar.clone();
        // remove time values
        if (!includeTime) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        }
        return cal.getTimeInMillis();
    }

    /**
     * Update current configuration only from passed calendar.
     *
     * @param c calendar from which to copy new values
     */
    public final void updateViews(Calendar c) {
        // set calendar
        calendar = Calendar.getInstance(c.getTimeZone());
        calendar.setTimeInMillis(c.getTimeInMillis());

        // show ACTUAL values
        String dateStr = "";
        if (displayMode != 3) {
            dateStr = FormatUtils.formatDate(calendar.getTimeInMillis(),
                    DateStyle.MEDIUM, use24Hour);
        }
        dateView.setText(dateStr);
        // Listeners are replaced on every update. Code 0 is used for the date picker and 1 for the
        // time picker.
        dateContainer.setOnClickListener(new PickerClickListener(this, 0));

        String timeStr = "";
        if (displayMode != 3) {
            timeStr = FormatUtils.formatCalendar(calendar);
        }
        timeView.setText(timeStr);
        timeContainer.setOnClickListener(new PickerClickListener(this, 1));
    }

    /**
     * Sets the zone the time zone picker offers first: the spinner is filled again with the zone
     * preselected (a zone chosen before still wins), as {@link #fillTimeZones(TimeZone)} does.
     */
    public final void setTimeZone(TimeZone zone) {
        fillTimeZones(zone);
    }

    /**
     * Fill spinner for timezone picker with list of items that can be easily read and recognized
     * by user.
     *
     * @param current reference of zone to preselect
     */
    public final void fillTimeZones(TimeZone current) {
        // get list of time zones and subsume list of values available as as nice as possible
        List<StateHolder> list = new ArrayList<>();
        ArrayList<String> pendingRows;
        ArrayList<String> gmtRows;
        Date date = new Date();
        // Builds one row per distinct current UTC offset. Every zone ID sharing that offset is
        // merged into that row.
        for (String id : TimeZone.getAvailableIDs()) {
            // get TimeZone for ID and calculate timestamp
            final TimeZone tz = TimeZone.getTimeZone(id);
            // Offset in ms. For example, a raw 3,600,000 plus DST savings of 3,600,000 gives
            // 7,200,000 while DST is active. DST is judged at the current moment only.
            long timestamp = tz.getRawOffset();
            if (tz.inDaylightTime(date)) {
                timestamp += tz.getDSTSavings();
            }

            // get area and city name from time zone
            String area = "";
            String city = tz.getID();
            // Splits at the first slash only. "America/Argentina/Buenos_Aires" gives area
            // "America" and city "Argentina/Buenos_Aires". IDs without a slash keep an empty area
            // and the whole ID as city.
            if (tz.getID().contains("/")) {
                area = city.substring(0, city.indexOf("/"));
                city = city.substring(city.indexOf("/") + 1);
            }

            // some modification for "Etc" zones
            if (!TextUtils.isEmpty(area)
                    && ETC_ZONE_PREFIXES[0].equalsIgnoreCase(area)) {
                city = area;
                area = "";
            }

            // check if we already have any area with same timestamp
            boolean flag = true;
            // Linear search. The first zone with an offset creates the row, and later ones only
            // add names. Blank and duplicate names are dropped.
            for (StateHolder sh : list) {
                if (sh.timestamp == timestamp) {
                    flag = false;
                    gmtRows = sh.items;
                    addNonEmptyTrim(gmtRows, area);
                    pendingRows = sh.pending;
                    addNonEmptyTrim(pendingRows, city);
                    break;
                }
            }

            // if everything is OK, create new row
            if (flag) {
                StateHolder sh = new StateHolder();
                sh.items = new ArrayList<>();
                // The creating zone's area goes through addNonEmptyTrim, as later areas do.
                addNonEmptyTrim(sh.items, area);
                sh.timestamp = timestamp;
                pendingRows = new ArrayList<>();
                sh.pending = pendingRows;
                addNonEmptyTrim(pendingRows, city);
                list.add(sh);
            }
        }

        // sort list
        Collections.sort(list, (first, second) -> Long.compare(first.timestamp, second.timestamp));

        // prepare IDs
        ArrayList<ListItemParams> listItems = new ArrayList<>();
        for (int i = 0, size = list.size(); i < size; i++) {
            // get values
            final StateHolder sh = list.get(i);
            ArrayList<String> nodeName = sh.items;
            long nodeId = sh.timestamp;

            // sort names
            Collections.sort(nodeName);
            StringBuilder sb = new StringBuilder();
            for (int j = 0, size2 = nodeName.size(); j < size2; j++) {
                sb.append(nodeName.get(j));
                if (j < size2 - 1) {
                    sb.append(", ");
                }
            }
            final String areas = sb.toString();

            // add tmp element
            ListItemParams lip = new ListItemParams(i);
            // Temporary title, replaced by the GMT label below.
            lip.title = areas;

            // sort names
            gmtRows = sh.pending;
            Collections.sort(gmtRows);
            sb = new StringBuilder();
            for (int j = 0, size1 = gmtRows.size(); j < size1; j++) {
                sb.append(gmtRows.get(j));
                if (j < size1 - 1) {
                    sb.append(", ");
                }
            }
            lip.subtitle = sb.toString();

            // add other values
            lip.payload = sh;
            sb = new StringBuilder("GMT");
            sb.append((nodeId >= 0) ? '+' : '-');
            nodeId = Math.abs(nodeId);
            // Example: 19,800,000 ms gives 5 hours (5.5 truncated) and (19,800,000 - 18,000,000) /
            // 60,000 = 30 minutes, so "GMT+05:30". The sign is taken before abs, and 0 shows as
            // '+'.
            final int hoursPart = (int) (nodeId / 3.6E06);
            final int minPart = (int) ((nodeId - (3600000 * hoursPart)) / 60000L);
            sb.append(FormatUtils.formatDecimalEnglish(2, 0, hoursPart));
            sb.append(':');
            sb.append(FormatUtils.formatDecimalEnglish(2, 0, minPart));
            if (!TextUtils.isEmpty(areas)) {
                sb.append(" - ");
                sb.append(areas);
            }
            lip.title = sb.toString();

            listItems.add(lip);
        }

        // store into adapter
        ListItemAdapter adapter = new ListItemAdapter(context, listItems, 1);
        timeZoneSpinner.setAdapter(adapter);
        timeZoneSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, listItems));

        // try to select last selected item
        int selected = (int) PaidStorage.prim.getPref(-1, KEY_I_LAST_USED_TIME_ZONE);
        if (selected >= 0 &&
                listItems.size() > selected) {
            // select last used time zone
            timeZoneSpinner.setSelection(selected);
        } else {
            // try to find desired row
            long timeOffset = 0L;
            if (current != null) {
                timeOffset = current.getRawOffset();
                if (current.inDaylightTime(date)) {
                    timeOffset += current.getDSTSavings();
                }
            }
            for (int i = 0, size = listItems.size(); i < size; i++) {
                StateHolder sh = (StateHolder) listItems.get(i).payload;
                if (sh != null
                        && sh.timestamp == timeOffset) {
                    timeZoneSpinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Add trimmed value to the rows if it is not empty and not already present.
     */
    private static void addNonEmptyTrim(ArrayList<String> rows, String value) {
        // Trimming before the checks makes " X" and "X" count once. The value must not be null.
        String trimmed = value.trim();
        if (!TextUtils.isEmpty(trimmed) && !rows.contains(trimmed)) {
            rows.add(trimmed);
        }
    }
}
