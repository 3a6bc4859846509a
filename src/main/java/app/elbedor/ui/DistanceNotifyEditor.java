/*
 * Edits a notification that fires on a travelled distance: a row with a distance field, a remove
 * button and a list of attached items, backed by the event passed in. inflateInto must run first,
 * because it sets the view fields that validate and refresh read; it then calls refresh to fill
 * them from the event. validate parses the field in the user's length units and writes it back to
 * the event. In saving mode it refuses a bad value or an empty item list, the latter marked by
 * shaking the add button and a warning toast.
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
import com.dradenia.locus.basic.features.elbeDor.notifications.EventNotifyOnDistance;
import com.dradenia.locus.basic.features.elbeDor.notifications.EventNotifyOnValue;

import app.context.FormatUtils;
import app.context.ResourceUtils;

import app.connectivity.StringUtils;

import app.dispatch11.OptionsSectionLambda;

import app.events.ValueConverter;

import app.locus.intents.AddMapsBackAction;

import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import weltatra.android.locus.R;

public final class DistanceNotifyEditor extends NotifyEditor {
    public EditText distanceField;
    public LinearLayout itemsContainer;
    public Button addButton;

    public DistanceNotifyEditor(OptionsSectionLambda helper, ElbeDorActivity activity, EventNotifyOnValue distanceNotify) {
        super(helper, activity, distanceNotify);
    }

    @Override
    public final void inflateInto(LinearLayout parent) {
        parent.getClass();
        View view = View.inflate(activity, R.layout.training_manager_notify_on_dist, null);
        ((ImageButton) view.findViewById(R.id.image_button_remove)).setOnClickListener(new DistanceNotifyClickListener(this, 0));
        this.distanceField = view.findViewById(R.id.edit_text_distance);
        LinearLayout container = view.findViewById(R.id.linear_layout_items_container);
        this.itemsContainer = container;
        Button button = view.findViewById(R.id.button_add_item);
        this.addButton = button;
        button.setOnClickListener(new DistanceNotifyClickListener(this, 1));
        parent.addView(view);
        refresh();
    }

    @Override
    public final boolean validate(boolean isSaving) {
        boolean result = false;
        double distance;
        if (isSaving) {
            EditText distance2 = distanceField;
            FormatUtils formatUtils = FormatUtils.INSTANCE;
            // When saving, the parse gets a check that rejects zero (kind 1 returns false for
            // 0.0), and a value StringUtils.isValid refuses ends the save before anything is
            // stored.
            distance = FormatUtils.getValidatedDouble(distance2, FormatUtils.getLengthUnits(), new AddMapsBackAction(1));
            if (!StringUtils.isValid(distance)) {
                return false;
            }
            result = true;
        } else {
            EditText distance3 = distanceField;
            distance = FormatUtils.getValidatedDouble(distance3, FormatUtils.getLengthUnits(), new ValueConverter(5));
            // Outside saving the value is kept even when zero; only a non-zero value makes the
            // result true.
            if (distance != 0.0d) {
                result = true;
            }
        }
        EventNotifyOnDistance distanceNotify = (EventNotifyOnDistance) event;
        // With no items attached, a save fails here; outside saving the result becomes false, but
        // the distance is still stored below.
        if (distanceNotify.getNotifications().size() == 0) {
            if (isSaving) {
                Button addButton = this.addButton;
                addButton.getClass();
                // A sideways shake: a 10-pixel x offset driven by a CycleInterpolator of 7 cycles
                // over 1000 ms.
                Animation animMark = new TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f);
                animMark.setDuration(1000);
                animMark.setInterpolator(new CycleInterpolator(7.0f));
                addButton.startAnimation(animMark);
                String message = ResourceUtils.getStringRes(R.string.notification_not_set);
                message.getClass();
                ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
                toastBuilder.text = message;
                toastBuilder.show(0L);
                return false;
            }
            result = false;
        }
        // The stored distance is never below 1, so a parsed 0.4 or 0 is stored as 1.0 while the
        // result stays as decided above.
        if (distance < 1.0d) {
            distance = 1.0d;
        }
        distanceNotify.distance = distance;
        return result;
    }

    @Override
    public final void refresh() {
        EditText distanceField2 = this.distanceField;
        distanceField2.getClass();
        FormatUtils formatUtils = FormatUtils.INSTANCE;
        // Shows the stored distance in the current length units; addItemViews then rebuilds the
        // rows for the attached items.
        FormatUtils.setNumber(distanceField2, ((EventNotifyOnDistance) event).distance, FormatUtils.getLengthUnits(), R.string.distance);
        LinearLayout linearLayout = itemsContainer;
        linearLayout.getClass();
        addItemViews(linearLayout);
    }
}
