package paging;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * PagerAdapter whose update pass is handled against the {@link ViewPager} itself: the container
 * the pager passes to the adapter is always the pager, so subclasses get it typed as such, and
 * the primary item and the end of an update need no container at all.
 * <p>
 * The fuller sibling of pager.PagerAdapterBase (which bridges only instantiateItem/destroyItem).
 */
public abstract class PagerAdapterBase extends PagerAdapter {

    /**
     * Called when the pager starts an update of its pages.
     */
    public void startUpdate(ViewPager container) {
    }

    /**
     * Creates the page for position and returns the page key.
     */
    public abstract Object instantiateItem(ViewPager container, int position);

    /**
     * Removes the page at position whose key instantiateItem returned.
     */
    public abstract void destroyItem(ViewPager container, int position, Object object);

    /**
     * Marks the page whose key instantiateItem returned as the one the user currently sees.
     */
    public void setPrimaryItem(Object object) {
    }

    /**
     * Called when the pager has finished the update of its pages.
     */
    public void finishUpdate() {
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        startUpdate((ViewPager) container);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((ViewPager) container, position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((ViewPager) container, position, object);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem(object);
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        finishUpdate();
    }
}
