package app.description;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import weltatra.android.locus.R;

/**
 * The short info (hint) about a feature, by the feature's action id. The texts are the ones
 * FeatureInfoFragment lists for each feature, held as {@link DescriptionData} (main text,
 * bullets, closing paragraph).
 * <p>
 * from its callers: ActionItem.showHint shows this info when the action has one and falls back
 * to the action's own hint toast otherwise, so only features with a description answer true.
 */
public final class FeatureInfoHints {

    private FeatureInfoHints() {
    }

    /** The description of the feature with action id {@code featureId}, or null if it has none. */
    public static DescriptionData getDescription(long featureId) {
        if (featureId == 10047L) {
            return of(R.string.feature_info_dashboard_01, R.string.feature_info_dashboard_02,
                    R.string.feature_info_dashboard_03, R.string.feature_info_dashboard_04,
                    R.string.feature_info_dashboard_05);
        } else if (featureId == 10037L) {
            return of(R.string.feature_info_map_overlays_01, R.string.feature_info_map_overlays_02,
                    R.string.feature_info_map_overlays_03, R.string.feature_info_map_overlays_04);
        } else if (featureId == 10034L) {
            return of(R.string.feature_info_on_board_map_calibrator_01,
                    R.string.feature_info_on_board_map_calibrator_02,
                    R.string.feature_info_on_board_map_calibrator_03,
                    R.string.feature_info_on_board_map_calibrator_04);
        } else if (featureId == 10014L) {
            return of(R.string.feature_info_poi_alert_01, R.string.feature_info_poi_alert_02,
                    R.string.feature_info_poi_alert_03, R.string.feature_info_poi_alert_04);
        } else if (featureId == 10313L) {
            return of(R.string.feature_info_presets_01, R.string.feature_info_presets_02,
                    R.string.feature_info_presets_03);
        } else if (featureId == 10307L) {
            return of(R.string.feature_info_quick_www_bookmark_01,
                    R.string.feature_info_quick_www_bookmark_02,
                    R.string.feature_info_quick_www_bookmark_03);
        } else if (featureId == 10039L) {
            return of(R.string.feature_info_quick_new_point_01,
                    R.string.feature_info_quick_new_point_02,
                    R.string.feature_info_quick_new_point_03);
        } else if (featureId == 10301L) {
            return of(R.string.feature_info_qr_code_generator_01);
        } else if (featureId == 10028L) {
            return of(R.string.feature_info_weather_01, R.string.feature_info_weather_02,
                    R.string.feature_info_weather_03, R.string.feature_info_weather_04);
        } else if (featureId == 10303L) {
            return of(R.string.feature_info_audio_coach_01, R.string.feature_info_audio_coach_02,
                    R.string.feature_info_audio_coach_03);
        } else if (featureId == 10036L) {
            return new DescriptionData(R.string.lt_wizard_p1_desc_1,
                    Arrays.asList(R.string.lt_wizard_p1_desc_2, R.string.lt_wizard_p1_desc_3,
                            R.string.lt_wizard_p1_desc_4),
                    R.string.lt_wizard_p1_desc_5);
        }
        return null;
    }

    private static DescriptionData of(int main, Integer... bullets) {
        List<Integer> list = bullets.length == 0 ? Collections.<Integer>emptyList() : Arrays.asList(bullets);
        return new DescriptionData(main, list, null);
    }

    /**
     * Shows the info about the feature {@code featureId} over {@code activity}.
     *
     * @return true when it was shown; false when the feature has no description (the caller then
     * shows its own hint) or the activity is finishing
     */
    public static boolean showFeatureInfoScreen2(Activity activity, long featureId, DescriptionType type) {
        DescriptionData data = getDescription(featureId);
        if (data == null || activity.isFinishing()) {
            return false;
        }
        StringBuilder text = new StringBuilder(activity.getString(data.getMainTextResId()));
        for (Integer bullet : data.getBulletTextResIds()) {
            text.append("\n\u2022 ").append(activity.getString(bullet));
        }
        Integer closing = data.getClosingTextResId();
        if (closing != null) {
            text.append("\n\n").append(activity.getString(closing));
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.hint)
                .setMessage(text)
                .setPositiveButton(R.string.ive_got_it, null)
                .show();
        return true;
    }
}
