package com.dradenia.locus.gui.custom;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Helpers for the action bar of screens: title with "up" navigation and the confirm (OK) action.
 */
public final class ActionBarHelper {

    /**
     * Id of the confirm (OK) menu item added by {@link #addOkMenuItem(Activity, Menu, CharSequence)}.
     */
    public static final int MENU_ITEM_OK = 1104;

    private ActionBarHelper() {
    }

    /**
     * Set title of the screen in the action bar and show the "up" button (handled by screens
     * as {@code android.R.id.home}).
     *
     * @param act screen activity
     * @param title title to show
     */
    public static void setTitle(Activity act, CharSequence title) {
        if (act == null) {
            return;
        }
        if (act instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) act).getSupportActionBar();
            if (bar != null) {
                bar.setTitle(title);
                bar.setDisplayHomeAsUpEnabled(true);
                return;
            }
        }
        android.app.ActionBar bar = act.getActionBar();
        if (bar != null) {
            bar.setTitle(title);
            bar.setDisplayHomeAsUpEnabled(true);
        } else {
            act.setTitle(title);
        }
    }

    /**
     * Add confirm item (id {@link #MENU_ITEM_OK}) shown as an action button with text.
     *
     * @param act screen activity
     * @param menu menu of the screen
     * @param text text of the button
     * @return added item
     */
    public static MenuItem addOkMenuItem(Activity act, Menu menu, CharSequence text) {
        MenuItem item = menu.add(Menu.NONE, MENU_ITEM_OK, Menu.NONE, text);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return item;
    }
}
