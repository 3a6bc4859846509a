package urls

import app.remoteconfig.RemoteConfigKeys
import java.util.function.Supplier

/**
 * Links the app-info screen offers, read from the remote configuration (its resource defaults
 * until a fetched value exists) each time they are asked for. A blank value means the link is not
 * offered.
 */
object ContentHolderUrls {

    /** The user manual, the first "need help" entry. */
    @JvmField
    val helpUrl: Supplier<String> = Supplier { RemoteConfigKeys.manualUri.string.orEmpty() }

    /** The support web page, the second "need help" entry. */
    @JvmField
    val supportUrl: Supplier<String> = Supplier { RemoteConfigKeys.supportWebUri.string.orEmpty() }

    /**
     * The "follow us" links, in the order of SocialLinkBuilder's kinds: Facebook, YouTube,
     * Instagram, Twitter and LinkedIn.
     */
    @JvmField
    val firstFollowUrl: Supplier<String> = Supplier { RemoteConfigKeys.facebookUri.string.orEmpty() }

    @JvmField
    val secondFollowUrl: Supplier<String> = Supplier { RemoteConfigKeys.youtubeUri.string.orEmpty() }

    @JvmField
    val thirdFollowUrl: Supplier<String> = Supplier { RemoteConfigKeys.instagramUri.string.orEmpty() }

    @JvmField
    val fourthFollowUrl: Supplier<String> = Supplier { RemoteConfigKeys.twitterUri.string.orEmpty() }

    @JvmField
    val fifthFollowUrl: Supplier<String> = Supplier { RemoteConfigKeys.linkedinUri.string.orEmpty() }
}
