// Library copy (kotlinx.serialization StreamingJsonEncoder, R8-merged with gms internals), lines unchanged; out of the build.
package app.ads

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.firebase.FirebaseApp as SharedService
import com.google.android.gms.internal.ads.lt_2
import com.google.android.gms.internal.firebase_auth_api.z_2
import com.google.android.gms.internal.play_billing.b0_2
import com.google.android.gms.internal.play_billing.t_2
import errors.WhenBranches
import json4.JsonCodec
import json4.JsonTypeInfo
import json4.TypeInclusion
import org.json.JSONObject
import serialization.errors.Codec
import serialization.io.TextSink
import serialization.modes.WriteMode
import serialization.modes.WriteModeSelector
import units.DensityUnit
import units.TypeDescriptor

class JsonEncoder : z_2 {
  /**
   * These fields are typed Any? and hold different objects depending on which constructor ran.
   * Each method casts them to what it expects, so calling a method after the other constructor
   * throws ClassCastException.
   */
  var writer: Any? = null

  var serializer: Any? = null

  var mode: Any? = null

  var children: Any? = null

  var isFirstElement: Boolean = false

  var tenantId: Any? = null

  var idToken: Any? = null

  constructor(lifecycle: SharedStateHolder, reader: JsonCodec?, encoder: WriteMode?, parent: Array<JsonEncoder?>?) {
    this.writer = lifecycle
    this.serializer = reader
    this.mode = encoder
    this.children = parent
    // The mode must be non-null; the ordinal selects this encoder's slot in the shared parent
    // array.
    val index: Int = encoder!!.ordinal
    parent?.let {
      val existingChild: JsonEncoder? = it.get(index)
      // The condition holds whether the slot is null or not, so the slot always ends up holding
      // this encoder.
      if (existingChild != null || existingChild != this) {
        it.set(index, this)
      }
    }
  }

  constructor(lifecycle: Context?, reader: GeocacheLogsScreen?, encoder: lt_2?) {
    t_2.c
    this.tenantId = b0_2.E0
    this.writer = lifecycle
    this.serializer = reader
    this.mode = encoder
    this.children = ChildEncoder(this, true)
    this.idToken = ChildEncoder(this, false)
  }

  constructor()

  /**
   * Writes the mode's opening char. A pending discriminator is written once as the first
   * "key":"name" pair and then cleared. Returns this when the mode is unchanged; otherwise it
   * returns the cached encoder for the new mode or a new one sharing the same output.
   */
  fun beginChild(descriptor: TypeDescriptor): JsonEncoder {
    val parentModes: Array<JsonEncoder?>? = children as Array<JsonEncoder?>?
    val json = serializer as JsonCodec
    val newMode: WriteMode = WriteModeSelector.selectMode(descriptor, json)
    val output = writer as SharedStateHolder
    output.appendChar(newMode.begin)
    output.active = true
    val discriminator = idToken as String?
    if (discriminator != null) {
      // An explicit pending name wins; otherwise the descriptor's simple name is used.
      val descriptorName = tenantId as String? ?: descriptor.getSimpleName()
      output.reset()
      output.appendQuoted(discriminator)
      output.appendChar(':')
      writeString(descriptorName)
      idToken = null
      tenantId = null
    }
    if (this.mode as WriteMode? === newMode) {
      return this
    }
    val cached = parentModes?.get(newMode.ordinal)
    return cached ?: JsonEncoder(output, json, newMode, parentModes)
  }

  fun encodeElement(descriptor: TypeDescriptor, index: Int) {
    val output = writer as SharedStateHolder
    when ((mode as WriteMode).ordinal) {
      1 -> {
        // output.active is set by beginChild right after an opening char, so no comma goes before
        // the first element.
        if (!output.active) {
          output.appendChar(',')
        }
        output.reset()
      }
      2 -> {
        if (output.active) {
          isFirstElement = true
          output.reset()
          return
        }
        // even indexes are keys, odd indexes are values
        if (index % 2 == 0) {
          output.appendChar(',')
          output.reset()
          isFirstElement = true
        } else {
          output.appendChar(':')
          output.onIdle()
          isFirstElement = false
        }
      }
      3 -> {
        if (index == 0) {
          isFirstElement = true
        }
        if (index == 1) {
          output.appendChar(',')
          output.onIdle()
          isFirstElement = false
        }
      }
      else -> {
        if (!output.active) {
          output.appendChar(',')
        }
        output.reset()
        WriteModeSelector.writeHeader(descriptor, (serializer as JsonCodec))
        writeString(descriptor.getParamName(index))
        output.appendChar(':')
        output.onIdle()
      }
    }
  }

  fun encodeInt(value: Int) {
    // Numbers in key position are written quoted, because JSON object keys must be strings.
    if (isFirstElement) {
      writeString(value.toString())
    } else {
      ((writer as SharedStateHolder).target as TextSink).write(value.toLong().toString())
    }
  }

  fun encodeLong(value: Long) {
    if (isFirstElement) {
      writeString(value.toString() + "")
    } else {
      ((writer as SharedStateHolder).target as TextSink).write(value.toString() + "")
    }
  }

  fun encodeLongElement(descriptor: TypeDescriptor, index: Int, value: Long) {
    encodeElement(descriptor, index)
    encodeLong(value)
  }

  fun encodeNull() {
    ((writer as SharedStateHolder).target as TextSink).write("null")
  }

  fun encodeNullableSerializableElement(
    descriptor: TypeDescriptor,
    index: Int,
    strategy: Codec,
    obj: Any?
  ) {
    encodeElement(descriptor, index)
    // A nullable serializer handles null itself. Otherwise a null value is written directly as the
    // literal null.
    if (strategy.getDescriptor().isNullable()) {
      encodeSerializableValue(strategy, obj)
    } else if (obj == null) {
      encodeNull()
    } else {
      encodeSerializableValue(strategy, obj)
    }
  }

  fun encodeSerializableElement(
    descriptor: TypeDescriptor,
    index: Int,
    strategy: Codec,
    obj: Any?
  ) {
    encodeElement(descriptor, index)
    encodeSerializableValue(strategy, obj)
  }

  fun encodeSerializableValue(strategy: Codec, obj: Any?) {
    val jsonCodec = serializer as JsonCodec
    val config = jsonCodec.config
    // A discriminator is produced only for inclusion ordinal 1 and kinds LOW or EXTRA_HIGH. Its
    // name comes from a JsonTypeInfo annotation, falling back to the config's default. The next
    // beginChild consumes it.
    val discriminatorProperty: String? = when ((config.tertiary as TypeInclusion).ordinal) {
      0 -> null
      1 -> {
        val kind = strategy.getDescriptor().getKind()
        if (kind == DensityUnit.LOW || kind == DensityUnit.EXTRA_HIGH) {
          strategy.getDescriptor().annotations
            .firstNotNullOfOrNull {
              it as? JsonTypeInfo
            }
            ?.discriminator
            ?: config.secondary as String?
        } else {
          null
        }
      }
      2 -> null
      else -> {
        WhenBranches.noneMatched()
        // An unmatched ordinal returns without serializing anything.
        return
      }
    }
    discriminatorProperty?.let {
      val descriptorName = strategy.getDescriptor().getSimpleName()
      idToken = it
      tenantId = descriptorName
    }
    strategy.serialize(this, obj)
  }


  fun writeString(string: String) {
    (writer as SharedStateHolder).appendQuoted(string)
  }

  fun endStructure(descriptor: TypeDescriptor) {
    val writeMode = this.mode as WriteMode
    val output = writer as SharedStateHolder
    // Cleared before closing so the next sibling gets its comma.
    output.active = false
    output.appendChar(writeMode.end)
  }


  fun isLoggingEnabled(): Boolean {
    synchronized(this) {
      val isDebugLoggingEnabled: Boolean
      val stored = this.idToken as Boolean?
      if (stored != null) {
        isDebugLoggingEnabled = stored
      } else {
        isDebugLoggingEnabled = try {
          (serializer as SharedService).isDataCollectionDefaultEnabled()
        } catch (e: IllegalStateException) {
          false
        }
      }
      Log.isLoggable("FirebaseCrashlytics", 3)
      return isDebugLoggingEnabled
    }
  }

  fun shouldEncodeDefault(descriptor: TypeDescriptor): Boolean {
    return false
  }

  override fun zza(): String {
    val json = JSONObject()
    // Uses phoneNumber and temporaryProof when children is a non-empty string, otherwise
    // sessionInfo and code. idToken and tenantId are added only when non-null.
    if (!TextUtils.isEmpty(children as String?)) {
      json.put("phoneNumber", writer as String?)
      json.put("temporaryProof", children as String?)
    } else {
      json.put("sessionInfo", serializer as String?)
      json.put("code", mode as String?)
    }
    val token: String? = idToken as String?
    if (token != null) {
      json.put("idToken", token)
    }
    if (!isFirstElement) {
      json.put("operation", 2)
    }
    val tenant: String? = tenantId as String?
    if (tenant != null) {
      json.put("tenantId", tenant)
    }
    return json.toString()
  }

}
