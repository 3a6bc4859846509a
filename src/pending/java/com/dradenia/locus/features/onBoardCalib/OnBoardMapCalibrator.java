/*
 * Runs a screen where the user calibrates a photo of a map by marking points on it and giving each
 * one a geographic position, then builds a map from that. A photo arrives from the camera or the
 * gallery through onActivityResult, is loaded by setPhoto2 into mapBitmap, and calibration points
 * are added to both calibrationPoints and pointsLayout, which must stay in step. updateUi derives
 * the enabled state of the buttons from the bitmap and the points, and most changes also save the
 * session. The session is a small binary file written in onStop and read back in onCreate, so
 * writer and reader must keep the same field order. computeCalibration fits a MapCalibration to
 * the complete points, reports per-point deviations in a dialog, and can then start CreateMapTask,
 * which uses writeTile to write image tiles and KML ground overlays into a zip archive.
 */
package com.dradenia.locus.features.onBoardCalib;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradenia.locus.data.BitmapCache;
import com.dradenia.locus.gui.custom.ActionBarHelper;
import com.dradenia.locus.gui.custom.ActionDialog;
import com.dradenia.locus.utils.BitmapRegionLoader;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.geometry.Geometry;
import com.dradenia.locus.utils.notify.UtilsNotify;
import com.dradenia.locus.utils.workerTask.WorkerTaskDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.maps.calibration.MapCalibration;
import weltatra.android.locus.core.maps.calibration.PixelTransformer;
import weltatra.android.locus.core.projection.UtilsProj4;
import weltatra.android.locus.core.utils.DrawableUtils;
import weltatra.android.locus.core.utils.FileUtils;
import weltatra.android.locus.core.utils.StreamUtils;

public class OnBoardMapCalibrator extends CustomActivity {

	// file path for map image, which is saved for on-board calibration
	static final String mapFilePath = new StringBuilder(String.valueOf(FileUtils.rootDir)).
			append("cache/map/onBoardCalib/map.jpg").toString();
	// file path for session file, the app stores to keep input data when process is stopped
	static String getSessionFilePath() {
		return new StringBuilder(String.valueOf(FileUtils.rootDir)).
				append("cache/map/onBoardCalib/session.lbf").toString();
	}
	private ActionDialog actionDialog;
	
	private Button takePhotoButton;
	
	private Button pickPhotoButton;
	
	ImageView photoView;
	
	protected Bitmap mapBitmap;
	
	private TextView pointsText;
	
	Button addPointButton;
	
	LinearLayout pointsLayout;
	
	/**
	 * Raw list holding CalibrationPoint objects in display order, matching the child order of
	 * pointsLayout; a point's index is its label number and is not its position in this list.
	 */
	ArrayList calibrationPoints;

	/**
	 * Set in onCreate and cleared in onDestroy, so hasLoadedFragments returns null whenever no
	 * calibrator screen is alive.
	 */
	private static OnBoardMapCalibrator instance;
	/**
	 * Path of the current photo; storeSession2 writes nothing while it is null, and
	 * computeCalibration checks that this file still exists.
	 */
	String photoPath;

	public static OnBoardMapCalibrator hasLoadedFragments() {
		return instance;
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.on_board_calibration_screen);
		((ScrollView) findViewById(R.id.scroll_view)).setScrollBarFadeDuration(5000);
		ActionBarHelper.setTitle(this, getString(R.string.on_board_map_calibrator));
		instance = this;
		calibrationPoints = new ArrayList();
		takePhotoButton = (Button) findViewById(R.id.button_take_photo);
		takePhotoButton.setOnClickListener(new CheckedChangeListener(this));
		pickPhotoButton = (Button) findViewById(R.id.button_pick_photo);
		pickPhotoButton.setOnClickListener(new PickPhotoListener(this));
		photoView = (ImageView) findViewById(R.id.image_view_photo);
		pointsText = (TextView) findViewById(R.id.text_view_calibration_points);
		addPointButton = (Button) findViewById(R.id.button_add_calibration_point);
		addPointButton.setEnabled(false);
		addPointButton.setOnClickListener(new ItemCounter(this));
		pointsLayout = (LinearLayout) findViewById(R.id.linear_layout_cal_points);
		actionDialog = new ActionDialog(this);
		actionDialog.setBottomButtons(getString(R.string.compute), new RootClickListener(this), null, null, getString(R.string.clear), new DetailClickListener(this));
		// The session is restored before the first updateUi so the buttons reflect the restored
		// photo and points; passing false avoids writing back the session that was just read.
		restoreSession2();
		updateUi(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action bar's home button closes the screen instead of navigating up.
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	public void onStop() {
		super.onStop();
		// Saving here keeps the photo path and points when the process is stopped and later
		// recreated.
		storeSession2();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	// adds a new point and collapses the content of all previous points
	static void addPointAndCollapseOthers(OnBoardMapCalibrator calibrator) {
		// Passing true makes incomplete points report their errors, and nothing is added unless
		// every existing point is complete.
		if (calibrator.canCompute(true)) {
			calibrator.addCalibrationPoint(true);
			// The bound size - 1 skips the point just appended, so only earlier points are
			// collapsed and the new one stays open; clicking the toggle only when content is
			// visible keeps collapsed points from reopening.
			for (int i = 0; i < calibrator.calibrationPoints.size() - 1; i++) {
				CalibrationPoint point = (CalibrationPoint) calibrator.calibrationPoints.get(i);
				if (((LinearLayout) point.layout.findViewById(R.id.linear_layout_content)).getVisibility() == View.VISIBLE) {
					point.toggleButton.performClick();
				}
			}
			calibrator.updateUi(true);
		}
	}
	
	/**
	 * The new point takes the lowest free index, so after removing point 1 of points 0,1,2 the
	 * next point reuses 1 while being appended at the end of the list and the layout.
	 */
	private void addCalibrationPoint(boolean withButtonPerform) {
		CalibrationPoint calibrationPoint = new CalibrationPoint(this, findFreePointIndex());
		calibrationPoints.add(calibrationPoint);
		// The -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		pointsLayout.addView(calibrationPoint.layout, -1, -2);
		
		// Clicking the action button opens the new point's editing at once; session restore passes
		// false so it doesn't trigger for restored points.
		if (withButtonPerform)
			calibrationPoint.actionButton.performClick();
	}
	
	/**
	 * Returns false without a bitmap; with a bitmap and no points it is true, and with points it
	 * is true only if every point is complete, so points A complete and B not give false and stop
	 * at B.
	 */
	private boolean canCompute(boolean showError) {
		boolean  canAdd = false;
		if (mapBitmap != null) {
			if (calibrationPoints.size() == 0)
				canAdd = true;
			else {
				int i = 0;
				while (i < calibrationPoints.size()) {
					if (!((CalibrationPoint) calibrationPoints.get(i)).isComplete(showError))
						return false;
					i++;
				}
				canAdd = true;
			}
		} 
		return canAdd;
	}
	
	/**
	 * Returns the smallest index not held by any point, so a gap left by a removal is used again.
	 * Indices 0,2,3 give 1; indices 0,1,2 give 3; an empty list gives 0.
	 */
	private int findFreePointIndex() {
		int i = 0;
		if (calibrationPoints.size() == 0)
			i = 0;
		else {
			int j = 0;
			while (j < calibrationPoints.size()) {
				if (!hasPointIndex(j)) {
					return j;
				}
				j++;
			}
			i = calibrationPoints.size();
		}
		return i;
	}

	/**
	 * Linear scan over all points, which makes findFreePointIndex quadratic in the number of
	 * points, fine for the few a user adds.
	 */
	private boolean hasPointIndex(int index) {
		for (int k = 0; k < calibrationPoints.size(); k++)
			if (((CalibrationPoint) calibrationPoints.get(k)).index == index)
				return true;
		return false;
	}

	
	/**
	 * The argument is matched against each point's index, not its list position; only the first
	 * match is removed, from both the list and the layout, and the session is saved through
	 * updateUi.
	 */
	protected final void removeCalibrationPoint(int i) {
		int j = 0;
		while (j < calibrationPoints.size()) {
			CalibrationPoint point = (CalibrationPoint) calibrationPoints.get(j);
			if (point.index == i) {
				calibrationPoints.remove(point);
				pointsLayout.removeView(point.layout);
				updateUi(true);
				break;
			}
			j++;
		}

	}

	protected final void updateUi(boolean storeSession) {
        // Adding a point needs the same conditions as canCompute, but without showing errors,
        // since this runs on every refresh.
        addPointButton.setEnabled(canCompute(false));
        // Clear stays enabled while there is anything to clear, either a photo or at least one
        // point.
        findViewById(R.id.button_negative).setEnabled(mapBitmap != null || calibrationPoints.size() > 0);
        // Compute needs a photo and at least three points, matching the minimum of three complete
        // points checked in computeCalibration.
        findViewById(R.id.button_positive).setEnabled(mapBitmap != null && calibrationPoints.size() > 2);
        // The count shows all points, while the marking depends on having at least four complete
        // points, the number needed for deviations to be listed.
        pointsText.setText(Html.fromHtml(DialogUtils.markText((new StringBuilder(String.valueOf(calibrationPoints.size()))).append(" ").append(getString(R.string.calibration_points)).toString(), getCompletePoints().size() >= 4)));
        if (storeSession){
            storeSession2();
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// photo taken by camera
		if (requestCode == 10020) {
			if (resultCode == RESULT_OK)
			{
				// The camera writes its picture to mapFilePath, so the photo is loaded from there
				// rather than from the result intent.
				setPhoto2(new File(mapFilePath));
				updateUi(true);
			}
				
		// photo picked from gallery
		} else if(requestCode == 10021){
			try{
				// -1 is RESULT_OK; without a data string there is no picked image and the result
				// is ignored.
				if (resultCode == -1 && data != null && data.getDataString() != null) {
					String file_path;
					Uri selectedImage = Uri.parse(data.getDataString());
					// The content URI is resolved to a file path through the media store's _data
					// column, because setPhoto2 works with files.
					String[] filePathColumn = {"_data"};
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					try {
						int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
						// The path is read from the first row only.
						cursor.moveToFirst();
		 
						file_path = cursor.getString(columnIndex);
						setPhoto2(new File(file_path));
						updateUi(true);
					} finally {
						if (cursor != null)
							cursor.close();
					}
					 
				}
			} catch (Exception e) {
				// Any failure while resolving or loading the picked image ends here with a generic
				// failure notice and a log entry.
				UtilsNotify.showFailure();
				Logger.error("OnBoardMapCalibrator", "requestPickPhoto, data:" + data.getDataString(), e);
			}
		}
		else
			super.onActivityResult(requestCode, resultCode, data);
	}

	private void setPhoto2(File photo) {
		// The previous bitmap is recycled before anything else, so after this call mapBitmap is
		// null until the callback delivers a new one.
		if(mapBitmap != null) {
			mapBitmap.recycle();
			mapBitmap = null;
		}
		PhotoLoadCallback callback = new FilePhotoLoadCallback(this, photo);
		try {
			// A null or missing file loads nothing and leaves mapBitmap null; clearSession relies
			// on this by passing null.
			if(photo != null && photo.exists()) {
				// Only the image size is read first, so a size that can't be read or is too large
				// is caught before a full decode.
				Geometry.CoordinatePair size = DrawableUtils.getImageSize(photo.getAbsolutePath());
				Logger.debug("OnBoardMapCalibrator", "image size:" + size);
				if(size == null)
					DialogUtils.showMessage(this, R.string.problem_with_loading_image);
				else if(DrawableUtils.isTooLarge(size))
					DialogUtils.showConfirmDialog(this, (new StringBuilder(String.valueOf(getString(R.string.image_too_large)))).append("\n\n").append(getString(R.string.try_to_load_huge_image)).toString(), new HugeImageListener(this, photo, callback));
				else
					decodeAndDeliver(photo, callback);
			}
		} catch (Exception e1) {
			Logger.error("OnBoardMapCalibrator", (new StringBuilder("setPhoto(")).append(photo).append(")").toString(), e1);
			// On any error the callback gets two nulls, so it also handles a failed load.
			callback.onPhotoLoaded(null, null);
		}
	}

	// decodes the full image and its thumbnail and passes them to the callback
	static void decodeAndDeliver(File photo, PhotoLoadCallback callback) {
		// Both bitmaps are decoded at once on the calling thread; a file that can't be decoded
		// gives the callback a null bitmap.
		callback.onPhotoLoaded(BitmapFactory.decodeFile(photo.getAbsolutePath()), DrawableUtils.createThumbnail(photo, false));
	}

	private void storeSession2() {
		if(photoPath != null) {
			DataOutputStream dos = null;
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				dos = new DataOutputStream(baos);
				// Layout of the session: version 2, photo path, point count, then for each point a
				// flag with two floats for the photo position and a flag followed by the geo point
				// data; restoreSession2 reads exactly this order.
				dos.writeInt(2);
				dos.writeUTF(photoPath);
				int size = calibrationPoints.size();
				dos.writeInt(size);
				for(int i = 0; i < size; i++) {
					CalibrationPoint point = (CalibrationPoint)calibrationPoints.get(i);
					// Each optional value is preceded by a presence flag, so a point whose photo
					// position is not set yet is stored as false with no floats.
					boolean pp = point.photoPoint != null;
					dos.writeBoolean(pp);
					if(pp) {
						dos.writeFloat(point.photoPoint.x);
						dos.writeFloat(point.photoPoint.y);
					}
					pp = point.geoPoint != null;
					dos.writeBoolean(pp);
					if(pp)
						point.geoPoint.d(dos);
				}

			// The whole session is built in memory first, so the file is written in a single call
			// only after every field was serialized.
			FileUtils.writeFile(getSessionFilePath(), baos.toByteArray(), false);
			} catch(IOException e) {
				Logger.error("OnBoardMapCalibrator", "storeSession()", e);
			} finally {
				StreamUtils.closeQuietly(dos);
			}
		}
	}

	private void restoreSession2() {
		byte[] data = FileUtils.readFile(new File(getSessionFilePath()));
		// A missing or empty session file leaves the screen empty without any message.
		if(data != null && data.length != 0) {
			DataInputStream is = null;
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				is = new DataInputStream(bais);
				int version = is.readInt();
				// Only version 2 is read; any other version leaves the screen as it was and shows
				// no restore notice.
				switch(version) {
					case 2:
						photoPath = is.readUTF();
						// The photo is loaded again from its saved path, so a photo deleted in the
						// meantime leaves mapBitmap null while the points are still restored.
						setPhoto2(new File(photoPath));
						int size = is.readInt();
						for(int i = 0; i < size; i++) {
							// Points are added in saved order, each taking the lowest free index,
							// so they come back numbered 0, 1, 2 and so on; the original indices
							// are not part of the session.
							addCalibrationPoint(false);
							CalibrationPoint point = (CalibrationPoint)calibrationPoints.get(i);
							if(is.readBoolean())
								point.photoPoint = new PointF(is.readFloat(), is.readFloat());
							if(is.readBoolean())
								point.geoPoint = (locus.api.objects.extra.j)locus.api.objects.b_2.a(locus.api.objects.extra.j.class, is);
							// Both view refreshes run after the fields are set, so the restored
							// values show in each point's view.
							point.updateView(false);
							point.updateView();
						}

						UtilsNotify.showBottomInfo(R.string.session_restored);
						break;
				}

			} catch(Exception e) {
				Logger.error("OnBoardMapCalibrator", "restoreSession()", e);
			} finally {
				StreamUtils.closeQuietly(is);
			}
		}
	}

	// removes the stored session, the photo and all calibration points
	static void clearSession(OnBoardMapCalibrator calibrator) {
		// The session file goes first, so that the updateUi(false) at the end cannot bring back
		// stale data and nothing is saved until the next change.
		FileUtils.deleteFile(getSessionFilePath());
		calibrator.setPhoto2(null);
		calibrator.photoPath = null;
		calibrator.calibrationPoints.clear();
		calibrator.pointsLayout.removeAllViews();
		calibrator.updateUi(false);
	}
	
	/**
	 * Collects the points that report themselves complete without showing errors, keeping their
	 * list order.
	 */
	final ArrayList getCompletePoints() {
		ArrayList points = new ArrayList();
		for(int i = 0; i < calibrationPoints.size(); i++)
			if(((CalibrationPoint)calibrationPoints.get(i)).isComplete(false))
				points.add((CalibrationPoint)calibrationPoints.get(i));
		
		return points;
	}

	// computes the calibration, shows deviations of points and asks for creating the map
	static void computeCalibration(OnBoardMapCalibrator calibrator) {
		ArrayList points = calibrator.getCompletePoints();
		// At least three complete points are needed to build the calibration; incomplete points
		// are ignored rather than blocking computing.
		if (points.size() < 3) {
			UtilsNotify.showWarning(R.string.insufficient_cal_points);
		} else {
			if (new File(calibrator.photoPath).exists()) {
				// The calibration covers the full bitmap, so the transformer maps pixel
				// coordinates of mapBitmap to coordinates.
				MapCalibration calibration = MapCalibration.create("", UtilsProj4.getDefaultProjection(),
						null, null, calibrator.mapBitmap.getWidth(), calibrator.mapBitmap.getHeight(), 256.0F, 256.0F, 0);
				for (CalibrationPoint point : (ArrayList<CalibrationPoint>) points) {
					calibration.addPoint(point.photoPoint.x, point.photoPoint.y, point.geoPoint.f(), point.geoPoint.g());
				}
				if (calibration.isValid()) {
					PixelTransformer transformer = calibration.getTransformer();
					// The four corners come from pixels (0,0), (width,0), (0,height) and
					// (width,height), so a 1000x800 photo uses (1000,0), (0,800) and (1000,800)
					// for the other three.
					Geometry.PointD topLeft = transformer.toCoordinates(0.0, 0.0);
					locus.api.objects.extra.j topLeftLoc = new locus.api.objects.extra.j("OnBoardMapCalibrator");
					topLeftLoc.a(topLeft.y);
					topLeftLoc.b(topLeft.x);
					Geometry.PointD topRight = transformer.toCoordinates(calibrator.mapBitmap.getWidth(), 0.0);
					locus.api.objects.extra.j topRightLoc = new locus.api.objects.extra.j("OnBoardMapCalibrator");
					topRightLoc.a(topRight.y);
					topRightLoc.b(topRight.x);
					Geometry.PointD bottomLeft = transformer.toCoordinates(0.0, calibrator.mapBitmap.getHeight());
					locus.api.objects.extra.j bottomLeftLoc = new locus.api.objects.extra.j("OnBoardMapCalibrator");
					bottomLeftLoc.a(bottomLeft.y);
					bottomLeftLoc.b(bottomLeft.x);
					Geometry.PointD bottomRight = transformer.toCoordinates(calibrator.mapBitmap.getWidth(), calibrator.mapBitmap.getHeight());
					locus.api.objects.extra.j bottomRightLoc = new locus.api.objects.extra.j("OnBoardMapCalibrator");
					bottomRightLoc.a(bottomRight.y);
					bottomRightLoc.b(bottomRight.x);
					// deviations below 1/200 of the map diagonal are highlighted
					double limit = topLeftLoc.b(bottomRightLoc) / 200.0;
					ArrayList deviations = new ArrayList();
					// deviations is filled in the same order as points, so entry i belongs to
					// point i in the text built below.
					for (int i = 0; i < points.size(); i++) {
						CalibrationPoint point = (CalibrationPoint) points.get(i);
						Geometry.PointD computed = transformer.toCoordinates(point.photoPoint.x, point.photoPoint.y);
						locus.api.objects.extra.j computedLoc = new locus.api.objects.extra.j("OnBoardMapCalibrator");
						computedLoc.a(computed.y);
						computedLoc.b(computed.x);
						deviations.add(Float.valueOf(point.geoPoint.b(computedLoc)));
					}
					StringBuilder description = new StringBuilder();
					// With exactly three points no deviations are listed; a message that names
					// four as the number needed is shown instead.
					if (points.size() <= 3) {
						description.append(calibrator.getString(R.string.insufficient_cal_points_for_deviation, "4"));
						description.append("<br /><br />");
					} else {
						for (int i = 0; i < points.size(); i++) {
							CalibrationPoint point = (CalibrationPoint) points.get(i);
							description.append(calibrator.getString(R.string.deviation_of_point_X,
									Integer.valueOf(point.index + 1)));
							description.append("<br />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b>");
							description.append(DialogUtils.markText(FormatUtils.formatDistance(((Float) deviations.get(i)).floatValue(), false),
									((Float) deviations.get(i)).floatValue() < limit));
							description.append("</b><br /><br />");
						}
					}
					StringBuilder text = description.append(calibrator.getString(R.string.create_map_from_current_config));
					View view = View.inflate(calibrator, R.layout.on_board_calibration_compute_dialog, null);
					EditText nameText = (EditText) view.findViewById(R.id.edit_text_name);
					((TextView) view.findViewById(R.id.text_view_description))
							.setText(Html.fromHtml(text.toString()));
					LinearLayout settingsLayout = (LinearLayout) view.findViewById(R.id.linear_layout_settings);
					CheckBox dontAskBox = (CheckBox) view.findViewById(R.id.checkbox_dont_ask);
					// In extended mode the settings are visible and the checkbox starts checked;
					// otherwise it is hidden and unchecked, and its state is still handed to the
					// confirm listener.
					if (StreamUtils.isExtendedMode()) {
						dontAskBox.setChecked(true);
						settingsLayout.setVisibility(View.VISIBLE);
					} else {
						dontAskBox.setChecked(false);
						settingsLayout.setVisibility(View.GONE);
					}
					CustomDialog.Builder builder = new CustomDialog.Builder(calibrator, true);
					builder.setTitle(R.string.compute, R.drawable.ic_on_board_calibration_alt);
					builder.setView(view, true);
					// The name field, the transformer and the checkbox go to the confirm listener,
					// which reads them when the user accepts.
					builder.setPositiveButton(R.string.yes, new ComputeConfirmListener(calibrator, nameText, transformer, dontAskBox));
					builder.setNegativeButton(R.string.no, new ComputeCancelListener(calibrator));
					builder.show();
					return;
				}
				// Reached when enough points exist but the calibration is not valid.
				UtilsNotify.showUnexpectedProblem();
				return;
			}
			// Reached when the photo file no longer exists at photoPath.
			UtilsNotify.showProblem(calibrator.getString(R.string.problem_with_file_X, calibrator.photoPath));
		}
	}

	// starts the task that creates the map in a progress dialog
	static void createMap(OnBoardMapCalibrator calibrator, String name, PixelTransformer transformer,
			boolean singleImage) {
		WorkerTaskDialog dialog = new WorkerTaskDialog();
		// The map is built by CreateMapTask, run inside a WorkerTaskDialog shown as a dialog
		// fragment under a fixed tag.
		dialog.setTask(new CreateMapTask(calibrator, name, singleImage, transformer));
		calibrator.showDialogFragment(dialog, "DIALOG_ID_CALIBRATE_MAP");
	}

	// writes one image tile into the archive and its ground overlay into the KML
	static void writeTile(OnBoardMapCalibrator calibrator, StringBuilder kml,
			PixelTransformer transformer, Rect rect, ZipOutputStream zos, boolean singleImage, String imagePath)
			throws IOException {
		// The tile is named after its top-left pixel, so a rect starting at left 256 and top 512
		// becomes 256_512.png, and tiles in one archive need distinct top-left corners.
		String tileName = new StringBuilder(String.valueOf(rect.left)).append("_").append(rect.top).append(".png").toString();
		Geometry.PointD topLeft = transformer.toCoordinates(rect.left, rect.top);
		Geometry.PointD topRight = transformer.toCoordinates(rect.right, rect.top);
		Geometry.PointD bottomLeft = transformer.toCoordinates(rect.left, rect.bottom);
		Geometry.PointD bottomRight = transformer.toCoordinates(rect.right, rect.bottom);
		kml.append("\t<GroundOverlay>\n");
		kml.append(String.format("\t\t<name><![CDATA[%s]]></name>\n", tileName));
		kml.append("\t\t<Icon>\n");
		kml.append(String.format("\t\t\t<href>images/%s</href>\n", tileName));
		kml.append("\t\t</Icon>\n");
		kml.append("\t\t<gx:LatLonQuad>\n");
		kml.append("\t\t\t<coordinates>\n");
		// The corners are written bottom-left, bottom-right, top-right, top-left, the order a
		// gx:LatLonQuad expects, each as x,y,0 because KML coordinates put longitude before
		// latitude.
		kml.append(String.format("\t\t\t\t%s,%s,0 %s,%s,0 %s,%s,0 %s,%s,0", Double.valueOf(bottomLeft.x),
				Double.valueOf(bottomLeft.y), Double.valueOf(bottomRight.x), Double.valueOf(bottomRight.y), Double.valueOf(topRight.x),
				Double.valueOf(topRight.y), Double.valueOf(topLeft.x), Double.valueOf(topLeft.y)));
		kml.append("\t\t\t</coordinates>\n");
		kml.append("\t\t</gx:LatLonQuad>\n");
		kml.append("\t</GroundOverlay>\n");
		// The zip entry path matches the href written above, so the KML finds the image inside the
		// archive.
		zos.putNextEntry(new ZipEntry("images/" + tileName));
		// In single-image mode the whole loaded bitmap is written whatever the rect is; otherwise
		// only the rect's region is decoded from the image file at imagePath.
		if (singleImage) {
			zos.write(DrawableUtils.compressToPng(calibrator.mapBitmap));
		} else {
			zos.write(DrawableUtils.compressToPng(BitmapRegionLoader.decodeRegion(imagePath, rect)));
		}
		zos.closeEntry();
	}
	
	/**
	 * Maps each marker bitmap to the photo position it marks; points without a photo position are
	 * skipped, and a point whose numbered marker image can't be loaded gets no entry.
	 */
	protected final HashMap getMarkerBitmaps() {
		HashMap bitmaps = new HashMap();
		for(int i = 0; i < calibrationPoints.size(); i++) {
			CalibrationPoint point = (CalibrationPoint)calibrationPoints.get(i);
			if(point.photoPoint != null) {
				// The marker file is chosen by the displayed number, index plus one, padded by
				// formatPadded, so index 0 uses the file for number 1.
				Bitmap bitmap = BitmapCache.loadBitmap((new StringBuilder("number_")).append(FormatUtils.formatPadded(point.index + 1, 0, 2)).append(".png").toString());
				if(bitmap != null)
					bitmaps.put(bitmap, point.photoPoint);
			}
		}
		
		return bitmaps;
	}

	/**
	 * Receives the decoded full bitmap and its thumbnail; setPhoto2 passes two nulls when loading
	 * fails.
	 */
	interface PhotoLoadCallback {
		void onPhotoLoaded(Bitmap photoBitmap, Bitmap photoThumb);
	}

}
