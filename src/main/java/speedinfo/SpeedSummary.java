/*
 * Holds a title, icon, distance and two climb rates, and turns them into a list item. The subtitle
 * reads distance, then an HTML-entity marker with the ascent rate, then another marker with the
 * descent rate, each scaled to per hour.
 */
package speedinfo;

import android.text.SpannableStringBuilder;

import app.context.FormatUtils;

import app.listing.ListItemParams;

import app.net2.HtmlUtils;

import java.util.HashMap;

import weltatra.android.locus.R;

import ui.units.UnitFormatter;

public final class SpeedSummary {
    public String title = "";

    public int iconRes = R.drawable.var_empty_48;

    public double distance = 1.0;

    public double ascentRate = 1.0;

    public double descentRate = 1.0;

    public final HashMap<Integer, Integer> cache = new HashMap<>();

    public final ListItemParams createInfo() {
        ListItemParams listItemParams = new ListItemParams(0L);
        listItemParams.title = this.title;
        listItemParams.extra = this.iconRes;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(FormatUtils.getSpeedUnits().formatSpannable(this.distance)).append(", ");
        spannableStringBuilder.append(HtmlUtils.toSpannedDefault("&#8593;")).append(" ");
        // rates are stored per second, shown per hour
        double secondsPerHour = 3600;
        // Rates are multiplied by 3600 and shown with up to one decimal, e.g. 0.5 becomes 1800.
        spannableStringBuilder.append(FormatUtils.getLocalDecimalFormat(0, 1).format(this.ascentRate * secondsPerHour));
        FormatUtils.appendSpaced(spannableStringBuilder, "Vm/h");
        spannableStringBuilder.append(", ");
        spannableStringBuilder.append(HtmlUtils.toSpannedDefault("&#8595;")).append(" ");
        // The absolute value keeps the descent figure positive, e.g. -0.25 is shown as 900.
        spannableStringBuilder.append(FormatUtils.getLocalDecimalFormat(0, 1).format(Math.abs(this.descentRate) * secondsPerHour));
        FormatUtils.appendSpaced(spannableStringBuilder, "Vm/h");
        listItemParams.subtitle = spannableStringBuilder;
        // The summary itself travels with the item, so a handler can get back to it.
        listItemParams.payload = this;
        return listItemParams;
    }
}
