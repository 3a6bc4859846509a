package app.network;

import app.context.AppContextHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.OkHttpClient;

/**
 * Setup of the HTTP client of one API, selected by the case number of the site that builds it.
 */
public final class RequestConfigurator implements Function1<OkHttpClient.Builder, Unit> {

    private final int kind;

    public RequestConfigurator(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(OkHttpClient.Builder builder) {
        switch (kind) {
            case 4:
                // AccountApi's client (SwitchProvider 22): the application's own client setup,
                // as the other API clients of the app get it.
                AppContextHolder.getApp().configureHttpClient(builder);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("case " + kind + " not written");
        }
    }
}
