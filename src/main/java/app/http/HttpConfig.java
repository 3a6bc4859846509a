package app.http;

/**
 * The application's HTTP configuration, one shared instance (BaseApplication.getHttpConfig).
 * The client set-up itself is done by BaseApplication.configureHttpClient; no caller reads any
 * value of this configuration yet.
 */
public final class HttpConfig {

    /**
     * The one shared configuration.
     */
    public static final HttpConfig instance = new HttpConfig();

    private HttpConfig() {
    }
}
