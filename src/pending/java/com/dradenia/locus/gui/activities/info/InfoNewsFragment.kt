/*
 * Shows a range of news entries in a scroll view. The view returned at once is empty; a background
 * thread builds the content from the from and to arguments and adds a More button linking to the
 * latest news page when the full range is shown. The finished content is posted through a Handler
 * to the thread that created the view. Arguments are meant to come from newArguments, which clamps
 * the range.
 */
package com.dradenia.locus.gui.activities.info

import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.dradenia.locus.core.R
import app.context.AppContextHolder as AppContext
import common.CheckBoxBinder
import o.ClipboardHelper2
import app.dialog.BaseDrawerActivity as CustomActivity
import common.NewsInfo
import common.NewsViews
import strings.StringUtils as StringChecks
import common.StyleDefaults
import o.StringResolver
import o.Јӏ

class InfoNewsFragment : Fragment() {

    // PRIVATE VARIABLES
    private var host: CustomActivity? = null
    /**
     * Both bounds stay 0 when the fragment has no arguments, so checkLatest is then false.
     */
    private var from: Int = 0
    private var to: Int = 0

    // PUBLIC METHODS

    override fun ι(savedInstanceState: Bundle?) {
        super.ι(savedInstanceState)

        host = activity as CustomActivity?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // prepare base container
        val cFull = CheckBoxBinder.createScrollView(host)
        cFull.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // get values
        arguments?.let {
            this@InfoNewsFragment.from = it.getInt(NEWS_FROM)
            this@InfoNewsFragment.to = it.getInt(NEWS_TO)
        }

        // prepare handler
        val handler = Handler()

        // prepare content
        Thread(object : Runnable {
            // This runs off the UI thread; the content is attached to cFull only inside the posted
            // block below.
            override fun run() {
                val content = LinearLayout(host)
                content.orientation = LinearLayout.VERTICAL

                // add news layout
                NewsViews.addNews(host!!, content, from, to)

                // add "More" button
                val strLatestNews = StyleDefaults.latestNewsUrl().value()
                // The button needs the range to start at 1 and end at the current news count, plus
                // a non-empty URL; for example, with 12 news, a range of 1 to 12 shows it but 3 to
                // 12 does not.
                if (checkLatest() && StringChecks.hasText(strLatestNews)) {
                    CheckBoxBinder.addSeparator(content)

                    // add button to see more
                    val btnMore = View.inflate(host, R.layout.view_button_outlined, null) as Button
                    btnMore.text = "${StringResolver.getS(R.string.more)} ..."
                    btnMore.setOnClickListener { ClipboardHelper2.openUrl(host!!, strLatestNews) }
                    btnMore.gravity = Gravity.CENTER

                    // add layout
                    content.addView(btnMore, LinearLayout.LayoutParams.MATCH_PARENT, Јӏ.Ι(48.0f).toInt())
                }

                // rebuild layout in UI thread
                content.forceLayout()
                // Handler() with no arguments is bound to the Looper of the thread that ran
                // onCreateView, so this block runs there; any earlier children of cFull are
                // removed first.
                handler.post {
                    cFull.removeAllViews()
                    cFull.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            }
        }).start()

        return cFull
    }

    // PRIVATE METHODS

    /**
     * Check if news being shown are the latest one.
     * @return `True` if user was able to see all news
     */
    private fun checkLatest(): Boolean {
        // This compares against the count at call time, so news added after the arguments were
        // made leaves to below the count and the result false.
        return from == 1 && to == NewsInfo.getCount(AppContext.context)
    }

    companion object {
        private const val NEWS_FROM = "newsFrom"
        private const val NEWS_TO = "newsTo"

        /**
         * Prepare standardized arguments for fragment.
         * @param from first news to be shown
         * @param to last shown news
         */
        fun newArguments(from: Int, to: Int): Bundle {
            val result = Bundle()
            // from is clamped to at least 0 and to to at most the news count; for example,
            // newArguments(-2, 50) with 12 news stores 0 and 12, and from 0 never satisfies
            // checkLatest.
            result.putInt(NEWS_FROM, Math.max(from, 0))
            result.putInt(NEWS_TO, Math.min(to, NewsInfo.getCount(AppContext.context)))
            return result
        }
    }
}
