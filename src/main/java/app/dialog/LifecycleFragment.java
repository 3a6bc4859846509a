/*
 * Base fragment that records its most recent lifecycle callback in lifecycleEvent and calls
 * refreshTitle on every resume. When it is detached while being removed, it posts a
 * DialogClosedEvent carrying its class. It also routes activity results for nested fragments. A
 * child that calls startActivityForResult stores the request code with its own hashCode in its
 * LifecycleFragment parent's pendingRequests and lets the parent start the activity. The parent's
 * onActivityResult then looks up the code and hands the result to the child fragment with that
 * hash. Because each parent runs the same final method, the request climbs to the top
 * LifecycleFragment, and the result comes back down one level at a time.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.context.AppPrefs;
import app.context.BrowserRegistry;
import app.event.DialogClosedEvent;
import app.ui4.EnabledProvider;
import app.ui4.ViewLifecycleEvent;

import java.util.Iterator;

public abstract class LifecycleFragment extends BaseFragment implements EnabledProvider {
    /**
     * Stays ON_EMPTY until the first tracked callback, onAttach, runs.
     */
    public ViewLifecycleEvent lifecycleEvent = ViewLifecycleEvent.ON_EMPTY;

    // Request code -> hashCode() of the child fragment that started the request,
    // so the result can be routed back to that fragment.
    public final SparseIntArray pendingRequests = new SparseIntArray();

    @Override
    public void onStart() {
        app.values.LazyValue flagEnabled = AppPrefs.flagEnabled;
        super.onStart();
        this.lifecycleEvent = ViewLifecycleEvent.ON_START;
    }

    @Override
    public void onStop() {
        app.values.LazyValue flagEnabled = AppPrefs.flagEnabled;
        super.onStop();
        this.lifecycleEvent = ViewLifecycleEvent.ON_STOP;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        app.values.LazyValue flagEnabled = AppPrefs.flagEnabled;
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SparseIntArray.get returns 0 for a missing key, so 0 means that no child recorded this
        // request.
        int hostCode = this.pendingRequests.get(requestCode);
        if (hostCode != 0) {
            // The entry is removed before the search, so a request is routed at most once; if no
            // child matches, the result goes to super instead.
            this.pendingRequests.delete(requestCode);
            java.util.List activeFragments = getChildFragmentManager().getFragments();
            Iterator it = activeFragments.iterator();
            while (it.hasNext()) {
                Fragment fragment = (Fragment) it.next();
                // Children are matched by hashCode, which is the value the child stored when it
                // started the request.
                if (fragment != null && fragment.hashCode() == hostCode) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                    return;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        app.values.LazyValue flagEnabled = AppPrefs.flagEnabled;
        super.onAttach(context);
        this.lifecycleEvent = ViewLifecycleEvent.ON_ATTACH;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        app.values.LazyValue flagEnabled = AppPrefs.flagEnabled;
        super.onCreate(savedInstanceState);
        this.lifecycleEvent = ViewLifecycleEvent.ON_CREATE;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,
          MenuInflater inflater) {
        app.values.LazyValue flagEnabled = AppPrefs.flagEnabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                       Bundle savedInstanceState) {
        app.values.LazyValue flagEnabled = AppPrefs.flagEnabled;
        // No view by default; subclasses that show UI override this.
        return null;
    }

    @Override
    public final void startActivityForResult(Intent intent, int i) {
        try {
            // Only a LifecycleFragment parent keeps a pendingRequests table; with any other
            // parent, or none, the fragment starts the activity itself.
            if (getParentFragment() instanceof LifecycleFragment) {
                LifecycleFragment lifecycleFragment = (LifecycleFragment) getParentFragment();
                int code = hashCode();
                lifecycleFragment.pendingRequests.put(i, code);
                getParentFragment().startActivityForResult(intent, i);
            } else {
                super.startActivityForResult(intent, i);
            }
        }
        catch (Exception e) {
            // Any exception from starting the activity is handed on with this fragment, the intent
            // and the request code, instead of being thrown.
            BrowserRegistry.helper.handleFragmentActivityError(this, intent, i, e);
        }

    }

    @Override
    public void onDestroy() {
        app.values.LazyValue flagEnabled = AppPrefs.flagEnabled;
        super.onDestroy();
        this.lifecycleEvent = ViewLifecycleEvent.ON_DESTROY;
    }

    @Override
    public void onDestroyView() {
        app.values.LazyValue flagEnabled = AppPrefs.flagEnabled;
        super.onDestroyView();
        this.lifecycleEvent = ViewLifecycleEvent.ON_DESTROY_VIEW;
    }

    @Override
    public void onDetach() {
        app.values.LazyValue flagEnabled = AppPrefs.flagEnabled;
        super.onDetach();
        // isRemoving is true only when the fragment is leaving its activity, so a detach that is
        // not a removal posts nothing.
        if (isRemoving()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(
                    new DialogClosedEvent(getClass()));
        }

        this.lifecycleEvent = ViewLifecycleEvent.ON_DETACH;
    }

    @Override
    public boolean isEnabled() {
        // Disabled by default; subclasses return true to opt in.
        return false;
    }

    @Override
    public void onPause() {
        app.values.LazyValue flagEnabled = AppPrefs.flagEnabled;
        super.onPause();
        this.lifecycleEvent = ViewLifecycleEvent.ON_PAUSE;
    }

    @Override
    public void onResume() {
        app.values.LazyValue flagEnabled = AppPrefs.flagEnabled;
        super.onResume();
        this.lifecycleEvent = ViewLifecycleEvent.ON_RESUME;
        // Runs after the state update, so the title is restored each time the fragment comes back
        // to the front.
        refreshTitle();
    }

    /**
     * Shows this fragment's title in its host; runs each time the fragment resumes, so the page
     * brought back from the back stack puts its own title back. Does nothing unless a subclass
     * overrides it.
     */
    public void refreshTitle() {
    }
}
