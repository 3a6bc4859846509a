/*
 * Client API wrapper whose constructor passes its arguments unchanged to f_2. The static API value
 * is a TaggedCallback named CloudMessaging.API, built once from ApiClientBuilder(8) and a new
 * clientKey.
 */
package app.cloudmessaging;

import android.app.Activity;
import android.content.Context;

import app.api.ApiClientBuilder;
import app.input5.TaggedCallback;

public final class CloudMessagingApi extends com.google.android.gms.common.api.f_2
{
	public static final TaggedCallback API;

	static
	{
		ApiClientBuilder clientBuilder = new ApiClientBuilder(8);
		com.google.android.gms.common.api.c_2 clientKey = new com.google.android.gms.common.api.c_2();
		API = new TaggedCallback("CloudMessaging.API", clientBuilder,
				clientKey);
	}

	public CloudMessagingApi(Context context, Activity activity, TaggedCallback api, com.google.android.gms.common.api.b_2 options,
			com.google.android.gms.common.api.e_2 settings)
	{
		super(context, activity, api, options, settings);
	}
}
