package app.ui4;

import android.content.Context;
import android.view.View;

import app.context.ResourceUtils;
import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;
import app.ui6.AnnotatedText;
import app.graphics.ThemeColors;
import app.layout.compose.ErrorReporter;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import weltatra.android.locus.R;

import util.ThrowHelpers;

import kotlin.jvm.functions.Function1;

/**
 * Collects dialog content and buttons. The type sets the defaults, then the optional init block
 * may override them.
 */
public final class DialogBuilder {
    public final Context context;
    public View customView;
    public String inputValue;
    public OnDialogButtonClick neutralListener;
    /** Text of the neutral button; the button shows when both it and {@link #neutralListener} are set. */
    public CharSequence neutralText;
    public final DialogType type;

    public boolean cancelable = true;
    public String title = "";
    public CharSequence message = "";
    public String detail = "";

    public int positiveTextRes;
    public OnDialogButtonClick positiveListener;
    /** Text of the positive button given as text; when set it is shown instead of {@link #positiveTextRes}. */
    public CharSequence positiveText;
    public int negativeButtonColor;
    public int negativeTextRes;
    public OnDialogButtonClick negativeListener;
    /** Text of the negative button given as text; when set it is shown instead of {@link #negativeTextRes}. */
    public CharSequence negativeText;

    public DialogBuilder(Context context, DialogType type) {
        this(context, type, null);
    }

    public DialogBuilder(Context context, DialogType type, Function1 init) {
        this.context = context;
        this.type = type;
        
        // Only INFO and WARNING get a default positive listener. The other types need one set
        // before show() accepts them.
        switch (type) {
            case CLEAR:
                this.cancelable = false;
                this.positiveTextRes = R.string.clear;
                this.negativeButtonColor = ThemeColors.getWarningColor();
                this.negativeTextRes = R.string.cancel;
                this.negativeListener = AppDialog.CLOSE;
                break;
            case DELETE:
                this.cancelable = false;
                this.positiveTextRes = R.string.delete;
                this.negativeButtonColor = ThemeColors.getWarningColor();
                this.negativeTextRes = R.string.cancel;
                this.negativeListener = AppDialog.CLOSE;
                break;
            case INFO:
                this.cancelable = true;
                this.positiveTextRes = R.string.close;
                this.positiveListener = AppDialog.CLOSE;
                break;
            // OVERWRITE keeps the field default, so it stays cancelable, unlike the other
            // confirmation types.
            case OVERWRITE:
                this.positiveTextRes = R.string.overwrite;
                this.negativeButtonColor = ThemeColors.getWarningColor();
                this.negativeTextRes = R.string.cancel;
                this.negativeListener = AppDialog.CLOSE;
                break;
            // QUESTION sets no negative button colour, so it stays 0.
            case QUESTION:
                this.cancelable = false;
                this.positiveTextRes = R.string.yes;
                this.negativeTextRes = R.string.no;
                this.negativeListener = AppDialog.CLOSE;
                break;
            case REMOVE:
                this.cancelable = false;
                this.positiveTextRes = R.string.remove;
                this.negativeButtonColor = ThemeColors.getWarningColor();
                this.negativeTextRes = R.string.cancel;
                this.negativeListener = AppDialog.CLOSE;
                break;
            case WARNING:
                this.cancelable = false;
                this.positiveTextRes = R.string.close;
                this.positiveListener = AppDialog.CLOSE;
                break;
            default:
                ErrorReporter.noWhenBranchMatched();
                throw null;
        }
        
        // Runs last, so its assignments win over the type defaults.
        if (init != null) {
            init.invoke(this);
        }
    }

    public final DialogBuilder setMessage(int stringRes) {
        // Resolved immediately, so the dialog later sees only the resulting text.
        this.message = ResourceUtils.getStringRes(stringRes);
        return this;
    }

    /** Sets the message text as given (a Spanned keeps its styling); returns this builder. */
    public final DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * Sets the positive button's listener and keeps the text the dialog type chose in the
     * constructor (for example "Yes" for QUESTION); returns this builder for chaining.
     */
    public final DialogBuilder setPositiveButton(OnDialogButtonClick listener) {
        return setPositiveButton(this.positiveTextRes, listener);
    }

    /** Sets the positive button's text and listener; returns this builder for chaining. */
    public final DialogBuilder setPositiveButton(int textRes, OnDialogButtonClick listener) {
        this.positiveTextRes = textRes;
        this.positiveListener = listener;
        return this;
    }

    /** Sets the negative button's text and listener; returns this builder for chaining. */
    public final DialogBuilder setNegativeButton(int textRes, OnDialogButtonClick listener) {
        this.negativeTextRes = textRes;
        this.negativeListener = listener;
        return this;
    }

    /** {@link #show} of this builder, for chained calls. */
    public final void postPositiveAction() {
        show(this);
    }

    // Validates the positive button and schedules the builder on the main thread
    public static void show(DialogBuilder dialog) {
        // Both a text resource and a listener are required. A zero resource or a null listener
        // stops here without showing anything.
        if (dialog.positiveTextRes == 0 || dialog.positiveListener == null) {
            ThrowHelpers.illegalArgument("Positive button incorrectly set");
        } else {
            // Showing always goes through the main thread, with zero delay.
            ViewUtils.runOnMainThreadDelayed(0L, () -> {
                showNow(dialog);
                return kotlin.Unit.INSTANCE;
            });
        }
    }

    /** {@link #show} under the name most of its callers use. */
    public static void postPositiveAction(DialogBuilder dialog) {
        show(dialog);
    }

    /**
     * Shows the collected dialog now (call on the main thread) as an app.dialog.DialogBuilder
     * dialog: the title, the custom view or else the message with the detail below it, the
     * positive button (in the type's warning color for the destructive types) and the type's
     * negative button, whose listener is looked up at click time (DialogButtonHandler).
     */
    public static void showNow(DialogBuilder dialog) {
        app.dialog.DialogBuilder target = new app.dialog.DialogBuilder(dialog.context, dialog.cancelable);
        if (dialog.title != null && !dialog.title.isEmpty()) {
            target.setTitle(new AnnotatedText(dialog.title), null);
        }
        if (dialog.customView != null) {
            target.contentView = dialog.customView;
        } else {
            String detail = dialog.detail == null || dialog.detail.isEmpty() ? null : dialog.detail;
            target.setMessage(dialog.message, detail);
        }
        target.setPositiveButton(dialog.positiveTextRes, dialog.positiveListener);
        if (dialog.positiveText != null) {
            target.positiveText = dialog.positiveText;
        }
        target.positiveColor = dialog.negativeButtonColor;
        if (dialog.negativeTextRes != 0 && dialog.negativeListener != null) {
            target.setNegativeButton(dialog.negativeTextRes, new DialogButtonHandler(dialog, 0));
            if (dialog.negativeText != null) {
                target.negativeText = dialog.negativeText.toString();
            }
        }
        if (dialog.neutralText != null && dialog.neutralListener != null) {
            target.neutralText = dialog.neutralText.toString();
            target.neutralClick = new DialogButtonHandler(dialog, 1);
        }
        app.dialog.DialogBuilder.showDefault(target);
    }

    public final void setMessageItemName(CharSequence itemName) {
        switch(this.type) {
            case CLEAR:
                this.message = ResourceUtils.getStringFormat(new Object[]{itemName}, R.string.clear_X_question);
                break;
            case DELETE:
                this.message = ResourceUtils.getStringFormat(new Object[]{itemName}, R.string.delete_X_question);
                break;
            case OVERWRITE:
                this.message = ResourceUtils.getStringFormat(new Object[]{itemName}, R.string.overwrite_X);
                break;
            case REMOVE:
                this.message = ResourceUtils.getStringFormat(new Object[]{itemName}, R.string.remove_X);
                break;
            // Other types leave the message untouched and only log a warning.
            default:
                LogCategory logCategory = LogCategory.CORE;
                if (logCategory.level.priority <= 5) {
                    ILogger iLogger = Logger.instance;
                    // Falls back to the default logger when none is installed.
                    if (iLogger == null) {
                        iLogger = LoggerDefault.INSTANCE;
                    }
                    iLogger.warn(Logger.buildTag(logCategory, null), "setMessageItemName(" + itemName + "), type " + this.type + " does not support auto-generated text", null);
                }
                break;
        }
    }
}
