/*
 * Shows a dialog that lets the user name a waypoint and pick an icon, then stores the waypoint
 * through AppContext on a background task and returns to Locus. show() packs the waypoint bytes
 * into the fragment arguments. createDialog() rebuilds the Waypoint from those bytes, builds the
 * form and the icon grid, and restores any edits when a saved state exists. onSaveInstanceState()
 * writes the name, description and checked icon index in the same order that createDialog() reads
 * them back, so the two must change together.
 */
package com.dradenia.locus.gui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.dradenia.locus.data.BitmapCache;
import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.utils.AppTools;
import com.dradenia.locus.utils.Logger;

import java.io.IOException;

import locus.api.objects.extra.Waypoint;
import weltatra.android.locus.core.MainActivity;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.RadioGroupHelper;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.StreamUtils;

/**
 * Dialog that allow to add waypoint
 */
public class MyMapsAddWaypointDialog extends DialogFragmentEx {

    private final static String TAG = MyMapsAddWaypointDialog.class.getSimpleName();

    /**
     * Entry point for callers. The waypoint travels as the byte array from waypoint.k() under the
     * "wpt" key, and createDialog() hands that array to the Waypoint constructor, so both sides
     * must keep the same key.
     */
    public static void show(MainActivity context, Waypoint waypoint) {
        final MyMapsAddWaypointDialog dialog = new MyMapsAddWaypointDialog();

        // add arguments
        final Bundle args = new Bundle();
        args.putByteArray("wpt", waypoint.k());
        dialog.setArguments(args);

        context.showDialogFragment(dialog, "DIALOG_TAG_MY_MAPS_ADD_WAYPOINT");
    }

    // PRIVATE VARIABLES
	Waypoint waypoint;

    // GUI
    EditText name;
    EditText description;
    /**
     * Holds the icon radio buttons in the order they are added, so its checked index equals the
     * position in BitmapCache.ICONS.
     */
    RadioGroupHelper iconGroup;

	@Override
	public final Dialog createDialog(Bundle savedInstanceState) {
		final MainActivity activity = (MainActivity) getActivity();

        // extract waypoint from arguments
        try {
            // The Waypoint is rebuilt from the arguments on every creation, including recreation
            // after a configuration change. If parsing throws IOException, the error is logged and
            // dismissal is requested.
            waypoint = new Waypoint(getArguments().getByteArray("wpt"));
        } catch (IOException e) {
            Logger.logException(TAG, "createDialog(" + savedInstanceState + ")", e);
            dismissAllowingStateLoss();
        }

        final CustomDialog.Builder builder = new CustomDialog.Builder(activity, true);
		builder.setTitle(R.string.add, R.drawable.ic_add_default);
		builder.addTitleDivider();
		// Saving runs off the UI thread: doInBackground calls storeWaypoint, and onPostExecute
		// does the window switch, toast and dismissal back on the main thread.
		builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
                            // fill data into waypoint
                            waypoint.b(name.getText().toString());

                            // and try to save it
                            new AsyncTask<Void, Void, Integer>() {
                                @Override
                                protected Integer doInBackground(Void... voids) {
		    						return AppContext.getInstance().storeWaypoint(waypoint, null);
		    					}

                                @Override
		    					protected void onPostExecute(Integer result) {
                                    // The task can finish after the user has left, so the window
                                    // switch, toast and dismiss() are skipped when the activity is
                                    // already finishing.
                                    if (!activity.isFinishing()) {
                                        // back to Locus
		    							AppTools.activateWindow(activity.getPackageName());
                                        // go to Locus
		    							AppContext.getInstance().passIntentToLocus();
		    							// notify user and remove dialog
		    							AppContext.getInstance().showToast(R.string.operation_complete, Toast.LENGTH_LONG);
		    							dismiss();
		    						}
		    					}
							}.execute();
							
						}
					});
		// Cancel returns to Locus the same way as OK but stores nothing.
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// back to Locus
							AppTools.activateWindow(getActivity().getPackageName());
							// go to Locus
							AppContext.getInstance().passIntentToLocus();
							// remove dialog
							dismiss();
						}
					});
		
		final View view = View.inflate(activity, R.layout.layout_my_maps_waypoint_dialog, null);
        name = (EditText) view.findViewById(R.id.editTextName);
        description = (EditText) view.findViewById(R.id.editTextDescription);
        LinearLayout iconsLL = (LinearLayout) view.findViewById(R.id.linearLayoutIcons);

        iconGroup = new RadioGroupHelper();
        // Icons are laid out in rows of three: the outer loop steps i by three to start each row,
        // and the inner loop adds up to three icons. With 7 icons the rows start at 0, 3 and 6,
        // and the last row holds a single icon.
        int numberInRow = 3;

        LinearLayout.LayoutParams lp;
        for (int i = 0; i < BitmapCache.ICONS.length; i += numberInRow) {
            LinearLayout line = new LinearLayout(activity);
            line.setOrientation(LinearLayout.HORIZONTAL);
            int index = i;
            while (index < i + numberInRow && index < BitmapCache.ICONS.length) {
                // Each icon gets a radio button followed by its image in the row. The button is
                // registered with iconGroup in the same order as ICONS.
                RadioButton rButton = new RadioButton(activity);
                ImageView iv = new ImageView(activity);
                iv.setImageBitmap(BitmapCache.getIcon(BitmapCache.ICONS[index]));
                line.addView(rButton);
                line.addView(iv);
                iconGroup.addButton(rButton);

                index++;
            }
            lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            iconsLL.addView(line, lp);
        }

        // A saved state means the dialog is being recreated, so the user's edits take precedence
        // over the waypoint's values. Array indices 0, 1 and 2 must match the order written in
        // onSaveInstanceState().
        if (savedInstanceState != null) {
            String[] values = savedInstanceState.getStringArray("KEY_VALUES");

            name.setText(values[0]);
            description.setText(values[1]);
            iconGroup.setCheckedIndex(StreamUtils.parseInt(values[2]));
        } else {
            // set intial values from loaded waypoint
            name.setText(waypoint.a());

            // A fresh dialog starts with the first icon checked.
            iconGroup.setCheckedIndex(0);
        }

		builder.setContentView(view, true);
		return builder.create();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
        // Every value is stored as a string, so the checked index goes through String.valueOf here
        // and through StreamUtils.parseInt on restore.
        outState.putStringArray("KEY_VALUES", new String[] {
                name.getText().toString(),
                description.getText().toString(),
                String.valueOf(iconGroup.getCheckedIndex())
        });
	}
    
}
