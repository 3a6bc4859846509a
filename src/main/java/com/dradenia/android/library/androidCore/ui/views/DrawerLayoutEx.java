package com.dradenia.android.library.androidCore.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

import app.dialog.SideMenuListener;

import java.util.ArrayList;

import androidx.drawerlayout.widget.DrawerLayout.DrawerListener;

/**
 * DrawerLayout that collects drawer listeners into a list instead of replacing
 * its own default listener.
 */
public class DrawerLayoutEx extends DrawerLayout {

    /**
     * Default drawer listener implementation
     */
    public SideMenuListener drawerListener;
    /**
     * List of registered drawer listeners
     */
    public ArrayList<DrawerListener> drawerListeners;

    public DrawerLayoutEx(Context context) {
        super(context);
        // initialize default data
        init();
    }

    public DrawerLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initialize default data
        init();
    }

    public DrawerLayoutEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initialize default data
        init();
    }

    /**
     * Initialize default data
     */
    public final void init() {
        drawerListeners = new ArrayList<>();
        // Registered through super because the override below only records listeners in the list
        // and never passes them to DrawerLayout.
        drawerListener = new SideMenuListener(this, 1);
        super.setDrawerListener(drawerListener);
    }

    /**
     * Override default implementation and add all listeners to list
     *
     * @param listener listener to add
     */
    @Override
    public void setDrawerListener(DrawerListener listener) {
        // Duplicates, compared by equals, are ignored. init() must have run first, or the list is
        // null.
        if (!drawerListeners.contains(listener)) {
            drawerListeners.add(listener);
        }
    }

}
