package config

import app.remote.holder.ConfigHolder

/**
 * Gives the remote config client; one client per factory, created on first use (the factory
 * itself is one per process, see platform.AppRegistry).
 */
class RemoteConfigFactory {

    private val client by lazy { ConfigHolder() }

    fun getDefault(): ConfigHolder = client
}
