/*
 * Renders the weather screen in Compose on top of a ForecastViewModel: a scaffold with a top bar,
 * a list of days, and a per-day dialog with details, a chart and the day's individual events. Data
 * comes in through the view model's forecast and selectedEvent flows, both collected as state.
 * selectedEvent is the one piece of shared mutable state. Clicking a day row, clicking an event
 * row or touching a chart point writes to it, and the dialog, chart marker and back handler read
 * it. Temperatures go through one shared TemperatureFormat. Distances, speeds, numbers and times
 * go through WeatherUnits under the alias UnitFormatter.
 */
package app.weather.ui

import app.ui4.AnalyticsParams
import android.graphics.Bitmap
import android.text.Layout
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import appbar.rememberAppBarBehavior
import app.helpers.computeSunTime
import com.dradenia.android.library.weather.api.domain.model.Event
import com.dradenia.android.library.weather.api.domain.model.dayBest
import app.fullscreen.ScreenPresentation
import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHost
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisGuidelineComponent
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisLabelComponent
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberBottom
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberEnd
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberStart
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberLineCartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.marker.rememberDefaultCartesianMarker
import com.patrykandpatrick.vico.compose.cartesian.rememberCartesianChart
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoScrollState
import app.weather.ui.Fill
import com.patrykandpatrick.vico.compose.common.insets as Insets
import com.patrykandpatrick.vico.compose.common.component.rememberShapeComponent
import com.patrykandpatrick.vico.compose.common.component.rememberTextComponent
import com.patrykandpatrick.vico.compose.common.shape.toVicoShape
import com.patrykandpatrick.vico.core.cartesian.axis.Axis
import com.patrykandpatrick.vico.core.cartesian.axis.HorizontalAxis
import com.patrykandpatrick.vico.core.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.core.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.core.cartesian.data.lineSeries
import com.patrykandpatrick.vico.core.cartesian.layer.LineCartesianLayer
import com.patrykandpatrick.vico.core.cartesian.marker.CartesianMarker
import com.patrykandpatrick.vico.core.cartesian.marker.CartesianMarkerVisibilityListener
import com.patrykandpatrick.vico.core.cartesian.marker.DefaultCartesianMarker
import com.patrykandpatrick.vico.core.cartesian.marker.LineCartesianLayerMarkerTarget
import com.patrykandpatrick.vico.core.common.component.ShapeComponent
import com.patrykandpatrick.vico.core.common.component.TextComponent
import dates.DayFormat
import drawables.rememberDrawableImage
import drawing.AppColors
import drawing.BitmapUtils
import app.graphics.IconBuilder
import formatting.TemperatureFormat
import formatting.formatTemperature
import formatting.formatUnitValue
import forecast.ForecastLayout
import layouts.TwoPaneLayout
import locus.api.objects.extra.Location
import weltatra.android.locus.R
import theme.LocalAppColors
import theme.LocalAppTypography
import app.weather.ui.WeatherUnits as UnitFormatter
import widgets.AppDivider
import widgets.AppImage
import widgets.AppScaffold
import ui.AppText
import widgets.AppTopBar
import app.ui6.BitmapImage
import widgets.IconSize
import app.ui6.ResourceImage
import app.ui6.AnnotatedText as UiText
import widgets.UriImage
import widgets.buildUiText
import java.util.Calendar

/**
 * Fragment whose composables share the view model's selectedEvent. A day or event chosen in one
 * composable is therefore reflected in the dialog header, in the chart's persistent marker and in
 * whether back presses are intercepted.
 */
class WeatherFragment : InjectableFragment<ForecastViewModel>() {

    override fun getState() = AnalyticsParams("Weather", "WeatherFragment", null, null)

    /**
     * Delegated through viewModels(), so the instance is created lazily on first access and scoped
     * to this fragment; the override below hands out this same instance.
     */
    val createViewModel: ForecastViewModel by viewModels()
    override fun createViewModel() = createViewModel

    /**
     * Colour is read from AppColors once, when the fragment is constructed. It tints the
     * temperature line and gradient, the day range bars and the temperature icon.
     */
    val tintColor = Color(AppColors.chartLine())

    val rainColor = Color(AppColors.rain())

    val snowColor = Color(AppColors.snow())

    /**
     * Shared by every temperature label, the chart's start axis and the chart marker. Precision 0
     * means whole degrees, and the marker and axis reuse that precision for their numbers.
     */
    @JvmField
    val unitFormatter = TemperatureFormat().also {
        it.units = UnitFormatter.temperature().units
        it.precision = 0
    }

    @Composable
    override fun createDefaults(): ScreenPresentation = rememberAppBarBehavior()

    /**
     * Builds the scaffold from the collected forecast. The content slot renders nothing while the
     * forecast is still null. The received callback is passed as the top bar's back action.
     */
    @Composable
    override fun setupContent(content: () -> Unit) {
        val forecast = createViewModel.forecast.collectAsState()
        AppScaffold(
            topBar = { AppTopBar(forecast.value, onBack = content) },
            content = { padding ->
                forecast.value?.let { ScreenContent(padding, it) }
            }
        )
        // This handler is enabled only while an event is selected; then a back press clears
        // the selected event instead of going to the default back handling.
        val selectedEvent by createViewModel.selectedEvent.collectAsState()
        BackHandler(enabled = selectedEvent != null) { createViewModel.selectedEvent.value = null }
    }

    @Composable
    fun ScreenContent(
        padding: PaddingValues,
        event: Event
    ) {
        // ForecastLayout receives a day builder. For each day it needs, DayDialog is composed with
        // that day's event.
        ForecastLayout(event, Modifier.padding(padding)) { day ->
            DayDialog(day)
        }
    }

    /**
     * Row with a label and its value, both taking half of the width.
     */
    @Composable
    fun InfoRow(label: Int, value: UiText) {
        Row {
            AppText(
                UiText(label),
                fontSize = 14.sp,
                textAlign = TextAlign.End,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp)
            )
            AppText(value, modifier = Modifier.weight(1f))
        }
    }

    @Composable
    fun DetailsSection(
        event: Event,
        extended: Boolean
    ) {
        val colors = LocalAppColors.current
        val typography = LocalAppTypography.current
        Row(
            modifier = Modifier.padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppImage(
                UriImage(event.icon),
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .weight(2f)
                    .height(128.dp)
                    .padding(8.dp)
            )
            Column(
                modifier = Modifier.weight(3f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier.padding(bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppImage(
                        ResourceImage(R.drawable.ic_weather_sunrise, tint = { Color(AppColors.accent()) }),
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(Modifier.width(8.dp))
                    // sunTime computes from the event's location and calendar on each composition.
                    // It returns "---" when there is no valid time for that day.
                    AppText(sunTime(event.location, event.calendar, true))
                    Spacer(Modifier.width(24.dp))
                    AppImage(
                        ResourceImage(R.drawable.ic_weather_sunset, tint = { Color(AppColors.accent()) }),
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(Modifier.width(8.dp))
                    AppText(sunTime(event.location, event.calendar, false))
                }
                AppText(
                    buildUiText { append(event.textDesc) },
                    modifier = Modifier.padding(bottom = 8.dp)
                )
                AppText(
                    formatTemperature(unitFormatter, event.temp.toDouble()),
                    color = colors.textPrimary,
                    fontWeight = FontWeight.Bold,
                    style = typography.displaySmall
                )
                Row {
                    AppText(UiText(R.string.wea_feels_like))
                    Spacer(Modifier.width(8.dp))
                    AppText(formatTemperature(unitFormatter, event.tempFeel.toDouble()))
                }
            }
        }
        if (extended) {
            Row(
                modifier = Modifier.padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f)) {
                    InfoRow(R.string.humidity, showValue(event.humidity.toString(), "%"))
                    // Visibility of 1.0 or less is shown as a dash instead of a number. Otherwise
                    // the value and its unit label both come from the distance formatter, so the
                    // unit can change with the magnitude.
                    val visibility = if (event.visibility > 1.0) {
                        showValue(
                            formatUnitValue(UnitFormatter.distance(), event.visibility.toDouble()),
                            UnitFormatter.distance().unitLabel(event.visibility.toDouble()).toString()
                        )
                    } else {
                        UiText(" - ")
                    }
                    InfoRow(R.string.weather_visibility, visibility)
                    InfoRow(R.string.pressure, showValue(event.pressure.toString(), "mBar"))
                }
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Bottom
                ) {
                    Conditions(event)
                }
            }
        }
    }

    @Composable
    fun DayChart(
        minIndex: Int,
        events: Array<Event>,
        event: Event
    ) {
        // A layer is only added when at least one event has a non-zero volume. An all-dry day
        // therefore gets only the temperature layer and no end axis.
        val hasRain = remember(events) { events.any { it.rainVolume != 0f } }
        val hasSnow = remember(events) { events.any { it.snowVolume != 0f } }
        val hasPrecipitation = hasRain || hasSnow
        // The producer is remembered without keys, so one instance lives for the composable's
        // lifetime. The effect below pushes new series into it whenever events changes.
        val modelProducer = remember { CartesianChartModelProducer() }
        LaunchedEffect(events) {
            // X values are hour offsets from the start of the minIndex day rather than plain
            // hours, so a series spanning midnight keeps increasing.
            val hours = events.map { getHourOffset(it, minIndex) }
            modelProducer.runTransaction {
                lineSeries { series(hours, events.map { it.temp }) }
                if (hasRain) {
                    lineSeries { series(hours, events.map { it.rainVolume }) }
                }
                if (hasSnow) {
                    lineSeries { series(hours, events.map { it.snowVolume }) }
                }
            }
        }
        val temperatureLine = LineCartesianLayer.Line(
            fill = LineCartesianLayer.LineFill.single(Fill(tintColor)),
            areaFill = LineCartesianLayer.AreaFill.single(
                Fill(Brush.verticalGradient(listOf(tintColor.copy(alpha = 0.4f), Color.Transparent))),
                splitY = { 0 }
            ),
            pointConnector = LineCartesianLayer.PointConnector.cubic(0.5f)
        )
        // The temperature layer draws against the start axis. Its range provider is rebuilt only
        // when events changes.
        val temperatureLayer = rememberLineCartesianLayer(
            LineCartesianLayer.LineProvider.series(temperatureLine),
            rangeProvider = remember(events) {
                val min = events.minOf { it.tempMin }.toDouble()
                val max = events.maxOf { it.tempMax }
                // The provider is told whether the day's spread is narrow. For example, a minimum
                // of 12 and a maximum of 15.5 give 3.5, which is under 5, so true is passed.
                TemperatureRangeProvider(max - min < 5.0)
            },
            verticalAxisPosition = Axis.Position.Vertical.Start
        )
        // One provider instance is shared by the rain and snow layers, which both draw against the
        // end axis.
        val precipitationRangeProvider = remember { PrecipitationRangeProvider() }
        val rainLayer = if (hasRain) {
            rememberLineCartesianLayer(
                LineCartesianLayer.LineProvider.series(
                    LineCartesianLayer.Line(
                        fill = LineCartesianLayer.LineFill.single(Fill(rainColor)),
                        areaFill = LineCartesianLayer.AreaFill.single(
                            Fill(Brush.verticalGradient(listOf(rainColor.copy(alpha = 0.6f), Color.Transparent))),
                            splitY = { 0 }
                        ),
                        pointConnector = LineCartesianLayer.PointConnector.cubic(0.5f)
                    )
                ),
                rangeProvider = precipitationRangeProvider,
                verticalAxisPosition = Axis.Position.Vertical.End
            )
        } else {
            null
        }
        val snowLayer = if (hasSnow) {
            rememberLineCartesianLayer(
                LineCartesianLayer.LineProvider.series(
                    LineCartesianLayer.Line(
                        fill = LineCartesianLayer.LineFill.single(Fill(snowColor)),
                        areaFill = LineCartesianLayer.AreaFill.single(
                            Fill(Brush.verticalGradient(listOf(snowColor.copy(alpha = 0.6f), Color.Transparent))),
                            splitY = { 0 }
                        ),
                        pointConnector = LineCartesianLayer.PointConnector.cubic(0.5f)
                    )
                ),
                rangeProvider = precipitationRangeProvider,
                verticalAxisPosition = Axis.Position.Vertical.End
            )
        } else {
            null
        }
        // hour offsets where a new day starts
        val dayOffsets = remember(events) { mutableStateOf(emptyList<Double>()) }
        // Keeps only the offsets that fall on a multiple of 24. These are events at hour 0 of a
        // day; for example, offsets 21, 24 and 27 leave only 24. These positions feed
        // DayDecoration.
        LaunchedEffect(events) {
            dayOffsets.value = events
                .map { getHourOffset(it, minIndex) }
                .filter { it % 24.0 == 0.0 }
        }
        // Converted to pixels with the current density because the decoration works in pixels.
        val labelWidth = with(LocalDensity.current) { 24.dp.toPx() }
        // Recreated when the list of day offsets changes. The decoration starts empty and is
        // rebuilt once the effect above has filled the offsets.
        val dayDecoration = remember(dayOffsets.value) { DayDecoration(labelWidth, dayOffsets.value) }
        val colors = LocalAppColors.current
        val markerLabel = rememberTextComponent(
            color = colors.textSecondary, textSize = 12.sp, textAlignment = Layout.Alignment.ALIGN_CENTER,
            padding = Insets(8.dp, 4.dp, 8.dp, 4.dp),
            background = rememberShapeComponent(
                fill = Fill(colors.background),
                shape = CircleShape.toVicoShape(),
                strokeFill = Fill(colors.outline)
            ),
            minWidth = TextComponent.MinWidth.fixed(40f)
        )
        val markerValueFormatter = remember {
            // Reads the y value of the first point of the first target and formats it with the
            // temperature precision. When there is no line target or no point, it shows 0.
            DefaultCartesianMarker.ValueFormatter { _, targets ->
                val target = targets.firstOrNull() as? LineCartesianLayerMarkerTarget
                val y = target?.points?.firstOrNull()?.entry?.y ?: 0.0
                UnitFormatter.formatNumber(y, unitFormatter.precision)
            }
        }
        // Rain and snow entries may be null. Nulls are dropped before the layers are passed to the
        // chart, leaving one to three layers.
        val layers = arrayOf(temperatureLayer, rainLayer, snowLayer)
        val marker = rememberDefaultCartesianMarker(
            label = markerLabel,
            valueFormatter = markerValueFormatter,
            labelPosition = DefaultCartesianMarker.LabelPosition.AroundPoint,
            indicator = { color -> ShapeComponent(Fill(color), CircleShape.toVicoShape()) },
            guideline = rememberAxisGuidelineComponent(fill = Fill(Color(AppColors.accent())))
        )
        // Keyed on the precipitation flags, so the whole chart subtree and its remembered state
        // are rebuilt when the set of layers changes rather than reused with a different layer
        // count.
        key(hasRain, hasSnow) {
            // When the user reveals the marker on a point, its x is matched back to the event with
            // the same hour offset, and that event becomes selectedEvent. The dialog then
            // recomposes, so the header details and the persistent marker follow the touched
            // point.
            val markerVisibilityListener = object : CartesianMarkerVisibilityListener {
                override fun onShown(marker: CartesianMarker, targets: List<CartesianMarker.Target>) {
                    val x = targets.firstOrNull()?.x ?: return
                    events.firstOrNull { getHourOffset(it, minIndex) == x }?.let {
                        createViewModel.selectedEvent.value = it
                    }
                }
            }
            CartesianChartHost(
                chart = rememberCartesianChart(
                    *layers.filterNotNull().toTypedArray(),
                    startAxis = VerticalAxis.rememberStart(
                        label = rememberAxisLabelComponent(
                            color = colors.textSecondary, textSize = 10.sp
                        ),
                        valueFormatter = CartesianValueFormatter { _, value, _ ->
                            UnitFormatter.formatNumber(value, unitFormatter.precision)
                        }
                    ),
                    endAxis = if (hasPrecipitation) {
                        // The end axis exists only when a rain or snow layer exists. Its labels
                        // use one decimal place, while the start axis uses the temperature
                        // precision.
                        VerticalAxis.rememberEnd(
                            label = rememberAxisLabelComponent(
                                color = colors.textSecondary, textSize = 10.sp
                            ),
                            valueFormatter = CartesianValueFormatter { _, value, _ ->
                                UnitFormatter.formatNumber(value, 1)
                            }
                        )
                    } else {
                        // Without precipitation layers, nothing uses the end axis, so it is left
                        // out.
                        null
                    },
                    bottomAxis = HorizontalAxis.rememberBottom(
                        label = rememberAxisLabelComponent(
                            color = colors.textSecondary, textSize = 10.sp
                        ),
                        valueFormatter = CartesianValueFormatter { _, value, _ ->
                            (value.toInt() % 24).toString()
                        }
                    ),
                    marker = marker,
                    markerVisibilityListener = markerVisibilityListener,
                    decorations = listOf(dayDecoration),
                    persistentMarkers = { marker at getHourOffset(event, minIndex) },
                ),
                modelProducer = modelProducer,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp),
                scrollState = rememberVicoScrollState(scrollEnabled = false)
            )
        }
    }

    fun getHourOffset(event: Event, minIndex: Int): Double {
        // Counts hours from midnight of day minIndex. For example, dayOfYear 121 with minIndex 120
        // at hour 6 gives 1 * 24 + 6 = 30, and the bottom axis shows it as 30 % 24 = 6.
        return ((event.dayOfYear - minIndex) * 24 + event.timeHourOfDay.toDouble())
    }

    @Composable
    fun DayEvents(minTime: Int, forecast: Array<Event>) {
        var first = true
        forecast.forEach { it ->
            if (it.dayOfYear == minTime) {
                if (!first) {
                    AppDivider()
                }
                EventDetail(it)
                first = false
            }
        }
    }

    @Composable
    fun DayRow(
        it: Event,
        min: Float,
        max: Float
    ) {
        val colors = LocalAppColors.current
        val typography = LocalAppTypography.current
        val hasDetail = createViewModel.findDayEvents(it) != null
        Row(
            modifier = Modifier.composed {
                // composed builds the modifier per composition. A row without detail gets the
                // unchanged modifier and so no click handling.
                if (hasDetail) clickable { createViewModel.selectedEvent.value = it } else this
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            EventIcon(event = it)
            Column(Modifier.weight(1f)) {
                Row(
                    modifier = Modifier.height(40.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(UiText(DayFormat.format(it.calendar)), fontWeight = FontWeight.Bold)
                    if (hasDetail) {
                        AppImage(
                            rememberDrawableImage(R.drawable.ic_arrow_simple_right),
                            modifier = Modifier.padding(start = 16.dp)
                        )
                    }
                }
                Row(
                    modifier = Modifier.height(50.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(
                        formatTemperature(unitFormatter, it.tempMin.toDouble()),
                        color = colors.textPrimary,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.width(48.dp)
                    )
                    Box(
                        Modifier
                            .weight(1f)
                            .height(8.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(colors.divider, RectangleShape)
                    ) {
                        // part of the min..max range covered by this day
                        val range = max - min
                        // The bar spans the day's fraction of the whole range. For example, with
                        // min -5 and max 15 the range is 20, so a day from 0 to 10 fills 0.25 to
                        // 0.75 of the width. A zero range draws the full width, and coerceIn keeps
                        // values outside the list's range on the bar.
                        val start = if (range > 0f) ((it.tempMin - min) / range).coerceIn(0f, 1f) else 0f
                        val end = if (range > 0f) ((it.tempMax - min) / range).coerceIn(0f, 1f) else 1f
                        Box(
                            Modifier
                                .fillMaxSize()
                                .drawBehind {
                                    // Drawn behind the inner box, which fills the rounded track.
                                    // The clip on the outer box rounds the coloured segment's ends
                                    // as well.
                                    drawRect(
                                        color = tintColor,
                                        topLeft = Offset(size.width * start, 0f),
                                        size = Size(size.width * (end - start), size.height)
                                    )
                                }
                        )
                    }
                    AppText(
                        formatTemperature(unitFormatter, it.tempMax.toDouble()),
                        color = colors.textPrimary,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.End,
                        style = typography.titleLarge,
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .width(60.dp)
                    )
                }
            }
            Conditions(
                event = it,
                style = typography.bodyMedium,
                modifier = Modifier
                    .width(130.dp)
                    .padding(end = 0.dp)
            )
        }
    }

    @Composable
    fun DayList(
        forecast: Array<Event>
    ) {
        val min = forecast.minOf { it.tempMin }
        val max = forecast.maxOf { it.tempMax }
        forecast.forEachIndexed { index, event ->
            if (index > 0) {
                AppDivider()
            }
            DayRow(event, min, max)
        }
    }

    @Composable
    fun EventIcon(event: Event) {
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .width(60.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppImage(
                UriImage(event.icon),
                size = IconSize.UNSPECIFIED,
                contentScale = ContentScale.Fit,
                modifier = Modifier.height(60.dp)
            )
        }
    }

    @Composable
    fun Conditions(
        event: Event,
        style: TextStyle = LocalTextStyle.current,
        modifier: Modifier = Modifier
    ) {
        // Compares the passed style with the theme's bodySmall by value. Only that style adds 4dp
        // top padding.
        val small = style == LocalAppTypography.current.bodySmall
        Column(
            modifier = modifier.composed {
                if (small) padding(top = 4.dp) else this
            }
        ) {
            WindInfo(event, style)
            if (event.rainVolume >= 0.1f || event.snowVolume < 1.0f)
                RainInfo(event, style)
            if (event.snowVolume >= 1.0f)
                SnowInfo(event, style)
        }
    }

    @Composable
    fun RainInfo(event: Event, style: TextStyle = LocalTextStyle.current) {
        Column {
            Row(
                modifier = Modifier.padding(vertical = 2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Above 1.0 the rain icon is tinted with the rain colour. At 1.0 or below, a
                // different icon with the inactive tint is shown.
                AppImage(
                    ResourceImage(
                        if (event.rainVolume > 1.0) R.drawable.ic_weather_rain else R.drawable.ic_weather_rain_no,
                        tint = {
                            if (event.rainVolume > 1.0) Color(AppColors.rain()) else Color(AppColors.inactive())
                        }
                    ),
                    size = IconSize.UNSPECIFIED,
                    modifier = Modifier.size(20.dp)
                )
                // For the hourly intervals the volume is divided by the interval's hours. For
                // example, 9 over three hours gives 3 per hour, which is above 2.5, so the value
                // is bold. For a whole day the limit is the total, above 10.
                val showLarge = when (event.interval) {
                    Event.Interval.CURRENT,
                    Event.Interval.HOUR_1,
                    Event.Interval.HOUR_3 -> {
                        val averageRainPerHour = event.rainVolume / event.interval.hours
                        averageRainPerHour > 2.5
                    }

                    // 10mm or 1 cm
                    Event.Interval.DAY -> event.rainVolume > 10.0
                }
                // Imperial units multiply the millimetre value by 0.0393701 and keep two decimals,
                // so 10 mm becomes about 0.39 in. Otherwise the value is shown in mm with one
                // decimal.
                val text = if (UnitFormatter.distance().isImperial()) {
                    showValue(
                        UnitFormatter.formatNumber(event.rainVolume * 0.0393701, 2),
                        "in",
                        event.interval.intervalLabel(),
                        showLarge
                    )
                } else
                    showValue(
                        UnitFormatter.formatNumber(event.rainVolume.toDouble(), 1), "mm",
                        event.interval.intervalLabel(), showLarge
                    )
                AppText(
                    text,
                    maxLines = 1,
                    style = style,
                    modifier = Modifier.padding(start = 8.dp)
                )
                // The chance is appended only when it is positive and the rain amount is at least
                // 0.1.
                if (event.precipitationChance > 0 && event.rainVolume >= 0.1f) {
                    AppText(
                        UiText(", ${event.precipitationChance}%"),
                        color = Color(AppColors.secondaryText),
                        maxLines = 1,
                        style = style
                    )
                }
            }
        }
    }

    @Composable
    fun EventDetail(event: Event) {
        val colors = LocalAppColors.current
        val typography = LocalAppTypography.current
        Row(
            modifier = Modifier.clickable { createViewModel.selectedEvent.value = event },
            verticalAlignment = Alignment.CenterVertically
        ) {
            EventIcon(event)
            Column(Modifier.weight(1f)) {
                Row(
                    modifier = Modifier.height(50.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(UiText(UnitFormatter.formatTime(event.calendar)), fontWeight = FontWeight.Bold)
                    Spacer(Modifier.width(16.dp))
                    AppText(UiText(event.textDesc))
                }
                Row(
                    modifier = Modifier.height(50.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppImage(
                        ResourceImage(R.drawable.ic_temperature_max, tint = { tintColor }),
                        modifier = Modifier.size(24.dp)
                    )
                    AppText(
                        formatTemperature(unitFormatter, event.temp.toDouble()),
                        color = colors.textPrimary,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.End,
                        style = typography.titleLarge,
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .width(60.dp)
                    )
                    AppImage(
                        ResourceImage(R.drawable.ic_weather_feel),
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .size(16.dp)
                    )
                    // compact is passed only for the feels-like value; the main temperature uses
                    // the default formatting.
                    AppText(
                        formatTemperature(unitFormatter, event.tempFeel.toDouble(), compact = true),
                        color = colors.textPrimary,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            Conditions(
                event = event,
                style = typography.bodyMedium,
                modifier = Modifier
                    .width(130.dp)
                    .padding(end = 0.dp)
            )
        }
    }

    @Composable
    fun SnowInfo(event: Event, style: TextStyle = LocalTextStyle.current) {
        Row(
            modifier = Modifier.padding(vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppImage(
                ResourceImage(R.drawable.ic_type_snow, tint = { snowColor }),
                size = IconSize.UNSPECIFIED,
                modifier = Modifier.size(20.dp)
            )
            // Uses the same per-hour limit of 2.5 for hourly intervals and 10 for a whole day as
            // rain.
            val showLarge = when (event.interval) {
                Event.Interval.CURRENT,
                Event.Interval.HOUR_1,
                Event.Interval.HOUR_3 -> {
                    val averageSnowPerHour = event.snowVolume / event.interval.hours
                    averageSnowPerHour > 2.5
                }

                Event.Interval.DAY -> event.snowVolume > 10.0
            }
            val text = if (UnitFormatter.distance().isImperial()) {
                showValue(
                    UnitFormatter.formatNumber(event.snowVolume * 0.0393701, 2),
                    "in",
                    event.interval.intervalLabel(),
                    showLarge
                )
            } else
                showValue(
                    UnitFormatter.formatNumber(event.snowVolume / 10.0, 1),
                    "cm",
                    event.interval.intervalLabel(),
                    showLarge
                )
            AppText(
                text,
                maxLines = 1,
                style = style,
                modifier = Modifier.padding(start = 8.dp)
            )
            if (event.precipitationChance > 0 && event.snowVolume >= 1.0f) {
                AppText(
                    UiText(", ${event.precipitationChance}%"),
                    color = Color(AppColors.secondaryText),
                    maxLines = 1,
                    style = style
                )
            }
        }
    }

    @Composable
    fun WindInfo(
        forecast: Event,
        style: TextStyle = LocalTextStyle.current
    ) {
        Row(
            modifier = Modifier.padding(vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val iconBuilder = IconBuilder()
            val icon: Int? = R.drawable.ic_small_arrow
            iconBuilder.iconRes = icon ?: R.drawable.var_empty
            // Wind of 1.0 or less gets the inactive colour, so near-calm conditions look muted.
            iconBuilder.color = if (forecast.windSpeed > 1.0) AppColors.accent() else AppColors.inactive()
            // The tinted bitmap is built on every composition and then rotated by the bearing plus
            // 180 degrees; a bearing of 90 gives 270.
            val bitmap: Bitmap = iconBuilder.build()
            // arrow points where the wind blows to
            val rotated = BitmapUtils.rotate(bitmap, (forecast.windBearing + 180.0).toFloat())
            AppImage(BitmapImage(rotated), modifier = Modifier.size(20.dp))
            // The number and its unit label both come from the speed formatter, so they stay
            // consistent in the chosen units.
            val windSpeed = formatUnitValue(UnitFormatter.speed(), forecast.windSpeed.toDouble())
            val showLarge = forecast.windSpeed > 10.0f
            AppText(
                showValue(
                    value = windSpeed,
                    unit = UnitFormatter.speed().unitLabel(forecast.windSpeed.toDouble()).toString(),
                    large = showLarge
                ),
                maxLines = 1,
                style = style,
                modifier = Modifier.padding(start = 8.dp)
            )
        }
    }

    @Composable
    fun DayDialog(forecast: Event) {
        val selected by createViewModel.selectedEvent.collectAsState()
        val events = createViewModel.findDayEvents(forecast)!!
        // Because selected is collected state, any write to selectedEvent from the chart, a list
        // row or the back handler recomposes this dialog with the new event.
        val event = selected ?: events.dayBest
        val modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(vertical = 8.dp)
        val headerModifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(vertical = 8.dp)
        val contentModifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(vertical = 8.dp)
        TwoPaneLayout(
            header = {
                DetailsSection(event, true)
                DayChart(forecast.dayOfYear, events, event)
            },
            headerModifier = headerModifier,
            content = { DayEvents(forecast.dayOfYear, events) },
            contentModifier = contentModifier,
            modifier = modifier
        )
    }

    @Composable
    fun EventPicker(event: Event, forecast: Array<Event>) {
        TwoPaneLayout(
            header = { DetailsSection(event, false) },
            content = { DayList(forecast) }
        )
    }

    /**
     * Builds a styled text in which only the value is bold when large is set, followed by a space,
     * the unit and the interval label. For example, "2.5", "mm" and "/3h" give "2.5 mm/3h".
     */
    fun showValue(
        value: String,
        unit: String,
        intervalLabel: String = "",
        large: Boolean = false
    ): UiText = buildUiText {
        withStyle(SpanStyle(fontWeight = if (large) FontWeight.Bold else FontWeight.Normal)) {
            append(value)
        }
        append(" $unit$intervalLabel")
    }

    /**
     * Only the hourly intervals get a suffix built from their hours, such as "/1h". The current
     * reading and whole-day values get no suffix.
     */
    fun Event.Interval.intervalLabel(): String {
        return when (this) {
            Event.Interval.CURRENT -> ""
            Event.Interval.HOUR_1,
            Event.Interval.HOUR_3 -> "/${hours}h"

            Event.Interval.DAY -> ""
        }
    }

    /**
     * Decide time of sunrise (rise is true) or sunset
     */
    fun sunTime(loc: Location, cal: Calendar, rise: Boolean): UiText {
        // computeSunTime returns a decimal hour of the day. NaN or a value outside 0 to 24 is
        // shown as "---".
        val tTime = computeSunTime(loc, cal, rise)
        if (tTime.isNaN() || tTime < 0.0 || tTime >= 24.0) {
            return UiText("---")
        }
        val hours: Int = tTime.toInt()
        // The fraction of the hour is taken with a modulo by the whole hours, or by the value
        // itself when the hour is 0. For example, 6.5 gives 0.5 times 60, which is 30, and 0.25
        // gives 15.
        val mod = (if (hours != 0) tTime % hours else tTime) * 60.0
        val minutes = mod.toInt()
        // Minutes are zero-padded and hours are not, so 6.05 gives "6:03".
        return UiText(hours.toString() + ":" + (if (minutes < 10) "0" else "") + minutes)
    }
}
