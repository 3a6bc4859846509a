/*
 * Captures where a ListView, a RecyclerView with a LinearLayoutManager, or a ScrollView is
 * scrolled, and can apply that state back to a view. It can also persist the state in
 * PaidStorage.sec under keys built from the key. The key constructor loads any stored values.
 * saveToPreferences first reads the view through saveFromView and then writes both numbers. A
 * ScrollView only uses offset, as a vertical scrollY.
 */
package app.ads

import android.view.View
import android.widget.ListView
import android.widget.ScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch20.PathUtils
import app.locus.background.PaidStorage
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

class ScrollState {
  /**
   * Adapter index of the first visible item for list views; ignored for ScrollView.
   */
  var position: Int = 0

  /**
   * For ListView, the first child's top minus top padding, so it goes negative when that child is
   * partly scrolled off; for ScrollView, scrollY.
   */
  var offset: Int = 0

  var key: String? = null

  constructor() : this("")

  constructor(key: String) {
    this.key = key
    // An empty key reads nothing and starts at 0, 0; otherwise a missing stored value defaults to
    // 0.
    position = if (key.length == 0) 0 else (PaidStorage.sec.getPref(0, key + "_item") as Number).toInt()
    offset = if (key.length == 0) 0 else (PaidStorage.sec.getPref(0, key + "_offset") as Number).toInt()
  }

  constructor(marker: Int)

  fun snapshot(): ScrollState {
    // The no-argument constructor uses an empty key, so building the copy does not touch storage.
    val result = ScrollState()
    result.position = position
    result.offset = offset
    result.key = key
    return result
  }

  fun saveFromView(view: View) {
    if (view is ListView) {
      position = view.firstVisiblePosition
      offset =
        if (view.childCount != 0 && view.getChildAt(0) != null)
          // Example: a child top of 10 with paddingTop 24 gives an offset of -14.
          view.getChildAt(0).top - view.paddingTop else 0
    } else if (view is RecyclerView) {
      if (view.layoutManager is LinearLayoutManager) {
        val layout = view.layoutManager as LinearLayoutManager
        // Only position changes here; offset keeps whatever value it had before.
        position = layout.findFirstCompletelyVisibleItemPosition()
      }
    } else if (view is ScrollView) {
      offset = view.scrollY
    }
  }

  fun restoreToView(view: View) {
    if (view is ListView) {
      // Restored only when position or offset is nonzero.
      if (position != 0 || offset != 0) {
        view.setSelectionFromTop(position, offset)
      }
    } else if (view is RecyclerView) {
      // Position 0 counts as nothing to restore, and the layout manager keeps its own position.
      if (position != 0 &&
        view.layoutManager is LinearLayoutManager
      ) {
        (view.layoutManager as LinearLayoutManager)
          .scrollToPositionWithOffset(
            position,
            offset
          )
      }
    } else if (view is ScrollView) {
      view.scrollTo(0, offset)
    }
  }

  fun saveToPreferences(view: View) {
    saveFromView(view)
    // A null or blank key writes nothing and only logs a warning when the CORE category allows
    // priority 5.
    if (!key.isNullOrBlank()) {
      PaidStorage.sec.putPref(position, PathUtils.withSuffix(key, "_item"))
      PaidStorage.sec.putPref(offset, PathUtils.withSuffix(key, "_offset"))
      return
    }
    val cat = LogCategory.CORE
    if (cat.minPriority.value <= 5) {
      val logger = Logger.instance ?: LoggerDefault
      logger
        .warn(
          Logger.buildTag(cat, null),
          "store(" + view + "), empty key for preferences", null
        )
    }
  }

}
