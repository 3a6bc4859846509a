/*
 * Base for the notification editors: it keeps the activity, a helper and the event being edited,
 * and leaves building, checking and refilling the view to subclasses. addItemViews is the shared
 * step that turns the event's notification list into rows, each with a cross menu item whose
 * handler knows this editor and its item.
 */
package app.elbedor.ui;

import android.widget.LinearLayout;

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView;
import com.dradenia.locus.basic.features.elbeDor.ElbeDorActivity;
import com.dradenia.locus.basic.features.elbeDor.notifications.EventNotifyOnValue;

import app.ui4.ViewUtils;

import java.util.Iterator;

import app.dispatch11.OptionsSectionLambda;

import weltatra.android.locus.R;

import app.screen.TrainingListItemBuilder;
import app.callbacks3.CaseDispatcher;

public abstract class NotifyEditor {
    public final OptionsSectionLambda helper;
    public final ElbeDorActivity activity;
    public final EventNotifyOnValue event;

    public NotifyEditor(OptionsSectionLambda helper, ElbeDorActivity activity, EventNotifyOnValue event) {
        this.helper = helper;
        this.activity = activity;
        this.event = event;
    }

    public abstract void inflateInto(LinearLayout parent);

    public abstract boolean validate(boolean isSaving);

    public final void addItemViews(LinearLayout container) {
        container.getClass();
        ViewUtils.unbindViews(container, false);
        Iterator iterator = event.getNotifications().iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            next.getClass();
            // Every element of the event's list must be a TrainingListItemBuilder; any other type
            // throws ClassCastException here.
            TrainingListItemBuilder item = (TrainingListItemBuilder) next;

            ListItemView view = new ListItemView(activity);
            view.setupFromItem(item.buildItem());
            // The cross item's handler gets case 6 with both this editor and the item, so it can
            // tell which row was pressed.
            view.setMenuItem(R.drawable.ic_cross, (kotlin.jvm.functions.Function1) new CaseDispatcher(6, this, item));
            container.addView(view);
        }
    }

    public abstract void refresh();
}
