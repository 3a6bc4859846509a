/*
 * Builds a vertical list header from a bold, upper-cased title and a thin separator line, both
 * tinted with one color. Text, text size, color and separator visibility come from constructor
 * arguments or XML attributes, read once in init. setText and setEnabled re-run updateAppearance,
 * which hides the title when the text is empty and greys both views when disabled. In the layout
 * editor only a placeholder label is added, so titleView and separatorView stay null there.
 */
package weltatra.android.locus.core.gui.extension;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import weltatra.android.locus.core.R;

public class ListHeader extends LinearLayout {

	private TextView titleView;
	private ImageView separatorView;
	
	/**
	 * updateAppearance calls toUpperCase and length on this, so it must not be null when the views
	 * are updated.
	 */
	private String text;
	private int color;
	
	public ListHeader(Context context, String text) {
		super(context);
		
		this.text = text;
		
		init(context, null);
	}
	
	public ListHeader(Context context, int textId) {
		super(context);
		
		this.text = context.getString(textId);
		
		init(context, null);
	}
	
	public ListHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		text = "";
		
		init(context, attrs);
		
		// A style reference starting with the dark header style switches to white text and drops
		// the separator, overriding whatever init read.
		int ai = indexOfAttribute(attrs, "style");
		String s = ai >= 0 ? attrs.getAttributeValue(ai) : null;
		boolean dark = s != null && s.startsWith("@style/SimpleListHeader.Dark");
	
		// Skipped in edit mode because init leaves the title and separator views null there.
		if (dark && !isInEditMode()) {
			color = Color.WHITE;
			titleView.setTextColor(color);
			separatorView.setVisibility(View.GONE);
		}
	}
	
	private void init(Context context, AttributeSet attrs) {
		color = context.getResources().getColor(R.color.list_header);
		float textSize = context.getResources().getDimension(R.dimen.text_size_small);
	
		if (isInEditMode()) {
			TextView tv = new TextView(context);
			tv.setText("LIST HEADER");
			setBackgroundColor(color);
			addView(tv);
		} else {
			setOrientation(VERTICAL);
			
			boolean style = true;
			if (attrs != null) {
				TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListHeader);
				
				// The raw text attribute is resolved first: a resource id other than the no-text
				// placeholder becomes its string, otherwise the literal value is used. A non-null
				// text from the styleable loop below then overrides it.
				int index = indexOfAttribute(attrs, "text");
				if (index >= 0) {
					int id = attrs.getAttributeResourceValue(index, R.string._no_text);
					if (id != R.string._no_text)
						text = context.getString(id);
					else
						text = attrs.getAttributeValue(index);
				}
		
				int N = a.getIndexCount();
				for (int i = 0; i < N; ++i) {
					index = a.getIndex(i);
					switch (index) {
						case 1:
							// text, a string resource or a literal
							String title = a.getString(index);
							if (title != null)
								text = title;
							break;
						case 0:
							// text size
							textSize = a.getDimension(index, textSize);
							break;
						case 2:
							// text color
							color = a.getColor(index, color);
							break;
						case 3:
							// separator visibility
							style = a.getBoolean(index, true);
							break;
					}
				}
				a.recycle();
			}
			
			// inflate title
			titleView = (TextView) View.inflate(context, R.layout.layout_list_header_title, null);
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			addView(titleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			
			// inflate default separator
			separatorView = (ImageView) View.inflate(context, R.layout.layout_list_header_separator, null);
			// The separator is 1.5 dp high, truncated, with a floor of 1 px: density 2 gives 3 px,
			// while density 0.5 gives 0.75, cast to 0 and raised to 1.
			int size = (int) (context.getResources().getDisplayMetrics().density * 1.5f);
			addView(separatorView, LayoutParams.MATCH_PARENT, size > 0 ? size : 1);
		
			if (!style) 
				separatorView.setVisibility(GONE);
		
			updateAppearance(isEnabled());
		}
	}

	public void setText(String text) {
		this.text = text;
		updateAppearance(isEnabled());
	}
	
	public String getText() {
		return text;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		updateAppearance(enabled);
	}
	
	private void updateAppearance(boolean enabled) {
		titleView.setText(text.toUpperCase());
		titleView.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
		
		// When disabled, a fixed light grey replaces the configured color on both views;
		// re-enabling restores it because color is kept untouched.
		if (enabled) {
			titleView.setTextColor(color);
			separatorView.setBackgroundColor(color);
		} else {
			titleView.setTextColor(0xffcccccc);
			separatorView.setBackgroundColor(0xffcccccc);
		}			
	
		titleView.invalidate();
	}

	/**
	 * Linear search by attribute name that returns -1 when the name is absent; both constructors
	 * that pass XML depend on the -1 check.
	 */
	private static int indexOfAttribute(AttributeSet attrs, String name) {
		int count = attrs.getAttributeCount();
		for (int i = 0; i < count; i++)
			if (name.equals(attrs.getAttributeName(i)))
				return i;
		return -1;
	}
}
