package com.dradenia.android.library.core.gui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import fonts.FontCache;

import weltatra.android.locus.R;


/**
 * Basic text view with custom fonts and marquee support
 */
public class TextViewEx extends AppCompatTextView {

        // keep marquee running
        public boolean alwaysMarquee;


        /**
         * Basic constructor
         *
         * @param context the context
         */
        public TextViewEx(Context context) {
                this(context, null);
        }

        /**
         * Basic constructor
         */
        public TextViewEx(Context context, AttributeSet attrs) {
                // Defaults to the platform text view style, so theme text settings still apply.
                this(context, attrs, android.R.attr.textViewStyle);
        }

        /**
         * Basic constructor
         */
        public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);

                // import attributes
                TypedArray a = context.obtainStyledAttributes(
                        attrs, R.styleable.TextViewEx);
                // Index 0 of ViewAttrs.textViewEx holds the font type. The default of 0 keeps the
                // standard typeface unless it equals one of the font integers below.
                int typeFont = a.getInt(0, 0);
                // Custom fonts are applied only at runtime, not in the layout editor.
                if (!isInEditMode()) {
                        if (typeFont == context.getResources().getInteger(
                                R.integer.font_condensed_regular)) {

                                setTypeface(FontCache.getCondensedRegular(getContext()));

                        } else if (typeFont == context.getResources().getInteger(
                                R.integer.font_condensed_bold)) {

                                Context ctx = getContext();
                                // The bold font is cached in a static field, so the asset is read
                                // once per process and shared by all instances.
                                if (FontCache.condensedBold == null) {
                                        FontCache.condensedBold = Typeface.createFromAsset(
                                                ctx.getAssets(), "fonts/RobotoCondensed-Bold.ttf");
                                }
                                setTypeface(FontCache.condensedBold);
                        }
                }
                a.recycle();

                // initial values
                alwaysMarquee = false;
        }

        @Override
        public final boolean isFocused() {
                // Reporting focus while alwaysMarquee is set keeps the marquee scrolling without
                // real focus.
                return alwaysMarquee || super.isFocused();
        }

        /**
         * Exception catch for Android 5 bug
         */
        @Override
        public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                try {
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } catch (IndexOutOfBoundsException e) {
                        // ok, android 5 really have bug, so lets set some text to this textview
                        setText("onMeasure() Android 5 problem");
                        // If the retry with the placeholder text also throws, the exception
                        // propagates.
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
        }

        /**
         * Set alwaysMarquee for this TextView
         *
         * @param val flag
         */
        public void setAlwaysMarquee(final boolean val) {
                // Marquee needs selection, a single line and marquee ellipsize together. Turning
                // it off does not reset the ellipsize.
                setSelected(val);
                setSingleLine(val);
                if (val)
                        setEllipsize(TextUtils.TruncateAt.MARQUEE);
                this.alwaysMarquee = val;
        }

        /**
         * Set gravity to text view
         */
        @Override
        public void setGravity(int gravity) {
                try {
                        super.setGravity(gravity);

                } catch (IndexOutOfBoundsException e) {
                        // ok, android 5 really have bug, so lets set some text to this textview
                        setText("setGravity() Android 5 problem");
                        super.setGravity(gravity);
                }
        }

        /**
         * Set some text to text view
         * @param text to set
         * @param type type of buffer to set
         */
        @Override
        public void setText(CharSequence text, BufferType type) {
                try {
                        // On failure the caller's text is replaced by the placeholder, and the
                        // exception is not passed on.
                        super.setText(text, type);

                } catch (IndexOutOfBoundsException e) {
                        // ok, android 5 really have bug, so lets set some text to this textview
                        super.setText("setText() Android 5 problem");
                }
        }
}
