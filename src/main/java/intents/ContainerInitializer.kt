package intents

import app.storeitems.ContainerBuilder
import app.storeitems.ContentScope
import app.storeitems.InnerViewType
import app.storeitems.TopBarMode

/**
 * Configuration blocks for [ContainerBuilder], one per case number, each written from the site
 * that builds it.
 */
class ContainerInitializer(private val case: Int) : (ContainerBuilder) -> Unit {

    override fun invoke(builder: ContainerBuilder) {
        when (case) {
            // FileBrowserActivity: a whole screen with its top bar (title, back, source actions)
            // over a plain frame that hosts the browser fragments; they show their own loading.
            6 -> {
                builder.screenType = ContentScope.SCREEN_NORMAL
                builder.topBarMode = TopBarMode.BASE
                builder.innerType = InnerViewType.FRAME_LAYOUT
            }
            // FirebaseAuthActivity: a whole screen with its top bar (title and back) and a loading
            // switcher over the content; the pages hold their own button panels.
            29 -> {
                builder.screenType = ContentScope.SCREEN_NORMAL
                builder.topBarMode = TopBarMode.BASE
                builder.loadingEnabled = true
            }
            else -> throw IllegalStateException("case $case not written")
        }
    }
}
