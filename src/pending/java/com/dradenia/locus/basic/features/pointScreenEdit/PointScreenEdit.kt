/*
 * Activity screen that edits one map point, held in a PointEditMeta. onCreate takes that meta from
 * the launching intent or from saved state, then builds each section (icon, name, coordinates,
 * elevation, attachments, folder, comment, description, address, links), hiding or enabling it
 * from the meta's editable flags. User edits set hasChanges through a listener on the content
 * view. collectMeta copies the widgets back into meta, optionally validating them.
 * onSaveInstanceState stores the meta bytes and the flag, and closing with unsaved changes opens a
 * discard question instead. The Hilt component manager is created lazily under a lock, and its
 * saved-state holder is kept in presenter.
 */
package com.dradenia.locus.basic.features.pointScreenEdit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.n1_2
import dialogs.DismissCallback
import dagger.hilt.android.internal.managers.SavedStateHandleHolder as ActivityPresenter
import gps.GpsChecks
import images.ImageFiles
import images.IconSpans
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.android.library.core.gui.views.SubHeader
import com.dradenia.locus.basic.features.myLibrary.utils.DbFolderChooserView
import com.dradenia.locus.gui.custom.attachments.PanelAttachments
import com.dradenia.locus.settings.Settings
import com.google.android.gms.common.api.internal.j0_2
import toolbars.ToolbarHelper
import coordinates.AddLinkClickListener
import coordinates.CooView
import coordinates.CoordinatesUpdate
import coordinates.NotifyMode
import callbacks.ViewCallback
import forms.EditMode
import forms.TextFieldBinder
import app.ui4.DialogType
import app.ui4.DialogBuilder
import locus.api.objects.extra.AttachType
import layouts.LayoutOptions
import pointedit.AddressFieldView
import pointedit.DefaultFolderSetting
import pointedit.PointEditAction
import pointedit.PointEditCallback
import pointedit.PointEditClickListener
import org.greenrobot.eventbus.EventBus
import points.PointUtils
import formatting.NumberFormatter
import viewmodels.ViewModelStoreHelper
import utils.AltitudeFormat
import utils.CoreAccess
import utils.InputChecks
import app.context.ResourceUtils as StringResources
import views.BoundView
import builders.LayoutBuilder
import editevents.EditEvent
import intents.MetaReader
import app.activity2.BaseActivity
import dagger.hilt.internal.GeneratedComponentManager
import injection.InjectionTarget
import dagger.hilt.android.internal.managers.ActivityComponentManager as ActivityComponents
import startup.StartupListener
import actions.ActionWrapper
import eventcallbacks.ChangeCallback
import attachmentcallbacks.AttachmentCallback
import attachmenttypes.AttachmentTypes
import photoactions.PhotoIconAction
import textinput.InputConfig
import license.LicenseState
import icons.IconCreator
import icontags.IconSource
import icontags.IconTag
import logconfig.LogConfig
import logging.LogWriter
import loglevels.LogLevels
import strings.StringJoin
import location.LocationProvider
import activities.ActivityViews
import viewext.gone
import viewext.visible
import tasks.Tasks
import java.io.File
import weltatra.android.locus.R

/**
 * Activity used for editing of Map Points.
 */
class PointScreenEdit : BaseActivity(), GeneratedComponentManager<Any>, InjectionTarget {

    /** holder of the activity state, set during creation */
    var presenter: ActivityPresenter? = null

    /** lazily created component manager */
    @Volatile
    @JvmField
    var activityComponent: ActivityComponents? = null

    /** lock used for creation of component manager */
    @JvmField
    val lock = Any()

    /** flag of already finished injection */
    var injected = false

    /**
     * Runs at construction, before onCreate, passing a StartupListener built with this activity to
     * the inherited x call.
     */
    init {
        x(StartupListener(8, this))
    }

    /** direct GUI access */
    lateinit var ibPointIcon: ImageButton
    /**
     * The view fields below are assigned in onCreate; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var etName: EditText
    lateinit var cooView: CooView
    lateinit var dbFolder: DbFolderChooserView
    lateinit var etComment: EditText
    lateinit var etDescEdit: EditText
    lateinit var etElevationValue: EditText
    lateinit var panelAttachments: PanelAttachments
    /**
     * The five address views are assigned only when meta.addressEditable is true, so every use of
     * them must sit behind that same flag, as collectMeta does.
     */
    lateinit var phContStreet: AddressFieldView
    lateinit var phContCity: AddressFieldView
    lateinit var phContRegion: AddressFieldView
    lateinit var phContCountry: AddressFieldView
    lateinit var phContPostCode: AddressFieldView
    /**
     * Assigned at the end of the links setup in onCreate; collectMeta reads its d, e and f
     * containers back from it.
     */
    lateinit var linksContainerEdit: j0_2

    /** change detector flag */
    var hasChanges: Boolean = false
    /** current edit mode */
    lateinit var meta: PointEditMeta
    /** mode the screen was started in */
    var startMode = ""

    /**
     * Returns true to swallow the close while changes are pending and shows a question whose
     * positive button runs PointEditAction(this, 0). Without changes it posts an EditEvent for
     * meta.sourceId and then lets the base class close.
     */
    override fun onCloseRequested(source: Int): Boolean {
        // ask before unsaved changes are lost
        if (hasChanges) {
            val onDiscard = PointEditAction(this, 0)
            val dialog = DialogBuilder(this, DialogType.QUESTION, null)
            dialog.setMessage(R.string.unsaved_changes_exist)
            dialog.positiveTextRes = R.string.discard
            dialog.positiveListener = ActionWrapper(3, onDiscard)
            dialog.negativeTextRes = R.string.back
            dialog.negativeListener = DismissCallback(18)
            dialog.postPositiveAction()
            return true
        }
        // Posted only on the no-changes path; when the dialog is shown, this method posts no
        // event.
        EventBus.getDefault().post(EditEvent(meta.sourceId, 0, null))
        return super.onCloseRequested(source)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The coordinates view sees each result first; the base class only gets results it reports
        // as unhandled.
        if (!cooView.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before anything else here: it calls super.onCreate and fills presenter from the
        // component manager.
        onCreateBase(savedInstanceState)

        // check state
        if (savedInstanceState == null) {
            // create new state
            hasChanges = false
            // Fresh start: meta comes from the intent, and an empty PointEditMeta is used when
            // none can be read.
            meta = MetaReader.readMeta(intent) ?: PointEditMeta()
        } else {
            // restore change detector
            hasChanges = savedInstanceState.getBoolean("changed")

            // restore meta information
            meta = PointEditMeta().apply {
                // Relies on onSaveInstanceState having written the "meta" key; if it is missing,
                // the !! throws.
                read(savedInstanceState.getByteArray("meta")!!)
            }
        }

        // init start mode
        startMode = intent.getStringExtra("startMode") ?: ""

        // init view
        val rootView = LayoutBuilder(this, LayoutOptions(1)).inflate(R.layout.point_screen_edit)
        // Used for lookups that may find nothing (findViewById<View> with ?.), so optional layout
        // parts can be skipped.
        val baseGroup = rootView.root as View

        // init toolbar
        ToolbarHelper.setup(rootView, this, R.string.edit)

        // init point icon
        val button = rootView.findViewById(R.id.image_button_icon) as ImageButton
        ibPointIcon = button
        // If offers options, create button
        if (meta.iconEditable) {
            // Clicks open icon handling only when the icon is editable. In the other branch the
            // label changes to the name string and the button is hidden, but its tag and drawable
            // are still set just below.
            button.setOnClickListener(PointEditClickListener(this, 0))
        } else {
            (rootView.findViewById(R.id.text_view_icon_and_name) as TextView).setText(R.string.name)
            ibPointIcon.gone(null)
        }
        val iconName = meta.iconName
        // The IconTag stores the icon name, which setPointIcon later reads back from the tag.
        ibPointIcon.setTag(IconTag(IconSource.CUSTOM, iconName))
        ibPointIcon.setImageDrawable(CoreAccess.get().getIcons().getDrawable(iconName))

        // init point name
        etName = rootView.findViewById(R.id.edit_text_name) as EditText
        // Int.MAX_VALUE as maxLength leaves the name without any practical length cap.
        TextFieldBinder.bind(etName, InputConfig().apply {
            text = meta.name
            maxLength = Int.MAX_VALUE
            mode = EditMode.EDITING
            useVoiceInput = true
        })

        // setup location view
        cooView = CooView(this, ActivityViews.getContentView(this))
        // Created on the activity's content view and initialized before the settings below are
        // applied.
        cooView.initialize()
        cooView.apply {
            allowGpsTicks = false
            // recover state or setup basic location
            if (savedInstanceState != null) {
                // Restores what cooView.saveState wrote in onSaveInstanceState, so a recreated
                // screen keeps the edited coordinates.
                restoreState(savedInstanceState)
            } else {
                run setup@{
                    // The special cases run only when the default GPS provider setting is 0 and no
                    // location is found for meta.linkedItem; otherwise control falls to
                    // setLocation with 10105. Example: setting 0, no linked location,
                    // useGivenLocation false and a valid meta.location gives setLocation(...,
                    // 10104, ...) and posts the last known location. If neither case matches, a
                    // warning notification is set and the 10105 call follows.
                    if (Settings.gpsDefaultProvider.getValue() == 0
                        && PointUtils.findLocation(meta.linkedItem) == null) {
                        if (meta.useGivenLocation) {
                            setLocation(meta.location, 10104, 20072)
                            return@setup
                        }
                        if (GpsChecks.isValid(meta.location)) {
                            setLocation(meta.location, 10104, 20072)
                            // getLastLocation may return null, and then no update is posted; the
                            // update is posted to the UI thread.
                            LocationProvider.getLastLocation(2, true)?.let {
                                activity.runOnUiThread(CoordinatesUpdate(this, it, 10104, "", 0))
                            }
                            return@setup
                        }
                        // no usable location, notify about missing GPS signal
                        val sb = SpannableStringBuilder()
                        IconSpans.appendIcon(sb, R.drawable.ic_warning, 0)
                        sb.append(" ").append(StringResources.getStringRes(R.string.gps_signal_not_available))
                        notification = sb
                    }
                    setLocation(meta.location, 10105, 20072)
                }
            }
            // meta.allowNotify picks between the two notify modes; there is no third case.
            if (!meta.allowNotify) {
                setNotifyMode(NotifyMode.NOT_NOTIFY)
            } else {
                setNotifyMode(NotifyMode.ALLOW)
            }
            // Coordinate changes are reported to PointEditCallback with code 3.
            onChangeListener = PointEditCallback(this@PointScreenEdit, 3)
        }

        // init elevation
        etElevationValue = rootView.findViewById(R.id.edit_text_elevation) as EditText
        (rootView.findViewById(R.id.button_elevation_new) as Button)
            .setOnClickListener(PointEditClickListener(this, 1))
        // set current value
        val altCurr = meta.location.e() ?: 0.0
        // A point with no elevation is shown as 0.0; collectMeta turns 0.0 back into null, so that
        // value round-trips to "no elevation".
        AltitudeFormat.setValue(etElevationValue, altCurr, AltitudeFormat.getUnits(), R.string.altitude)

        // init attachments panel
        panelAttachments = rootView.findViewById(R.id.panel_attachments) as PanelAttachments
        // The panel is filled from meta.extraData, and AttachmentCallback code 10 receives its
        // events.
        if (meta.attachmentsEditable) {
            panelAttachments.setArguments(this, null,
                AttachmentTypes.fromExtra(meta.extraData, false), AttachmentCallback(this, 10))

            // limit amount of attachments, if unlimited usage isn't available
            if (!LicenseState.isUnlimited()) {
                // Without an unlimited license, at most 2 attachments can be added.
                panelAttachments.setAttachmentsLimit(2)
            }
        } else {
            // Read-only attachments hide both the subheader and the panel.
            rootView.findViewById(R.id.subheader_attachments).gone(null)
            panelAttachments.gone(null)
        }

        // check for folder ID. If folder selection is allowed but ID is < 0,
        // we use default value
        val folderId: Long =
            if (meta.folderEditable && meta.folderId < 0L) (DefaultFolderSetting.getValue() as Number).toLong()
            else meta.folderId

        // set current folder chooser
        dbFolder = rootView.findViewById(R.id.data_folder_chooser_folder) as DbFolderChooserView
        // folderId here falls back to DefaultFolderSetting only when the folder is editable and
        // meta.folderId is negative. For example, -1 and editable gives the default, while -1 and
        // not editable stays -1. meta.folderId itself is not changed here.
        dbFolder.setup(folderId, true, PointEditCallback(this, 0))

        // disable if required
        if (!meta.folderEditable) {
            baseGroup.findViewById<View>(R.id.text_view_title_folder)?.gone(null)
            dbFolder.gone(null)
        }

        etComment = rootView.findViewById(R.id.edit_text_comment) as EditText
        // When the comment is read-only, the whole linear_layout_comment container is hidden if
        // the layout has one; otherwise the subheader and field are hidden one by one.
        if (meta.commentEditable) {
            etComment.setText(meta.comment)
        } else {
            val containerComment = baseGroup.findViewById<View>(R.id.linear_layout_comment)
            if (containerComment != null) {
                containerComment.gone(null)
            } else {
                baseGroup.findViewById<View>(R.id.subheader_comment)?.gone(null)
                etComment.gone(null)
            }
        }

        // update element for description
        etDescEdit = rootView.findViewById(R.id.edit_text_description) as EditText
        // The description gets no editable flag and is always shown with meta.description.
        etDescEdit.setText(meta.description)

        // disables if required
        val subheaderAddress = rootView.findViewById(R.id.subheader_address) as TextView
        val containerAddress = rootView.findViewById(R.id.linear_layout_cont_address) as LinearLayout
        // With the address read-only, the address views are never created, which is why
        // collectMeta checks the same flag.
        if (!meta.addressEditable) {
            subheaderAddress.gone(null)
            containerAddress.gone(null)
        } else {
            subheaderAddress.visible(null)
            containerAddress.visible(null)

            // init address containers
            phContStreet = AddressFieldView(this,
                rootView.findViewById(R.id.view_group_container_street) as ViewGroup,
                50, StringResources.getStringRes(R.string.street))
            phContCity = AddressFieldView(this,
                rootView.findViewById(R.id.view_group_container_city) as ViewGroup,
                51, StringResources.getStringRes(R.string.city))
            phContRegion = AddressFieldView(this,
                rootView.findViewById(R.id.view_group_container_region) as ViewGroup,
                52, StringResources.getStringRes(R.string.region))
            phContCountry = AddressFieldView(this,
                rootView.findViewById(R.id.view_group_container_country) as ViewGroup,
                54, StringResources.getStringRes(R.string.country))
            phContPostCode = AddressFieldView(this,
                rootView.findViewById(R.id.view_group_container_post_code) as ViewGroup,
                53, StringResources.getStringRes(R.string.post_code))

            val btnGetAddress = rootView.findViewById(R.id.button_get_address) as Button
            // The get-address button is wired only in the editable branch, to
            // PointEditClickListener code 2.
            btnGetAddress.setOnClickListener(PointEditClickListener(this, 2))
        }

        // set item with advanced phones, emails and urls
        val linksEditable = meta.linksEditable
        val links = j0_2()
        links.b = meta.extraData
        links.a = linksEditable
        links.c = LayoutInflater.from(baseGroup.context)
        val header = baseGroup.findViewById<View>(R.id.subheader_cont_advanced) as SubHeader
        val containerAdvanced = baseGroup.findViewById<View>(R.id.linear_layout_cont_advanced) as LinearLayout
        links.d = containerAdvanced.findViewById<View>(R.id.linear_layout_cont_emails) as LinearLayout
        links.e = containerAdvanced.findViewById<View>(R.id.linear_layout_cont_phones) as LinearLayout
        links.f = containerAdvanced.findViewById<View>(R.id.linear_layout_cont_urls) as LinearLayout
        // q() is called in both branches. Read-only, its result decides visibility: 0 hides the
        // header and container, and anything else shows them. Editable, its result is ignored, and
        // the add button is shown and wired to the links object.
        if (!linksEditable) {
            // display container only if there is any content
            if (links.q() == 0) {
                header.gone(null)
                containerAdvanced.gone(null)
            } else {
                header.visible(null)
                containerAdvanced.visible(null)
            }
        } else {
            links.q()
            val btnAdd = containerAdvanced.findViewById<Button>(R.id.button_add_advanced)!!
            btnAdd.visible(null)
            btnAdd.setOnClickListener(AddLinkClickListener(links, 0))
        }
        linksContainerEdit = links

        // register callback for change detection
        TextFieldBinder.setOnChangeListener(ActivityViews.getContentView(this),
            ViewCallback(ChangeCallback(PointEditAction(this, 2), 1), 6))

        // bottom buttons
        val panel = rootView.panelButtons as PanelButtons?
        panel?.let {
            // The panel may be absent from the layout, hence ?.let; slot -1 gets Save and slot -2
            // gets Cancel.
            it.setButton(-1, StringResources.getStringRes(R.string.save), PointEditCallback(this, 1))
            it.setButton(-2, StringResources.getStringRes(R.string.cancel), PointEditCallback(this, 2))
        }

        if (savedInstanceState == null && meta.attachmentsEditable) {
            // Runs PointEditAction code 1 after 500 ms, only on a fresh start with editable
            // attachments, so it does not repeat after recreation.
            Tasks.runDelayed(500L, PointEditAction(this, 1))
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The holder is cleared after the base class has run its own teardown.
        presenter?.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The coordinates state and change flag are saved for onCreate's restore branch.
        cooView.saveState(outState)
        outState.putBoolean("changed", hasChanges)

        // Copies the current widgets into meta without validation before it is serialized; the
        // order matters, or stale values would be saved.
        collectMeta(false)
        outState.putByteArray("meta", meta.getAsBytes())
    }

    override fun generatedComponent(): Any {
        // Delegates to the lazily created component manager.
        return getActivityComponent().generatedComponent()
    }

    override fun K(): n1_2 {
        // Returns the inherited K() result passed through ViewModelStoreHelper.createFactory
        // together with this activity.
        return ViewModelStoreHelper.createFactory(this, super.K())
    }

    /**
     * Component handling.
     */

    fun getActivityComponent(): ActivityComponents {
        // Double-checked locking: the volatile field plus the second null check inside the lock
        // keep two threads from each creating an ActivityComponents instance.
        if (activityComponent == null) {
            synchronized(lock) {
                if (activityComponent == null) {
                    activityComponent = ActivityComponents(this as Activity)
                }
            }
        }
        return activityComponent!!
    }

    fun onCreateBase(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val holder = getActivityComponent().savedStateHandleHolder
        presenter = holder
        // Extras are set from L() only when the holder reports itself invalid.
        if (holder.isInvalid) {
            holder.setExtras(L())
        }
    }

    /**
     * GUI methods.
     */

    fun setPointIcon(iconName: String) {
        // Same name as now means nothing changes, so no name rewrite is triggered.
        if (iconName == meta.iconName) return

        // update icon button
        ibPointIcon.setTag(IconTag(IconSource.CUSTOM, iconName))
        ibPointIcon.setImageDrawable(CoreAccess.get().getIcons().getDrawable(iconName))

        // store icon name and check if it matches icon of the folder
        meta.iconName = (ibPointIcon.tag as? IconTag)?.name ?: ""
        // True only if the point's folder exists and its icon equals the new name; a missing
        // folder gives false.
        meta.iconFromFolder = CoreAccess.get().getFolder(meta.folderId)?.icon == meta.iconName
        if (meta.nameFromIcon) {
            // The name is derived from meta.iconName only when nameFromIcon is set, and it
            // overwrites the name field only if it has text.
            val name = android.support.v4.media.session.b_2.A(
                android.support.v4.media.session.b_2.y(meta.iconName))
            if (InputChecks.hasText(name)) {
                etName.setText(name)
            }
        }
    }

    /**
     * Collect all required values to used Meta container.
     *
     * @param checkMode if values should be validated
     * @return <code>TRUE</code> if everything is ok, <code>FALSE</code> otherwise
     */
    fun collectMeta(checkMode: Boolean): Boolean {
        // name
        if (checkMode) {
            // With validation, an invalid name returns false at once, so meta.name and every later
            // field keep their old values.
            meta.name = InputChecks.getValidText(etName, true) ?: return false
        } else {
            meta.name = etName.text.toString()
        }

        meta.comment = etComment.text.toString()
        meta.description = etDescEdit.text.toString()
        // check folder
        if (checkMode && meta.folderEditable && meta.folderId < 0L) {
            // An editable folder that is still negative fails validation after name, comment and
            // description have been copied.
            return false
        }

        // location
        val coo = cooView.getLocation(checkMode)
        // When getLocation returns null, elevation, address, attachments and links are all
        // skipped, and the method returns false.
        if (coo != null) {
            meta.location = coo
            // elevation
            val ele = AltitudeFormat.readValue(etElevationValue, AltitudeFormat.getUnits(), NumberFormatter(23))
            // 0.0 is stored as no elevation (null), any other value as the elevation.
            if (ele == 0.0) {
                meta.location.q(null)
            } else {
                meta.location.q(ele)
            }

            // address
            if (meta.addressEditable) {
                // Each address view writes its own value; this block runs only for editable
                // addresses, where the views exist.
                phContStreet.saveValue()
                phContCity.saveValue()
                phContRegion.saveValue()
                phContCountry.saveValue()
                phContPostCode.saveValue()
            }

            // attachments
            if (meta.attachmentsEditable) {
                // The four attachment types are cleared and then refilled from the panel, so
                // removed attachments disappear from extraData.
                meta.extraData.k(AttachType.PHOTO)
                meta.extraData.k(AttachType.AUDIO)
                meta.extraData.k(AttachType.VIDEO)
                meta.extraData.k(AttachType.OTHER)
                for (at in panelAttachments.getEditedAttachments()) {
                    meta.extraData.b(AttachmentTypes.toAttachType(at.type), at.path, at.name)
                }
            }

            // emails, phones and urls
            val links = linksContainerEdit
            val data = meta.extraData
            // The three link types are handled in a chain. Emails are cleared and checked with r;
            // phones are processed only if that returns true, and URLs only if phones do. The
            // result is the URL check, so true needs all three. Example: if the email check fails,
            // phones and URLs are left untouched and false is returned.
            data.k(AttachType.EMAIL)
            if (j0_2.r(links.d as LinearLayout, checkMode)) {
                data.k(AttachType.PHONE)
                if (j0_2.r(links.e as LinearLayout, checkMode)) {
                    data.k(AttachType.URL)
                    return j0_2.r(links.f as LinearLayout, checkMode)
                }
            }
        }
        return false
    }

    /**
     * Called after new photo is added. Offers to use the photo as point icon.
     */
    fun handleNewPhoto(picPath: String, dialogCreated: Boolean) {
        // check if we must first create icon dialog
        if (startMode != "edit_photo_add" && startMode != "edit_photo_pick"
            && !dialogCreated) {
            val dialog = DialogBuilder(this, DialogType.QUESTION, null)
            dialog.message = StringResources.getStringRes(R.string.do_you_want_to_set_new_photo_as_icon)
            dialog.positiveTextRes = R.string.set
            dialog.positiveListener = PhotoIconAction(13, this, picPath)
            dialog.postPositiveAction()
            return
        }

        // get current image and prepare new icon from it
        val picUri = Uri.parse(picPath)
        // content: URIs are decoded through the URI path; anything else is treated as a file path.
        val originalImage =
            if (picUri.scheme == "content") ImageFiles.decodeUri(Uri.parse(picPath))
            else ImageFiles.decodeFile(File(picPath), true)
        // An icon is built only from a successfully decoded bitmap.
        val preparedImage = if (originalImage != null) IconCreator.fromBitmap(originalImage) else null

        if (preparedImage != null) {
            // The stored icon's name goes through setPointIcon; the !! throws if storing returns
            // null.
            setPointIcon(ImageFiles.storeAsIcon(preparedImage)!!)
            return
        }
        val logConfig = LogConfig.DEFAULT
        // The failure is logged only when the default log level's priority is at most 5.
        if (LogLevels.priority(logConfig.level) <= 5) {
            LogWriter.write(null, StringJoin.buildTag(StringBuilder(), logConfig.tag, 0),
                StringJoin.concat("onFirstPhotoAdded(", picPath, "), unable to obtain preview"))
        }
    }

    companion object {
        const val DEFAULT_ZERO = 0
    }

}
