/*
 * Turns one argument into a result or a side effect, picked by a fixed case number set at
 * construction, so one class can serve as many different one-argument functions. invoke casts the
 * argument to the type its case expects. It then either configures that object in place and
 * returns the shared Unit2 instance, or returns a computed value: a string for case 0, and a
 * number for case 28 and the default. Cases 3 to 11 fill bookmark definitions and 14 to 21 fill
 * list rows. The other cases build hint text, style a view, set up a search or post an event.
 */
package app.actions2;

import android.widget.TextView;

import app.antenna.ScrollCaptureCandidate;
import app.chart.track.TrackIntervalsFragment;
import app.config.Result3A;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import org.greenrobot.eventbus.EventBus;
import app.events3.EventMessage;
import app.graphics.BadgeDrawer;
import app.graphics.ThemeColors;
import app.icons.StringUtils;
import app.jobs.MapSourceFinder;
import app.jobs.SearchMode;
import app.list.ListItemParams;
import app.locus.util2.LocusUtils;
import app.ui6.AnnotatedText;
import app.ui6.TextBuilder;
import app.values.Unit2;
import com.dradenia.locus.basic.features.quickBookmark.BookmarkDefinition;
import com.dradenia.locus.features.mapManager.old.MapManagerActivity;
import com.dradenia.locus.gui.screens.getString.GetStringRequestParams;
import com.dradenia.locus.settings.SettingsPage;
import kotlin.jvm.functions.Function1;
import weltatra.android.locus.R;
import pointer.PointerUtils;

/**
 * Holds no state besides the case number, so an instance behaves the same on every call.
 */
public final class UnaryActionDispatcher implements Function1 {
    /**
     * Selects the branch in invoke; any value outside 0 to 28 falls to the default branch.
     */
    public final int caseIndex;

    public UnaryActionDispatcher(int caseIndex) {
        this.caseIndex = caseIndex;

    }

    /**
     * Fixes the case to 12, the interval-distance text prompt; the fragment argument is not kept.
     */
    public UnaryActionDispatcher(TrackIntervalsFragment fragment) {
        this.caseIndex = 12;
    }

    /**
     * The argument must have the type the selected case casts to, or the cast throws
     * ClassCastException. A null argument passes the cast, so any case that reads or unboxes it
     * throws NullPointerException.
     */
    @Override
    public final Object invoke(Object p0) {
        int caseIndex = this.caseIndex;
        // Cases that only have side effects return this singleton instead of null, as a Kotlin
        // Unit-returning function would.
        Unit2 unit = Unit2.INSTANCE;
        switch (caseIndex) {
            // Returns the string resource whose id is held in the page's level field.
            case 0: {
                SettingsPage p = (SettingsPage) p0;
                return ResourceUtils.getStringRes(p.level);

            }

            case 1: {
                TextBuilder p = (TextBuilder) p0;
                AnnotatedText[] formatArgs2 = new AnnotatedText[0];
                // Builds a four-part hint. The first hint sits on its own line, and hints two and
                // three each start a new line with a bullet. A blank line comes before the fourth
                // hint, which ends with a newline. The order of the append calls is the order of
                // the text, so reordering them changes the layout.
                TextBuilder.appendSpan(p, R.string.other_pois_hint_1, formatArgs2, 0L, null, null, 508);
                TextBuilder.appendStyled(p, "\n", null, 0L, 0L, null, null, 510);
                TextBuilder.appendStyled(p, " \u2022 ", null, 0L, 0L, null, null, 510);
                TextBuilder.appendSpan(p, R.string.other_pois_hint_2, new AnnotatedText[0], 0L, null, null, 508);
                TextBuilder.appendStyled(p, "\n", null, 0L, 0L, null, null, 510);
                TextBuilder.appendStyled(p, " \u2022 ", null, 0L, 0L, null, null, 510);
                TextBuilder.appendSpan(p, R.string.other_pois_hint_3, new AnnotatedText[0], 0L, null, null, 508);
                TextBuilder.appendStyled(p, "\n\n", null, 0L, 0L, null, null, 510);
                TextBuilder.appendSpan(p, R.string.other_pois_hint_4, new AnnotatedText[0], 0L, null, null, 508);
                TextBuilder.appendStyled(p, "\n", null, 0L, 0L, null, null, 510);
                return unit;
            }
            case 2: {
                TextView p = (TextView) p0;
                // Reads the theme text colour at call time, so a later theme change affects only
                // views styled after it.
                p.setTextColor(ThemeColors.textColor);
                return unit;

            }

            // Cases 3 to 11 each overwrite the icon name, title and URL template of the given
            // bookmark. Brace placeholders such as {mapLat}, {mapLon}, {mapZoom} and {mapEle} are
            // left unfilled here.
            case 3: {
                BookmarkDefinition p = (BookmarkDefinition) p0;
                p.icon = "ic_logo_cykloserver";
                p.title = "Cykloserver";
                p.url = "https://www.cykloserver.cz/cykloatlas/#pos={mapLat}P{mapLon}P{mapZoom}";
                return unit;

            }

            case 4: {
                BookmarkDefinition p = (BookmarkDefinition) p0;
                p.icon = "ic_logo_flickr";
                p.title = "Flickr";
                p.url = "https://www.flickr.com/map?&fLat={mapLat}&fLon={mapLon}&zl={mapZoom}";
                return unit;


            }

            case 5: {
                BookmarkDefinition p = (BookmarkDefinition) p0;
                p.icon = "ic_logo_google_maps";
                p.title = "Google Maps";
                p.url = "https://www.google.com/maps/search/?api=1&query={mapLat},{mapLon}";
                return unit;

            }

            case 6: {
                BookmarkDefinition p = (BookmarkDefinition) p0;
                p.icon = "ic_logo_osm";
                p.title = "OpenStreetMap";
                p.url = "https://www.openstreetmap.org/query?lat={mapLat}&lon={mapLon}#map={mapZoom}/{mapLat}/{mapLon}";
                return unit;

            }

            case 7: {
                BookmarkDefinition p = (BookmarkDefinition) p0;
                p.icon = "var_logo_peakfinder";
                p.title = "Peakfinder";
                // This template uses an app scheme rather than a web address and is the only one
                // with the {mapEle} placeholder.
                p.url = "peakfinder://?lat={mapLat}&lng={mapLon}&ele={mapEle}";
                return unit;

            }

            case 8: {
                BookmarkDefinition p = (BookmarkDefinition) p0;
                p.icon = "var_logo_strava";
                p.title = "Strava - heatmap";
                // In this template longitude comes before latitude, unlike most of the others.
                p.url = "https://www.strava.com/heatmap#{mapZoom}/{mapLon}/{mapLat}/hot/all";
                return unit;

            }

            case 9: {
                BookmarkDefinition p = (BookmarkDefinition) p0;
                p.icon = "var_logo_vespucci";
                p.title = "Vespucci";
                p.url = "geo:{mapLat},{mapLon}?z={mapZoom}";
                // Only this bookmark also sets a target package in addition to its template.
                p.setTargetPackage("de.blau.android");
                return unit;

            }

            case 10: {
                BookmarkDefinition p = (BookmarkDefinition) p0;
                p.icon = "ic_logo_wandermap";
                p.title = "Wandermap";
                p.url = "https://www.wandermap.net/?tab=new#/z{mapZoom}/{mapLat},{mapLon}/terrain";
                return unit;

            }

            case 11: {
                BookmarkDefinition p = (BookmarkDefinition) p0;
                p.icon = "ic_logo_wheelmap";
                p.title = "Wheelmap";
                p.url = "https://wheelmap.org/?zoom={mapZoom}&lat={mapLat}=D&lon={mapLon}=D&layers=BT";
                return unit;

            }

            case 12: {
                GetStringRequestParams p = (GetStringRequestParams) p0;
                p.setText(ResourceUtils.getStringRes(R.string.distance_of_interval));
                p.setIconResId(R.drawable.ic_edit);
                // Meters are used unless the current length units are imperial or nautical; either
                // of those selects the feet label.
                String unitLabel = (!FormatUtils.getLengthUnits().isImperial()
                        && !FormatUtils.getLengthUnits().isNautical())
                        ? ResourceUtils.getStringRes(R.string.in_meters)
                        : ResourceUtils.getStringRes(R.string.in_feet);
                String intervalLabel = ResourceUtils.getStringRes(R.string.distance_of_interval);
                // The title is the interval label followed by the unit label in parentheses, for
                // example the in_feet text between " (" and ")" when imperial units are active.
                p.setTitle(PointerUtils.concat4(intervalLabel, " (", unitLabel, ")"));
                p.setMaxLength(4098);
                return unit;

            }

            case 13: {
                Result3A p = (Result3A) p0;
                return unit;

            }

            // Cases 14 to 21 give a list row an icon indicator from a drawable and a subtitle from
            // a string resource with no format arguments.
            case 14: {
                ListItemParams p = (ListItemParams) p0;
                p.indicator = StringUtils.createIcon(p, R.drawable.ic_store, null, 6);
                p.subtitle = new AnnotatedText(R.string.add_new_online_maps, new AnnotatedText[0],0L, 252);
                return unit;

            }

            case 15: {
                ListItemParams p = (ListItemParams) p0;
                p.indicator = StringUtils.createIcon(p, R.drawable.ic_store, null, 6);
                p.subtitle = new AnnotatedText(R.string.download_map_store_various,  new AnnotatedText[0],0L, 252);
                return unit;


            }

            case 16: {
                ListItemParams p = (ListItemParams) p0;
                p.indicator = StringUtils.createIcon(p, R.drawable.ic_map_download, null, 6);
                p.subtitle = new AnnotatedText(R.string.import_map,new AnnotatedText[0],0L, 252);
                return unit;

            }

            case 17: {
                ListItemParams p = (ListItemParams) p0;
                p.indicator = StringUtils.createIcon(p, R.drawable.ic_other_files_add, null, 6);
                p.subtitle = new AnnotatedText(R.string.external_maps, new AnnotatedText[0],0L, 252);
                return unit;

            }

            case 18: {
                ListItemParams p = (ListItemParams) p0;
                // Cases 18 to 20 share the add icon and differ only in their subtitle.
                p.indicator = StringUtils.createIcon(p, R.drawable.ic_add, null, 6);
                p.subtitle = new AnnotatedText( R.string.wsl_service_add_from,  new AnnotatedText[0],   0L, 252);
                return unit;

            }

            case 19: {
                ListItemParams p = (ListItemParams) p0;
                p.indicator = StringUtils.createIcon(p, R.drawable.ic_add, null, 6);
                p.subtitle = new AnnotatedText( R.string.add_wms_manually, new AnnotatedText[0],0L, 252);
                return unit;

            }

            case 20: {
                ListItemParams p = (ListItemParams) p0;
                p.indicator = StringUtils.createIcon(p, R.drawable.ic_add, null, 6);
                p.subtitle = new AnnotatedText(R.string.add_wmts_manually, new AnnotatedText[0],0L, 252);
                return unit;


            }

            case 21: {
                ListItemParams p = (ListItemParams) p0;
                p.indicator = StringUtils.createIcon(p, R.drawable.ic_wfs, null, 6);
                p.subtitle = new AnnotatedText(R.string.add_wfs_manually, new AnnotatedText[0],0L, 252);
                return unit;
            }



            // Cases 22, 23 and 25 post a fresh EventMessage on the default EventBus only when the
            // argument is true; false does nothing.
            case 22: {
                Boolean p = (Boolean) p0;
                boolean refresh = MapManagerActivity.refreshOnResume;
                if (p) {
                    EventBus.getDefault().post(new EventMessage());
                }
                return unit;

            }

            case 23: {
                Boolean p = (Boolean) p0;
                boolean refresh = MapManagerActivity.refreshOnResume;
                if (p) {
                    EventBus.getDefault().post(new EventMessage());
                }
                return unit;


            }

            case 24: {
                MapSourceFinder p = (MapSourceFinder) p0;
                // Restricts the finder to non-remote results and centres an AROUND search on the
                // map camera's current location, converted to a geometry first.
                p.allowRemote = false;
                p.setSearchArea(geometry.GeometryUtils.toGeometry2(LocusUtils.getMapContent().cameraState.getLocation()), SearchMode.AROUND);
                return unit;
            }

            case 25: {
                boolean p = (Boolean) p0;
                if (p) {
                    EventBus.getDefault().post(new EventMessage());
                }
                return unit;

            }

            case 26: {
                // Turns off both background and border, so the badge is drawn without them.
                BadgeDrawer p = (BadgeDrawer) p0;
                p.drawBackground = false;
                p.drawBorder = false;
                return unit;

            }

            case 27: {
                Long p = (Long) p0;
                return unit;

            }

            // Returns the candidate's depth as the result.
            case 28: {
                ScrollCaptureCandidate p = (ScrollCaptureCandidate) p0;
                return p.depth;

            }

            // Any case number not listed, negatives included, lands here and returns the height of
            // the candidate's viewport bounds in the window.
            default: {
                ScrollCaptureCandidate p = (ScrollCaptureCandidate) p0;
                return p.viewportBoundsInWindow.getHeight();

            }
        }

    }
}
