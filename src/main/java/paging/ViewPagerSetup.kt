package paging

import android.app.Activity
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dradenia.android.library.androidCore.ui.pages.ViewPagerEx
import com.google.android.material.tabs.TabLayout
import weltatra.android.locus.R

/**
 * Binds [adapter] to the screen's view pager (R.id.view_pager) and its tab strip
 * (R.id.tab_layout_view_pager, when the layout has one; tabs take their labels from the adapter's
 * page titles), and reports every page the user moves to through [onPageSelected].
 *
 * When the content layout holds no pager, one is created and added to the content root, so the
 * pages still show.
 *
 * @return the bound pager
 */
fun Activity.setupViewPager(adapter: PagerAdapter, onPageSelected: ((Int) -> Unit)? = null): ViewPagerEx {
    var pager: ViewPagerEx? = findViewById(R.id.view_pager)
    if (pager == null) {
        pager = ViewPagerEx(this)
        pager.id = R.id.view_pager
        val content = findViewById<ViewGroup>(android.R.id.content)
        val root = if (content.childCount > 0) content.getChildAt(0) as? ViewGroup ?: content else content
        root.addView(pager, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
    pager.adapter = adapter

    // tabs, when the layout offers a strip for them
    findViewById<TabLayout>(R.id.tab_layout_view_pager)?.setupWithViewPager(pager)

    if (onPageSelected != null) {
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                onPageSelected(position)
            }
        })
    }
    return pager
}
