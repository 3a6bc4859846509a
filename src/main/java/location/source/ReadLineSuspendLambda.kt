package location.source

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import java.io.RandomAccessFile

/**
 * Block reading the next line from the reader held in [reader].
 */
fun readLineBlock(reader: Ref.ObjectRef<RandomAccessFile?>): suspend CoroutineScope.() -> Any? = {
    (reader.element as RandomAccessFile).readLine()
}

/**
 * Block releasing the reader held in [reader].
 */
fun releaseReaderBlock(reader: Ref.ObjectRef<RandomAccessFile?>): suspend (Unit) -> Unit = {
    reader.element = null
}
