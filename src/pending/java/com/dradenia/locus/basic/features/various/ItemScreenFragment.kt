/*
 * Base fragment for screens that show one geo item: it inflates the layout the subclass names,
 * takes the root as an ItemScreenLayout and then calls the subclass's initContent. The hosting
 * CoreActivity is captured in onAttach, before the lazy inflater or any helper can use it, and
 * viewMain is set in onViewCreated before initContent runs. The helper methods add attachments, a
 * description with a read-more button, a folder row and a links section to a given parent, and
 * each adds nothing when the item has no such data. The fragment stays registered with the default
 * EventBus from attach until destroy.
 */
package com.dradenia.locus.basic.features.various

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.gui.FragmentEx
import com.dradenia.locus.gui.fragments.WebViewFragment
import weltatra.android.locus.R
import o.AttachmentsConfig
import o.ClipboardHelper2
import o.AppEvents
import com.dradenia.android.library.core.gui.CoreActivity
import org.greenrobot.eventbus.EventBus
import o.FolderHost
import o.FolderRepository
import locus.api.objects.geoData.GeoData
import o.GeoUtils
import o.HtmlFormatter
import o.ItemScreenLayout
import o.Links
import o.LinksHtmlBuilder
import o.NumberFormatter
import o.PanelAttachments
import o.Scheduler
import o.Storage
import o.StringResolver
import org.greenrobot.eventbus.Subscribe
import o.hide
import o.isTextTruncated
import o.runAfterLayout
import o.setHtmlText
import o.show
import org.greenrobot.eventbus.ThreadMode

/**
 * Common base class for screens that show the content of a single item.
 */
abstract class ItemScreenFragment<T: GeoData> : FragmentEx() {

    /**
     * The handler does nothing, but it gives the class a subscriber method, and EventBus register
     * in onAttach requires at least one.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppEvents.Update) {
    }

    /**
     * Set only in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewMain: ItemScreenLayout
        private set

    /**
     * Inflated from its ViewStub on first need and cached, because a ViewStub can inflate only
     * once.
     */
    var attachmentsPanel: PanelAttachments? = null
        private set

    lateinit var act: CoreActivity
        private set

    /**
     * Bound to act on first access, so it must not be read before onAttach has run.
     */
    val inflater : LayoutInflater by lazy { LayoutInflater.from(act) }

    enum class DisplayMode {
        FULL_SCREEN,
        ABOVE_MAP
    }

    abstract fun getLayoutResId(): Int

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // The host activity must be a CoreActivity, or this cast throws.
        act = getActivity() as CoreActivity
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewMain = view as ItemScreenLayout
        // A new view hierarchy brings a fresh stub, so the panel from any earlier view is dropped.
        attachmentsPanel = null
        initContent(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    abstract fun initContent(savedInstanceState: Bundle?)

    /**
     * With no attachments, a panel that already exists is hidden and none is created. Otherwise
     * the first call inflates the stub, and later calls reuse the same panel with new arguments.
     */
    open fun showAttachments(item: T) {
        val attachments = GeoUtils.getAttachments(item)
        if (attachments.isEmpty()) {
            attachmentsPanel?.hide()
            return
        }

        if (attachmentsPanel == null) {
            val stub = viewMain.findViewById<ViewStub>(R.id.panel_attachments)
            attachmentsPanel = stub.inflate() as PanelAttachments
        }
        attachmentsPanel?.setArguments(act, null, attachments, AttachmentsConfig.Presets.getDefault())
        attachmentsPanel?.show()
    }

    /**
     * A null or blank description adds no view at all.
     */
    fun addDescription(item: T, parent: ViewGroup) {
        // parameter 30 holds the item description
        val desc = item.getParameter(30)
                ?.takeUnless { it.isBlank() }
                ?: return

        // With attachToRoot true, inflate returns the parent, so the lookups below search the
        // whole parent.
        val viewDesc = inflater.inflate(R.layout.item_on_map_desc, parent, true)
        val tvDesc: TextView = viewDesc.findViewById(R.id.text_view_description)
        tvDesc.setHtmlText(desc, true)
        val btReadMore: Button = viewDesc.findViewById(R.id.button_description_read_more)
        // Hidden until layout has run, because only then can truncation be measured.
        btReadMore.hide()
        tvDesc.runAfterLayout {
            // Complex HTML shows the button even when the text fits. Truncated text shows it as
            // well.
            val showReadMore = HtmlFormatter.getContentType(desc) == HtmlFormatter.ContentType.HTML_COMPLEX
            if (tvDesc.isTextTruncated() || showReadMore) {
                btReadMore.setOnClickListener {
                    // The dialog gets an HTML block of the item's links and the description
                    // converted to web HTML, shown full screen without zoom buttons.
                    val args = WebViewFragment
                            .createDataArgs(LinksHtmlBuilder(item.getLinks()).build(),
                                    HtmlFormatter.toWebHtml(desc), true)
                        .apply {
                            putString("title", item.getName())
                            putString("KEY_DISPLAY_STYLE", DialogFragmentEx.DisplayStyle.FULLSCREEN.name)
                            putBoolean("allowZoomButtons", false)
                        }
                    val fragment = WebViewFragment()
                        .apply {
                            setArguments(args)
                        }
                    (requireActivity() as CoreActivity).showDialog(fragment, "DIALOG_TAG_ITEM_DESCRIPTION")
                }
                btReadMore.show()
            }
        }
    }

    fun addFolderInfo(item: T, db: FolderRepository<T>, parent: ViewGroup) {
        // Ids of 0 or below and the root folder stop the method, so items in the root folder get
        // no row.
        val folderDbId = db.getFolderId(item.getId())
            .takeIf { it > 0 && !db.isRootFolder(it) }
            ?: return
        val folderData = db.getFolder(folderDbId, loadContent = false) ?: return

        val infoBuilder = SpannableStringBuilder()
        // A folder named Trips with description Summer gives the bold-styled text "Trips  |
        // Summer". A blank description leaves only the name.
        NumberFormatter.appendStyled(infoBuilder, folderData.getName(), textStyle = 1)
        folderData.getDescription()
            .takeUnless { it.isBlank() }
            ?.let {
                infoBuilder.append("  |  ")
                infoBuilder.append(it)
            }
        val view = Scheduler.addInfoRow(
            parent, folderData.getIcon(), R.string.folder, infoBuilder)
        view.setIconColorList(null)
        view.setMenuItem(R.drawable.ic_arrow_simple_right) {
            // The last argument is true only when the repository is a Storage.
            FolderHost.openItemFolder(act, item.getId(), db is Storage)
        }
    }

    fun addLinks(item: T, parent: ViewGroup) {
        Scheduler.addSection(parent, com.dradenia.locus.core.R.string.links) { container ->
                val links = item.getLinks() ?: Links()
                run {
                    links.getEmails().forEach { link ->
                        Scheduler.addActionRow(container, R.drawable.ic_email,
                            HtmlFormatter.fromHtml(link.getLabel())
                        ) {
                            ClipboardHelper2.sendEmail(act, "", link.getValue())
                        }
                    }
                    links.getPhones().forEach { link ->
                        Scheduler.addActionRow(container, R.drawable.ic_phone,
                            HtmlFormatter.fromHtml(link.getText())
                        ) {
                            ClipboardHelper2.dial(act, link.getValue())
                        }
                    }
                    links.getUrls().forEach { urlLink ->
                        var link = urlLink

                        // unnamed OpenStreetMap links get a readable title
                        if (link.getName().isBlank() &&
                                (link.getValue().startsWith("https://www.openstreetmap.org/node/") ||
                                        link.getValue().startsWith("https://www.openstreetmap.org/way/"))) {
                            // Only the label is replaced; the original URL is kept for opening.
                            link = Links.Link(StringResolver.getString(R.string.more_on_openstreetmap),
                                link.getValue())
                        }
                        Scheduler.addActionRow(container, R.drawable.ic_www,
                            HtmlFormatter.fromHtml(link.getTitle(true))) {
                            var url = link.getValue()
                            if (!url.startsWith("http") && !url.contains("://")) {
                                url = "https://$url"
                            }
                            ClipboardHelper2.openUrl(act, url)
                        }
                    }
                }
            }
    }
}
