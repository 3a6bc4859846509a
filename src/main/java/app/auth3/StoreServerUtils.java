/*
 * Sends requests to the store server over OkHttp and turns each reply into a callback outcome.
 * sendRequest passes the request to handleRequest2, which builds the URL, adds a User-Agent header
 * and a Locus Authorization header holding client info JSON from createClientInfo, and runs the
 * call on the calling thread. getValidResponse2 reads the JSON responseStatus and either returns
 * the parsed result or acts on the code: it fails, clears login state and sends again, or asks for
 * a user. Each new send goes back through handleRequest2 with a higher retry count, which caps the
 * attempts. The static initializer fixes the store base URL once from the dev or prod resources.
 */
package app.auth3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import app.account2.DispatchCallback;
import app.account2.RefreshPolicy;
import app.account2.UserManager2;
import app.auth4.AuthManager;
import app.auth4.LocusWorldUser;
import app.callbacks.RetryCallback;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.crypto.DeviceIds;
import app.error.ErrorInfo;
import app.locus.background.AppLanguage;
import app.maps.MapFeatures;
import parser.JsonParser;
import app.resource.Callback2;
import app.resource.FileItem;
import app.resource.ResourceError;
import app.resource.ResourceSuccess;
import app.store.ui.StoreDetailState;
import kotlin.text.Charsets;
import app.account.UserTokens;
import app.ui.common.CommonUtils;
import app.util15.MapUtils;
import app.util9.AppHelpers;
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpTools;
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.api.v2.client.ClientApplication;
import com.dradenia.locus.api.v2.client.ClientDevice;
import com.dradenia.locus.api.v2.client.ClientInfoContainer;
import com.dradenia.locus.api.v2.server.ResponseStatus;

import json.JsonWriterConfig;
import json.JsonObject;

import weltatra.android.locus.R;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public abstract class StoreServerUtils {
	/**
	 * Store server base URI, read from the dev or prod string resource in the static initializer.
	 */
	public static final String endpoint;
	/**
	 * endpoint plus "/store/"; buildStoreUrl parses this value and appends its path segments after
	 * it.
	 */
	public static final String storeUrl;
	/**
	 * True when storeUrl contains locus-store-dev, ignoring case, so it depends on the resolved
	 * URL text and not directly on the dev flag.
	 */
	public static final boolean isDevStore;

	public static void sendRequest(StoreRequest request, Callback2 callback) {
		// getClass() throws NullPointerException for a null request before any network work
		// starts.
		request.getClass();
		// The first attempt uses retry 0, and all results reach callback through the
		// DispatchCallback wrapper.
		handleRequest2(request, 0, new DispatchCallback(2, request, callback));
	}

	/**
	 * Sends the request on the calling thread and returns its outcome: ResourceSuccess with the
	 * parsed result, or ResourceError with the failure. The HTTP call blocks (handleRequest2
	 * reports through the callback before returning), so call it off the main thread.
	 */
	public static FileItem sendRequest(StoreRequest request) {
		// A one-slot array lets the anonymous callback store the outcome so it can be read once
		// the synchronous call returns.
		final FileItem[] outcome = new FileItem[1];
		sendRequest(request, new Callback2() {
			@Override
			public void onSuccess(Object result) {
				outcome[0] = new ResourceSuccess(null, result);
			}

			@Override
			public void onFailed(ErrorInfo error) {
				outcome[0] = new ResourceError(error, null);
			}

			@Override
			public void onProgress(int percent, String message) {
			}
		});
		// outcome stays null if neither callback method ran, for example when parseResponse
		// returns null, because handleRequest2 calls onSuccess only for a non-null result.
		if (outcome[0] == null) {
			// Not expected: every attempt ends in onSuccess or onFailed.
			ErrorInfo error = new ErrorInfo(10104, "StoreServerUtils", null, 4);
			error.message = "No response";
			return new ResourceError(error, null);
		}
		return outcome[0];
	}

	/**
	 * Builds the store user/history URL with langcode and locustype, and puts the client info in
	 * an Authorization query parameter instead of a header.
	 */
	public static String getHistoryUrl() {
		String string = "user";
		HttpUrl.Builder builder2 = buildStoreUrl(string, "history");
		// A null callback is passed on to ClientUserCallback when a current user exists.
		JsonObject p = createClientInfo(null).toJson();
		byte[] bytes = JsonObject.toJsonString(p, JsonWriterConfig.DEFAULT).getBytes(Charsets.UTF_8);
		// Flag 0 is Base64.DEFAULT, which pads and wraps lines, and addQueryParameter
		// percent-encodes the result.
		builder2.addQueryParameter("Authorization", Base64.encodeToString(bytes, 0));
		return builder2.build().toString();
	}

	static {
		boolean devVersion = ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true);
		String str;
		// The getClass() calls in both branches throw NullPointerException if the chosen string
		// resource gives null.
		if (devVersion) {
			str = ResourceUtils.getStringRes(R.string.los_uri_store_dev);
			str.getClass();
		} else {
			str = ResourceUtils.getStringRes(R.string.los_uri_store_prod);
			str.getClass();
		}

		endpoint = str;
		storeUrl = endpoint.concat("/store/");
		isDevStore = CommonUtils.containsIgnoreCase(storeUrl, "locus-store-dev", false);
	}

	/**
	 * Returns the parsed result only for status 20001. Every other path reports failure, sends
	 * again or hands off to RetryCallback, and returns null so that handleRequest2 does not call
	 * onSuccess. retry is the number of the current attempt.
	 */
	public static Object getValidResponse2(StoreRequest request, Response response, int retry, DispatchCallback callback) {
		ILogger defaultLogger = LoggerDefault.INSTANCE;
		byte[] body = ResponseUtils.bodyAsBytes(response);
		// A missing or empty body fails with 10105 at the end of the method.
		if (body != null && body.length != 0) {
			Object parsed = JsonParser.parse(body);
			parsed.getClass();
			// The body must parse to a JsonObject: a null parse throws NullPointerException and
			// any other type throws ClassCastException.
			JsonObject jsonObject = (JsonObject) parsed;
			// A reply without responseStatus fails with 10106 and is not sent again.
			if (!jsonObject.containsKey("responseStatus")) {
				callback.onFailed(new ErrorInfo(10106, "StoreServerUtils", null, 4));
				return null;
			}

			Object value = jsonObject.get("responseStatus");
			value.getClass();
			ResponseStatus status = new ResponseStatus((JsonObject) value);
			LogCategory LOG_CORE = LogCategory.CORE;
			// The message is built only when CORE's minimum priority is 3 or lower, and the logger
			// falls back to LoggerDefault when Logger.instance is unset.
			if (LOG_CORE.minPriority.level <= 3) {
				ILogger logger = Logger.instance;
				if (logger == null) {
					logger = defaultLogger;
				}

				logger.debug(Logger.buildTag(LOG_CORE, null),
						"getValidResponse(" + HttpTools.sanitizeUrl(response.request().url().toString()) + "), keys: "
								+ String.valueOf(jsonObject.keySet()) + ", status: " + status,
						null);
			}

			// Example: with retry 1, code 40033 blanks the token and calls handleRequest2 with 2,
			// which still sends. A later code 20031 at retry 2 passes 3, and that call gives up.
			switch (status.getResponseCode()) {
				case 20001:
					break;
				case 20031:
				case 50034:
					// Clears AuthManager's user before sending the same request again with retry +
					// 1.
					AuthManager.INSTANCE.setUser(null);
					handleRequest2(request, retry + 1, callback);
					return null;
				case 40033:
					if (LOG_CORE.minPriority.level <= 3) {
						ILogger logger = Logger.instance;
						if (logger == null) {
							logger = defaultLogger;
						}

						logger.debug(Logger.buildTag(LOG_CORE, null), "  invalid idToken, refreshing", null);
					}

					// The user stays in place with a blank idToken. The next attempt rebuilds
					// client info through createClientInfo, which calls UserTokens.fetchIdToken
					// for the current user.
					LocusWorldUser user = UserManager2.findCurrentUser(true);
					if (user != null) {
						user.idToken = "";
					}

					handleRequest2(request, retry + 1, callback);
					return null;
				case 40131:
					if (LOG_CORE.minPriority.level <= 3) {
						ILogger logger = Logger.instance;
						if (logger == null) {
							logger = defaultLogger;
						}

						logger.debug(Logger.buildTag(LOG_CORE, null), "  requesting login", null);
					}

					// The request, the current retry (not incremented here), callback and status
					// go to a RetryCallback given to UserManager2.getUser2, and this call then
					// ends.
					UserManager2.getUser2(0, new RetryCallback(request, retry, callback, status, 9), RefreshPolicy.CACHED, 5);
					return null;
				case 50301: {
					ErrorInfo errorInfo = new ErrorInfo(status.getResponseCode(), "StoreServerUtils", null, 4);
					// The maintenance text from resources replaces the server message, while the
					// server code is kept.
					String message = ResourceUtils.getStringRes(R.string.server_maintenance);
					message.getClass();
					errorInfo.message = message;
					callback.onFailed(errorInfo);
					return null;
				}
				default: {
					// Any other code fails with the server code as the error code and the server's
					// own message.
					ErrorInfo errorInfo = new ErrorInfo(status.getResponseCode(), "StoreServerUtils", null, 4);
					errorInfo.message = status.getMessage();
					callback.onFailed(errorInfo);
					return null;
				}
			}

			// parseResponse may return null, and handleRequest2 then calls neither callback
			// method.
			return request.parseResponse(jsonObject);
		}

		callback.onFailed(new ErrorInfo(10105, "StoreServerUtils", null, 4));
		return null;
	}

	public static void handleRequest2(StoreRequest request, final int retry, DispatchCallback callback) {
		// give up after three attempts without a valid response
		if (retry >= 3) {
			LogCategory category = LogCategory.CORE;
			if (category.minPriority.level <= 5) {
				ILogger logger = Logger.instance;
				if (logger == null) {
					logger = LoggerDefault.INSTANCE;
				}

				logger.warn(Logger.buildTag(category, null),
						"handleRequest(" + request + ", " + retry + ", " + callback + "), too many requests without valid response",
						null);
			}

			// Example: calls with retry 0, 1 and 2 each send a request, and a call with retry 3
			// ends here with 10104 and sends nothing.
			ErrorInfo errorInfo = new ErrorInfo(10104, "StoreServerUtils", null, 4);
			errorInfo.message = "Too many requests";
			callback.onFailed(errorInfo);
		} else {
			Request.Builder builder = new Request.Builder();
			builder.url(request.buildUrl());
			builder.header("User-Agent", (String) app.net2.HttpUtils.INSTANCE.getPrimaryPool().getValue() + " (gzip)");
			// Client info is rebuilt on every attempt, so a retry after a cleared user or token
			// sends freshly built info.
			JsonObject clientInfo = createClientInfo(callback).toJson();
			builder.header("Authorization", "Locus ".concat(JsonObject.toJsonString(clientInfo, JsonWriterConfig.DEFAULT)));
			// applyHeaders runs after the default headers, so any header it sets with header()
			// replaces theirs.
			request.applyHeaders(builder);
			Response response = HttpUtils.executeRequest(builder.build(), null, null);
			// Retries recurse from inside this try, so the current response stays open until the
			// nested attempt and its callbacks return, and then finally closes it.
			try {
				if (!response.isSuccessful()) {
					// An HTTP status of 10102 sends again with retry + 1, and any other
					// unsuccessful status fails at once through buildErrorResult.
					if (response.code() == 10102) {
						handleRequest2(request, retry + 1, callback);
						return;
					}

					callback.onFailed(ResponseUtils.buildErrorResult(null, response));
					return;
				}

				Object result = getValidResponse2(request, response, retry, callback);
				if (result != null) {
					// sessionId is the request URL without lonlat: store/x?langcode=en&lonlat=1,2
					// becomes store/x?langcode=en, so the location does not change it.
					if (result instanceof StoreDetailState) {
						StoreDetailState detailState = (StoreDetailState) result;
						HttpUrl url = response.request().url();
						HttpUrl.Builder urlBuilder = url.newBuilder();
						urlBuilder.removeAllQueryParameters("lonlat");
						String sessionId = urlBuilder.build().url().toString();
						detailState.sessionId = sessionId;
					}

					callback.onSuccess(result);
				}
			} finally {
				MapUtils.closeQuietly2(response);
			}
		}
	}

	/**
	 * Appends the paths in order under storeUrl, then adds langcode and locustype, and callers may
	 * add more parameters to the returned builder. For example, ("user", "history") gives
	 * store/user/history?langcode=…&locustype=….
	 */
	public static HttpUrl.Builder buildStoreUrl(String ... paths) {
		String url = storeUrl;
		HttpUrl httpUrl = HttpUrl.parse(url);
		if (httpUrl != null) {
			HttpUrl.Builder builder = httpUrl.newBuilder();
			for (String path : paths) {
				builder.addPathSegment(path);
			}

			builder.addQueryParameter("langcode", AppLanguage.currentLanguageCode());
			builder.addQueryParameter("locustype", String.valueOf(MapFeatures.getTrackingState().code));
			return builder;
		} else {
			// storeUrl is parsed on each call, and an unparseable value goes to illegalArgument
			// with the URL in the message.
			util.ThrowHelpers.illegalArgument("Invalid url: " + url);
			return null;
		}
	}

	/**
	 * Fills a ClientInfoContainer with the app type, version code, signature hash and dex CRC,
	 * plus the device id and Build fields. callback is used only when a current user exists.
	 */
	public static ClientInfoContainer createClientInfo(final DispatchCallback callback) {
		ClientInfoContainer info = new ClientInfoContainer();
		int appType = MapFeatures.getTrackingState().code;

		int versionCode;
		// Any failure reading package info is logged at error priority and becomes version code 0
		// instead of being thrown.
		try {
			Context context = AppContextHolder.getApp();
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			LogCategory category = LogCategory.CORE;
			if (category.minPriority.level <= 6) {
				ILogger logger = Logger.instance;
				if (logger == null) {
					logger = LoggerDefault.INSTANCE;
				}

				logger.error(Logger.buildTag(category, null), "versionCurrent", e);
			}
			versionCode = 0;
		}

		Signature signature = AppHelpers.getAppSignature();
		// Without a signature the hash is 0.
		int signatureHash = signature != null ? signature.hashCode() : 0;
		long dexCrc = AppHelpers.getDexCrc();
		info.setClientApplication(new ClientApplication(appType, versionCode, signatureHash, dexCrc));
		ClientDevice device = new ClientDevice();
		device.setDeviceId(DeviceIds.getDeviceId());
		device.setDeviceManufacturer(Build.MANUFACTURER);
		device.setDeviceName(Build.DEVICE);
		device.setDeviceModel(Build.MODEL);
		info.setClientDevice(device);
		LocusWorldUser user = UserManager2.findCurrentUser(true);
		if (user == null) {
			// Without a current user, the info holds only application and device data.
			return info;
		} else {
			// attach the current user together with its id token
			UserTokens.fetchIdToken(user, false, new ClientUserCallback(0, info, user, callback));
			// info is returned as soon as fetchIdToken is called, and ClientUserCallback holds
			// info, user and callback.
			return info;
		}
	}
}
