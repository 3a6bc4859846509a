/*
 * Shows dialog content inside a bottom sheet. Each setContentView overload calls wrapContent,
 * which builds the sheet layout once through ensureWrapper. That layout gets a BottomSheetBehavior
 * and a MaterialBackOrchestrator on the sheet frame, and the content goes inside the frame. The
 * cancelable flag is kept in step with the behavior's hideability and with back-callback
 * listening. Window attach and detach set system-window fitting and start or stop back listening,
 * and back presses go to the owning fragment first.
 */
package app.bottomsheet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.insets.ProtectionLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;
import app.animation2.AnimationListener;
import app.dashboard.edit.ViewActionListener;
import androidx.appcompat.app.AppCompatDialog;
import callbacks.EdgeToEdgeInsetsListener;
import app.locus.intents.IntentApiHelper;
import com.google.android.material.motion.MaterialBackOrchestrator;

import callbacks.EdgeToEdgeCallback;

import com.dradenia.locus.core.initialize.TouchBlocker;

import routeplanner.ViewEventHandler;

import weltatra.android.locus.R;

public final class SheetDialog extends AppCompatDialog {


    /**
     * Added to the behavior when ensureWrapper builds the sheet.
     */
    public final ViewEventHandler behaviorCallback = new ViewEventHandler(this, 3);

    public boolean canceledOnTouchOutside = true;
    /**
     * Becomes true once setCanceledOnTouchOutside has been called explicitly.
     */
    public boolean canceledOnTouchOutsideSet;
    public boolean cancelable = true;

    public final BaseBottomSheetFragment owner;
    /**
     * Read once from the theme in the constructor.
     */
    public final boolean edgeToEdgeEnabled;
    public BottomSheetBehavior behavior;

    public FrameLayout wrapper;
    public CoordinatorLayout coordinator;
    public FrameLayout sheetView;
    public EdgeToEdgeCallback edgeToEdgeCallback;

    /**
     * Created together with the behavior in ensureWrapper and null until then; the attach, detach
     * and setCancelable paths check for that.
     */
    public MaterialBackOrchestrator behaviorHelper;

    public SheetDialog(BaseBottomSheetFragment fragment, Context context, int theme) {
        super(context, resolveTheme(context, theme));
        owner = fragment;
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before any content is set.
        getDelegate().requestWindowFeature(1);
        // Read from the resolved dialog theme; a missing attribute yields false, and the
        // TypedArray is recycled right after.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[] {
                R.attr.enableEdgeToEdge
        });
        edgeToEdgeEnabled = a.getBoolean(0, false);
        a.recycle();
    }

    /**
     * Static because it runs before super. Theme 0 means using bottomSheetDialogTheme from the
     * context's theme, falling back to the light bottom-sheet dialog style when that attribute is
     * absent.
     */
    private static int resolveTheme(Context context, int theme) {
        if (theme == 0) {
            TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
                return outValue.resourceId;
            }
            return R.style.Theme_Design_Light_BottomSheetDialog;
        }
        return theme;
    }


    @Override
    public void cancel() {
        // Builds the sheet views if none exist yet, so behavior is non-null when cancel runs.
        if (behavior == null) ensureWrapper();
        super.cancel();
    }

    public void ensureWrapper() {
        // Views, behavior and back orchestrator are created at most once per dialog.
        if (wrapper != null) return;

        FrameLayout v;

        wrapper = v = (FrameLayout) View.inflate(getContext(),
                R.layout.design_bottom_sheet_dialog, null);

        ProtectionLayout pl = v.findViewById(R.id.protection_layout);
        coordinator = v.findViewById(R.id.coordinator);

        FrameLayout sheet = v.findViewById(R.id.design_bottom_sheet);
        sheetView = sheet;

        behavior = BottomSheetBehavior.from(sheet);
        behavior.addBottomSheetCallback(behaviorCallback);
        // Hideability follows cancelable at creation; setCancelable keeps the two in step
        // afterwards.
        behavior.setHideable(cancelable);
        behaviorHelper = new MaterialBackOrchestrator(behavior, sheet);
    }

    public FrameLayout wrapContent(View view, int layoutResId, ViewGroup.LayoutParams params) {
        ensureWrapper();
        CoordinatorLayout cd = wrapper.findViewById(R.id.coordinator);
        // A supplied view takes precedence over layoutResId. Inflating against the coordinator
        // gives the view layout params without attaching it.
        if (layoutResId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, cd, false);
        }

        if (edgeToEdgeEnabled) {
            ViewCompat.setOnApplyWindowInsetsListener(wrapper,
                    new EdgeToEdgeInsetsListener(this));
        }

        // Clearing first keeps exactly one content view in the sheet when setContentView is called
        // again.
        sheetView.removeAllViews();

        if (params == null) {
            sheetView.addView(view);
        } else {
            sheetView.addView(view, params);
        }

        View touchOutside = cd.findViewById(R.id.touch_outside);

        touchOutside.setOnClickListener(new ViewActionListener(this, 6));

        ViewCompat.setAccessibilityDelegate(sheetView,
                new AnimationListener(this, 2));

        sheetView.setOnTouchListener(TouchBlocker.INSTANCE);

        // The wrapper, not the content view, becomes the dialog's content.
        return wrapper;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            // Drawing edge to edge needs the flag and a navigation bar colour that is not fully
            // opaque. From API 35 the alpha is taken as 0, so only the flag decides. For example,
            // colour 0x80000000 has alpha 128, so with the flag on the sheet draws edge to edge.
            boolean drawEdgeToEdge = edgeToEdgeEnabled && Color.alpha(Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM ? window.getNavigationBarColor() : 0) < 255;

            if (wrapper != null) {
                // Views and decor fit system windows only when not drawing under the bars.
                wrapper.setFitsSystemWindows(!drawEdgeToEdge);
            }

            if (coordinator != null) {
                coordinator.setFitsSystemWindows(!drawEdgeToEdge);
            }

            IntentApiHelper.setDecorFitsSystemWindows(window, !drawEdgeToEdge);

            EdgeToEdgeCallback cb = edgeToEdgeCallback;
            if (cb != null) {
                cb.applyToWindow(window);
            }
        }

        MaterialBackOrchestrator h = behaviorHelper;
        if (h == null) return;

        // Back callbacks reach the sheet only while it is cancelable.
        if (cancelable) {
            h.startListeningForBackCallbacks();
        } else {
            h.stopListeningForBackCallbacks();
        }
    }

    @Override
    public void onBackPressed() {
        // Dialog's default back handling, which cancels a cancelable dialog, runs only when the
        // owner's allowsBackPress returns false.
        if (!owner.allowsBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Window window = getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                // Integer.MIN_VALUE in addFlags below is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, needed
                // for the cleared bar colour to show.
                window.setStatusBarColor(0);
            }
            window.addFlags(Integer.MIN_VALUE);
            // A full-window layout lets the coordinator cover the screen, with the sheet placed
            // inside it.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        EdgeToEdgeCallback cb = edgeToEdgeCallback;
        if (cb != null) {
            // Mirrors onAttachedToWindow: the callback gets a null window and back listening
            // stops.
            cb.applyToWindow(null);
        }
        MaterialBackOrchestrator h = behaviorHelper;
        if (h != null) {
            h.stopListeningForBackCallbacks();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetBehavior b = behavior;
        // A sheet left hidden is reopened to state 4, STATE_COLLAPSED, whenever the dialog starts.
        if (b != null && b.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            b.setState(4);
        }
    }

    @Override
    public void setCancelable(boolean c) {
        super.setCancelable(c);
        // Acts only on a real change. Before ensureWrapper or without a window, the value is only
        // stored; ensureWrapper or onAttachedToWindow applies it later.
        if (cancelable != c) {
            cancelable = c;
            BottomSheetBehavior b = behavior;
            if (b != null) {
                b.setHideable(c);
            }
            if (getWindow() != null) {
                MaterialBackOrchestrator h = behaviorHelper;
                if (h != null) {
                    if (c) {
                        h.startListeningForBackCallbacks();
                    } else {
                        h.stopListeningForBackCallbacks();
                    }
                }
            }
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean c) {
        super.setCanceledOnTouchOutside(c);
        // Cancelling on an outside touch implies being cancelable, so the flag is raised. Turning
        // the option off leaves cancelable unchanged.
        if (c && !cancelable) {
            cancelable = true;
        }
        canceledOnTouchOutside = c;
        canceledOnTouchOutsideSet = true;
    }

    @Override
    public void setContentView(int layoutResId) {
        // The overloads differ only in which arguments reach wrapContent; super always receives
        // the wrapper.
        super.setContentView(wrapContent(null, layoutResId, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapContent(view, 0, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapContent(view, 0, params));
    }
}
