package o;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sub-header of a section: a short bold title in the accent color, optionally underlined by a
 * thin separator line. Starts with no text and no line.
 */
public class ShTitleView extends LinearLayout {

	private final TextView titleView;
	private final View lineView;

	public ShTitleView(Context context) {
		this(context, null);
	}

	public ShTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;

		titleView = new TextView(context);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		titleView.setTextColor(themeColor(context, androidx.appcompat.R.attr.colorAccent, 0xFF1E88E5));
		int padH = (int) (16 * density);
		int padV = (int) (8 * density);
		titleView.setPadding(padH, padV, padH, padV);
		addView(titleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		lineView = new View(context);
		lineView.setBackgroundColor(themeColor(context, android.R.attr.listDivider, 0x1F000000));
		int lineHeight = Math.max(1, (int) density);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
		lp.setMargins(padH, 0, padH, 0);
		addView(lineView, lp);

		reset();
	}

	private static int themeColor(Context context, int attr, int fallback) {
		TypedValue tv = new TypedValue();
		if (context.getTheme().resolveAttribute(attr, tv, true)) {
			if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
				return tv.data;
			}
			if (tv.resourceId != 0) {
				try {
					return context.getColor(tv.resourceId);
				} catch (RuntimeException e) {
					// not a color resource (a drawable), use the fallback
				}
			}
		}
		return fallback;
	}

	public void setText(CharSequence text) {
		titleView.setText(text);
	}

	public CharSequence getText() {
		return titleView.getText();
	}

	/**
	 * Shows or hides the separator line under the title.
	 */
	public void setDrawLine(boolean drawLine) {
		lineView.setVisibility(drawLine ? VISIBLE : GONE);
	}

	/**
	 * Back to the initial state: no text, no line.
	 */
	public void reset() {
		titleView.setText("");
		lineView.setVisibility(GONE);
	}
}
