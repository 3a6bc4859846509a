package components

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationChannelGroupCompat
import app.actions4.ActionComponentFactory
import app.remoteconfig.RemoteConfigKeys
import com.dradenia.locus.basic.app.ApplicationMap

/**
 * The application's services component: built once per process, on the first
 * ApplicationMap.getServices() call, for the application that owns it.
 */
class AppComponents(val app: ApplicationMap) : ActionComponentFactory {

    init {
        // Loads the app's remote config values, which put their defaults into
        // RemoteConfigStore.defaults: AppInitializer builds this component right after clearing
        // that map and before handing the defaults to the remote config client.
        Class.forName(RemoteConfigKeys::class.java.name, true, RemoteConfigKeys::class.java.classLoader)
    }

    /**
     * Notification groups and channels this application adds to the common ones AppInitializer
     * registers at start. The map application adds none.
     */
    class NotificationConfig(
        val extraGroups: List<NotificationChannelGroupCompat>,
        val extraChannels: List<NotificationChannelCompat>,
    )

    /** Read at start, while the notification channels are prepared. */
    val notificationConfig: Lazy<NotificationConfig> = lazy {
        NotificationConfig(emptyList(), emptyList())
    }
}
