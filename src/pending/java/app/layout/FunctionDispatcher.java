package app.layout;

import app.lorlevik.settings.EnumValue;
import app.context.AppContextHolder;
import app.error.ErrorInfo;
import app.navigation.NavigationAction;
import app.options.ToggleOptions;
import app.picker.ContentProviderItem;
import app.poi.folder.TaggedDispatcher;
import app.remote.PageEntry;
import app.remote.PageFlags;
import app.request.ActionRequest;
import app.resource.Throttle;
import app.throttle.ThrottleOptions;
import app.ui6.AnnotatedText;
import app.ui6.DropdownItemParams;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpClientFactory;
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpClients;
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpTools;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.geocaching.data.network.model.GcListDto;
import com.dradenia.locus.maps.sources.manager.MapSourceInfo;

import app.layout.compose.u2_2;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * One function object whose behaviour is chosen by kind. Each case casts its argument to the type
 * that kind expects, so a wrong argument type throws ClassCastException. Any kind not listed,
 * including values above 28, falls to the default, which reads a MapSourceInfo label.
 */
public final class FunctionDispatcher implements kotlin.jvm.functions.Function1 {
    public final int kind;

    /**
     * The float is ignored. This constructor always selects kind 27, which only returns the unit
     * value.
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
            case 5: {
                ThrottleOptions options = (ThrottleOptions) obj;
                // The same 500 ms value is also passed to the Throttler below. Change both
                // together.
                options.delayMillis = 500L;
                // The dispatcher is built around the options object before the throttler is stored
                // on it.
                TaggedDispatcher dispatcher = new TaggedDispatcher(options, 19);
                options.throttler = new Throttle(500L, dispatcher);
                return unit;
            }
            case 6:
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
                // A null display text falls back to the raw enum value.
                String label = text == null ? enumValue.getValue() : text;
                AnnotatedText annotatedText = new AnnotatedText(label, null, 0L, 0L, null, 254);
                return new DropdownItemParams(null, annotatedText, 5);
            }
            case 11: {
                // longer timeout and a different logging interceptor for this client
                OkHttpClient.Builder builder = (OkHttpClient.Builder) obj;
                TimeUnit timeUnit = TimeUnit.SECONDS;
                builder.readTimeout(55L, timeUnit);
                HttpClientFactory factory = HttpClients.factory;
                ArrayList interceptors = (ArrayList) builder.networkInterceptors();
                // The default logging interceptor is removed before the replacement is added, so
                // the client never carries both. If the default is absent, remove does nothing.
                interceptors.remove((HttpLoggingInterceptor) HttpTools.headersInterceptor.getValue());
                HttpLoggingInterceptor value = (HttpLoggingInterceptor) HttpTools.bodyInterceptor.getValue();
                interceptors.add(value);
                // This runs after the interceptor swap, so the app-wide configuration sees the
                // final interceptor list.
                AppContextHolder.getApp().configureHttpClient(builder);
                return unit;
            }
            case 12: {
                ToggleOptions options = (ToggleOptions) obj;
                options.enabled = true;
                return unit;
            }
            case 13: {
                ErrorInfo errorInfo = (ErrorInfo) obj;
                errorInfo.message = "Unable to load a track";
                return unit;
            }
            case 14: {
                ActionRequest request = (ActionRequest) obj;
                request.action = NavigationAction.REFRESH;
                return unit;
            }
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
                return ((u2_2) obj).f;
            case 23:
                return ((u2_2) obj).c;
            case 24:
                return ((u2_2) obj).e;
            case 25:
                return ((u2_2) obj).a;
            case 26: {
                List list = (List) obj;
                // The list needs at least two elements, or this throws IndexOutOfBoundsException.
                // A first element that is not PageFlags throws ClassCastException.
                Object first = list.get(0);
                PageFlags pageFlags = (PageFlags) first;
                Object second = list.get(1);
                return new PageEntry(pageFlags, second);
            }
            case 27:
                return unit;
            case 28:
                return unit;
            default:
                return ((MapSourceInfo) obj).label;
        }
    }
}
