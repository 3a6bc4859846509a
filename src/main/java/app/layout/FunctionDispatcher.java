/*
 * A single Function1 whose behaviour is chosen by the integer kind fixed at construction, and
 * invoke switches on that kind to map its one argument to a result. Depending on kind, it may pass
 * a PainterState through unchanged, or turn a content item, folder, list type or map source into
 * display text. Other kinds format an Integer as a percentage, build a dropdown entry from an
 * EnumValue, set an error message, or just return Unit. The float constructor ignores its argument
 * and selects kind 27.
 */
package app.layout;

import app.lorlevik.settings.EnumValue;
import app.context.AppContextHolder;
import app.error.ErrorInfo;
import app.picker.ContentProviderItem;
import app.poi.folder.TaggedDispatcher;
import app.resource.Throttle;
import app.ui6.AnnotatedText;
import app.ui6.DropdownItemParams;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpTools;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.geocaching.data.network.model.GcListDto;
import com.dradenia.locus.maps.sources.manager.MapSourceInfo;


import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class FunctionDispatcher implements kotlin.jvm.functions.Function1 {
    /**
     * Selects the branch in invoke; any value not listed there, negative ones included, falls to
     * the default branch, which reads the title of a MapSourceInfo.
     */
    public final int kind;

    /**
     * Produces kind 27, whose invoke ignores its argument and returns Unit.
     */
    public FunctionDispatcher(float unused) {
        kind = 27;
    }

    public FunctionDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                return (PainterState) obj;
            case 1:
                return ((ContentProviderItem) obj).toString();
            case 2:
                return ((ContentProviderItem) obj).toString();
            case 3:
                return ((Folder) obj).getName();
            case 4:
                return ((GcListDto.Type) obj).getTextId();
            case 5:
                throw new IllegalStateException("case " + this.kind + " not written");
            case 6:
                // Appends a space and a percent sign, so 42 becomes "42 %".
                return (Integer) obj + " %";
            case 7:
                return (Integer) obj + " %";
            case 8:
                return unit;
            case 9:
                return unit;
            case 10: {
                EnumValue enumValue = (EnumValue) obj;
                String text = enumValue.getText();
                // Prefers the display text and falls back to the raw value only when that text is
                // null.
                String label = text == null ? enumValue.getValue() : text;
                AnnotatedText annotatedText = new AnnotatedText(label, null, 0L, 0L, null, 254);
                return new DropdownItemParams(null, annotatedText, 5);
            }
            case 11:
                throw new IllegalStateException("case " + this.kind + " not written");
            case 12:
                throw new IllegalStateException("case " + this.kind + " not written");
            case 13: {
                ErrorInfo errorInfo = (ErrorInfo) obj;
                // Mutates the passed ErrorInfo in place and returns Unit rather than a new object.
                errorInfo.message = "Unable to load a track";
                return unit;
            }
            case 14:
                throw new IllegalStateException("case " + this.kind + " not written");
            case 15:
                return unit;
            case 16:
                return unit;
            case 17:
                return unit;
            case 18:
                return unit;
            case 19:
                return unit;
            case 20:
                return unit;
            case 21:
                return unit;
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                throw new IllegalStateException("case " + this.kind + " not written");
            case 27:
                return unit;
            case 28:
                return unit;
            default:
                return ((MapSourceInfo) obj).title;
        }
    }
}
