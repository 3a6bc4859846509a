/*
 * Wraps one pending UI update as a callable object. The constructor used fixes type: 0 for a
 * LoadingSwitcher and 1 for a GcOfflinizerInfoFragment. invoke branches on type and casts target
 * back to the matching class. Type 0 sets the progress icon, title and gravity, hides the info
 * view and shows the progress group. Type 1 shows a percentage and a progress bar and keeps a
 * rolling text log.
 */
package app.storeitems

import android.text.TextUtils
import app.locus.intents.IntentApiHelper
import app.net2.HtmlUtils
import app.taskstatus.GcOfflinizerInfoFragment

internal class ViewUpdateAction : () -> Unit {
    private val type: Int
    private val target: Any?
    private val count: Int
    private val progress: Int
    private val text: CharSequence
    private val replaceLast: Boolean

    constructor(progressResId: Int, target: LoadingSwitcher, text: CharSequence, gravity: Int, replaceLast: Boolean) {
        this.type = 0
        this.progress = progressResId
        this.target = target
        this.text = text
        // count stores the gravity here and the maximum progress in the other constructor.
        this.count = gravity
        this.replaceLast = replaceLast
    }

    constructor(progress: Int, maxProgress: Int, target: GcOfflinizerInfoFragment, text: String, replaceLast: Boolean) {
        this.type = 1
        this.progress = progress
        this.count = maxProgress
        this.target = target
        this.text = text
        this.replaceLast = replaceLast
    }

    override operator fun invoke(): Unit {
        if (this.type == 0) {
            val target = this.target as LoadingSwitcher
            // A resource id of 0 or less hides the icon instead of setting an image.
            if (this.progress > 0) {
                target.progressIcon.setImageResource(this.progress)
                IntentApiHelper.showViewWithCallback(target.progressIcon, null)
            } else {
                IntentApiHelper.hideViewWithCallback(target.progressIcon, null)
            }
            target.progressTitle.setText(text)
            target.progressTitle.setGravity(count)
            IntentApiHelper.hideViewWithCallback(target.infoView, null)
            IntentApiHelper.showViewWithCallback(target.progressGroup, null)
            target.setContentVisible(replaceLast)
        } else {
            val target: GcOfflinizerInfoFragment = this.target as GcOfflinizerInfoFragment
            val text: String = (this.text as String)
            // The percentage is truncated: progress 3 of 8 gives 37.5, shown as 37%.
            val percent: Int = (progress * 100.0 / count).toInt()
            target.progressText.setText("" + percent + "%")
            target.progressText.invalidate()
            target.pbProgress.setProgress(percent)

            // Empty text still updates the percentage but leaves the log lines unchanged.
            if (!TextUtils.isEmpty(text)) {
                val contentList: MutableList<String> = target.placeholderLines
                // remove last line
                if (replaceLast) {
                    // With replaceLast, the new text takes the place of the last stored line, so
                    // the list does not grow.
                    contentList.removeAt(contentList.size - 1)
                }
                // add new line
                contentList.add(text)

                // limit count of shown lines
                val maxLineCount = 10
                val startAt = Math.max(0, contentList.size - maxLineCount)

                // show content
                val sb = StringBuilder()
                for (i in startAt until contentList.size) {
                    if (i != startAt) {
                        sb.append("<br />")
                    }
                    sb.append(contentList[i])
                }
                // Lines are joined with HTML breaks and rendered as HTML, so any markup inside a
                // line is interpreted too.
                target.contentText.setText(HtmlUtils.toSpannedDefault(sb.toString()))
            }
        }
    }
}
