package app.storeitems;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * On/off row of a settings screen: a title, an optional description and a switch that turns the
 * whole feature of the screen on or off.
 * <p>
 * The row is created in code and placed into the given container: an empty placeholder gets the
 * row as its only child, a filled content view gets it as its first child.
 */
public class StoreItemsHelper {

    /** Root view of the on/off row. */
    public final LinearLayout owner;
    /** Title of the row. */
    public final TextView text;
    /** Description below the title, hidden while empty. */
    public final TextView desc;
    /** The on/off switch. */
    public final CompoundButton toggle;
    /** The on/off switch (same view as {@link #toggle}). */
    public final CompoundButton extra;
    /** The on/off switch (same view as {@link #toggle}). */
    public final CompoundButton toggleView;

    private Function1<Boolean, Unit> toggleListener;
    private CompoundButton.OnCheckedChangeListener checkedListener;

    /**
     * Create the on/off row in the container.
     *
     * @param container view group that receives the row
     */
    public StoreItemsHelper(View container) {
        if (!(container instanceof ViewGroup)) {
            throw new IllegalArgumentException("on/off row needs a ViewGroup container, not " + container);
        }
        ViewGroup parent = (ViewGroup) container;
        Context ctx = container.getContext();

        owner = new LinearLayout(ctx);
        owner.setOrientation(LinearLayout.HORIZONTAL);
        owner.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(ctx, 16);
        owner.setPadding(pad, dp(ctx, 8), pad, dp(ctx, 8));

        LinearLayout texts = new LinearLayout(ctx);
        texts.setOrientation(LinearLayout.VERTICAL);
        owner.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

        text = new TextView(ctx);
        texts.addView(text);
        desc = new TextView(ctx);
        desc.setVisibility(View.GONE);
        texts.addView(desc);

        toggle = new SwitchCompat(ctx);
        extra = toggle;
        toggleView = toggle;
        owner.addView(toggle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // a click on the row switches the toggle
        owner.setOnClickListener(v -> {
            if (toggle.isEnabled()) {
                toggle.toggle();
            }
        });
        toggle.setOnCheckedChangeListener((button, checked) -> {
            if (checkedListener != null) {
                checkedListener.onCheckedChanged(button, checked);
            }
            if (toggleListener != null) {
                toggleListener.invoke(checked);
            }
        });

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (parent instanceof LinearLayout) {
            lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        parent.addView(owner, 0, lp);
    }

    /**
     * Apply the text style of the on/off row: a larger title and a smaller secondary description.
     * An empty description is hidden.
     */
    public final void styleTextViews() {
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        desc.setAlpha(0.7f);
        text.setVisibility(text.getText().length() > 0 ? View.VISIBLE : View.GONE);
        desc.setVisibility(desc.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Set title of the row from a string resource.
     */
    public final void setTextFromResource(int textRes) {
        text.setText(textRes);
        text.setVisibility(View.VISIBLE);
    }

    /**
     * Check if the switch is on.
     */
    public final boolean getToggleChecked() {
        return toggle.isChecked();
    }

    /**
     * Turn the switch on or off. The listeners are notified only when the state changes.
     */
    public final void setToggleChecked(boolean checked) {
        toggle.setChecked(checked);
    }

    /**
     * Listener notified with the new state when the switch changes.
     */
    public final Function1<Boolean, Unit> getToggleListener() {
        return toggleListener;
    }

    /**
     * Set listener notified with the new state when the switch changes.
     */
    public final void setToggleListener(Function1<Boolean, Unit> listener) {
        this.toggleListener = listener;
    }

    /**
     * Set listener notified with the switch and its new state when the switch changes.
     */
    public final void setToggleListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    /**
     * Show the switch with a listener of its changes.
     */
    public final void createToggle(CompoundButton.OnCheckedChangeListener listener) {
        toggle.setVisibility(View.VISIBLE);
        setToggleListener(listener);
    }

    /**
     * Show the row as the switch that enables the feature of the screen: titled "Enable", with
     * the switch visible and the texts styled.
     */
    public final void addEnableToggle() {
        setTextFromResource(weltatra.android.locus.R.string.enable);
        toggle.setVisibility(View.VISIBLE);
        styleTextViews();
    }

    /**
     * Set listener notified with the new state when the switch changes (same as
     * {@link #setToggleListener(Function1)}).
     */
    public final void setOnToggleListener(Function1<Boolean, Unit> listener) {
        setToggleListener(listener);
    }

    private static int dp(Context ctx, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ctx.getResources().getDisplayMetrics()));
    }
}
