/*
 * Holds the id, key and format text that every extra field shares, and supplies no-op defaults
 * that subclasses override for the option menu, the view, value reading and validation. Only
 * formatValue must be written by each subclass.
 */
package app.livetracking.extras;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.context.DisplayUtils;
import app.popup.PopupMenuHelper;
import app.ui4.ViewUtils;
import com.dradenia.locus.api.livetracking.client.LtEvent;

/**
 * Base model for extra values sent with live tracking events.
 */
public abstract class ExtraField {

    public final int id;
    public String key;
    /**
     * Starts empty rather than null, so subclasses can call string methods on it before any value
     * is read.
     */
    public String format = "";

    public ExtraField(int i, String str) {
        this.id = i;
        this.key = str;
    }

    public static TextView createLabelView(Context context, String format) {
        TextView view = ViewUtils.createTextView(context, null);
        view.setTextSize(18.0f);
        // The left padding is 8 dp.
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setText(format);
        view.setPadding((int) DisplayUtils.getDpPixels2(8.0f), 0, 0, 0);
        return view;
    }

    public void bindOptions(PopupMenuHelper helper, View view) {
    }

    /**
     * A null result means the field has no editor or label to show.
     */
    public View createView(Context context) {
        return null;
    }

    public abstract String formatValue(LtEvent event);

    public boolean isValid() {
        return true;
    }

    public void readValue(View view) {
    }
}
