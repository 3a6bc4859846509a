/*
 * Service client for the Google Play services cloud messaging service. It gives ServiceClientBase
 * the interface descriptor and start action, the required features and a minimum APK version. It
 * also turns the service's binder into an IInterface and declares that Google Play services are
 * required.
 */
package app.cloudmessaging;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.features.CloudMessagingFeatures;
import app.ui.pages.ServiceClientBase;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.g_2;
import com.google.android.gms.common.api.h_2;

import svg.render.ContainerViews;

public final class CloudMessagingClient extends ServiceClientBase
{
	@Override
	public final Feature[] getRequiredFeatures()
	{
		return CloudMessagingFeatures.FEATURES;
	}

	@Override
	public final int getMinApkVersion()
	{
		return 261200000;
	}

	@Override
	public final String getServiceDescriptor()
	{
		return "com.google.android.gms.cloudmessaging.internal.ICloudMessagingService";
	}

	@Override
	public final String getStartServiceAction()
	{
		return "com.google.android.gms.cloudmessaging.service.START";
	}

	@Override
	public final IInterface createServiceInterface(IBinder binder)
	{
		// A null binder yields null instead of a proxy.
		if (binder == null)
		{
			return null;
		}
		else
		{
			// A binder from the same process hands back its local object here; anything that is
			// not already a CloudMessagingServiceProxy gets wrapped in a new one.
			IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService");
			return (IInterface)(!(localInterface instanceof CloudMessagingServiceProxy) ? new CloudMessagingServiceProxy(binder) : (CloudMessagingServiceProxy)localInterface);
		}
	}

	public CloudMessagingClient(Context context, Looper looper, int id, ContainerViews settings, g_2 connectionCallbacks, h_2 connectionFailedListener)
	{
		super(context, looper, id, settings, connectionCallbacks, connectionFailedListener);
	}

	@Override
	public final boolean requiresGooglePlayServices()
	{
		return true;
	}
}
