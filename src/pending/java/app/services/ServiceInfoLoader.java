/*
 * Coroutine body that looks up a service's details for TagsViewModel and posts the outcome to its
 * tagEvents. It builds a MapProviderManager from the service name, requests the service URL, and
 * parses the response body. It then posts a ProviderSimple whose url is the parsed serviceId. A
 * failed response, or any exception inside the try block, ends as an error state on tagEvents
 * rather than propagating.
 */
package app.services;

import app.form.UiStateHolder;
import app.locus.util3.AppUtils;
import app.provider.MapProviderManager;
import app.provider.RequestFactory;
import app.provider.ServiceProvider2;
import helpers.AppHelpers;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.NetworkModeInterceptor;
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.services.ProviderSimple;

import kotlin.Unit;

import app.error.ErrorInfo;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import search2.ServiceInfo;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.util.HashMap;

public final class ServiceInfoLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    public final ServiceInfo providerInfo;
    
    public final TagsViewModel viewModel;

    public ServiceInfoLoader(ServiceInfo providerInfo, TagsViewModel viewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.providerInfo = providerInfo;
        this.viewModel = viewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Builds a fresh copy with the same inputs for each invocation; the scope argument is not
        // used.
        return new ServiceInfoLoader(providerInfo, viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ServiceInfoLoader) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        // Sits before the try block, so a failure here propagates instead of becoming an error
        // state.
        AppUtils.throwIfError(obj);
        try {
            MapProviderManager prov = AppHelpers.createTypeProvider(providerInfo.name);
            String uri = HttpUrl.Companion.b(providerInfo.url).g();
            // The URL is prepared by the provider, and empty strings and empty maps fill the
            // remaining arguments.
            Request.Builder builder = RequestFactory.createRequest(prov.prepareUrlBuilder(uri), "", "", new HashMap(), new HashMap());
            NetworkModeInterceptor networkModeInterceptor = HttpUtils.userAgentInterceptor;
            // Blocks until the Response arrives; nothing in this body suspends.
            Response resp = HttpUtils.executeRequest(builder.build(), null, null);
            // When L0 is false, an error built from the response goes to tagEvents and nothing is
            // parsed.
            if (!resp.L0) {
                UiStateHolder.setError(viewModel.tagEvents, ResponseUtils.buildErrorResult(null, resp));
                return unit;
            }
            byte[] bytes = ResponseUtils.bodyAsBytes(resp);
            // A null body throws NullPointerException, which the catch block turns into an error
            // state.
            bytes.getClass();
            ServiceProvider2 prv = prov.parseMap(bytes, "", "", new HashMap(), new HashMap());
            // The type is looked up by the same name used to create the provider; the second
            // argument starts empty.
            ProviderSimple simple = new ProviderSimple(AppHelpers.findTypeByName(providerInfo.name), "");
            String serviceId = prv.serviceId;
            serviceId.getClass();
            // The parsed serviceId, not the requested URL, becomes the url that is posted as
            // success.
            simple.url = serviceId;
            viewModel.tagEvents.setSuccess(simple);
            return unit;
        } catch (Exception e) {
            ServiceInfo info = providerInfo;
            LogCategory logCategory = LogCategory.CORE;
            // Logged only when CORE admits priority 6; the message includes the ServiceInfo's
            // toString.
            if (logCategory.minLevel.priority <= 6) {
                ILogger iLogger = Logger.instance;
                if (iLogger == null) {
                    iLogger = LoggerDefault.INSTANCE;
                }
                iLogger.error(Logger.buildTag(logCategory, null), "loadServiceInfo(" + info + ")", e);
            }
            TagsViewModel viewModel = this.viewModel;
            // Code -1 with an empty title and message; the exception field carries the cause.
            ErrorInfo errorInfo = new ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
            errorInfo.title = "";
            errorInfo.message = "";
            errorInfo.exception = e;
            UiStateHolder.setError(viewModel.tagEvents, errorInfo);
            return unit;
        }
    }
}
