package com.dradenia.android.library.androidCore.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui4.ViewUtils;

import weltatra.android.locus.R;


public class TextViewEx extends AppCompatTextView {

    /**
     * Always marquee TextView
     */
    public boolean alwaysMarquee;

    public TextViewEx(Context context) {
        this(context, null);
    }

    public TextViewEx(Context context, AttributeSet attrs) {
        // Using textViewStyle as the default makes the two-argument constructor style the view
        // like a plain TextView.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // load custom XML attributes
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TextViewEx);
        int font = attributes.getInt(0, 0);
        // Asset fonts are not loaded in the layout editor. Codes matching neither integer resource
        // keep the inherited typeface.
        if (!isInEditMode()) {
            if (font == context.getResources().getInteger(R.integer.font_condensed_regular)) {
                setTypeface(ViewUtils.getCondensedTypeface(getContext()));
            } else if (font == context.getResources().getInteger(R.integer.font_condensed_bold)) {
                Context viewContext = getContext();
                // load bold condensed font only once and cache it
                Typeface typeface = ViewUtils.secondaryTypeface;
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(viewContext.getAssets(), "fonts/RobotoCondensed-Bold.ttf");
                    ViewUtils.secondaryTypeface = typeface;
                }
                setTypeface(typeface);
            }
        }
        // return array back to the system for future use
        attributes.recycle();

        // initialize custom attributes
        alwaysMarquee = false;
    }

    /**
     * Allows <code>alwaysMarquee</code> to override isFocused
     *
     * @return true if always marquee is set or if isFocused is true.
     */
    @Override
    public final boolean isFocused() {
        // TextView only scrolls marquee text while it counts as focused or selected. Reporting
        // focus keeps it scrolling without real focus.
        if (alwaysMarquee) {
            return true;
        } else {
            return super.isFocused();
        }
    }

    /**
     * Catches IndexOutOfBoundsException thrown while measuring and measures again
     * with a placeholder text.
     *
     * @param widthMeasureSpec  widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            // The placeholder replaces the caller's text, and measuring is retried once. A second
            // exception propagates.
            setText("onMeasure() Android 5 problem");
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Catches IndexOutOfBoundsException thrown while setting gravity and sets it again
     * with a placeholder text.
     *
     * @param gravity gravity
     */
    @Override
    public void setGravity(int gravity) {
        try {
            super.setGravity(gravity);
        } catch (IndexOutOfBoundsException e) {
            // As in onMeasure, the text is lost and the retry is not guarded.
            setText("setGravity() Android 5 problem");
            super.setGravity(gravity);
        }
    }

    /**
     * Catches IndexOutOfBoundsException thrown while setting text and sets a placeholder
     * text instead.
     *
     * @param text text to set
     * @param type type of buffer to assign
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        try {
            super.setText(text, type);
        } catch (IndexOutOfBoundsException e) {
            // The requested buffer type is not applied to the placeholder.
            super.setText("setText() Android 5 problem");
        }
    }

    ////////////////////////////////////////////
    ///// CUSTOM METHODS
    ////////////////////////////////////////////

    /**
     * Always marquee TextView
     *
     * @param alwaysMarquee flag to set always marquee
     */
    public void setAlwaysMarquee(boolean alwaysMarquee) {
        // Disabling leaves the current ellipsize mode unchanged.
        setSelected(alwaysMarquee);
        setSingleLine(alwaysMarquee);
        if (alwaysMarquee) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
        this.alwaysMarquee = alwaysMarquee;
    }

}
