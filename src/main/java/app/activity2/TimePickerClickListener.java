/*
 * Opens a headerless dialog with a 24-hour time picker preset to the stored hour and minute when a
 * view is clicked; OK goes to a MultiActionHandler, cancel dismisses.
 */
package app.activity2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import app.action2.MultiActionHandler;
import app.dialog.DialogBuilder;

import weltatra.android.locus.R;

public final class TimePickerClickListener implements View.OnClickListener {
    public final Context context;
    /**
     * Initial picker values, fixed at construction; a new picker is built on every click, so a
     * previous choice is not kept here.
     */
    public final int hour;
    public final int minute;
    public final LinearLayout container;
    public final TextView timeRangeTextView;

    public TimePickerClickListener(Context context, int i, int i2, LinearLayout linearLayout, TextView textView) {
        this.context = context;
        this.hour = i;
        this.minute = i2;
        this.container = linearLayout;
        this.timeRangeTextView = textView;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        TimePicker contentView = new TimePicker(context);
        contentView.setIs24HourView(Boolean.TRUE);
        contentView.setCurrentHour(this.hour);
        contentView.setCurrentMinute(this.minute);
        // The handler gets this dialog's picker itself, along with the container, the text view
        // and mode 2.
        MultiActionHandler multiActionHandler = new MultiActionHandler(context, contentView, this.container, this.timeRangeTextView, 2);
        DialogBuilder builder = new DialogBuilder(context, true);
        builder.contentView = contentView;
        builder.showHeader = false;
        builder.setPositiveButton(R.string.ok, multiActionHandler);
        builder.setNegativeCancel();
        DialogBuilder.showDefault(builder);
    }
}
