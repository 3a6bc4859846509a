package pager;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * PagerAdapter whose pages are built and removed against the {@link ViewPager} itself: the
 * container the pager passes to instantiateItem/destroyItem is always the pager, so subclasses get
 * it typed as such and need no position to remove a page.
 */
public abstract class PagerAdapterBase extends PagerAdapter {

    /**
     * Creates the page for position, adds its view to the pager and returns the page key.
     */
    public abstract Object instantiateItem(ViewPager container, int position);

    /**
     * Removes the page whose key instantiateItem returned.
     */
    public abstract void destroyItem(ViewPager container, Object object);

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((ViewPager) container, position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((ViewPager) container, object);
    }
}
