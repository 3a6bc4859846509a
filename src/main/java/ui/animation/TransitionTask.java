/*
 * Packages one deferred UI action as a no-argument Function0. A constructor fills untyped slots,
 * and invoke casts them back according to kind. It returns Unit2.INSTANCE, or null when a
 * TransitionStyle is unhandled. For show or hide work, it builds an AnimatorSet from the style and
 * hands the end-of-animation work to MultiAnimatorListener, ViewVisibilityAnimatorListener or
 * ViewAnimatorListener. When animating is skipped, it sets the final state directly. The fields
 * are final, so invoking the same task again repeats the same work.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewOverlay;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.graphics.BadgeDrawer;
import app.graphics.DefaultOptions;
import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity;
import app.util7.AppUtils;
import app.db2.DbTracksProvider;
import app.layout.compose.ErrorReporter;
import org.greenrobot.eventbus.EventBus;
import kotlin.jvm.functions.Function0;
import app.core5.GeocachingHelper;
import java.util.ArrayList;
import app.storeitems.LoadingSwitcher;
import locus.api.objects.geoData.Track;
import weltatra.android.locus.R;
import analytics.TaskRunnable2;
import text.StringChecks;
import textcheck.TextHelper;
import android.graphics.drawable.BitmapDrawable;
import app.toast.Toaster;
import app.track4.TrackUtils;
import app.values.Unit2;
import app.map.util.LocusUtils;
import app.locus.intents.IntentApiHelper;

/**
 * The kind field selects the work: 0 shows or hides a view, 1 updates a LoadingSwitcher, 2 draws a
 * badge overlay and 3 splits a track (kind 4, a Material3 internal, is in TransitionTaskLibraryCopies). The visibility field holds
 * a visibility, a percent, an inset, a split argument or a margin, depending on kind.
 */
public final class TransitionTask implements Function0 {
    /**
     * Selects the branch in invoke. Any value outside 0 to 3 makes invoke throw
     * IllegalStateException.
     */
    public final int kind;
    /**
     * The slots are cast per kind. Kind 0 uses the View, TransitionStyle and a nullable
     * AnimationEndCallback. Kind 1 uses the title, LoadingSwitcher and subtitle. Kind 2 uses the
     * View, BadgeDrawer and DefaultOptions. Kind 3 uses the activity, Track and CheckBox. A
     * mismatched type fails with ClassCastException inside invoke, not in the constructor.
     */
    public final Object target;
    public final Object dataA;
    public final Object dataB;
    public final int visibility;

    /**
     * General form that takes every slot. The parameter order is target, dataA, visibility, dataB,
     * kind, which differs from the field order.
     */
    public TransitionTask(Object target, Object dataA, int visibility, Object dataB, int kind) {
        this.kind = kind;
        this.target = target;
        this.dataA = dataA;
        this.visibility = visibility;
        this.dataB = dataB;
    }

    /**
     * Kind 0 form. visibility should be 0, 4 or 8 (View.VISIBLE, INVISIBLE, GONE); any other value
     * makes invoke return without touching the view.
     */
    public TransitionTask(int visibility, View target, TransitionStyle style, AnimationEndCallback callback) {
        kind = 0;
        this.visibility = visibility;
        this.target = target;
        dataA = style;
        dataB = callback;
    }

    /**
     * Kind 2 form. inset is stored in visibility and shrinks the badge bounds by that many pixels
     * on every side.
     */
    public TransitionTask(BadgeDrawer drawer, DefaultOptions options, View target, int inset) {
        kind = 2;
        dataA = drawer;
        dataB = options;
        this.target = target;
        visibility = inset;
    }

    @Override
    public final Object invoke() {
        Object cv;
        AnimatorSet set;
        Animator animator;

        if (kind == 0) {
            View view = (View)target;
            TransitionStyle style = (TransitionStyle)dataA;
            AnimationEndCallback callback = (AnimationEndCallback)dataB;
            // 0 (VISIBLE) takes the show branch further down. 4 and 8 (INVISIBLE, GONE) take this
            // hide branch.
            if (visibility != 0) {
                if (visibility != 4) {
                    if (visibility != 8) {
                        return Unit2.INSTANCE;
                    }
                }

                Context context = view.getContext();
                context.getClass();
                // Runs before a new AnimatorSet is created and stored as this view's tag further
                // down.
                LocusUtils.cancelViewAnimation(view);
                // If IntentApiHelper.isGone reports true or the view is already INVISIBLE, nothing
                // is animated. Control then drops to the direct assignment after this block.
                if (!IntentApiHelper.isGone(view) && view.getVisibility() != 4) {
                    boolean animationsEnabled = true;
                    try {
                        // a transition animation scale of zero turns animations off
                        animationsEnabled = Settings.Global.getFloat(context.getContentResolver(), "transition_animation_scale") != 0.0F;
                    } catch (Exception e) {
                        // setting not readable, keep animating
                    }

                    if (animationsEnabled) {
                        // Shared by the alpha and scale styles. On end it applies the requested
                        // visibility, restores alpha and scale to 1, then calls the callback.
                        ViewVisibilityAnimatorListener listener = new ViewVisibilityAnimatorListener(view, visibility, callback);
                        set = new AnimatorSet();
                        // The set's interpolator is applied to each child animator, so hiding
                        // starts slowly and speeds up.
                        set.setInterpolator(new AccelerateInterpolator(0.5f));
                        int ordinal = style.ordinal();
                        animator = null;

                        // The ordinal chain maps ALPHA to 0, SCALE to 1 and REVEAL to 2. Any
                        // further enum constant reaches ErrorReporter.unreachable, and invoke
                        // returns null.
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    ErrorReporter.unreachable();
                                    return null;
                                } else if (!view.isAttachedToWindow()) {
                                    IntentApiHelper.hideViewWithCallback(view, null);
                                } else {
                                    // The radius shrinks from the half-diagonal to 0. For a 200 by
                                    // 100 view the centre is (100, 50), and the start radius is
                                    // hypot(100, 50), about 111.8 px.
                                    int centerX = view.getWidth() / 2;
                                    int centerY = view.getHeight() / 2;
                                    animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, (float)Math.hypot((double)centerX, (double)centerY), 0.0F);
                                    animator.setDuration(300L);
                                    animator.setStartDelay(0L);
                                    // Ending is handled by ViewAnimatorListener mode 1, which
                                    // calls hideViewWithCallback on the view. The visibility
                                    // listener and callback are not attached on this path.
                                    animator.addListener(new ViewAnimatorListener(1, view));
                                }
                            } else {
                                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{1.0f, 0.0f});
                                scaleX.setDuration(250L);
                                // Only scaleX carries the listener, so the end work runs once even
                                // though two animators finish.
                                scaleX.addListener(listener);

                                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{1.0f, 0.0f});
                                scaleY.setDuration(250L);
                                // play().with() starts both axes together. animator stays null, so
                                // nothing is added again below.
                                set.play(scaleX).with(scaleY);
                            }
                        } else {
                            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{1.0f, 0.0f});
                            alpha.setDuration(250L);
                            alpha.addListener(listener);

                            animator = alpha;
                        }

                        // animator is null for the scale style, whose animators are already in the
                        // set, and for a detached view on the reveal path.
                        if (animator != null) {
                            set.play(animator);
                        }

                        set.start();
                        // The running set is kept on the view through its tag, replacing any
                        // earlier tag value.
                        view.setTag(set);
                        return Unit2.INSTANCE;
                    }
                }

                // Direct path when the view is already hidden or the animation scale is zero.
                // Visibility and properties are set at once, and the callback fires before invoke
                // returns.
                view.setVisibility(visibility);
                view.setAlpha(1.0F);
                view.setScaleX(1.0F);
                view.setScaleY(1.0F);
                if (callback != null) {
                    callback.onAnimationFinished(view);
                }
                return Unit2.INSTANCE;
            } else {
                Context context = view.getContext();
                context.getClass();
                LocusUtils.cancelViewAnimation(view);
                // Sampled before the show call, so it reflects the state on entry. When the view
                // was already visible, no animation runs and only the properties are reset below.
                boolean wasVisible = IntentApiHelper.isVisible(view);
                IntentApiHelper.showViewWithCallback(view, null);
                if (!wasVisible) {
                    boolean animationsEnabled = true;
                    try {
                        // a transition animation scale of zero turns animations off
                        animationsEnabled = Settings.Global.getFloat(context.getContentResolver(), "transition_animation_scale") != 0.0F;
                    } catch (Exception e) {
                        // setting not readable, keep animating
                    }

                    if (animationsEnabled) {
                        // Mode 0 restores alpha and scale to 1 on end and then calls the callback.
                        // It does not change visibility.
                        MultiAnimatorListener multiAnimatorListener = new MultiAnimatorListener(0, view, callback);

                        set = new AnimatorSet();
                        // Decelerating interpolation makes the appearance quick at first and slow
                        // as it settles, the mirror of the hide branch.
                        set.setInterpolator(new DecelerateInterpolator(2.0F));
                        int ordinal = style.ordinal();
                        animator = null;

                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    ErrorReporter.unreachable();
                                    return null;
                                } else if (!view.isAttachedToWindow()) {
                                    // A detached view cannot run a circular reveal, so the show
                                    // call is repeated and the set stays empty.
                                    IntentApiHelper.showViewWithCallback(view, null);
                                } else {
                                    int centerX = view.getWidth() / 2;
                                    int centerY = view.getHeight() / 2;
                                    // Mirror of the hide reveal: the radius grows from 0 to the
                                    // half-diagonal over 300 ms. ViewAnimatorListener mode 0 calls
                                    // showViewWithCallback when the reveal starts.
                                    animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0.0F, (float) Math.hypot((double) centerX, (double) centerY));
                                    animator.setDuration(300L);
                                    animator.setStartDelay(0L);
                                    animator.addListener(new ViewAnimatorListener(0, view));
                                }
                            } else {
                                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{0.0F, 1.0F});
                                scaleX.setDuration(250L);
                                // As in the hide branch, a single listener on scaleX keeps the end
                                // work from running twice.
                                scaleX.addListener(multiAnimatorListener);

                                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{0.0F, 1.0F});
                                scaleY.setDuration(250L);
                                set.play(scaleX).with(scaleY);
                            }
                        } else {
                            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0F, 1.0F});
                            alpha.setDuration(250L);
                            alpha.addListener(multiAnimatorListener);

                            animator = alpha;
                        }

                        if (animator != null) {
                            set.play(animator);
                        }

                        set.start();
                        view.setTag(set);
                        return Unit2.INSTANCE;
                    }
                }
                // Reached when the view was already visible or animations are off. The show call
                // has already run, so only alpha, scale and the callback remain.
                view.setAlpha(1.0F);
                view.setScaleX(1.0F);
                view.setScaleY(1.0F);
                if (callback != null) {
                    callback.onAnimationFinished(view);
                }
                return Unit2.INSTANCE;
            }
        }
        else if (kind == 1) {
            // visibility holds the progress percent for this kind.
            CharSequence title = (CharSequence)target;
            LoadingSwitcher switcher = (LoadingSwitcher)dataA;
            TextView progressText = switcher.progressRight;
            ProgressBar progressBar = switcher.progressBar;
            CharSequence subtitle = (CharSequence)dataB;
            // When hasText rejects the title, the earlier title text stays in place.
            if (TextHelper.hasText(title)) {
                switcher.progressTitle.setText(title);
            }

            // Only 1 through 100 counts as a known percent. For 42 with subtitle "Saving", the bar
            // is set to 42 and the text reads "Saving | 42 %". A value of 0, a negative value, or
            // 101 and above switches the bar to indeterminate.
            if (1 <= visibility && visibility < 101) {
                if (progressBar.isIndeterminate()) {
                    progressBar.setIndeterminate(false);
                }

                progressBar.setProgress(visibility);
                if (TextHelper.isNotEmpty(subtitle)) {
                    progressText.setText(subtitle + " | " + visibility + " %");
                } else {
                    progressText.setText(visibility + " %");
                }
            } else {
                // The mode is checked first, so setIndeterminate is called only when the bar's
                // mode actually differs.
                if (!progressBar.isIndeterminate()) {
                    progressBar.setIndeterminate(true);
                }

                // A null or blank subtitle clears the text rather than leaving an earlier percent
                // on screen.
                if (subtitle != null && !StringChecks.isBlank(subtitle)) {
                    cv = subtitle;
                } else {
                    cv = "";
                }

                progressText.setText((CharSequence)cv);
            }

            return Unit2.INSTANCE;
        }
        else if (kind == 2) {
            BadgeDrawer drawer = (BadgeDrawer)dataA;
            DefaultOptions options = (DefaultOptions)dataB;
            View view = (View)target;
            // The BitmapDrawable wraps the bitmap from drawer.render(options), using the view's
            // resources for its density.
            Drawable drawable = new BitmapDrawable(view.getResources(), drawer.render(options));
            Rect bounds = new Rect();
            // The drawing rect includes the scroll offset. With no scroll, a 100 by 60 view and
            // inset 8 give bounds (8, 8, 92, 52). An inset above half the width makes left pass
            // right.
            view.getDrawingRect(bounds);
            bounds.left += visibility;
            bounds.top += visibility;
            bounds.right -= visibility;
            bounds.bottom -= visibility;
            drawable.setBounds(bounds);
            ViewOverlay overlay = view.getOverlay();

            // The overlay draws above the view's content. Each invoke adds another drawable and
            // leaves earlier ones in place.
            overlay.add(drawable);
            return Unit2.INSTANCE;
        }
        else if (kind == 3) {
            ElmeVioActivity activity = (ElmeVioActivity)target;
            Track track = (Track)dataA;
            // The checkbox is read when invoke runs, and its state decides whether the original
            // track is deleted after a successful split.
            CompoundButton checkBox = (CheckBox)dataB;
            boolean deleteTrack = checkBox.isChecked();
            // visibility is passed through as the split argument. A result other than exactly two
            // tracks, including null, shows the unsuccessful toast and stores nothing.
            ArrayList trackSplit = TrackUtils.splitTrack2(visibility, track);
            Toaster toaster = Toaster.INSTANCE;
            if (trackSplit != null && trackSplit.size() == 2) {
                // Both halves go into the folder of the original track, whose id comes from the
                // activity's view model.
                DbTracksProvider sql = AppUtils.getTracksDatabase();
                long id = activity.getViewModel().trackId;
                long dirId = sql.getFolderId(id);

                long i1 = sql.insertTrackItem((Track) trackSplit.get(0), dirId);
                long i2 = sql.insertTrackItem((Track) trackSplit.get(1), dirId);

                // A return of -1 from insertTrackItem for either half is treated as failure.
                if (i1 == -1 || i2 == -1) {
                    toaster.showUnsuccessful();
                } else {
                    // Only after both inserts succeed are the halves loaded and
                    // stopGuideTrackDefault called for the original id. The success toast follows,
                    // and deletion, when checked, comes last.
                    TrackUtils.loadTrackToMap(6, i1);
                    TrackUtils.loadTrackToMap(6, i2);
                    TrackUtils.stopGuideTrackDefault(id, null, 6);
                    Toaster.showShort(toaster, R.string.process_successful);

                    if (deleteTrack) {
                        TrackUtils.deleteTrackSync2(6, id, false);
                    }

                    // runOnUiThread runs the TaskRunnable2 at once when already on the UI thread,
                    // and otherwise posts it there.
                    EventBus.getDefault().post(new GeocachingHelper(6));
                    activity.runOnUiThread(new TaskRunnable2(activity, 16));
                }
            } else {
                toaster.showUnsuccessful();
            }
            return Unit2.INSTANCE;
        }
        else {
            // Reached for any kind other than 0 to 3.
            throw new IllegalStateException("TransitionTask: unknown kind " + kind);
        }
    }
}
