/*
 * Holds one configured stream output as a value. Equality and hash use the stream id, the surface
 * by equals and the graph by identity.
 */
package app.platform

import app.camera7.SurfaceHandle
import app.config.StreamIdFormatter
import app.graph.FrameGraph

/**
 * Configured output of a stream: its surface and the graph it belongs to.
 */
class ConfiguredOutput(

	val streamId: Int,
	val deferrableSurface: SurfaceHandle,
	val graph: FrameGraph?
) {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ConfiguredOutput) return false
		if (streamId != other.streamId) return false
		if (deferrableSurface != other.deferrableSurface) return false
		// The graph is compared by reference, so two outputs whose graphs are equal but separate
		// objects do not match.
		if (graph !== other.graph) return false
		return true
	}

	override fun hashCode(): Int {
		var result = streamId.hashCode()
		result = 31 * result + deferrableSurface.hashCode()
		// A null graph hashes to 0. Same-reference graphs always give the same hash, which keeps
		// this consistent with `equals`.
		result = 31 * result + graph.hashCode()
		return result
	}

	override fun toString(): String {
		return "ConfiguredOutput(streamId=${StreamIdFormatter.format(streamId)}, deferrableSurface=${deferrableSurface}, graph=${graph})"
	}
}
