/*
 * Edits a notification that fires after elapsed time, shown as separate minute and second fields
 * and kept in the event as milliseconds. inflateInto must run first, as it sets the fields that
 * validate and refresh read, and it ends by calling refresh to fill them. validate turns the two
 * fields into milliseconds and writes them to the event, while refresh turns the stored
 * milliseconds back into minutes and seconds. In saving mode validate refuses a total of zero or
 * less, or an empty item list, marking the offending controls.
 */
package app.elbedor.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dradenia.locus.basic.features.elbeDor.ElbeDorActivity;
import com.dradenia.locus.basic.features.elbeDor.notifications.EventNotifyOnTime;
import com.dradenia.locus.basic.features.elbeDor.notifications.EventNotifyOnValue;

import app.context.ResourceUtils;

import app.convert.LooseValueParser;

import app.dispatch11.OptionsSectionLambda;

import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import weltatra.android.locus.R;

public final class TimeNotifyEditor extends NotifyEditor {
    public EditText minutesField;
    public EditText secondsField;
    public LinearLayout itemsContainer;
    public Button addButton;

    public TimeNotifyEditor(OptionsSectionLambda helper, ElbeDorActivity activity, EventNotifyOnValue timeNotify) {
        super(helper, activity, timeNotify);
    }

    @Override
    public final void inflateInto(LinearLayout parent) {
        parent.getClass();
        View view = View.inflate(activity, R.layout.training_manager_notify_on_time, null);
        ((ImageButton) view.findViewById(R.id.image_button_remove)).setOnClickListener(new TimeNotifyClickListener(this, 0));
        this.minutesField = view.findViewById(R.id.edit_text_notify_time_min);
        this.secondsField = view.findViewById(R.id.edit_text_notify_time_sec);
        LinearLayout container = view.findViewById(R.id.linear_layout_items_container);
        this.itemsContainer = container;
        Button button = view.findViewById(R.id.button_add_item);
        this.addButton = button;
        button.setOnClickListener(new TimeNotifyClickListener(this, 1));
        parent.addView(view);
        refresh();
    }

    @Override
    public final boolean validate(boolean isSaving) {
        boolean result = false;
        EditText field = this.minutesField;
        field.getClass();
        // Parsed with 0 passed as the fallback value to parseIntOr, so a blank minutes field adds
        // nothing.
        int min = LooseValueParser.parseIntOr(0, field.getText().toString());
        EditText field2 = this.secondsField;
        field2.getClass();
        // Milliseconds, computed in long arithmetic. For example, 2 min 5 s
        // gives (5 + 120) * 1000 = 125000.
        long interval = (LooseValueParser.parseIntOr(0, field2.getText().toString()) + (min * 60L)) * 1000L;
        // A total of zero or less fails a save, for example 0 min 0 s, or 1 min -70 s giving (-70
        // + 60) * 1000 = -10000; outside saving the code goes on with result false.
        if (interval <= 0) {
            if (isSaving) {
                // Both fields get the same sideways shake: a 10-pixel x offset, 7 cycles over 1000
                // ms.
                View field3 = this.minutesField;
                field3.getClass();
                Animation animMark = new TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f);
                animMark.setDuration(1000);
                animMark.setInterpolator(new CycleInterpolator(7.0f));
                field3.startAnimation(animMark);

                View field32 = this.secondsField;
                field32.getClass();
                Animation animMark2 = new TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f);
                animMark2.setDuration(1000);
                animMark2.setInterpolator(new CycleInterpolator(7.0f));
                field32.startAnimation(animMark2);
                return false;
            }
        } else {
            result = true;
        }
        EventNotifyOnTime event = (EventNotifyOnTime) this.event;
        // No attached items means a save fails after shaking the add button and a warning toast;
        // outside saving the result turns false but the interval is still stored.
        if (event.getNotifications().size() == 0) {
            if (isSaving) {
                Button button = this.addButton;
                button.getClass();
                Animation animMark = new TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f);
                animMark.setDuration(1000);
                animMark.setInterpolator(new CycleInterpolator(7.0f));
                button.startAnimation(animMark);
                String message = ResourceUtils.getStringRes(R.string.notification_not_set);
                message.getClass();
                ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
                toastBuilder.text = message;
                toastBuilder.show(0L);
                return false;
            }
            result = false;
        }
        // The stored interval is at least 1 ms, so a non-saving call on 0 min 0 s stores 1.
        if (interval < 1) {
            interval = 1;
        }
        event.interval = interval;
        return result;
    }

    @Override
    public final void refresh() {
        // Whole seconds, with leftover milliseconds dropped: 125000 ms gives 125 s, so sec is 5
        // and min is (125 - 5) / 60 = 2.
        int interval = (int) (((EventNotifyOnTime) event).interval / 1000L);
        int sec = interval % 60;
        int min = (interval - sec) / 60;
        EditText editText = minutesField;
        editText.getClass();
        editText.setText(String.valueOf(min));
        EditText editText2 = secondsField;
        editText2.getClass();
        editText2.setText(String.valueOf(sec));
        LinearLayout linearLayout = itemsContainer;
        linearLayout.getClass();
        addItemViews(linearLayout);
    }
}
