/*
 * Packs five unrelated callbacks into one function object. Each secondary constructor stores a
 * fixed kind from 0 to 4 and puts its arguments into the generic first, second, third and flag
 * slots, and invoke casts them back and runs the matching branch on its single argument. Kind 0
 * styles a label and value, kind 1 handles a work error and ends an async trace, kind 2 configures
 * a TextureView, kind 3 fills a point detail list and kind 4 renders a path. Slot order differs
 * per constructor, so each branch's casts must match its constructor, or a ClassCastException is
 * thrown at call time.
 */
package app.weather.ui

import address.AddressUtils
import android.graphics.Matrix
import android.os.Build
import android.os.Trace
import android.view.TextureView
import com.dradenia.android.library.dbData.domain.model.Folder
import coordinates.CoordinateFormatter
import database.PointDatabase
import detaillist.DetailListBuilder
import app.track.ui.PointContentLambda
import extras.AttachmentUtils
import app.context.Texts as Strings
import format.TextFormatter
import geo.GeoMath
import geocaching.GeocacheUtils
import header.PointHeaderLambda
import imaging.BitmapUtils
import inforow.InfoRowLambda
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import pointextras.PointInfoExtras
import pointformat.PointFormatter
import pointinfo.AttachmentRow
import pointinfo.CopyCoordinatesAction
import pointinfo.FolderRow
import pointinfo.GeocacheDateRow
import pointinfo.InfoRowBuilder
import pointinfo.PointActionsRow
import app.ui.actions.PointDetailsUi
import pointinfo.PointInfoComposables
import pointinfo.PointInfoRows
import pointinfo.TrackSectionRow
import points.PointChecks
import repositories.FolderRepositoryHolder
import rows.TextRowLambda
import sensors.SensorFields
import strings.TextJoiner
import texts.TextResources
import app.graphics.ThemeColors
import timezone.TimeZones
import app.track4.TrackUtils
import uikit.CoordinateRowLambda
import uikit.DetailRowLambda
import uikit.MenuItem
import uikit.PointRowLambda
import uikit.RichTextBuilder
import app.ui6.ResourceImage as UiIcon
import app.ui6.AnnotatedText as UiText
import units.UnitConverter
import upload.UploadCoordinatesLambda

/**
 * Function object whose [kind] selects the body that runs in [invoke].
 */
class PointDetailsActionUnbuiltCases private constructor(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val flag: Boolean
) : (Any?) -> Any? {

    /**
     * Kind 3 stores the point in first, the content lambda in second, the details UI in third and
     * the UTC choice in flag, which is the order branch 3 reads them back.
     */
    constructor(detailsContent: PointContentLambda, point: Point, details: PointDetailsUi, dateUtc: Boolean) : this(3, point, detailsContent, details, dateUtc)

    /**
     * Kind 1 puts the trace name first, ahead of the worker, with the work spec third. A null
     * traceName skips the trace end entirely.
     */
    constructor(worker: fb.w_2, traceEnabled: Boolean, traceName: String?, workSpec: gb.f0_2) : this(1, traceName, worker, workSpec, traceEnabled)

    /**
     * Kind 0 keeps label, value and unit in argument order, and symmetric in flag switches on
     * highlighted bold styling.
     */
    constructor(label: String, value: String, unit: String, symmetric: Boolean) : this(0, label, value, unit, symmetric)

    /**
     * Kind 2 stores matrixValues in third, not the freeze callback, which sits in second. A null
     * matrixValues makes the branch clear the view's transform.
     */
    constructor(texture: l1.d_2, freeze: (Any?) -> Any?, opaque: Boolean, matrixValues: FloatArray?) : this(2, texture, freeze, matrixValues, opaque)

    /**
     * Kind 4 is not matched by any numbered case and reaches the else branch. Path goes to second,
     * brush to third, and the enabled lambda to first.
     */
    constructor(enabled: () -> Any?, mirrored: Boolean, path: d4.g_2, brush: d4.m) : this(4, enabled, path, brush, mirrored)

    /**
     * The argument's type depends on kind: a RichTextBuilder for 0, a Throwable or null for 1, a
     * TextureView for 2, a DetailListBuilder for 3, and a v4.g0_2 otherwise. Every branch returns
     * Unit, except branch 1 when a reflective call fails with a cause that is not a
     * RuntimeException; then it returns null.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val symmetric = flag
                val label = first as String
                val value = second as String
                val unit = third as String
                val description = p1 as RichTextBuilder
                // Defaults are the normal text color with no weight. When symmetric is true both
                // become the highlighted color and Bold, and the same pair styles both the label
                // and the joined value.
                var accent = d4.ColorFormat.fromArgb(ThemeColors.defaultText)
                var style: androidx.compose.ui.text.font.FontWeight? = null
                if (symmetric) {
                    accent = d4.ColorFormat.fromArgb(ThemeColors.highlighted())
                    style = androidx.compose.ui.text.font.FontWeight.Bold
                }
                description.appendStyled(label, color = accent, fontWeight = style)
                // Value and unit are passed to TextJoiner.join with a single-space separator and
                // appended after the label with the same accent and weight.
                TextFormatter.appendValue(description, TextJoiner.join(" ", value, unit), accent, style)
                return Unit
            }

            1 -> {
                val worker = second as fb.w_2
                val tracing = flag
                // Declared var because the pre-29 path shortens it in place before the reflective
                // call.
                var handle = first as String?
                val workSpec = third as gb.f0_2
                val error = p1 as Throwable?
                if (error is gb.v_2) {
                    worker.stop(error.a)
                }
                // Tracing needs both the flag and a non-null name. The cookie is
                // workSpec.a.hashCode(), so the same spec always yields the same cookie.
                if (tracing && handle != null) {
                    val cookie = workSpec.a.hashCode()
                    if (Build.VERSION.SDK_INT >= 29) {
                        // Names longer than 127 characters are cut to their first 127; for
                        // example, a 200-character name keeps indices 0 to 126. Shorter names pass
                        // unchanged.
                        b7.j_2.c(if (handle.length > 127) handle.substring(0, 127) else handle, cookie)
                    } else {
                        if (handle.length > 127) {
                            handle = handle.substring(0, 127)
                        }
                        // Before API 29 the async trace section is ended through the hidden Trace method
                        try {
                            // The reflected Method is cached in fc0.a_2.f, so getMethod runs only
                            // while that field is still null.
                            var endAsync: Method? = fc0.a_2.f
                            if (endAsync == null) {
                                // If the method cannot be found, getMethod throws
                                // NoSuchMethodException. That is not an InvocationTargetException,
                                // so the catch lets it pass and the branch returns Unit.
                                endAsync = Trace::class.java.getMethod(
                                    "asyncTraceEnd",
                                    Long::class.javaPrimitiveType,
                                    String::class.java,
                                    Int::class.javaPrimitiveType
                                )
                                fc0.a_2.f = endAsync
                            }
                            if (endAsync == null) {
                                throw IllegalArgumentException("Required value was null.")
                            }
                            // Invoked with a null receiver because the method is static. The
                            // arguments are fc0.a_2.c as the long, then the possibly shortened
                            // name, then the cookie.
                            endAsync.invoke(null, fc0.a_2.c, handle, cookie)
                        } catch (e: Exception) {
                            // A RuntimeException raised inside asyncTraceEnd is rethrown
                            // unwrapped. Any other cause goes to kg0.i_2.o, and the lambda returns
                            // null instead of Unit.
                            if (e is InvocationTargetException) {
                                val cause = e.cause
                                if (cause is RuntimeException) throw cause
                                kg0.i_2.o(cause)
                                return null
                            }
                        }
                    }
                }
                return Unit
            }

            2 -> {
                val listener = first as l1.d_2
                @Suppress("UNCHECKED_CAST")
                val freeze = second as (Any?) -> Any?
                val opaque = flag
                val matrixValues = third as FloatArray?
                val view = p1 as TextureView
                if (!s5.l_2.b(0L, 0L)) {
                    view.surfaceTexture?.setDefaultBufferSize(0, 0)
                }
                // The listener is replaced only when it differs from the current one, and freeze
                // receives it first. Repeat invocations with the same listener skip both steps.
                if (view.surfaceTextureListener != listener) {
                    freeze(listener)
                    view.surfaceTextureListener = listener
                }
                view.isOpaque = opaque
                val m: Matrix?
                if (matrixValues != null) {
                    // With values present, the Matrix held in listener.d is passed with them to
                    // d4.f0_2.A and then to setTransform, so the same Matrix object is reused on
                    // every call. Null values make setTransform receive null.
                    m = listener.d
                    d4.f0_2.A(m, matrixValues)
                } else {
                    m = null
                }
                view.setTransform(m)
                return Unit
            }

            3 -> {
                val point = first as Point
                val detailsContent = second as PointContentLambda
                val details = third as PointDetailsUi
                val isUtc = flag
                // Each addBlock and addItem call appends in the order written below. The list
                // order is: header, geocache rows, description section, track sections, actions,
                // properties, coordinates, sensor values, then extras.
                val contentFactory = p1 as DetailListBuilder

                // The header block is always added first, whatever kind of point this is.
                contentFactory.addBlock(app.persistent3.ComposableLambdaFactory.instance(PointHeaderLambda(point, 4, 0.toByte()), true, -1681894653))
                val geocachingData = point.H0
                // Geocache rows need both a non-null H0 and a true PointChecks.isGeocache. A point
                // that has H0 but fails the check gets none of them.
                if (geocachingData != null && PointChecks.isGeocache(point)) {
                    // Every geocache row is optional: the b text must be non-empty, the decoded G0
                    // bitmap non-null, and Z positive for the first date row.
                    if (geocachingData.b.length > 0) {
                        contentFactory.addItem(app.persistent3.ComposableLambdaFactory.instance(PointRowLambda(10, detailsContent, point, geocachingData), true, -1785219176))
                    }
                    val bitmap = BitmapUtils.decode(geocachingData.G0)
                    if (bitmap != null) {
                        contentFactory.addItem(app.persistent3.ComposableLambdaFactory.instance(DetailRowLambda(17, bitmap, geocachingData), true, -1675375478))
                    }
                    if (geocachingData.Z > 0L) {
                        contentFactory.addItem(app.persistent3.ComposableLambdaFactory.instance(GeocacheDateRow(geocachingData, 1), true, -735349961))
                    }
                    val lastFound = geocachingData.F0
                    if (lastFound > 0L || lastFound > geocachingData.Z) {
                        contentFactory.addItem(app.persistent3.ComposableLambdaFactory.instance(GeocacheDateRow(geocachingData, 2), true, 314519254))
                    }
                    val owner = geocachingData.Y
                    val publisher = geocachingData.X
                    // Equal owner and publisher produce one combined gca_owner_placed_by row.
                    // Otherwise two rows are added, and only the owner row passes true as the last
                    // argument.
                    if (owner == publisher) {
                        PointInfoRows.addOwnerRow(contentFactory, point, owner, R.string.gca_owner_placed_by, true)
                    } else {
                        PointInfoRows.addOwnerRow(contentFactory, point, owner, R.string.gca_owner, true)
                        PointInfoRows.addOwnerRow(contentFactory, point, publisher, R.string.gca_placed_by, false)
                    }
                    // L0 and K0 are joined by a newline only when both are non-empty. For example,
                    // "A" and "B" give "A\nB", while "A" and "" give "A". A blank result,
                    // including whitespace only, adds no row.
                    val stringBuilder = StringBuilder()
                    if (geocachingData.L0.length > 0) {
                        stringBuilder.append(geocachingData.L0)
                    }
                    if (geocachingData.K0.length > 0) {
                        if (stringBuilder.length > 0) {
                            stringBuilder.append("\n")
                        }
                        stringBuilder.append(geocachingData.K0)
                    }
                    val text = stringBuilder.toString()
                    if (!text.isBlank()) {
                        contentFactory.addItem(app.persistent3.ComposableLambdaFactory.instance(TextRowLambda(text, 11), true, -1880709612))
                    }
                }

                // Notes fall back to an empty string when point.b(31) is null, so the length
                // checks below never see null.
                val notes = point.b(31) ?: ""
                val attachments = AttachmentUtils.getAttachments(point)
                val hasAttachments = attachments != null && !attachments.items.isEmpty()
                val folderId = PointDatabase.getInstance().getFolderId(point.a)
                // A folder id of zero or less, or equal to Folder.folderInvisibleId, maps to null.
                // No repository lookup then happens and no folder row is added.
                val visibleFolderId: Long? = if (folderId <= 0L || folderId == Folder.folderInvisibleId) {
                    null
                } else {
                    folderId
                }
                val page: Folder? = if (visibleFolderId != null) {
                    FolderRepositoryHolder.repo.getFolder(visibleFolderId)
                } else {
                    null
                }
                // The address comes from one of three sources. A stored address is formatted; a
                // non-track point is looked up through AddressUtils.getAddress with an empty
                // fallback; a track point gets an empty string.
                var action: String? = if (AddressUtils.hasStoredAddress(point)) {
                    PointFormatter.formatAddress(point, 0)
                } else if (!PointChecks.isTrackPoint(point)) {
                    AddressUtils.getAddress(0, point.G0) ?: ""
                } else {
                    ""
                }
                // The localized unknown-address text is treated as no address, so it never becomes
                // a row.
                if (action == Strings.getString(R.string.unknown_address)) {
                    action = null
                }
                val location = action ?: ""
                // The description header is added only when at least one of notes, non-empty
                // attachments, a folder or a non-blank address will produce a row under it.
                if (notes.length != 0 || hasAttachments || page != null || !location.isBlank()) {
                    contentFactory.addBlock(PointInfoComposables.descriptionSection)
                    if (notes.length > 0) {
                        contentFactory.addItem(app.persistent3.ComposableLambdaFactory.instance(TextRowLambda(notes, 8), true, 750675825))
                    }
                    if (attachments != null) {
                        // One row per attachment. An empty list adds nothing, though it also did
                        // not open the section.
                        for (attachment in attachments.items) {
                            contentFactory.addItem(app.persistent3.ComposableLambdaFactory.instance(AttachmentRow(attachment, 0), true, -440482790))
                        }
                    }
                    if (page != null) {
                        contentFactory.addBlock(app.persistent3.ComposableLambdaFactory.instance(FolderRow(page, detailsContent, 0), true, -928663799))
                    }
                    if (!location.isBlank()) {
                        contentFactory.addItem(app.persistent3.ComposableLambdaFactory.instance(DetailRowLambda(16, detailsContent, location), true, 1035811728))
                    }
                }

                val trackPosition = PointInfoRows.findTrackPosition(point)
                if (trackPosition != null) {
                    val track: Track = trackPosition.first
                    val index = trackPosition.second.toInt()
                    // The index from findTrackPosition is checked against track.G0 before use, so
                    // a negative or out-of-range index adds no track rows.
                    if (index >= 0 && index < track.G0.size) {
                        val trackLocation = track.G0[index] as Location
                        val distance = geometry.LocationUtils.distance(point.G0, trackLocation)
                        val parts = TrackUtils.splitTrack2(index, track)
                        // Rows appear only when splitTrack2 returns exactly two parts. Part 1
                        // feeds the distance-to-end row and part 0 the from-start row, and both
                        // share the same distance and composable key.
                        if (parts != null && parts.size == 2) {
                            contentFactory.addItem(
                                app.persistent3.ComposableLambdaFactory.instance(
                                    TrackSectionRow(
                                        R.string.distance_to_end_point, parts[1] as Track, distance,
                                        R.drawable.ic_arrow_complex_right, detailsContent
                                    ),
                                    true, -1542428621
                                )
                            )
                            contentFactory.addItem(
                                app.persistent3.ComposableLambdaFactory.instance(
                                    TrackSectionRow(
                                        R.string.track_screen_params_from_start, parts[0] as Track, distance,
                                        R.drawable.ic_arrow_complex_left, detailsContent
                                    ),
                                    true, -1542428621
                                )
                            )
                        }
                    }
                }

                // The actions block and the PointRowLambda block with the details UI are added for
                // every point.
                contentFactory.addBlock(app.persistent3.ComposableLambdaFactory.instance(PointActionsRow(detailsContent, point, 0), true, -255540486))
                contentFactory.addBlock(app.persistent3.ComposableLambdaFactory.instance(PointRowLambda(9, detailsContent, details, point), true, 1216738107))
                val pointLocation = point.G0
                contentFactory.addBlock(PointInfoComposables.propertiesSection)
                val created = point.c
                // only real timestamps (after 1971) older than a minute are shown
                if (created > 31536000000L && System.currentTimeMillis() - created > 60000L) {
                    // Inside the time gate, isWithoutCreatedDate can still hide the created row,
                    // while the updated row below is decided on its own.
                    if (!PointChecks.isWithoutCreatedDate(point)) {
                        // Track and route points pass true as the last formatDate argument, while
                        // other points pass false, as does the update row.
                        val localTime = PointChecks.isTrackPoint(point) || PointChecks.isRoutePoint(point)
                        val createdText = TextFormatter.formatDate(
                            6, created, TimeZones.forLocation(pointLocation.E0, pointLocation.Z), localTime
                        ).toString()
                        InfoRowBuilder.addRow(
                            contentFactory,
                            UiIcon(R.drawable.ic_calendar),
                            UiText(R.string.created),
                            UiText(createdText)
                        )
                    }
                    val updated = pointLocation.Y
                    // The update row needs pointLocation.Y to be positive and more than 60000 ms
                    // after created. For example, with created at 1,000,000,000,000, an updated
                    // value 30,000 ms later adds no row.
                    if (updated > 0L && updated - created > 60000L) {
                        val updatedText = TextFormatter.formatDate(
                            22, pointLocation.Y, TimeZones.forLocation(pointLocation.E0, pointLocation.Z), false
                        ).toString()
                        InfoRowBuilder.addRow(
                            contentFactory,
                            UiIcon(R.drawable.ic_calendar),
                            UiText(R.string.last_updated),
                            UiText(updatedText)
                        )
                    }
                }

                // The same formatted string is used both as the displayed value and as the text
                // given to CopyCoordinatesAction.
                val coordinates = CoordinateFormatter.format(pointLocation.Z, pointLocation.E0).toString()
                val coordinatesIcon = UiIcon(R.drawable.ic_coordinates)
                val coordinatesLabel = UiText(R.string.coordinates)
                val coordinatesValue = UiText(coordinates)
                val copyAction = CopyCoordinatesAction(detailsContent, coordinates, 0)
                val corrected = GeocacheUtils.getCorrectedCoordinates(point)
                // A menu exists only when corrected coordinates are present; its single item
                // offers uploading them. Otherwise menu stays null and InfoRowLambda receives no
                // menu.
                val menuItems: List<MenuItem> = if (corrected == null) {
                    emptyList()
                } else {
                    val uploadText = TextResources.factory.fromResource(R.string.gca_upload_corrected_coords)
                    val upload = UploadCoordinatesLambda(detailsContent, point, corrected, 0)
                    listOf(MenuItem(title = uploadText, onClick = upload))
                }
                val menu = if (menuItems.isEmpty()) {
                    null
                } else {
                    app.persistent3.ComposableLambdaFactory.instance(qn0.w_2(menuItems, 2), true, 1586096600)
                }
                contentFactory.addItem(
                    app.persistent3.ComposableLambdaFactory.instance(
                        InfoRowLambda(copyAction, menu, coordinatesLabel, coordinatesValue, coordinatesIcon, 14),
                        true, 648344887
                    )
                )

                // original geocache coordinates are listed when corrected ones exist
                val cacheData = point.H0
                if (cacheData != null && GeocacheUtils.getCorrectedCoordinates(point) != null) {
                    // The original location is built from cacheData.g1 and cacheData.f1 and is
                    // formatted the same way as the main coordinates.
                    val original = Location(cacheData.g1, cacheData.f1)
                    val originalText = CoordinateFormatter.format(original.Z, original.E0).toString()
                    contentFactory.addItem(
                        app.persistent3.ComposableLambdaFactory.instance(
                            CoordinateRowLambda(1, detailsContent, originalText, point, original, details, isUtc),
                            true, -121679037
                        )
                    )
                }

                // Each sensor value adds a row only when its getter returns non-null. Values from
                // l() and e() are passed as Float, values from f() as Short, and the one from k()
                // as Int. Only extra12 goes through UnitConverter.convert first.
                val accuracy = pointLocation.l()
                if (accuracy != null) {
                    InfoRowBuilder.addValueRow(contentFactory, SensorFields.locationAccuracy, accuracy.toFloat())
                }
                val extra12 = pointLocation.e(12)
                if (extra12 != null) {
                    val converted = UnitConverter.convert(extra12.toFloat(), true, true)
                    InfoRowBuilder.addValueRow(contentFactory, SensorFields.extra12, converted)
                }
                val extra13 = pointLocation.e(13)
                if (extra13 != null) {
                    InfoRowBuilder.addValueRow(contentFactory, SensorFields.extra13, extra13.toFloat())
                }
                val extra20 = pointLocation.f(20)
                if (extra20 != null) {
                    InfoRowBuilder.addValueRow(contentFactory, SensorFields.extra20, extra20.toShort())
                }
                val extra24 = pointLocation.e(24)
                if (extra24 != null) {
                    InfoRowBuilder.addValueRow(contentFactory, SensorFields.extra24, extra24.toFloat())
                }
                val extra21 = pointLocation.f(21)
                if (extra21 != null) {
                    InfoRowBuilder.addValueRow(contentFactory, SensorFields.extra21, extra21.toShort())
                }
                val count = pointLocation.k()
                if (count != null) {
                    InfoRowBuilder.addValueRow(contentFactory, SensorFields.locationCount, count.toInt())
                }
                val extra23 = pointLocation.e(23)
                if (extra23 != null) {
                    InfoRowBuilder.addValueRow(contentFactory, SensorFields.extra23, extra23.toFloat())
                }
                // Extras are appended last, after all fixed property rows.
                PointInfoExtras.addExtras(contentFactory, point, detailsContent)
                return Unit
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val operation = first as () -> Any?
                val mirrored = flag
                val path = second as d4.g_2
                val brush = third as d4.m
                val drawScope = p1 as v4.g0_2

                val aValue = Unit
                drawScope.a()
                val canvasScope: f4.b_2 = drawScope.a
                // When the operation returns false, nothing after drawScope.a() runs.
                if (operation() as Boolean) {
                    if (mirrored) {
                        // draw flipped horizontally around the center
                        val center = canvasScope.z0()
                        val drawContext = canvasScope.b
                        // The size from F() is captured before the (-1, 1) scale around the center
                        // is applied. The finally block hands it back through v1.r_2.t, so that
                        // call runs even if drawScope.c throws.
                        val size = drawContext.F()
                        drawContext.v().o()
                        try {
                            (drawContext.b as ub0.h_2).t(-1.0f, 1.0f, center)
                            drawScope.c(path, brush)
                        } finally {
                            v1.r_2.t(drawContext, size)
                        }
                    } else {
                        drawScope.c(path, brush)
                    }
                }
                return aValue
            }
        }
    }
}
