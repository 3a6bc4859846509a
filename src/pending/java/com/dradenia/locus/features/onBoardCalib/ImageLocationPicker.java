package com.dradenia.locus.features.onBoardCalib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.utils.DrawableUtils;

/**
 * Screen for picking position on custom image map.  
 */
public class ImageLocationPicker extends CustomActivity {
	
	/**
	 * These inputs reach the screen through static fields rather than the Intent. start() fills
	 * them in and onDestroy() clears them once the screen finishes, so only one picker can hold
	 * them at a time.
	 */
	protected static Bitmap backgroundImage;
	protected static PointF initialPoint;
	/**
	 * Keys are marker bitmaps and values are their PointF positions in map bitmap coordinates, as
	 * the overlay reads them.
	 */
	protected static HashMap markers;
	protected static PointCallback pointCallback;
	
	ImageLocationPickerOverlay overlay;
	
	
	public static void start(OnBoardMapCalibrator activity, 
			Bitmap backgroundImage, 
			PointF initialPoint,
			HashMap markers, 
			PointCallback callback) {
		// Assign these before startActivity, because onCreate and the overlay's first draw read
		// them.
		ImageLocationPicker.backgroundImage = backgroundImage;
		ImageLocationPicker.markers = markers;
		ImageLocationPicker.pointCallback = callback;
		ImageLocationPicker.initialPoint = initialPoint;
		
		Intent i = new Intent(activity, ImageLocationPicker.class);
		activity.startActivity(i);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.custom_dialog);
		
		View view = View.inflate(this, R.layout.image_viewer_screen, null);
		
		// The background image is optional. Without it, the thumbnail view keeps whatever the
		// layout gives it.
		if (backgroundImage != null) {
			((ImageView)view.findViewById(R.id.image_view_image_thumbnail)).setImageBitmap(
					backgroundImage);
		}
		this.overlay = (ImageLocationPickerOverlay)view.findViewById(R.id.image_viewer_overlay);
		this.overlay.setData(this);
		
		CustomDialog.newCancelDialog(this, this.getString(R.string.pick_on_map), 
				DrawableUtils.getDrawable(R.drawable.ic_set_center_alt));
		
		CustomDialog.setMainContent(this, view);
		CustomDialog.hideBottomPanel(this);
		
		// set click listeners for internal buttons
		ButtonClickListener buttonClickListener = new ButtonClickListener(this);
		ButtonTouchListener buttonTouchListener = new ButtonTouchListener(this);
		DialogUtils.setClickListeners(this, 
				new int[] { R.id.btn_ok, R.id.btn_zoom_in, R.id.btn_zoom_out },
				buttonClickListener, buttonTouchListener);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Clearing releases the bitmap and callback once the screen closes for good; a recreation
		// such as rotation keeps them. A later start() sets them again.
		if (!isFinishing()) return;
		ImageLocationPicker.backgroundImage = null;
		ImageLocationPicker.pointCallback = null;
		ImageLocationPicker.initialPoint = null;
		ImageLocationPicker.markers = null;
	}
	
	
	public interface PointCallback {
		public void onPointPicked (PointF point);
	}
}
