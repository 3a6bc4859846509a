/*
 * Acts as a click listener in one of two modes set by the constructor. In list mode (no-arg
 * constructor) it keeps radio buttons, checks only the clicked one and forwards the click to an
 * optional listener; in subscription mode the same two fields hold a store detail fragment and a
 * subscription, and any click opens a yes/no cancellation dialog. The list methods cast buttons to
 * ArrayList, so they only work on list-mode instances.
 */
package app.activity2;

import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.dradenia.locus.api.v2.server.data.StoreItemSubscription;

import app.dialog.AppDialog;
import app.dialog.DialogBuilder;
import app.geocaching.mapitems.ContainerToggle;
import app.store.ui2.StoreItemDetailFragment;
import app.ui4.ViewHelper;

import java.util.ArrayList;
import java.util.Iterator;

import weltatra.android.locus.R;

public final class RadioChoiceGroup implements View.OnClickListener {
    /**
     * 0 for the radio-button list, 1 for the subscription dialog; fixed by the constructor.
     */
    public final int kind;

    /**
     * A View.OnClickListener in list mode, null until assigned; the subscription in subscription
     * mode.
     */
    public Object listener;

    public final Object buttons;

    public RadioChoiceGroup() {
        this.kind = 0;
        this.buttons = new ArrayList<RadioButton>();
    }

    public RadioChoiceGroup(StoreItemDetailFragment fragment, StoreItemSubscription subscription) {
        this.kind = 1;
        this.buttons = fragment;
        this.listener = subscription;
    }

    /**
     * Registers this group as the button's click listener, so clicking it runs the exclusive check
     * in onClick.
     */
    public void addButton(RadioButton radioButton) {
        ((ArrayList) this.buttons).add(radioButton);
        radioButton.setOnClickListener(this);
    }

    public void clickButtonAt(int i) {
        if (i < ((ArrayList) this.buttons).size()) {
            onClick((View) ((ArrayList) this.buttons).get(i));
        }
    }

    /**
     * Selects the button at index i as a click on it would (checked alone, listener told); an
     * index past the end is ignored.
     */
    public void select(int i) {
        clickButtonAt(i);
    }

    public RadioButton getSelectedButton() {
        int selectedIndex = getSelectedIndex();
        if (selectedIndex != -1) {
            return (RadioButton) ((ArrayList) this.buttons).get(selectedIndex);
        }
        return null;
    }

    /**
     * Returns the first checked button's position, or -1 when none is checked or the list is
     * empty.
     */
    public int getSelectedIndex() {
        int size = ((ArrayList) this.buttons).size();
        for (int i = 0; i < size; i++) {
            if (((RadioButton) ((ArrayList) this.buttons).get(i)).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    public void setAllEnabled(boolean enabled) {
        Iterator it = ((ArrayList) this.buttons).iterator();
        while (it.hasNext()) {
            ((RadioButton) it.next()).setEnabled(enabled);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Iterator it = ((ArrayList) this.buttons).iterator();
                while (it.hasNext()) {
                    RadioButton radioButton = (RadioButton) it.next();
                    radioButton.setChecked(view == radioButton);
                }
                View.OnClickListener onClickListener = (View.OnClickListener) this.listener;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                    return;
                }
                return;
            default:
                // Yes is handled by a ContainerToggle built around this group, no just closes the
                // dialog; the window gets the default width when present.
                DialogBuilder show = new DialogBuilder(((StoreItemDetailFragment) this.buttons).requireActivity(), true);
                show.setMessage(R.string.do_you_want_to_cancel_subscription);
                show.setPositiveButton(R.string.yes, new ContainerToggle(this, 17));
                show.setNegativeButton(R.string.no, AppDialog.CLOSE);
                AppDialog dialog = show.create(show.size);
                Window window = dialog.getWindow();
                if (window != null) {
                    ViewHelper.setDefaultWidth(window);
                }
                dialog.show();
                return;
        }
    }
}
