package app.platform

import app.camera7.StoreViewModel
import app.camera7.SurfaceHandle
import app.graph.FrameGraph
import app.strings.TextBuilder

/**
 * Tracker for configured outputs. When created for an owner object, it collects
 * "name=value" entries instead and prints them in [toString].
 */
class OutputTracker private constructor(val kind: Int, val lock: Any) : PipelineCallback {

	// list of incoming entries
	val entries = ArrayList<Any>()


	/**
	 * Creates a tracker of configured outputs.
	 */
	constructor() : this(0, Any())

	/**
	 * Creates a collector of "name=value" entries describing the owner.
	 */
	constructor(owner: Any) : this(1, owner)

	/**
	 * Only meaningful for the owner-describing form. Entries then hold Strings that toString casts
	 * back, and a null value is written as "null".
	 */
	fun add(value: Any?, name: String) {
		val length = name.length
		val valueText = value.toString()
		val lengthValue = valueText.length
		// The buffer is sized exactly, so name "id" and value "42" give a 5-character "id=42".
		val entry = TextBuilder.join(StringBuilder(length + 1 + lengthValue), name, "=", valueText)
		entries.add(entry)
	}

	override fun onInput(u: StoreViewModel?) {
		synchronized(lock) {
			// release the surface once for every entry that uses it
			for (item in entries) {
				// In the tracker form every entry is a ConfiguredOutput, and any other entry makes
				// this cast throw.
				item as ConfiguredOutput
				if (item.deferrableSurface == u) {
					u?.release()
				}
			}
		}
	}

	override fun onFinish() {
		synchronized(lock) {
			// Every tracked entry must have a non-null graph here. Entries are cleared afterwards,
			// so a second finish completes and releases nothing.
			for (item in entries) {
				item as ConfiguredOutput

				// tell graph about the finished output
				item.graph!!.onOutputCompleted(item.streamId, null)

				// close surface
				item.deferrableSurface.release()
			}

			// clear saved entries
			entries.clear()
		}
	}

	override fun onProcessed(i: Int, u: SurfaceHandle, b: FrameGraph?) {
		synchronized(lock) {
			// add to tracked entries
			val entry = ConfiguredOutput(i, u, b)
			entries.add(entry)
		}
	}

	/**
	 * For an owner of class Foo with entries "a=1" and "b=2", this gives "Foo{a=1, b=2}".
	 */
	override fun toString(): String {
		when (kind) {
			1 -> {
				val builder = StringBuilder(100)
				builder.append(lock.javaClass.simpleName)
				builder.append('{')
				val size = entries.size
				for (i in 0 until size) {
					builder.append(entries[i] as String)
					if (i < size - 1) {
						builder.append(", ")
					}
				}
				return builder.append('}').toString()
			}
			else -> return super.toString()
		}
	}
}
