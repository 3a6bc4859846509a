package app.hsdp

import android.os.IInterface

/**
 * Binder interface of Play's "com.google.android.play.core.hsdp.protocol.IHsdpService"; a binder of
 * the same process hands back its local object of this type.
 */
interface HsdpService : IInterface
