/*
 * Wraps a binder as an IInterface whose asBinder returns that same binder, holding no other state.
 */
package app.cloudmessaging;

import android.os.IBinder;
import android.os.IInterface;

public final class CloudMessagingServiceProxy implements IInterface
{
	public CloudMessagingServiceProxy(IBinder binder)
	{
		this.binder = binder;
	}

	public final IBinder binder;

	@Override
	public final IBinder asBinder()
	{
		return this.binder;
	}

}
