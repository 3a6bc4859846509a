package app.track.draw

import android.content.Context
import android.graphics.Color
import android.opengl.GLU
import android.view.MotionEvent
import app.alarmstate.GnssSatellite
import app.alarmstate.SatelliteColors
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.math.cos
import kotlin.math.sin
import opengl.GlRenderer

/**
 * 3D sky plot of the satellites screen (OpenGL ES 1.1): the sky as a half sphere over the
 * horizon, drawn as the horizon circle, the circles of 30 and 60 degrees of elevation and the
 * lines to the four cardinal points, and each satellite as a point at its azimuth and elevation,
 * colored by its signal (SatelliteColors) and drawn larger while it is used in the fix. The
 * screen fills [satellites] (under its monitor) and asks for a new frame; dragging a finger
 * turns the sky around its vertical axis.
 */
class GlSkyRenderer(private val context: Context) : GlRenderer() {

    /** Satellites to draw; replaced by the screen under this list's monitor. */
    val satellites = ArrayList<GnssSatellite>()

    // rotation of the sky around its vertical axis, in degrees
    private var rotation = 0f

    // last x coordinate of a moving finger
    private var lastTouchX = Float.NaN

    // width/height of the surface
    private var aspect = 1f

    // geometry of the sky grid (line strips of 3D points)
    private val gridLines: List<FloatBuffer> = buildGrid()

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig?) {
        gl.glClearColor(0f, 0f, 0f, 1f)
        gl.glDisable(GL10.GL_DITHER)
        gl.glEnable(GL10.GL_DEPTH_TEST)
        gl.glEnable(GL10.GL_POINT_SMOOTH)
        gl.glEnable(GL10.GL_LINE_SMOOTH)
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY)
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        gl.glViewport(0, 0, width, height)
        aspect = if (height > 0) width.toFloat() / height else 1f
        gl.glMatrixMode(GL10.GL_PROJECTION)
        gl.glLoadIdentity()
        GLU.gluPerspective(gl, 45f, aspect, 0.1f, 20f)
    }

    override fun onDrawFrame(gl: GL10) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT or GL10.GL_DEPTH_BUFFER_BIT)
        gl.glMatrixMode(GL10.GL_MODELVIEW)
        gl.glLoadIdentity()
        // look at the sky from the south, a little above the horizon
        GLU.gluLookAt(gl, 0f, 1.4f, 3.2f, 0f, 0.2f, 0f, 0f, 1f, 0f)
        gl.glRotatef(rotation, 0f, 1f, 0f)

        // grid of the sky
        gl.glLineWidth(1.5f)
        gl.glColor4f(0.45f, 0.45f, 0.45f, 1f)
        for (line in gridLines) {
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, line)
            gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, line.capacity() / 3)
        }

        // satellites
        val list = synchronized(satellites) { ArrayList(satellites) }
        for (satellite in list) {
            val color = SatelliteColors.getSnrColor(satellite)
            gl.glColor4f(Color.red(color) / 255f, Color.green(color) / 255f,
                    Color.blue(color) / 255f, 1f)
            gl.glPointSize(if (satellite.isUsedInFix) 14f else 8f)
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0,
                    toBuffer(skyPoint(satellite.azimuth, satellite.elevation)))
            gl.glDrawArrays(GL10.GL_POINTS, 0, 1)
        }
    }

    override fun onTouch(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                if (lastTouchX.isNaN()) {
                    lastTouchX = event.x
                    return false
                }
                // a drag over the full width turns the sky by 180 degrees
                val width = context.resources.displayMetrics.widthPixels.coerceAtLeast(1)
                rotation = (rotation + (event.x - lastTouchX) * 180f / width) % 360f
                lastTouchX = event.x
                return true
            }
            else -> {
                lastTouchX = Float.NaN
                return false
            }
        }
    }

    private companion object {

        /** Number of segments of one circle of the grid. */
        const val CIRCLE_SEGMENTS = 72

        /**
         * Point of the unit half sphere at given azimuth (degrees clockwise from north) and
         * elevation (degrees above the horizon): north is -z, east +x, the zenith +y.
         */
        fun skyPoint(azimuth: Float, elevation: Float): FloatArray {
            val az = Math.toRadians(azimuth.toDouble())
            val el = Math.toRadians(elevation.coerceIn(0f, 90f).toDouble())
            return floatArrayOf(
                    (cos(el) * sin(az)).toFloat(),
                    sin(el).toFloat(),
                    (-cos(el) * cos(az)).toFloat())
        }

        /** The horizon, the circles of 30 and 60 degrees and the meridians of the four cardinal points. */
        fun buildGrid(): List<FloatBuffer> {
            val lines = ArrayList<FloatBuffer>()
            for (elevation in floatArrayOf(0f, 30f, 60f)) {
                val points = FloatArray((CIRCLE_SEGMENTS + 1) * 3)
                for (i in 0..CIRCLE_SEGMENTS) {
                    skyPoint(i * 360f / CIRCLE_SEGMENTS, elevation).copyInto(points, i * 3)
                }
                lines.add(toBuffer(points))
            }
            for (azimuth in floatArrayOf(0f, 90f, 180f, 270f)) {
                val points = FloatArray(10 * 3)
                for (i in 0 until 10) {
                    skyPoint(azimuth, i * 10f).copyInto(points, i * 3)
                }
                lines.add(toBuffer(points))
            }
            return lines
        }

        /** Direct buffer in native order that GL reads the vertices from. */
        fun toBuffer(values: FloatArray): FloatBuffer {
            val buffer = ByteBuffer.allocateDirect(values.size * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer()
            buffer.put(values)
            buffer.position(0)
            return buffer
        }
    }
}
