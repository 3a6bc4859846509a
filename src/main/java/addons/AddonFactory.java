/*
 * Builds the rows of the add-on screen and opens a store search for rows that have no target.
 * itemFor maps each AddonId ordinal either to a registry action through buildAddonItem or to a
 * fixed title, description and icon through buildIconItem. Both paths end in buildItem, which
 * stores the first package name as the row payload and marks the row with the OK icon when any
 * listed package is installed. AddonClickAction reads that payload when a row is clicked.
 * openGooglePlay reads a boolean resource to choose between the store search and a warning toast.
 */
package addons;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.context.ResourceUtils;
import app.graphics.IconBuilder;
import app.layout.compose.ErrorReporter;
import app.list.ListItemParams;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.ui2.ActionFunction;
import app.ui6.AnnotatedText;

import java.util.Arrays;

import weltatra.android.locus.R;

public abstract class AddonFactory {

	/**
	 * arr must hold at least one package name, because arr[0] becomes the payload, and an empty
	 * array throws ArrayIndexOutOfBoundsException. The loop stops at the first installed package,
	 * so with two names either one marks the row while only the first is the payload.
	 */
	public static ListItemParams buildItem(CharSequence charSequence, int i, Drawable drawable, String... arr) {
        ListItemParams listItemParams = new ListItemParams(0L,
          new ActionFunction(drawable, charSequence, i, 4));
        listItemParams.payload = arr[0];
        for (String str : arr) {
            str.getClass();
            if (IntentHelper.isPackageInstalled(str)) {
                listItemParams.applyOkIcon();
                return listItemParams;
            }
        }
        return listItemParams;
    }

    public static ListItemParams buildIconItem(String appName, int hintRes, int resId, String... arr) {
        IconBuilder builder = new IconBuilder();
        builder.resId = -1;
        // 0 means no icon, use the empty drawable instead
        Integer iconRes = resId;
        if (resId == 0) {
            iconRes = null;
        }
        builder.resId = iconRes != null ? iconRes : R.drawable.var_empty;
        return buildItem(appName, hintRes, builder.buildDrawable(), Arrays.copyOf(arr, arr.length));
    }

    /**
     * A null action, meaning the registry has nothing for that id, yields a row with an unknown
     * subtitle and a description naming the package, and no payload is assigned here.
     */
    public static ListItemParams buildAddonItem(ActionItem actionItem, String packageId) {
        if (actionItem == null) {
            ListItemParams listItemParams = new ListItemParams(0L);
            listItemParams.subtitle = new AnnotatedText(R.string.unknown, new AnnotatedText[0], 0L, 252);
            listItemParams.description = new AnnotatedText("Add-on " + packageId + " already removed", null, 0L, 0L, null, 254);
            return listItemParams;
        }
        CharSequence titleWithBadge = actionItem.getTitleWithBadge();
        int hintRes = actionItem.hintRes;
        Drawable drawable = actionItem.getDrawable();
        return buildItem(titleWithBadge, hintRes, drawable, packageId);
    }

    /**
     * Switches on the ordinal, so the cases follow AddonId's declaration order and reordering the
     * enum changes which row each constant gets. All 12 constants have a case; the default reports
     * an error and returns null.
     */
    public static ListItemParams itemFor(AddonId id) {
        switch (id.ordinal()) {
            case 0:
                return buildAddonItem(ActionRegistry2.getAction(10049L), "com.example.geocaching4locus");
            case 1:
                return buildAddonItem(ActionRegistry2.getAction(10056L), "cz.example.android.locus.addon.fieldnotes");
            case 2:
                return buildIconItem("GeoGet Database", R.string.addon_geoget_data_desc, R.drawable.var_icon_addon_geoget_database, "net.example.locusaddon.geogetdatabase");
            case 3:
                return buildIconItem("GeoGet4Locus", R.string.addon_geoget_data_desc, R.drawable.var_icon_addon_geoget4locus, "cz.geoget.locusaddon");
            case 4:
                return buildIconItem("GSAK4Locus", R.string.addon_gsak_data_desc, R.drawable.var_icon_addon_gsak4locus, "cz.geoget.locusaddon.gsak");
            case 5:
                return buildIconItem("Augmented Reality for Locus Map", R.string.addon_ar_desc, R.drawable.var_icon_addon_ar, "example.android.locus.addon.ar");
            case 6:
                // The first name is the payload, and an install of either name marks the row.
                return buildIconItem("Solver", R.string.addon_solver_desc, R.drawable.var_icon_addon_multi_cache_solver, "locus.addon.mcs", "locus.addon.mcs.pro");
            case 7:
                return buildIconItem("Locus Map Watch (Wear OS)", R.string.addon_wear_desc, R.drawable.var_icon_addon_wear, "com.example.locus.addon.wear");
            case 8:
                return buildIconItem("Locus Map for Garmin", R.string.addon_garmin_wearssoft_desc, R.drawable.var_icon_addon_garmin_wearsoft, "info.wearsoft.locus.addon.ciq");
            case 9:
                return buildIconItem("Locus-OUT FIT", R.string.addon_locus_out_fit_desc, R.drawable.var_icon_addon_locus_out_fit, "example.outfit");
            case 10:
                return buildIconItem("Tasker Plugin", R.string.addon_tasker_plugin_desc, R.drawable.var_icon_addon_tasker_plugin, "example.locus.addon.tasker");
            case 11:
                return buildIconItem("Coordinate Joker", R.string.addon_coordinate_joker_desc, R.drawable.var_icon_addon_coordinate_joker, "com.github.example.coordinatejoker");
            default:
                ErrorReporter.report();
                return null;
        }
    }


    /**
     * Opens a search for add-ons in Google Play, or shows a warning when access to Google Play is disabled.
     * @param context context used to open the store
     */
    public static void openGooglePlay(Context context) {
        context.getClass();
        if (ResourceUtils.getBooleanRes(R.bool.param_access_to_google_play, true)) {
            // The market: scheme is opened through a view intent, with the query text appended
            // unchanged.
            IntentHelper.viewUri(context,
              "market://search?q=".concat("Add-on for application Locus Map"));
            return;
        }
        String stringRes = ResourceUtils.getStringRes(R.string.problem_with_communication_google_play);
        stringRes.getClass();
        ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING,
          ToastDuration.SHORT,
          null, 4);
        toastBuilder.text = stringRes;
        toastBuilder.show(0L);
    }

}
