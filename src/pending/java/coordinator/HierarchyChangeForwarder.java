/*
 * forwardType fixes the mode at construction and decides how target is cast: CoordinatorLayout for
 * 0 and ObserverOwner for any other value, so a mismatched pair fails with a ClassCastException on
 * the first callback. In mode 0, additions go straight to O0. The other mode ignores children that
 * are not LoSearchAboveMapView.
 */
package coordinator;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;

import app.waiter.ObserverOwner;

/**
 * Hierarchy change listener that either forwards the callbacks to the layout's own listener
 * (type 0) or reports added and removed {@link LoSearchAboveMapView} children to an observer owner.
 */
public final class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {

    public final Object target;
    public final int forwardType;

    public HierarchyChangeForwarder(Object target, int forwardType) {
        this.forwardType = forwardType;
        this.target = target;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        switch(forwardType) {
            case 0:
                final ViewGroup.OnHierarchyChangeListener listener = ((CoordinatorLayout) target).O0;
                // With no listener in O0, the callback is simply dropped.
                if (listener != null) {
                    listener.onChildViewAdded(parent, child);
                }
                break;
            default:
                if(child instanceof LoSearchAboveMapView) {
                    ((ObserverOwner) target).setSearchView(child);
                }
                break;
        }

    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        switch(forwardType) {
            case 0:
                final CoordinatorLayout layout = (CoordinatorLayout) target;
                // t(2) runs on every removal, before and regardless of the O0 listener.
                layout.t(2);

                ViewGroup.OnHierarchyChangeListener listener = layout.O0;
                if (listener != null) {
                    listener.onChildViewRemoved(parent, child);
                }
                break;
            default:
                // Removing any LoSearchAboveMapView clears the stored view, even if a different
                // one was set on the owner.
                if(child instanceof LoSearchAboveMapView) {
                    ((ObserverOwner) target).setSearchView(null);
                }
                break;
        }
    }
}
