/*
 * Shows a weather panel with current conditions for a location, then one row for each following
 * forecast; each row can expand into hourly items. loadData2 redraws cached forecasts when the
 * location is unchanged. Otherwise it stores the new point, replaces the forecast list, shows the
 * progress view and starts a WorkerTask plus a background thread. Loaded data reaches the UI
 * thread through postForecasts and the handler. updateViews fills the top block from the first
 * forecast and inflates a row for each later one. bindWind, bindRain, formatValue and
 * formatSunTime are shared by the top block and the hourly items. A waypoint returned from
 * GetLocation reloads the panel for that point.
 */
package com.dradenia.locus.gui.fragments.sliding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.locus.features.weather.Forecast;
import com.dradenia.locus.gui.activities.GetLocation;
import com.dradenia.locus.gui.custom.ListLoadingSwitcher;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ViewUtils;
import com.dradenia.locus.utils.geo.solarPositioning.Astro;
import com.dradenia.locus.utils.ColorHelper;
import com.dradenia.locus.utils.graphics.IconLoader;
import com.dradenia.locus.utils.notify.UtilsNotify;
import com.dradenia.locus.utils.workerTask.WorkerTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.RotationDrawable;
import weltatra.android.locus.core.http.HttpLogger;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.StreamUtils;

public class WeatherFragment extends ASlidingFragment {

	public static void open(CustomActivity activity) {
		// Opens only when the network is available and a map source exists. Otherwise a connection
		// error is shown and no fragment is created.
		if (!HttpLogger.isNetworkAvailable() || !(AppContext.getMapSource() != null)) {
			UtilsNotify.showConnectionError();
		} else {
			Bundle outBundle = new Bundle();
			activity.showSidePanelFragment(WeatherFragment.class, outBundle, true);
		}
	}

    // last retrieved location
    locus.api.objects.extra.j lastLocation;
    // main forecasts instance
    ArrayList<Forecast> forecasts;
    // address of last retrieved location
    String address = "";
    // main views
    ListLoadingSwitcher progressView;
    LinearLayout container;
    private LinearLayout nextDaysContainer;
    ImageButton changePlaceButton;
    // helper for compute day of week
    private SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
    // handler used for post UI runnable
    Handler handler = new Handler();

    @Override
    protected final void onShow() {}

    @Override
    protected final void onHide() {}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(getClass().getSimpleName(), "onCreateView(" + inflater + ", " + container + ", " + savedInstanceState + "), id:" + this.hashCode());

        // create main view
        View v = inflater.inflate(R.layout.fragment_weather_screen, null);
        progressView = new ListLoadingSwitcher(v, R.id.linear_layout_container);
        this.container = (LinearLayout) v.findViewById(R.id.linear_layout_container);
        View mainContainer = v.findViewById(R.id.scroll_view_container);
        ViewUtils.setupView(mainContainer);

        // list
        nextDaysContainer = (LinearLayout) this.container.findViewById(R.id.linear_layout_next_days);
        // Loads for the map's current position as soon as the view exists. If this instance
        // already holds forecasts for the same point, the cached data is redrawn instead of
        // fetched.
        loadData2(MapController.getCurrentPosition());

        // wrap all together
        return separateAction ? wrapWithTitle(v, R.string.weather) : wrapWithTitleRes(v, R.string.weather);
    }

	@Override
    public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	/**
     * Load data to view for current location
     * @param geoPoint location to be loaded
     */
    private void loadData2(locus.api.objects.extra.j geoPoint) {
        Logger.debug(getClass().getSimpleName(), "loadData(" + lastLocation + "), id:" + this.hashCode());

        // remove all items from view
        CustomActivity.unbindViewGroupReferences2(nextDaysContainer);

        // check if we are not trying to load same data
        if ((lastLocation == null || lastLocation.b(geoPoint) != 0) || (forecasts == null || forecasts.size() == 0)) {
            // A reload happens when there is no earlier location, when the b comparison returns
            // nonzero, or when no forecasts are held. The new point is stored first, so later
            // calls compare against it.
            lastLocation = geoPoint;
            progressView.showLoading();

            // create new data collector
            forecasts = new ArrayList<>();
            // An empty list replaces the old one before either worker starts. The callback and the
            // loading thread therefore both see the new list.
            WorkerTask wt = new WorkerTask(new ForecastsLoadedCallback(this), null);
            wt.execute();

            // create thread that will load real data
            new Thread(new LoadForecastsRunnable(this)).start();

        } else {
            // Same point with data already present, so only the views are rebuilt from the cached
            // list.
            updateViews();
        }
    }

    /**
     * Post loaded forecasts to the UI thread
     */
    static void postForecasts(WeatherFragment fragment, List list) {
        // Handing off to the handler keeps view updates off the loading thread.
        fragment.handler.post(new ForecastsUpdateRunnable(fragment, list));
    }

    /**
     * Update views with current data values
     */
    final void updateViews() {
        // Skips results that arrive after the fragment has left its activity. Otherwise the
        // forecast list must hold at least one item, because index 0 is read unchecked below.
        if (this.isDetached() || getActivity() == null || activity == null)
            return;

        // get inflater
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // get first item -> current forecast
        Forecast f = forecasts.get(0);

        // current forecast
        ((TextView)container.findViewById(R.id.text_view_date)).setText(activity.getString(R.string.today) + " (" + FormatUtils.formatDate(f.time.getTimeInMillis()) + ")");
        ((TextView)container.findViewById(R.id.text_view_temp)).setText(f.getTempText());
        // The top block uses the same bind helpers as the hourly items, so both layouts need the
        // same wind and rain view ids.
        bindWind(f, container);
        bindRain(f, container);
        ((TextView)container.findViewById(R.id.text_view_humidity)).setText(formatValue(false, String.valueOf(f.humidity), " %"));
        ((TextView)container.findViewById(R.id.text_view_visibility)).setText(formatValue(false, FormatUtils.formatDistance(f.visibility, true), FormatUtils.formatDistanceUnit((double) f.visibility)));
        ((TextView)container.findViewById(R.id.text_view_pressure)).setText(formatValue(false, String.valueOf(f.pressure), " mBar"));
        ImageView ivIconToday = (ImageView) container.findViewById(R.id.image_view_icon);
        IconLoader.getInstance().loadIcon(f.icon, ivIconToday);
        ((TextView)container.findViewById(R.id.text_view_sunrise)).setText(formatSunTime(f, true));
        ((TextView)container.findViewById(R.id.text_view_sunset)).setText(formatSunTime(f, false));

        // next days forecasts
        for (int i = 1; i < forecasts.size(); i++) {
            // Index 0 fills the top block, so rows start at 1. Row 1 is labelled today and row 2
            // tomorrow; for example, five forecasts give today, tomorrow and two weekday-plus-date
            // rows.
            Forecast fTmp = forecasts.get(i);

            // add divider before next
            DialogUtils.addDivider(activity, nextDaysContainer, Color.BLACK);

            // day item
            View v = inflater.inflate(R.layout.view_weather_day_item_simple, null);
            // set icon
            ImageView ivIcon = (ImageView) v.findViewById(R.id.image_view_icon);
            IconLoader.getInstance().loadIcon(fTmp.icon, ivIcon);

            // date
            TextView tvDay = (TextView) v.findViewById(R.id.text_view_date);
            // today
            if (i == 1)
                tvDay.setText(activity.getString(R.string.today));
                // tomorrow
            else if (i == 2)
                tvDay.setText(activity.getString(R.string.tomorrow));
                // next days
            else
                tvDay.setText(dayFormat.format(fTmp.time.getTimeInMillis()) + ", " + FormatUtils.formatDayDate(fTmp.time.getTimeInMillis()));

            // maximal temperature
            TextView tvTempMax = (TextView) v.findViewById(R.id.text_view_temp_max);
            // A temperature flagged as invalid by StreamUtils leaves the field empty instead of
            // showing a number.
            tvTempMax.setText((StreamUtils.isInvalidValue(fTmp.maxTemp)) ? "" : FormatUtils.formatTemperature(fTmp.maxTemp));
            // minimal temperature
            TextView tvTempMin = (TextView) v.findViewById(R.id.text_view_temp_min);
            tvTempMin.setText(StreamUtils.isInvalidValue(fTmp.minTemp) ? "" : FormatUtils.formatTemperature(fTmp.minTemp));

            // show hourly icon if allowed
            ImageButton ibMore = (ImageButton) v.findViewById(R.id.image_button_more);
            // The more button appears only when the day has at least one hourly forecast.
            // Otherwise it is removed from the layout.
            boolean anyHourly = fTmp.hourly != null && fTmp.hourly.size() > 0;
            if (anyHourly)
                ibMore.setOnClickListener(new HourlyDetailsClickListener(this, v, ibMore, fTmp, inflater));
            else
                ibMore.setVisibility(View.GONE);

            nextDaysContainer.addView(v);
        }

        // set user address
        ((TextView)container.findViewById(R.id.text_view_address)).setText(address);

        // change place button
        changePlaceButton = (ImageButton) container.findViewById(R.id.image_button_change_place);
        // The listener is attached again on every redraw.
        changePlaceButton.setOnClickListener(new ChangePlaceClickListener(this));
    }

    /**
     * Add view with hourly forecast to the container
     */
    static void addHourlyItem(WeatherFragment fragment, LayoutInflater inflater, LinearLayout container, Forecast f) {
        // Each hourly item is preceded by a divider and appended to the container given by the
        // caller, after any items already there.
        DialogUtils.addDivider(fragment.activity, container);
        View v = inflater.inflate(R.layout.view_weather_day_item, null);
        ImageView ivIcon = (ImageView) v.findViewById(R.id.image_view_icon);
        IconLoader.getInstance().loadIcon(f.icon, ivIcon);
        ((TextView) v.findViewById(R.id.text_view_time)).setText(FormatUtils.formatDate(f.time.getTimeInMillis()));
        ((TextView) v.findViewById(R.id.text_view_temp)).setText(f.getTempText());
        fragment.bindWind(f, v);
        fragment.bindRain(f, v);
        container.addView(v);
    }

    /**
     * Bind Wind values
     * @param f       forecast instance
     * @param result  resulting view
     */
    private void bindWind(Forecast f, View result) {
        TextView tv = (TextView) result.findViewById(R.id.text_view_wind);
        ImageView ivAzimuth = (ImageView) result.findViewById(R.id.image_view_azimuth);
        ImageView ivWindy = (ImageView) result.findViewById(R.id.image_view_windy);

        // Wind text turns red above a speed of 10. The windy icon below switches at the lower
        // threshold of 1.
        tv.setText(formatValue(f.windSpeed > 10, FormatUtils.formatSpeed(f.windSpeed, true), FormatUtils.getSpeedUnit()));
        // The arrow drawable is rotated by the wind azimuth plus 180 degrees.
        ivAzimuth.setImageDrawable(new RotationDrawable(f.windAzimuth + 180.0));
	    ivWindy.setImageResource(f.windSpeed > 1 ? R.drawable.var_weather_windy : R.drawable.var_weather_windy_no);
    }

    /**
     * Bind rain values
     * @param f       forecast instance
     * @param result  resulting view
     */
    private void bindRain(Forecast f, View result) {
	    TextView tv = (TextView) result.findViewById(R.id.text_view_rain);
	    ImageView ivRain = (ImageView) result.findViewById(R.id.image_view_rain);

	    // Rain text is highlighted above 1, but the rain icon shows for any value above 0. So 0.5
	    // gives the rain icon with normal text.
	    tv.setText(formatValue(f.rain > 1, String.valueOf(f.rain), " mm"));
	    ivRain.setImageResource(f.rain > 0 ? R.drawable.var_weather_rain : R.drawable.var_weather_rain_no);
    }

    /**
     * Get formatted sunrise or sunset time
     * @return string representation of sunrise or sunset
     */
    private String formatSunTime(Forecast f, boolean sunrise) {
        double d;
        if (sunrise) {
            // The result is treated below as hours with a fraction, for the last loaded location
            // and the forecast's date.
            d = Astro.computeSunriseSunset(Astro.Zenith.OFFICIAL, lastLocation, f.time, true);
        } else {
            d = Astro.computeSunriseSunset(Astro.Zenith.OFFICIAL, lastLocation, f.time, false);
        }
        // Minutes are truncated, not rounded, and the hour is not padded. For example, 7.125 gives
        // 7 hours and 7.5 minutes, which prints as 7:07.
        int dInt = (int) d;
        double decimal = (d - dInt) * 60;
        int decInt = (int) decimal;
        return "" + dInt + ":" + (decInt < 10 ? "0" : "") + decInt;
    }

	/**
	 * Simple method for preparing string value that should be changeable to
	 * different color
	 * @param alert         alert is if value should be highlighted
	 * @param value         value to be formatted
	 * @param units         suffix units text
	 */
    private Spanned formatValue(boolean alert, String value, String units) {

	    StringBuilder sb = new StringBuilder();
	    sb.append("<b>");
	    // Alert values are red. Others use the text_dark colour resource, converted to a hex
	    // string for the font tag.
	    String color = (alert) ? "red" : ColorHelper.toHexString(getResources().getColor(R.color.text_dark));
	    sb.append("<font color=\"" + color + "\">");
	    sb.append(value);
	    sb.append("<small> ");
	    sb.append(units);
	    sb.append("</small></font></b>");

	    // Value and units are wrapped in a bold font tag, with the units in a smaller size after a
	    // space.
	    return Html.fromHtml(sb.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code is handled here; any other result goes to the superclass. No
        // waypoint returned means the current data stays.
        if (requestCode == 20850) {
            locus.api.objects.extra.o wpt = GetLocation.getReturnWaypoint(resultCode, data);
            if (wpt != null) {
                loadData2(wpt.l());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
