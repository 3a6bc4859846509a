package location.source

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import java.io.RandomAccessFile as LineReader

/**
 * Block reading the next line from the reader held in [reader].
 */
fun readLineBlock(reader: Ref.ObjectRef<LineReader?>): suspend CoroutineScope.() -> Any? = {
    (reader.element as LineReader).readLine()
}

/**
 * Block releasing the reader held in [reader].
 */
fun releaseReaderBlock(reader: Ref.ObjectRef<LineReader?>): suspend (Unit) -> Unit = {
    reader.element = null
}
