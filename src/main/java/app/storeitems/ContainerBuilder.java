/*
 * Builds a screen or inner container view tree from layout resources, following the options on the
 * builder, and returns the pieces as a ContainerViews. The constructor fills in defaults (inner
 * scope, no top bar, scroll-view inner, no buttons) and then runs the optional block, which may
 * change the public fields that build reads. build inflates the root and removes the top bar if it
 * is disabled. It then inflates the chosen inner view into the inner container, optionally
 * inflates the FAB and the caller's layout, and appends a buttons panel. Parts that are not
 * enabled come back as null.
 */
package app.storeitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;

import svg.render.ContainerViews;

import app.layout.compose.ErrorReporter;
import app.locus.intents.IntentApiHelper;

import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView;
import com.dradenia.android.library.androidCore.ui.views.PanelButtons;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

import weltatra.android.locus.R;
import util.ThrowHelpers;

public final class ContainerBuilder {
   public boolean loadingEnabled;
   public final Context context;
   public InnerViewType innerType;
   public PanelButtonsStyle buttonsStyle;
   public ContentScope screenType;
   public boolean fabEnabled;
   public TopBarMode topBarMode;

   public ContainerBuilder(Context context, kotlin.jvm.functions.Function1 block) {
      this.context = (Context)Objects.requireNonNull(context);
      this.screenType = ContentScope.INNER;
      this.topBarMode = TopBarMode.DISABLED;
      this.innerType = InnerViewType.SCROLL_VIEW;
      this.buttonsStyle = PanelButtonsStyle.DISABLED;
      if (block != null) {
         block.invoke(this);
      }

   }

   public final ContainerViews build(int innerLayoutRes) {
      // An innerLayoutRes of 0 means no caller layout. A nonzero one is only accepted for scroll,
      // frame and linear inner views; recycler and pager containers reject it before anything is
      // inflated.
      if (this.innerType == InnerViewType.RECYCLER_VIEW && innerLayoutRes != 0) {
         ThrowHelpers.illegalArgument("Unable to define inner view for `RECYCLER_VIEW` container");
         return null;
      } else if (this.innerType == InnerViewType.VIEW_PAGER && innerLayoutRes != 0) {
         ThrowHelpers.illegalArgument("Unable to define inner view for `VIEW_PAGER` container");
         return null;
      } else {
         LayoutInflater inf = LayoutInflater.from(this.context);
         int rootId;
         switch (this.screenType) {
            case SCREEN_NORMAL:
               rootId = R.layout.ui_generator_core_screen_normal;
               break;
            case INNER:
               rootId = R.layout.ui_generator_core_inner;
               break;
            default:
               ErrorReporter.onUnhandledBranch();
               return null;
         }

         // The root is inflated with no parent, so it comes back detached from any hierarchy.
         ViewGroup root = (ViewGroup)inf.inflate(rootId, (ViewGroup)null);
         ViewGroup innerContainer = (ViewGroup)root.findViewById(R.id.linear_layout_layout_inner_container);
         TopAppBarView topBar = (TopAppBarView)root.findViewById(R.id.view_ui_gen_top_app_bar);
         // A disabled top bar is removed from its parent and reported as null. A root layout that
         // has no bar also yields null.
         if (this.topBarMode == TopBarMode.DISABLED && topBar != null) {
            ViewParent parent = topBar.getParent();
            if (parent instanceof ViewGroup) {
               ViewGroup parentViewGroup = (ViewGroup)parent;
               parentViewGroup.removeView(topBar);
            }

            topBar = null;
         }

         int innerLayout;
         switch (this.innerType) {
            case RECYCLER_VIEW:
               innerLayout = R.layout.ui_generator_inner_rv;
               break;
            case SCROLL_VIEW:
               innerLayout = R.layout.ui_generator_inner_sv;
               break;
            case FRAME_LAYOUT:
               innerLayout = R.layout.ui_generator_inner_fl;
               break;
            case LINEAR_LAYOUT:
               innerLayout = R.layout.ui_generator_inner_ll;
               break;
            case VIEW_PAGER:
               innerLayout = R.layout.ui_generator_inner_vp;
               break;
            default:
               ErrorReporter.onUnhandledBranch();
               return null;
         }

         // attachToRoot is true, so the inner layout becomes a child of innerContainer and its
         // view_ui_gen_inner_view can be found right after.
         inf.inflate(innerLayout, innerContainer, true);
         ViewGroup innerView = (ViewGroup)innerContainer.findViewById(R.id.view_ui_gen_inner_view);
         View contentView = innerView;
         FloatingActionButton fab = null;
         // The FAB sits in a ViewStub and is only inflated when enabled; otherwise the result's
         // fab is null.
         if (this.fabEnabled) {
            ViewStub fabStub = (ViewStub)innerContainer.findViewById(R.id.view_stub_ui_gen_fab);
            fab = (FloatingActionButton)fabStub.inflate();
            IntentApiHelper.showViewWithCallback(fab, null);
         }

         FrameLayout flContainer = (FrameLayout)innerContainer.findViewById(R.id.frame_layout_container);
         // The switcher is always created and postLoadingVisibility(false) is always called on it.
         // It is only kept in the result when loadingEnabled is set.
         LoadingSwitcher loading = new LoadingSwitcher(flContainer.getId(), root);
         loading.postLoadingVisibility(false);
         if (!this.loadingEnabled) {
            loading = null;
         }

         // The caller layout is attached to the inner view, and the inner view's last child, the
         // view just added, becomes the content view. With 0, the inner view itself is the
         // content.
         if (innerLayoutRes != 0) {
            inf.inflate(innerLayoutRes, innerView);
            contentView = innerView.getChildAt(innerView.getChildCount() - 1);
         }

         PanelButtons buttons = null;
         // PRIM_SEC and FLAT inflate their style's layout without attaching it and then add it as
         // the last child of innerContainer. DISABLED leaves buttons null.
         switch (this.buttonsStyle) {
            case PRIM_SEC:
            case FLAT:
               buttons = (PanelButtons)inf.inflate(this.buttonsStyle.layoutRes, innerContainer, false);
               innerContainer.addView(buttons);
            case DISABLED:
         }

         // requireNonNull makes a missing inner view fail here, when the result is built.
         return new ContainerViews(root, (View)Objects.requireNonNull(contentView), topBar, loading, fab, buttons);
      }
   }
}
