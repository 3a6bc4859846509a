/*
 * Shows a read-only detail dialog for one waypoint. show checks the activity state, sets the
 * dialog's fields directly and adds it to the fragment manager. createDialog then builds a
 * CustomDialog titled with waypoint.a() and a 40 dp icon, whose body comes from a DetailsPage.
 * DetailsPage supplies the parts that the DialogHelper base lays out: an optional text or HTML
 * details view, a basic table, and an advanced table. The basic table holds geocache rows,
 * coordinates, optional location values, dates and the folder. The advanced table holds address,
 * URL, email and phone rows and hides itself when empty.
 */
package weltatra.android.locus.core.geoData;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ResourceUtils;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.geoData.database.GeoDataDatabase;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogHelper;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListHeader;
import weltatra.android.locus.core.http.HttpLogger;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.DrawableUtils;

public class WaypointInfoDialog extends DialogFragmentEx {
	
	private Bitmap icon;
	private locus.api.objects.extra.o waypoint;
	private ArrayList quickPanelItems;
	private String userNote;
	private String extraInfo;
	private int maxLength;
    
	/**
	 * Only logs when the activity is null, finishing, or neither resumed nor paused. Fields are
	 * set on the instance rather than in arguments, so an instance made any other way has a null
	 * waypoint, which createDialog checks for. commitAllowingStateLoss lets the add go ahead even
	 * after state has been saved.
	 */
	public static void show(CustomActivity activity, locus.api.objects.extra.o gcPoint,
	 ArrayList actions) {
		if (activity == null
		 || activity.isFinishing()
		 || !activity.isResumedOrPaused()) {
			Logger.w("WaypointInfoDialog", "showWaypointInfo("
			 + activity + ", " + gcPoint + ", " +
			 actions + "), invalid activity state");
			return;
		}
		WaypointInfoDialog dialog = new WaypointInfoDialog();
		Bitmap icon = ToolsClickListener.getIcon((locus.api.objects.a_2)gcPoint);
		dialog.waypoint = gcPoint;
		dialog.icon = icon;
		dialog.quickPanelItems = actions;
		dialog.userNote = null;
		dialog.extraInfo = null;
		// Passed as the last argument to h.a in createDetailsView.
		dialog.maxLength = 60;
		activity.getSupportFragmentManager()
		 .beginTransaction().add(dialog,
		 "DIALOG_TAG_WAYPOINT_INFO").commitAllowingStateLoss();
	}

	@Override
	public final Dialog createDialog(Bundle savedInstanceState) {
        if (waypoint == null) {
            Logger.e("WaypointInfoDialog", "createDialog(), try to create dialog with empty waypoint object");
            return null;
        }
        
        final CustomActivity activity = (CustomActivity) getActivity();
        CustomDialog.Builder builder = new CustomDialog.Builder(activity, true);
        builder.setTitleAndIcon(waypoint.a(),
        		DrawableUtils.resizeBitmap(icon, (int) DisplayUtils.dpToPixels(40f)));
		builder.setCancelButton();
		builder.setCustomView(
				new DetailsPage().createView(activity), true);
		builder.quickPanelItems = quickPanelItems;
		return builder.create();
	}
	
	final class DetailsPage extends DialogHelper {
		
		/**
		 * Set when the page is constructed inside createDialog, so it refers to the same activity
		 * the dialog is built for.
		 */
		CustomActivity activity = 
			(CustomActivity) getActivity();
		
		@Override
		public final View createTopView() {
			boolean isTablet = DisplayUtils.isTablet;
			return null;
		}
		
		@Override
		public final void hideHeader(ListHeader topHeader,
				RelativeLayout topLayout, ImageView topIcon,
				TextView topTitle,TextView topSubTitle) {
			topHeader.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
		}
		
		@Override
		public final View createDetailsView() {
	        // Text comes from h.a with the note, extra info and maxLength, and waypoint.a(30) is
	        // appended when it is not empty. The result picks the view: null when empty, a WebView
	        // when HttpLogger.isHtml accepts it, otherwise a TextView with 8 dp padding on every
	        // side.
	        StringBuilder sb = new StringBuilder();
	        locus.api.objects.extra.h.a(waypoint, userNote, extraInfo,
	         sb, maxLength);
	        String html = waypoint.a(30);
	        if (!TextUtils.isEmpty(html)) {
	            sb.append(html);
	        }
	        TextView tv = null; 
	        WebView wv = null;
	       	if (sb.toString().length() == 0) {
	       		return null;
	       	} else if (HttpLogger.isHtml(sb.toString())) {
				wv = new WebView(activity);
	            locus.api.objects.extra.c_2 sb3 = new locus.api.objects.extra.c_2(waypoint.d);
	            DialogUtils.loadHtml(
					activity, wv, sb.toString(), sb3.a());
	            return wv;
	       	} else {
		       	tv = new TextView(activity);
		       	DialogUtils.setHtmlText(
				 tv, sb.toString(),
				 R.color.text_dark,
				 R.dimen.text_size_medium);
		       	int px8 = (int)DisplayUtils.dpToPixels(8f);
			    tv.setPadding(px8, px8, px8, px8);
			    return tv;
	       	}
		}
		
		@Override
		public final void fillBasicInfo(ListHeader basicHeader, TableLayout basicTable) {
			basicHeader.setText(activity.getString(R.string.basic_info));
			// Geocache rows are added only when waypoint.k is present.
			if (waypoint.k != null) {
				locus.api.objects.a.c_2 gcData = waypoint.k;
				
				{	// GeocacheIDCode
					Spanned cacheLink;
					// gcData.b is the link text and gcData.f() its target, shown in the cache code
					// row.
					cacheLink = Html.fromHtml("<a href=\""
					 + gcData.f() + "\">"
					 + gcData.b + "</a>");
					addRow(activity, basicTable,
						activity.getString(R.string.cache_code),
						cacheLink);
				}
				{	// Difficulty
					ImageView difficultyView = new ImageView(activity);
					// Difficulty, terrain and size are shown as images that
					// CheckedChangeListener.getBitmap makes from gcData.n, o and m.
					Bitmap bitmap = CheckedChangeListener.getBitmap(gcData.n);
					difficultyView.setImageBitmap(bitmap);
					addViewRow(activity, basicTable,
						activity.getString(R.string.difficulty),
						difficultyView);
				}
				{	// Terrain
					ImageView terrainView = new ImageView(activity);
					Bitmap bitmap = CheckedChangeListener.getBitmap(gcData.o);
					terrainView.setImageBitmap(bitmap);
					addViewRow(activity, basicTable,
						activity.getString(R.string.terrain),
						terrainView);
				}
				{	// Size
					ImageView sizeView = new ImageView(activity);
					Bitmap bitmap = CheckedChangeListener.getBitmap(gcData.m);
					sizeView.setImageBitmap(bitmap);
					addViewRow(activity, basicTable,
						activity.getString(R.string.geocache_size),
						sizeView);
				}
				{	// Waypoints
					// These counts are list sizes, so a count of zero still produces a row.
					addRow(activity, basicTable,
						ResourceUtils.getString(R.string.waypoints),
						String.valueOf(gcData.x.size()));
				}
				{	// Trackables
					addRow(activity, basicTable,
						ResourceUtils.getString(R.string.trackables),
						String.valueOf(gcData.w.size()));
				}
				// Notes
				if (gcData.y.length() > 0) {
					// Skipped when y is empty; y must not be null, since length() is called on it.
					addRow(activity, basicTable,
							ResourceUtils.getString(R.string.notes),
							gcData.y);
				}
				// Sets the inherited insertSeparator flag once the geocache rows are in. The same
				// is done after the location rows below.
				insertSeparator = true;
			}
			locus.api.objects.extra.j loc = waypoint.l();
			// GPS coordinates
			TextView coordinates =
				addTitleRow(activity, basicTable, 
							 FormatUtils.formatCoordinates(loc.f(),
							   loc.g(), false),
							 Color.BLACK);
			// addTitleRow can return null, in which case no background or long-click handler is
			// attached.
			if (coordinates != null) {
				coordinates.setBackgroundResource(
						R.drawable.item_background_holo_light);
				coordinates.setOnLongClickListener(
						new CoordinatesLongClickListener(this, coordinates));
			}
			// Each optional value is guarded by its own check (h before i, m before n, o before p,
			// q before r), and a row is added only when that check passes.
			if (loc.h()) {
				addRow(activity, basicTable, 
					ResourceUtils.getString(R.string.altitude), 
					FormatUtils.formatAltitude(loc.i(), true));
			}
			if (loc.m()) {
				addRow(activity, basicTable, 
					ResourceUtils.getString(R.string.speed),
					FormatUtils.formatSpeed(loc.n(), false));
			}
			if (loc.o()) {
				addRow(activity, basicTable, 
					ResourceUtils.getString(R.string.azimuth),
					FormatUtils.formatAngle(loc.p(), true));
			}
			if (loc.q()) {
				addRow(activity, basicTable, 
					ResourceUtils.getString(R.string.accuracy),
					FormatUtils.formatDistance(loc.r(), false));
			}
			long createTs = waypoint.b();
			if (createTs != 0) {
				addRow(activity, basicTable,
						ResourceUtils.getString(R.string.created),
						FormatUtils.formatDate(createTs));
			}
			long waypointTs = loc.c();
			// The updated row needs a positive time later than the created time. Created 1000 with
			// updated 1000 gives only the created row. Created 0 with updated 500 gives only the
			// updated row.
			if (waypointTs > 0) {
				if (waypointTs > createTs) {
					addRow(activity, basicTable,
						ResourceUtils.getString(R.string.last_updated),
						FormatUtils.formatDate(loc.c()));
				}
			}
			insertSeparator = true;
			// Same pattern for heart rate, cadence, strides and temperature, pairing s with t, u
			// with v, A with B and C with D.
			if (loc.s()) {
				addRow(activity, basicTable, 
					ResourceUtils.getString(R.string.heart_rate),
					FormatUtils.formatHeartRate(loc.t()));
			}
			if (loc.u()) {
				addRow(activity, basicTable, 
					ResourceUtils.getString(R.string.cadence),
					FormatUtils.formatCadence(loc.v()));
			}
			if (loc.A()) {
				addRow(activity, basicTable, 
					ResourceUtils.getString(R.string.strides_label),
					FormatUtils.formatNumber((float) loc.B()));
			}
			if (loc.C()) {
				addRow(activity, basicTable, 
					ResourceUtils.getString(R.string.pref_units_temperature),
					FormatUtils.formatTemperature(loc.D()));
			}
			// Only for waypoints stored in GeoDataDatabase. The folder id is looked up from
			// waypoint.a and then turned into a name.
			if (GeoDataDatabase.isStored(waypoint)) {
				// folder
				String folderName = GeoDataDatabase
						.getInstance().getFolderName(GeoDataDatabase
						 .getInstance().getFolderId(waypoint.a));
				addRow(activity, basicTable,
						activity.getString(R.string.folder),
						folderName);
			}
		}
		
		@Override
		public final void fillAdvancedInfo(ListHeader advancedHeader, TableLayout advancedTable) {
			advancedHeader.setText(activity.getString(R.string.advanced_info));
			locus.api.objects.extra.b_2 address = waypoint.d;
			// Counts rows that addRow or addLinkRow reported as added, so a separator is raised
			// only when a group produced at least one row.
			int count = 0;
			if (address != null) {
				if (address.a.size() > 0) {
					// street
					if (addRow(activity, advancedTable,
							activity.getString(R.string.street),
							address.a(50))) {
						count++;
					}
					// city
					if (addRow(activity, advancedTable,
							activity.getString(R.string.city),
							address.a(51))) {
						count++;
					}
					// region
					if (addRow(activity, advancedTable,
							activity.getString(R.string.region),
							address.a(52))) {
						count++;
					}
					// postcode
					if (addRow(activity, advancedTable,
							activity.getString(R.string.post_code),
							address.a(53))) {
						count++;
					}
					// country
					if (addRow(activity, advancedTable,
							activity.getString(R.string.country),
							address.a(54))) {
						count++;
					}
					if (count > 0) {
						insertSeparator = true;
						// Reset so that the second group (comment, URLs, emails, phones) decides
						// its own separator.
						count = 0;
					}

					if (addRow(activity, advancedTable,
							activity.getString(R.string.comment),
							address.a(31))) {
						count++;
					}
					// URLs come from h.d for the whole waypoint rather than from address, and each
					// is parsed as HTML for its row.
					ArrayList<String> urls =
							locus.api.objects.extra.h.d(waypoint);
					for (String url : urls) {
						if (addLinkRow(activity, advancedTable,
								activity.getString(R.string.url),
								Html.fromHtml(url), false)) {
							count++;
						}
					}
					// emails
					ArrayList<locus.api.objects.extra.b_2.a_2> emails = address.b();
					if (emails.size() > 0) {
						for (int i = 0 ; i < emails.size() ; i++) {
							locus.api.objects.extra.b_2.a_2 email = emails.get(i);
							// The shown text falls back to b when a is empty, while the mailto:
							// target always uses b. Phones below do the same with tel:.
							String name = TextUtils.isEmpty(email.a)
									? email.b : email.a;
							Spanned emailSpan = Html.fromHtml(
									"<a href=\"mailto:" + email.b
									 + "\">" + name
									 + "</a>");
							if (addLinkRow(activity, advancedTable,
									activity.getString(R.string.email),
									emailSpan, false)) {
								count++;
							}
						}
					}
					// phones
					ArrayList<locus.api.objects.extra.b_2.a_2> phones = address.a();
					if (phones.size() > 0) {
						for (int i = 0 ; i < phones.size() ; i++) {
							locus.api.objects.extra.b_2.a_2 phone = phones.get(i);
							String name = TextUtils.isEmpty(phone.a)
									? phone.b : phone.a;
							Spanned phoneSpan = Html.fromHtml(
									"<a href=\"tel:" + phone.b
									 + "\">" + name
									 + "</a>");
							if (addLinkRow(activity, advancedTable,
									activity.getString(R.string.phone),
									phoneSpan, false)) {
								count++;
							}
						}
					}
		            if (count > 0) {
		                insertSeparator = true;
		            }
				}
			}
			// Header and table are hidden when no row was added, which includes a null address or
			// an address with an empty a list.
			if (advancedTable.getChildCount() == 0) {
				advancedHeader.setVisibility(View.GONE);
				advancedTable.setVisibility(View.GONE);
			}
		}
	}
}
