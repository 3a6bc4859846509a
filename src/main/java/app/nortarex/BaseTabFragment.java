package app.nortarex;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.LifecycleFragment;
import ui.pager.ViewPagerFragmentAdapter;

/**
 * Base for tab content. onAttach casts the context to NortaRexActivity, so any other host throws
 * there.
 */
public abstract class BaseTabFragment extends LifecycleFragment {
    public DualScreenFragment cachedTab;
    public NortaRexActivity host;
    public Handler handler;
    public long tabId;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return createView2(layoutInflater, viewGroup);
    }

    public abstract View createView2(LayoutInflater layoutInflater, ViewGroup viewGroup);

    /** Called at the end of onCreate, once tabId and the handler are set; subclasses bind to their host here. */
    public void initTabContent() {
    }

    // parent fragment when nested, otherwise looked up in the pager by tab id
    public final DualScreenFragment getTab() {
        // The first non-null result is cached. While the pager adapter is null this returns null
        // and the lookup is retried on the next call.
        if (this.cachedTab == null) {
            androidx.fragment.app.Fragment parentFragment = this.getParentFragment();
            if (parentFragment != null) {
                this.cachedTab = (DualScreenFragment) parentFragment;
            } else {
                ViewPagerFragmentAdapter pagerAdapter = this.host.pagerAdapter;
                if (pagerAdapter != null) {
                    this.cachedTab = (DualScreenFragment) pagerAdapter.findFragmentByItemId(this.tabId);
                }
            }
        }
        return this.cachedTab;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.host = (NortaRexActivity) context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // tabId must be set before getTab can find this tab through the pager.
        this.tabId = this.getArguments().getLong("tabId");
        setRetainInstance(false);
        // Handler on the main looper, for posting UI work from other threads.
        this.handler = new Handler(Looper.getMainLooper());
        initTabContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the tab currently shown updates the host title.
        if (this.host.getCurrentFragment() == getTab()) {
            this.host.updateTitle();
        }
    }
}
