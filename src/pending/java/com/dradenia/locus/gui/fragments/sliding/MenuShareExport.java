/*
 * Shows a side-panel list of share and export entries and carries them out. onCreateView builds
 * the list and passes it to the ItemCounter click listener. runShareAction handles ids 0, 1 and
 * 10. Id 0 opens the ShareMapCenter dialog. Id 1 saves a JPEG screenshot and offers it to a share
 * chooser. Id 10 runs the export task inside a WorkerTaskDialog. ShareMapCenter prefills a text
 * field with an optional app name plus formatted coordinates, which the user can extend through a
 * popup menu. That text can be shared as plain text, or the point can be shared as a generated KML
 * file with an optional description.
 */
package com.dradenia.locus.gui.fragments.sliding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.internal.view.menu.t;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.hardware.location.LocationProvider;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.MediaUtils;
import com.dradenia.locus.utils.ViewUtils;
import com.dradenia.locus.utils.notify.UtilsNotify;
import com.dradenia.locus.utils.workerTask.WorkerTaskDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.FileUtils;

/**
 * Fragment for presenting different share/export capabilities
 */

public class MenuShareExport extends ASlidingFragment {

    /**
     * Log tag for both this fragment and the nested ShareMapCenter dialog.
     */
    static final String TAG = MenuShareExport.class.getSimpleName();

    /**
     * Public constructor
     */
    public MenuShareExport() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // prepare list of content
        ArrayList<ListItem> li = new ArrayList<>();

        // share part
        li.add(new ListItem(Long.MAX_VALUE, activity.getString(R.string.share)));
        // Ids 0 and 1 (share) and 10 (export) are the cases in runShareAction; title-only header
        // rows use Long.MAX_VALUE, which no case matches.
        li.add(new ListItem(0, activity.getString(R.string.share_map_center), activity.getString(R.string.share_map_center_desc), R.drawable.ic_share_center_alt));
        li.add(new ListItem(1, activity.getString(R.string.share_screen), activity.getString(R.string.share_screen_desc), R.drawable.ic_share_screenshot_alt));

        // export part
        li.add(new ListItem(Long.MAX_VALUE, activity.getString(R.string.export)));
        li.add(new ListItem(10, activity.getString(R.string.export_map_content), activity.getString(R.string.export_map_content_desc), R.drawable.ic_export_alt));

        // create list view
        ListView view = DialogUtils.createListView(getActivity(), false, li);
        ViewUtils.applyScrollStyle(view);
        // The click listener gets the same list li, so it can map a clicked row back to its
        // ListItem.
        view.setOnItemClickListener(new ItemCounter(this, li));
        // The list is wrapped in a title bar with an extra button whose clicks go to
        // RootClickListener.
        return wrapWithTitleAndButton(view, getString(R.string.share_export_data), R.drawable.ic_manual_alt, new RootClickListener(this));
    }

    /**
     * Run the action selected in the list.
     */
    final boolean runShareAction(int actionId) {
        // An id with no case does nothing; the method still returns true on every path.
        switch (actionId) {

            case 0:
                // show dialog to share map center
                new ShareMapCenter().show(activity.getSupportFragmentManager(), null);
                break;

            case 1:
                try {
                    Bitmap share = AppContext.getInstance().takeScreenshot();
                    // The file name is the current time in milliseconds, so each share writes a
                    // new file.
                    String archive = FileUtils.rootDir + "data/photo_screenshot/" +
                            System.currentTimeMillis() + ".jpeg";
                    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                    // Compressed at quality 100 into memory first, then written in one call.
                    share.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
                    FileUtils.writeFile(archive, jpeg.toByteArray(), false);
                    // This is a second clock read, so the stored timestamp can differ slightly
                    // from the one in the file name.
                    MediaUtils.setTimestamp(archive, System.currentTimeMillis());
                    // The location stored in the image is the map center, not the device position.
                    MediaUtils.setLocation(archive, MapController.getMapCenter());
                    // share file
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg" );
                    // The chooser gets a file URI that points straight at the saved JPEG.
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(archive)));
                    activity.startActivity(Intent.createChooser(intent,
                            activity.getString(R.string.share_screen)));
                } catch (Exception e) {
                    // Any failure in the steps above is only logged; the user gets no message and
                    // no chooser.
                    Logger.logError(TAG, "shareScreenshotSimple(" + activity + ")", e);
                }
                break;

            case 10:
                // The export work is DetailClickListener, run as the dialog's task and shown under
                // a fixed tag.
                WorkerTaskDialog dialog = new WorkerTaskDialog();
                dialog.setTask(new DetailClickListener(this));
                activity.showDialogFragment(dialog, "DIALOG_TAG_EXPORT_MAP_CONTENT");
                break;

        }
        return true;
    }

    @Override
    protected final void onShow() {
    }

    @Override
    protected final void onHide() {
    }

    /**
     * Show share dialog with the given point
     */
    public static void showShareMapCenter(CustomActivity activity, locus.api.objects.extra.o waypoint) {
        // The dialog is built from the given waypoint through the public ShareMapCenter(o)
        // constructor.
        activity.showDialogFragment(new ShareMapCenter(waypoint), "DIALOG_TAG_SHARE_MAP_CENTER");
    }

    // dialog used to share map center
    public static class ShareMapCenter extends DialogFragmentEx implements View.OnClickListener {

        // custom attributes
        CustomActivity activity;
        /**
         * Point being shared; the KML branch of onClick can change this object.
         */
        locus.api.objects.extra.j mapCenter;

        // define global subject
        private String subject = "";
        /**
         * Default app name; it is replaced only when a non-empty name reaches the private
         * constructor.
         */
        String appName = "Locus";

        // widgets
        private ImageButton addButton;
        /**
         * Package-private so the static appendText can write to it.
         */
        EditText textField;
        private EditText descriptionField;
        private Button shareTextButton, shareKmlButton;

        public ShareMapCenter() {
            // Passes a null app name, so the subject holds only the coordinates and appName stays
            // "Locus".
            this(null, MapController.getMapCenter());
        }

        @SuppressLint("ValidFragment")
        public ShareMapCenter(locus.api.objects.extra.o wpt) {
            // wpt must not be null, since a() and l() are called on it right away.
            this(wpt.a(), wpt.l());
        }

        @SuppressLint("ValidFragment")
        private ShareMapCenter(String appName, locus.api.objects.extra.j mapCenter) {
            // define application name
            if (!TextUtils.isEmpty(appName)) {
                // Example: with app name "X", subject becomes "X, " and the coordinates are
                // appended next, giving "X, <coordinates>".
                this.subject = subject + appName + ", ";
                this.appName = appName;
            }

            // define coordinates
            this.subject = subject + FormatUtils.formatCoordinates(mapCenter.f(), mapCenter.g(), false);
            this.mapCenter = mapCenter;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // activity is set only here; createDialog and onClick use it, so the dialog must be
            // attached before it is built.
            this.activity = (CustomActivity) activity;
        }

        @Override
        public final Dialog createDialog(Bundle savedInstanceState) {
            View view = View.inflate(activity, R.layout.share_map_center, null);

            // top part
            addButton = (ImageButton) view.findViewById(R.id.image_button_add);
            addButton.setOnClickListener(ShareMapCenter.this);
            textField = (EditText) view.findViewById(R.id.edit_text_text);
            // The text field starts with subject and uses the share title as its hint; 10 is
            // passed as setupEditText's numeric setting.
            DialogUtils.setupEditText(textField, 10, subject, activity.getString(R.string.share_map_center),
                    InputType.TYPE_CLASS_TEXT);
            shareTextButton = (Button) view.findViewById(R.id.button_share1);
            shareTextButton.setOnClickListener(ShareMapCenter.this);

            // middle part
            descriptionField = (EditText) view.findViewById(R.id.edit_text_kml);
            // The description starts empty, and its hint marks it as optional.
            DialogUtils.setupEditText(descriptionField, 100, "", activity.getString(R.string.description)
                    + " (" + getString(R.string.optional) + ")", InputType.TYPE_CLASS_TEXT);
            shareKmlButton = (Button) view.findViewById(R.id.button_share2);
            shareKmlButton.setOnClickListener(ShareMapCenter.this);

            // The dialog has a title with icon, a cancel button and the inflated view as its
            // content.
            return new CustomDialog.CustomDialogBuilder(activity, true)
                    .setTitleWithIcon(R.string.share_location, R.drawable.ic_share_center_alt)
                    .setCancelButton()
                    .setCustomView(view, true)
                    .create();
        }

        @Override
        public void onClick(View v) {
            if (v == addButton) {
                // create pop-up menu
                t menu = new t(activity, v, false, true);
                menu.a(0, activity.getString(R.string.coordinates) + " (" + activity.getString(R.string.text) + ")");
                menu.a(1, "Geohash " + "(" + activity.getString(R.string.url) + ")");
                menu.a(2, "Google Maps " + "(" + activity.getString(R.string.url) + ")");
                menu.a(3, activity.getString(R.string.accuracy));
                menu.a(4, activity.getString(R.string.altitude));
                menu.a(new PopupItemClickListener(this));
                menu.b();

            } else if (v == shareTextButton) {
                // When the helper returns null, nothing is shared and the dialog stays open.
                String value = DialogUtils.getEditTextValue((Context) activity, textField);
                if (value != null) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, value);
                    activity.startActivity(Intent.createChooser(sharingIntent,
                            activity.getString(R.string.share_map_center)));
                    // The dialog is dismissed only after the chooser has been started.
                    dismiss();
                }

            } else if (v == shareKmlButton) {
                try {
                    // define timestamp
                    String timeStamp = FormatUtils.dateTimeFormat.format(new Date());
                    // define coordinates
                    locus.api.objects.extra.j gp = mapCenter;
                    locus.api.objects.extra.j cgp = LocationProvider.getLastLocation();
                    // The value from c() is applied only when a last location exists and gp.b(cgp)
                    // is below 1.0.
                    if (cgp != null && gp.b(cgp) < 1.0) {
                        gp.c(cgp.i());
                    }

                    // create content
                    StringBuilder sb = new StringBuilder();
                    sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
                    sb.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\" xmlns:kml=\"http://www.opengis.net/kml/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\">\n");
                    sb.append("<Document>\n");
                    sb.append("<atom:author><atom:name>Locus (Android)</atom:name></atom:author>\n");
                    sb.append("<name>").append(timeStamp).append("</name>\n");
                    sb.append("<Style id=\"sh_blue-pushpin\"><IconStyle><scale>1.3</scale><Icon><href>http://maps.google.com/mapfiles/kml/pushpin/blue-pushpin.png</href></Icon><hotSpot x=\"20\" y=\"2\" xunits=\"pixels\" yunits=\"pixels\"/></IconStyle></Style>\n");
                    sb.append("\t<Placemark>\n");
                    sb.append("\t\t<name>").append(timeStamp).append("</name>\n");
                    // The description is HTML-encoded, so characters such as < and & in user text
                    // do not break the XML.
                    sb.append("\t\t<description>").append(TextUtils.htmlEncode(descriptionField.getText().toString())).append("</description>\n");
                    sb.append("\t\t<styleUrl>#sh_blue-pushpin</styleUrl>\n");
                    sb.append("\t\t<Point>");
                    // The three values are written comma-separated, with 6, 6 and 2 decimal
                    // places.
                    sb.append("<coordinates>").append(FormatUtils.formatNumber(gp.g(), 6)).append(",").append(FormatUtils.formatNumber(gp.f(), 6)).append(",").append(FormatUtils.formatNumber(gp.i(), 2)).append("</coordinates>");
                    sb.append("</Point>\n");
                    sb.append("</Placemark>\n");
                    sb.append("</Document>\n");
                    sb.append("</kml>");
                    // Written under cache/import with a millisecond file name, so repeated shares
                    // do not overwrite each other.
                    String archive = FileUtils.rootDir + "cache/import/" + System.currentTimeMillis() + ".kml";
                    // Encoded as UTF-8 to match the XML declaration; UnsupportedEncodingException
                    // is the only exception caught here.
                    FileUtils.writeFile(archive, sb.toString().getBytes("UTF-8"), false);
                    // share file
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("application/kml");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(archive)));
                    activity.startActivity(Intent.createChooser(sharingIntent,
                            activity.getString(R.string.share_map_center)));
                    dismiss();
                } catch (UnsupportedEncodingException e) {
                    // On failure the error is logged, a generic error notice is shown, and the
                    // dialog stays open.
                    Logger.logError(TAG, "shareMapCenterKml()", e);
                    UtilsNotify.showUnexpectedError();
                }
            }
        }

        /**
         * Append text to the shared text, separated by comma.
         */
        static void appendText(ShareMapCenter center, String text) {
            // Appends with a comma separator only when text is already present, e.g. "" plus "abc"
            // gives "abc", while "x" plus "abc" gives "x, abc".
            String current = center.textField.getText().toString();
            String prefix = current.length() != 0 ? current + ", " : current;
            center.textField.setText(prefix + text);
        }
    }
}
