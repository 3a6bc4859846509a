package app.dispatch20

import android.util.Log
import com.google.android.gms.internal.ads.j7_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.StorageRegistrar
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.UnknownHostException
import java.sql.SQLException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import appcheck.GeocacheLoader
import appcheck.TokenResult
import app.errors.CodedException
import com.google.firebase.components.ComponentContainer as DependencyContainer
import app.dispatch19.LambdaDispatcher
import com.google.firebase.encoders.EncodingException
import com.google.firebase.components.ComponentFactory
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer as FutureCompleter
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver as FutureProvider
import kotlinx.coroutines.Job as TaskHandle
import json.encoder.EncoderRegistry
import json.encoder.JsonObjectWriter
import com.google.android.datatransport.runtime.logging.Logging as AppUtils
import app.ui.helpers.buildLogTag
import sqlite.QueryRunner
import sqlite.SqlCallable
import tokencache.TokenCache
import app.util4.TypedHolder
import transport.UploadConfig
import transportmodel.RequestBody
import com.google.android.datatransport.cct.internal.LogResponse as ResponseParser
import com.google.android.gms.internal.ads.a01
import ant.AntSensorController
import antdevices.AntSpeedDevice
import statemachine.StateContext
import states.StateEvent
import states.StateValue
import antdevices.TemperatureDevice
import ant.AntCallback
import app.bluetooth3.ConfiguredSensor
import app.zalreto.TemperatureCallback

/**
 * Library internals that the first commit merges into [MultiActionListener], which no site builds
 * for them: Google datatransport's CCT backend request, sqlite-jdbc's statement execution, Firebase
 * Storage's component factory, the coroutines-guava Job future adapter and Firebase App Check's
 * token continuation. They stay here, out of the build, with their lines unchanged.
 */
internal abstract class MultiActionListenerLibraryCopies(
  val target: Any,
  val kind: Int,
) : FutureProvider<Any?>, ButtonListener, Toggle.OnCheckedChangeListener, BarAppearanceListener, ItemButtonClickListener, ComponentFactory<Any?>, Continuation<Any?, Any?>, SqlCallable, ValueChangeListener, StateChangeListener, StateTransitionListener {

  /**
   * Posts the request body as gzip-compressed JSON. Failures are folded into status codes:
   * connection failures become 500 and encoding or write failures become 400. A 301, 302 or 307
   * returns the Location URL. A 200 returns the parsed wait time. Any other code is returned as-is
   * without reading the body.
   */
  @Throws(IOException::class)
  fun sendRequest(request: TypedHolder): j7_2 {
    val backend = (target as UploadConfig)
    val url = (request.primary as URL)
    if (Log.isLoggable(buildLogTag("CctTransportBackend"), 4)) { 
        String.format("Making request to: %s", url)
    }
    val connection = url.openConnection() as HttpURLConnection
    // The connect timeout is 30 s and the read timeout is 130 s.
    connection.setConnectTimeout(30000)
    connection.setReadTimeout(130000)
    connection.setDoOutput(true)
    // Redirects are not followed here, so that the 301/302/307 branch below can hand the Location
    // back to the caller.
    connection.setInstanceFollowRedirects(false)
    connection.setRequestMethod("POST")
    connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
    connection.setRequestProperty("Content-Encoding", "gzip")
    connection.setRequestProperty("Content-Type", "application/json")
    connection.setRequestProperty("Accept-Encoding", "gzip")
    val apiKey = (request.tertiary as String?)
    // The API key header is sent only when the holder carries a non-null key.
    if (apiKey != null) { 
        connection.setRequestProperty("X-Goog-Api-Key", apiKey)
    }
    // The streams are closed innermost first. If a close fails while an error is already in
    // flight, that close error is attached as suppressed, so the original exception is the one
    // that propagates.
    try {
      val outputStream = connection.getOutputStream()
      try {
        val stream = GZIPOutputStream(outputStream)
        try {
          val dataEncoder = backend.dataEncoder
          val body = (request.secondary as RequestBody)
          val writer = BufferedWriter(OutputStreamWriter(stream))
          val registry = (dataEncoder.target as EncoderRegistry)
          val jsonWriter = JsonObjectWriter(writer, registry.objectEncoders, registry.valueEncoders, registry.fallbackEncoder, registry.nullsIgnored)
          jsonWriter.writeValue(body)
          // The buffered writer itself is never closed, so this flush is what moves its pending
          // characters into the gzip stream before that stream is closed.
          jsonWriter.checkActive()
          jsonWriter.writer.flush()
        } catch (e: Throwable) { 
          try {
            stream.close()
          } catch (closeError: Throwable) { 
            e.addSuppressed(closeError)
          }
          throw e
        }
        // Closing the GZIPOutputStream writes the gzip trailer. It must happen before the
        // connection's output stream is closed, or the server receives a truncated body.
        stream.close()
      } catch (e: Throwable) { 
        try {
          outputStream?.close()
        } catch (closeError: Throwable) { 
          e.addSuppressed(closeError)
        }
        throw e
      }
      outputStream?.close()
    } catch (e: ConnectException) { 
        AppUtils.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
        return j7_2(500, null, 0L)
    } catch (e: UnknownHostException) { 
        AppUtils.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
        return j7_2(500, null, 0L)
    } catch (e: EncodingException) { 
        AppUtils.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
        return j7_2(400, null, 0L)
    } catch (e: IOException) { 
      AppUtils.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
      return j7_2(400, null, 0L)
    }
    val responseCode = connection.getResponseCode()
    val boxedCode = Integer.valueOf(responseCode)
    if (Log.isLoggable(buildLogTag("CctTransportBackend"), 4)) { 
        String.format("Status Code: %d", boxedCode)
    }
    AppUtils.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
    AppUtils.d("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
    // Redirect codes are checked before the 200 test. Any other non-200 code returns immediately
    // with a wait time of 0.
    if (responseCode != 302 && responseCode != 301 && responseCode != 307) { 
        if (responseCode != 200) { 
            return j7_2(responseCode, null, 0L)
        }
        val inputStream = connection.getInputStream()
        val response = try {
          // The body is decompressed only when Content-Encoding is exactly "gzip". The comparison
          // is case-sensitive.
          val responseStream: InputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) { 
              GZIPInputStream(inputStream)
          } else {
            inputStream
          }
          val result = try {
            val nextWaitMillis = ResponseParser.fromJson(BufferedReader(InputStreamReader(responseStream))).nextRequestWaitMillis
            j7_2(responseCode, null, nextWaitMillis)
          } catch (e: Throwable) { 
            try {
              responseStream.close()
            } catch (closeError: Throwable) { 
              e.addSuppressed(closeError)
            }
            throw e
          }
          responseStream.close()
          result
        } catch (e: Throwable) { 
          try {
            inputStream?.close()
          } catch (closeError: Throwable) { 
            e.addSuppressed(closeError)
          }
          throw e
        }
        inputStream?.close()
        return response
    } else {
      // A missing Location header gives a null here, and URL then throws MalformedURLException, an
      // IOException, out of this method.
      val location = connection.getHeaderField("Location")
      return j7_2(responseCode, URL(location), 0L)
    }
  }

  /**
   * A statement that prepares without a ResultSet is finished first and then reported as
   * SQLITE_DONE (code 101). pendingReset is cleared only on the success path.
   */
  @Throws(SQLException::class)
  override fun call(): Any? {
    val statement = (target as QueryRunner)
    statement.session.preparer.prepare(statement)
    if (!statement.hasResultSet()) { 
        statement.finishQuery()
        throw SQLException("query does not return ResultSet", "SQLITE_DONE", 101)
    }
    statement.pendingReset = false
    return statement.getResultSet()
  }

  override fun create(container: DependencyContainer): Any? {
    return StorageRegistrar.a(target as StorageRegistrar, container)
  }

  override fun attachCompleter(completer: FutureCompleter<Any?>): Any {
    (target as TaskHandle).invokeOnCompletion(LambdaDispatcher(completer, 7) as (Throwable?) -> Unit)
    return "Job.asListenableFuture"
  }

  override fun then(task: Task<Any?>): Any? {
    val provider = (target as GeocacheLoader)
    val cachedToken = provider.cachedToken
    // Example: received 1,000,000, expires in 3,600,000, now 4,400,000 leaves 200,000 ms, which is
    // under 300,000, so the token is not reused.
    cachedToken?.let { token -> 
        // reuse the cached token while more than five minutes remain
        if (token.receivedAtMillis + token.expiresInMillis - System.currentTimeMillis() > 300000L) { 
            TokenCache.store(token)
            return Tasks.forResult(TokenResult(token.value as String, null))
        }
    }
    // Tasks.forResult yields an already successful Task, so this error travels inside TokenResult
    // rather than failing the Task.
    val error: Exception = CodedException("No AppCheckProvider installed.")
    return Tasks.forResult(TokenResult("eyJlcnJvciI6IlVOS05PV05fRVJST1IifQ==", error))
  }

  /**
   * ANT+ plugin internals: the speed sensor's (26) and the temperature sensor's (any other kind)
   * subscriptions once access is granted. No site builds them (their target, AntSensorController,
   * exists nowhere in this code); the pages that are built use kinds 27 and 28 in MultiActionListener.
   */
  override fun onStateTransition(context: StateContext, event: StateEvent, state: StateValue) {
    when (kind) {
      26 -> {
        val controller = (target as AntSensorController)
        val device = context as AntSpeedDevice
        if (controller.handleAccessResult(device, event, state)) { 
            val sensor = controller.firstSensor as ConfiguredSensor
            device.callbackHolder = AntCallback(sensor, controller)
            device.subscribe(301)
            controller.attachHandler(device, controller.baseField)
        }
      }
      else -> {
        val controller = (target as AntSensorController)
        val device = context as TemperatureDevice?
        if (controller.handleAccessResult(device, event, state) && device != null) { 
            val sensor = controller.firstSensor as ConfiguredSensor
            var callback: TemperatureCallback? = app.dialog.DialogConfirmAction(19, sensor, controller)
            // Below version 20208 the callback is wrapped in a01 and subscribed under 202. The
            // callback used afterwards is whatever legacyCallback then holds.
            if (device.version < 20208) { 
                val legacy = a01()
                legacy.a = -1L
                legacy.c = -1L
                legacy.d = callback
                device.legacyCallback = legacy
                device.subscribe(202)
                callback = device.legacyCallback
            }
            device.callback = callback
            if (callback != null) { 
                device.subscribe(201)
            } else {
              // With no callback, message 10001 is sent with arg1 201 and the call waits for a
              // reply. A null reply is ignored. A reply with arg1 other than 0 throws; only a
              // reply with arg1 0 is recycled.
              val message = device.obtainMessage(10001, null)
              message.arg1 = 201
              val reply = device.sendAndWait(message)
              if (reply != null) { 
                  if (reply.arg1 == 0) { 
                      reply.recycle()
                  } else {
                    throw RuntimeException("Unsubscribing to event 201 failed with code " + reply.arg1)
                  }
              }
            }
        }
      }
    }
  }
}
