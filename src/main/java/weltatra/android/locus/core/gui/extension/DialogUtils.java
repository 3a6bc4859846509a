package weltatra.android.locus.core.gui.extension;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.List;
import java.util.Locale;

import com.dradenia.locus.gui.custom.lists.ExtendedListAdapter;

import weltatra.android.locus.R;

/**
 * Helpers for the simple dialogs of the app: lists of {@link ListItem}s, info views, dividers,
 * messages and questions and reading of validated input.
 */
public final class DialogUtils {

    /**
     * Color of texts marking a valid / available state.
     */
    private static final String COLOR_OK = "#2E7D32";

    /**
     * Color of texts marking an invalid / missing state.
     */
    private static final String COLOR_PROBLEM = "#C62828";

    private DialogUtils() {
    }

    // LISTS

    /**
     * Create list view that shows certain items.
     *
     * @param ctx current context
     * @param multiChoice {@code true} to allow checking of more items
     * @param items items to show
     * @return list view with adapter set
     */
    public static ListView createListView(Context ctx, boolean multiChoice,
            List<? extends ListItem> items) {
        ListView listView = new ListView(ctx);
        listView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fillListView(ctx, listView, multiChoice, items);
        return listView;
    }

    /**
     * Create empty list view; the adapter is set by the caller.
     *
     * @param ctx current context
     * @return list view
     */
    public static ListView createListView(Context ctx) {
        ListView listView = new ListView(ctx);
        listView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return listView;
    }

    /**
     * Same as {@link #createListView(Context, boolean, List)}; the list view carries the adapter
     * over the items.
     */
    public static ListView createListAdapter(Context ctx, boolean multiChoice,
            List<? extends ListItem> items) {
        return createListView(ctx, multiChoice, items);
    }

    /**
     * Set items into an existing list view.
     *
     * @param ctx current context
     * @param listView list view to fill
     * @param multiChoice {@code true} to allow checking of more items
     * @param items items to show
     */
    public static void fillListView(Context ctx, ListView listView, boolean multiChoice,
            List<? extends ListItem> items) {
        listView.setChoiceMode(multiChoice
                ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_NONE);
        listView.setAdapter(new ExtendedListAdapter(ctx, items, listView));
    }

    // VIEWS

    /**
     * Create view shown instead of an empty list.
     *
     * @param ctx current context
     * @param text text to show
     * @return created view
     */
    public static View createEmptyView(Context ctx, CharSequence text) {
        return createInfoView(ctx, text);
    }

    /**
     * Create simple view with centered info text.
     *
     * @param ctx current context
     * @param text text to show
     * @return created view
     */
    public static View createInfoView(Context ctx, CharSequence text) {
        TextView tv = new TextView(ctx);
        tv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = dp(ctx, 24);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(text);
        return tv;
    }

    /**
     * Create view with icon, title and text, used for warnings and infos in dialogs.
     *
     * @param ctx current context
     * @param iconRes icon resource ({@code 0} for no icon)
     * @param title title text
     * @param text main text
     * @return created view
     */
    public static View createInfoView(Context ctx, int iconRes, CharSequence title,
            CharSequence text) {
        LinearLayout root = createLinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(ctx, 16);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(ctx);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        if (iconRes != 0) {
            ImageView iv = new ImageView(ctx);
            iv.setImageResource(iconRes);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(ctx, 32), dp(ctx, 32));
            lp.rightMargin = dp(ctx, 12);
            header.addView(iv, lp);
        }
        TextView tvTitle = new TextView(ctx);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setText(title);
        header.addView(tvTitle);
        root.addView(header);

        TextView tvText = createTextView(ctx, text);
        tvText.setPadding(0, dp(ctx, 12), 0, 0);
        root.addView(tvText);
        return root;
    }

    /**
     * Create text view for content of dialogs.
     *
     * @param ctx current context
     * @param text text to show
     * @return created view
     */
    public static TextView createTextView(Context ctx, CharSequence text) {
        TextView tv = new TextView(ctx);
        tv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(text);
        return tv;
    }

    /**
     * Create linear layout that fills the parent width.
     *
     * @param ctx current context
     * @return created layout
     */
    public static LinearLayout createLinearLayout(Context ctx) {
        LinearLayout ll = new LinearLayout(ctx);
        ll.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return ll;
    }

    /**
     * Enable or disable the view and all views inside it.
     *
     * @param view view to change
     * @param enabled new state
     */
    public static void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, n = group.getChildCount(); i < n; i++) {
                setViewEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Add thin horizontal divider at the end of the layout.
     *
     * @param ctx current context
     * @param layout layout to add divider into
     */
    public static void addDivider(Context ctx, LinearLayout layout) {
        addDivider(ctx, layout, Color.argb(0x40, 0x80, 0x80, 0x80));
    }

    /**
     * Add thin horizontal divider of certain color at the end of the layout.
     *
     * @param ctx current context
     * @param layout layout to add divider into
     * @param color color of the divider
     */
    public static void addDivider(Context ctx, LinearLayout layout, int color) {
        View divider = new View(ctx);
        divider.setBackgroundColor(color);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(ctx, 1)));
        int margin = dp(ctx, 4);
        lp.setMargins(0, margin, 0, margin);
        layout.addView(divider, lp);
    }

    // TEXTS

    /**
     * Format text (HTML) that describes a state: colored as valid if {@code ok}, otherwise as
     * a problem.
     *
     * @param text text to format
     * @param ok {@code true} if the state is valid
     * @return HTML text
     */
    public static String formatStatus(String text, boolean ok) {
        return "<font color=\"" + (ok ? COLOR_OK : COLOR_PROBLEM) + "\">"
                + TextUtils.htmlEncode(text != null ? text : "") + "</font>";
    }

    /**
     * Format text (HTML) as bold.
     *
     * @param text text to format
     * @param bold {@code false} to keep the text as it is
     * @return HTML text
     */
    public static String formatBold(String text, boolean bold) {
        if (text == null) {
            return "";
        }
        return bold ? "<b>" + text + "</b>" : text;
    }

    // MESSAGES

    /**
     * Show short toast message.
     *
     * @param ctx current context
     * @param messageRes message text resource
     */
    public static void showToast(Context ctx, int messageRes) {
        if (ctx == null) {
            return;
        }
        Toast.makeText(ctx, messageRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * Show simple message dialog with OK button.
     *
     * @param ctx activity context
     * @param messageRes message text resource
     */
    public static void showMessage(Context ctx, int messageRes) {
        if (ctx == null) {
            return;
        }
        showMessage(ctx, ctx.getText(messageRes));
    }

    /**
     * Show simple message dialog with OK button.
     *
     * @param ctx activity context
     * @param message message text
     */
    public static void showMessage(Context ctx, CharSequence message) {
        if (ctx == null) {
            return;
        }
        new AlertDialog.Builder(ctx)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Show question with "yes" and "no" buttons.
     *
     * @param ctx activity context
     * @param questionRes question text resource
     * @param yesListener listener for "yes"
     */
    public static void showQuestion(Context ctx, int questionRes,
            DialogInterface.OnClickListener yesListener) {
        showQuestion(ctx, ctx.getText(questionRes), yesListener, null);
    }

    /**
     * Show question with "yes" and "no" buttons.
     *
     * @param ctx activity context
     * @param questionRes question text resource
     * @param yesListener listener for "yes"
     * @param noListener listener for "no" (may be {@code null})
     */
    public static void showQuestion(Context ctx, int questionRes,
            DialogInterface.OnClickListener yesListener,
            DialogInterface.OnClickListener noListener) {
        showQuestion(ctx, ctx.getText(questionRes), yesListener, noListener);
    }

    /**
     * Show question with "yes" and "no" buttons.
     *
     * @param ctx activity context
     * @param question question text
     * @param yesListener listener for "yes"
     */
    public static void showQuestion(Context ctx, CharSequence question,
            DialogInterface.OnClickListener yesListener) {
        showQuestion(ctx, question, yesListener, null);
    }

    /**
     * Show question with "yes" and "no" buttons.
     *
     * @param ctx activity context
     * @param question question text
     * @param yesListener listener for "yes"
     * @param noListener listener for "no" (may be {@code null})
     */
    public static void showQuestion(Context ctx, CharSequence question,
            DialogInterface.OnClickListener yesListener,
            DialogInterface.OnClickListener noListener) {
        if (ctx == null) {
            return;
        }
        new AlertDialog.Builder(ctx)
                .setMessage(question)
                .setPositiveButton(android.R.string.yes, yesListener)
                .setNegativeButton(android.R.string.no, noListener)
                .show();
    }

    // INPUT

    /**
     * Get text entered into the field. An empty field is marked with an error.
     *
     * @param ctx current context
     * @param et edit field
     * @return trimmed text or {@code null} if the field is empty
     */
    public static String getValidText(Context ctx, EditText et) {
        String text = et.getText().toString().trim();
        if (text.length() == 0) {
            et.setError(ctx.getString(R.string.invalid_value));
            et.requestFocus();
            return null;
        }
        et.setError(null);
        return text;
    }

    /**
     * Get number entered into the field. A field without valid number is marked with an error.
     *
     * @param ctx current context
     * @param et edit field
     * @return entered number or {@link Double#NaN} if the text is not a number
     */
    public static double getDoubleValue(Context ctx, EditText et) {
        String text = et.getText().toString().trim().replace(',', '.');
        try {
            double value = Double.parseDouble(text);
            et.setError(null);
            return value;
        } catch (NumberFormatException e) {
            et.setError(ctx.getString(R.string.invalid_value));
            et.requestFocus();
            return Double.NaN;
        }
    }

    /**
     * Focus the field and show soft keyboard for it.
     *
     * @param et edit field
     */
    public static void showKeyboard(EditText et) {
        et.requestFocus();
        et.post(() -> {
            InputMethodManager imm = (InputMethodManager) et.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Read duration entered as "hours:minutes" (or only minutes) from the field.
     *
     * @param et edit field
     * @return array {hours, minutes}; {0, 0} if the text is not valid
     */
    public static int[] getHoursMinutes(EditText et) {
        String text = et.getText().toString().trim();
        int hours = 0;
        int minutes = 0;
        try {
            int sep = text.indexOf(':');
            if (sep >= 0) {
                String h = text.substring(0, sep).trim();
                String m = text.substring(sep + 1).trim();
                hours = h.length() > 0 ? Integer.parseInt(h) : 0;
                minutes = m.length() > 0 ? Integer.parseInt(m) : 0;
            } else if (text.length() > 0) {
                minutes = Integer.parseInt(text);
            }
        } catch (NumberFormatException e) {
            hours = 0;
            minutes = 0;
        }
        // normalize minutes over one hour
        hours += minutes / 60;
        minutes = minutes % 60;
        return new int[]{Math.max(0, hours), Math.max(0, minutes)};
    }

    /**
     * Write duration as "hours:minutes" into the field.
     *
     * @param ctx current context
     * @param hours number of hours
     * @param minutes number of minutes
     * @param et edit field
     */
    public static void setHoursMinutes(Context ctx, int hours, int minutes, EditText et) {
        et.setText(String.format(Locale.US, "%d:%02d", hours, minutes));
    }

    // TOOLS

    private static int dp(Context ctx, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ctx.getResources().getDisplayMetrics()));
    }
}
