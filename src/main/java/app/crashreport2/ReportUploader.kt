/*
 * Uploads one crash report to Firebase Storage and returns the outcome as a ReportResult. upload
 * runs on the IO dispatcher and stops early, in this order: when offline, when Wi-Fi-only upload
 * is set but the device is not on Wi-Fi, when zipping throws or finds nothing, and when the zip
 * exceeds the size limit. Otherwise it makes sure a Firebase user exists, then writes a JSON
 * metadata file and then the zip under one shared path stem, reporting zip progress through
 * callback. Once zipFiles has returned a file, that file is deleted on every path.
 */
package app.crashreport2

import android.net.Uri
import app.coroutine.AppUtils as AppInfo
import app.common.AppUtils
import com.dradenia.locus.settings.Prefs
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import app.maps.MapFeatures
import app.icons.CustomFileFilter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import o.Logger
import logconfig.LogSettings
import app.network.NetworkSnapshots
import app.picker.StoragePaths
import archive.ZipUtils

internal class ReportUploader(
    private val reportDir: File,
    private val reportInfo: ReportType,
    private val comment: String,
    private val callback: (Float) -> Unit
) {

    internal suspend fun upload(): ReportResult = withContext(Dispatchers.IO) {
        if (!NetworkSnapshots.isOnline()) {
            if (LogSettings.minLevel.ordinal <= 4) {
                Logger.info(Logger.getTag(0), "upload(), offline")
            }
            return@withContext OfflineResult
        }

        if (Prefs.getWifiOnlyUpload().value && !NetworkSnapshots.isWifi()) {
            if (LogSettings.minLevel.ordinal <= 4) {
                Logger.info(Logger.getTag(0), "upload(), wi-fi-only active and device is on mobile")
            }
            return@withContext WifiRequiredResult
        }

        val zipFile = try {
            zipFiles()
        } catch (e: Exception) {
            if (LogSettings.minLevel.ordinal <= 6) {
                Logger.error(e, Logger.getTag(0), "upload(), zipping failed")
            }
            return@withContext FailedState(e)
        }
        // A null zip means listFiles found no matching files or returned null, for example when
        // reportDir is not a directory. That case is reported as FailedState, not as success.
        if (zipFile == null) {
            if (LogSettings.minLevel.ordinal <= 4) {
                Logger.info(Logger.getTag(0), "upload(), nothing to zip in $reportDir")
            }
            return@withContext FailedState(IllegalStateException("Nothing to zip in $reportDir"))
        }

        // The comparison is strict, so a zip of exactly 150 MiB (157,286,400 bytes) is still
        // uploaded. The file is deleted here because the finally below is not reached on this
        // path.
        if (zipFile.length() > MAX_UPLOAD_BYTES) {
            if (LogSettings.minLevel.ordinal <= 4) {
                Logger.info(Logger.getTag(0), "upload(), zip too large: ${zipFile.length()} bytes")
            }
            zipFile.delete()
            return@withContext TooLargeResult
        }

        try {
            val auth = FirebaseAuth.getInstance()
            // Anonymous sign-in happens only when no user is signed in; an existing user is
            // reused.
            if (auth.currentUser == null) {
                auth.signInAnonymously().await()
            }

            val installationId = FirebaseInstallations.getInstance().id.await()
            val uploadTime = System.currentTimeMillis()
            // Takes the first 12 characters of a random UUID, hyphen included: 123e4567-e89b-...
            // gives 123e4567-e89.
            val reportLabel = UUID.randomUUID().toString().take(LABEL_LEN)
            val productId = MapFeatures.trackingState.id
            // Uses the first regex match of the app name, or the full name when nothing matches.
            // from its callers: the pattern is the report builder's version pattern, so the name it is matched on is the version name.
            val appName = CrashReportBuilder.versionPattern.find(AppInfo.getVersionName())?.value ?: AppInfo.getVersionName()
            val month = SimpleDateFormat("yyyy-MM", Locale.US).format(Date(uploadTime))
            // Path stem shared by the .json and .zip objects, ending in time and label. For
            // example, uploadTime 1000 with label L gives .../1000_L, so two reports made in the
            // same millisecond still differ by label.
            val uploadPath = "reports/$productId/$appName/${reportInfo.reportType}/$month/$installationId/${uploadTime}_$reportLabel"

            val metadataContent = CrashReportBuilder.buildReport(uploadTime, reportLabel, reportInfo, installationId, comment, zipFile.length())
            val storage = FirebaseStorage.getInstance()
            val metadataFile = storage.reference.child("$uploadPath.json")
            // The metadata is written and awaited before the zip upload starts. If the zip upload
            // then fails, the .json stays in storage and FailedState is returned.
            metadataFile.putBytes(
                metadataContent.toByteArray(Charsets.UTF_8),
                StorageMetadata.Builder().setContentType("application/json").build()
            ).await()

            val zipStorageRef = storage.reference.child("$uploadPath.zip")
            val zipUpload = zipStorageRef.putFile(
                Uri.fromFile(zipFile),
                StorageMetadata.Builder().setContentType("application/zip").build()
            )
            // Reports bytes sent over total as a fraction from 0 to 1; 5 MiB of 20 MiB gives 0.25.
            zipUpload.addOnProgressListener { snapshot ->
                callback(snapshot.bytesTransferred.toFloat() / snapshot.totalByteCount)
            }
            zipUpload.await()

            if (LogSettings.minLevel.ordinal <= 4) {
                Logger.info(Logger.getTag(0), "upload(), success: $uploadPath.zip (${zipFile.length()} bytes)")
            }
            SuccessResult(reportLabel, "$uploadPath.zip")
        } catch (e: Throwable) {
            if (LogSettings.minLevel.ordinal <= 6) {
                Logger.error(e, Logger.getTag(0), "upload()")
            }
            FailedState(e)
        } finally {
            // Removes the cache zip whether the upload succeeded or failed.
            zipFile.delete()
        }
    }

    private fun zipFiles(): File? {
        val toZip = reportDir.listFiles(CustomFileFilter(0x03))

        return if (!(toZip.isNullOrEmpty())) {
            // Each call targets the same report.zip path in the cache directory. The lambda passes
            // each file's bare name to ZipUtils.pack.
            val reportFile = File(AppUtils.getDirCache2(StoragePaths.CACHE), "report.zip")
            ZipUtils.pack(toZip.asList(), reportFile, { (it as File).name })
            return reportFile
        } else {
            null
        }
    }

    private companion object {
        const val LABEL_LEN = 0x0C
        /**
         * 150 MiB, compared against the zip's length in bytes.
         */
        const val MAX_UPLOAD_BYTES = 150L * 1024 * 1024
    }
}
