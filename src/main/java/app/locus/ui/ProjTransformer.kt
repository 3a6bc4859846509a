package app.locus.ui

import android.content.Context
import android.system.Os
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.context.AppPrefs
import app.context.FormatUtils
import app.context.SettingsFactory
import org.opengis.referencing.crs.CRSAuthorityFactory
import org.opengis.referencing.crs.CoordinateReferenceSystem
import org.opengis.referencing.operation.CoordinateOperation
import org.osgeo.proj.Proj
import app.context.AppContextHolder.app as appContext
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

/**
 * Transformer for OSGEO Proj4 processing.
 */
class ProjTransformer(
    @JvmField
    val sourceCrs: CoordinateReferenceSystem,
    @JvmField
    val targetCrs: CoordinateReferenceSystem
) {

  /**
   * Once set, later missing-operation failures on this transformer are not logged again.
   */
  @Volatile
  @JvmField
  var failureReported: Boolean = false

  @JvmField
  var sourceLabel: String = ""

  @JvmField
  var pairLabel: String = ""

  @JvmField
  val forwardOperation = lazy(OperationFactoryCall(this, 0))

  @JvmField
  val inverseOperation = lazy(OperationFactoryCall(this, 1))

  companion object {

    // Shared by all transformers. Used for the debug summary every 10000 transform calls.
    @JvmField
    var transformCount = 0

    @JvmField
    var transformedPoints = 0

    @JvmField
    var transformNanos = 0L

    // Runs on first use of the companion, before any factory. The database is in place and
    // PROJ_LIB is set before the native library loads.
    init {
      val context = appContext
      // copy data base again, if forced
      val forceCopy = AppPrefs.isAnyOptionEnabled()

      // copy data if needed
      val registryDir = context.getDir("projDbV1", Context.MODE_PRIVATE)
      val registryFile = File(registryDir, "proj.db")
      if (!registryFile.exists() || forceCopy) {
        // Only the first zip entry is extracted, and it is always written as proj.db. An empty
        // archive leaves any existing file as it is.
        context.assets.open("proj.db.zip").use { inputStream ->
          ZipInputStream(inputStream).use { zipIS ->
            if (zipIS.nextEntry != null) {
              registryFile.delete()
              FileOutputStream(registryFile).use { outputStream ->
                zipIS.copyTo(outputStream)
              }
            }
          }
        }
      }

      // set path as required ENV property
      Os.setenv("PROJ_LIB", registryDir.absolutePath, true)

      // load proj4 native library
      System.loadLibrary("proj")
    }

    @JvmField
    val lazyCrsFactory = lazy(SettingsFactory(29))

    @JvmField
    val lazyOperationFactory = lazy(ConfigSupplier(id = 0))

    /**
     * The CRS of an EPSG code, from the EPSG factory (e.g. 3857 -> "WGS 84 / Pseudo-Mercator").
     */
    @JvmStatic
    fun crsForCode(code: Int): CoordinateReferenceSystem =
        (lazyCrsFactory.value as CRSAuthorityFactory).createCoordinateReferenceSystem(code.toString())

    /**
     * The CRS a text names: a proj4 definition ("+proj=...") or "AUTHORITY:code" ("EPSG:4326").
     */
    @JvmStatic
    fun parseCrs(definition: String): CoordinateReferenceSystem =
        Proj.createFromUserInput(definition) as CoordinateReferenceSystem

    /**
     * Expand 2D coordinate array to 3D, if required.
     */
    @JvmStatic
    fun expandTo3d(coordinates: DoubleArray, dimensions: Int, sourceDimensions: Int): DoubleArray {
      // Returns the input unchanged when the CRS is not 3D or the array already holds 3 values per
      // point. Example: 2 points in 4 values with dimension 3 gives [x0, y0, 0, x1, y1, 0].
      if (dimensions != 3 || coordinates.size / dimensions == sourceDimensions) {
        return coordinates
      }
      // Input is read as interleaved x,y pairs; an odd trailing value is dropped.
      val pointCount = coordinates.size / 2
      return DoubleArray(pointCount * 3).apply {
        for (i in 0 until pointCount) {
          val index3d = i * 3
          val index2d = i * 2
          this[index3d] = coordinates[index2d]
          this[index3d + 1] = coordinates[index2d + 1]
          this[index3d + 2] = 0.0
        }
      }
    }

  }

  fun logNoOperation(e: Exception) {
    if (!failureReported) {
      failureReported = true
      val category = LogCategory.GENERAL
      if (category.minLevel.priority <= 6) {
        (Logger.instance ?: LoggerDefault).error(
            Logger.createTag(category, null),
            "no operation for the CRS pair: $pairLabel",
            e
        )
      }
    }
  }

  fun logTransformFailure(e: Exception, sourceCoordinates: DoubleArray, targetCoordinates: DoubleArray, pointsNum: Int) {
    val category = LogCategory.GENERAL
    if (category.minLevel.priority <= 6) {
      (Logger.instance ?: LoggerDefault).error(
          Logger.createTag(category, null),
          "onTransformFailed(${sourceCoordinates.size}, ${targetCoordinates.size}, $pointsNum), crs: $pairLabel",
          e
      )
    }
  }

  fun transformInto(
      sourceCoordinates: DoubleArray,
      targetCoordinates: DoubleArray,
      pointsNum: Int,
      operation: CoordinateOperation
  ) {
    // Calls on one transformer run one at a time.
    synchronized(this) {
      try {
        val sourceCoordinates3d = expandTo3d(sourceCoordinates, operation.sourceCRS.coordinateSystem.dimension, pointsNum)
        val targetDimension = operation.targetCRS.coordinateSystem.dimension
        val targetCoordinates3d = expandTo3d(targetCoordinates, targetDimension, pointsNum)
        val t = System.nanoTime()
        // For a 2D target this writes straight into targetCoordinates. For a 3D target it writes
        // into the expanded copy, and only x and y are copied back; z is dropped.
        operation.mathTransform.transform(sourceCoordinates3d, 0, targetCoordinates3d, 0, pointsNum)
        val elapsed = System.nanoTime() - t
        synchronized(ProjTransformer) {
          transformCount++
          transformedPoints += pointsNum
          transformNanos += elapsed
          if (transformCount % 10000 == 0) {
            val category = LogCategory.GENERAL
            if (category.minLevel.priority <= 3) {
              (Logger.instance ?: LoggerDefault).debug(
                  Logger.createTag(category, null),
                  "transform(), calls: $transformCount, num: $transformedPoints, avg: ${FormatUtils.formatDecimal(transformedPoints * 1.0 / transformCount, 2)}, time: ${transformNanos / 1000000L}",
                  null
              )
            }
          }
        }
        if (targetDimension == 3) {
          for (i in 0 until targetCoordinates.size / 2) {
            val index2d = i * 2
            val index3d = i * 3
            targetCoordinates[index2d] = targetCoordinates3d[index3d]
            targetCoordinates[index2d + 1] = targetCoordinates3d[index3d + 1]
          }
        }
      } catch (e: Exception) {
        // The failure is logged, not rethrown. The target keeps whatever it held before.
        logTransformFailure(e, sourceCoordinates, targetCoordinates, pointsNum)
      }
    }
  }

  /**
   * Run a transformation from source CRS to target CRS
   *
   * @param x x coordinate in source CRS
   * @param y y coordinate in source CRS
   * @return array [x, y] in target CRS
   */
  fun forward2d(x: Double, y: Double): DoubleArray = forward(doubleArrayOf(x, y))

  /**
   * Run a transformation from source CRS to target CRS
   *
   * @param xy coordinates in source CRS
   * @return coordinates in target CRS, left empty if no operation is available
   */
  fun forward(xy: DoubleArray): DoubleArray =
      DoubleArray(xy.size).apply {
        // A failed lazy initialization is retried on the next access. Here the array stays all
        // zeros, so forward2d returns [0.0, 0.0].
        val operation = try {
          forwardOperation.value as CoordinateOperation
        } catch (e: Exception) {
          logNoOperation(e)
          return@apply
        }
        // The point count assumes interleaved 2D input.
        transformInto(xy, this, xy.size / 2, operation)
      }

  /**
   * Run a transformation from target CRS back to source CRS
   *
   * @param x x coordinate in target CRS
   * @param y y coordinate in target CRS
   * @return array [x, y] in source CRS
   */
  fun inverse2d(x: Double, y: Double): DoubleArray =
      inverse(doubleArrayOf(x, y), null)

  /**
   * Run a transformation from target CRS back to source CRS
   *
   * @param xy coordinates in target CRS
   * @param target already allocated array
   * @return coordinates in source CRS, left untouched if no operation is available
   */
  fun inverse(xy: DoubleArray, target: DoubleArray? = null): DoubleArray =
      (target ?: DoubleArray(xy.size)).apply {
        // A supplied target array is returned unchanged when no operation is available.
        val operation = try {
          inverseOperation.value as CoordinateOperation
        } catch (e: Exception) {
          logNoOperation(e)
          return@apply
        }
        transformInto(xy, this, xy.size / 2, operation)
      }

}
