/*
 * Turns a (view, TrackInfo) pair into one dashboard field update. invoke casts its first argument
 * to DashboardItemBasicView and its second to TrackInfo, then reads one value from the track
 * statistics, the live view state or the track itself. It hands that value to a DashboardBinder
 * helper or writes the view directly, and the kind held by each instance decides which value is
 * read and how it is formatted. Values taken from the view state become null or zero when that
 * state is not visible, and a missing state skips the update entirely. The call always returns
 * Unit.INSTANCE, so its only effect is the change to the view.
 */
package app.dashboard5;

import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;

import kotlin.Unit;

import app.context.FormatUtils;

import app.container.TrackStatistics;
import app.container.TrackSummary;
import app.container.TrackViewState;

import app.track4.TrackUtils2;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.TrackStats;
import locus.api.objects.geoData.Track;

import ui.units.UnitPace;
import ui.units.UnitPower;
import ui.units.UnitSteps;

import kotlin.jvm.functions.Function2;

/**
 * Adapts one dashboard field binding to the two-argument Function2 callback. The kind chosen at
 * construction selects a single case of invoke and stays fixed for the instance's lifetime.
 */
public final class DashboardValueBinder implements Function2 {
    /**
     * Read on every invoke: 0 to 28 map to explicit cases, and any other value, negatives
     * included, falls through to the default branch.
     */
    public final int kind;

    /**
     * No range check is made here, so an unknown selector only shows up at invoke time, where it
     * takes the default branch.
     */
    public DashboardValueBinder(int i) {
        this.kind = i;
    }

    /**
     * Every branch casts both arguments without checks, so passing anything other than a
     * DashboardItemBasicView and a TrackInfo ends in a ClassCastException before any binding
     * happens.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Held up front because every branch, including those that bind nothing, breaks out to the
        // single return at the end.
        Unit thirdEmission = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                DashboardItemBasicView bindDateTime = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                TrackViewState trackViewState = info.source;
                // With no view state this branch binds nothing, and the view keeps whatever it
                // showed before; a hidden state binds 0 instead of the location value.
                if (trackViewState != null) {
                    DashboardBinder.bindDateTime(bindDateTime, trackViewState.visible ? trackViewState.location.Y : 0, true);
                    break;
                }
                break;
            }
            case 1: {
                DashboardItemBasicView bindDoubleValue = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                // The k() check gates the value: when it is false the binder receives null rather
                // than the stored number.
                DashboardBinder.bindDoubleValue(bindDoubleValue, info.trackStats.k() ? Double.valueOf((double) info.trackStats.Z) : null);
                break;
            }
            case 2: {
                DashboardItemBasicView bindDoubleNoRange = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                // Same k() gating as the previous case, applied to K0 instead of Z.
                DashboardBinder.bindDoubleNoRange(bindDoubleNoRange, info.trackStats.k() ? Double.valueOf((double) info.trackStats.K0) : null);
                break;
            }
            case 3: {
                DashboardItemBasicView bindDoubleNoRange2 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                // Same k() gating again, this time for I0.
                DashboardBinder.bindDoubleNoRange(bindDoubleNoRange2, info.trackStats.k() ? Double.valueOf((double) info.trackStats.I0) : null);
                break;
            }
            case 4: {
                DashboardItemBasicView bindDuration = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                // Cases 4 and 5 differ only in which statistic is passed as the duration; both
                // pass true as the last flag.
                DashboardBinder.bindDuration(bindDuration, info.trackStats.f, true);
                break;
            }
            case 5: {
                DashboardItemBasicView bindDuration2 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                DashboardBinder.bindDuration(bindDuration2, info.trackStats.X, true);
                break;
            }
            case 6: {
                DashboardItemBasicView bindFloatAlt = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                TrackStats trackStats = info.trackStats;
                // j(false) here and j(true) in case 8 read the same statistics object with a
                // different flag, and the result goes straight to the altitude binder.
                DashboardBinder.bindFloatAlt(bindFloatAlt, trackStats.j(false));
                break;
            }
            case 7: {
                DashboardItemBasicView bindDistanceHtml = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                TrackViewState trackViewState2 = info.source;
                if (trackViewState2 != null) {
                    // Both coordinates fall back to 0.0 together when the state is hidden, so the
                    // binder never receives a mix of live and zeroed values.
                    DashboardBinder.bindDistanceHtml(bindDistanceHtml, trackViewState2.visible ? trackViewState2.location.Z : 0.0d, trackViewState2.visible ? trackViewState2.location.E0 : 0.0d, true);
                    break;
                }
                break;
            }
            case 8: {
                DashboardItemBasicView bindFloatAlt2 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                DashboardBinder.bindFloatAlt(bindFloatAlt2, info.trackStats.j(true));
                break;
            }
            case 9: {
                DashboardItemBasicView bindFloatAlt3 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                // Y is passed as is, with no k() gate, unlike cases 1 to 3.
                DashboardBinder.bindFloatAlt(bindFloatAlt3, info.trackStats.Y);
                break;
            }
            case 10: {
                DashboardItemBasicView bindText = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                TrackStats trackStats4 = info.trackStats;
                // The same field is passed twice, once raw and once as text from String.valueOf,
                // so a value of 42 reaches the binder as 42 and "42".
                DashboardBinder.bindText(bindText, trackStats4.a, String.valueOf(trackStats4.a));
                break;
            }
            case 11: {
                DashboardItemBasicView bindValue = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                UnitPace timeUnits = FormatUtils.getPaceUnits();
                TrackStats trackStats5 = info.trackStats;
                // Computed as f / 1000 / d in double arithmetic, so f = 5000 and d = 1000 give
                // 0.005. A d of 0 does not throw here: the division yields Infinity, or NaN when f
                // is also 0, and that result is passed on.
                DashboardBinder.bindValue(bindValue, timeUnits, trackStats5.f / 1000.0d / ((double) trackStats5.d), true);
                break;
            }
            case 12: {
                DashboardItemBasicView bindFloatAlt4 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                TrackViewState trackViewState3 = info.source;
                if (trackViewState3 != null) {
                    // The reading is fetched before the visibility check and then dropped when the
                    // state is hidden, so the binder gets null rather than the fetched value.
                    Float value = trackViewState3.location.e((byte) 11);
                    DashboardBinder.bindFloatAlt(bindFloatAlt4, trackViewState3.visible ? value : null);
                    break;
                }
                break;
            }
            case 13: {
                DashboardItemBasicView bindValue4 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                // Uses the f() method of the statistics, a different member from the f field read
                // in case 4.
                DashboardBinder.bindValue(bindValue4, FormatUtils.getHeartRateUnits(), (double) info.trackStats.f(), true);
                break;
            }
            case 14: {
                DashboardItemBasicView bindValue5 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                DashboardBinder.bindValue(bindValue5, FormatUtils.getHeartRateUnits(), (double) info.trackStats.R0, true);
                break;
            }
            case 15: {
                DashboardItemBasicView bindValue6 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                DashboardBinder.bindValue(bindValue6, FormatUtils.getEnergyUnits(), (double) info.trackStats.O0, true);
                break;
            }
            case 16: {
                DashboardItemBasicView bindValue7 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                // Case 16 reads the e() method while case 17 reads the N0 field; both go through
                // cadence units.
                DashboardBinder.bindValue(bindValue7, FormatUtils.getCadenceUnits(), (double) info.trackStats.e(), true);
                break;
            }
            case 17: {
                DashboardItemBasicView bindValue8 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                DashboardBinder.bindValue(bindValue8, FormatUtils.getCadenceUnits(), (double) info.trackStats.N0, true);
                break;
            }
            case 18: {
                DashboardItemBasicView bindDoubleValue2 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                TrackViewState trackViewState4 = info.source;
                if (trackViewState4 != null) {
                    // Same pattern as case 12: the value is read first and replaced by null when
                    // the state is hidden.
                    Double value = trackViewState4.location.d();
                    DashboardBinder.bindDoubleValue(bindDoubleValue2, trackViewState4.visible ? value : null);
                    break;
                }
                break;
            }
            case 19: {
                DashboardItemBasicView bindValue9 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                // The step units are cast to UnitSteps before the call.
                DashboardBinder.bindValue(bindValue9, (UnitSteps) FormatUtils.getStepUnits(), (double) info.trackStats.V0, true);
                break;
            }
            case 20: {
                DashboardItemBasicView bindValue10 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                UnitPower weightUnits = FormatUtils.getPowerUnits();
                TrackStats trackStats6 = info.trackStats;
                double d = trackStats6.S0;
                // Traced through the formula below: d = 3600 with duration = 1800000 gives 3600 /
                // 1800 = 2, while d = 5 with duration = 2000 gives 2.5, truncated by the int cast
                // to 2. A negative d also yields 0, because only d > 0 passes the first test.
                long duration = trackStats6.T0;
                // average per second of duration (in ms), 0 when either value is missing
                DashboardBinder.bindValue(bindValue10, weightUnits, (double) (d > 0.0d ? duration > 0 ? (int) (d / (((double) duration) / 1000.0d)) : 0 : 0), true);
                break;
            }
            case 21: {
                DashboardItemBasicView bindValue11 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                DashboardBinder.bindValue(bindValue11, FormatUtils.getPowerUnits(), (double) info.trackStats.U0, true);
                break;
            }
            case 22: {
                DashboardItemBasicView bindValue12 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                DashboardBinder.bindValue(bindValue12, FormatUtils.getTemperatureUnits(), (double) info.trackStats.X0, true);
                break;
            }
            case 23: {
                DashboardItemBasicView bindValue13 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                DashboardBinder.bindValue(bindValue13, FormatUtils.getTemperatureUnits(), (double) info.trackStats.Y0, true);
                break;
            }
            case 24: {
                DashboardItemBasicView bindValue2 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                TrackViewState trackViewState5 = info.source;
                if (trackViewState5 != null) {
                    Float scale = trackViewState5.scale;
                    // A hidden state clears the scale, which then reaches the binder as null; this
                    // is the only bindValue call in the class with a false final flag.
                    if (!trackViewState5.visible) {
                        scale = null;
                    }
                    DashboardBinder.bindValue(bindValue2, FormatUtils.getSpeedUnits(), scale != null ? Double.valueOf((double) scale.floatValue()) : null, false);
                    break;
                }
                break;
            }
            case 25: {
                DashboardItemBasicView bindValue3 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                Track track = info.track;
                // A null track skips the update, just as a missing view state does in the other
                // cases.
                if (track != null) {
                    Track preprocessing = track;
                    double trackValue = TrackUtils2.getTrackValue(preprocessing);
                    // The first computed value is kept whenever it is nonzero. Because of
                    // short-circuit evaluation, closeTrackLoop runs only when that value is
                    // exactly 0.0. If it returns true, getTrackValue runs a second time on the
                    // same track and that result is bound; if it returns false, 0.0 is bound.
                    DashboardBinder.bindValue(bindValue3, FormatUtils.getAreaUnits(), (trackValue != 0.0d || !TrackUtils2.closeTrackLoop(preprocessing)) ? trackValue : TrackUtils2.getTrackValue(preprocessing), true);
                    break;
                }
                break;
            }
            case 26: {
                DashboardItemBasicView bindBasicValue = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                TrackViewState trackViewState6 = info.source;
                if (trackViewState6 != null) {
                    TrackStatistics trackStatistics = trackViewState6.overlay;
                    String str = null;
                    // The name is assigned inside the condition, so a non-null overlay name is
                    // used directly; only when the overlay or its name is missing does the summary
                    // text get a chance.
                    if (trackStatistics == null || (str = trackStatistics.name) == null) {
                        TrackSummary trackSummary = trackViewState6.summary;
                        if (trackSummary != null) {
                            str = trackSummary.summary;
                        }
                    }
                    // The chosen string fills both text slots, with 0.0 as the number and an empty
                    // last slot; when neither source has text, a "-" placeholder is shown instead.
                    if (str != null) {
                        bindBasicValue.setValues(0.0d, str, str, "");
                        break;
                    } else {
                        bindBasicValue.setValues(0.0d, "-", "-", "");
                        break;
                    }
                }
                break;
            }
            case 27: {
                DashboardItemBasicView bindBasicValue2 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                TrackViewState trackViewState7 = info.source;
                if (trackViewState7 != null) {
                    TrackStatistics trackStatistics2 = trackViewState7.overlay;
                    Double d2 = null;
                    Location overlayLocation;
                    // The overlay location wins when present and the summary location is the
                    // fallback; with neither, the view shows "-" placeholders.
                    Double overlayValue = (trackStatistics2 == null || (overlayLocation = trackStatistics2.location) == null) ? null : Double.valueOf(overlayLocation.Z);
                    if (overlayValue != null) {
                        d2 = overlayValue;
                    } else {
                        TrackSummary trackSummary2 = trackViewState7.summary;
                        Location location = trackSummary2 != null ? trackSummary2.location : null;
                        if (location != null) {
                            d2 = Double.valueOf(location.Z);
                        }
                    }
                    if (d2 != null) {
                        // Only the Z value of the chosen location is used, and it is handed to
                        // bindCoordinate.
                        DashboardBinder.bindCoordinate(bindBasicValue2, d2.doubleValue());
                        break;
                    } else {
                        bindBasicValue2.setValues(0.0d, "-", "-", "");
                        break;
                    }
                }
                break;
            }
            case 28: {
                DashboardItemBasicView bindCoordinateAlt = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                TrackViewState trackViewState8 = info.source;
                if (trackViewState8 != null) {
                    TrackStatistics trackStatistics3 = trackViewState8.overlay;
                    Double d3 = null;
                    Location overlayLocation;
                    // Mirrors case 27 but reads E0 and binds through bindCoordinateAlt; the
                    // overlay again takes priority over the summary.
                    Double d4 = (trackStatistics3 == null || (overlayLocation = trackStatistics3.location) == null) ? null : Double.valueOf(overlayLocation.E0);
                    if (d4 == null) {
                        TrackSummary trackSummary3 = trackViewState8.summary;
                        Location location2 = trackSummary3 != null ? trackSummary3.location : null;
                        if (location2 != null) {
                            d3 = Double.valueOf(location2.E0);
                        }
                    } else {
                        d3 = d4;
                    }
                    if (d3 != null) {
                        DashboardBinder.bindCoordinateAlt(bindCoordinateAlt, d3.doubleValue());
                        break;
                    } else {
                        bindCoordinateAlt.setValues(0.0d, "-", "-", "");
                        break;
                    }
                }
                break;
            }
            // Handles every kind outside 0 to 28.
            default: {
                DashboardItemBasicView bindDoubleValue3 = (DashboardItemBasicView) obj;
                TrackInfo info = (TrackInfo) obj2;
                TrackViewState trackViewState9 = info.source;
                if (trackViewState9 != null) {
                    Double d5 = trackViewState9.location.d();
                    if (!trackViewState9.visible) {
                        d5 = null;
                    }
                    // The sign is dropped before binding, so a reading of -12.5 shows as 12.5; a
                    // hidden state or a null reading still binds null.
                    DashboardBinder.bindDoubleValue(bindDoubleValue3, d5 != null ? Double.valueOf(Math.abs(d5.doubleValue())) : null);
                    break;
                }
                break;
            }
        }
        return thirdEmission;
    }
}
