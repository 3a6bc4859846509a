package o;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenia.android.library.androidCore.ui.views.PanelButtons;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Dialog of the app: a title row (icon, title, action icons), the content (a message or any view,
 * optionally scrollable) and a panel of up to three buttons. Built by {@link AlertDialogBuilder}.
 *
 * <p>Button and action listeners return true when the dialog should close after them.
 */
public class MaterialDialog extends AppCompatDialog {

    // LISTENERS

    /** Listener of a button or of a title action; true closes the dialog. */
    public interface ActionMenuListener {
        boolean onAction(MaterialDialog dialog, View view, int id);
    }

    /** Listener of an item picked from a list dialog; true closes the dialog. */
    public interface ListItemListener {
        boolean onListItemSelected(ListItem item);
    }

    /** Listener of an item picked from a list by position; true closes the dialog. */
    public interface ItemListener {
        boolean onItemClick(MaterialDialog dialog, View view, int position);
    }

    /** Asked when the user presses back; true when the back press was handled (dialog stays). */
    public interface BackPressedListener {
        boolean onBackPressed();
    }

    /** Closes the dialog. */
    public static final ActionMenuListener DISMISS = (dialog, view, id) -> true;

    /** Same as {@link #DISMISS}. */
    public static final ActionMenuListener DISMISS_LISTENER = DISMISS;

    /** Same as {@link #DISMISS}. */
    public static final ActionMenuListener closeListener = DISMISS;

    /** A button that does nothing but close the dialog. */
    public static final ActionMenuListener noAction = DISMISS;

    /** Cancels the dialog (the cancel listener is called). */
    public static final ActionMenuListener CANCEL_ACTION = (dialog, view, id) -> {
        if (dialog != null) {
            dialog.cancel();
        }
        return false;
    };

    /** Size of the dialog window. */
    public enum DialogSize {
        /** Content width up to a comfortable reading width. */
        MIDDLE,
        /** Full screen width, height by content. */
        MAX_W,
        /** Full screen width and height (with the window margins). */
        MAX_WH,
        /** Whole screen. */
        FULLSCREEN
    }

    // DIALOG

    private final PanelButtons buttons;
    private final FrameLayout contentContainer;
    private final LinearLayout titleRow;
    private final ImageView titleIcon;
    private final TextView titleText;
    private final LinearLayout titleActions;
    private DialogSize size = DialogSize.MIDDLE;
    private BackPressedListener backListener;

    protected MaterialDialog(Context ctx, int themeRes) {
        super(ctx, themeRes);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(ctx, 16);

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);

        titleRow = new LinearLayout(ctx);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.setPadding(pad, pad, dp(ctx, 8), dp(ctx, 8));
        titleIcon = new ImageView(ctx);
        int iconSize = dp(ctx, 24);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconLp.setMarginEnd(pad);
        titleRow.addView(titleIcon, iconLp);
        titleIcon.setVisibility(View.GONE);
        titleText = new TextView(ctx);
        TextViewCompat.setTextAppearance(titleText,
                com.google.android.material.R.style.TextAppearance_MaterialComponents_Headline6);
        titleRow.addView(titleText, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleActions = new LinearLayout(ctx);
        titleActions.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.addView(titleActions, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleRow.setVisibility(View.GONE);
        root.addView(titleRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentContainer = new FrameLayout(ctx);
        root.addView(contentContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        buttons = new PanelButtons(ctx);
        buttons.setPadding(dp(ctx, 8), dp(ctx, 8), dp(ctx, 8), dp(ctx, 8));
        buttons.hideAllButtons();
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);

        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                BackPressedListener l = backListener;
                if (l != null && l.onBackPressed()) {
                    return;
                }
                setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
                setEnabled(true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applySize();
    }

    @Override
    protected void onStart() {
        super.onStart();
        applySize();
    }

    private void applySize() {
        Window w = getWindow();
        if (w == null) {
            return;
        }
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        switch (size) {
            case FULLSCREEN:
                w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            case MAX_WH:
                w.setLayout((int) (dm.widthPixels * 0.95f), (int) (dm.heightPixels * 0.9f));
                break;
            case MAX_W:
                w.setLayout((int) (dm.widthPixels * 0.95f), ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            default:
                w.setLayout(Math.min((int) (dm.widthPixels * 0.9f), dp(getContext(), 480)),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
        }
    }

    /** Panel with the dialog's buttons. */
    public PanelButtons getButtonHolder() {
        return buttons;
    }

    /** Panel with the dialog's buttons. */
    public PanelButtons getButtons() {
        return buttons;
    }

    /** Sets the title (null or empty hides the title row unless an icon is set). */
    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
        updateTitleRow();
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    /** Icon before the title (0 removes it). */
    public void setTitleIcon(@DrawableRes int iconRes) {
        if (iconRes == 0) {
            titleIcon.setImageDrawable(null);
            titleIcon.setVisibility(View.GONE);
        } else {
            titleIcon.setImageResource(iconRes);
            titleIcon.setVisibility(View.VISIBLE);
        }
        updateTitleRow();
    }

    private void updateTitleRow() {
        boolean has = (titleText.getText() != null && titleText.getText().length() > 0)
                || titleIcon.getVisibility() == View.VISIBLE || titleActions.getChildCount() > 0;
        titleRow.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    /** Shows the view as the content; with {@code scroll} inside a scroll view. */
    public void setContent(View view, boolean scroll) {
        contentContainer.removeAllViews();
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (scroll && !(view instanceof ScrollView) && !(view instanceof RecyclerView)) {
            ScrollView sv = new ScrollView(getContext());
            sv.setFillViewport(true);
            sv.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentContainer.addView(sv, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            contentContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Sets a button; a null listener or empty text hides it. */
    public void setButton(int which, CharSequence text, final ActionMenuListener listener) {
        if (text == null || text.length() == 0 || listener == null) {
            buttons.setButton(which, "", null);
            return;
        }
        // from its callers: PanelButtons hands the click the button's id; the listener gets the
        // clicked button itself
        buttons.setButton(which, text, id -> {
            if (listener.onAction(MaterialDialog.this, buttons.getButton(which), which)) {
                dismiss();
            }
            return Unit.INSTANCE;
        });
    }

    /** Adds an icon (drawable resource) or text (string resource) action to the title row. */
    public void addTitleAction(int res, final ActionMenuListener listener, final int id) {
        Context ctx = getContext();
        View v;
        if (isDrawable(ctx, res)) {
            ImageButton b = new ImageButton(ctx);
            b.setImageResource(res);
            TypedValue tv = new TypedValue();
            if (ctx.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, tv, true)) {
                b.setBackgroundResource(tv.resourceId);
            } else {
                b.setBackground(null);
            }
            int p = dp(ctx, 8);
            b.setPadding(p, p, p, p);
            v = b;
        } else {
            TextView t = new TextView(ctx);
            t.setText(res);
            int p = dp(ctx, 8);
            t.setPadding(p, p, p, p);
            TextViewCompat.setTextAppearance(t,
                    com.google.android.material.R.style.TextAppearance_MaterialComponents_Button);
            v = t;
        }
        v.setOnClickListener(view -> {
            if (listener != null && listener.onAction(MaterialDialog.this, view, id)) {
                dismiss();
            }
        });
        titleActions.addView(v);
        updateTitleRow();
    }

    /** Size of the window. */
    public void setSize(DialogSize size) {
        this.size = size != null ? size : DialogSize.MIDDLE;
        if (isShowing()) {
            applySize();
        }
    }

    /** Asked on back press before the dialog closes. */
    public void setOnBackPressedListener(BackPressedListener listener) {
        this.backListener = listener;
    }

    // BUILDER

    /** Collects the parts of a dialog and creates it. */
    public static class AlertDialogBuilder {

        private final Context ctx;
        private boolean cancelable;
        private CharSequence title;
        private int titleIconRes;
        private CharSequence message;
        private View view;
        private boolean scroll = true;
        private final CharSequence[] buttonTexts = new CharSequence[3];
        private final ActionMenuListener[] buttonListeners = new ActionMenuListener[3];
        private final List<int[]> actionRes = new ArrayList<>();
        private final List<ActionMenuListener> actionListeners = new ArrayList<>();
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        private BackPressedListener backListener;
        private DialogSize size = DialogSize.MIDDLE;
        private int themeRes;

        public AlertDialogBuilder(Context ctx) {
            this(ctx, true);
        }

        public AlertDialogBuilder(Context ctx, boolean cancelable) {
            this.ctx = ctx;
            this.cancelable = cancelable;
        }

        /** The context the dialog is built with. */
        public Context getContext() {
            return ctx;
        }

        // title

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setTitle(@StringRes int titleRes) {
            return setTitle(ctx.getText(titleRes));
        }

        public AlertDialogBuilder setTitle(CharSequence title, @DrawableRes int iconRes) {
            this.title = title;
            this.titleIconRes = iconRes;
            return this;
        }

        public AlertDialogBuilder setTitle(@StringRes int titleRes, @DrawableRes int iconRes) {
            return setTitle(ctx.getText(titleRes), iconRes);
        }

        public AlertDialogBuilder setTitleAndIcon(CharSequence title, @DrawableRes int iconRes) {
            return setTitle(title, iconRes);
        }

        public AlertDialogBuilder setTitleAndIcon(@StringRes int titleRes, @DrawableRes int iconRes) {
            return setTitle(titleRes, iconRes);
        }

        public AlertDialogBuilder setTitleWithIcon(@StringRes int titleRes, @DrawableRes int iconRes) {
            return setTitle(titleRes, iconRes);
        }

        public AlertDialogBuilder titleAndIcon(@StringRes int titleRes, @DrawableRes int iconRes) {
            return setTitle(titleRes, iconRes);
        }

        public AlertDialogBuilder titleAndIcon(CharSequence title, @DrawableRes int iconRes) {
            return setTitle(title, iconRes);
        }

        public AlertDialogBuilder title(@StringRes int titleRes) {
            return setTitle(titleRes);
        }

        public AlertDialogBuilder title(CharSequence title) {
            return setTitle(title);
        }

        public AlertDialogBuilder setIcon(@DrawableRes int iconRes) {
            this.titleIconRes = iconRes;
            return this;
        }

        /**
         * Action in the title row: a drawable resource shows as an icon, a string resource as a
         * text.
         */
        public AlertDialogBuilder addAction(int res, ActionMenuListener listener) {
            actionRes.add(new int[]{res});
            actionListeners.add(listener);
            return this;
        }

        /** Same as {@link #addAction(int, ActionMenuListener)} with a listener that cancels. */
        public AlertDialogBuilder addCancelAction(int res, ActionMenuListener listener) {
            return addAction(res, listener != null ? listener : CANCEL_ACTION);
        }

        /** Icon action in the title row (e.g. a menu). */
        public AlertDialogBuilder addMenu(@DrawableRes int iconRes, ActionMenuListener listener) {
            return addAction(iconRes, listener);
        }

        /** Same as {@link #addMenu(int, ActionMenuListener)}. */
        public AlertDialogBuilder setMenu(@DrawableRes int iconRes, ActionMenuListener listener) {
            return addAction(iconRes, listener);
        }

        /** Same as {@link #addMenu(int, ActionMenuListener)}. */
        public AlertDialogBuilder setMenuItem(@DrawableRes int iconRes, ActionMenuListener listener) {
            return addAction(iconRes, listener);
        }

        // content

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setMessage(@StringRes int messageRes) {
            return setMessage(ctx.getText(messageRes));
        }

        /** Content view; with {@code scroll} it is put in a scroll view. */
        public AlertDialogBuilder setView(View view, boolean scroll) {
            this.view = view;
            this.scroll = scroll;
            return this;
        }

        public AlertDialogBuilder setView(View view) {
            return setView(view, true);
        }

        public AlertDialogBuilder setCustomView(View view, boolean scroll) {
            return setView(view, scroll);
        }

        public AlertDialogBuilder setCustomView(View view) {
            return setView(view, true);
        }

        public AlertDialogBuilder customView(View view) {
            return setView(view, true);
        }

        /** Content view; with {@code wrapInScrollView} it is put in a scroll view. */
        public AlertDialogBuilder customView(View view, boolean wrapInScrollView) {
            return setView(view, wrapInScrollView);
        }

        public AlertDialogBuilder setContent(View view) {
            return setView(view, true);
        }

        public AlertDialogBuilder setContentView(View view, boolean scroll) {
            return setView(view, scroll);
        }

        public AlertDialogBuilder setContentView(View view) {
            return setView(view, true);
        }

        // buttons

        private AlertDialogBuilder button(int which, CharSequence text, ActionMenuListener l) {
            int i = index(which);
            buttonTexts[i] = text;
            buttonListeners[i] = l;
            return this;
        }

        private static int index(int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) return 0;
            if (which == DialogInterface.BUTTON_NEGATIVE) return 1;
            return 2;
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, ActionMenuListener l) {
            return button(DialogInterface.BUTTON_POSITIVE, text, l);
        }

        public AlertDialogBuilder setPositiveButton(@StringRes int textRes, ActionMenuListener l) {
            return setPositiveButton(ctx.getText(textRes), l);
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, ActionMenuListener l) {
            return button(DialogInterface.BUTTON_NEGATIVE, text, l);
        }

        public AlertDialogBuilder setNegativeButton(@StringRes int textRes, ActionMenuListener l) {
            return setNegativeButton(ctx.getText(textRes), l);
        }

        public AlertDialogBuilder setNeutralButton(CharSequence text, ActionMenuListener l) {
            return button(DialogInterface.BUTTON_NEUTRAL, text, l);
        }

        public AlertDialogBuilder setNeutralButton(@StringRes int textRes, ActionMenuListener l) {
            return setNeutralButton(ctx.getText(textRes), l);
        }

        public AlertDialogBuilder setPositive(@StringRes int textRes, ActionMenuListener l) {
            return setPositiveButton(textRes, l);
        }

        public AlertDialogBuilder setNegative(@StringRes int textRes, ActionMenuListener l) {
            return setNegativeButton(textRes, l);
        }

        /** Sets the button {@code which} (a {@link DialogInterface} BUTTON_ constant). */
        public AlertDialogBuilder setButton(int which, CharSequence text, ActionMenuListener l) {
            return button(which, text, l);
        }

        public AlertDialogBuilder setButton(int which, @StringRes int textRes, ActionMenuListener l) {
            return button(which, ctx.getText(textRes), l);
        }

        /** Sets the first free button: positive, then negative, then neutral. */
        public AlertDialogBuilder addButton(@StringRes int textRes, ActionMenuListener l) {
            int which = buttonTexts[0] == null ? DialogInterface.BUTTON_POSITIVE
                    : buttonTexts[1] == null ? DialogInterface.BUTTON_NEGATIVE
                    : DialogInterface.BUTTON_NEUTRAL;
            return button(which, ctx.getText(textRes), l);
        }

        // behaviour

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener l) {
            this.cancelListener = l;
            return this;
        }

        public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener l) {
            this.dismissListener = l;
            return this;
        }

        public AlertDialogBuilder setOnBackPressedListener(BackPressedListener l) {
            this.backListener = l;
            return this;
        }

        public AlertDialogBuilder setSize(DialogSize size) {
            this.size = size;
            return this;
        }

        /**
         * Creates the dialog, with a whole-screen window when {@code fullscreen} (else
         * {@link DialogSize#MIDDLE}).
         */
        public MaterialDialog setFullscreen(boolean fullscreen) {
            this.size = fullscreen ? DialogSize.FULLSCREEN : DialogSize.MIDDLE;
            return create();
        }

        /** Same as {@link #setFullscreen(boolean)}. */
        public MaterialDialog setFullScreen(boolean fullscreen) {
            return setFullscreen(fullscreen);
        }

        /** Theme of the dialog window. */
        public AlertDialogBuilder setStyle(int themeRes) {
            this.themeRes = themeRes;
            return this;
        }

        // result

        /** Creates the dialog. */
        public MaterialDialog create() {
            MaterialDialog d = new MaterialDialog(ctx, themeRes);
            d.setCancelable(cancelable);
            d.setCanceledOnTouchOutside(cancelable);
            if (title != null) {
                d.setTitle(title);
            }
            d.setTitleIcon(titleIconRes);
            for (int i = 0; i < actionRes.size(); i++) {
                d.addTitleAction(actionRes.get(i)[0], actionListeners.get(i), i);
            }
            if (view != null) {
                d.setContent(view, scroll);
            } else if (message != null) {
                TextView tv = new TextView(ctx);
                int pad = dp(ctx, 16);
                tv.setPadding(pad, dp(ctx, 8), pad, dp(ctx, 8));
                TextViewCompat.setTextAppearance(tv,
                        com.google.android.material.R.style.TextAppearance_MaterialComponents_Body1);
                tv.setText(message);
                d.setContent(tv, true);
            }
            d.setButton(DialogInterface.BUTTON_POSITIVE, buttonTexts[0], buttonListeners[0]);
            d.setButton(DialogInterface.BUTTON_NEGATIVE, buttonTexts[1], buttonListeners[1]);
            d.setButton(DialogInterface.BUTTON_NEUTRAL, buttonTexts[2], buttonListeners[2]);
            if (cancelListener != null) {
                d.setOnCancelListener(cancelListener);
            }
            if (dismissListener != null) {
                d.setOnDismissListener(dismissListener);
            }
            d.setOnBackPressedListener(backListener);
            d.setSize(size);
            return d;
        }

        /** Creates the dialog; whole-screen when {@code fullscreen}. */
        public MaterialDialog create(boolean fullscreen) {
            if (fullscreen) {
                this.size = DialogSize.FULLSCREEN;
            }
            return create();
        }

        /** Creates and shows the dialog with the window size. */
        public MaterialDialog show(DialogSize size) {
            this.size = size;
            return show();
        }

        /** Same as {@link #create()}. */
        public MaterialDialog build() {
            return create();
        }

        /** Creates the dialog with the window size. */
        public MaterialDialog build(DialogSize size) {
            this.size = size;
            return create();
        }

        /** Same as {@link #create(boolean)}: whole-screen when {@code fullscreen}. */
        public MaterialDialog build(boolean fullscreen) {
            return create(fullscreen);
        }

        /** Same as {@link #build(DialogSize)}: creates the dialog with the window size. */
        public MaterialDialog create(DialogSize size) {
            return build(size);
        }

        /** Creates and shows the dialog. */
        public MaterialDialog show() {
            MaterialDialog d = create();
            d.show();
            return d;
        }

        Context context() {
            return ctx;
        }
    }

    /** Same as {@link AlertDialogBuilder}. */
    public static class Builder extends AlertDialogBuilder {

        public Builder(Context ctx) {
            super(ctx);
        }

        public Builder(Context ctx, boolean cancelable) {
            super(ctx, cancelable);
        }
    }

    // LISTS

    /**
     * Shows a dialog with the items as a list (headers as section titles). A click on an item goes
     * to the listener; when it returns true the dialog closes.
     */
    public static MaterialDialog showList(AlertDialogBuilder builder, List<ListItem> items,
            final ListItemListener listener) {
        final MaterialDialog[] holder = new MaterialDialog[1];
        RecyclerBuilder rb = new RecyclerBuilder(builder.context());
        rb.setItems(items);
        rb.setOnItemClickListener((adapter, item, position) -> {
            if (listener != null && listener.onListItemSelected(item) && holder[0] != null) {
                holder[0].dismiss();
            }
        });
        RecyclerView rv = rb.build();
        builder.setView(rv, false);
        holder[0] = builder.create();
        holder[0].show();
        return holder[0];
    }

    /** Same as {@link #showList(AlertDialogBuilder, List, ListItemListener)}. */
    public static MaterialDialog show(AlertDialogBuilder builder, List<ListItem> items,
            ListItemListener listener) {
        return showList(builder, items, listener);
    }

    /**
     * Content of a warning-like dialog: the icon and the title on a row, the text below.
     */
    public static View createContentView(Context ctx, Drawable icon, CharSequence title,
            CharSequence text) {
        int pad = dp(ctx, 16);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        if (icon != null) {
            ImageView iv = new ImageView(ctx);
            iv.setImageDrawable(icon);
            int s = dp(ctx, 32);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(s, s);
            lp.setMarginEnd(pad);
            row.addView(iv, lp);
        }
        TextView tvTitle = new TextView(ctx);
        TextViewCompat.setTextAppearance(tvTitle,
                com.google.android.material.R.style.TextAppearance_MaterialComponents_Subtitle1);
        tvTitle.setText(title);
        row.addView(tvTitle);
        root.addView(row);
        if (text != null && text.length() > 0) {
            TextView tv = new TextView(ctx);
            TextViewCompat.setTextAppearance(tv,
                    com.google.android.material.R.style.TextAppearance_MaterialComponents_Body2);
            tv.setText(text);
            tv.setPadding(0, dp(ctx, 8), 0, 0);
            root.addView(tv);
        }
        return root;
    }

    /** Same as {@link #createContentView(Context, Drawable, CharSequence, CharSequence)}. */
    public static View create(Context ctx, Drawable icon, CharSequence title, CharSequence text) {
        return createContentView(ctx, icon, title, text);
    }

    // UTILS

    static int dp(Context ctx, int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                ctx.getResources().getDisplayMetrics()));
    }

    private static boolean isDrawable(Context ctx, int res) {
        try {
            return "drawable".equals(ctx.getResources().getResourceTypeName(res))
                    || "mipmap".equals(ctx.getResources().getResourceTypeName(res));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }
}
