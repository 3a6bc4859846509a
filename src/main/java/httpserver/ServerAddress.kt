package httpserver

/**
 * Address under which the local HTTP map server is reached, as shown to the user (for example
 * "http://192.168.1.20:8080"); [url] is null while the server has no address.
 */
data class ServerAddress(val url: String?) {

    companion object {

        /** No address: the server is stopped or not bound yet. */
        @JvmField
        val NONE = ServerAddress(null)
    }
}
