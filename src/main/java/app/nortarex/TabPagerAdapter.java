package app.nortarex;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import ui.pager.ViewPagerFragmentAdapter;

/**
 * Pager adapter that wraps the adapter of the activity. In pick mode it limits tabs to the picked
 * types and it stores tab ID into arguments of every created fragment.
 */
public final class TabPagerAdapter extends ViewPagerFragmentAdapter {
    /**
     * Owning activity; its pick types decide which tab IDs this adapter reports.
     */
    public final NortaRexActivity activity;
    public final ViewPagerFragmentAdapter delegate;

    public TabPagerAdapter(NortaRexActivity activity, FragmentManager fm, ViewPagerFragmentAdapter delegate) {
        super(fm);
        this.activity = activity;
        this.delegate = delegate;
    }

    @Override
    public final List<Long> getItemIds() {
        // check if we have original tab ids given
        if (activity.hasPickTypes()) {
            // In pick mode the tabs are exactly the picked type IDs, in their given order, so the
            // delegate's own IDs are ignored and its getItem must accept every picked ID.
            List<Long> out = new ArrayList<>();
            for (long id : activity.pickFromTypes) {
                out.add(id);
            }
            return out;
        }
        // use ids of the wrapped adapter
        return delegate.getItemIds();
    }

    @Override
    public final Fragment getItem(long itemId) {
        Fragment fragment = delegate.getItem(itemId);
        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }
        // Every created fragment carries its tab ID under "tabId", whichever ID list produced it.
        fragment.requireArguments().putLong("tabId", itemId);
        return fragment;
    }

    @Override
    public final CharSequence getPageTitleForItemId(long itemId) {
        return delegate.getPageTitleForItemId(itemId);
    }
}
