package com.dradenia.android.library.androidCore.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import weltatra.android.locus.R;

/**
 * Text input with a small hint label above the field and an optional length counter below it.
 * <p>
 * The label shows the hint once the field has focus or holds text; an empty field without focus
 * shows the hint inside the field instead. {@link #setCounter(int, int, String)} limits the text
 * length (and optionally its form): the counter below the field reads "length | max" and turns to
 * the error color while the text is out of limits, and {@link #getText(boolean)} returns
 * {@code null} for such text.
 */
public class InputTextLayout extends LinearLayout {

    /**
     * Default style attribute used by the constructors.
     */
    public static final int DEFAULT_STATE = 0;

    /**
     * Color of counter and text if the value is not valid.
     */
    private static final int COLOR_ERROR = 0xFFD32F2F;

    /**
     * Label with hint above the field.
     */
    public final TextView hintView;

    /**
     * Counter of entered characters below the field.
     */
    public final TextView counterView;

    /**
     * Minimal required length of the text.
     */
    public int minLength = 0;

    /**
     * Maximal allowed length of the text, {@code 0} for no limit (and no counter).
     */
    public int maxLength = 0;

    /**
     * Flag to skip validation on the next text change (e.g. text set from code).
     */
    public boolean skipValidation = false;

    /**
     * Main edit field.
     */
    private final EditText editText;

    /**
     * Regular expression the whole text has to match, or {@code null}.
     */
    @Nullable
    private String textVerifyPattern;

    /**
     * Current hint.
     */
    @Nullable
    private CharSequence hint;

    /**
     * Default colors of the counter.
     */
    private final ColorStateList counterColors;

    public InputTextLayout(@NonNull Context context) {
        this(context, null);
    }

    public InputTextLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, DEFAULT_STATE);
    }

    public InputTextLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        // hint label
        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        hintView.setVisibility(View.INVISIBLE);
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // edit field, keeps the id of this layout's content for state saving
        editText = new EditText(context, attrs);
        editText.setId(getId());
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // counter
        counterView = new TextView(context);
        counterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        counterView.setGravity(Gravity.END);
        counterView.setVisibility(View.GONE);
        addView(counterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        counterColors = counterView.getTextColors();

        // optional content of extending views
        int layoutRes = getLayoutResource();
        if (layoutRes != 0) {
            LayoutInflater.from(context).inflate(layoutRes, this, true);
        }

        // hint defined in attributes moves from field to label
        CharSequence attrHint = editText.getHint();
        if (attrHint != null) {
            setHint(attrHint);
        }

        // react on changes
        editText.setOnFocusChangeListener((v, hasFocus) -> updateFocusState(true));
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCounter();
                updateFocusState(false);
                validate(!skipValidation);
                skipValidation = false;
            }
        });
    }

    /**
     * Layout with extra content added below the field. Extending views override this.
     *
     * @return layout resource or {@code 0} for no extra content
     */
    @LayoutRes
    public int getLayoutResource() {
        return 0;
    }

    /**
     * Main edit field.
     */
    @NonNull
    public EditText getEditText() {
        return editText;
    }

    // HINT

    /**
     * Current hint.
     */
    @Nullable
    public CharSequence getHint() {
        return hint;
    }

    /**
     * Set hint of the field.
     *
     * @param hint hint text
     */
    public void setHint(@Nullable CharSequence hint) {
        applyHint(this, hint);
    }

    /**
     * Set hint of the field.
     *
     * @param hintRes hint text resource
     */
    public void setHint(int hintRes) {
        setHint(getContext().getText(hintRes));
    }

    /**
     * Apply hint to the layout: into the label if it is visible, otherwise into the field.
     *
     * @param layout layout to update
     * @param hint hint to apply
     */
    public static void applyHint(@NonNull InputTextLayout layout, @Nullable CharSequence hint) {
        layout.hint = hint;
        layout.hintView.setText(hint);
        layout.editText.setHint(layout.hintView.getVisibility() == View.VISIBLE ? null : hint);
    }

    /**
     * Update visibility of the hint label by focus and content of the field.
     *
     * @param refreshHint {@code true} to apply the hint again also if label visibility did not
     *                    change
     */
    public void updateFocusState(boolean refreshHint) {
        boolean showLabel = !TextUtils.isEmpty(hint)
                && (editText.hasFocus() || getTextLength(this) > 0);
        int visibility = showLabel ? View.VISIBLE : View.INVISIBLE;
        if (refreshHint || hintView.getVisibility() != visibility) {
            hintView.setVisibility(visibility);
            applyHint(this, hint);
        }
    }

    // TEXT

    /**
     * Set text of the field.
     *
     * @param text text to set
     */
    public void setText(@Nullable CharSequence text) {
        editText.setText(text);
        if (text != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Set text of the field and, if asked, move the focus into it. The callers pass {@code true} for
     * the field the user types in next (the e-mail field while it is editable, the emptied password
     * field, the search field on a fresh start) and use {@link #setText(CharSequence)} for a
     * disabled field or a restored screen.
     *
     * @param text         text to set
     * @param requestFocus {@code true} to focus the field after the text is set
     */
    public void setText(@Nullable CharSequence text, boolean requestFocus) {
        setText(text);
        if (requestFocus) {
            editText.requestFocus();
        }
    }

    /**
     * Current text of the field.
     *
     * @return text, never {@code null}
     */
    @NonNull
    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Current text of the field, if valid.
     *
     * @param showError {@code true} to mark the field with error if the text is not valid
     * @return text or {@code null} if the text does not pass defined limits
     */
    @Nullable
    public String getText(boolean showError) {
        if (!validate(showError)) {
            return null;
        }
        return getText();
    }

    /**
     * Number entered in the field.
     *
     * @return entered number or {@code 0} if the text is not a number
     */
    public double getCheckedData() {
        String text = getText().trim().replace(',', '.');
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Length of the text in the field.
     *
     * @param layout layout to check
     * @return number of characters
     */
    public static int getTextLength(@NonNull InputTextLayout layout) {
        return layout.editText.getText().length();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        hintView.setEnabled(enabled);
        counterView.setEnabled(enabled);
    }

    // VALIDATION

    /**
     * Define limits of the text and show the counter.
     *
     * @param minLength minimal length of valid text
     * @param maxLength maximal length of valid text, {@code 0} for no limit
     * @param verifyPattern regular expression the whole text has to match, or {@code null}
     */
    public void setCounter(int minLength, int maxLength, @Nullable String verifyPattern) {
        this.minLength = Math.max(0, minLength);
        this.maxLength = Math.max(0, maxLength);
        this.textVerifyPattern = verifyPattern;
        counterView.setVisibility(this.maxLength > 0 ? View.VISIBLE : View.GONE);
        refreshCounter();
    }

    /**
     * Regular expression the whole text has to match.
     *
     * @return pattern, or match-all pattern if none is defined
     */
    @NonNull
    public String getTextVerifyPattern() {
        return textVerifyPattern != null ? textVerifyPattern : ".*";
    }

    /**
     * Color of the counter for certain text length.
     *
     * @param length length of the text
     * @return error color if the length is out of limits, otherwise the default counter color
     */
    public int getCounterColor(int length) {
        if (!isLengthValid(length)) {
            return COLOR_ERROR;
        }
        return counterColors != null ? counterColors.getDefaultColor() : Color.GRAY;
    }

    /**
     * Validate current text.
     *
     * @param showError {@code true} to mark the field with error if the text is not valid
     * @return {@code true} if the text is valid
     */
    public boolean validate(boolean showError) {
        String text = getText();
        boolean valid = isLengthValid(text.length());
        if (valid && textVerifyPattern != null && textVerifyPattern.length() > 0) {
            try {
                valid = Pattern.compile(textVerifyPattern).matcher(text).matches();
            } catch (PatternSyntaxException e) {
                valid = true;
            }
        }
        if (valid) {
            editText.setError(null);
        } else if (showError) {
            editText.setError(getContext().getString(R.string.invalid_value));
        }
        return valid;
    }

    /**
     * Check length of the text against the limits.
     */
    private boolean isLengthValid(int length) {
        if (length < minLength) {
            return false;
        }
        return maxLength <= 0 || length <= maxLength;
    }

    /**
     * Refresh content of the counter.
     */
    private void refreshCounter() {
        if (maxLength <= 0) {
            return;
        }
        int length = getTextLength(this);
        counterView.setText(length + " | " + maxLength);
        counterView.setTextColor(getCounterColor(length));
    }
}
