/*
 * Fills one dashboard item view from a TrackInfo; the kind passed to the constructor picks which
 * value is shown. invoke takes the view and the info as its two Function2 arguments and reads the
 * TrackViewState held in info.source. It then either passes a value to a DashboardBinder helper or
 * writes placeholder text directly through setValues. Several kinds try the overlay statistics
 * first and then the summary, two try the summary first, and the rest read the view state's own
 * fields, a keyed value from getValue, or a location reading. Every path returns Unit2.INSTANCE.
 */
package app.dashboard5;

import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;

import app.values.Unit2;

import app.context.FormatUtils;

import locus.api.objects.extra.Location;

import app.dashboard3.DashboardItems;

import app.container.TrackStatistics;

import app.container.TrackSummary;

import app.container.TrackViewState;

import ui.units.UnitCadence;

import ui.units.UnitFraction;

import ui.units.UnitHeartRate;

import ui.units.UnitPercent;

import ui.units.UnitPower;

import ui.units.UnitTemperature;

import kotlin.jvm.functions.Function2;

/**
 * One instance serves one item kind. Many instances can share this class because the switch on
 * kind, not the type, selects the binding.
 */
public final class DashboardItemBinder implements Function2 {
    /**
     * Set once in the constructor. Values 0 to 28 select a numbered case. Any other value,
     * including a negative one, falls through to the default branch, which binds the temperature
     * reading.
     */
    public final int kind;

    public DashboardItemBinder(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Kotlin-style unit result. It is returned from every branch, including the early
        // exits, so callers never receive null.
        Unit2 unit2 = Unit2.INSTANCE;
        switch (this.kind) {
            case 0:
                DashboardItemBasicView dashboardItemBasicView = (DashboardItemBasicView) obj;
                TrackInfo trackInfo = (TrackInfo) obj2;
                String str = "";
                // The getClass() result is unused. The call makes a null view or info fail at once
                // with NullPointerException, and every case repeats this pattern before reading
                // any field.
                dashboardItemBasicView.getClass();
                trackInfo.getClass();
                TrackViewState click = trackInfo.source;
                // Without a view state the item is left as it was rather than reset to the
                // placeholder. Every case except 12, 13 and 14 exits early like this.
                if (click == null) {
                    return unit2;
                }
                Double altitude = null;
                String str2 = "-";
                String str3 = str2;
                TrackStatistics overlay = click.overlay;
                // The overlay's location takes precedence. The summary's location is consulted
                // only when the overlay is absent, has no location, or its reading comes back
                // null.
                if (overlay != null) {
                    Location explicitLocation = overlay.location;
                    if (explicitLocation != null) altitude = explicitLocation.d();
                }
                if (altitude == null) {
                    TrackSummary summary = click.summary;
                    if (summary != null && summary.location != null) {
                        altitude = summary.location.d();
                    }
                }
                // A reading from either source goes to the double binder. Only when both sources
                // yield nothing does the placeholder below get written.
                if (altitude != null) {
                    DashboardBinder.bindDoubleValue(dashboardItemBasicView, altitude);
                    return unit2;
                }
                // Placeholder form used throughout the file: a 0.0 value, a dash in both text
                // slots and an empty last argument.
                dashboardItemBasicView.setValues(0.0, str2, str3, str);
                return unit2;
            case 1:
                DashboardItemBasicView dashboardItemBasicView2 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo2 = (TrackInfo) obj2;
                String str4 = "";
                dashboardItemBasicView2.getClass();
                trackInfo2.getClass();
                TrackViewState guidance = trackInfo2.source;
                if (guidance == null) {
                    return unit2;
                }
                String str5 = "-";
                double doubleValue = 0.0;
                // Overlay statistics win even when a summary also exists, so the summary branch
                // runs only for a view state without an overlay.
                if (guidance.overlay != null) {
                    DashboardBinder.bindAverage(dashboardItemBasicView2, guidance.overlay.distance);
                    return unit2;
                } else if (guidance.summary != null) {
                    // If the summary has a next waypoint (totalLength), that waypoint's distance is
                    // used; otherwise the distance to the target or the track is.
                    DashboardBinder.bindAverage(dashboardItemBasicView2, guidance.summary.totalLength != null ? guidance.summary.totalLength.distance : guidance.summary.distance);
                    return unit2;
                } else {
                    // Reached only when the view state has neither overlay nor summary.
                    dashboardItemBasicView2.setValues(doubleValue, str5, str5, str4);
                    return unit2;
                }
            case 2:
                DashboardItemBasicView dashboardItemBasicView3 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo3 = (TrackInfo) obj2;
                String str6 = "";
                dashboardItemBasicView3.getClass();
                trackInfo3.getClass();
                TrackViewState statistics = trackInfo3.source;
                if (statistics == null) {
                    return unit2;
                }
                String str7 = "-";
                double doubleValue2 = 0.0;
                // Boxing the speed with Float.valueOf never produces null. So average is non-null
                // whenever either statistics object exists, and the placeholder further down is
                // reached only when both are absent.
                Float average = null;
                if (statistics.overlay != null) {
                    average = Float.valueOf(statistics.overlay.speed);
                } else if (statistics.summary != null) {
                    average = Float.valueOf(statistics.summary.speed);
                }
                if (average != null) {
                    // The true flag is passed unchanged to bindConverted. The speed cases are the
                    // only ones in this file that go through this converter.
                    DashboardBinder.bindConverted(dashboardItemBasicView3, average, true);
                    return unit2;
                }
                dashboardItemBasicView3.setValues(doubleValue2, str7, str7, str6);
                return unit2;
            case 3:
                DashboardItemBasicView dashboardItemBasicView4 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo4 = (TrackInfo) obj2;
                String str8 = "";
                dashboardItemBasicView4.getClass();
                trackInfo4.getClass();
                TrackViewState uriStart = trackInfo4.source;
                if (uriStart == null) {
                    return unit2;
                }
                String str9 = "-";
                double doubleValue3 = 0.0;
                if (uriStart.overlay != null) {
                    // The overlay time goes to the same time binder that the summary branch feeds,
                    // so both sources are formatted alike.
                    DashboardBinder.bindTimeOfDay(dashboardItemBasicView4, uriStart.overlay.time);
                    return unit2;
                } else if (uriStart.summary != null) {
                    // If the summary has a next waypoint (totalLength), its time (speed) is used;
                    // otherwise the time to the target (averageTime) goes to the same time binder.
                    DashboardBinder.bindTimeOfDay(dashboardItemBasicView4, uriStart.summary.totalLength != null ? uriStart.summary.totalLength.speed : uriStart.summary.averageTime);
                    return unit2;
                } else {
                    dashboardItemBasicView4.setValues(doubleValue3, str9, str9, str8);
                    return unit2;
                }
            case 4:
                DashboardItemBasicView dashboardItemBasicView5 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo5 = (TrackInfo) obj2;
                String str10 = "";
                dashboardItemBasicView5.getClass();
                trackInfo5.getClass();
                TrackViewState offsetY = trackInfo5.source;
                if (offsetY == null) {
                    return unit2;
                }
                String str11 = "-";
                double doubleValue4 = 0.0;
                if (offsetY.overlay != null) {
                    // When overlay statistics are present, this item shows a fixed 0.0 instead of
                    // reading an overlay field. Only the summary path supplies a real value,
                    // elevationLoss.
                    DashboardBinder.bindAverage(dashboardItemBasicView5, 0.0);
                    return unit2;
                } else if (offsetY.summary != null) {
                    DashboardBinder.bindAverage(dashboardItemBasicView5, offsetY.summary.elevationLoss);
                    return unit2;
                } else {
                    dashboardItemBasicView5.setValues(doubleValue4, str11, str11, str10);
                    return unit2;
                }
            case 5:
                DashboardItemBasicView dashboardItemBasicView6 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo6 = (TrackInfo) obj2;
                String str12 = "";
                dashboardItemBasicView6.getClass();
                trackInfo6.getClass();
                TrackViewState magneticDeclination = trackInfo6.source;
                if (magneticDeclination == null) {
                    return unit2;
                }
                String str13 = "-";
                double doubleValue5 = 0.0;
                if (magneticDeclination.overlay != null) {
                    // The same overlay distance as in case 1 is bound here. What separates the two
                    // items is the summary fallback, which here is timeSpan instead of a length
                    // value.
                    DashboardBinder.bindAverage(dashboardItemBasicView6, magneticDeclination.overlay.distance);
                    return unit2;
                } else if (magneticDeclination.summary != null) {
                    DashboardBinder.bindAverage(dashboardItemBasicView6, magneticDeclination.summary.timeSpan);
                    return unit2;
                } else {
                    dashboardItemBasicView6.setValues(doubleValue5, str13, str13, str12);
                    return unit2;
                }
            case 6:
                DashboardItemBasicView dashboardItemBasicView7 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo7 = (TrackInfo) obj2;
                dashboardItemBasicView7.getClass();
                trackInfo7.getClass();
                TrackViewState autoTitle = trackInfo7.source;
                if (autoTitle == null) {
                    return unit2;
                }
                FormatUtils formatUtils = FormatUtils.INSTANCE;
                // The item always binds when a view state exists, with no placeholder path. The
                // zoom field is widened to double and formatted with the pace units from
                // FormatUtils.
                DashboardBinder.bindValue(dashboardItemBasicView7, formatUtils.getPaceUnits(), (double) autoTitle.zoom, true);
                return unit2;
            case 7:
                DashboardItemBasicView dashboardItemBasicView8 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo8 = (TrackInfo) obj2;
                dashboardItemBasicView8.getClass();
                trackInfo8.getClass();
                TrackViewState maxLat = trackInfo8.source;
                if (maxLat == null) {
                    return unit2;
                }
                String str14 = "-";
                double doubleValue6 = 0.0;
                // Overlay time is preferred and summary movingTime is the fallback. The null check
                // below covers the case where neither statistics object exists.
                Long totalDuration = null;
                if (maxLat.overlay != null) {
                    totalDuration = maxLat.overlay.time;
                } else if (maxLat.summary != null) {
                    totalDuration = maxLat.summary.movingTime;
                }
                if (totalDuration != null) {
                    DashboardBinder.bindTimeOfDay(dashboardItemBasicView8, totalDuration);
                    return unit2;
                }
                dashboardItemBasicView8.setValues(doubleValue6, str14, str14, "");
                return unit2;
            case 8:
                DashboardItemBasicView dashboardItemBasicView9 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo9 = (TrackInfo) obj2;
                dashboardItemBasicView9.getClass();
                trackInfo9.getClass();
                TrackViewState maxLon = trackInfo9.source;
                if (maxLon == null) {
                    return unit2;
                }
                String str15 = "-";
                double doubleValue7 = 0.0;
                Long totalDuration2 = null;
                if (maxLon.overlay != null) {
                    totalDuration2 = maxLon.overlay.time;
                } else if (maxLon.summary != null) {
                    totalDuration2 = maxLon.summary.movingTime;
                }
                // Zero and negative values are treated like a missing value and show the
                // placeholder. Only a positive amount is turned into a point in time.
                if (totalDuration2 == null || totalDuration2.longValue() <= 0) {
                    dashboardItemBasicView9.setValues(doubleValue7, str15, str15, "");
                    return unit2;
                }
                // The stored value is added to the current wall-clock time. For example, a value
                // of 900000 binds currentTimeMillis() + 900000, passed with the flag false.
                long currentTimeMillis = System.currentTimeMillis();
                DashboardBinder.bindDateTime(dashboardItemBasicView9, totalDuration2.longValue() + currentTimeMillis, false);
                return unit2;
            case 9:
                DashboardItemBasicView dashboardItemBasicView10 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo10 = (TrackInfo) obj2;
                dashboardItemBasicView10.getClass();
                trackInfo10.getClass();
                TrackViewState move = trackInfo10.source;
                if (move == null) {
                    return unit2;
                }
                // This case reverses the usual order and checks the summary first. When only an
                // overlay is present the method returns without writing anything, so the view
                // keeps its earlier content.
                if (move.summary != null) {
                    DashboardBinder.bindDoubleNoRange(dashboardItemBasicView10, move.summary.timeDiff);
                    return unit2;
                } else if (move.overlay != null) {
                    return unit2;
                } else {
                    dashboardItemBasicView10.setValues(0.0, "-", "-", "");
                    return unit2;
                }
            case 10:
                DashboardItemBasicView dashboardItemBasicView11 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo11 = (TrackInfo) obj2;
                dashboardItemBasicView11.getClass();
                trackInfo11.getClass();
                TrackViewState magneticVariation = trackInfo11.source;
                if (magneticVariation == null) {
                    return unit2;
                }
                // Reads the location's value under key 13. The visible flag decides whether that
                // value or null reaches bindFloatValue, so a hidden state is bound as a missing
                // value.
                Float sensorValue = magneticVariation.location.e((byte) 13);
                DashboardBinder.bindFloatValue(dashboardItemBasicView11, magneticVariation.visible ? sensorValue : null);
                return unit2;
            case 11:
                DashboardItemBasicView dashboardItemBasicView12 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo12 = (TrackInfo) obj2;
                dashboardItemBasicView12.getClass();
                trackInfo12.getClass();
                TrackViewState medianAlt30Avg = trackInfo12.source;
                // Same summary-first order as case 9, with the null check written as an enclosing
                // if instead of an early return.
                if (medianAlt30Avg != null) {
                    if (medianAlt30Avg.summary != null) {
                        // Summary average goes to the binder that takes no range argument. An
                        // overlay-only state leaves the view unchanged.
                        DashboardBinder.bindDoubleNoRange(dashboardItemBasicView12, medianAlt30Avg.summary.average);
                        return unit2;
                    } else if (medianAlt30Avg.overlay != null) {
                        return unit2;
                    } else {
                        dashboardItemBasicView12.setValues(0.0, "-", "-", "");
                        return unit2;
                    }
                } else {
                    return unit2;
                }
            case 12:
                DashboardItemBasicView dashboardItemBasicView13 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo13 = (TrackInfo) obj2;
                dashboardItemBasicView13.getClass();
                trackInfo13.getClass();
                TrackViewState medianAlt30 = trackInfo13.source;
                // Unlike earlier cases, a null source and a null summary are folded together, and
                // both produce the placeholder instead of an early return.
                TrackSummary summary2 = medianAlt30 == null ? null : medianAlt30.summary;
                if (summary2 == null) {
                    dashboardItemBasicView13.setValues(0.0, "-", "-", "");
                    return unit2;
                }
                // summary2.lengthDescent (the via point) must be non-null here. Its name fills both text slots.
                dashboardItemBasicView13.setValues(0.0, summary2.lengthDescent.icon, summary2.lengthDescent.icon, "");
                return unit2;
            case 13:
                DashboardItemBasicView dashboardItemBasicView14 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo14 = (TrackInfo) obj2;
                dashboardItemBasicView14.getClass();
                trackInfo14.getClass();
                TrackViewState guidance2 = trackInfo14.source;
                TrackSummary summary3 = guidance2 == null ? null : guidance2.summary;
                if (summary3 == null) {
                    dashboardItemBasicView14.setValues(0.0, "-", "-", "");
                    return unit2;
                }
                // Summary is known to be non-null here. The distance of lengthDescent is bound
                // with the same binder that case 1 uses for its distance values.
                DashboardBinder.bindAverage(dashboardItemBasicView14, summary3.lengthDescent.distance);
                return unit2;
            case 14:
                DashboardItemBasicView dashboardItemBasicView15 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo15 = (TrackInfo) obj2;
                dashboardItemBasicView15.getClass();
                trackInfo15.getClass();
                TrackViewState elevationGain = trackInfo15.source;
                TrackSummary summary4 = elevationGain == null ? null : elevationGain.summary;
                if (summary4 == null) {
                    dashboardItemBasicView15.setValues(0.0, "-", "-", "");
                    return unit2;
                }
                // The speed field of lengthDescent goes to the time binder, the same pairing that
                // case 3 applies to totalLength.
                DashboardBinder.bindTimeOfDay(dashboardItemBasicView15, summary4.lengthDescent.speed);
                return unit2;
            case 15:
                DashboardItemBasicView dashboardItemBasicView16 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo16 = (TrackInfo) obj2;
                dashboardItemBasicView16.getClass();
                trackInfo16.getClass();
                TrackViewState grade = trackInfo16.source;
                if (grade == null) {
                    return unit2;
                }
                // getValue is keyed by a DashboardItems constant and its result is cast to String.
                // A non-null string fills both text slots and the numeric value stays 0.0.
                String assistProfile = (String) grade.getValue(DashboardItems.assistProfile);
                if (assistProfile != null) {
                    dashboardItemBasicView16.setValues(0.0, assistProfile, assistProfile, "");
                    return unit2;
                }
                dashboardItemBasicView16.setValues(0.0, "-", "-", "");
                return unit2;
            case 16:
                DashboardItemBasicView dashboardItemBasicView17 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo17 = (TrackInfo) obj2;
                dashboardItemBasicView17.getClass();
                trackInfo17.getClass();
                TrackViewState orientationFactor = trackInfo17.source;
                if (orientationFactor == null) {
                    return unit2;
                }
                // Same text pattern as case 15 with a different key. A null lookup shows the dash
                // placeholder.
                String assistMode = (String) orientationFactor.getValue(DashboardItems.assistMode);
                if (assistMode != null) {
                    dashboardItemBasicView17.setValues(0.0, assistMode, assistMode, "");
                    return unit2;
                }
                dashboardItemBasicView17.setValues(0.0, "-", "-", "");
                return unit2;
            case 17:
                DashboardItemBasicView dashboardItemBasicView18 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo18 = (TrackInfo) obj2;
                dashboardItemBasicView18.getClass();
                trackInfo18.getClass();
                TrackViewState orientationFactor2 = trackInfo18.source;
                if (orientationFactor2 == null) {
                    return unit2;
                }
                UnitPercent percentUnits = FormatUtils.INSTANCE.getPercentUnits();
                // The Integer is widened to Double, so a reading of 87 becomes 87.0 in percent
                // units. A missing reading is passed on as null and bindValue decides how to show
                // it, instead of this method writing the placeholder.
                Integer bicycleBattery = (Integer) orientationFactor2.getValue(DashboardItems.bicycleBattery);
                DashboardBinder.bindValue(dashboardItemBasicView18, percentUnits, bicycleBattery != null ? Double.valueOf(bicycleBattery.intValue()) : null, true);
                return unit2;
            case 18:
                DashboardItemBasicView dashboardItemBasicView19 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo19 = (TrackInfo) obj2;
                dashboardItemBasicView19.getClass();
                trackInfo19.getClass();
                TrackViewState orientationReference = trackInfo19.source;
                if (orientationReference == null) {
                    return unit2;
                }
                // offsetX is cast to double and formatted with the angle units. Like case 6, there
                // is no placeholder branch.
                DashboardBinder.bindValue(dashboardItemBasicView19, FormatUtils.INSTANCE.getAngleUnits(), (double) orientationReference.offsetX, true);
                return unit2;
            case 19:
                DashboardItemBasicView dashboardItemBasicView20 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo20 = (TrackInfo) obj2;
                dashboardItemBasicView20.getClass();
                trackInfo20.getClass();
                TrackViewState pitchOpt = trackInfo20.source;
                if (pitchOpt == null) {
                    return unit2;
                }
                Integer num = (Integer) pitchOpt.getValue(DashboardItems.bicycleGear);
                if (num != null) {
                    // bindText receives the number and its decimal string, so a value of 3 is
                    // bound as 3 and "3". A null lookup falls back to the dash placeholder.
                    DashboardBinder.bindText(dashboardItemBasicView20, num.intValue(), String.valueOf(num.intValue()));
                    return unit2;
                }
                dashboardItemBasicView20.setValues(0.0, "-", "-", "");
                return unit2;
            case 20:
                DashboardItemBasicView dashboardItemBasicView21 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo21 = (TrackInfo) obj2;
                dashboardItemBasicView21.getClass();
                trackInfo21.getClass();
                TrackViewState pitchRaw = trackInfo21.source;
                if (pitchRaw == null) {
                    return unit2;
                }
                UnitCadence cadenceUnits = FormatUtils.INSTANCE.getCadenceUnits();
                // Same Integer-to-Double pattern as case 17, using cadence units and the
                // bicycleCadence key.
                Integer bicycleCadence = (Integer) pitchRaw.getValue(DashboardItems.bicycleCadence);
                DashboardBinder.bindValue(dashboardItemBasicView21, cadenceUnits, bicycleCadence != null ? Double.valueOf(bicycleCadence.intValue()) : null, true);
                return unit2;
            case 21:
                DashboardItemBasicView dashboardItemBasicView22 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo22 = (TrackInfo) obj2;
                dashboardItemBasicView22.getClass();
                trackInfo22.getClass();
                TrackViewState roll = trackInfo22.source;
                if (roll == null) {
                    return unit2;
                }
                // Same visible-gated location reading as case 10, but under key 14.
                Float sensorValue2 = roll.location.e((byte) 14);
                DashboardBinder.bindFloatValue(dashboardItemBasicView22, roll.visible ? sensorValue2 : null);
                return unit2;
            case 22:
                DashboardItemBasicView dashboardItemBasicView23 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo23 = (TrackInfo) obj2;
                dashboardItemBasicView23.getClass();
                trackInfo23.getClass();
                TrackViewState roll2 = trackInfo23.source;
                if (roll2 == null) {
                    return unit2;
                }
                UnitHeartRate heartRateUnits = FormatUtils.INSTANCE.getHeartRateUnits();
                // Heart rate follows the Integer-to-Double pattern with heart-rate units. A null
                // value is forwarded as null.
                Integer heartRate = (Integer) roll2.getValue(DashboardItems.heartRate);
                DashboardBinder.bindValue(dashboardItemBasicView23, heartRateUnits, heartRate != null ? Double.valueOf(heartRate.intValue()) : null, true);
                return unit2;
            case 23:
                DashboardItemBasicView dashboardItemBasicView24 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo24 = (TrackInfo) obj2;
                dashboardItemBasicView24.getClass();
                trackInfo24.getClass();
                TrackViewState distToDest = trackInfo24.source;
                if (distToDest == null) {
                    return unit2;
                }
                UnitFraction humidityUnits = FormatUtils.INSTANCE.getHumidityUnits();
                // Here the stored value is a Float, widened to Double through floatValue() before
                // it reaches bindValue with the humidity units.
                Float humidity = (Float) distToDest.getValue(DashboardItems.humidity);
                DashboardBinder.bindValue(dashboardItemBasicView24, humidityUnits, humidity != null ? Double.valueOf(humidity.floatValue()) : null, true);
                return unit2;
            case 24:
                DashboardItemBasicView dashboardItemBasicView25 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo25 = (TrackInfo) obj2;
                dashboardItemBasicView25.getClass();
                trackInfo25.getClass();
                TrackViewState navDistance = trackInfo25.source;
                if (navDistance == null) {
                    return unit2;
                }
                UnitPower powerUnits = FormatUtils.INSTANCE.getPowerUnits();
                // Power reading bound with the power units. Case 25 reuses the same units for a
                // different key.
                Integer bicyclePower = (Integer) navDistance.getValue(DashboardItems.bicyclePower);
                DashboardBinder.bindValue(dashboardItemBasicView25, powerUnits, bicyclePower != null ? Double.valueOf(bicyclePower.intValue()) : null, true);
                return unit2;
            case 25:
                DashboardItemBasicView dashboardItemBasicView26 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo26 = (TrackInfo) obj2;
                dashboardItemBasicView26.getClass();
                trackInfo26.getClass();
                TrackViewState counter1Value = trackInfo26.source;
                if (counter1Value == null) {
                    return unit2;
                }
                UnitPower powerUnits2 = FormatUtils.INSTANCE.getPowerUnits();
                // Same units and conversion as case 24, but the value comes from the power3Sec
                // key.
                Integer power3Sec = (Integer) counter1Value.getValue(DashboardItems.power3Sec);
                DashboardBinder.bindValue(dashboardItemBasicView26, powerUnits2, power3Sec != null ? Double.valueOf(power3Sec.intValue()) : null, true);
                return unit2;
            case 26:
                DashboardItemBasicView dashboardItemBasicView27 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo27 = (TrackInfo) obj2;
                dashboardItemBasicView27.getClass();
                trackInfo27.getClass();
                TrackViewState target = trackInfo27.source;
                if (target == null) {
                    return unit2;
                }
                // The Float is widened to Double or left null and sent to bindAverage, the same
                // binder used for the distance items.
                Float range = (Float) target.getValue(DashboardItems.range);
                DashboardBinder.bindAverage(dashboardItemBasicView27, range != null ? Double.valueOf(range.floatValue()) : null);
                return unit2;
            case 27:
                DashboardItemBasicView dashboardItemBasicView28 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo28 = (TrackInfo) obj2;
                dashboardItemBasicView28.getClass();
                trackInfo28.getClass();
                TrackViewState uriEnd = trackInfo28.source;
                if (uriEnd == null) {
                    return unit2;
                }
                // The bicycleSpeed value is cast to Float and passed straight to bindFloatAlt,
                // null included, with no conversion or placeholder branch here.
                DashboardBinder.bindFloatAlt(dashboardItemBasicView28, (Float) uriEnd.getValue(DashboardItems.bicycleSpeed));
                return unit2;
            case 28:
                DashboardItemBasicView dashboardItemBasicView29 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo29 = (TrackInfo) obj2;
                dashboardItemBasicView29.getClass();
                trackInfo29.getClass();
                TrackViewState meanDirection = trackInfo29.source;
                if (meanDirection == null) {
                    return unit2;
                }
                // The step count is read as a Long and bound through bindText with its decimal
                // string, as in case 19. A missing value shows the dash placeholder.
                Long l = (Long) meanDirection.getValue(DashboardItems.bicycleSteps);
                if (l != null) {
                    DashboardBinder.bindText(dashboardItemBasicView29, l.longValue(), String.valueOf(l.longValue()));
                    return unit2;
                }
                dashboardItemBasicView29.setValues(0.0, "-", "-", "");
                return unit2;
            default:
                DashboardItemBasicView dashboardItemBasicView30 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo30 = (TrackInfo) obj2;
                dashboardItemBasicView30.getClass();
                trackInfo30.getClass();
                TrackViewState origin = trackInfo30.source;
                if (origin == null) {
                    return unit2;
                }
                // Kinds outside 0 to 28 reach this branch. The Float temperature is widened to
                // Double and bound with the temperature units.
                UnitTemperature temperatureUnits = FormatUtils.INSTANCE.getTemperatureUnits();
                Float bicycleTemperature = (Float) origin.getValue(DashboardItems.bicycleTemperature);
                DashboardBinder.bindValue(dashboardItemBasicView30, temperatureUnits, bicycleTemperature != null ? Double.valueOf(bicycleTemperature.floatValue()) : null, true);
                return unit2;
        }
    }
}
