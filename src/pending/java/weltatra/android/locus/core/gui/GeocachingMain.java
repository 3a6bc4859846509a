/*
 * Shows the details of the cache held by the shared static GeocachingActivity.wpt: icon, name,
 * coordinates, hidden date and owner, difficulty, terrain and size symbols, the short description,
 * attribute icons and stored field notes. onCreate fills the layout once and stores the two
 * field-note views in static fields. updateFieldNotes reads those fields and can be called again
 * to refresh the notes, so it must only run after onCreate has assigned them.
 */
package weltatra.android.locus.core.gui;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import weltatra.android.geoData.geocaching.GeocachingAttributes;
import weltatra.android.geoData.geocaching.GeocachingData;
import weltatra.android.geoData.geocaching.GeocachingFieldNotes;
import weltatra.android.gui.ActionItem;
import weltatra.android.gui.PopupAction;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.geoData.UtilsGeocaching;
import weltatra.android.locus.core.utils.Images;
import weltatra.android.utils.UtilsFormat;

public class GeocachingMain extends CustomActivity {
	
	/**
	 * Static so that the static updateFieldNotes can reach them; they point at the views of the
	 * most recently created instance.
	 */
	private static TextView tvFieldNotesTitle, tvFieldNotesText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_geocaching_main);
		
		// All data comes from the shared static waypoint, which must be set before this activity
		// starts.
		GeocachingData gc = GeocachingActivity.wpt.geoCachingData;
		
		((ImageView) findViewById(R.id.imageViewIcon)).setImageBitmap(Images.getIconMenu(Images.getIconNameForDatabase(GeocachingActivity.wpt)));
		TextView textViewName = (TextView) findViewById(R.id.textViewTitle);
		textViewName.setText(Html.fromHtml(gc.getName()));
		// An unavailable cache gets a red style, and the strike-through flag is OR-ed into the
		// existing paint flags so other flags stay set.
		if (!gc.available) {
			textViewName.setTextAppearance(this, R.style.TextStyle20BRed);
			textViewName.setPaintFlags(textViewName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// Both views must be stored before updateFieldNotes runs, because it reads these fields
		// directly.
		tvFieldNotesTitle = (TextView) findViewById(R.id.textViewFieldNotesTitle);
		tvFieldNotesText = (TextView) findViewById(R.id.textViewFieldNotesText);
		updateFieldNotes();
		((TextView) findViewById(R.id.textViewCoordinates)).setText(UtilsFormat.formatLatitude(GeocachingActivity.wpt.getLocation().getLatitude()) + " | " + UtilsFormat.formatLongitude(GeocachingActivity.wpt.getLocation().getLongitude()));
		((TextView) findViewById(R.id.textViewHiddenTitle)).setText(getString(R.string.hidden) + " (" + getString(R.string.a_cache_by) + ")");
		((TextView) findViewById(R.id.textViewHiddenText)).setText(gc.getHidden() + " (" + gc.getPlacedBy() + ")");
		
		((ImageView) findViewById(R.id.imageViewDifficulty)).setImageBitmap(UtilsGeocaching.getGeocachingStarSymbol(gc.getDifficulty()));
		((ImageView) findViewById(R.id.imageViewTerrain)).setImageBitmap(UtilsGeocaching.getGeocachingStarSymbol(gc.getTerrain()));
		((ImageView) findViewById(R.id.imageViewSize)).setImageBitmap(UtilsGeocaching.getGeocachingContainerSizeSymbol(gc.getContainer()));
		
		// An empty short description hides both its title and its text rather than leaving an
		// empty section.
		if (gc.getShortDescription().length() > 0) {
			((TextView) findViewById(R.id.textViewShortDescriptionText)).setText(Html.fromHtml(gc.getShortDescription()));
		} else {
			((TextView) findViewById(R.id.textViewShortDescriptionTitle)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.textViewShortDescriptionText)).setVisibility(View.GONE);
		}
		
		LinearLayout llSymbol01 = (LinearLayout) findViewById(R.id.linearLayoutSymbols01);
		LinearLayout llSymbol02 = (LinearLayout) findViewById(R.id.linearLayoutSymbols02);
		// The attributes title is shown only when at least one attribute exists.
		ArrayList<GeocachingAttributes> attr = gc.getAttributes();
		((TextView) findViewById(R.id.textViewAttributes)).setVisibility(attr.size() > 0 ? View.VISIBLE : View.GONE); 
		for (int i = 0; i < attr.size(); i++) {
			ImageView iv = new ImageView(this);
			final GeocachingAttributes att = attr.get(i);
			// An attribute with no text is skipped and gets no icon.
			if (att.getText() != null && att.getText().length() > 0) {
				iv.setImageBitmap(att.getImage());
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setLayoutParams(new AbsListView.LayoutParams(Images.SIZE_BIG, Images.SIZE_BIG));
				iv.setPadding(1, 1, 1, 1);
				if (att.getText() != null && att.getText().length() > 0) {
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Tapping an icon opens a popup anchored on that icon, showing the
							// attribute's image and text.
							PopupAction qa = new PopupAction(view);
							ActionItem ai = new ActionItem(Images.getImageD(att.getImage()));
							ai.setText(att.getText());
							qa.addActionItem(ai);
							qa.show();
						}
					});
				}
				// The row is picked by list index, so list entries 0 to 5 go to the first row and
				// the rest to the second. A skipped attribute still uses up an index: with eight
				// attributes where index 2 has no text, row one gets five icons and row two gets
				// two.
				if (i < 6) {
					llSymbol01.addView(iv);
				} else {
					llSymbol02.addView(iv);
				}
			}
		}
	}
	
	/**
	 * Loads the notes for the current cache ID and joins each one as "type (comment)", e.g. two
	 * notes give <small>A (x)<br />B (y)</small>. With no notes, both views are hidden.
	 */
	protected static void updateFieldNotes() {
		ArrayList<GeocachingFieldNotes> fieldNotes = GeocachingFieldNotes.getFieldNotes(GeocachingActivity.wpt.geoCachingData.getCacheID());
		if (fieldNotes.size() > 0) {
			tvFieldNotesTitle.setVisibility(View.VISIBLE);
			tvFieldNotesText.setVisibility(View.VISIBLE);
			String notes = "<small>";
			for (int i = 0; i < fieldNotes.size(); i++) {
				GeocachingFieldNotes gcFn = fieldNotes.get(i);
				notes += GeocachingFieldNotes.getLogTypeFromCode(gcFn.type) + " (" + gcFn.getComment() + ")";
				// A line break is added only between entries, never after the last one.
				if (i < (fieldNotes.size() - 1)) {
					notes += "<br />";
				}
			}
			notes += "</small>";
			tvFieldNotesText.setText(Html.fromHtml(notes));
		} else {
			tvFieldNotesTitle.setVisibility(View.GONE);
			tvFieldNotesText.setVisibility(View.GONE);
		}
	}
}
