/*
 * Adapts one incoming value to a wrapped single-argument callback, with the integer kind choosing
 * the conversion. Some kinds only cast and forward the value. Others skip null or unknown input,
 * build a new object first, or call the callback once per element or row. Most kinds return Unit,
 * but some return TRUE, FALSE, null, a list or the callback's own result, so the caller's expected
 * result depends on the kind. Every exception, including SQLException from ResultSet, escapes
 * unchanged through sneakyThrow.
 */
package app.dashboard.edit;

import com.dradenia.locus.basic.geocaching.api.data.GcUser;
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;
import com.dradenia.locus.features.getLocation.GetLocationValue;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.regex.Matcher;





import app.ui.helpers.AppUtils;

import app.crs.CrsRegistry;
import app.crs2.CrsMetadata;


import app.compose4.EditCoordinatesResult;

import app.geo.intent.PointUtils;

import app.search.SearchResult;

import app.layout.PainterState;
import app.layout.SuccessPainterState;
import app.layout.EmptyPainterState;
import app.layout.LoadingPainterState;
import app.layout.ErrorPainterState;
import app.layout.compose.ErrorReporter;

import kotlin.math.MathKt;

import app.notification.NotificationsFragment;

import app.draw2.PointGroup;


import app.context.AppContextHolder;

import app.dialog.BaseDrawerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

public final class ResultLambda implements Function1 {

    // Selects how the argument is handed to the wrapped callback.
    public final int kind;
    /**
     * Kind 1 checks this for null; every other kind calls it directly, so there it must be
     * non-null.
     */
    public final Function1 callback;

    public ResultLambda(int i, Function1 function1) {
        this.kind = i;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object p0) {
        // The try exists so that checked exceptions from ResultSet.next and the callbacks can
        // leave this method, which declares no exceptions.
        try {
            Object returnValue;
            Object objBeforeCall;
            Object obj;
            Object outcome;
            switch (this.kind) {
                case 0:
                    DashboardItemBasicView view = (DashboardItemBasicView) p0;
                    Function1 action = this.callback;
                    action.invoke(view);
                    returnValue = Unit.INSTANCE;
                    break;
                // Loading, error and empty states are ignored and return Unit; only a success
                // state reaches the callback.
                case 1:
                    PainterState painterState = (PainterState) p0;
                    if (painterState instanceof LoadingPainterState) {
                        returnValue = Unit.INSTANCE;
                    } else if (painterState instanceof SuccessPainterState) {
                        Function1 painterSuccess = this.callback;
                        if (painterSuccess != null) {
                            painterSuccess.invoke(painterState);
                        }
                        returnValue = Unit.INSTANCE;
                    } else if (painterState instanceof ErrorPainterState || painterState instanceof EmptyPainterState) {
                        returnValue = Unit.INSTANCE;
                    } else {
                        // A PainterState of any other subtype is reported and yields null instead
                        // of Unit.
                        ErrorReporter.report();
                        return null;
                    }
                    break;
                // A null location is skipped, and Unit is returned either way.
                case 2:
                    GetLocationValue locationValue = (GetLocationValue) p0;
                    if (locationValue != null) {
                        Function1 objectImage = this.callback;

                        Point point = locationValue.point;
                        String address = locationValue.sourceId;
                        // The first SearchResult argument is null; sourceId goes in the second
                        // position and the point in the third.
                        SearchResult searchResult = new SearchResult(null, address, point);
                        objectImage.invoke(searchResult);
                    }
                    returnValue = Unit.INSTANCE;
                    return returnValue;
                // Reads every remaining row and keeps only non-null extractor results, always
                // returning an ArrayList. For example, rows mapped to a, null, b give [a, b], and
                // an empty ResultSet gives [].
                case 3:
                    ResultSet resultSet = (ResultSet) p0;
                    ArrayList list = new ArrayList();
                    Function1 extractor = this.callback;

                    ArrayList items = list;

                    while (true) {
                        if (resultSet.next()) {
                            // The extractor is handed the ResultSet itself, positioned on the
                            // current row, so it must read that row and not advance the cursor.
                            objBeforeCall = extractor.invoke(resultSet);
                            if (objBeforeCall != null) {
                                items.add(objBeforeCall);
                            }
                        } else {
                            outcome = items;
                            break;
                        }
                    }
                    return outcome;
                // Only the first row is read. The callback's result is returned, or null when
                // there is no row, so null is ambiguous between no row and a null result.
                case 4:
                    ResultSet resultSet2 = (ResultSet) p0;
                    Function1 action2 = this.callback;
                    objBeforeCall = resultSet2.next() ? action2.invoke(resultSet2) : null;
                    return objBeforeCall;
                case 5:
                    Function1 action3 = this.callback;
                    // MathKt.roundToInt rounds to the nearest int with halves going up, so 7.6f
                    // passes "8" and 2.5f passes "3".
                    String s = String.valueOf(MathKt.roundToInt(((Float) p0).floatValue()));
                    action3.invoke(s);
                    returnValue = Unit.INSTANCE;
                    return returnValue;
                case 6:
                    // Same rounding as kind 5, but the callback receives an Integer instead of its
                    // decimal string.
                    this.callback.invoke(Integer.valueOf(MathKt.roundToInt((Float) p0)));
                    returnValue = Unit.INSTANCE;
                    break;
                // A null code and a code that CrsRegistry does not know are both skipped silently.
                case 8:
                    Integer num = (Integer) p0;
                    if (num != null) {
                        CrsMetadata value = CrsRegistry.getCrsMetadata(num.intValue());
                        if (value != null) {
                            this.callback.invoke(value);
                        }
                    }
                    returnValue = Unit.INSTANCE;
                    break;
                case 9:
                    this.callback.invoke((androidx.compose.ui.text.input.TextFieldValue) p0);
                    returnValue = Unit.INSTANCE;
                    break;
                case 10:
                    this.callback.invoke((Matcher) p0);
                    returnValue = Unit.INSTANCE;
                    break;
                // The intValue() call throws NullPointerException on null before the callback
                // runs; the same unboxing check guards kinds 13, 16, 22, 23 and 24.
                case 11:
                    ((Number) p0).intValue();
                    this.callback.invoke((Integer) p0);
                    returnValue = Unit.INSTANCE;
                    break;
                case 12:
                    this.callback.invoke((androidx.compose.ui.text.input.TextFieldValue) p0);
                    returnValue = Unit.INSTANCE;
                    break;
                // The number is only checked, never used. The callback gets whatever activity
                // AppContextHolder currently holds, and FALSE is returned.
                case 13:
                    ((Number) p0).intValue();
                    BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                    this.callback.invoke(activity);
                    return Boolean.FALSE;
                case 16:
                    ((Boolean) p0).booleanValue();
                    this.callback.invoke(p0);
                    returnValue = Unit.INSTANCE;
                    return returnValue;
                // The callback runs once per point, in array order; an empty array means no calls.
                case 17:
                    PointGroup pointGroup = (PointGroup) p0;
                    Function1 action4 = this.callback;
                    int length = pointGroup.points.length;
                    for (int i = 0; i < length; i++) {
                        action4.invoke(pointGroup.points[i]);
                    }
                    returnValue = Unit.INSTANCE;
                    break;
                case 18:
                    this.callback.invoke((GcUser) p0);
                    returnValue = Unit.INSTANCE;
                    break;
                case 19:
                    this.callback.invoke((NotificationsFragment) p0);
                    returnValue = Unit.INSTANCE;
                    break;
                case 21:
                    this.callback.invoke((androidx.compose.ui.text.input.TextFieldValue) p0);
                    returnValue = Unit.INSTANCE;
                    break;
                // Kinds 22, 23 and 24 forward the boolean the same way as kind 16 but return TRUE
                // instead of Unit.
                case 22:
                    ((Boolean) p0).booleanValue();
                    this.callback.invoke(p0);
                    return Boolean.TRUE;
                case 23:
                    ((Boolean) p0).booleanValue();
                    this.callback.invoke(p0);
                    return Boolean.TRUE;
                case 24:
                    ((Boolean) p0).booleanValue();
                    this.callback.invoke(p0);
                    return Boolean.TRUE;
                case 25:
                    EditCoordinatesResult editCoordinatesResult = (EditCoordinatesResult) p0;
                    // A null result still reaches the callback, which then receives null rather
                    // than being skipped.
                    Point point2 = null;
                    if (editCoordinatesResult != null) {
                        String name = editCoordinatesResult.getName();
                        double latitude = editCoordinatesResult.getLat();
                        double longitude = editCoordinatesResult.getLon();
                        Number altitude = editCoordinatesResult.getAltMeters();
                        // Location takes latitude before longitude. Altitude is set only when one
                        // was given.
                        Location location2 = new Location(latitude, longitude);
                        if (altitude != null) {
                            location2.p(altitude.doubleValue());
                        }
                        point2 = new Point(name, location2);
                        // The same Location is passed to PointUtils.applyLocation after it has
                        // already gone into the Point constructor.
                        PointUtils.applyLocation(point2, location2, true, false);
                    }
                    this.callback.invoke(point2);
                    returnValue = Unit.INSTANCE;
                    break;
                // The callback's own result is returned unchanged.
                case 26:
                    Long l = (Long) p0;
                    l.longValue();
                    obj = this.callback.invoke(l);
                    return obj;
                case 27:
                    this.callback.invoke((BaseDrawerActivity) p0);
                    returnValue = Unit.INSTANCE;
                    break;
                // Kinds 7, 14, 15, 20 and any value outside 0 to 27 land here and treat the
                // argument as a GetLocationValue, skipping null.
                default:
                    GetLocationValue getLocationValue = (GetLocationValue) p0;
                    if (getLocationValue != null) {
                        this.callback.invoke(getLocationValue);
                    }
                    returnValue = Unit.INSTANCE;
                    break;
            }

            // Reached only by the cases that break out of the switch; the other cases return
            // directly.
            return returnValue;
        } catch (Throwable thrown) {
            // ClassCastException from a kind that does not match the argument type passes through
            // here as well.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as SQLException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because generics are erased, the cast does nothing at run time, so the original
        // throwable propagates; the method never returns, and its RuntimeException return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
