/*
 * HttpCall whose execute waits 100 ms, takes the body from the supplied function and pairs it with
 * a locally built okhttp 200 OK response. Any throwable raised on the way is rethrown unchanged.
 */
package app.sync.api2;

import app.values.DashboardItemState;

import kotlin.jvm.functions.Function0;

import wildcards.HttpCall;
import wildcards.HttpResponse;
import wildcards.ResponseCallback;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Simple implementation of the {@link HttpCall} interface which implements
 * a fake network call in the application.
 *
 * @property responseProvider response provider.
 */
public final class FakeNetworkCall implements HttpCall {
    public final Function0 responseProvider;

    public FakeNetworkCall(Function0 responseProvider) {
        this.responseProvider = responseProvider;
    }

    @Override
    public final Request request() {
        throw new DashboardItemState("An operation is not implemented: Not yet implemented");
    }

    @Override
    public final void cancel() {
        throw new DashboardItemState("An operation is not implemented: Not yet implemented");
    }

    @Override
    public final HttpCall clone() {
        throw new DashboardItemState("An operation is not implemented: Not yet implemented");
    }

    @Override
    public final HttpResponse execute() {
        try {
            // Each execute takes at least 100 ms, and an InterruptedException from the sleep
            // reaches the caller as-is through the catch below.
            Thread.sleep(100L);
            // The provider is invoked once per execute, on the calling thread.
            Object response = this.responseProvider.invoke();
            Response.Builder builder = new Response.Builder();
            builder.code = 200;
            builder.message = "OK";
            builder.protocol = Protocol.HTTP_1_1;
            // okhttp's Response.Builder.build rejects a builder with no request, protocol or
            // message, so a fixed localhost request is attached although nothing is sent.
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("http://localhost/");
            Request request = requestBuilder.build();
            builder.request = request;
            return HttpResponse.of(response, builder.build());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean isExecuted() {
        throw new DashboardItemState("An operation is not implemented: Not yet implemented");
    }

    @Override
    public final void enqueue(ResponseCallback callback) {
        throw new DashboardItemState("An operation is not implemented: Not yet implemented");
    }

    // rethrows any throwable without wrapping it or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast does no runtime check. The declared RuntimeException is never returned
        // and only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
