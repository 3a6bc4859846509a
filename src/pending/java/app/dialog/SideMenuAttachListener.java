/*
 * Sizes a side menu container once, when its view first attaches. The width becomes the
 * side_menu_size dimension plus the system inset on the edge given by the activity's drawer
 * gravity. The listener removes itself on that first attach, so later attaches change nothing.
 */
package app.dialog;

import app.activity2.BaseActivity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.WindowInsetsCompat;
import app.adapters.r0_2;
import app.adapters.z0_2;

import app.locus.intents.IntentApiHelper;

import java.util.WeakHashMap;

import weltatra.android.locus.R;

import app.context.ResourceUtils;

import app.ui4.ViewHelper;

public final class SideMenuAttachListener implements View.OnAttachStateChangeListener {
    public final View view;

    public final FrameLayout container;

    public final BaseActivity activity;

    public SideMenuAttachListener(View view, FrameLayout frameLayout, BaseActivity baseActivity) {
        this.view = view;
        this.container = frameLayout;
        this.activity = baseActivity;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        view.getClass();
        // Removal is from the view given to the constructor, which need not be the view passed in.
        this.view.removeOnAttachStateChangeListener(this);
        WeakHashMap viewMap = z0_2.a;
        FrameLayout frameLayout = this.container;
        WindowInsetsCompat rootWindowInsets = r0_2.a(frameLayout);
        // With no insets, the width is left as it is, and with the listener already removed there
        // is no retry.
        if (rootWindowInsets != null) {
            // Any gravity other than left or right adds nothing, leaving just side_menu_size.
            int sideMenuSize = ResourceUtils.getDimenPixels(R.dimen.side_menu_size);
            int gravity = this.activity.getDrawerGravity();
            int[] insetTypes = ViewHelper.insetTypes;
            // add the system inset on the side where the menu sits (3 = left, 5 = right)
            int dimenPixels = sideMenuSize + (gravity != 3
                    ? gravity != 5 ? 0 : ViewHelper.getRightInset(rootWindowInsets, insetTypes)
                    : ViewHelper.getLeftInset(rootWindowInsets, insetTypes));
            IntentApiHelper.setWidth(dimenPixels, frameLayout);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        view.getClass();
    }
}
