package location.source

import app.base.BaseApplication
import app.files.BufferedRandomAccessFile
import app.io.closeQuietly
import app.nmea.parser.NmeaSentenceParser
import app.notify2.StopWatch
import app.ui.common.CommonUtils
import app.file.FileUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.File
import java.io.RandomAccessFile
import kotlin.time.Duration.Companion.milliseconds

/**
 * Replays the file line by line at a pace derived from the file's own GGA spacing, so each fix
 * cycle takes about one second.
 */
private suspend fun SimulationLocationSource.replayNmea(app: BaseApplication) {
    var raf: RandomAccessFile? = null
    var fileRead = false
    var source: NmeaLocationSource? = null
    val sw = StopWatch("NMEA simulator", null, null, 6)
    var count = 0
    var interval: Long = 300

    // Only the first 10 KiB are sampled to estimate the pace.
    val file = provider
    // Detect frequency
    FileUtils.loadBytes2(file, 10 * 1024)?.takeIf { it.isNotEmpty() }?.let { bytes ->
        val lines = bytes.toString(Charsets.UTF_8).split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // -1 means no GGA line seen yet; gga2 stays 0 until a second one is found.
        var gga1 = -1
        var gga2 = 0
        for (i in lines.indices) {
            if (CommonUtils.containsIgnoreCase(lines[i], "GGA,", false)) {
                if (gga1 == -1) {
                    gga1 = i
                } else {
                    gga2 = i - gga1
                    break
                }
            }
        }
        interval = if (gga2 != 0) (1000 / gga2).toLong() else 300
    }

    val category = LogCategory.f
    if (category.b.a <= 3) {
        (Logger.a ?: LoggerDefault.a).b(
            Logger.a(category, null),
            "startPrivate($provider), sleep interval set to: $interval", null
        )
    }

    try {
        // Init locations connection
        raf = BufferedRandomAccessFile(1024 * 1024, File(provider.getPath2()!!))

        source = NmeaLocationSource(this, 0).apply {
            parsers += NmeaSentenceParser(0)
            parsers += NmeaSentenceParser(1)
            parsers += NmeaSentenceParser(2)
            parsers += NmeaSentenceParser(5, 3)
        }

        setGpsFixed(true, false)

        while (job?.isActive == true) {
            // The blocking read runs on the IO dispatcher, off the caller's thread.
            val line = withContext(Dispatchers.IO) { raf?.readLine() }
            if (line == null) {
                // end of the file reached
                fileRead = true
                break
            }

            count++

            source.onData(line)

            delay((interval / 1.0f).toLong().milliseconds)

            if (count % 1000 == 0) {
                sw.logElapsed(sw.elapsedMillis(), "  already read: $count lines")
            }
        }
    } catch (e: Exception) {
        if (category.b.a <= 6) {
            (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "startPrivate($provider)", e)
        }
    } finally {
        raf?.closeQuietly()
    }

    // Only a read that reaches the end of the file calls initProvider. Cancellation or an
    // exception leaves fileRead false.
    if (fileRead) {
        initProvider(app)
    }
}

/**
 * The replay job of [SimulationLocationSource]: the block that its initProvider launches in the
 * source's scope (built from Java as `NmeaReplay(source, app, null)`, the continuation slot of the
 * compiled suspend-lambda form, which is not kept). It replays the source's NMEA file.
 */
class NmeaReplay(
    private val source: SimulationLocationSource,
    private val app: BaseApplication,
    @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // initProvider stores the launched job only after launch returns; the replay loop runs
        // while that job is active, so it is taken from this coroutine when not stored yet.
        if (source.job == null) {
            source.job = scope.coroutineContext[Job]
        }
        source.replayNmea(app)
    }
}
