/*
 * Acts on page changes only when a page is selected; the scroll and scroll-state callbacks do
 * nothing for any kind. Kind 0 makes the host BaseActivity rebuild its options menu and then tells
 * the optional PageSelectionListener the new position. Every other kind selects the bottom
 * navigation item whose id equals the page's item id from the ViewPagerFragmentAdapter.
 */
package ui.pager;

import android.view.KeyEvent;

import app.activity2.BaseActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import paging.PageChangeListener;

/**
 * Page change listener that updates the options menu or the bottom navigation for the selected page.
 */
public final class NavigationItemListener implements PageChangeListener {
  public final int kind;
  public final KeyEvent.Callback host;
  public final Object target;

  public NavigationItemListener(KeyEvent.Callback host, Object target, int kind) {
    this.kind = kind;
    this.host = host;
    this.target = target;
  }

  private final void scrollStateChangedFirst(int state) {
  }

  private final void scrollStateChangedSecond(int state) {
  }

  private final void scrolledFirst(float positionOffset, int position) {
  }

  private final void scrolledSecond(float positionOffset, int position) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    switch (kind) {
      case 0:
        return;
      default:
        return;
    }
  }

  @Override
  public void onPageScrolled(float positionOffset, int position) {
    switch (kind) {
      case 0:
        return;
      default:
        return;
    }
  }

  @Override
  public void onPageSelected(int position) {
    switch (kind) {
      // The menu is invalidated before the listener is told, and a null listener simply skips the
      // notification.
      case 0:

        ((BaseActivity) host).invalidateOptionsMenu();
        PageSelectionListener listener = (PageSelectionListener) target;
        if (listener != null) {
          listener.onPageSelected(position);
        }
        return;
      // The long item id is narrowed to int, and a position out of range yields id 0.
      default:
        ((BottomNavigationView) host).setSelectedItemId((int) ((ViewPagerFragmentAdapter) target).getItemId(position));
        return;
    }
  }
}
