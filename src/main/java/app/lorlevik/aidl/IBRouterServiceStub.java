package app.lorlevik.aidl;

import android.os.IBinder;

/** Transaction codes of IBRouterService, numbered as an AIDL stub numbers its methods. */
public final class IBRouterServiceStub {

    /** Code of IBRouterService.getTrackFromParams, the interface's first method. */
    public static final int transactionCode = IBinder.FIRST_CALL_TRANSACTION;

    private IBRouterServiceStub() {
    }
}
