/*
 * Maps a list of stable item ids to ViewPager pages, one fragment per page. Each fragment is found
 * or added in the fragment manager under a tag built from the pager id and the item id, and it is
 * detached rather than removed when its page leaves. These changes gather in currentTransaction
 * until finishUpdate commits them synchronously. setPrimaryItem turns the menu and visible hint on
 * for the current page and off for the previous one.
 */
package ui.pager;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentTransaction;
import app.platform.FactoryFunction;
import app.schedule.Preconditions;
import app.values.LazyValue;

import java.util.HashMap;
import java.util.List;

import paging.PagerAdapterBase;

/**
 * Pager adapter that shows each page as a {@link Fragment}, identified by a stable item id.
 * <p>
 * Pages are tagged in the fragment manager as "android:switcher:&lt;pager id&gt;:&lt;item id&gt;",
 * so the host ViewPager must have a valid id.
 */
public abstract class ViewPagerFragmentAdapter extends PagerAdapterBase {
  public final FragmentManager fragmentManager;
  public final LazyValue itemIdsLazy;
  public final HashMap fragmentsByPosition;

  /**
   * Set while finishUpdate commits, so a nested finishUpdate during that commit does not commit
   * again.
   */
  public boolean isCommitting;
  public FragmentTransaction currentTransaction = null;
  /**
   * The fragment last made primary; it is null until setPrimaryItem runs, and again after that
   * fragment is destroyed.
   */
  public Fragment currentPrimary = null;

  public final FragmentManager manager;


  public ViewPagerFragmentAdapter(FragmentManager fm) {
    // Every id lookup goes through this holder, via getItemIdList, instead of calling getItemIds
    // directly.
    itemIdsLazy = new LazyValue(new FactoryFunction(this, 13));
    fragmentsByPosition = new HashMap<>();
    fragmentManager = fm;
    manager = fm;
  }

  /**
   * Return the Fragment associated with a specified item id.
   */
  public abstract Fragment getItem(long itemId);
  public abstract CharSequence getPageTitleForItemId(long itemId);

  public abstract List getItemIds();

  public final List getItemIdList() {
    return (List) itemIdsLazy.getValue();
  }

  @Override
  public final int getCount() {
    return getItemIdList().size();
  }

  @Override
  public final CharSequence getPageTitle(int position) {
    if (position >= 0 && position < getItemIdList().size()) {
      return getPageTitleForItemId(((Number) getItemIdList().get(position)).longValue());
    }
    return "";
  }

  @Override
  public final void startUpdate(ViewPager container) {
    // -1 is View.NO_ID; the page tags and the container id used in instantiateItem both depend on
    // the pager id.
    if (container.getId() == -1) {
      Preconditions.failIllegalStateAppend(this, " requires a view id", "ViewPager with adapter ");
    }
  }

  /**
   * Reuses the fragment already tagged for the page or adds a new one,
   * and hides it unless it is the current primary item.
   */
  @Override
  public final Object instantiateItem(ViewPager viewPager, int position) {
    // Created on first need and shared by every instantiateItem and destroyItem call until
    // finishUpdate commits it.
    if (currentTransaction == null) {
      currentTransaction = fragmentManager.beginTransaction();
    }

    long itemId = getItemId(position);
    // For example, pager id 7 and item id 42 give the tag "android:switcher:7:42", so the same
    // item finds its fragment again after a detach.
    String fragmentName = "android:switcher:" + viewPager.getId() + ":" + itemId;

    Fragment fragment = fragmentManager.findFragmentByTag(fragmentName);
    if (fragment != null) {
      currentTransaction.attach(fragment);
    } else {
      fragment = getItem(((Number) getItemIdList().get(position)).longValue());

      // When getItem returns null, an empty Fragment is used so the add always has a fragment.
      if (fragment == null) {
        fragment = new Fragment();
      }
      currentTransaction.add(
        viewPager.getId(),
        fragment,
        "android:switcher:" + viewPager.getId() + ":" + itemId
      );
    }

    // Pages other than the current primary get their menu and visible hint turned off, the same calls
    // setPrimaryItem makes when a page loses primary.
    if (fragment != currentPrimary) {
      fragment.setMenuVisibility(false);
      fragment.setUserVisibleHint(false);
    }

    // destroyItem leaves this entry in place, so findFragmentByItemId may return a fragment that
    // has since been detached.
    fragmentsByPosition.put(position, fragment);
    return fragment;
  }

  public final int indexOfItemId(long itemId) {
    int listSize = getItemIdList().size();
    for (int i = 0; i < listSize; ++i) {
      if (((Number) getItemIdList().get(i)).longValue() == itemId) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns null when the id is not in the list or when no fragment was instantiated at its
   * position.
   */
  public final Fragment findFragmentByItemId(long itemId) {
    int position = indexOfItemId(itemId);
    if (position >= 0) {
      return (Fragment) fragmentsByPosition.get(position);
    } else {
      return null;
    }
  }

  @Override
  public final void destroyItem(ViewPager viewPager, int position, Object any) {
    Fragment fragment = (Fragment) any;
    if (currentTransaction == null) {
      currentTransaction = fragmentManager.beginTransaction();
    }

    // Only an added fragment has an owning manager to compare, and one owned by another manager is
    // rejected before the detach.
    FragmentManager owner = fragment.isAdded() ? fragment.getParentFragmentManager() : null;
    if (owner != null && owner != fragmentManager) {
      Preconditions.failIllegalState(fragment, "Cannot detach Fragment attached to a different FragmentManager. Fragment ");
      return;
    }
    // A detach keeps the fragment and its tag in the manager, so instantiateItem can attach it
    // again instead of creating a new one.
    currentTransaction.detach(fragment);

    if (fragment == currentPrimary) {
      currentPrimary = null;
    }
  }

  @Override
  public final boolean isViewFromObject(View view, Object any) {
    return ((Fragment) any).getView() == view;
  }

  @Override
  public final void setPrimaryItem(Object any) {
    Fragment fragment = (Fragment) any;

    // Passing the current primary again does nothing; otherwise the old primary is turned off
    // before the new one is turned on.
    if (fragment != currentPrimary) {
      if (currentPrimary != null) {
        currentPrimary.setMenuVisibility(false);
        currentPrimary.setUserVisibleHint(false);
      }
      fragment.setMenuVisibility(true);
      fragment.setUserVisibleHint(true);
      currentPrimary = fragment;
    }
  }

  @Override
  public final void finishUpdate() {
    if (currentTransaction != null) {
      // The finally resets the flag even if the commit throws, and the transaction reference is
      // dropped in either case.
      if (!isCommitting) {
        try {
          isCommitting = true;
          // commitNow cannot be combined with the back stack, so adding to it is ruled out first.
          currentTransaction.disallowAddToBackStack();
          // Runs at once and still works after the state has been saved.
          currentTransaction.commitNowAllowingStateLoss();
        } finally {
          isCommitting = false;
        }
      }
      currentTransaction = null;
    }
  }

  public final long getItemId(int position) {
    if (position < 0 || position >= getItemIdList().size()) {
      return 0;
    } else {
      return ((Number) getItemIdList().get(position)).longValue();
    }
  }
}
