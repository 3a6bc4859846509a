package app.layout;

// Cases 5, 11, 12, 14 and 22 to 26 of FunctionDispatcher with their lines unchanged. No site in the
// program builds these kinds (the sites build kinds 8, 9 and 13: LorleVikSettingsAction,
// OfflineRouterSettingsScreen, SettingsContentRenderer, ShareTrackAction), and the types they take
// are declared nowhere in this code: app.throttle.ThrottleOptions (a throttled-input options holder),
// the OkHttp client factory HttpClients.factory, app.options.ToggleOptions, app.request.ActionRequest
// with app.navigation.NavigationAction.REFRESH, the shrunk app.layout.compose.u2_2 and
// app.remote.PageFlags/PageEntry. Kept out of the build; FunctionDispatcher throws
// "case N not written" for these kinds.

import app.navigation.NavigationAction;
import app.options.ToggleOptions;

import app.remote.PageEntry;
import app.remote.PageFlags;
import app.request.ActionRequest;

import app.throttle.ThrottleOptions;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpClientFactory;
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpClients;

import app.layout.compose.u2_2;

final class FunctionDispatcherUnresolved {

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

            case 14: {
                ActionRequest request = (ActionRequest) obj;
                request.action = NavigationAction.REFRESH;
                return unit;
            }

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
}
