/*
 * Describes the outcome of a route computation as a code and a message, with optional UI hints:
 * whether to offer another router, and an extra button with an image and a click listener. The
 * four-argument constructor picks defaults from a bit mask, and the shorter constructors pass
 * fixed masks into it. NO_TRACK_RESULT lazily holds one result with every value at its default.
 */
package app.location2;

import android.view.View;

import app.context.ResourceUtils;
import app.ui.common.CommonUtils;

import kotlin.Lazy;
import kotlin.LazyKt;


import weltatra.android.locus.R;

import kotlin.jvm.functions.Function1;

public final class RouteResult {

    public static final Lazy NO_TRACK_RESULT;

    public final int code;

    public final CharSequence msg;

    public boolean offerOtherRouter;

    public int extraBtnImg;

    public View.OnClickListener extraBtnOnClick;

    static {
        kotlin.jvm.functions.Function0<RouteResult> cacheSize = RouteResult::new;
        // Built on first access through the no-argument constructor, so the string resource is
        // read then and not when the class loads.
        NO_TRACK_RESULT = LazyKt.lazy(cacheSize);
    }

    public RouteResult(int code, CharSequence result, Function1 init) {
        // msg must be non-null; this check runs after any default message has been substituted.
        result.getClass();
        this.code = code;
        this.msg = result;
        if (init != null) {
            init.invoke(this);
        }
    }

    public RouteResult(int code, CharSequence result, Function1 init, int defaultValue) {
        // Bit 1 replaces the code with 12503, bit 2 replaces the message with
        // track_cannot_be_computed, and bit 4 drops init. Example: mask 5 sets bits 1 and 4, so
        // the code becomes 12503, the given message is kept and there is no init.
        this((defaultValue & 1) != 0 ? 12503 : code, (defaultValue & 2) != 0 ? ResourceUtils.getStringRes(R.string.track_cannot_be_computed) : result, (defaultValue & 4) != 0 ? null : init);
    }

    /** Every value at its default: code 12503, track_cannot_be_computed, no init (mask 7). */
    public RouteResult() {
        this(0, null, null, 7);
    }

    /** The given code and message, no init (mask 4). */
    public RouteResult(int code, CharSequence result) {
        this(code, result, null, 4);
    }

    /** The given message with the default code 12503, no init (mask 5). */
    public RouteResult(CharSequence result) {
        this(0, result, null, 5);
    }

    @Override
    public final String toString() {
        // The message is shortened by CommonUtils.shortenText before printing.
        CharSequence ellipsize = CommonUtils.shortenText(msg);
        boolean tmp = offerOtherRouter;
        int btnImg = extraBtnImg;
        View.OnClickListener listener = extraBtnOnClick;
        int codeValue = code;
        StringBuilder builder = new StringBuilder("ComputeRouteResult(code=");
        builder.append(codeValue);
        builder.append(", msg=");
        builder.append(ellipsize);
        String str = ", ";
        builder.append(str);
        builder.append("offerOtherRouter=");
        builder.append(tmp);
        builder.append(str);
        builder.append("extraBtnImg=");
        builder.append(btnImg);
        builder.append(str);
        builder.append("extraBtnOnClick=");
        builder.append(listener);
        builder.append(")");
        return builder.toString();
    }
}
