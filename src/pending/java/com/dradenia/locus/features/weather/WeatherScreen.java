/*
 * Shows a weather forecast for a chosen place. The activity hosts two fragments inside a content
 * controller: a multi-day list and a single-day chart with hourly rows. Both fragments read the
 * forecast from the view model, and the view model picks which one is shown by calling
 * showMultiDay or showSingleDay. Picking a new location or a history entry goes back to the view
 * model, which can then refresh the screen. The shared base fragment keeps a reference to the host
 * activity from onAttach and holds the binding helpers for wind, rain, sun times and styled
 * values.
 */
package com.dradenia.locus.features.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenia.android.library.core.gui.FragmentEx;
import com.dradenia.locus.core.R;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.AppCore;
import app.AppDialog;
import app.AxisValueFormatter;
import app.BaseActivity;
import app.BitmapRotator;
import app.BitmapScaler;
import app.Browser;
import app.ChartHighlight;
import app.ChartLineData;
import app.ChartLineDataSet;
import app.ChartPoint;
import app.ChartXAxis;
import app.ContentController;
import app.ContentState;
import app.ContentTransaction;
import app.DateFormats;
import app.DateTimes;
import app.Dividers;
import weltatra.android.locus.core.utils.DrawableUtils;
import app.GeoLocation;
import app.HintView;
import app.IconBuilder;
import app.ImageLoader;
import app.ItemsAdapter;
import app.LineChartView;
import app.ListBuilder;
import o.ListItem;
import app.LocationPicker;
import o.Logger;
import app.Logging;
import app.MenuItems;
import app.PickRequest;
import app.PickedPoint;
import app.ScreenLayout;
import app.ScreenTracker;
import app.Strings;
import app.SunCalculator;
import app.TextSpans;
import app.Texts;
import app.graphics.ThemeColors;
import app.Toasts;
import app.UnitValue;
import app.Units;
import app.ValuePair;
import app.ValueSelectedListener;
import app.ViewModelActivity;
import app.ViewModelScreen;
import app.WeatherData;
import app.WeatherIcons;
import app.WeatherViewModel;

/**
 * Screen for showing weather forecast
 */
@ViewModelScreen(viewModel = WeatherViewModel.class)
public class WeatherScreen extends ViewModelActivity<WeatherViewModel> {

	/**
	 * Opens this screen from any app activity; it needs no extras because the place and forecast
	 * come from the view model.
	 */
	public static void start(BaseActivity activity) {
		activity.startActivity(new Intent(activity, WeatherScreen.class));
	}

	/**
	 * Request code for selecting a location
	 */
	private static final int REQ_SELECT_DESTINATION = 20160;

	// CONTENT CONTROLLER
	private ContentController contentController;

	// PLACE UI
	private TextView addressView;
	private ImageButton changePlaceButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ScreenLayout.setContent(this,
				R.layout.weather_screen,
				Texts.getString(R.string.weather));
		// The controller owns the content area that the fragments replace, and it switches that
		// area between content, state and status text.
		contentController = new ContentController(this, R.id.relative_layout_content);

		// set up GUI items for location
		LinearLayout linearLayoutTop = (LinearLayout) findViewById(R.id.linear_layout_container_top);
		addressView = (TextView) linearLayoutTop.findViewById(R.id.text_view_address);
		changePlaceButton = (ImageButton) linearLayoutTop.findViewById(R.id.image_button_change_place);
		// Attaches a hint to the top bar; the callback fills in a secondary line that shows the
		// get-location icon inline.
		HintView.Companion.attach(linearLayoutTop,
				Texts.getString(R.string.chv_weather_fragment_location),
				WeatherScreen::showLocationHint);

		// Tracking runs only after the layout and views are set up, so the screen is fully built
		// when it is reported.
		ScreenTracker.track(this);
	}

	/**
	 * Returns the unit singleton because the hint API expects a callback with a result.
	 */
	private static UnitValue showLocationHint(HintView hintView) {
		hintView.setTextSec(Texts.getStringWithIcon(R.string.to_change_location_of_forecast_tap_on_button,
				R.drawable.ic_get_location));
		return UnitValue.INSTANCE;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The history item uses id 0x3E9, and onOptionsItemSelected checks that same id, so the
		// two must stay equal.
		MenuItems.add(menu, this, 0x3E9, R.string.weather_forecast_history, R.drawable.ic_symbol_time, 0);
		AppCore.getInstance().getHelpManager().addHelpMenuItem(this, menu, 35);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == 0x3E9) {
			showHistory();
		} else if (itemId == 1365) {
			// Id 1365 is sent to the help manager with topic 35, the same topic passed to
			// addHelpMenuItem.
			AppCore.getInstance().getHelpManager().showHelp(this, 35);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for the location-picker request are handled here; every other request code
		// goes to the superclass.
		if (requestCode == REQ_SELECT_DESTINATION) {
			// send selected destination for processing
			PickedPoint waypoint = LocationPicker.parseResult(resultCode, data);
			// A null pick, such as when the picker is cancelled, leaves the current location
			// unchanged.
			if (waypoint != null) {
				getViewModel().setLocation(waypoint.getLocation());
			}
		} else super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onEvent(BaseActivity.Event event) {
		// The view model gets the first chance to consume the event; the base activity sees it
		// only if the view model returns false.
		if (getViewModel().handleEvent()) {
			return true;
		}
		return super.onEvent(event);
	}

	/**
	 * Show location for forecast info.
	 *
	 * @param place Place for forecast
	 */
	public void showLocation(WeatherViewModel.Place place) {
		// The address view is null-checked, but the change-place button is used directly, so the
		// layout must contain that button.
		if (addressView != null) {
			addressView.setText(place.getAddress());
		}

		changePlaceButton.setImageResource(R.drawable.ic_get_location);
		changePlaceButton.setOnClickListener(v -> onChangePlaceClick(v));
	}

	/**
	 * Method where user want to change place for forecast
	 */
	private void onChangePlaceClick(View v) {
		LocationPicker.start(this, new PickRequest.ForResult(REQ_SELECT_DESTINATION));
	}

	public void showMultiDay() {
		MultiDayFragment fragment = new MultiDayFragment();
		showFragment(fragment);
	}

	/**
	 * The day index is passed through the "day" argument, which SingleDayFragment reads back under
	 * the same key.
	 */
	public void showSingleDay(int dayIndex) {
		Bundle args = new Bundle();
		args.putInt("day", dayIndex);

		SingleDayFragment fragment = new SingleDayFragment();
		fragment.setArguments(args);
		showFragment(fragment);
	}

	/**
	 * Replaces the current fragment in the content container, then tells the controller to show
	 * content instead of a state or status view.
	 */
	private void showFragment(ContentFragment fragment) {
		ContentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.relative_layout_content, fragment);
		transaction.commit();
		contentController.showContent();
	}

	public void resumeContent() {
		contentController.resume();
	}

	public void applyContentState(ContentState state) {
		contentController.applyState(state);
	}

	public void setStatusText(CharSequence status) {
		contentController.setStatusText(status);
	}

	/**
	 * Show history
	 */
	private void showHistory() {
		// Null and empty history are treated the same: a toast appears and no dialog opens.
		List<WeatherViewModel.Place> data = getViewModel().getHistory();
		if (data == null || data.size() == 0) {
			Toasts.INSTANCE.show(R.string.nothing_here_yet);
			return;
		}

		final List<ListItem> items = new ArrayList<>();
        for (final WeatherViewModel.Place place : data) {
            ListItem item = new ListItem(0);
            item.setTitle(place.getAddress());
            item.setIcon(R.drawable.ic_symbol_time);
            item.setDescription(DateTimes.formatDateTime(place.getTime()));
            // Each row stores its Place as the tag, and the click handler reads it back by
            // position.
            item.setTag(place);
            items.add(item);
        }

		// create dialog
		final AppDialog[] dialog = new AppDialog[1];
		// The one-element array lets the click lambda reach the dialog, which is only built after
		// the listener is registered.
		ListBuilder ladapter = new ListBuilder(this);
		ladapter.setItems(items);
		ladapter.setup();
		ladapter.setOnItemClickListener((listAdapter, listItem, position) ->
				onHistoryItemSelected(items, dialog, listAdapter, listItem, position));
		ValuePair<View, RecyclerView> adapter = ladapter.build(true, true);

		AppDialog.Builder builder = new AppDialog.Builder(
				this, true);
		builder.setTitle(R.string.weather_forecast_history);
		builder.setView(adapter.getFirst());
		// The dialog must be stored before show() so that a click can dismiss it.
		dialog[0] = builder.build();
		dialog[0].show();
	}

	private void onHistoryItemSelected(List items, AppDialog[] dialog, ItemsAdapter adapter, ListItem item,
			int position) {
		// The place comes from the items list by position, not from the clicked item, so the list
		// order must match the adapter.
		WeatherViewModel.Place place = (WeatherViewModel.Place) ((ListItem) items
                .get(position)).getTag();
		getViewModel().selectPlace(place);
		// The dialog is dismissed after the selection is passed on, so choosing a place always
		// closes the history.
		dialog[0].dismiss();
	}

    /**
     * Fragment that shows multi-day forecast
     */
    public static class MultiDayFragment extends ContentFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View root = inflater.inflate(R.layout.weather_screen_multi_day, container, false);

			LinearLayout container2 = (LinearLayout) root.findViewById(R.id.linear_layout_container);
			LinearLayout llTop = (LinearLayout) root.findViewById(R.id.linear_layout_day_top);

			// The forecast is read once, when the view is created; later changes to it do not
			// rebuild this view.
			WeatherData.Forecast forecast = weatherScreen.getViewModel().getForecast().getValue();
			if (forecast != null) {
				bindDaySummary(llTop, forecast.getCurrent());
				// Shows at most seven days (indices 0 to 6) and stops at the first missing day, so
				// gaps are never skipped over.
				for (int dayIndex = 0; dayIndex <= 6; dayIndex++) {
					WeatherData.Day forecastDay = forecast.getDay(dayIndex);
					if (forecastDay == null) {
						break;
					}

					addDayRow(inflater, container2, forecastDay, dayIndex);
				}
			} else {
				// With no forecast yet, the status text is set after 500 ms through the activity's
				// handler instead of during view creation.
				weatherScreen.handler.postDelayed(this::showConnectionError, 500);
			}

			// add attribution
			Button btnAttribution = (Button) root.findViewById(R.id.button_attribution);
			btnAttribution.setText("Powered by Dark Sky");
			// The attribution button opens the data provider's page in the browser.
			btnAttribution.setOnClickListener(v -> openAttribution(v));

			return root;
        }

		private void showConnectionError() {
			weatherScreen.setStatusText(
					Texts.getString(R.string.check_connection_or_try_again_later));
		}

		private void openAttribution(View v) {
			Browser.INSTANCE.open(weatherScreen, "https://darksky.net/poweredby");
		}

		/**
		 * Add row that describes one day
		 *
		 * @param parent Parent view
		 * @param day    Forecast parameters
		 * @param i      day index
		 */
		private void addDayRow(LayoutInflater inflater, LinearLayout parent, WeatherData.Day day, int i) {
			// Builds one row per day with its date, icon, maximum and minimum temperature, wind,
			// rain and a right arrow.
			View dayLayout = inflater.inflate(R.layout.weather_screen_event_day, parent, false);
			setText(dayLayout, R.id.text_view_date,
					DateFormats.INSTANCE.formatDate(day.getDaySummary().getCalendar()));

			// set image for weather icon
			ImageView mIconView = (ImageView) dayLayout.findViewById(R.id.image_view_icon);
			ImageLoader.Request request = new ImageLoader.Request(day.getIconUrl(), mIconView);
			ImageLoader.getInstance().load(request);

			setText(dayLayout, R.id.text_view_temp_max, day.getMaxTemperature().getTemperatureText());
			setText(dayLayout, R.id.text_view_temp_min, day.getMinTemperature().getTemperatureText());

			// show wind and rain info
			bindWind(day.getWindReport(), dayLayout);
			// Passes a probability of 0, so day rows never show the rain percentage and show only
			// the amount.
			bindRainAmount(day.getRainAmount(), 0, dayLayout);

			// arrow
			ImageView img = (ImageView) dayLayout.findViewById(R.id.image_view_more);
			img.setImageResource(R.drawable.ic_arrow_simple_right);

			// add listener to day row
			RelativeLayout rl = (RelativeLayout) dayLayout.findViewById(R.id.relative_layout_day_line);
			rl.setOnClickListener(v -> selectDay(i, v));

			// Inserts before the container's last child, so whatever the layout ends with stays
			// last; each new row goes after the earlier ones, keeping day order.
			parent.addView(dayLayout, parent.getChildCount() - 1);
		}

		/**
		 * Tapping a row only tells the view model which day was chosen; the view model decides
		 * whether to show the single-day fragment.
		 */
		private void selectDay(int i, View v) {
			weatherScreen.getViewModel().selectDay(i);
		}

    }

    /**
     * Fragment that shows single-day forecast
     */
    public static class SingleDayFragment extends ContentFragment {

		/**
		 * Set in onCreateView and used later by showHourDetails when a chart point is selected.
		 */
		private LinearLayout topLayout;
		private LinearLayout bottomLayout;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			if (getActivity() == null || getActivity().isFinishing() || getArguments() == null) {
				Logger logger = Logging.INSTANCE.getLogger();
				if (logger != null) {
					logger.error("WeatherScreen", "onCreateView(), no valid context or parameters", null);
				}
				getActivity().finish();
				return new View(getContext());
			}

			// A null forecast returns no view; the status message is posted after 500 ms, as in
			// the multi-day fragment.
			WeatherData.Forecast forecast = weatherScreen.getViewModel().getForecast().getValue();
			if (forecast == null) {
				weatherScreen.handler.postDelayed(this::showConnectionError, 500);
				return null;
			}

			// Reads the index written by showSingleDay; the day returned for it is used without a
			// null check.
			int dayIndex = getArguments().getInt("day");
			WeatherData.Day forecastDay = forecast.getDay(dayIndex);

			View root = inflater.inflate(R.layout.weather_screen_single_day, container, false);
			topLayout = (LinearLayout) root.findViewById(R.id.linear_layout_day_top);
			bottomLayout = (LinearLayout) root.findViewById(R.id.linear_layout_day_bottom);
			LinearLayout extraLayout = (LinearLayout) root.findViewById(R.id.linear_layout_extra);
			LinearLayout llEvents = (LinearLayout) root.findViewById(R.id.linear_layout_day_events);

			// prepare data set
			List<WeatherData.Report> forecasts = forecastDay.getReports(0);
			// Chart entries use the hour as x and the temperature as y, and they carry the Report
			// so that selection can show its details.
			List<Entry> dataSet = new ArrayList<>();
			// lastHourOfDay holds the corrected hour of the previous point, so each wrap is
			// measured against already-shifted values.
			int hourOfDay, lastHourOfDay = -1;
			for (int i = 0, cnt = forecasts.size(); i < cnt; i++) {
				WeatherData.Report hourForecast = forecasts.get(i);

				// correct hour number (3:00, 6:00,... 6:00, 9:00...24:00, 6:00, 9:00)
				hourOfDay = hourForecast.getHour();
				// Keeps x increasing across midnight: hours 18, 21, 0, 3 become 18, 21, 24, 27,
				// since 0 < 21 gives 24 and 3 < 24 gives 27.
				if (hourOfDay < lastHourOfDay) {
					hourOfDay += 24;
				}

				// load correct icon (if allowed)
				Drawable icon = null;
				// Only points 0, 3, 6 and so on get an icon, and only when the icon is already
				// cached; the other points get none.
				if (i % 3 == 0) {
					Bitmap iconBmp = WeatherIcons.getInstance().getCachedIcon(hourForecast.getIconUrl());
					if (iconBmp != null) {
                        float sizePx;
                        try {
                            Object[] args = {28.0F};
                            // Gets the icon edge in pixels from a reflective static call with 28
                            // as its argument, then casts it to int for scaling.
                            sizePx = (Float) Class.forName("o.\u0408\u04cf").getMethod("\u0399", float.class)
                                    .invoke(null, args);
                        } catch (Throwable e) {
                            // Reflection wraps a thrown exception, so the underlying cause is
                            // rethrown unchecked when there is one, and the original error
                            // otherwise.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw rethrow(cause);
                            }
                            throw rethrow(e);
                        }
                        icon = DrawableUtils.fromBitmap(BitmapScaler.scale(iconBmp, (int)sizePx));
					}
				}

				// add point
				Entry point = new Entry(hourOfDay, (float) hourForecast.getTemperature(), hourForecast);
				// A null icon is allowed and draws nothing for that point.
				point.setIcon(icon);
				dataSet.add(point);
				lastHourOfDay = hourOfDay;
			}

			// set data set
			ChartLineDataSet set = new ChartLineDataSet(dataSet,
					Texts.getString(R.string.temperature));
			// Draws a smooth, filled line without circles or value labels; the icons are raised 10
			// units above their points.
			set.setMode(ChartLineDataSet.Mode.CUBIC_BEZIER);
			set.setLineWidth(3f);
			set.setDrawCircles(false);
			set.setDrawValues(false);
			set.setColor(ThemeColors.getPrimaryColor());
			set.setDrawFilled(true);
			set.setFillColor(ThemeColors.getActiveColor());
			set.setHighlightLineWidth(1f);
			set.setIconsOffset(new ChartPoint(0f, -10f));

			// multiple lines are possible
			ChartLineData data = new ChartLineData();
			data.addDataSet(set);

			// prepare chart
			LineChartView chart = new LineChartView(weatherScreen);
            // The chart height in pixels comes from the same reflective call, this time with 200
            // as its argument.
            float sizePx;
            try {
                Object[] args = {200.0F};
                sizePx = (Float) Class.forName("o.\u0408\u04cf").getMethod("\u0399", float.class)
                        .invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(e);
            }
			// The chart is added to the layout before its data is set, with full width and the
			// computed height.
			extraLayout.addView(chart, LinearLayout.LayoutParams.MATCH_PARENT, (int) sizePx);
			chart.setData(data);
			chart.getDescription().setEnabled(false);

			// general
			chart.setGridBackgroundColor(ThemeColors.getBackgroundColor());

			// x axis
			chart.getXAxis().setPosition(ChartXAxis.Position.BOTTOM);
			chart.getXAxis().setTextColor(ThemeColors.getTextSecondary());

			// axises
			chart.getAxisLeft().setTextColor(ThemeColors.getTextSecondary());
			// Left-axis labels are formatted as temperatures in the user's units, and the right
			// axis is hidden.
			chart.getAxisLeft().setValueFormatter(new AxisValueFormatter() {
				@Override
				public String getFormattedValue(float value) {
					return Units.INSTANCE.getTemperature().format(value, true);
				}
			});
			chart.getAxisRight().setEnabled(false);

			// interaction
			chart.setTouchEnabled(true);
			// Touch is enabled only for tapping: dragging, scaling, pinch and double-tap zoom are
			// all disabled.
			chart.setDragEnabled(false);
			chart.setScaleEnabled(false);
			chart.setPinchZoom(false);
			chart.setDoubleTapToZoomEnabled(false);
			chart.setOnChartValueSelectedListener(new ValueSelectedListener() {
				@Override
				public void onValueSelected(Entry pt, ChartHighlight h) {
					// The Report attached to the entry while the data set was built is read back
					// here, so each point leads to its own hour.
					WeatherData.Report hf = (WeatherData.Report) pt.getData();
					showHourDetails(hf);
				}

				@Override
				public void onNothingSelected() {
				}
			});
			// Highlights change on tap only; drag highlighting is off to match the disabled
			// dragging.
			chart.setHighlightPerDragEnabled(false);
			chart.setHighlightPerTapEnabled(true);
			// After redrawing, one point is highlighted: for today, the report for the current
			// time; for any other day, the day's main report.
			chart.invalidate();

			// highlight values
			chart.highlightValue((dayIndex == 0
					? forecastDay.getReportAt(
					System.currentTimeMillis()).getHour()
					: forecastDay.getMainReport().getHour()), 0);

			// add day events
			List<WeatherData.Report> events = forecastDay.getReports(3);
			// Adds one detail row per report returned by getReports(3), placed under the chart.
			for (WeatherData.Report e : events) {
				addHourEvent(inflater, llEvents, e);
			}

			return root;
        }

		/**
		 * Same delayed status message as in the multi-day fragment, sent through the host
		 * activity.
		 */
		private void showConnectionError() {
			weatherScreen.setStatusText(
					Texts.getString(R.string.check_connection_or_try_again_later));
		}

		/**
		 * Shows more details for specific hour
		 */
		private void showHourDetails(WeatherData.Report hour) {
			// show main values
			bindDaySummary(topLayout, hour);

			// show wind and rain details
			bindWind(hour, bottomLayout);
			// Fills the header through topLayout, then the wind, rain, humidity, visibility and
			// pressure fields in bottomLayout, from the selected hour.
			bindRain(hour, bottomLayout);

			// show other details
			setText(bottomLayout, R.id.text_view_humidity,
					formatValue(false, String.valueOf(hour.getHumidity()), "%"));
			// A visibility of 1 or less shows a dash; larger values are formatted with a unit
			// chosen for that distance.
			CharSequence visibility = " - ";
			if (hour.getVisibility() > 1) {
				visibility = formatValue(false,
						Units.INSTANCE.getDistance().format(hour.getVisibility(), false),
						Units.INSTANCE.getDistance().getUnit(hour.getVisibility()).toString());
			}
			// Pressure is cut down to a whole number and always labelled in mBar, whatever unit
			// system is chosen.
			setText(bottomLayout, R.id.text_view_visibility, visibility);
			setText(bottomLayout, R.id.text_view_pressure,
					formatValue(false, Integer.toString((int) hour.getPressure()), "mBar"));
		}

		/**
		 * Add row with details for one hour.
		 *
		 * @param parent Parent view
         * @param hour current hour values
		 */
		void addHourEvent(LayoutInflater inflater, LinearLayout parent, WeatherData.Report hour) {
			// add separator if needed
			if (parent.getChildCount() > 0) {
				// A divider goes in only between rows, so the first row has none above it.
				Dividers.addDivider(parent);
			}

			// load view
			View layoutEvent = inflater.inflate(R.layout.weather_screen_event_hour, parent, false);
			// Each hour row shows its time, icon, temperature, summary, wind and rain with
			// probability.
			Calendar cal = hour.getCalendar();

			// bind data
			setText(layoutEvent, R.id.text_view_date,
					Units.INSTANCE.formatTime(cal));

			// set image for weather icon
			ImageView mIconView = (ImageView) layoutEvent.findViewById(R.id.image_view_icon);
			ImageLoader.Request request = new ImageLoader.Request(hour.getIconUrl(), mIconView);
			ImageLoader.getInstance().load(request);

			setText(layoutEvent, R.id.text_view_temperature, hour.getTemperatureText());
			setText(layoutEvent, R.id.text_view_summary, hour.getSummary());

			// bind data
			bindWind(hour, layoutEvent);
			bindRain(hour, layoutEvent);

			// add to parent
			parent.addView(layoutEvent);
		}

		// rethrows any throwable without declaring it
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			// Casting to the inferred type T, which is unchecked at runtime, lets a checked
			// exception be thrown without being declared; the RuntimeException return type lets
			// callers write throw rethrow(...).
			throw (T) thrown;
		}

    }

    /**
     * Base fragment that shows some weather content
     */
    public static class ContentFragment extends FragmentEx {
        
        // weather screen
        protected WeatherScreen weatherScreen;
        
        /**
         * Every fragment takes its host here; attaching to an activity other than WeatherScreen
         * fails the cast.
         */
        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            weatherScreen = (WeatherScreen) context;
        }

		/**
		 * Bind day summary to content.
		 *
		 * @param v       View where to bind
		 * @param summary Summary to bind
		 */
		void bindDaySummary(View v, WeatherData.Report summary) {
			// The header line is a date at 0.9 size in normal style, three spaces, then a
			// formatted time at 1.2 size in bold.
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			TextSpans.INSTANCE.append(ssb,
					DateFormats.INSTANCE.formatDate(summary.getCalendar()),
					0.9f, Typeface.NORMAL, 0);
			ssb.append("   ");
			String weekday = Units.INSTANCE.formatTime(summary.getCalendar());
			TextSpans.INSTANCE.append(ssb, weekday, 1.2f, Typeface.BOLD, 0);
			setText(v, R.id.text_view_date, ssb);

			// set rise and sunset times
			ImageView ivSunrise = (ImageView) v.findViewById(R.id.image_view_icon_sunrise);
			ivSunrise.setImageResource(R.drawable.ic_weather_sunrise);
			ImageView ivSunset = (ImageView) v.findViewById(R.id.image_view_icon_sunset);
			ivSunset.setImageResource(R.drawable.ic_weather_sunset);
			// Sunrise and sunset are worked out from the report's place and calendar, not read
			// from the forecast.
			setText(v, R.id.text_view_sunrise,
					getSunTime(summary.getPlace().getLocation(), summary.getCalendar(), true));
			setText(v, R.id.text_view_sunset,
					getSunTime(summary.getPlace().getLocation(), summary.getCalendar(), false));

			// set image for weather icon
			ImageView mIconView = (ImageView) v.findViewById(R.id.image_view_icon);
			ImageLoader.Request request = new ImageLoader.Request(summary.getIconUrl(), mIconView);
			// FIT_CENTER scales the header icon to fit its view and keeps its proportions.
			request.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().load(request);

			setText(v, R.id.text_view_temp,
					summary.getTemperatureText());
		}

		/**
		 * Includes wind information from forecast into selected layout.
		 *
		 * @param data       Object with wind data
		 * @param windLayout Parent layout for view
		 */
		void bindWind(WeatherData.Report data, View windLayout) {
			// check velocity
			setText(windLayout, R.id.text_view_wind,
					formatValue(data.getWindSpeed() > 10,
					Units.INSTANCE.getSpeed().format(data.getWindSpeed(), false),
					Units.INSTANCE.getSpeed().getUnit(data.getWindSpeed()).toString()));

			// arrow
			Bitmap arrow = IconBuilder.INSTANCE.from(
					R.drawable.ic_small_arrow)
					.tint(data.getWindSpeed() > 1 ? ThemeColors.getActiveColor()
							: ThemeColors.getInactiveColor())
					.toBitmap();
			// The arrow is tinted active above a speed of 1 and rotated by the bearing plus 180; a
			// bearing of 90 gives 270. The speed text is bold above 10.
			arrow = BitmapRotator.INSTANCE.rotate(arrow, (float) (data.getWindBearing() + 180));
			ImageView arrowImg = (ImageView) windLayout.findViewById(R.id.image_view_azimuth);
			arrowImg.setImageBitmap(arrow);
		}

		/**
		 * Includes rain information from forecast into selected layout.
		 *
		 * @param infoView   Parent layout for view
		 * @param data		 Object with rain data
		 */
		void bindRain(WeatherData.Report data, View infoView) {
			// Sends the report's rain amount and probability to the shared renderer, so hourly
			// rows can show a percentage.
			bindRainAmount(data.getRainAmount(), data.getRainProbability(), infoView);
		}

		/**
		 * Includes rain information from forecast into selected layout.
		 *
		 * @param rainAmount Rain amount in mm
		 * @param prob		 Probability of rain
		 * @param infoView   Parent layout for view
		 */
		void bindRainAmount(double rainAmount, int prob, View infoView) {
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			// In imperial units millimetres are converted to inches (10 mm × 0.0393701 ≈ 0.39 in,
			// shown with 2 decimals); otherwise millimetres with 1 decimal are used. Bold is
			// decided on the millimetre amount in both cases.
			if (Units.INSTANCE.getDistance().isImperial()) {
				ssb.append(formatValue(rainAmount > 1,
						Units.INSTANCE.formatNumber(rainAmount * 0.0393701, 2),
						"in"));
			} else {
				ssb.append(formatValue(rainAmount > 1,
						Units.INSTANCE.formatNumber(rainAmount, 1),
						"mm"));
			}
			int level;
			try {
				// The level comes from a reflective, argument-free static call; exceptions are
				// unwrapped the same way as in the sizing calls.
				level = (Integer) Class.forName("o.\u0408\u04cf").getMethod("\u0131", (Class<?>[]) null)
						.invoke(null, (Object[]) null);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw rethrow(cause);
				}
				throw rethrow(e);
			}
			// The percentage, such as " (40 %)", is appended only when that level is at least 4
			// and the probability is positive.
			if (level >= 4 && prob > 0) {
				ssb.append(" (").append(Integer.toString(prob)).append(" %)");
			}
			setText(infoView, R.id.text_view_rain, ssb);

			// bind image
			ImageView imageView = (ImageView) infoView.findViewById(R.id.image_view_rain);
			// More than 0.05 mm shows the active rain icon; 0.05 mm or less, including zero, shows
			// the inactive no-rain icon.
			if (rainAmount > 0.05) {
				IconBuilder.INSTANCE.from(R.drawable.ic_weather_rain)
						.tint(ThemeColors.getActiveColor())
						.into(imageView);
			} else {
				IconBuilder.INSTANCE.from(R.drawable.ic_weather_rain_no)
						.tint(ThemeColors.getInactiveColor())
						.into(imageView);
			}
		}

		/**
		 * Get correct rise/set time for specified date
		 * in correct string format
		 */
		String getSunTime(GeoLocation loc, Calendar cal, boolean isSunrise) {
			double time = 0.0;
			if (isSunrise) {
				time = SunCalculator.getSunrise(SunCalculator.Zenith.OFFICIAL,
						loc, cal);
			} else {
				time = SunCalculator.getSunset(SunCalculator.Zenith.OFFICIAL,
						loc, cal);
			}
			// The calculator gives fractional hours; minutes are cut down, not rounded. For
			// example, 5.125 gives 5 hours and (int) 7.5 = 7 minutes, shown as "5:07".
			int hours = (int) time;
			// A single-digit minute gets a leading zero; hours are not padded.
			int minutes = (int) ((time - hours) * 60);
			return hours + ":" + (minutes < 10 ? "0" : "") + minutes;
		}

		/**
		 * Get common label row with one specified parameter for better readability.
		 *
		 * @param value
		 * 		Main value
		 * @param unit
		 * 		Value unit
		 * @param isImportant
		 * 		Information whether value require user attention
		 */
		CharSequence formatValue(boolean isImportant, String value, String unit) {
			// The value is drawn at full size and the unit at 0.7 size, separated by one space and
			// sharing one color and style.
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			int color = ThemeColors.getTextColor();
			int style = Typeface.NORMAL;
			// Important values use the primary color in bold; others use the normal text color.
			if (isImportant) {
				color = ThemeColors.getPrimaryColor();
				style = Typeface.BOLD;
			}
			TextSpans.INSTANCE.append(ssb, value, 1f, style, color);
			ssb.append(" ");
			TextSpans.INSTANCE.append(ssb, unit, 0.7f, style, color);

			return ssb;
		}

		void setText(View v, int viewId, CharSequence text) {
			TextView tv = (TextView) v.findViewById(viewId);
			// A missing view id is skipped quietly, so layouts without some fields can still be
			// bound.
			if (tv == null) {
				return;
			}

			// Empty or null text clears the view rather than leaving the old value in place.
			if (Strings.isNotEmpty(text)) {
				tv.setText(text);
			} else {
				tv.setText("");
			}
		}

		// rethrows any throwable without declaring it
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			// Same unchecked rethrow as in SingleDayFragment, used by the base class's own
			// reflective level lookup.
			throw (T) thrown;
		}

    }
}
