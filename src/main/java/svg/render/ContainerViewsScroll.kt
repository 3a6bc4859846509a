package svg.render

import com.dradenia.android.library.androidCore.ui.views.ScrollViewEx
import weltatra.android.locus.R

/**
 * The scroll view of a container that ContainerBuilder built with the scroll-view inner type
 * (InnerViewType.SCROLL_VIEW, the builder's default): the inner view (id view_ui_gen_inner_view)
 * that holds the screen's content. Only valid for that inner type; other types throw a
 * ClassCastException here.
 */
val ContainerViews.scrollContainer: ScrollViewEx
    get() = root.findViewById<android.view.View>(R.id.view_ui_gen_inner_view) as ScrollViewEx
