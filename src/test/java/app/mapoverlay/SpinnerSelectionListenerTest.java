package app.mapoverlay;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

import app.activity2.DateTimeEditor;
import app.activity2.StateHolder;
import app.listing.ListItemParams;
import weltatra.android.locus.R;

@RunWith(RobolectricTestRunner.class)
public class SpinnerSelectionListenerTest {

    @Test
    public void aPickedTimeZoneShowsTheEditorsTimeInIt() {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(app);
        root.addView(withId(new LinearLayout(app), R.id.linear_layout_text_view_date));
        root.addView(withId(new TextView(app), R.id.text_view_date));
        root.addView(withId(new LinearLayout(app), R.id.linear_layout_text_view_time));
        root.addView(withId(new TextView(app), R.id.text_view_time));
        root.addView(withId(new Spinner(app, Spinner.MODE_DIALOG), R.id.spinner_timezone));
        DateTimeEditor editor = new DateTimeEditor(app, root, true);
        // 2023-11-14 22:13:20 UTC
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(1_700_000_000_000L);
        editor.updateViews(utc);

        // the user picks the row of GMT+05:30 (a zone without daylight saving time)
        Spinner spinner = editor.timeZoneSpinner;
        int row = -1;
        for (int i = 0; i < spinner.getCount(); i++) {
            StateHolder zone = (StateHolder) ((ListItemParams) spinner.getItemAtPosition(i)).payload;
            if (zone.timestamp == 19_800_000L) {
                row = i;
            }
        }
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, row, row);

        // the same instant, shown and edited in the picked zone
        assertEquals(3, editor.calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(43, editor.calendar.get(Calendar.MINUTE));
        assertEquals(1_700_000_000_000L, editor.getDateMillis());
    }

    private static View withId(View view, int id) {
        view.setId(id);
        return view;
    }
}
