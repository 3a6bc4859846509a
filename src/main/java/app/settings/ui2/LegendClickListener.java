/*
 * Click handler on the map shading settings fragment that opens an information dialog holding a
 * legend. Kind 0 builds a column of five colour rows for slope ranges through the fragment
 * companion's createColorItem; any other kind shows a single legend image. Both use a vertical,
 * centred LinearLayout with 16 dp padding on every side and show it through DialogBuilder with
 * fullHeight off.
 */
package app.settings.ui2;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradenia.locus.settings.values.PrefMapShading;

import weltatra.android.locus.R;

import app.context.DisplayUtils;
import app.dialog.DialogBuilder;
import app.dialog.DialogType;

public final class LegendClickListener implements View.OnClickListener {

    /**
     * 0 selects the slope colour list; every other value selects the image legend.
     */
    public final int kind;
    /**
     * Must be attached to a context and an activity when clicked, since requireContext and
     * requireActivity throw otherwise.
     */
    public final PrefMapShading.ShadingPrefFragment pref;

    public LegendClickListener(PrefMapShading.ShadingPrefFragment pref, int kind) {
        this.kind = kind;
        this.pref = pref;
    }

    @Override
    public final void onClick(View v) {
        int dpPixels2;

        switch (this.kind) {
            case 0:
                // 16 dp converted to pixels and truncated to int.
                int i = (int) DisplayUtils.getDpPixels2(16.0f);
                LinearLayout linearLayout = new LinearLayout(pref.requireContext());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setPadding(i, i, i, i);
                PrefMapShading.ShadingPrefFragment shadingPrefFragment = pref;
                // Rows appear top to bottom in the order added, from 30 to 35 degrees down to 50
                // to 90 degrees; green drops by 50 per row, from 250 to 50, while red stays 255
                // and blue 0.
                linearLayout.addView(PrefMapShading.ShadingPrefFragment.Companion.createColorItem(shadingPrefFragment, "30° - 35°", Color.rgb(255, 250, 0)));
                linearLayout.addView(PrefMapShading.ShadingPrefFragment.Companion.createColorItem(shadingPrefFragment, "35° - 40°", Color.rgb(255, 200, 0)));
                linearLayout.addView(PrefMapShading.ShadingPrefFragment.Companion.createColorItem(shadingPrefFragment, "40° - 45°", Color.rgb(255, 150, 0)));
                linearLayout.addView(PrefMapShading.ShadingPrefFragment.Companion.createColorItem(shadingPrefFragment, "45° - 50°", Color.rgb(255, 100, 0)));
                linearLayout.addView(PrefMapShading.ShadingPrefFragment.Companion.createColorItem(shadingPrefFragment, "50° - 90°", Color.rgb(255, 50, 0)));
                DialogBuilder dialogBuilder = new DialogBuilder(pref.requireActivity(), DialogType.INFO);
                dialogBuilder.contentView = linearLayout;

                // Keeps the dialog sized to its content.
                dialogBuilder.fullHeight = false;

                DialogBuilder.showDefault(dialogBuilder);
                break;
            default:
                dpPixels2 = (int) DisplayUtils.getDpPixels2(16.0f);
                LinearLayout linearLayout2 = new LinearLayout(pref.requireContext());

                linearLayout2.setOrientation(LinearLayout.VERTICAL);
                linearLayout2.setGravity(Gravity.CENTER);

                linearLayout2.setPadding(dpPixels2, dpPixels2, dpPixels2, dpPixels2);

                ImageView imgShadingPic = new ImageView(linearLayout2.getContext());
                imgShadingPic.setImageResource(R.drawable.var_legend_slope_aspect);

                // A square image, 256 dp per side, converted to pixels.
                linearLayout2.addView(imgShadingPic, (int) DisplayUtils.getDpPixels2(256.0f),
                        (int) DisplayUtils.getDpPixels2(256.0f));

                DialogBuilder shadingLegendDialog = new DialogBuilder(pref.requireActivity(), DialogType.INFO);
                shadingLegendDialog.contentView = linearLayout2;

                shadingLegendDialog.fullHeight = false;

                DialogBuilder.showDefault(shadingLegendDialog);
                break;
        }
    }
}
