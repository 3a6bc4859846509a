/*
 * Bundles what a sensors screen needs. The caller supplies the title, the refresh converter, the
 * toolbar and the main content lambda. The constructor fixes the empty-state illustration and
 * message, the two shared SensorComposables lambdas, the enabled flag, a fixed order key string
 * and the header lambda from SensorScreens. openSensorManager builds one and stores it in
 * SensorScreenRegistry.
 */
package app.geocaching;

import app.convert.ValueConverter;

import weltatra.android.locus.R;

import app.lorlevik.ScreenContentLambda;

import app.sensors.ui.SensorComposables;

import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;
import app.ui6.ResIllustration;

/**
 * Model of sensors manager screen.
 */
public final class SensorScreenModel {
    public final AnnotatedText title;
    public final kotlin.jvm.functions.Function1 onRefresh;
    public final ContentHolder emptyState;
    public final AnnotatedText emptyMessage;
    /**
     * Read by showSensorScreen; when non-null, it is wrapped with the holder and sensor into the
     * actions slot of each sensor item.
     */
    public final androidx.compose.runtime.internal.ComposableLambda stateFlow;
    public final ScreenContentLambda toolbar;
    /**
     * Invoked by showSensorScreen after each sensor item, receiving the holder and the sensor.
     */
    public final androidx.compose.runtime.internal.ComposableLambda content;
    public final boolean enabled;
    public final String orderKey;
    public final androidx.compose.runtime.internal.ComposableLambda headerContent;
    public final androidx.compose.runtime.internal.ComposableLambda contentLambda;

    public SensorScreenModel(
        AnnotatedText title, ValueConverter onRefresh,
        ScreenContentLambda toolbar, androidx.compose.runtime.internal.ComposableLambda contentLambda) {
        ResIllustration emptyIllustration = new ResIllustration(R.drawable.ill_empty);
        AnnotatedText noSensorsText = new AnnotatedText(R.string.sen_info_no_sensors, new AnnotatedText[0], 0L, 252);
        this.title = title;
        this.onRefresh = onRefresh;
        this.emptyState = emptyIllustration;
        this.emptyMessage = noSensorsText;
        this.stateFlow = SensorComposables.screenContent;
        this.toolbar = toolbar;
        this.content = SensorComposables.screenContentSecondary;
        this.enabled = true;
        this.orderKey = "KEY_LS_SENSORS_ORDER_LIST";
        this.headerContent = SensorScreens.sensorListLambda;
        this.contentLambda = contentLambda;
    }
}
