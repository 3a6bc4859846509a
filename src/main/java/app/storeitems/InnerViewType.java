/*
 * Selects the inner view layout that ContainerBuilder inflates. RECYCLER_VIEW and VIEW_PAGER
 * accept no caller layout.
 */
package app.storeitems;

public enum InnerViewType {
   RECYCLER_VIEW,
   SCROLL_VIEW,
   FRAME_LAYOUT,
   LINEAR_LAYOUT,
   VIEW_PAGER;
}
