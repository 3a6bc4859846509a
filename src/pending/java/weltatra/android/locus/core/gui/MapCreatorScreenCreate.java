/*
 * Shows download progress for map creation: a title, a 0 to 100 progress bar and a scrolling log
 * of lines. On resume the screen registers itself with the download service and unregisters on
 * stop, so the service can report through the public setMoc methods only while the screen is
 * visible. Those methods may be called off the UI thread; each posts its change with runOnUiThread
 * and logs any exception instead of throwing. The single bottom button stops the service.
 */
package weltatra.android.locus.core.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.services.MapDownloadService;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;

public class MapCreatorScreenCreate extends CustomActivity {
	private static final String TAG = "MapCreatorScreenCreate";
	
	private TextView textViewTitle;
	private ProgressBar progressBar;
	private LinearLayout layoutInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// create layout root
		setContentView(R.layout.custom_dialog);
		RelativeLayout rlTop = new RelativeLayout(this);
	
		// text view
		textViewTitle = new TextView(this);
		textViewTitle.setText("");
		textViewTitle.setTextSize(16);
		// A random id lets the progress bar be placed below this view by a RelativeLayout rule.
		textViewTitle.setId((int)(Integer.MAX_VALUE * Math.random()));
		RelativeLayout.LayoutParams rlLpTv01 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlLpTv01.setMargins((int)Utils.getDpPixels(10), (int)Utils.getDpPixels(10), (int)Utils.getDpPixels(10), (int)Utils.getDpPixels(10));
		rlTop.addView(textViewTitle, rlLpTv01);
		
		// progress bar
		progressBar = new ProgressBar(this);
		// The horizontal style replaces the bar made just above, which is never added.
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		// Random id used by the scroll view's BELOW rule.
		progressBar.setId((int)(Integer.MAX_VALUE * Math.random()));
		RelativeLayout.LayoutParams rlLpPb01 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlLpPb01.setMargins((int)Utils.getDpPixels(10), 0, (int)Utils.getDpPixels(10), (int)Utils.getDpPixels(10));
		rlLpPb01.addRule(RelativeLayout.BELOW, textViewTitle.getId());
		rlTop.addView(progressBar, rlLpPb01);
		
		// create inside layout
		ScrollView sv01 = new ScrollView(this);
		layoutInfo = new LinearLayout(this);
		layoutInfo.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		layoutInfo.setOrientation(LinearLayout.VERTICAL);
		sv01.addView(layoutInfo);
		RelativeLayout.LayoutParams rlSv = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rlSv.setMargins((int)Utils.getDpPixels(10), (int)Utils.getDpPixels(10), (int)Utils.getDpPixels(10), (int)Utils.getDpPixels(10));
		rlSv.addRule(RelativeLayout.BELOW, progressBar.getId());
		rlTop.addView(sv01, rlSv);
		
		// custom dialog
        CustomDialog.setTitleEmpty(this);
        CustomDialog.setContent(this, rlTop);
        CustomDialog.setBottom(this, null, null,
        getString(R.string.stop_download), new CustomDialog.OnClickListener() {
			@Override
			public boolean onClick(CustomDialog dialog, View view, int btn) {
				// Stops the download through the service itself; this screen stays open.
				MapDownloadService.destroy();
				return true;
			}
		},
		null, null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registration is paired with onStop.
		MapDownloadService.registerScreen(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		MapDownloadService.unregisterScreen();
	}
	
	/**
	 * Sets the title to "finished" and fills the bar; on failure the bottom bar with the stop
	 * button is hidden.
	 */
	public void setMocFinished(final boolean succes) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setMocTitle(getString(R.string.finished));
					if (!succes)
						findViewById(R.id.linear_layout_bottom).setVisibility(View.GONE);
					setMocProgress(100);
				}
			});
		} catch (Exception e) {
			Logger.e(TAG, "setFinished(" + succes + ")", e);
		}
	}
	
	/**
	 * Newest lines go at the top: with updateLast the top TextView's text is replaced, otherwise a
	 * new line is inserted at index 0.
	 */
	public void setMocLayoutInfo(final CharSequence text, final boolean updateLast) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (layoutInfo != null) {
						View view = layoutInfo.getChildAt(0);
						// A new line is also added when the list is empty or its top child is not
						// a TextView.
						if (view == null || !(view instanceof TextView) || !updateLast) {
							// add new line
							TextView progress = new TextView(MapCreatorScreenCreate.this);
								progress.setText(text);
								layoutInfo.addView(progress, 0);
						} else {
							// update last line
							((TextView) view).setText(text);
						}	
					}
				}
			});
		} catch (Exception e) {
			Logger.e(TAG, "setLayoutInfo(" + text + ")", e);
		}
	}
	
	/**
	 * The bar's maximum is 100, so progress is read as a percentage.
	 */
	public void setMocProgress(final int progress) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressBar != null)
						progressBar.setProgress(progress);
				}
			});
		} catch (Exception e) {
			Logger.e(TAG, "setProgressBar(" + progress + ")", e);
		}
	}
	
	/**
	 * The null check covers calls made before onCreate has built the view.
	 */
	public void setMocTitle(final String title) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (textViewTitle != null)
						textViewTitle.setText(title);
				}
			});
		} catch (Exception e) {
			Logger.e(TAG, "setTitle(" + title + ")", e);
		}
	}
}
