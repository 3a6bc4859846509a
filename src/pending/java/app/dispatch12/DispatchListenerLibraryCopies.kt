package app.dispatch12

// Library internals that the first commit merges into DispatchListener, which no site builds for
// them: sqlite-jdbc's batch execution of a statement (call(); DispatchListener implements no
// Callable) and Firebase Messaging's token continuation that clears the installation id cache on
// "FID_ALREADY_USED" (then(), kind 16). org.sqlite.s_2, messaging.FirebaseHolder and
// installations.Installations exist nowhere in this code. Kept out of the build with their lines
// unchanged; the imports they share with DispatchListener stand there.

import android.text.TextUtils
import android.util.Log
import com.google.android.gms.tasks.Task
import installations.Installations
import messaging.FirebaseHolder
import org.sqlite.s_2
import java.sql.SQLException
import app.icons.ResultListener

// The first commit's supertype list of DispatchListener names one more interface, under the
// name of the project's icon-delivery callback (app.icons.ResultListener, whose deliver() it
// never had): the one that call() below overrides, the only override left without a supertype.
/* In DispatchListener's supertype list:
  ResultListener,
*/

internal class DispatchListenerLibraryCopies(@JvmField val target: Any, @JvmField val kind: Int) {
  /**
   * The finally clears the batch whether executeBatch returns or throws, so queued statements
   * never carry over into the next call.
   */
  @Throws(SQLException::class)
  override fun call(): Any {
    val statement = target as org.sqlite.core.b_2

    try {
      val connection: s_2 = statement.a

      return connection.a.executeBatch(statement.c, statement.L0, statement.f, connection.getAutoCommit())
    } finally {
      statement.clearBatch()
    }
  }

  @Throws(Exception::class)
  fun then(task: Task<Any?>): Any? {
    return when (kind) {
      16 -> {
        val holder = target as FirebaseHolder
        var result: Task<*> = task
        // A failure whose message contains "FID_ALREADY_USED:" deletes the installations data file
        // and returns a fresh token request instead. Other failures return the original failed
        // task.
        if (!task.isSuccessful) {
          val exception = task.exception

          if (
            exception != null &&
              !TextUtils.isEmpty(exception.message) &&
              exception.message!!.contains("FID_ALREADY_USED:")
          ) {
            Log.w("FirebaseMessaging", "FID_ALREADY_USED Detected. Retrying with FID cache clearing!")
            (holder.installations as Installations).storage.dataFile().delete()
            result = holder.requestToken()
          }
        }
        result
      }
      else -> throw IllegalStateException("case $kind not written")
    }
  }
}
