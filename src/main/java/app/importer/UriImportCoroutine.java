/*
 * The body of a coroutine block that passes a Uri to FileImporter.importUri and warns the user
 * when that returns false. invoke is the entry point and takes a CoroutineScope and a
 * Continuation. It uses create to copy the captured activity, Uri, extension and flag onto a fresh
 * instance bound to that continuation, then runs invokeSuspend on the copy. invokeSuspend logs the
 * call, performs the import and shows the toast.
 */
package app.importer;

import android.graphics.Bitmap;
import android.net.Uri;

import app.dialog.BaseDrawerActivity;

import kotlin.jvm.functions.Function2;

import app.chart.ValueComparator;
import app.chart.WaypointEntry;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.coroutines.Continuation;

import app.coroutines3.ArityContinuation;

import app.description2.GeoDataUtils;

import locus.api.objects.extra.PointRteAction;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

import app.map.util.LocusUtils;

import app.context.ResourceUtils;

import results.ResultChecks;


import kotlinx.coroutines.CoroutineScope;


import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import app.values.Unit2;

import java.util.ArrayList;

public final class UriImportCoroutine extends ArityContinuation implements Function2<Object, Object, Object> {

    /**
     * The only constructor sets 0, so the other branches of create and invokeSuspend always throw.
     */
    public final int caseIndex;

    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    /**
     * Passed unchanged as the last argument of importUri, which decides its meaning.
     */
    public final boolean flag;

    /**
     * Create new instance.
     */
    public UriImportCoroutine(BaseDrawerActivity activityContext, Uri uri, String strExtension, boolean z,
            Continuation continuation) {
        super(2, continuation);
        caseIndex = 0;
        firstArg = activityContext;
        secondArg = uri;
        thirdArg = strExtension;
        flag = z;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (caseIndex) {
            case 0:
                return new UriImportCoroutine((BaseDrawerActivity) firstArg, (Uri) secondArg, (String) thirdArg, flag,
                        continuation);
            default:
                throw new IllegalStateException("case " + caseIndex + " not written");
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = caseIndex;
        Unit2 unit = Unit2.INSTANCE;
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Both branches do the same thing: they run the body on a fresh copy and return
        // Unit2.INSTANCE. invokeSuspend contains no suspension point, so the import finishes
        // before invoke returns.
        switch (i) {
            case 0:
                {
                    ((UriImportCoroutine) create(scope, continuation)).invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    ((UriImportCoroutine) create(scope, continuation)).invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (caseIndex) {
            case 0:
                {
                    // Rethrows if the value passed in carries a failure, before any work is done.
                    ResultChecks.throwOnFailure(obj);
                    BaseDrawerActivity activityContext = (BaseDrawerActivity) firstArg;
                    Uri uri = (Uri) secondArg;
                    String extension = (String) thirdArg;
                    boolean z = flag;
                    LogCategory category = LogCategory.CORE;
                    // The argument log line is built only when the category's minimum priority
                    // admits debug messages.
                    if (category.settings.minPriority <= 3) {
                        ILogger delegate = Logger.delegate;
                        (delegate == null ? LoggerDefault.INSTANCE : delegate)
                                .logD(Logger.getTag(category, null),
                                        "importUriAsync(" + activityContext + ", " + uri + ", " + extension + ", " + z + ")",
                                        null);
                    }
                    // A false result shows a medium-length warning toast with the invalid-value
                    // text followed by the Uri. An exception thrown by importUri is not caught
                    // here.
                    if (!FileImporter.importUri((BaseDrawerActivity) firstArg, (Uri) secondArg, (String) thirdArg, flag)) {
                        String text = ResourceUtils.getStringRes(R.string.invalid_value) + ": " + (Uri) secondArg;
                        ToastDuration duration = ToastDuration.MEDIUM;
                        ToastBuilder toast = new ToastBuilder(MessageType.WARNING, duration, null, 4);
                        toast.text = text;
                        toast.show(0L);
                    }
                    return Unit2.INSTANCE;
                }
            default:
                throw new IllegalStateException("case " + caseIndex + " not written");
        }
    }
}
