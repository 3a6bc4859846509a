/*
 * A RecyclerView holder for one speed-scale row. It looks up the clickable background, speed
 * label, scale view and delete button once, when the row view is created, so binding can reuse
 * them without searching the layout again.
 */
package com.dradenia.locus.settings.values;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradenia.locus.maps.gui.custom.ScaleView;

import weltatra.android.locus.R;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a single speed scale item
 */
public final class SpeedScaleViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Each field is filled by id in the constructor. If the row layout lacks one of these ids,
	 * findViewById leaves that field null.
	 */
	public final LinearLayout clickableLayout;
	public final TextView speedText;
	public final ScaleView scaleView;
	public final ImageButton deleteButton;

	public SpeedScaleViewHolder(@NonNull View itemView) {
		super(itemView);

		//noinspection ConstantConditions
		clickableLayout = itemView.findViewById(R.id.linear_layout_bg_clickable);
		//noinspection ConstantConditions
		speedText = itemView.findViewById(R.id.text_view_speed);
		//noinspection ConstantConditions
		scaleView = itemView.findViewById(R.id.scale_view);
		//noinspection ConstantConditions
		deleteButton = itemView.findViewById(R.id.image_button_delete);
	}
}
