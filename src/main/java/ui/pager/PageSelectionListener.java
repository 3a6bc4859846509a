package ui.pager;

import androidx.viewpager.widget.ViewPager;

/**
 * Page selection listener.
 */
public interface PageSelectionListener {

  /**
   * Called when a page is selected.
   * @param position index of the selected page
   */
  void onPageSelected(int position);

  /**
   * Called once the pager has been laid out.
   * @param pager pager view
   */
  void onPagerAttached(ViewPager pager);
}
