/*
 * Handles the results that LogGeocacheActivity sends back, choosing a branch by the type given at
 * construction. Types 0 to 4 each do one job: react to a resource state, finish the activity,
 * start an image-add action, reset the trackable log spinners from a list choice, or append a
 * signature. Every other type saves the log in a fixed order. The field note is updated or
 * inserted through the field-notes content provider, its images are matched against the stored
 * ones, and the trackables are written. Only then do the counter, the event post and finish run. A
 * failing storage step shows a failure toast, logs an error and returns false, so no later step
 * runs.
 */
package app.geocache4

import app.action4.ActionRunnable
import android.os.Bundle
import app.context.AppContextHolder
import com.dradenia.android.library.geocaching.view.model.GcaTrackableLogType
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.geocaching.gui.LogGeocacheActivity
import o.Scheduler
import app.settings.AppSettings
import fieldnotes.fieldNoteToValues
import fieldnotes.imageToValues
import fieldnotes.insertFieldNote
import fieldnotes.saveFieldNoteImages as storeFieldNoteDetails
import fieldnotes.updateFieldNoteImage
import fieldnotes.updateLogSpinners
import fieldnotes.getFieldNote
import fieldnotes.fieldNotesProviderUri
import app.geocaching2.GeocachingUtils
import app.compose.ActionRunnable as BundleRunnable
import app.listing.ListItemParams
import listutils.ListUtils
import app.errors.LocusException
import app.camera8.getLocusVersionByPackage
import app.events2.FieldNoteState
import app.ui.actions.CallbackDispatcher
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import app.store.items.AbstractPurchaseItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.FileItem
import app.resource.ResourceSuccess
import storage.GeocachingStorage
import app.dispatch2.DispatchTask
import app.toast.Toaster

/**
 * Each instance serves exactly one branch, because type is fixed here. invoke casts its argument
 * to whatever that branch expects, so an argument of another type makes the cast throw.
 */
class LogGeocacheCallback(
    val activity: LogGeocacheActivity,
    val type: Int
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (type) {
            0 -> {
                val state = o as FileItem
                // Only ResourceSuccess moves on to setting up field note types; IdleState
                // deliberately does nothing, and loading and error only drive the loadingSwitcher.
                when (state) {
                    is IdleState -> {}
                    is ResourceLoading -> activity.loadingSwitcher.showLoadingDefault(false)
                    is ResourceSuccess -> activity.setupFieldNoteTypes()
                    is ResourceError -> activity.loadingSwitcher.showResult(state.error)
                }
                return Unit
            }
            1 -> {
                o as Int
                activity.finish()
                return false
            }
            2 -> {
                val item = o as ListItemParams
                // Hands the list item to ActionRunnable with code 1 and runs it through
                // AppSettings.runAction under the key field_notes_add_image.
                AppSettings.runAction("field_notes_add_image", activity,
                    ActionRunnable(1, item, activity))
                return true
            }
            3 -> {
                val item = o as ListItemParams
                val id = item.itemId
                // Compares the chosen id with the activity's four level ids in order. The first
                // three reset the trackable spinners to no type, DROPPED_OFF or VISITED. An id
                // that matches none does nothing, and true is returned in every case.
                if (id == activity.levelOne) {
                    updateLogSpinners(activity.trackablesContainer, null)
                } else if (id == activity.levelTwo) {
                    updateLogSpinners(activity.trackablesContainer, GcaTrackableLogType.DROPPED_OFF)
                } else if (id == activity.levelThree) {
                    updateLogSpinners(activity.trackablesContainer, GcaTrackableLogType.VISITED)
                } else if (id == activity.levelFour) {
                    // The fourth level builds a bundle with requestCode 0 and execute true and
                    // passes it, inside a BundleRunnable, to AbstractPurchaseItem.runIfAvailable
                    // with the geocaching_do_log_generic feature key.
                    val bundle = Bundle()
                    bundle.putInt("requestCode", 0)
                    bundle.putBoolean("execute", true)
                    AbstractPurchaseItem.runIfAvailable(AppSettings.features, "geocaching_do_log_generic",
                        BundleRunnable(activity, bundle, 4, 7))
                }
                return true
            }
            4 -> {
                var signature = o as String
                // If appendSignature throws, the error is logged and the original string is
                // returned unchanged, so this branch always yields a string.
                try {
                    signature = activity.appendSignature(signature)
                } catch (ex: Exception) {
                    val category = LogCategory.DEFAULT
                    // Error logs are written only when the category's minimum level priority is at
                    // most 6; every error log below uses the same gate, and debug logs use 3.
                    if (category.minLevel.priority <= 6) {
                        (Logger.instance ?: LoggerDefault)
                            .error(Logger.createTag(category, null), "initializeUi($signature)", ex)
                    }
                }
                return signature
            }
            else -> {
                o as Int
                val category = LogCategory.DEFAULT
                // logMode is read before saving because it decides, after a successful save,
                // whether to schedule a DispatchTask or show a success toast.
                val logAction = activity.model.logMode
                // validateLogData(true) gates the whole save; when it returns false, nothing is
                // stored.
                if (activity.validateLogData(true)) {
                    // count new logs of geocaches
                    val isGcCode = GeocachingUtils.isGcCode(activity.model.fieldNote.d)
                    // Only new logs of caches with a GC code are counted. The count is taken
                    // after all storage steps succeed.
                    val countLog = activity.model.isNewFieldNote && isGcCode

                    // store field note
                    if (!activity.model.isNewFieldNote) {
                        val note = activity.model.fieldNote
                        var updated = false
                        try {
                            val app = AppContextHolder.app
                            val context = AppContextHolder.app
                            // app and context are the same AppContextHolder.app. The !! throws
                            // NullPointerException when no version is returned, and only
                            // LocusException is caught below.
                            val version = getLocusVersionByPackage(context, context.packageName)!!
                            val values = fieldNoteToValues(note)
                            val contentResolver = app.contentResolver
                            val uri = fieldNotesProviderUri(version,
                                "fieldNotes")
                            // The update counts as done only when exactly one row matches the _id,
                            // so zero or several rows leave updated false. storeFieldNoteDetails
                            // runs only after that success.
                            if (contentResolver.update(uri, values, "_id=?", arrayOf(note.a.toString())) == 1) {
                                storeFieldNoteDetails(app, version, note)
                                updated = true
                            }
                        } catch (e: LocusException) {
                            if (category.minLevel.priority <= 6) {
                                (Logger.instance ?: LoggerDefault)
                                    .error(Logger.createTag(category, null), "updateLog($note)", e)
                            }
                        }
                        // Both a provider result other than one row and a caught LocusException
                        // end here, before images or trackables are touched.
                        if (!updated) {
                            Toaster.showUnsuccessful()
                            if (category.minLevel.priority <= 6) {
                                (Logger.instance ?: LoggerDefault)
                                    .error(Logger.createTag(category, null),
                                        "performLogYourVisit(), problem with update of FN", null)
                            }
                            return false
                        }
                    } else {
                        val note = activity.model.fieldNote
                        // The try is an expression: inserted is the Boolean from insertFieldNote,
                        // or false from the catch.
                        val inserted = try {
                            val app = AppContextHolder.app
                            val context = AppContextHolder.app
                            val version = getLocusVersionByPackage(context, context.packageName)!!
                            insertFieldNote(app, version, note)
                        } catch (e: LocusException) {
                            if (category.minLevel.priority <= 6) {
                                (Logger.instance ?: LoggerDefault)
                                    .error(Logger.createTag(category, null), "insertLog($note)", e)
                            }
                            false
                        }
                        if (!inserted) {
                            Toaster.showUnsuccessful()
                            if (category.minLevel.priority <= 6) {
                                (Logger.instance ?: LoggerDefault)
                                    .error(Logger.createTag(category, null),
                                        "performLogYourVisit(), problem with insert of FN", null)
                            }
                            return false
                        }
                    }

                    // store images
                    val noteId = activity.model.fieldNote.a
                    val images = activity.model.images
                    val imagesStored = try {
                        val context = AppContextHolder.app
                        val version = getLocusVersionByPackage(context, context.packageName)
                        // storedImages is the Z list of the note read back by getFieldNote, and !!
                        // throws if that lookup gives null. The matching loop below works against
                        // this list, and the second loop deletes whatever is still in it.
                        val storedImages = getFieldNote(noteId)!!.Z
                        for (image in images) {
                            // Sets b to noteId on every model image before it is matched and
                            // written.
                            image.b = noteId
                            val matcher = CallbackDispatcher(image, 10)
                            // ListUtils.removeFirst searches storedImages with a
                            // CallbackDispatcher of type 10 built for this image. A non-null found
                            // leads to an update, and null leads to inserting a new row.
                            if (ListUtils.removeFirst(storedImages, true, matcher).found != null) {
                                if (category.minLevel.priority <= 3) {
                                    (Logger.instance ?: LoggerDefault)
                                        .debug(Logger.createTag(category, null), "  update old: ${image.a}", null)
                                }
                                val app = AppContextHolder.app
                                updateFieldNoteImage(app, version!!, image)
                            } else {
                                if (category.minLevel.priority <= 3) {
                                    (Logger.instance ?: LoggerDefault)
                                        .debug(Logger.createTag(category, null), "  insert new: ${image.a}", null)
                                }
                                val imageContext = AppContextHolder.app
                                // The insert goes through the fieldNoteImages provider path with
                                // imageToValues(image, true).
                                imageContext.contentResolver.insert(
                                    fieldNotesProviderUri(version!!,
                                        "fieldNoteImages"),
                                    imageToValues(image, true))
                            }
                        }

                        // images that were not matched are no longer attached
                        for (image in storedImages) {
                            if (category.minLevel.priority <= 3) {
                                (Logger.instance ?: LoggerDefault)
                                    .debug(Logger.createTag(category, null), "  delete old: ${image.a}", null)
                            }
                            val imageContext = AppContextHolder.app
                            val contentResolver = imageContext.contentResolver
                            val uri = fieldNotesProviderUri(version!!,
                                "fieldNoteImages")
                            contentResolver.delete(uri, "_id=?", arrayOf(image.a.toString()))
                        }
                        true
                    } catch (e: LocusException) {
                        if (category.minLevel.priority <= 6) {
                            (Logger.instance ?: LoggerDefault)
                                .error(Logger.createTag(category, null),
                                    "updateImages($noteId, ${images.size})", e)
                        }
                        false
                    }
                    if (!imagesStored) {
                        Toaster.showUnsuccessful()
                        if (category.minLevel.priority <= 6) {
                            (Logger.instance ?: LoggerDefault)
                                .error(Logger.createTag(category, null),
                                    "performLogYourVisit(), problem with storing images", null)
                        }
                        return false
                    }

                    // store trackables
                    if (!GeocachingStorage.storeTrackables(activity.model.getTrackables())) {
                        Toaster.showUnsuccessful()
                        if (category.minLevel.priority <= 6) {
                            (Logger.instance ?: LoggerDefault)
                                .error(Logger.createTag(category, null),
                                    "performLogYourVisit(), problem with storing trackables", null)
                        }
                        return false
                    }

                    if (countLog) {
                        FieldNoteCounter.add(1)
                    }

                    // notify about stored log and finish
                    val eventBus = EventBus.getDefault()
                    // Posts a FieldNoteState on the default EventBus carrying the note and whether
                    // it was new.
                    eventBus.post(FieldNoteState(activity.model.fieldNote, activity.model.isNewFieldNote))
                    // logMode 1 and 2 post DispatchTask code 17 with a 1000 ms delay, passing true
                    // or false. Mode 3 shows a success toast, and any other value only finishes.
                    when (logAction) {
                        1 -> Scheduler.postDelayed(1000L, DispatchTask(activity, true, 17))
                        2 -> Scheduler.postDelayed(1000L, DispatchTask(activity, false, 17))
                        3 -> Toaster.show(R.string.process_successful)
                    }
                    // finish is called right away, without waiting for the task posted with the
                    // 1000 ms delay.
                    activity.finish()
                    return false
                }
                // When validation fails, finish is not called here, so the activity stays open.
                return false
            }
        }
    }
}
