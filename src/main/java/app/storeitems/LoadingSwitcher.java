package app.storeitems;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.lorlevik.segments.TaskDispatcher;
import app.dashboard.edit.ResultLambda;
import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.error.ErrorInfo;
import app.events2.ActionTask;
import app.graphics.IconBuilder;
import app.graphics.ThemeColors;
import app.locus.intents.IntentApiHelper;
import app.map.util.LocusUtils;
import app.maputil.MapUtils;
import app.toast.ToastDuration;
import app.ui4.ViewUtils;
import app.ui6.AnnotatedText;
import app.values.LazyValue;
import app.dispatch2.DispatchTask;
import kotlin.text.StringsKt;
import ui.animation.TransitionStyle;
import ui.animation.TransitionTask;

import com.dradenia.android.library.androidCore.ui.views.PanelButtons;
import com.dradenia.android.library.androidCore.ui.views.PanelInfoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.security.InvalidParameterException;

import weltatra.android.locus.R;

/**
 * Switches a screen between its content view and a container that holds a progress group, an info
 * panel, a FAB and a button panel.
 */
public final class LoadingSwitcher {
   public final View contentView;
   public final ViewGroup container;
   public final FloatingActionButton fab;
   public final LazyValue fabLazy;
   public final Handler handler;
   public final PanelButtons buttonsBar;
   public final ImageView progressIcon;
   public final TextView progressTitle;
   public final ProgressBar progressBar;
   public final TextView progressRight;
   public final ViewGroup progressGroup;
   public ActionTask pendingRunnable;
   public final PanelInfoView infoView;

   /**
    * The first argument becomes contentView, not infoView. infoView is looked up inside the
    * container. Either argument being null throws InvalidParameterException.
    */
   public LoadingSwitcher(View infoView, ViewGroup container) {
      if (container == null) {
         throw new InvalidParameterException("cannot initialize loading switcher");
      } else if (infoView == null) {
         throw new InvalidParameterException("cannot initialize View container");
      } else {
         this.container = container;
         this.infoView = (PanelInfoView)container.findViewById(R.id.view_panel_info);
         this.progressGroup = (ViewGroup)container.findViewById(R.id.view_group_progress);
         this.contentView = infoView;
         this.progressIcon = (ImageView)this.progressGroup.findViewById(R.id.image_view_progress_icon);
         this.progressTitle = (TextView)this.progressGroup.findViewById(R.id.text_view_progress_title);
         this.progressBar = (ProgressBar)this.progressGroup.findViewById(R.id.progress_bar);
         // The bar ranges over 0..100 and starts indeterminate.
         this.progressBar.setMax(100);
         this.progressBar.setIndeterminate(true);
         this.progressRight = (TextView)this.progressGroup.findViewById(R.id.text_view_progress_right);
         this.fab = (FloatingActionButton)container.findViewById(R.id.fab_loading_switcher);
         this.fabLazy = new LazyValue(new TaskDispatcher(4, this));
         this.buttonsBar = (PanelButtons)container.findViewById(R.id.bottom_panel_loading_switcher);
         // Bound to the main looper, so delayed tasks run on the UI thread whichever thread
         // schedules them.
         this.handler = new Handler(Looper.getMainLooper());
      }
   }

   /**
    * viewStubId is the content view's id. The container is always frame_layout_loading_switcher.
    */
   public LoadingSwitcher(BaseDrawerActivity activity, int viewStubId) {
      this(activity.findViewById(viewStubId), (ViewGroup)activity.findViewById(R.id.frame_layout_loading_switcher));
   }

   public LoadingSwitcher(int viewStubId, View rootLayout) {
      this(rootLayout.findViewById(viewStubId), (ViewGroup)rootLayout.findViewById(R.id.frame_layout_loading_switcher));
   }

   /**
    * The activities' form `LoadingSwitcher(contentId, this)`: the content view and the
    * frame_layout_loading_switcher container are looked up in the activity, as in the
    * (activity, viewStubId) constructor.
    */
   public LoadingSwitcher(int viewStubId, android.app.Activity activity) {
      this(activity.findViewById(viewStubId), (ViewGroup)activity.findViewById(R.id.frame_layout_loading_switcher));
   }

   // set bits of the mask select the default values of the optional arguments
   public static void showProgressTitle$default(LoadingSwitcher switcher, int value, CharSequence title, int mask) {
      // Bit 2 drops the title.
      if ((mask & 2) != 0) {
         title = null;
      }

      switcher.getClass();
      ViewUtils.runOnMainThreadDelayed(0L, new TransitionTask(title, switcher, value, null, 1));
   }

   /**
    * Bit 8 empties the button text, bit 16 drops the callback, bit 32 turns animation off.
    * Example: 96 = 64+32 keeps the button but does not animate. 88 = 64+16+8 means no button,
    * animated.
    */
   public static void showInfoState$default(LoadingSwitcher switcher, int iconRes, AnnotatedText title, AnnotatedText message, CharSequence buttonText, kotlin.jvm.functions.Function1 onButtonClick, int mask) {
      if ((mask & 8) != 0) {
         buttonText = "";
      }

      onButtonClick = (mask & 16) != 0 ? null : onButtonClick;
      boolean animated = (mask & 32) == 0;
      switcher.getClass();
      buttonText.getClass();
      ViewUtils.runOnMainThreadDelayed(0L, new SetContentAction(switcher, iconRes, title, message, buttonText, onButtonClick, animated));
   }

   public static void showIllustration$default(LoadingSwitcher switcher, int iconRes, AnnotatedText title, AnnotatedText message, int mask) {
      if ((mask & 4) != 0) {
         message = null;
      }

      switcher.getClass();
      // Flags are always 3. Bit 4 drops the message.
      ViewUtils.runOnMainThreadDelayed(0L, new SetLoadingContentAction(switcher, iconRes, title, message, null, 3));
   }

   /**
    * Fills the info panel (icon, title, message) and shows it instead of the content, with a
    * button when buttonText has text and onButtonClick is set: the full call
    * `showInfoState(icon, title, text, buttonText, onButtonClick, animated)` of the Kotlin callers.
    */
   public final void showInfoState(int iconRes, AnnotatedText title, AnnotatedText message, CharSequence buttonText, kotlin.jvm.functions.Function1 onButtonClick, boolean animated) {
      ViewUtils.runOnMainThreadDelayed(0L, new SetContentAction(this, iconRes, title, message, buttonText != null ? buttonText : "", onButtonClick, animated));
   }

   /** As above, not animated (animated left at its default). */
   public final void showInfoState(int iconRes, AnnotatedText title, AnnotatedText message, CharSequence buttonText, kotlin.jvm.functions.Function1 onButtonClick) {
      showInfoState$default(this, iconRes, title, message, buttonText, onButtonClick, 32);
   }

   /** As above, without a button and not animated: `showInfoState(icon, title, text)`. */
   public final void showInfoState(int iconRes, AnnotatedText title, AnnotatedText message) {
      showInfoState$default(this, iconRes, title, message, null, null, 56);
   }

   /**
    * Shows the illustration with its title and message (null: none): the call
    * `showIllustration(iconRes, title, message)` of the Kotlin callers.
    */
   public final void showIllustration(int iconRes, AnnotatedText title, AnnotatedText message) {
      showIllustration$default(this, iconRes, title, message, 0);
   }

   /** Shows the illustration with its title and no message: `showIllustration(iconRes, title)`. */
   public final void showIllustration(int iconRes, AnnotatedText title) {
      showIllustration$default(this, iconRes, title, null, 4);
   }

   /**
    * Shows the loading state with the given text (centred), animated when asked: the call
    * `showLoadingState(text, animate)` of the Kotlin callers (gravity left at its default).
    */
   public final void showLoadingState(CharSequence text, boolean animate) {
      showLoadingState$default(this, text, animate, 4);
   }

   /** Shows the loading state with all defaults: the "Loading" text, centred, not animated. */
   public final void showLoadingState() {
      showLoadingState$default(this, null, false, 14);
   }

   /**
    * Updates the progress group at once (the caller is on the main thread): title (empty keeps
    * the previous one), percent (1..100 determinate, otherwise indeterminate) and the message
    * shown before the percent, e.g. "Loading | 42 %".
    */
   public final void updateLoading(CharSequence title, int progress, CharSequence message) {
      new TransitionTask(title, this, progress, message, 1).invoke();
   }

   /** Shows the progress value (percent) with the given title. */
   public final void showProgressTitle(int value, CharSequence title) {
      showProgressTitle$default(this, value, title, 0);
   }

   public static void showLoadingState$default(LoadingSwitcher switcher, CharSequence text, boolean animate, int mask) {
      if ((mask & 2) != 0) {
         text = ResourceUtils.getStringRes(R.string.loading);
         text.getClass();
      }

      // 17 = Gravity.CENTER, 8388627 = Gravity.START | Gravity.CENTER_VERTICAL
      int gravity = (mask & 4) != 0 ? 17 : 8388627;
      // Bit 8 forces no animation whatever animate says.
      boolean animated = (mask & 8) != 0 ? false : animate;
      switcher.getClass();
      text.getClass();
      // Skips posting when the container and progress group are already visible and the content is
      // gone.
      if (!IntentApiHelper.isVisible(switcher.container) || !IntentApiHelper.isVisible(switcher.progressGroup) || !IntentApiHelper.isGone(switcher.contentView)) {
         ViewUtils.runOnMainThreadDelayed(0L, new ViewUpdateAction(-1, switcher, text, gravity, animated));
      }

   }

   /**
    * Removes the pending task from the handler and runs it at once. The field is cleared first.
    * Returns false when nothing is pending.
    */
   public final boolean cancelPending() {
      ActionTask pending = this.pendingRunnable;
      if (pending != null) {
         this.pendingRunnable = null;
         this.handler.removeCallbacks(pending);
         pending.run();
         return true;
      } else {
         return false;
      }
   }

   /**
    * True only when the container is gone and the content view is visible.
    */
   public final boolean isLoadingVisible() {
      return IntentApiHelper.isGone(this.container) && IntentApiHelper.isVisible(this.contentView);
   }

   /**
    * True while the loading state is shown: the container and its progress group are visible and
    * the content is gone (the state showLoadingState does not post again).
    */
   public final boolean isLoading() {
      return IntentApiHelper.isVisible(this.container) && IntentApiHelper.isVisible(this.progressGroup) && IntentApiHelper.isGone(this.contentView);
   }

   public final boolean isInfoVisible() {
      return IntentApiHelper.isVisible(this.infoView) && !this.isLoadingVisible();
   }

   public final void setFabAction(int idRes, View.OnClickListener clickListener) {
      FloatingActionButton fab = this.fab;
      // 0 is View.VISIBLE.
      IntentApiHelper.setVisibilityAnimated(fab, 0, null);
      fab.setOnClickListener(clickListener);
      IntentApiHelper.applyFabInsets(fab);
      IconBuilder builder = new IconBuilder();
      builder.drawableRes = -1;
      // A resource of 0 falls back to the var_empty drawable.
      builder.drawableRes = idRes != 0 ? idRes : R.drawable.var_empty;
      builder.themeColor = ThemeColors.FAB_ICON;
      builder.apply(fab);
   }

   public final void postLoadingVisibility(boolean show) {
      // Posts only while isLoadingVisible is false.
      if (!this.isLoadingVisible()) {
         ViewUtils.runOnMainThreadDelayed(0L, new DispatchTask(this, show, 15));
      }

   }

   /**
    * Stores the task so cancelPending can remove it and run it early. A later call replaces the
    * stored reference.
    */
   public final void scheduleDelayed(ToastDuration duration, kotlin.jvm.functions.Function0 task) {
      ActionTask pending = new ActionTask(27, task, this);
      this.pendingRunnable = pending;
      this.handler.postDelayed(pending, (long)duration.millis);
   }

   /** Same as scheduleDelayed for a Java callback (a method reference to a void method). */
   public final void scheduleDelayed(ToastDuration duration, Runnable task) {
      this.scheduleDelayed(duration, () -> {
         task.run();
         return kotlin.Unit.INSTANCE;
      });
   }

   public final void showResult(ErrorInfo error) {
      error.getClass();
      // Mask 96 keeps the error's button text and callback, without animation.
      showInfoState$default(this, error.iconRes != 0 ? error.iconRes : R.drawable.ill_error, new AnnotatedText(MapUtils.getErrorDisplayText(error).toString(), null, 0L, 0L, null, 254), new AnnotatedText(MapUtils.buildErrorDetails(error, error.details).toString(), null, 0L, 0L, null, 254), error.actionTitle != null ? error.actionTitle : "", error.action, 96);
   }

   /**
    * Shows one state of a UiStateHolder (an app.resource.FileItem): loading -> the default
    * loading view, error -> its ErrorInfo, a success that carries an ErrorInfo -> that result,
    * any other success or idle -> the content (loading hidden).
    */
   public final void setState(Object state) {
      if (state instanceof app.resource.ResourceLoading) {
         showLoadingDefault(false);
      } else if (state instanceof app.resource.ResourceError) {
         showResult(((app.resource.ResourceError) state).info);
      } else if (state instanceof app.resource.ResourceSuccess && ((app.resource.ResourceSuccess) state).item instanceof ErrorInfo) {
         showResult((ErrorInfo) ((app.resource.ResourceSuccess) state).item);
      } else {
         postLoadingVisibility(false);
      }
   }

   public final void showWithButton(CharSequence buttonText, kotlin.jvm.functions.Function1 onButtonClick, boolean animated) {
      IntentApiHelper.showViewWithCallback(this.infoView, null);
      IntentApiHelper.hideViewWithCallback(this.progressGroup, null);
      this.setContentVisible(animated);
      // A button is set only for non-blank text together with a non-null callback.
      if (!StringsKt.isBlank(buttonText) && onButtonClick != null) {
         ResultLambda resultLambda = new ResultLambda(13, onButtonClick);
         this.buttonsBar.setButton(-1, buttonText, resultLambda);
      }

   }

   public final void showEmpty(AnnotatedText description) {
      // Mask 88: no button, animated. The same applies in showSuccess and showWarning.
      showInfoState$default(this, R.drawable.ill_empty, new AnnotatedText(R.string.nothing_here_yet, new AnnotatedText[0], 0L, 252), description, null, null, 88);
   }

   public final void showSuccess(AnnotatedText message) {
      showInfoState$default(this, R.drawable.ill_success, new AnnotatedText(R.string.process_successful, new AnnotatedText[0], 0L, 252), message, null, null, 88);
   }

   public final void showWarning(AnnotatedText message) {
      showInfoState$default(this, R.drawable.ill_warning, new AnnotatedText(R.string.problem_whoops, new AnnotatedText[0], 0L, 252), message, null, null, 88);
   }

   /**
    * Leaves the loading or info view and shows the content again, animated when asked (as
    * postLoadingVisibility). Callers run it once a message has been shown for a while
    * (ThemeBackAction, RoomLoadingAction) and before a theme dialog closes.
    */
   public final void setLoading(boolean animate) {
      postLoadingVisibility(animate);
   }

   /** Shows a message of a finished operation: the success illustration with the text. */
   public final void showText(AnnotatedText message) {
      showSuccess(message);
   }

   /** Shows a failed state: its ErrorInfo, with the error's own icon, text and action. */
   public final void showError(ErrorInfo error) {
      showResult(error);
   }

   /** Shows a failure known only by its text: the warning illustration with the text. */
   public final void showError(AnnotatedText message) {
      showWarning(message);
   }

   /** Shows the default loading view ("Loading", centred), animated when asked. */
   public final void showLoading(boolean animate) {
      showLoadingDefault(animate);
   }

   public final void showLoadingDefault(boolean animateIfNeeded) {
      CharSequence text = ResourceUtils.getStringRes(R.string.loading);
      text.getClass();
      // Mask 4 selects centred gravity. The text is passed explicitly, and animation follows the
      // argument.
      showLoadingState$default(this, text, animateIfNeeded, 4);
   }

   /**
    * Running animations are cancelled first so an unfinished transition cannot override the
    * result. Shows the container and hides the content view (0 = VISIBLE, 8 = GONE).
    */
   public final void setContentVisible(boolean animate) {
      LocusUtils.cancelViewAnimation(this.container);
      LocusUtils.cancelViewAnimation(this.contentView);
      IntentApiHelper.hideViewWithCallback(this.fab, null);
      IntentApiHelper.hideViewWithCallback(this.buttonsBar, null);
      if (animate) {
         TransitionStyle style = TransitionStyle.ALPHA;
         IntentApiHelper.setVisibilityAnimated(this.container, 0, style);
         IntentApiHelper.setVisibilityAnimated(this.contentView, 8, style);
      } else {
         IntentApiHelper.showViewWithCallback(this.container, null);
         IntentApiHelper.hideViewWithCallback(this.contentView, null);
      }

   }
}
