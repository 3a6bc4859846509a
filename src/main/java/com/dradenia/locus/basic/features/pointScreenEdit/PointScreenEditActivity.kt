/*
 * Runs the point edit screen. onCreate fills a form from a PointEditMeta, which comes from the
 * launching intent or from saved state, and it hides each section whose support flag in that meta
 * is off. saveFields copies the edits back into the same meta object, and onSaveInstanceState
 * calls it before serializing. That makes meta the single state shared by the form, the callbacks
 * and recreation. The changed flag decides whether leaving the screen asks before discarding
 * edits. Icon changes go through updateIcon, either from the icon button or from handlePhotoAdded,
 * which turns a photo into an icon.
 */
package com.dradenia.locus.basic.features.pointScreenEdit

import app.screen.ContentViews
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.dashboard4.DashboardActionListener as SetIconAction
import app.dashboard4.ValueConverter
import app.runtime.AppBase as MainApp
import app.description2.GeoDataUtils
import app.activity2.BaseActivity
import app.storeitems.ContainerBuilder
import org.greenrobot.eventbus.EventBus as AppEventBus
import app.mapitems.MapItemCache
import callbacks.DialogNoAction
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.myLibrary.utils.DbFolderChooserView
import com.dradenia.locus.features.getLocation.GetLocationValue
import com.dradenia.locus.features.getLocation.panel.GetLocationPanelView
import com.dradenia.locus.gui.custom.attachments.AttachmentsPanelEditableView
import com.dradenia.locus.settings.Prefs
import app.ui4.EditTextSetup
import dagger.hilt.internal.GeneratedComponentManager
import app.context.AppContextHolder
import app.context.DisplayUtils
import app.context.FormatUtils
import app.context.ResourceUtils
import dialogs.DialogClickAction
import app.event.OnTaskResult
import svg.render.ContainerViews
import iconactions.IconUpdateAction
import app.icons.IconPackType as IconSourceType
import app.icons.SourceIcon
import app.components.ComponentProviderHolder as ComponentManager
import activities.ActivityInjector
import app.locus.util2.LocusUtils
import app.locus.intents.IntentApiHelper
import app.helpers.readPointEditMeta
import java.io.File
import java.security.InvalidParameterException
import app.settings.AppSettings
import listeners.LinksAddClickListener
import app.getlocation.LocationSourceOptions
import locus.api.objects.extra.AttachType
import locus.api.objects.geoData.Point
import maneuvers.LocusUtilsExtended
import app.attachments.detail.AttachmentAction
import weltatra.android.locus.R
import app.dialog.NavigationSource
import app.pointedit.MediaDirectoryResolver
import app.pointedit.PointEditor
import app.pointedit.PointScreenClickListener
import pointeditor.PointScreenEditAction
import pointeditor.PointScreenEditCallback
import app.pointedit.PointScreenTextRow
import app.geo.intent.PointUtils
import app.metadata.ActivityCallbacks
import app.connectivity.StringUtils
import altitude.LocationTracker
import app.holder4.TaggedHolder
import app.ui4.AnalyticsParams
import app.ui4.ClearButtonMode
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.TextChangeHandler
import app.ui4.ViewUtils
import uikit.LinksContainerEdit
import uikit.setupTopAppBar
import app.locus.util.AppHelpers.isGpsLocation
import utils.readExifInfo
import app.events.ValueConverter as NumberValidator
import app.views.hide
import app.views.show
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import app.graphics.BitmapHelper

/**
 * Activity for screen Edit point.
 */
class PointScreenEditActivity : BaseActivity(), ActivityCallbacks, GeneratedComponentManager<Any> {

    /**
     * Name displayed as visible name.
     */
    lateinit var etName: EditText

    /**
     * Coordinates selector.
     */
    lateinit var cooView: GetLocationPanelView

    /**
     * Folder selector.
     */
    lateinit var dbFolder: DbFolderChooserView

    /**
     * Edit text for comment.
     */
    lateinit var etComment: EditText

    /**
     * Edit text for description.
     */
    lateinit var etDescEdit: EditText

    /**
     * Edit text field for elevation.
     */
    lateinit var etElevationValue: EditText

    /**
     * Panel with all attachments.
     */
    lateinit var panelAttachments: AttachmentsPanelEditableView

    /**
     * Views with address items.
     */
    lateinit var phContStreet: PointScreenTextRow
    /**
     * Together with phContStreet, these rows are assigned only in onCreate's supportAddress
     * branch. Any access while that flag is false throws UninitializedPropertyAccessException, so
     * saveFields guards them with the same flag.
     */
    lateinit var phContCity: PointScreenTextRow
    lateinit var phContRegion: PointScreenTextRow
    lateinit var phContCountry: PointScreenTextRow
    lateinit var phContPostCode: PointScreenTextRow

    /**
     * Container with editable links (e-mails, phones, URLs).
     */
    lateinit var linksContainerEdit: LinksContainerEdit

    /**
     * Button with the point icon.
     */
    lateinit var ibPointIcon: ImageButton

    /**
     * Flag about fields change.
     */
    var changed = false

    /**
     * Object with edited point metadata.
     */
    lateinit var meta: PointEditMeta
    var unusedFlag = false

    /**
     * Lock used to synchronize creation of the component manager.
     */
    val lock = Any()

    /**
     * Lazily created [ComponentManager] instance.
     */
    @Volatile
    var componentManagerInstance: ComponentManager? = null

    /**
     * Paths kept across recreation: onSaveInstanceState writes them to the bundle, and onCreate
     * appends them back when a saved state exists.
     */
    val filesToDelete = ArrayList<String>()
    /**
     * Read from the intent's startMode extra on every onCreate, and empty when the extra is
     * missing. It picks the attachment panel's start action and decides whether handlePhotoAdded
     * asks before using a photo as the icon.
     */
    var startMode: String = ""

    /** Set by [ActivityInjector] once it has injected this activity, so it injects only once. */
    @JvmField
    var injected = false

    /**
     * Runs during construction, so the injector listener is registered before the context becomes
     * available and before onCreate runs.
     */
    init {
        // initialize dependency injection
        addOnContextAvailableListener(ActivityInjector(this, 18))
    }

    /**
     * Delegates to the component manager, which is created on the first call if it does not exist
     * yet.
     */
    override fun generatedComponent(): Any =
        componentManager().generatedComponent()

    /**
     * Returning true consumes the back press and keeps the screen open while the dialog is shown.
     * With no changes, a cancel result for meta.requestCode is posted on the event bus before the
     * normal back handling runs.
     */
    override fun handleBackPress2(source: NavigationSource): Boolean {
        // some values changed
        if (changed) {
            // dialog
            DialogBuilder(this, DialogType.QUESTION, null).apply {
                setMessage(R.string.unsaved_changes_exist)
                positiveTextRes = R.string.discard
                positiveListener = DialogClickAction(0, PointScreenEditAction(this@PointScreenEditActivity, 0))
                negativeTextRes = R.string.back
                negativeListener = DialogNoAction(5)
                DialogBuilder.show(this)
            }
            return true
        }
        // send cancel event
        AppEventBus.getDefault().post(OnTaskResult(meta.requestCode, 0, null))
        return super.handleBackPress2(source)
    }

    /**
     * Wraps the base factory with Hilt's activity factory, so ViewModels obtained from this
     * activity go through the injection setup.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getState(): AnalyticsParams =
        AnalyticsParams("Point screen edit", "PointScreenEditActivity", null, null)

    /**
     * initComponent must come first: it performs super.onCreate and the component manager's
     * creation hook before any view is built.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        // initialize component
        initComponent(savedInstanceState)
        // set state based on presented bundle
        if (savedInstanceState == null) {
            // read data from intent
            this.changed = false
            // Without metadata in the intent, a fresh PointEditMeta is used, so every later read
            // of meta works on a non-null object.
            this.meta = intent.readPointEditMeta() ?: PointEditMeta()
        } else {
            // restore previously saved data
            this.changed = savedInstanceState.getBoolean("changed")
            // Restores meta from the bytes that onSaveInstanceState stored under "meta". The !!
            // expects that key to be present in any saved state this activity receives.
            this.meta = PointEditMeta()
                .also { it.read(savedInstanceState.getByteArray("meta")!!) }
            // orEmpty lets a missing list restore as nothing. Entries are appended, so at this
            // point the list holds only restored paths.
            this.filesToDelete.addAll(
                savedInstanceState.getStringArrayList("filesToDelete")
                    .orEmpty()
            )
        }
        // read mode, if possible
        this.startMode = intent.getStringExtra("startMode").orEmpty()

        // build main holder view
        val holderView: ContainerViews =
            ContainerBuilder(this, ValueConverter(2)).build(R.layout.point_screen_edit)
        val rootView: View = holderView.rootView
        // add top bar
        holderView.setupTopAppBar(this, R.string.edit)

        // icon and basic info
        this.ibPointIcon = holderView.findViewById(R.id.image_button_icon)
        ibPointIcon.apply {
            // With icons unsupported, the button is hidden and the heading switches to the plain
            // name label. The tag and drawable below are still set in both cases.
            if (meta.supportIcon) {
                setOnClickListener(PointScreenClickListener(this@PointScreenEditActivity, 0))
            } else {
                holderView.findViewById<TextView>(R.id.text_view_icon_and_name).setText(R.string.name)
                hide(null)
            }
            // The tag carries the icon name, and updateIcon later reads meta.iconName back from a
            // tag set the same way.
            tag = SourceIcon(IconSourceType.CUSTOM, meta.iconName)
            setImageDrawable(AppContextHolder.app.resourcesWrapper.getDrawable(meta.iconName))
        }
        this.etName = holderView.findViewById(R.id.edit_text_name)
        // The setup object is filled through its single-letter fields as they stand, with the
        // current meta.name among them, and ViewUtils then applies it to the name field.
        val nameSetup = EditTextSetup()
        nameSetup.d = meta.name
        nameSetup.c = 5
        nameSetup.f = ClearButtonMode.EDITING
        nameSetup.b = true
        ViewUtils.setupEditText(etName, nameSetup)
        this.cooView = holderView.findViewById(R.id.get_point_panel)
        cooView.apply {
            // Only a fresh start applies an initial location here; after recreation nothing is
            // applied at this point.
            if (savedInstanceState == null) {
                val location = meta.location
                // An automatic choice happens only when the pointDefaultLocation preference is 0
                // and MapItemCache does not know the point id. Otherwise the stored location is
                // shown as a screen-center result.
                if (Prefs.pointDefaultLocation.getInt() == 0
                    && MapItemCache.findPointById(meta.pointId) == null) {
                    // A waypoint keeps meta.location, labelled with the my-location source.
                    if (meta.typeWaypoint) {
                        applyResult(
                            GetLocationValue(
                                LocationSourceOptions.myLocationOption.sourceId,
                                Point("", location)
                            )
                        )
                    } else {
                        // For a GPS location, the stored value is applied first and then replaced
                        // by the tracker's current valid location if there is one. When
                        // getValidLocation returns null, the stored location stays.
                        if (location.isGpsLocation) {
                            applyResult(
                                GetLocationValue(
                                    LocationSourceOptions.myLocationOption.sourceId,
                                    Point("", meta.location)
                                )
                            )
                            LocationTracker.getValidLocation(2, true)?.also {
                                applyResult(
                                    GetLocationValue(
                                        LocationSourceOptions.myLocationOption.sourceId,
                                        Point("", it)
                                    )
                                )
                            }
                        } else {
                            // A location that did not come from GPS is shown as a screen-center
                            // result.
                            applyResult(GetLocationValue(LocationSourceOptions.screenCenterOption.sourceId, Point("", location)))
                        }
                    }
                } else {
                    applyResult(
                        GetLocationValue(
                            LocationSourceOptions.screenCenterOption.sourceId,
                            Point("", location)
                        )
                    )
                }
            }
            // Assigned in both start cases, so location picks made after recreation also reach the
            // activity.
            onResult = PointScreenEditCallback(this@PointScreenEditActivity, 0)
        }
        this.etElevationValue = holderView.findViewById(R.id.edit_text_elevation)
        val btnElevation: Button = holderView.findViewById(R.id.button_elevation_new)
        btnElevation.setOnClickListener(PointScreenClickListener(this, 1))
        // A missing altitude is shown as 0. saveFields turns 0 back into null, so a point without
        // elevation keeps none after a round trip.
        FormatUtils.setTextNumber(etElevationValue, meta.location.altitude ?: 0.0, FormatUtils.altitudeUnits, 0, 16)

        // attachments view
        this.panelAttachments = holderView.findViewById(R.id.panel_attachments)
        panelAttachments.apply {
            if (meta.supportAttachments) {
                val directoryResolver = MediaDirectoryResolver(this@PointScreenEditActivity)
                val attachments = GeoDataUtils.getAttachments(meta.dataExtra, false)
                // Premium removes the attachment limit; without it at most 2 attachments are
                // allowed.
                val maxCount = if (AppSettings.isPremiumActive()) {
                    Int.MAX_VALUE
                } else {
                    2
                }
                // Each recognised startMode opens the panel with one action. Any other value,
                // including the empty default, starts no action.
                val attachmentAction = when (startMode) {
                    "edit_audio_add" -> AttachmentAction.RECORD_AUDIO
                    "edit_video_add" -> AttachmentAction.SHOOT_VIDEO
                    "edit_photo_pick" -> AttachmentAction.SELECT_PHOTO
                    "edit_photo_add" -> AttachmentAction.TAKE_PHOTO
                    else -> null
                }
                set(attachments, directoryResolver, maxAttachmentCount = maxCount,
                    startAction = attachmentAction,
                    onPhotoAdded = PointScreenEditCallback(this@PointScreenEditActivity, 4),
                    onForcePhotoAsIcon = IconUpdateAction(this@PointScreenEditActivity, 12))
            } else {
                // When attachments are unsupported the panel is only hidden and never filled, and
                // saveFields skips it under the same flag.
                hide(null)
            }
        }

        // folder part
        val folderId = if (meta.supportFolders && meta.folderId < 0) {
            // A negative folderId with folder support means no folder is chosen yet, so the last
            // used folder from PointEditor's preference is preselected. For example, folderId -1
            // with folders on yields the stored id instead.
            PointEditor.lastFolderIdPref.get().toLong()
        } else {
            meta.folderId
        }
        this.dbFolder = holderView.findViewById(R.id.data_folder_chooser_folder)
        // The chooser gets its selection and callback even when folders are unsupported; in that
        // case it is only hidden afterwards.
        dbFolder.selectFolder(folderId, true, PointScreenEditCallback(this, 1))
        if (!meta.supportFolders) {
            // The safe call lets a layout without the folder title still work.
            rootView.findViewById<View>(R.id.text_view_title_folder)?.hide(null)
            dbFolder.hide(null)
        }

        // comment or description
        this.etComment = holderView.findViewById(R.id.edit_text_comment)
        etComment.apply {
            if (meta.supportComment) {
                setText(meta.comment)
            } else {
                // Hides the whole comment block when the layout has one. Otherwise it hides the
                // subheader, if present, and the field separately.
                val layoutComment = rootView.findViewById<View>(R.id.linear_layout_comment)
                if (layoutComment != null) {
                    layoutComment.hide(null)
                } else {
                    rootView.findViewById<View>(R.id.subheader_comment)?.hide(null)
                    hide(null)
                }
            }
        }
        this.etDescEdit = holderView.findViewById(R.id.edit_text_description)
        etDescEdit.setText(meta.desc)

        // part for address
        val subHeaderAddressAdresya: TextView = holderView.findViewById(R.id.subheader_address)
        val linearLayoutContainerAddress: LinearLayout = holderView.findViewById(R.id.linear_layout_cont_address)
        // Visibility is set explicitly in both directions instead of relying on the layout
        // default.
        if (!meta.supportAddress) {
            subHeaderAddressAdresya.hide(null)
            linearLayoutContainerAddress.hide(null)
        } else {
            subHeaderAddressAdresya.show(null)
            linearLayoutContainerAddress.show(null)
            // Each row gets its container, a number as given, and a localized label; saveFields
            // calls saveText on all five.
            this.phContStreet = PointScreenTextRow(
                    this,
                    holderView.findViewById(R.id.view_group_container_street),
                    50,
                    ResourceUtils.getStringRes(R.string.street))
            this.phContCity = PointScreenTextRow(
                    this,
                    holderView.findViewById(R.id.view_group_container_city),
                    51,
                    ResourceUtils.getStringRes(R.string.city))
            this.phContRegion = PointScreenTextRow(
                    this,
                    holderView.findViewById(R.id.view_group_container_region),
                    52,
                    ResourceUtils.getStringRes(R.string.region))
            this.phContCountry = PointScreenTextRow(
                    this,
                    holderView.findViewById(R.id.view_group_container_country),
                    54,
                    ResourceUtils.getStringRes(R.string.country))

            this.phContPostCode = PointScreenTextRow(
                    this,
                    holderView.findViewById(R.id.view_group_container_post_code),
                    53,
                    ResourceUtils.getStringRes(R.string.post_code))
            //find address
            val btnGetAddress: Button = holderView.findViewById(R.id.button_get_address)
            btnGetAddress.setOnClickListener(PointScreenClickListener(this, 2))
        }

        // extra contacts
        val dataExtra = meta.dataExtra
        // supportLinks decides whether links are editable and also selects which visibility branch
        // runs below.
        val withBackground = meta.supportLinks
        this.linksContainerEdit = LinksContainerEdit()
        linksContainerEdit.extra = dataExtra
        linksContainerEdit.editable = withBackground
        linksContainerEdit.inflater = LayoutInflater.from(rootView.context)

        val subHeaderAdvanced: SubHeader = rootView.findViewById(R.id.subheader_cont_advanced)
        val linearLayoutContAdvanced: LinearLayout = rootView.findViewById(R.id.linear_layout_cont_advanced)
        val linearLayoutContainerEmails: LinearLayout = linearLayoutContAdvanced.findViewById(R.id.linear_layout_cont_emails)
        linksContainerEdit.emailsContainer = linearLayoutContainerEmails
        val linearLayoutContainerPhones: LinearLayout = linearLayoutContAdvanced.findViewById(R.id.linear_layout_cont_phones)
        linksContainerEdit.phonesContainer = linearLayoutContainerPhones
        val linearLayoutContainerUrls: LinearLayout = linearLayoutContAdvanced.findViewById(R.id.linear_layout_cont_urls)
        linksContainerEdit.urlsContainer = linearLayoutContainerUrls

        // Read-only links show the section only when fillContent reports at least one item; with 0
        // items both the header and the container are hidden.
        if (!withBackground) {
            if (linksContainerEdit.fillContent() == 0) {
                subHeaderAdvanced.hide(null)
                linearLayoutContAdvanced.hide(null)
            } else {
                subHeaderAdvanced.show(null)
                linearLayoutContAdvanced.show(null)
            }
        } else {
            // In editable mode the section's visibility is left as the layout has it, and the add
            // button is always shown, even with no links.
            linksContainerEdit.fillContent()
            val addAdditionalInfo: Button = linearLayoutContAdvanced.findViewById(R.id.button_add_advanced)
            addAdditionalInfo.show(null)
            addAdditionalInfo.setOnClickListener(LinksAddClickListener(linksContainerEdit, 29))
        }

        // register change handler on all views of the content
        val root = ContentViews.getContentView(this)
        // Runs after every field has been filled, so the text set above is already in place before
        // the change handler is attached across the content view.
        ViewUtils.traverseViews(root, TaggedHolder(TextChangeHandler(PointScreenEditAction(this, 1), 0), 22))

        // set up bottom buttons
        val panelButtons: PanelButtons? = holderView.buttonsPanel
        // Buttons are wired only when the holder provides a panel; without one this does nothing.
        panelButtons?.apply {
            setButton(DialogInterface.BUTTON_POSITIVE, ResourceUtils.getStringRes(R.string.save),
                PointScreenEditCallback(this@PointScreenEditActivity, 2))
            setButton(DialogInterface.BUTTON_NEGATIVE, ResourceUtils.getStringRes(R.string.cancel),
                PointScreenEditCallback(this@PointScreenEditActivity, 3))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The component manager is notified after the base class has finished its own destruction.
        componentManager().onActivityDestroyed()
    }

    /**
     * Reads all field values and saved them to metadata.
     *
     * @param validate forced validation for all values. When "true" value then method returns "false" in case
     * of invalid value, or "true" otherwise.
     */
    fun saveFields(validate: Boolean): Boolean {
        /*********NAME***************/
        if (validate) {
            // In validation mode, a null from LocusUtils.getText ends the method at once, before
            // any other field is written to meta.
            val name = LocusUtils.getText(etName, true)
            val tempName = name ?: return false
            meta.name = tempName
        } else {
            // Without validation, the text is stored as typed, including empty text.
            meta.name = etName.text.toString()
        }
        /*********COMMENT**************/
        meta.comment = etComment.text.toString()
        /*********DESCRIPTION**************/
        meta.desc = etDescEdit.text.toString()
        /*********FOLDER***************/
        if (validate) {
            // Validation fails when folders are supported but none is selected. By then name,
            // comment and description are already written to meta; position and later fields are
            // not.
            if (meta.supportFolders && meta.folderId < 0) {
                return false
            }
        }
        /*********POSITION***************/
        // get last saved location result
        meta.location = cooView.getResult().point.location
        /*********ELEVATION***************/
        val alt = FormatUtils.getValidatedDouble(etElevationValue, FormatUtils.altitudeUnits, NumberValidator(5))
        // An elevation of exactly 0 is stored as no altitude, so typing 0 clears it. Any other
        // value, such as 12, is stored as getValidatedDouble parsed it.
        if (alt == 0.0) {
            meta.location.altitude = null
        } else {
            meta.location.altitude = alt
        }
        /*********ADDRESS***************/
        if (meta.supportAddress) {
            phContStreet.saveText()
            phContCity.saveText()
            phContRegion.saveText()
            phContCountry.saveText()
            phContPostCode.saveText()
        }
        /*******ATTACHMENTS************/
        if (meta.supportAttachments) {
            // Attachments are rebuilt from the panel's edited list. The four calls with attachment
            // types run first, then each edited attachment is passed to a with its mapped type,
            // description and URL.
            meta.dataExtra.l(AttachType.PHOTO)
            meta.dataExtra.l(AttachType.AUDIO)
            meta.dataExtra.l(AttachType.VIDEO)
            meta.dataExtra.l(AttachType.OTHER)
            for (attachment in panelAttachments.getEditedAttachments()) {
                meta.dataExtra.a(GeoDataUtils.toExtraType(attachment.type),
                    attachment.description,
                    attachment.url)
            }
        }
        /****** E-MAILS, PHONES & URL's *************/
        val extra = meta.dataExtra
        // Links are saved in the order e-mails, phones, URLs. Each later type is touched only if
        // the previous saveLinks returned true, and the result is true only when all three
        // succeed.
        extra.l(AttachType.EMAIL)
        if (LinksContainerEdit.saveLinks(linksContainerEdit.emailsContainer, validate)) {
            extra.l(AttachType.PHONE)
            if (LinksContainerEdit.saveLinks(linksContainerEdit.phonesContainer, validate)) {
                extra.l(AttachType.URL)
                return LinksContainerEdit.saveLinks(linksContainerEdit.urlsContainer, validate)
            }
        }
        // Reached when e-mail or phone links fail, which leaves the later link types untouched.
        return false
    }

    /**
     * Updates icon bitmap and associated image button and store new changes into meta.
     */
    fun updateIcon(long: String) {
        // An unchanged icon name does nothing, so re-selecting the same icon leaves meta and the
        // name field as they are.
        if (long != meta.iconName) {
            ibPointIcon.apply {
                tag = SourceIcon(IconSourceType.CUSTOM, long)
                setImageDrawable(AppContextHolder.app.resourcesWrapper.getDrawable(long))
                // The name is read back from the tag just set, falling back to empty if the tag is
                // not a SourceIcon.
                meta.iconName = (tag as? SourceIcon)?.iconName.orEmpty()
            }
            // iconTemporary is true only when the point's folder uses the same icon. A missing
            // folder gives null, which never equals the name, so the flag becomes false.
            val folder = (AppContextHolder.app as MainApp).getFolder(meta.folderId)
            meta.iconTemporary = folder?.icon == meta.iconName
            // also replace text for navigation point
            if (meta.typeNavPoint) {
                // get manoeuvre title
                val titleSrc = LocusUtilsExtended.toDisplayString(
                    LocusUtilsExtended.parseNavManeuver(meta.iconName))
                // Only a non-empty manoeuvre title replaces the name; otherwise the typed name
                // stays.
                if (StringUtils.isNotEmpty(titleSrc)) {
                    etName.setText(titleSrc)
                }
            }
        }
    }

    /**
     * Handles newly added photo and uses its preview as a point icon, or asks about it.
     */
    fun handlePhotoAdded(newPhotoPath: String, isNewFile: Boolean) {
        val defaultLogger: ILogger = LoggerDefault
        // The dialog is shown only when the screen did not start in a photo mode and the file is
        // not new. In every other case the icon is built at once without asking.
        if (startMode != "edit_photo_add"
                && startMode != "edit_photo_pick"
                && !isNewFile) {
            DialogBuilder(this, DialogType.QUESTION, null).apply {
                message = ResourceUtils.getStringRes(R.string.do_you_want_to_set_new_photo_as_icon)
                positiveTextRes = R.string.set
                positiveListener = SetIconAction(1, this@PointScreenEditActivity, newPhotoPath)
                DialogBuilder.show(this)
            }
            return
        }
        // read and optimize loaded image
        val uri = Uri.parse(newPhotoPath)
        // Content URIs are decoded here in two passes; any other path goes to
        // BitmapHelper.getDefaultPreview as a file.
        val bitmap: Bitmap?
        if (uri.scheme == "content") {
            val imageUri = Uri.parse(newPhotoPath)
            // Target edge length in pixels for sampling, taken from DisplayUtils for 64.
            val requiredSize = DisplayUtils.getDpPixels(64.0f).toInt()
            // read image bounds only
            val boundsOptions = BitmapFactory.Options()
            // The first pass reads only dimensions. With inJustDecodeBounds set, decodeStream
            // allocates no pixels and returns null, so success is judged by a positive outWidth
            // and outHeight.
            boundsOptions.inJustDecodeBounds = true
            val boundsLoaded = AppContextHolder.app.contentResolver.openInputStream(imageUri)?.use {
                BitmapFactory.decodeStream(it, null, boundsOptions)
                boundsOptions.outWidth > 0 && boundsOptions.outHeight > 0
            } ?: false
            // If the bounds fail, including when the stream cannot be opened, a warning is logged
            // and the bitmap ends up null.
            val options = if (boundsLoaded) {
                boundsOptions
            } else {
                val category = LogCategory.GENERAL
                if (category.level.priority <= 5) {
                    (Logger.logger ?: defaultLogger).warn(
                        Logger.createTag(category, null),
                        "getImageBounds($imageUri), unable to load image bounds",
                        null)
                }
                null
            }
            if (options == null) {
                bitmap = null
            } else {
                var outWidth = options.outWidth
                var outHeight = options.outHeight
                // A size of 0 or less is rejected with InvalidParameterException, which is not
                // caught in this method.
                if (requiredSize <= 0) {
                    throw InvalidParameterException("getImageResized($imageUri, true, $requiredSize" +
                            ", -1), required size not defined.")
                }
                // find sample size that keeps image above the required size
                var sampleSize = 1
                // Halve both dimensions while both halves stay at or above the required size. For
                // example, a 1000x800 image with a required size of 128 goes 500x400, 250x200,
                // giving a sample size of 4.
                while (outWidth / 2 >= requiredSize && outHeight / 2 >= requiredSize) {
                    outWidth /= 2
                    outHeight /= 2
                    sampleSize *= 2
                }
                val decodeOptions = BitmapFactory.Options()
                // The loop only ever doubles sampleSize, so the decoder always receives a power of
                // two.
                decodeOptions.inSampleSize = sampleSize
                // A new stream is needed because the bounds pass consumed and closed the first
                // one. If it cannot be opened, the method throws.
                val stream = AppContextHolder.app.contentResolver.openInputStream(imageUri)
                    ?: throw InvalidParameterException("getImageResized($imageUri, true, $requiredSize" +
                            ", -1), unable to open stream to file.")
                bitmap = stream.use {
                    val decoded = BitmapFactory.decodeStream(it, null, decodeOptions)
                    var result: Bitmap? = decoded
                    if (decoded != null) {
                        // rotate image based on its EXIF data
                        AppContextHolder.app.contentResolver.openInputStream(imageUri)?.use { exifStream ->
                            val exif = readExifInfo(exifStream)
                            if (exif != null && exif.rotation != 0.0f) {
                                result = BitmapHelper.rotate(decoded, exif.rotation)
                            }
                        }
                    }
                    result
                }
            }
        } else {
            bitmap = BitmapHelper.getDefaultPreview(File(newPhotoPath), true)
        }
        // createIconBitmap turns the preview into the icon, and its Base64 text is the name passed
        // to updateIcon. A null bitmap or icon only logs a warning and leaves the icon unchanged.
        val ico = if (bitmap != null) PointUtils.createIconBitmap(bitmap) else null
        ico?.also {
            updateIcon(BitmapHelper.getBitmapAsBase64(it))
        } ?: run {
            val category = LogCategory.GENERAL
            if (category.level.priority <= 5) {
                (Logger.logger ?: defaultLogger).warn(
                    Logger.createTag(category, null),
                    "onFirstPhotoAdded($newPhotoPath), unable to obtain preview",
                    null)
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.also {
            it.putBoolean("changed", changed)
            // try to save all information to meta
            saveFields(false)
            it.putByteArray("meta", meta.getAsBytes())
            it.putStringArrayList("filesToDelete", ArrayList(filesToDelete))
        }
    }

    /**
     * Returns DI component manager, created lazily.
     */
    fun componentManager() = componentManagerInstance ?: synchronized(lock) {
        // Double-checked creation: the volatile read avoids locking once the manager exists, and
        // the second check inside the lock stops two threads from creating separate managers.
        componentManagerInstance ?: ComponentManager(this).also {
            componentManagerInstance = it
        }
    }

    /**
     * Initialize the [ComponentManager].
     */
    fun initComponent(savedInstanceState: Bundle?) {
        // Calls super.onCreate itself, so onCreate must go through this method and not call super
        // again.
        super.onCreate(savedInstanceState)
        componentManager().onActivityCreated()
    }
}
