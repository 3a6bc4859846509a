package app.ui6

import androidx.compose.runtime.Composer
import runtime.shouldExecute

/**
 * The content that AvatarKt.AvatarWithIcon draws inside its icon frame (the first commit's
 * ContentFactory kind 28, built by its two-argument constructor): the avatar [icon] at BASIC size
 * with the description [text], content scale and modifier left to their defaults (mask 20).
 */
class AvatarWithIconContent(val icon: ContentHolder, val text: String?) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            AvatarKt.Avatar(icon, AvatarSize.BASIC, null, text, null, composer, 0, 20)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
