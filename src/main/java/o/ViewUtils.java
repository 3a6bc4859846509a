package o;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Visibility and size of views, with optional fade animation. Methods with an animation kind
 * argument fade the view in or out (the kind only says that the change is animated).
 */
public final class ViewUtils {

    /** Shared instance, for callers that reach the methods through an object. */
    public static final ViewUtils INSTANCE = new ViewUtils();

    /** Same as {@link #INSTANCE}. */
    public static final ViewUtils instance = INSTANCE;

    private static final long FADE_MS = 200L;

    private ViewUtils() {
    }

    // PLAIN

    /** Makes the view visible. */
    public static void show(View v) {
        if (v != null) {
            v.animate().cancel();
            v.setAlpha(1f);
            v.setVisibility(View.VISIBLE);
        }
    }

    /** Hides the view (it takes no space). */
    public static void hide(View v) {
        if (v != null) {
            v.animate().cancel();
            v.setVisibility(View.GONE);
        }
    }

    /** Same as {@link #show(View)}. */
    public static void setVisible(View v) {
        show(v);
    }

    /** Shows the view when {@code visible}, else hides it (gone). */
    public static void setVisible(View v, boolean visible) {
        if (visible) {
            show(v);
        } else {
            hide(v);
        }
    }

    /** Same as {@link #hide(View)}. */
    public static void setGone(View v) {
        hide(v);
    }

    /** Hides the view (gone) when {@code gone}, else shows it. */
    public static void setGone(View v, boolean gone) {
        setVisible(v, !gone);
    }

    /** Makes the view invisible (it keeps its space). */
    public static void setInvisible(View v) {
        if (v != null) {
            v.animate().cancel();
            v.setVisibility(View.INVISIBLE);
        }
    }

    /** Sets the visibility ({@link View#VISIBLE}, {@link View#INVISIBLE}, {@link View#GONE}). */
    public static void setVisibility(View v, int visibility) {
        if (v != null) {
            v.animate().cancel();
            if (visibility == View.VISIBLE) {
                v.setAlpha(1f);
            }
            v.setVisibility(visibility);
        }
    }

    // ANIMATED

    /** Fades the view in. */
    public static void fadeIn(final View v) {
        if (v == null) {
            return;
        }
        if (v.getVisibility() == View.VISIBLE && v.getAlpha() >= 1f) {
            return;
        }
        v.animate().cancel();
        if (v.getVisibility() != View.VISIBLE) {
            v.setAlpha(0f);
            v.setVisibility(View.VISIBLE);
        }
        v.animate().alpha(1f).setDuration(FADE_MS).setListener(null).start();
    }

    /** Fades the view out, then hides it with {@code endVisibility}. */
    public static void fadeOut(final View v, final int endVisibility) {
        if (v == null) {
            return;
        }
        if (v.getVisibility() != View.VISIBLE) {
            v.setVisibility(endVisibility);
            return;
        }
        v.animate().cancel();
        v.animate().alpha(0f).setDuration(FADE_MS).setListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.animate().setListener(null);
                if (!cancelled) {
                    v.setVisibility(endVisibility);
                    v.setAlpha(1f);
                }
            }
        }).start();
    }

    /** Shows the view, faded in. */
    public static void show(View v, Object animationKind) {
        fadeIn(v);
    }

    /** Hides the view (gone), faded out. */
    public static void hide(View v, Object animationKind) {
        fadeOut(v, View.GONE);
    }

    /** Shows the view, faded in. */
    public static void animateShow(View v) {
        fadeIn(v);
    }

    /**
     * Marks a change of the view's look (its colours or icon are set right after): a shown view
     * fades in anew; a view that is not shown is left as it is.
     */
    public static void animateChange(View v, Object animationKind) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        v.setAlpha(0f);
        fadeIn(v);
    }

    /** Shows ({@code show}) or hides the view, faded. */
    public static void animate(View v, boolean show) {
        if (show) {
            fadeIn(v);
        } else {
            fadeOut(v, View.GONE);
        }
    }

    /** Shows ({@code show}) or hides the view, faded. */
    public static void animateVisibility(View v, boolean show, Object animationKind) {
        animate(v, show);
    }

    /** Toggles the view between shown and hidden, faded. */
    public static void animateVisibility(View v, Object animationKind) {
        if (v != null) {
            animate(v, v.getVisibility() != View.VISIBLE);
        }
    }

    /** Shows ({@code visible}) or hides the view, faded. */
    public static void setVisibility(View v, boolean visible, Object animationKind) {
        animate(v, visible);
    }

    /** Sets the visibility, fading in to {@link View#VISIBLE} and out to the others. */
    public static void setVisibility(View v, int visibility, Object animationKind) {
        if (visibility == View.VISIBLE) {
            fadeIn(v);
        } else {
            fadeOut(v, visibility);
        }
    }

    // SIZE

    /** Sets the height of the view's layout, in pixels. */
    public static void setHeight(View v, int px) {
        if (v == null) {
            return;
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, px);
        } else {
            lp.height = px;
        }
        v.setLayoutParams(lp);
    }

    /** Sets the width of the view's layout, in pixels. */
    public static void setWidth(View v, int px) {
        if (v == null) {
            return;
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(px, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = px;
        }
        v.setLayoutParams(lp);
    }

    /** Enables or disables the view and all views inside it. */
    public static void setEnabled(View v, boolean enabled) {
        if (v == null) {
            return;
        }
        v.setEnabled(enabled);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                setEnabled(g.getChildAt(i), enabled);
            }
        }
    }
}
