package cloud

/**
 * Stand-in for the cloud sign-in and sync service that the backup screens offer uploads to. That
 * service is an account service of its maker and can't be had here, so this stand-in always
 * answers that it is not available: the backup screens then hide their cloud upload sections and
 * keep backups on the device only.
 */
object CloudSync {

    /** Whether a cloud account service can take backup uploads; never, without that service. */
    @JvmStatic
    fun isAvailable(): Boolean = false
}
