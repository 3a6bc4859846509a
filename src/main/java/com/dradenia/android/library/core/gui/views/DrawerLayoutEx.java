package com.dradenia.android.library.core.gui.views;

import widgets.DrawerEventListener;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;

/**
 * Extended drawer for parent DrawerLayout class
 */
public class DrawerLayoutEx extends DrawerLayout {

    // event listener
    public DrawerEventListener eventListener;
    // ArrayList that holds all registered listeners
    public ArrayList<DrawerListener> drawerListeners;

    /**
     * Basic constructor
     * @param context application context
     */
    public DrawerLayoutEx(Context context) {
        super(context);
        initView();
    }

    /**
     * Basic constructor
     * @param context application context
     */
    public DrawerLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Basic constructor
     * @param context application context
     */
    public DrawerLayoutEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Initialize class
     */
    public final void initView() {
        // create event listener
        drawerListeners = new ArrayList<>();
        eventListener = new DrawerEventListener(this);
        // Calls the superclass directly, because the override below only stores listeners in the
        // list and would not install this one.
        super.setDrawerListener(eventListener);
    }

    /**
     * Register drawer listener into list of listeners instead of replacing the single one.
     */
    @Override
    public void setDrawerListener(DrawerListener listener) {
        // update listeners reference
        if (!drawerListeners.contains(listener)) {
            // Each listener is stored once, and repeat registrations are ignored. The internal
            // listener set in initView is never replaced.
            drawerListeners.add(listener);
        }
    }
}
