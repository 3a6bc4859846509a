/*
 * Extends the shared GUI helpers with app-specific pieces: running a Runnable off the UI thread
 * behind a blocking progress dialog, placing an ad banner in the top panel unless it is disabled
 * or this is the pro build, and two icon pickers. Both pickers inflate the same choose-symbol
 * layout into a custom dialog and fill its grid with bitmaps. They pass the chosen icon name to an
 * OnIconSelected callback and then dismiss the dialog. The first picker switches between built-in
 * icons and icon archives through a spinner and remembers the last category in settings.
 */
package weltatra.android.locus.core.gui.extension;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;

import java.util.ArrayList;

import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.gui.extension.GridListAdapter;
import weltatra.android.gui.extension.IconedListAdapter;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.settings.Settings;
import weltatra.android.locus.core.utils.Images;
import weltatra.android.locus.core.utils.ZippedIcons;
import weltatra.android.utils.Const;
import weltatra.android.utils.Logger;
import weltatra.android.utils.ManagerNotify;

public class UtilsGUI extends weltatra.android.gui.extension.UtilsGUI {

    public static final int NO_IMAGE = -1;

    /**
     * Must be called on the UI thread, since the dialog is shown directly. The action runs on a
     * new thread, and the dismissal is then posted back through runOnUiThread, where any exception
     * from dismiss is swallowed.
     */
    public static void makeAsyncAction(final Activity activity, final Runnable action) {
        final ProgressDialog workingDialog = new ProgressDialog(activity);
        workingDialog.setMessage(activity.getString(R.string.working));
        workingDialog.setIndeterminate(true);
        workingDialog.setCancelable(false);
        workingDialog.show();

        new Thread(new Runnable() {
            public void run() {
                action.run();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            workingDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }).start();
    }

    public static void insertAdvertisement(Activity activity) {
        // Ads are shown by default when the preference is unset; the pro build overrides the
        // preference.
        boolean show = Settings.getPrefBoolean("KEY_B_ENABLE_ADVERTISEMENT", true);
        // do not show ADS in PRO version
        if (Const.STATE_PRO_VERSION)
            show = false;
        if (show) {
            // add AdMob advertisement
            AdManager.setAllowUseOfLocation(true);
            // The banner is appended to the top advertisement panel with width -1 (fill parent)
            // and height -2 (wrap content).
            AdView adView = new AdView(activity);
            adView.setRequestInterval(60); // 60 sec
            ((LinearLayout) activity.findViewById(R.id.panel_top_advertisement)).addView(adView,
                    -1, -2);
        }
    }

    /**
     * Receives the chosen icon's name: a built-in name, a "file:" reference into an archive, or an
     * entry of the caller's array, depending on the picker.
     */
    public interface OnIconSelected {
        public void onItemSelected(String iconName);
    }

    public static void showDialogGetIcon(final Activity activity, final OnIconSelected iconSelected) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.layout_choose_symbol, null);
        final CustomDialog dialog = new CustomDialog.Builder(activity, true).setTitle(
                R.string.choose_icon, Integer.MIN_VALUE).setTitleExtraCancel()
                .setContentView(view, false).setNeutralButtonCancel(R.string.cancel).create();

        final GridView gridView = (GridView) view.findViewById(R.id.layoutChooseSymbolGridView01);
        final Spinner spinner = (Spinner) view.findViewById(R.id.layoutChooseSymbolSpinner01);
        // In the spinner, index 0 is the built-in Locus set and index i for i >= 1 is archive i-1
        // from ZippedIcons, which is why position 0 is handled separately below.
        final ArrayList<DataInfo> data = new ArrayList<DataInfo>();
        // add spinner first initial item
        data.add(new DataInfo("Locus"));
        ArrayList<ZippedIcons> files = ZippedIcons.getZippedIcons();
        for (int i = 0; i < files.size(); i++) {
            data.add(new DataInfo(files.get(i).getName()));
        }

        IconedListAdapter adapter = new IconedListAdapter(activity, data, spinner);
        adapter.setTextView02Visible(View.GONE, true);
        spinner.setAdapter(adapter);

        final AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logger.w("UtilsGUI", "onItemSelected(" + position + ")");
                // Every selection, including the direct call below, stores the position, so the
                // next dialog opens on the same category.
                Settings.setPrefInt("KEY_I_LAST_ICONS_CATEGORY", position);
                if (position == 0) {
                    GridListAdapter gridAdapter = new GridListAdapter(activity,
                            Images.getLocusIconsBitmap());
                    gridView.setAdapter(gridAdapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
                            // Grid positions index into getLocusIconsName, which assumes that
                            // array is in the same order as getLocusIconsBitmap.
                            iconSelected.onItemSelected(Images.getLocusIconsName()[position]);
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Archives are looked up by their display name; if none matches, the grid
                    // keeps its previous adapter and only a toast is shown.
                    final ZippedIcons zip = ZippedIcons.getZippedIcons(data.get(position).getName());
                    if (zip != null) {
                        GridListAdapter gridAdapter = new GridListAdapter(activity,
                                zip.getIcons());
                        gridView.setAdapter(gridAdapter);
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                                // Archive icons are returned as "file:" + archive name + ":" +
                                // icon name, e.g. archive A and icon B give file:A:B.
                                iconSelected.onItemSelected("file:" + zip.getName() + ":"
                                        + zip.getIconsName(position));
                                dialog.dismiss();
                            }
                        });
                    } else {
                        ManagerNotify.toastShortMessage(activity.getString(
                                R.string.problem_with_file_X, data.get(position).getName()));
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        spinner.setOnItemSelectedListener(listener);
        // A stored index past the current list falls back to 0, e.g. a stored 3 when there are
        // only 2 entries.
        int index = Settings.getPrefInt("KEY_I_LAST_ICONS_CATEGORY", 0);
        Logger.d("UtilsGUI", "index:" + index + ", " + data.size());
        if (index >= data.size())
            index = 0;
        spinner.setSelection(index);
        // The listener is also called directly, so the grid is filled before the dialog shows
        // without waiting for the spinner to report the selection.
        listener.onItemSelected(spinner, null, index, 0);
        // With no archives only the built-in set exists, so the spinner is hidden.
        spinner.setVisibility(data.size() > 1 ? View.VISIBLE : View.GONE);

        dialog.show();
    }

    /**
     * Variant for a fixed list of icon names. Each name is drawn with Images.getIconMapHighlight
     * and the clicked name is returned unchanged, with no category spinner and no saved
     * preference.
     */
    public static void showDialogGetIcon(final Activity activity, final String[] icons,
            final OnIconSelected iconSelected) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.layout_choose_symbol, null);
        final CustomDialog dialog = new CustomDialog.Builder(activity, true).setTitle(
                R.string.choose_icon, Integer.MIN_VALUE).setTitleExtraCancel()
                .setContentView(view, false).setNeutralButtonCancel(R.string.cancel).create();

        Bitmap[] bitmap = new Bitmap[icons.length];
        for (int i = 0; i < icons.length; i++) {
            bitmap[i] = Images.getIconMapHighlight(icons[i]);
        }

        GridView gridView = (GridView) view.findViewById(R.id.layoutChooseSymbolGridView01);
        GridListAdapter gridAdapter = new GridListAdapter(activity, bitmap);
        gridView.setAdapter(gridAdapter);
        // The click position indexes both the bitmap array and icons, since the bitmaps were built
        // in the same order.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                iconSelected.onItemSelected(icons[position]);
                dialog.dismiss();
            }
        });

        // set spinner visibility to GONE as we have only one list of icons
        ((Spinner) view.findViewById(R.id.layoutChooseSymbolSpinner01)).setVisibility(View.GONE);
        dialog.show();
    }
}
