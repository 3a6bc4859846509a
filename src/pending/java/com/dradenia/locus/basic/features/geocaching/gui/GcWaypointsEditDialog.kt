/*
 * A fullscreen dialog for adding or editing a waypoint that belongs to a parent point.
 * createArguments stores the waypoint as bytes, and onAttach reads it back into gcWpt.
 * createContent fills the icon, name, coordinates and description views from that waypoint. When a
 * bottom-bar button other than cancel is pressed, getWaypoint writes the view values back into the
 * waypoint, and an OnWaypointResult is posted on the default EventBus. Registration with EventBus
 * lasts from onAttach to onDestroy, so onEvent can receive the coordinate picker's activity result
 * while the dialog is open.
 */
package com.dradenia.locus.basic.features.geocaching.gui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import com.dradenia.android.library.core.gui.CoreActivity
import com.dradenia.android.library.core.gui.DialogFragment2
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.gui.activities.point.PointScreen

import common.BundleUtils
import common.ButtonsBar
import common.ClipboardState
import app.storeitems.ContainerBuilder as ContentGenerator
import svg.render.ContainerViews as ContentView
import app.locus.util2.ClipboardHelper as ContextUtils
import o.AppEvents
import common.CoordinatesView
import o.EditTextUtils
import common.IconSelectListener
import common.IconSelector
import o.Logger
import common.PointIcon
import common.PointIconHelper
import common.ProtoReader
import common.ReflectionUtils
import o.ShTitleView
import o.StringResolver
import locus.api.objects.geoData.Point as Waypoint
import common.WaypointDialogs
import common.WaypointStore

import weltatra.android.locus.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GcWaypointsEditDialog : DialogFragment2() {

    /**
     * Stays null if the "gcWpt" argument is absent, and then createContent shows an error message
     * instead of the form.
     */
    private var gcWpt: Waypoint? = null
    /**
     * Keeps -1 when no argument is given, and is passed unchanged into every OnWaypointResult.
     */
    private var parentId: Long = -1L
    /**
     * Only a value above zero starts a location request in createContent.
     */
    private var requestLocation = 0
    private var extraHint: String = ""
    /**
     * Selects the title: "edit" when true, "add new waypoint" when false.
     */
    private var isEdit = false

    override fun getTitle(): CharSequence
        = if (isEdit) {
            StringResolver.getS(R.string.edit)
        } else {
            StringResolver.getS(R.string.add_new_waypoint)
        }

    override fun getPreferredDisplayStyle(): DialogFragmentEx.DisplayStyle {
        return DialogFragmentEx.DisplayStyle.FULLSCREEN
    }

    /**
     * These views are assigned in createContent after the null check on gcWpt, so getWaypoint and
     * onEvent depend on createContent having reached that point.
     */
    private lateinit var etName: EditText
    private lateinit var etAddWptDescription: EditText
    private lateinit var panelAddWptCooViewEdit: CoordinatesView
    private lateinit var ibPointIcon: ImageButton

    companion object {

        /**
         * Create arguments for the editing dialog
         * @param gcWpt container to be edited
         * @param parentId ID of the parent point
         * @param requestLocation request location to be used for coordinates source
         * @param extraHint extra hint to be shown to user
         * @param isEdit <code>true</code> if dialog is opened for edit, <code>false</code> else
         * @return arguments bundle for the fragment
         */
        fun createArguments(gcWpt: Waypoint, parentId: Long, requestLocation: Int,
                extraHint: String = "", isEdit: Boolean = false): Bundle {
            // The keys written here must match the ones onAttach reads, and the waypoint is put in
            // as its byte form.
            val bundle = Bundle()
            BundleUtils.put(bundle, "gcWpt", gcWpt.getAsBytes())
            BundleUtils.put(bundle, "parentId", parentId)
            BundleUtils.put(bundle, "requestLocation", requestLocation)
            BundleUtils.put(bundle, "extraHint", extraHint)
            BundleUtils.put(bundle, "isEdit", isEdit)
            return bundle
        }
    }

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // With no arguments bundle, every field keeps its default.
        arguments?.let { args ->
            gcWpt = args.getByteArray("gcWpt")?.let {
                ProtoReader(it).read<Waypoint>(Waypoint::class.java)
            }
            // Each getter uses the field's current value as the fallback, for example -1 for
            // parentId.
            parentId = args.getLong("parentId", parentId)
            requestLocation = args.getInt("requestLocation", requestLocation)
            extraHint = args.getString("extraHint", "")
            isEdit = args.getBoolean("isEdit", isEdit)
        }
        // Without this registration onEvent would never receive ActivityResultEvent, and it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this@GcWaypointsEditDialog)

    }

    override fun createContent(gen: ContentGenerator, extra: Bundle?): ContentView {
        gen.innerType = app.storeitems.InnerViewType.FRAME_LAYOUT
        gen.loadingEnabled = true

        val contentView = gen.build(R.layout.point_screen_menu_add_wpt)
        // If there is no waypoint, the error is logged and shown in the loading switcher, and the
        // method returns before any view field is assigned.
        val gcWpt = gcWpt ?: run {
            Logger.log("getDrawerContentAddWpt(),invalid container")
            contentView.loadingSwitcher!!
                    .setMessage("T:Unable to prepare waypoint")
            return contentView
        }

        // icon
        ibPointIcon = contentView.findView<ImageButton>(R.id.image_button_icon)
                .also {
                    it.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(view: View) {
                            val context: Context = this@GcWaypointsEditDialog.requireContext()
                            IconSelector.show(context, object: IconSelectListener {
                                // Only the button's icon changes here, and getWaypoint later reads
                                // it from the button back into the waypoint.
                                override fun onIconSelected(icon: PointIcon) {
                                    PointIconHelper.setIcon(icon.getIconName(), ibPointIcon)
                                }
                            })
                        }
                    })
                }
        // Parameter 33 carries the icon name, which is the same slot getWaypoint writes the chosen
        // icon into.
        PointIconHelper.setIcon(gcWpt.getParameter(33) ?: "", ibPointIcon)

        // name
        etName = contentView.findView<EditText>(R.id.edit_text_name)
                .also {
                    it.setText(gcWpt.getName())
                }
        // position
        panelAddWptCooViewEdit = CoordinatesView(activity as CoreActivity, null, contentView.root, false)
                .apply {
                    // 20220 is the request code that onEvent matches when the coordinate picker
                    // returns.
                    setLocation(gcWpt.getLocation(), 10103, 20220)
                }
        // With the default of 0, takeIf yields null and no location request is started.
        requestLocation.takeIf { it > 0 }?.let {
            panelAddWptCooViewEdit.startLocationRequest(it)
        }
        // description
        etAddWptDescription = contentView.findView<EditText>(R.id.edit_text_description)
                .also {
                    // Parameter 30 holds the description, and getWaypoint writes the edited text
                    // back to it.
                    it.setText(gcWpt.getParameter(30) ?: "")
                }
        val subHeader = contentView.findView<ShTitleView>(R.id.subheader_notes)
        val textView = contentView.findView<TextView>(R.id.text_view_notes_text)
        PointScreen.setTextOrHide(extraHint, subHeader, textView)

        val clipboardSubTitle = contentView.findView<ShTitleView>(R.id.subheader_clipboard)
        val clipboardTextView = contentView.findView<TextView>(R.id.text_view_clipboard)
        // A class is resolved at runtime, the value of its static field is read with a null
        // receiver, and a method invoked on that value supplies the ClipboardState.
        val clipboardState = ((ReflectionUtils.resolveClass(4, 23, '\uc669') as Class<*>).getField("\u03b9")
                .get(null)).let {
                    try {
                        ((ReflectionUtils.resolveClass(4, 23, '\uc669') as Class<*>)
                                .getMethod("\u0131")
                                .invoke(it)) as ClipboardState
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown inside the called method, so the
                        // cause is rethrown to surface the original error, and the throwable
                        // itself is rethrown when it has no cause.
                        throw e.cause ?: e
                    }
                }
        // Clipboard text is passed only when the state reports content; otherwise an empty string
        // goes to the same views.
        if (clipboardState.hasContent()) {
            ContextUtils.getClipText().also {
                PointScreen.setTextOrHide(it, clipboardSubTitle, clipboardTextView)
            }
        } else {
            PointScreen.setTextOrHide("", clipboardSubTitle, clipboardTextView)
        }


        // bottom bar
        contentView.findView<ButtonsBar>(R.id.buttons_bar)
                .apply {
                    // The ids 0 (guide), 1 (cancel) and 2 (ok) given here are the values the click
                    // handler switches on.
                    addButton(0, R.drawable.ic_guide_on,
                            ButtonsBar.ButtonConfig.create())
                    addButton(1, R.drawable.ic_cancel)
                    addButton(2, R.drawable.ic_ok)
                    setButtonsClickListener(object : ButtonsBar.OnButtonsClickListener {
                        override fun onButtonClicked(id: Long, view: ImageButton) {
                            // Cancel (id 1) dismisses at once. Validation runs before the other
                            // buttons are handled, so when the name or coordinates are invalid the
                            // click returns early and the dialog stays open.
                            if (id.toInt() == 1) {
                                this@GcWaypointsEditDialog.dismiss()
                                return
                            }
                            // Passing true makes getWaypoint validate the input, and a null result
                            // means validation failed.
                            val pa = this@GcWaypointsEditDialog.getWaypoint(true) ?: return
                            when (id.toInt()) {
                                // startGuide is true only for this button, which is what separates
                                // it from a plain save.
                                0 -> {
                                    // start navigation to container
                                    EventBus.getDefault().post(OnWaypointResult(pa, parentId, true))
                                }

                                2 -> {
                                    // save and finish
                                    EventBus.getDefault().post(OnWaypointResult(pa, parentId, false))
                                }
                            }

                            // Every other button that passes validation dismisses the dialog after
                            // posting its result.
                            this@GcWaypointsEditDialog.dismiss()
                        }
                    })
                }

        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@GcWaypointsEditDialog)
    }

    /**
     * With show true, the name comes from EditTextUtils.getValidText and may be null, and the
     * coordinates are read with validation. With show false, the raw name text is used. The
     * waypoint is changed in place and that same instance is returned. Null is returned if the
     * name, the coordinates or gcWpt is missing.
     */
    fun getWaypoint(show: Boolean): Waypoint? {
                val icon = PointIconHelper.getIcon(ibPointIcon)
                val name = if (show) {
                    EditTextUtils.getValidText(etName)
                } else {
                    etName.text.toString()
                }

                if (name != null) {
                    val ot = panelAddWptCooViewEdit.getCoordinates(show)

                    if (ot != null) {
                        val description = etAddWptDescription.text.toString()

                        gcWpt?.let { pa ->
                            pa.setParameter(33, icon)
                            pa.setName(name)
                            // The existing location object is updated with set rather than
                            // replaced.
                            pa.getLocation().set(ot)
                            pa.setParameter(30, description)

                            // Besides storing the icon in parameter 33, the icon is also applied
                            // to the waypoint through WaypointDialogs.
                            WaypointDialogs.applyIcon(pa, icon)
                            return pa
                        }
                    }
                }


        return null
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the views can be updated here
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppEvents.ActivityResultEvent) {
        // Only the coordinate picker's request code with RESULT_OK is handled, and all other
        // results are ignored.
        if (event.requestCode == 20220 && event.resultCode == Activity.RESULT_OK) {
            panelAddWptCooViewEdit.handleActivityResult(event.requestCode, event.resultCode, event.data)
            // The description is filled from the picked point only when the field is empty, so
            // text the user already typed is never overwritten.
            if (etAddWptDescription.text.toString().isEmpty()) {
                etAddWptDescription.setText(WaypointStore.getPointFromResult(event.resultCode,
                        event.data)?.getDescription() ?: "")
            }
        }
    }

    /**
     * Carries the edited waypoint, the parent id, and whether the guide button (true) or the save
     * button (false) produced it.
     */
    data class OnWaypointResult(val wpt: Waypoint, val parentId: Long, val startGuide: Boolean)
}
