/*
 * Supplies pager fragments from one of two fixed sets, chosen by variant. Variant 0 has one page,
 * ID 0, holding a PoiManagerFragment titled "Tab". Any other variant has pages 1 and 2, for
 * ZenvaRioSettingsFragment and ExcludedFoldersFragment, with empty titles.
 */
package app.poi.folder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.zenvario.ExcludedFoldersFragment;
import app.zenvario.ZenvaRioSettingsFragment;

import java.util.ArrayList;
import java.util.List;

import ui.pager.ViewPagerFragmentAdapter;

public final class TabPagerAdapter extends ViewPagerFragmentAdapter {
  public final int variant;

  public TabPagerAdapter(FragmentManager fragManager, int variant) {
    super(fragManager);
    this.variant = variant;
  }

  @Override
  public final Fragment getItem(long id) {
    switch (this.variant) {
      case 0:
        return new PoiManagerFragment();
      default:
        // Any ID other than 1 or 2 yields null, while variant 0 ignores the ID entirely.
        return id == 1L ? new ZenvaRioSettingsFragment() : id == 2L ? new ExcludedFoldersFragment() : null;
    }
  }

  @Override
  public final List getItemIds() {
    switch (this.variant) {
      case 0:
        {
          ArrayList arrayList = new ArrayList();
          arrayList.add(0L);
          return arrayList;
        }
      default:
        {
          ArrayList arrayList = new ArrayList();
          arrayList.add(1L);
          arrayList.add(2L);
          return arrayList;
        }
    }
  }

  @Override
  public final CharSequence getPageTitleForItemId(long id) {
    switch (this.variant) {
      case 0:
        return "Tab";
      default:
        return "";
    }
  }
}
