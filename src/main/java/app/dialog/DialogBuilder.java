/*
 * Collects dialog settings in public fields and setter methods, then create(DialogSize) turns them
 * into an AppDialog in a fixed order: theme and cancel flags, root layout inflation, an optional
 * compose header, custom content, quick panel, button panel, listeners, setContentView, and
 * finally content expansion and window sizing. The constructor's DialogType presets cancelability
 * and a negative button. Setters such as setMessage, setFullContent and setCustomView overwrite
 * the same contentView field, so the last call wins. A button is wired only when its click
 * callback is set, and its color is applied according to buttonsStyle. show(DialogSize) creates
 * and shows in one step and catches any exception instead of throwing.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistryOwner;

import callbacks.DismissDialog;

import com.dradenia.android.library.androidCore.ui.views.PanelButtons;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.Objects;

import listeners.ButtonClick;

import weltatra.android.locus.R;

import app.ui6.ResourceImage;
import app.ui6.AnnotatedText;

import app.connectivity.StringUtils;

import app.net2.HtmlUtils;

import app.dialog.DialogSize;
import app.ui4.ViewUtils;
import ui.WindowUtils;

import weltatra.android.locus.core.utils.DisplayUtils;
import app.context.ResourceUtils;

import app.views.ViewVisibilityKt;

/**
 * Collects the content, buttons and listeners of a dialog and creates the dialog from them.
 */
public final class DialogBuilder {
    /**
     * Kept in a dialog field and registered with setOnCancelListener in create, but only when
     * non-null.
     */
    public DialogInterface.OnCancelListener onCancelListener;
    /**
     * Header used only when title is null; a set title takes its place.
     */
    public androidx.compose.runtime.internal.ComposableLambda composeContent;
    /**
     * Non-null makes create build the header from TitleContent instead of composeContent.
     */
    public AnnotatedText title;
    public ResourceImage titleIcon;
    /**
     * Set together with titleAction by setTitleAction.
     */
    public ResourceImage titleActionIcon;
    public kotlin.jvm.functions.Function1 titleAction;
    /**
     * When true and a content view exists, create widens the content container to MATCH_PARENT and
     * expands the window width; setFullContent sets it and setMessage clears it.
     */
    public boolean expandContent;
    public View quickPanelView;
    /**
     * Read only when quickPanelView is set; true passes the panel to ViewUtils.styleQuickPanel
     * before the view is added.
     */
    public boolean quickPanelStyled;
    public CharSequence positiveText;
    public OnDialogButtonClick positiveClick;
    /**
     * Used as the text color with FLAT buttons and as the tint with PRIM_SEC, and only when
     * positiveClick is set.
     */
    public int positiveColor;
    public String neutralText;
    public OnDialogButtonClick neutralClick;
    public int neutralColor;
    public String negativeText;
    public OnDialogButtonClick negativeClick;
    public DialogSize style;
    public DialogInterface.OnDismissListener onDismissListener;
    /**
     * Used for inflation and for creating the ScrollView, and as the dialog's owner activity when
     * it is an Activity.
     */
    public final Context context;
    /**
     * Theme passed to AppDialog; create(FULLSCREEN) replaces it with the fullscreen dialog theme.
     */
    public int themeRes;
    /**
     * Selects which button panel layout create inflates and how setupButton applies colors;
     * create(boolean) overwrites it.
     */
    public ButtonsStyle buttonsStyle;
    public View contentView;
    /**
     * Layout params of the custom content, where -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the
     * defaults fill the width and wrap the height.
     */
    public int contentWidth;
    public int contentHeight;
    /**
     * Size used by create() and create(false); showDefault and show(builder) pass DEFAULT instead.
     */
    public DialogSize size;
    /**
     * Copied to the dialog's own field and applied both to back cancellation and to touches
     * outside the window.
     */
    public boolean cancelable;
    /** False hides the compose header (title or custom compose content) even when one is set. */
    public boolean showHeader = true;
    /** First chance at the back press of the created dialog (AppDialog.onBackPressed); null: default handling. */
    public app.ui4.BackPressHandler backPressHandler;
    /** True: the custom content (contentView) fills the height the dialog gives it instead of wrapping. */
    public boolean fullHeight;
    /** True: the custom content (contentView) is placed in a vertical ScrollView. */
    public boolean scrollable;
    /**
     * Applied to the custom content (contentView) once it is placed in the dialog, so the caller
     * can adjust the view for the dialog (its padding, background); null leaves it as it is.
     */
    public kotlin.jvm.functions.Function1<View, kotlin.Unit> contentViewStyle;

    /**
     * Defaults are the app dialog theme, FLAT buttons, no content, full-width and wrap-height
     * content, and DEFAULT size.
     */
    public DialogBuilder(Context context, DialogType type) {
        this.context = context;
        this.themeRes = R.style.Theme_Dradenia_App_Dialog;
        buttonsStyle = ButtonsStyle.FLAT;
        this.contentView = null;
        contentWidth = -1;
        contentHeight = -2;
        size = DialogSize.DEFAULT;
        // BASIC is cancelable with no button; INFO is cancelable with Close; QUESTION is not
        // cancelable, with No; WARNING is not cancelable, with Close. A null type makes the switch
        // throw NullPointerException.
        switch (type) {
            case BASIC:
                cancelable = true;
                return;
            case INFO:
                cancelable = true;
                setNegativeClose();
                return;
            case QUESTION:
                cancelable = false;
                // The No button's click is AppDialog.CLOSE.
                setNegativeButton(R.string.no, AppDialog.CLOSE);
                return;
            case WARNING:
                cancelable = false;
                setNegativeClose();
                return;
            default:
                return;
        }
    }

    /**
     * Builds a BASIC dialog, then overrides its cancelable preset with the given flag.
     */
    public DialogBuilder(Context context, boolean cancelable) {
        this(context, DialogType.BASIC);
        this.cancelable = cancelable;
    }

    /**
     * Always creates at DialogSize.DEFAULT, without reading the builder's size field, then shows
     * the dialog; show(DialogSize) catches any failure.
     */
    public static void showDefault(DialogBuilder builder) {
        builder.show(DialogSize.DEFAULT);
    }

    /** {@link #showDefault} under its other caller name. */
    public static void show(DialogBuilder builder) {
        showDefault(builder);
    }

    /**
     * Each step reads the builder's fields once, so every setter must run before this call; the
     * dialog is returned without being shown.
     */
    public final AppDialog create(DialogSize size) {
        DialogSize fullscreen = DialogSize.FULLSCREEN;
        // The theme switches before AppDialog is constructed, because a Dialog applies its theme
        // at construction.
        if (size == fullscreen) {
            this.themeRes = R.style.Theme_Dradenia_App_Dialog_Fullscreen;
        }
        int themeRes = this.themeRes;
        Context context = this.context;
        AppDialog dialog = new AppDialog(this, context, themeRes);
        boolean cancelable = this.cancelable;
        // The flag is kept on the dialog and also applied to back-press cancellation and to
        // touches outside the window.
        dialog.cancelable = cancelable;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // Only an Activity context becomes the owner activity; any other context leaves it unset.
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        View view;
        // Both layouts need a LinearLayout root holding the content, quick panel and button
        // container ids that are looked up below.
        if (size == fullscreen) {
            view = View.inflate(context, R.layout.layout_core_dialog_fullscreen, null);
        } else {
            view = View.inflate(context, R.layout.layout_core_dialog, null);
        }
        dialog.contentView = view;

        // compose header: generated title or custom compose content
        androidx.compose.runtime.internal.ComposableLambda header;
        // A set title wins over composeContent; TitleContent receives the builder, the size and
        // the dialog.
        if (title != null) {
            TitleContent titleContent = new TitleContent(this, size, dialog);
            header = app.persistent3.ComposableLambdaFactory.instance(titleContent, true, 295128319);
        } else {
            header = composeContent;
        }
        // Nothing is added when neither header exists or when showHeader is false.
        if (header != null && showHeader) {
            LinearLayout rootLayout = (LinearLayout) view;
            Context baseContext;
            // Hilt wraps fragment contexts in FragmentContextWrapper; one level is unwrapped so
            // that the owner casts below see the underlying context.
            if (rootLayout.getContext() instanceof dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) {
                Context layoutContext = rootLayout.getContext();
                baseContext = ((dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) layoutContext).getBaseContext();
            } else {
                baseContext = rootLayout.getContext();
            }
            // ComposeView finds its lifecycle and saved-state owners through these tags on an
            // ancestor view. The unwrapped context must implement both interfaces, or the casts
            // throw ClassCastException.
            rootLayout.setTag(R.id.view_tree_lifecycle_owner, (LifecycleOwner) baseContext);
            rootLayout.setTag(R.id.view_tree_saved_state_registry_owner, (SavedStateRegistryOwner) baseContext);
            ComposeView composeView = new ComposeView(Objects.requireNonNull(rootLayout.getContext()));
            // Mode 0 wraps the header in the app theme and a full-width layout node, and passes
            // the dialog to the header.
            DialogContentLambda contentLambda = new DialogContentLambda(header, dialog, 0);
            composeView.setContent((kotlin.jvm.functions.Function2) app.persistent3.ComposableLambdaFactory.instance(contentLambda, true, -278765288));
            // Index 0 puts the header above the layout's inflated children.
            rootLayout.addView(composeView, 0);
        }

        // custom content view
        LinearLayout contentLayout = view.findViewById(R.id.linear_layout_content);
        // Without a content view the container gets no children and is not set up.
        if (this.contentView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(contentWidth, contentHeight);
            View contentView = this.contentView;
            // The ScrollView receives the params built above, while the inner view fills its width
            // and wraps its height.
            if (scrollable) {
                // The content scrolls vertically inside the dialog; the scroll view takes its place.
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                contentView = scrollView;
            }
            // fullHeight overrides contentHeight; the container is stretched too, so the content's
            // MATCH_PARENT has a full-height parent to fill.
            if (fullHeight) {
                // The content and its container take the whole height the dialog gives them.
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                ViewGroup.LayoutParams containerParams = contentLayout.getLayoutParams();
                if (containerParams != null) {
                    containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    contentLayout.setLayoutParams(containerParams);
                }
            }
            ViewUtils.setupContainer(contentLayout, false);
            contentLayout.addView(contentView, params);
            // The style callback gets the inner content view, not the ScrollView wrapper, and it
            // runs after the view is attached.
            if (contentViewStyle != null) {
                contentViewStyle.invoke(this.contentView);
            }
        }

        // quick panel
        ViewGroup quickPanel = (LinearLayout) view.findViewById(R.id.linear_layout_quick_panel);
        // The panel is shown only when a view is set. A width of 0 with weight 1 lets the view
        // take the panel's free horizontal space.
        if (quickPanelView != null) {
            ViewVisibilityKt.showViewWithCallback(quickPanel, null);
            if (quickPanelStyled) {
                ViewUtils.styleQuickPanel(quickPanel, null);
            }
            quickPanel.addView(quickPanelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        } else {
            ViewVisibilityKt.hideViewWithCallback(quickPanel, null);
        }

        // buttons
        FrameLayout buttonsContainer = view.findViewById(R.id.panel_buttons_container);
        ButtonsStyle buttonsStyle = this.buttonsStyle;
        // create depends on a non-null style: with null no panel is inflated, the panel_buttons
        // lookup returns null, and setCloseAfter throws NullPointerException.
        if (buttonsStyle != null) {
            switch (buttonsStyle) {
                case FLAT:
                    View.inflate(context, R.layout.view_panel_buttons_flat, buttonsContainer);
                    break;
                case PRIM_SEC:
                    View.inflate(context, R.layout.view_panel_buttons_prim_sec, buttonsContainer);
                    break;
                default:
                    break;
            }
        }
        View buttonsView = buttonsContainer.findViewById(R.id.panel_buttons);
        // The inflated layout must contain a PanelButtons with the id panel_buttons, or the cast
        // fails.
        PanelButtons buttons = (PanelButtons) buttonsView;
        buttons.setCloseAfter(new DismissDialog(dialog));
        // Each button is set only when its click is non-null; the negative button always gets
        // color 0.
        setupButton(dialog, buttons, DialogInterface.BUTTON_POSITIVE, positiveText, positiveColor, positiveClick);
        setupButton(dialog, buttons, DialogInterface.BUTTON_NEUTRAL, neutralText, neutralColor, neutralClick);
        setupButton(dialog, buttons, DialogInterface.BUTTON_NEGATIVE, negativeText, 0, negativeClick);
        dialog.buttonsPanel = buttons;

        // listeners
        DialogInterface.OnDismissListener dismissListener = this.onDismissListener;
        // Each listener is kept in a dialog field as well as registered, and only when it is
        // non-null.
        if (dismissListener != null) {
            dialog.dismissListener = dismissListener;
            dialog.setOnDismissListener(dismissListener);
        }
        DialogInterface.OnCancelListener cancelListener = onCancelListener;
        if (cancelListener != null) {
            dialog.cancelListener = cancelListener;
            dialog.setOnCancelListener(cancelListener);
        }
        dialog.setContentView(view);

        // Expansion is skipped when there is no content view. For example, setFullContent leaves
        // contentHeight at -1, so the container becomes MATCH_PARENT in both directions and the
        // window width expands.
        if (this.contentView != null && expandContent) {
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (contentHeight == -1) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            contentLayout.setLayoutParams(layoutParams);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowUtils.expandWidth(window);
            }
        }

        // window size
        if (dialog.getWindow() != null && size != DialogSize.DEFAULT) {
            Window window = dialog.getWindow();
            // DEFAULT never reaches this switch and keeps the theme's window size. For example,
            // MAX_WH first expands the width and then caps the window at 720 dp converted to
            // pixels by DisplayUtils.dpToPx.
            switch (size) {
                case MIDDLE:
                    if (window != null) {
                        WindowUtils.setMiddleWidth(window);
                    }
                    break;
                case MAX_W:
                    if (window != null) {
                        WindowUtils.expandWidth(window);
                    }
                    break;
                case MAX_WH:
                    if (window != null) {
                        WindowUtils.expandWidth(window);
                    }
                    if (window != null) {
                        WindowUtils.setMaxSize(window, (int) DisplayUtils.dpToPx(720.0F));
                    }
                    break;
                case FULLSCREEN:
                    // The enclosing check already required getWindow() to be non-null; -1, -1 is
                    // MATCH_PARENT for both width and height.
                    window.setLayout(-1, -1);
                    break;
                default:
                    break;
            }
        }
        return dialog;
    }

    /**
     * true forces PRIM_SEC buttons and FULLSCREEN; false forces FLAT and uses the builder's size.
     * Both overwrite buttonsStyle before creating.
     */
    public final AppDialog create(boolean fullscreen) {
        if (fullscreen) {
            buttonsStyle = ButtonsStyle.PRIM_SEC;
            return create(DialogSize.FULLSCREEN);
        }
        buttonsStyle = ButtonsStyle.FLAT;
        return create(size);
    }

    /**
     * A null click leaves the button unset, so its text is ignored. The click is wrapped in a
     * ButtonClick together with the dialog. FLAT applies the color as text color and PRIM_SEC as
     * tint; a null style sets the button without a color.
     */
    public final void setupButton(AppDialog dialog, PanelButtons buttons, int button, CharSequence text, int color, OnDialogButtonClick click) {
        if (click != null) {
            buttons.setButton(button, text, new ButtonClick(click, dialog));
            ButtonsStyle buttonsStyle = this.buttonsStyle;
            if (buttonsStyle == null) {
                return;
            }
            switch (buttonsStyle) {
                case FLAT:
                    buttons.setButtonTextColor(button, color);
                    return;
                case PRIM_SEC:
                    buttons.setButtonColorTint(button, color);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Replaces any content view, sizes it MATCH_PARENT both ways, turns expandContent on and sets
     * MAX_WH, so create stretches both the container and the window.
     */
    public final void setFullContent(View view) {
        this.contentView = view;
        expandContent = true;
        contentWidth = -1;
        contentHeight = -1;
        size = DialogSize.MAX_WH;
    }

    /**
     * The resource text is always converted from HTML; the resulting Spanned then bypasses the
     * String HTML check in setMessage.
     */
    public final void setMessage(int messageRes) {
        String message = ResourceUtils.getStringRes(messageRes);
        setMessage(HtmlUtils.toSpannedText(message), null);
    }

    /** setMessage without a second message, the form the Kotlin callers use (`setMessage(text)`). */
    public final void setMessage(CharSequence message) {
        setMessage(message, null);
    }

    /**
     * Builds a content view with two TextViews and replaces contentView with it. expandContent is
     * cleared, while contentWidth, contentHeight and size keep their values.
     */
    public final void setMessage(CharSequence message, String secondMessage) {
        CharSequence secondText = secondMessage;
        Context context = this.context;
        View view = View.inflate(context, R.layout.view_dialog_content_text, null);
        TextView firstView = view.findViewById(R.id.text_view_first);
        TextView secondView = view.findViewById(R.id.text_view_second);
        // Only a String is checked for HTML; any other CharSequence is shown as given.
        if (message instanceof String) {
            String firstHtml = (String) message;
            if (HtmlUtils.isHtml(firstHtml)) {
                message = HtmlUtils.toSpannedText(firstHtml);
            }
        }
        // When StringUtils.hasText is false for the message, the first text view is hidden instead
        // of showing empty text.
        if (StringUtils.hasText(message)) {
            firstView.setText(message);
        } else {
            ViewVisibilityKt.hideViewWithCallback(firstView, null);
        }
        // The second message is converted only when it is HTML; otherwise the plain String stays
        // in secondText.
        String secondHtml = secondMessage;
        if (secondHtml != null) {
            if (!HtmlUtils.isHtml(secondHtml)) {
                secondHtml = null;
            }
            if (secondHtml != null) {
                secondText = HtmlUtils.toSpannedText(secondHtml);
            }
        }
        if (StringUtils.hasText(secondText)) {
            secondView.setText(secondText);
        } else {
            ViewVisibilityKt.hideViewWithCallback(secondView, null);
        }
        contentView = view;
        expandContent = false;
    }

    /**
     * The text is resolved now through ResourceUtils, when the setter is called, not later at
     * create.
     */
    public final DialogBuilder setNegativeButton(int textRes, OnDialogButtonClick click) {
        negativeText = ResourceUtils.getStringRes(textRes);
        this.negativeClick = click;
        return this;
    }

    /**
     * The Cancel button's click is AppDialog.CLOSE; the builder is returned for chaining.
     */
    public final DialogBuilder setNegativeCancel() {
        negativeText = ResourceUtils.getStringRes(R.string.cancel);
        negativeClick = AppDialog.CLOSE;
        return this;
    }

    /**
     * Unlike setNegativeCancel it returns nothing; setCloseButton wraps it for chaining.
     */
    public final void setNegativeClose() {
        negativeText = ResourceUtils.getStringRes(R.string.close);
        negativeClick = AppDialog.CLOSE;
    }

    /**
     * The button appears only because click is set; see setupButton.
     */
    public final DialogBuilder setPositiveButton(int textRes, OnDialogButtonClick click) {
        positiveText = ResourceUtils.getStringRes(textRes);
        positiveClick = click;
        return this;
    }

    /**
     * setPositiveButton with a click that needs neither the dialog nor the button, the form the
     * Kotlin dialogs pass (`setPositiveButton(R.string.save) { ...; true }`); the click's result
     * is the button's.
     */
    public final DialogBuilder setPositiveButton(int textRes, kotlin.jvm.functions.Function0<Boolean> click) {
        // The adapter ignores dialog and which and returns the function's Boolean unboxed; a null
        // result throws NullPointerException on unboxing.
        return setPositiveButton(textRes, (OnDialogButtonClick) (dialog, which) -> click.invoke());
    }

    /**
     * Wraps the resource id in an AnnotatedText with an empty argument array.
     */
    public final DialogBuilder setTitle(int titleRes, Integer iconRes) {
        setTitle(new AnnotatedText(titleRes, new AnnotatedText[0], 0L, 252), iconRes);
        return this;
    }

    public final DialogBuilder setTitle(AnnotatedText title, Integer iconRes) {
        this.title = title;
        // A null icon leaves any earlier titleIcon in place.
        if (iconRes != null) {
            titleIcon = new ResourceImage(iconRes.intValue(), 6, null);
        }
        return this;
    }

    /** Content view of the dialog, kept at the builder's content width and height. */
    public final DialogBuilder setCustomView(View view) {
        this.contentView = view;
        return this;
    }

    /** Whether the content takes the dialog's full height. */
    public final DialogBuilder setFullHeight(boolean fullHeight) {
        this.fullHeight = fullHeight;
        return this;
    }

    /** Negative "Cancel" button that closes the dialog (setNegativeCancel in chained form). */
    public final DialogBuilder setCancelButton() {
        return setNegativeCancel();
    }

    /** Negative "Close" button that closes the dialog (setNegativeClose in chained form). */
    public final DialogBuilder setCloseButton() {
        setNegativeClose();
        return this;
    }

    /** Kotlin callers' dialogSize property: the {@link #size} field. */
    public final DialogSize getDialogSize() {
        return size;
    }

    /** Kotlin callers' dialogSize property: the {@link #size} field. */
    public final void setDialogSize(DialogSize dialogSize) {
        this.size = dialogSize;
    }

    /** Creates the dialog in the builder's own size. */
    public final AppDialog create() {
        return create(size);
    }

    /**
     * Stores the icon and the action together.
     */
    public final void setTitleAction(int iconRes, kotlin.jvm.functions.Function1 titleAction) {
        titleActionIcon = new ResourceImage(iconRes, 6, null);
        this.titleAction = titleAction;
    }

    /**
     * create and show run inside one try, so an exception from either is caught and never reaches
     * the caller; the log message names the size.
     */
    public final void show(DialogSize size) {
        try {
            create(size).show();
            return;
        } catch (Exception e) {
            LogCategory category = LogCategory.f;
            // Logging happens only when the category check passes; when Logger.a is null,
            // LoggerDefault.a receives the call.
            if (category.b.a <= 6) {
                ILogger logger = Logger.a;
                (logger == null ? LoggerDefault.a : logger).d(Logger.a(category, null), "show(" + size + ")", e);
            }
            return;
        }
    }
}
