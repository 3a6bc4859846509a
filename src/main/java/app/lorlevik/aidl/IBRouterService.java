package app.lorlevik.aidl;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the external BRouter routing app (descriptor
 * "btools.routingapp.IBRouterService", as LorleVikServiceConnection queries it). Its one call
 * follows BRouter's published AIDL: the routing parameters go in as a Bundle, and the computed
 * track (or an error text) comes back as a String.
 */
public interface IBRouterService extends IInterface {

    String DESCRIPTOR = "btools.routingapp.IBRouterService";

    String getTrackFromParams(Bundle params) throws RemoteException;
}
