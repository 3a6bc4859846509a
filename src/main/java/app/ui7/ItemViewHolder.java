/*
 * Looks up the child views of one row once by id from the given view and keeps them in final
 * fields, and makes the left image button non-clickable.
 */
package app.ui7;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dradenia.android.library.androidCore.ui.views.ImageButtonCheckable;

import weltatra.android.locus.R;

public final class ItemViewHolder {
	public final ImageButton leftButton;

	public final TextView topText;
	public final TextView bottomText;

	public final View separator;

	public final ImageButtonCheckable visibilityButton;

	public final View itemView;

	public ItemViewHolder(View view) {
		itemView = view;
		// A layout without image_button_left gives null here, and setClickable then throws
		// NullPointerException.
		ImageButton imageButton = (ImageButton) view.findViewById(R.id.image_button_left);
		imageButton.setClickable(false);
		leftButton = imageButton;
		topText = (TextView) view.findViewById(R.id.text_view_top);
		TextView topRightTv = (TextView) view.findViewById(R.id.text_view_top_right);
		bottomText = (TextView) view.findViewById(R.id.text_view_bottom);
		separator = view.findViewById(R.id.view_separator_01);
		visibilityButton = (ImageButtonCheckable) view.findViewById(R.id.checkable_image_button_visibility);
	}
}
