package app.draw2;

import collector.TelemetryHolder;
import dashboard.DashboardItems;
import saveable.SaveableMap;
import status.ErrorInfo;
import app.telemetry.DcEventsApi;
import app.dispatch17.ComposeNodeFactory;

/**
 * DependencyFactory's cases 8, 10, 17 and 25 to 28, moved here lines unchanged. No site in the
 * program builds them (the sites build 0, 1, 5, 15, 16, 18 to 24 and 29, the store client), and
 * they need names that stand nowhere (SaveableMap, ComposeNodeFactory, status.ErrorInfo,
 * TelemetryHolder, DashboardItems) or the data collector's client (DcEventsApi), whose upload to
 * the maker's server stays out (README). They stay out of the build.
 */
final class DependencyFactoryUnbuiltCases {
	private final int index = 0;

	public Object invoke() {
		switch (this.index) {
			case 8:
				Map initialMap = new LinkedHashMap();
				SaveableMap values = new SaveableMap(initialMap);
				return values;
			case 10:
				return new ComposeNodeFactory(2);
			// Shows a success toast or the error, then returns Unit2.
			case 17: {
				ErrorInfo info = ErrorInfo.Companion.obtain();
				if (info.isSuccess()) {
					Toaster.showShort(Toaster.INSTANCE, R.string.process_successful);
				} else {
					Toaster.showError(info);
				}
				return Unit2.INSTANCE;
			}
			case 25: {
				String uri;
				if (ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true)) {
					uri = ResourceUtils.getStringRes(R.string.dco_uri_base_dev);
					// getClass() throws NullPointerException on a null string before the blank
					// check is reached.
					uri.getClass();
				} else {
					uri = ResourceUtils.getStringRes(R.string.dco_uri_base_prod);
					uri.getClass();
				}
				
				// A blank URI counts as missing and fails with code 13.
				if (StringsKt.isBlank(uri)) {
					uri = null;
				}
				if (uri == null) {
					throw sneakyThrow(new CodedException("Incorrect Uri defined for DataCollector", 13));
				}
				
				Object[] adapters = new Object[]{JsonFactory.baseAdapter};
				JsonAnnotationFactory annotations = JsonFactory.createConverterFactory(adapters, null, 6);
				LogCategory category = LogCategory.CORE;
				if (category.minPriority.getValue() <= 3) {
					ILogger logger = Logger.instance;
					(logger == null ? LoggerDefault.INSTANCE : logger)
							.debug(Logger.buildTag(category, null), "DataCollector, creating client, uri: ".concat(uri), null);
				}
				return (DcEventsApi) RetrofitFactory.create(uri, annotations, new ActionDispatcher(20)).create(DcEventsApi.class);
			}
			case 26:
				return new TelemetryHolder();
			case 27:
				AbstractPreference.setValueWithDefaults(DashboardItems.INSTANCE, Boolean.FALSE, false, false, 14);
				return Unit2.INSTANCE;
			case 28:
				AbstractPreference.setValueWithDefaults(DashboardItems.INSTANCE, Boolean.TRUE, false, false, 14);
				return Unit2.INSTANCE;
		}
		return null;
	}
}
