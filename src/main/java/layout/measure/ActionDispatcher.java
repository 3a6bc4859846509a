/*
 * A single Function1 whose constructor kind selects which small lambda invoke runs. The lambdas
 * configure OkHttp client builders, inflate map-point layouts, set badge, animation and container
 * defaults, fill text builders and toasts, and map values. Each case casts its argument to the
 * type it expects, so a dispatcher must be invoked with that case's argument type, or a
 * ClassCastException follows. Kinds without a case (0 to 5, 14, 16 to 18, 26 and anything above
 * 28) all fall to the default, which sets up a recycler container.
 */
package layout.measure;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import animation.AnimationDuration;
import animation.MoveToLocationAction;
import app.attributes.AttributeMap;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.datepicker.DatePreset;
import kotlin.jvm.functions.Function1;
import app.graphics.BadgeDrawer;
import app.graphics.BadgeShape;
import app.graphics.ThemeColors;
import app.http.auth.ClientInfoInterceptor;
import app.livetrack2.AuthInterceptor;
import app.storeitems.ContainerBuilder;
import app.storeitems.InnerViewType;
import kotlin.text.StringsKt;
import app.toast.ToastBuilder;
import app.ui6.AnnotatedText;
import app.ui6.DropdownItemParams;
import app.ui6.TextBuilder;
import app.values.Pair2;
import app.values.Unit2;

import com.dradenia.android.library.androidCore.ui.containers.ButtonsBar;
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpTools;
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.NetworkModeInterceptor;

import weltatra.android.locus.R;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ActionDispatcher implements Function1 {
    /**
     * Fixed at construction; invoke switches on it for every call.
     */
    public final int kind;

    public ActionDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 6:
                // Returns the bitmap unchanged after the cast.
                return (Bitmap) obj;
            case 7:
                // Mutates the caller's builder and returns Unit, so the caller builds the client
                // afterwards.
                OkHttpClient.Builder okHttpClient = (OkHttpClient.Builder) obj;
                okHttpClient.getClass();
                AuthInterceptor authInterceptor = new AuthInterceptor();
                // Adds the auth interceptor and a 15 second connect timeout (okhttp a(), as in OkHttpClientProvider).
                okHttpClient.addInterceptor(authInterceptor);
                okHttpClient.connectTimeout(15L, TimeUnit.SECONDS);
                return Unit2.INSTANCE;
            case 8:
                Context context = (Context) obj;
                context.getClass();
                ButtonsBar viewButtonsBar = new ButtonsBar(context);
                return viewButtonsBar;
            case 9:
                Context context2 = (Context) obj;
                context2.getClass();
                // Inflated with no parent, so the root's layout params are not applied until a
                // caller attaches it, and the cast requires the layout root to be a ViewGroup.
                View viewMultilineTemplate = LayoutInflater.from(context2).inflate(R.layout.point_on_map_gc, null);
                viewMultilineTemplate.getClass();
                return (ViewGroup) viewMultilineTemplate;
            case 10:
                Context context3 = (Context) obj;
                context3.getClass();
                View viewTextOnly = LayoutInflater.from(context3).inflate(R.layout.point_on_map_gc_wpt, null);
                viewTextOnly.getClass();
                return (ViewGroup) viewTextOnly;
            case 11:
                BadgeDrawer badgeDrawer = (BadgeDrawer) obj;
                badgeDrawer.getClass();
                // Badge defaults are the theme colour, a circle shape and no border.
                badgeDrawer.color = ThemeColors.defaultColor();
                badgeDrawer.shape = BadgeShape.CIRCLE;
                badgeDrawer.border = false;
                return Unit2.INSTANCE;
            case 12:
                TextBuilder textBuilder = (TextBuilder) obj;
                textBuilder.getClass();
                TextBuilder.appendSpan(textBuilder, R.string.bravalio_search_on_booking_com, new AnnotatedText[0], 0L, null, null, 380);
                return Unit2.INSTANCE;
            case 13:
                MoveToLocationAction moveTo = (MoveToLocationAction) obj;
                moveTo.getClass();
                moveTo.duration = AnimationDuration.LONG;
                return Unit2.INSTANCE;
            case 15:
                ContainerBuilder containerView = (ContainerBuilder) obj;
                containerView.getClass();
                containerView.innerType = InnerViewType.FRAME_LAYOUT;
                return Unit2.INSTANCE;
            case 19:
                DatePreset preset = (DatePreset) obj;
                preset.getClass();
                // Wraps the preset's title as the dropdown item's text.
                return new DropdownItemParams(null, new AnnotatedText(preset.title, new AnnotatedText[0], 0L, 252), 5);
            case 20:
                OkHttpClient.Builder builder = (OkHttpClient.Builder) obj;
                builder.getClass();
                // Hands the builder to the application so it can add its own client settings.
                AppContextHolder.getApp().configureHttpClient(builder);
                return Unit2.INSTANCE;
            case 21:
                ((AttributeMap) obj).getClass();
                // Returns a boxed 0 for any non-null AttributeMap.
                return 0;
            case 22:
                TextBuilder textBuilder2 = (TextBuilder) obj;
                textBuilder2.getClass();
                // The attribution line is built piece by piece: plain pieces pass null as the
                // second argument, and linked pieces pass their URL.
                TextBuilder.appendText(textBuilder2, "Powered by LoSearch, ", null, 0L, 0L, null, null, 510);
                TextBuilder.appendText(textBuilder2, "GraphHopper API", "https://www.graphhopper.com/", 0L, 0L, null, null, 508);
                TextBuilder.appendText(textBuilder2, " and \u00a9 ", null, 0L, 0L, null, null, 510);
                TextBuilder.appendText(textBuilder2, "OSM", "https://www.openstreetmap.org/", 0L, 0L, null, null, 508);
                TextBuilder.appendText(textBuilder2, ".", null, 0L, 0L, null, null, 510);
                return Unit2.INSTANCE;
            case 23:
                ToastBuilder show = (ToastBuilder) obj;
                show.getClass();
                String stringRes = ResourceUtils.getStringRes(R.string.search_no_internet_connection_message);
                stringRes.getClass();
                // The toast text becomes the no-connection string resource.
                show.text = stringRes;
                return Unit2.INSTANCE;
            case 24:
                Pair2 it4 = (Pair2) obj;
                it4.getClass();
                String latDMS = (String) it4.getFirst();
                // Chooses a Long from the pair's second element: (x, true) gives 300 and (x,
                // false) gives 0.
                if (!((Boolean) it4.getSecond()).booleanValue()) {
                    return 0L;
                }
                return 300L;
            case 25:
                OkHttpClient.Builder builder2 = (OkHttpClient.Builder) obj;
                builder2.getClass();
                NetworkModeInterceptor networkModeInterceptor = HttpUtils.userAgentInterceptor;
                List arrayList = builder2.networkInterceptors();
                // Swaps the headers logging interceptor for the body one among the network
                // interceptors. If the headers one is absent, remove does nothing and the body one
                // is still added.
                arrayList.remove((HttpLoggingInterceptor) HttpTools.headersInterceptor.getValue());
                HttpLoggingInterceptor value = (HttpLoggingInterceptor) HttpTools.bodyInterceptor.getValue();
                value.getClass();
                arrayList.add(value);
                // Application configuration runs after the logging swap, and the client info
                // interceptor is added last as an application interceptor.
                AppContextHolder.getApp().configureHttpClient(builder2);
                AppContextHolder.getApp();
                ClientInfoInterceptor clientInfoInterceptor = new ClientInfoInterceptor();
                builder2.addInterceptor(clientInfoInterceptor);
                return Unit2.INSTANCE;
            case 27:
                String it6 = (String) obj;
                it6.getClass();
                // Returns the string itself once it is known to be non-null.
                return it6;
            case 28:
                ContainerBuilder containerView2 = (ContainerBuilder) obj;
                containerView2.getClass();
                containerView2.innerType = InnerViewType.LINEAR_LAYOUT;
                return Unit2.INSTANCE;
            default:
                // Used for every kind without its own case; sets a recycler container and turns on
                // loadingEnabled and fabEnabled.
                ContainerBuilder containerView3 = (ContainerBuilder) obj;
                containerView3.getClass();
                containerView3.innerType = InnerViewType.RECYCLER_VIEW;
                containerView3.loadingEnabled = true;
                containerView3.fabEnabled = true;
                return Unit2.INSTANCE;
        }
    }
}
