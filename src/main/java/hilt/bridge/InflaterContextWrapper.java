/*
 * Context wrapper for a fragment that serves its own LayoutInflater, cloned from either a supplied
 * inflater or the base context's inflater, so views inflated through it see this wrapper as their
 * context. Every other system service is passed through to the base context. Both constructors
 * register a lifecycle observer on the fragment that receives this wrapper.
 */
package hilt.bridge;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import app.ui.listener.ContextAvailableListener;

public final class InflaterContextWrapper extends android.content.ContextWrapper {

    public LayoutInflater inflater;

    public LayoutInflater baseInflater;

    public InflaterContextWrapper(
            Context baseContext,
            Fragment fragment) {
        super(baseContext);
        var lCallback = new ContextAvailableListener(InflaterContextWrapper.this, 3);
        baseInflater = null;
        // getClass throws early on a null fragment, before its lifecycle is touched.
        fragment.getClass();
        fragment.getLifecycle().addObserver(lCallback);
    }

    public InflaterContextWrapper(
            LayoutInflater inflater,
            Fragment fragment) {
        super(inflater.getContext());
        var lCallback = new ContextAvailableListener(InflaterContextWrapper.this, 3);
        baseInflater = inflater;
        fragment.getClass();
        fragment.getLifecycle().addObserver(lCallback);
    }

    @Override
    public Object getSystemService(String name) {
        if (!"layout_inflater".equals(name)) {
            return getBaseContext().getSystemService(name);
        }
        // The clone is created on the first request and cached, so later requests return the same
        // inflater. If no base inflater was supplied, the base context's inflater is fetched and
        // stored as well.
        if (inflater == null) {

            LayoutInflater baseInflater2 = baseInflater;
            if (baseInflater2 == null) {
                baseInflater2 =
                        (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                this.baseInflater = baseInflater2;
            }

            // cloneInContext(this) binds the inflater to the wrapper, so inflated views receive
            // this context rather than the base one.
            inflater = baseInflater2.cloneInContext(this);
        }

        return inflater;
    }
}
