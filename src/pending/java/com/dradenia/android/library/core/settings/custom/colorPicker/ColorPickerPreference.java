/*
 * Color preference that keeps an int color, persists it, opens a picker dialog on click and shows
 * a small swatch in the row's widget frame. updateColor is the single path that stores, persists
 * and notifies; the initial-value hooks feed into it, and onBindViewHolder renders whatever
 * colorValue holds.
 */
package com.dradenia.android.library.core.settings.custom.colorPicker;


import ui.ColorPickerDialog;

import androidx.preference.Preference.OnPreferenceClickListener;
import androidx.preference.PreferenceViewHolder;

import listeners.SelectionListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.preference.Preference;

import com.dradenia.android.library.core.settings.custom.PreferenceEx;

import ui.overlay.AlphaPatternDrawable;

public class ColorPickerPreference extends PreferenceEx implements OnPreferenceClickListener {

	public int colorValue;
	/**
	 * Stays false until the first updateColor, so the first value is persisted even when it equals
	 * the field's default of 0.
	 */
	public boolean hasValue;
	public float scale;
	
	public ColorPickerPreference(Context context, boolean checkedOnStart) {
		super(context, checkedOnStart);
	}

	public final void updateColor(int newColor) {
		final boolean changed = colorValue != newColor;
		// Persisting happens when the color changes or when none was set yet; dependency and
		// change notifications are sent only on an actual change.
		if (changed || !hasValue) {
			colorValue = newColor;
			hasValue = true;
			persistInt(newColor);
			if (changed) {
				notifyDependencyChange(shouldDisableDependents());
				notifyChanged();
			}
		}
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// The dialog starts from the current color; returning false leaves the click unconsumed.
		ColorPickerDialog d = new ColorPickerDialog(getContext(), colorValue);
        d.listener = new SelectionListener(this, 14);
        d.show();
		return false;
	}

	@Override
	public final void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);

		ImageView imageView = new ImageView(getContext());
        LinearLayout parent = (LinearLayout) holder.itemView.findViewById(android.R.id.widget_frame);
        if (parent == null) {
			return;
		}
		parent.setVisibility(View.VISIBLE);
		int leftPadding = parent.getPaddingLeft();
		int topPadding = parent.getPaddingTop();
		int rightPadding = (int) (10 * scale);
		int bottomPadding = parent.getPaddingBottom();
		parent.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
		// Existing children are removed so that rebinding does not stack several swatches.
		int count = parent.getChildCount();
		if (count > 0) {
			parent.removeViews(0, count);
		}
        parent.addView(imageView);
		parent.setMinimumWidth(0);
		imageView.setBackground(new AlphaPatternDrawable((int) (5 * scale)));
        int sizeImage = (int) (31 * scale);
		Bitmap bitmap;
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
        bitmap = Bitmap.createBitmap(sizeImage, sizeImage, config);	
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
        int c = colorValue;
        // Only the upper triangle is visited, and each pixel is mirrored across the diagonal,
        // which covers the whole bitmap because it is square; pixels within 2 of any edge are
        // gray, giving a 2-pixel frame.
        for (int i = 0; i < w; ++i) {
			for (int j = i; j < h; ++j) {
				int c2 = (i <= 1 || j <= 1 || i >= w - 2 || j >= h - 2 ? Color.GRAY : c);
				bitmap.setPixel(i, j, c2);
				if (i != j) {
					bitmap.setPixel(j, i, c2);
				}
			}
		}
		imageView.setImageBitmap(bitmap);
	}

    @Override
    public final Object onGetDefaultValue(TypedArray a, int index) {
        // An XML default falls back to opaque black when it is absent.
        return a.getInt(index, Color.BLACK);
    }

    @Override
    public final void onSetInitialValue(boolean restoreValue, Object defaultValueObj) {
        if (restoreValue) {
            // The persisted value is used, falling back to the current colorValue when none is
            // stored.
            updateColor(getPersistedInt(colorValue));
        } else {
            int defaultValue = (Integer) defaultValueObj;
            updateColor(defaultValue);
        }
    }
	
}
