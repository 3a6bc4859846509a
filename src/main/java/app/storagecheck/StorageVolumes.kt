package app.storagecheck

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import androidx.core.os.EnvironmentCompat
import java.io.File

/** The storage volumes (internal storage, SD cards, USB drives) that files are kept on. */
object StorageVolumes {

    /**
     * Whether the volume that holds [path] is mounted for reading and writing, so that a file at
     * [path] can be written now (a removed SD card or a volume shared over USB gives false).
     */
    @JvmStatic
    fun isAvailable(context: Context, path: String): Boolean {
        val file = File(path)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val manager = context.getSystemService(StorageManager::class.java)
            val volume = manager?.getStorageVolume(file)
            if (volume != null) {
                return volume.state == Environment.MEDIA_MOUNTED
            }
        }
        return EnvironmentCompat.getStorageState(file) == Environment.MEDIA_MOUNTED
    }
}
