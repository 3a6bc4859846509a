package com.dradenia.locus.gui.custom.gallery

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.gui.views.pageIndicators.LinePageIndicator
import com.dradenia.locus.core.R
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import o.BooleanPref
import o.ClipboardHelper
import o.DeviceUtils
import o.DialogShower
import o.EditTextUtils
import o.FileInfoReader
import o.GUItools
import o.HtmlFormatter
import o.IconFactory
import o.ImageLoader
import app.context.FormatUtils as InputFields
import app.activity2.BaseActivity
import o.Logger
import o.MapItemPoint
import o.MaterialDialog
import o.PagerAdapter
import o.ProtoReader
import o.ProtoWriter
import o.Scheduler
import o.ThemeColors
import o.StringResolver
import o.ViewHelper
import o.ViewPager2
import o.ViewUtils
import o.ZoomImageView

/**
 * Simple dialog used to view list of images in full screen mode with
 * option to move through them.
 */
class GalleryViewDialog : DialogFragmentEx() {

    /**
     * Tablets get a windowed dialog and phones a full-screen one. build() below follows the same
     * choice.
     */
    override fun getPreferredDisplayStyle(): DisplayStyle
        = if (DeviceUtils.isTablet()) {
            DisplayStyle.DEFAULT
        } else {
            DisplayStyle.FULLSCREEN
        }

    /**
     * List with items to present.
     */
    private lateinit var items: List<MapItemPoint>
    
    /**
     * Index of item to be shown.
     */
    private var firstIndex: Int = 0

    /**
     * Title which is used as default title in top of dialog or to
     * present nothing. It depends if the items have own titles or not.
     */
    private lateinit var title: CharSequence

    /**
     * Flag if dialog should contain the "Share" option.
     */
    private var share = false
    
    // reference to current locus activity
    private lateinit var mAct: BaseActivity
    
    // GUI items
    private lateinit var pager: ViewPager2
    private lateinit var btnShowExtra: ImageButton
    private lateinit var tvTop: TextView
    private lateinit var tvBottom: TextView
    private lateinit var llPhotoExtra: LinearLayout

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // The host must be a LocusActivity. Any other context throws ClassCastException here.
        mAct = ctx as BaseActivity

        // load list of items
        val payload = arguments?.getByteArray("items")
        items = payload?.let {
            ProtoReader(it).readList(MapItemPoint::class.java)
        } ?: ArrayList()

        // load basic variables
        title = arguments?.getCharSequence("title") ?: ""
        firstIndex = arguments?.getInt("firstIndex") ?: 0
        share = arguments?.getBoolean("share") ?: false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog? {
        // With no "items" argument, or an empty list, no dialog is created. Every later step
        // assumes items has at least one entry.
        if (items.isEmpty()) {
            return null
        }

        // inflate view
        @SuppressLint("InflateParams")
        val v = View.inflate(mAct, R.layout.dialog_image_view, null)

        // init GUI references
        pager = v.findViewById(R.id.view_pager)
        tvTop = v.findViewById(R.id.text_view_top)
        tvBottom = v.findViewById(R.id.text_view_bottom)
        btnShowExtra = v.findViewById(R.id.image_button_show_extra)
        llPhotoExtra = v.findViewById(R.id.linear_layout_photo_extra)

        // setup pager
        pager.adapter = ImagePagerAdapter(items)

        // setup indicator
        val titles = v.findViewById<LinePageIndicator>(R.id.titles)
        titles.setViewPager(pager)
        // The page is selected before the listener is attached, so no onPageSelected fires for the
        // first page. onStart() fills that page instead.
        pager.currentItem = firstIndex
        titles.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                showPage(position, 0)
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float,
                    positionOffsetPixels: Int) {}
        })

        // check if titles can be hidden
        if (items.size <= 1) {
            // With a single image the page indicator would show nothing useful.
            ViewUtils.hide(titles)
        }

        // button to show / hide extra info
        btnShowExtra.setOnClickListener {
            // Each click flips the stored preference, so the panel state carries over to later
            // dialogs.
            updateExtraVisibility(!showExtraContent.value)
        }
        // Applies the stored state once at creation, which also sets the matching button icon.
        updateExtraVisibility(showExtraContent.value)

        // build dialog
        val builder = MaterialDialog.AlertDialogBuilder(mAct, true)
        builder.setTitle(title, R.drawable.ic_photo)
        builder.setView(v)


        if (share) {
            builder.addAction(R.string.share, MaterialDialog.ActionMenuListener { materialDialog, view, i ->

                val path = items[pager.currentItem].path
                ClipboardHelper.share(mAct, File(path))
                true
            })

            builder.addCancelAction(R.string.cancel, MaterialDialog.CANCEL_ACTION)
        }

        return builder.build(displayStyle == DisplayStyle.FULLSCREEN)
    }

    /**
     * Runs after onCreateDialog(), which initialises pager only when there are items. The extra
     * info panel is filled after 250 ms rather than at once.
     */
    override fun onStart() {
        super.onStart()
        if (!::pager.isInitialized) {
            return
        }

        // show current page with delay
        showPage(pager.currentItem, 250)
    }

    /**
     * onDestroyView() event is used to reset previously disabled
     * GUI elements.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // re-enable elements
        if (view != null) {
            // The panel elements disabled in fillPhotoExtra() are enabled again when the view goes
            // away.
            GUItools.setEnabledState(requireView(), true)
        }
    }

    /**
     * Method called when user swipes or when dialog starts. It's used to
     * resolve additional fields (title, description) and show them.
     *
     * @param position current position
     * @param showDelay delay before extra content is filled
     */
    private fun showPage(position: Int, showDelay: Long) {
        val mpu = items[position]
        // The per-item title is hidden when it is empty or equals the dialog title, so the same
        // text is not shown twice.
        if (EditTextUtils.isNotEmpty(mpu.title) && mpu.title != title) {
            ViewUtils.show(tvTop)
            tvTop.text = mpu.title
        } else {
            ViewUtils.hide(tvTop)
        }

        if (TextUtils.isEmpty(mpu.description)) {
            ViewUtils.hide(tvBottom)
        } else {
            ViewUtils.show(tvBottom)
            tvBottom.text = HtmlFormatter.format(mpu.description)
        }

        // show lower part
        Scheduler.schedule(showDelay) { fillPhotoExtra(mpu) }
    }

    /**
     * Method called on image change event to resolve additional content about
     * existing image.
     *
     * @param mpu parameters of point to be displayed
     */
    private fun fillPhotoExtra(mpu: MapItemPoint) {
        // get access to photo
        val file = File(mpu.path)
        val fileInfo = FileInfoReader.read(file)

        // resolve useful variables
        val fileName = if (mpu.path.contains(".googleusercontent.com/")) {
            StringResolver.getS(R.string.locus_world)
        } else {
            mpu.path
        }
        // The item's own date wins when positive. Otherwise the file's time is used, or 0, and 0
        // hides the date row. For example, date.time = 0 with file time 1700000000000 shows the
        // file time.
        val date = mpu.date.time.takeIf {
            it > 0L
        } ?: fileInfo?.time ?: 0L
        // File.length() returns 0 for a path that is not a local file, so the size row is skipped
        // for such items.
        val size = file.length()

        // disable all old elements
        GUItools.setEnabledState(llPhotoExtra, false)

        // file name
        val liName = Scheduler.addListItem(llPhotoExtra,
            R.drawable.ic_file_type_empty,
            StringResolver.getS(R.string.name_of_file),
            fileName)
        liName.setMultiline(true)
        liName.setIconColor(ThemeColors.iconColor())
        liName.setupTextPrim { setTextColor(ThemeColors.textColor()) }
        liName.setupTextSec { setTextColor(ThemeColors.textColor()) }

        // add date if available
        if (date > 0) {
            // Added only when a positive date was found above.
            val liDate = Scheduler.addListItem(llPhotoExtra, R.drawable.ic_calendar,
                StringResolver.getS(R.string.created),
                InputFields.formatDate(date, app.context.DateStyle.FULL, true))
            liDate.setIconColor(ThemeColors.iconColor())
            liDate.setupTextPrim { setTextColor(ThemeColors.textColor()) }
            liDate.setupTextSec { setTextColor(ThemeColors.textColor()) }
        }

        // add file size if available
        if (size > 0) {
            // Added only for a non-empty local file.
            val liSize = Scheduler.addListItem(llPhotoExtra, R.drawable.ic_layers,
                    StringResolver.getS(R.string.size), InputFields.formatBytesDefault(size))
            liSize.setIconColor(ThemeColors.iconColor())
            liSize.setupTextPrim { setTextColor(ThemeColors.textColor()) }
            liSize.setupTextSec { setTextColor(ThemeColors.textColor()) }
        }
    }

    /**
     * Mark that extra content is expanded or not.
     */
    private val showExtraContent = BooleanPref("KEY_B_GALLERY_VIEW_SHOW_EXTRA_CONTENT", false)

    /**
     * Method for set visibility of extra info content.
     *
     * @param show new visibility state
     */
    private fun updateExtraVisibility(show: Boolean) {
        // save into settings
        showExtraContent.value = show

        // update button icon
        if (show) {
            ViewHelper.setIcon(btnShowExtra, IconFactory.create(R.drawable.ic_arrow_simple_down)
                    .tint(ThemeColors.textColor()).build())
        } else {
            ViewHelper.setIcon(btnShowExtra, IconFactory.create(R.drawable.ic_info_circle_outline)
                    .tint(ThemeColors.textColor()).build())
        }

        // update visibility of content
        ViewUtils.animateVisibility(llPhotoExtra, show, ViewHelper.Property.ALPHA)
    }

    /**
     * Pager adapter that shows items as zoomable images.
     */
    private class ImagePagerAdapter(
            private val items: List<MapItemPoint>
    ) : PagerAdapter() {

        override fun getCount(): Int = items.size

        override fun isViewFromObject(p0: View, p1: Any): Boolean {
            // instantiateItem() returns the page view itself as the key object, so a page matches
            // its key only by identity.
            return p0 === p1
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            // create image view
            val iv = ZoomImageView(container.context)
            // Users can zoom up to 10× the fitted size.
            iv.setMaximumScale(10f)
            val request = ImageLoader.load(items[position].path, iv)
            ImageLoader.getInstance().enqueue(request)
            container.addView(iv, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            return iv
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            // The key is always the ZoomImageView added in instantiateItem(), so the cast holds.
            container.removeView(any as View)
        }
    }

    companion object {

        /**
         * Show information about a particular file, with output into image viewer.
         * @param act current Locus Activity
         * @param file source file
         * @param title title of dialog
         * @param share if "Share" button should be shown
         */
        fun showFile(act: BaseActivity, file: File, title: CharSequence, share: Boolean) {
            // Wraps one file as a PHOTO point, so the gallery opens with a single item at index 0.
            val mpu = MapItemPoint(MapItemPoint.Type.PHOTO)
            mpu.path = file.absolutePath
            val items = ArrayList<MapItemPoint>()
            items.add(mpu)
            showItems(act, items, title, 0, share)
        }

        /**
         * Show dialog with list of [MapItemPoint]. It is required that some
         * property is filled:<br> * path
         *
         * @param act current Locus activity
         * @param items list of items
         * @param title dialog title
         * @param firstIndex index of file to be shown
         */
        fun showItemsAt(act: BaseActivity, items: List<MapItemPoint>,
                        title: CharSequence, firstIndex: Int) {
            // This entry point never shows the Share action.
            showItems(act, items, title, firstIndex, false)
        }

        /**
         * Show dialog with list of [MapItemPoint]. It is required that some
         * property is filled:<br> * path
         *
         * @param act current Locus activity
         * @param items list of items
         * @param title dialog title
         * @param firstIndex index of file to be shown
         * @param share if "Share" button should be shown
         */
        fun showItems(act: BaseActivity, items: List<MapItemPoint>,
                      title: CharSequence, firstIndex: Int, share: Boolean) {
            try {
                val arg = GalleryViewDialog()
                val arb = Bundle()
                val bos = ByteArrayOutputStream()
                val dos = DataOutputStream(bos)
                // The list goes into the arguments as bytes and is read back with ProtoReader in
                // onAttach(), so both sides must use the same format. If writing fails, the error
                // is only logged and no dialog is shown.
                ProtoWriter.writeList(items, dos)
                arb.putByteArray("items", bos.toByteArray())
                arb.putCharSequence("title", title)
                arb.putInt("firstIndex", firstIndex)
                arb.putBoolean("share", share)
                arg.arguments = arb
                DialogShower.show(arg, act, "DIALOG_TAG_SHOW_IMAGE")
            } catch (e: IOException) {
                Logger.e(e, "show($act, $items, $firstIndex)")
            }
        }
    }
}
