package com.dradenia.locus.gui.custom;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.collection.MutableLongList;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter whose pages are identified by stable ids instead of positions.
 * <p>
 * Extending adapters define the ids of pages ({@link #getPageIds()}), their titles and how a page
 * fragment is created. Fragments created for the pages may be looked up by their id.
 */
public abstract class AFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Ids of pages, in order of positions.
     */
    @Nullable
    private MutableLongList ids;

    /**
     * Page fragments currently instantiated, by page id.
     */
    private final LongSparseArray<Fragment> fragments = new LongSparseArray<>();

    public AFragmentPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    /**
     * Ids of all pages, in order of their positions.
     */
    @NonNull
    public abstract MutableLongList getPageIds();

    /**
     * Title of the page.
     *
     * @param id id of the page
     * @return title
     */
    public abstract CharSequence getPageTitle(long id);

    /**
     * Create fragment for the page.
     *
     * @param id id of the page
     * @return new fragment
     */
    @NonNull
    public abstract Fragment createFragment(long id);

    // IDS

    private MutableLongList ids() {
        if (ids == null) {
            ids = getPageIds();
        }
        return ids;
    }

    @Override
    public int getCount() {
        return ids().getSize();
    }

    @Override
    public long getItemId(int position) {
        return ids().get(position);
    }

    /**
     * Position of the page.
     *
     * @param id id of the page
     * @return position or {@code -1} if no such page exists
     */
    public int getPositionById(long id) {
        return ids().indexOf(id);
    }

    @Override
    public void notifyDataSetChanged() {
        // ids may change with the data
        ids = null;
        super.notifyDataSetChanged();
    }

    // FRAGMENTS

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return createFragment(getItemId(position));
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return getPageTitle(getItemId(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            fragments.put(getItemId(position), (Fragment) item);
        }
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (position >= 0 && position < getCount()) {
            fragments.remove(getItemId(position));
        }
        super.destroyItem(container, position, object);
    }

    /**
     * Fragment created for the page.
     *
     * @param id id of the page
     * @return fragment or {@code null} if the page fragment does not exist now
     */
    @Nullable
    public Fragment getFragment(long id) {
        return fragments.get(id);
    }

    /**
     * Fragment created for the page at certain position.
     *
     * @param position position of the page
     * @return fragment or {@code null} if the page fragment does not exist now
     */
    @Nullable
    public Fragment getFragmentAt(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return getFragment(getItemId(position));
    }
}
