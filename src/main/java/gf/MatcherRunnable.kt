package gf

import java.util.regex.Matcher

/** Runs [action] with [matcher] (the posted and the handed-on case of a regex match callback alike). */
class MatcherRunnable(
    private val action: kotlin.jvm.functions.Function1<Matcher, *>,
    private val matcher: Matcher,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0, 1 -> action.invoke(matcher)
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
