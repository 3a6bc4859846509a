package app.util3

// Project code of other versions that stood in AppUtils.kt and that nothing calls now; lines unchanged.

import android.animation.ValueAnimator
import android.content.ContentValues
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteReadOnlyDatabaseException
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.StrictMode
import android.view.KeyEvent
import android.view.View
import animation.AnimSpec
import animation.AnimatedFloatState
import animation.AnimationRun
import animation.DecaySpec
import animation.animateDecay
import animation.animateTo
import animation.copy
import annotations.AnnotationSets
import bytes.ByteSequence
import bytes.SegmentBuffer
import bytes.SelectOptions
import camera.CameraLog
import channels.SendFailure
import channels.SendResultHolder
import channels.SendTarget
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.pointScreenEdit.PointEditMeta
import com.dradenia.locus.settings.SettingsStore
import com.google.android.gms.internal.ads.nt_2
import common.IoUtils
import config.CaptureKind
import config.UseCaseSettings
import conversion.toTypeInfo
import conversion.toTypeVariance
import database.DatabaseFileOpener
import database.DatabaseOpener
import declarations.DeclarationInfo
import declarations.ModalityKind
import declarations.SourceElements
import declarations.VisibilityKinds
import defaults.PrefDefaults
import definitions.ScopeDefinition
import descriptors.FunctionClassInfo
import descriptors.InvokeFunctionInfo
import fling.FlingResult
import folders.FolderEntry
import geometry.PackedPoints
import guidance.GuideSnapshot
import guidance.PointGuide
import hosts.ScreenHost
import instances.ScopeInstance
import layout.EdgeSpacing
import layout.SpacingValue
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import logging.ErrorLog
import mapping.ClassMappings
import maps.MapFileChecker
import weltatra.android.locus.R
import menu.MenuItemView
import menu.MenuLayer
import menu.MenuLocation
import menuitems.MainMenuItems
import messages.Notice
import messages.NoticeDuration
import messages.NoticeType
import metadata.MetadataTypeParameter
import metadata.isReified
import models.ModelRef
import modes.GuideMode
import modifiers.ViewModifier
import names.Identifier
import owners.ScopeOwner
import parameters.ValueParameterInfo
import platform.AppVariant
import pointedit.PointUpdater
import points.PointVisibility
import prefs.KmpPrim
import reflection.ClassContainer
import reflection.ContainerLookup
import reflection.DeclarationContainer
import reflection.DefaultTypes
import reflection.TypeParameterInfo
import reflection.TypeParameterTable
import runners.Blocking
import screens.MainScreen
import scroll.ScrollHandler
import shapes.Polygon
import shapes.Rounding
import shapes.ShapeMath
import stabilization.StabilizationMode
import text.DelimitedText
import triggers.GuideTrigger
import typeinfo.JavaTypeHolder
import types.VarianceKind
import ui.MainActivityHolder
import app.context.Texts
import usecase.CaptureUseCase
import versioning.VersionInfo
import java.io.File
import java.lang.reflect.GenericDeclaration
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import kotlin.coroutines.EmptyCoroutineContext
/**
 * Returns the user version of the database file, or -1 when the file does not exist or no database
 * could be opened.
 */
@JvmName("readDatabaseVersion")
internal fun readDatabaseVersion(file: File): Int {
    if(file.exists()) {
        val db: SQLiteDatabase? = try {
            DatabaseFileOpener(0, file).openDatabase()
        } catch (e: SQLiteReadOnlyDatabaseException) {
            val message = e.message
            // Only a read-only failure whose message contains this code is retried, using the
            // other opener mode. Every other failure is rethrown.
            if (message == null || !message.contains("776")) {
                throw e
            }
            val opener: DatabaseOpener = DatabaseFileOpener(1, file)
            synchronized(opener) {
                opener.openDatabase(true)
            }
        }
        if (db != null) {
            // The version is read before closing, so a failure while closing is only logged and
            // the version is still returned.
            val version = db.version
            try {
                db.close()
            } catch (e: Exception) {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 6) {
                    (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "closeQuietly()", e)
                }
            }
            return version
        }
    }

    return -1
}

@JvmName("updateMenuItem")
fun updateMenuItem(textView: MenuItemView, d: ScreenHost, v: View, charIndex: Int) {
    textView.bind(d, v, MenuLocation.MENU_MAIN, MenuLayer.BACKGROUND)
    MainMenuItems.items.set(charIndex, textView.item)
    MainMenuItems.save()
}
