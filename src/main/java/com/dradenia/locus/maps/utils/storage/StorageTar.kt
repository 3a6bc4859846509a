package com.dradenia.locus.maps.utils.storage

import app.binary.ByteArrayReader
import app.binary.ByteArrayWriter
import app.io.closeQuietly
import app.map.style.FileProblemCollector
import app.maptiles.TileBitmaps
import locus.api.objects.Storable
import app.tiles.storage.TileCoordinate
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import svg.render.ByteRange
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import kotlin.math.ceil

class StorageTar : Storable() {
    /**
     * Length of tile file extension. This value is known
     * after initial indexTarFile2() method call.
     */
    var extensionLength: Int = 0

    @JvmField var tarFile : RandomAccessFile? = null

    // size of a single tile
    @JvmField var tileWidth: Int = 0
    @JvmField var tileHeight: Int = 0

    // source file path
    @JvmField var path: String? = null

    // index file details
    @JvmField var indexOffset: Long = -1
    @JvmField var indexSize = -1

    // common prefix for all tiles
    var basePrefix: String? = null

    var  imagePrefix: String? = null

    // tile format, 10 for XML or 11 for MAP
    @JvmField var tileFormat = -1

    var tileIndex: ByteArray? = null


    fun readIndexEntry(i: Int): ByteRange? {
        tileIndex?.let {
            // Each index entry takes 12 bytes: an 8-byte value followed by a 4-byte value, with
            // entry i starting at i*12. A negative index or one past the array end gives null.
            if (i>=0 && it.size>=(i+1)*12) {
                // get index, create reader around complete data array to prevent null tests etc
                val br = ByteArrayReader(it).apply {
                    position = (i*12).toLong()
                }
                return ByteRange(br.readLong(),br.readInt())
            }
        }
        return null
    }

    /**
     * Index whole file and find all vector tiles. This is usually
     * first step of correct TAR map function.
     */
    fun indexTarFile2() {
        val filePath = path ?: return

        // log current status
        val debugCategory = LogCategory.f
        if (debugCategory.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a)
                .b(Logger.a(debugCategory, null), "indexTarFile(), path:$filePath", null)
        }
        var raf: RandomAccessFile? = null
        try {
            raf = RandomAccessFile(File(filePath), "r")
            // do the magic
            val tileMap = HashMap<Int, TileCoordinate>()
            // Only the first 136 header bytes are read. They cover the name field (0..99) and the
            // octal size field (124..134).
            val header = ByteArray(136)
            var previousTarName = ""
            var offset = 0L
            var filePointer = 0L
            var fileSize = 0
            var tileXmin = Int.MAX_VALUE
            var tileXmax = Int.MIN_VALUE
            var tileYmin = Int.MAX_VALUE
            var tileYmax = Int.MIN_VALUE
            // For an entry of 1000 bytes whose data starts at 512, the next header is at
            // ceil(1000/512)*512 + 512 = 1536. On the first pass fileSize and offset are 0, so
            // reading starts at 0.
            while (true) {
                // Skip the data of the previous entry, padded to the 512-byte blocks of the tar format
                val offsetTmp =
                    ceil((fileSize / 512.0f).toDouble()).toFloat().toLong() * 512L + offset

                // Throw away the bytes up to the next header
                raf.skipBytes((offsetTmp - filePointer).toInt())

                // Read the header and bump the file pointer
                val read = raf.read(header)
                if (read != -1) {
                    // The pointer sits 136 bytes into the header, so the next skip only covers the
                    // rest of this block plus the data.
                    filePointer = offsetTmp + read
                } else {
                    break
                }

                // Read file name from header and trim leading/trailing whitespace & 0 filler bytes
                val translit = String(header, 0, 100, Charsets.UTF_8)
                var st = 0
                var en = translit.length - 1
                var found = false
                // Characters up to ' ' are trimmed from both ends, which also drops the NUL filler
                // of the name field.
                while (st <= en) {
                    if (!found) {
                        if (translit.get(st) <= ' ') {
                            ++st
                        } else {
                            found = true
                        }
                    } else {
                        if (translit.get(en) <= ' ') {
                            --en
                        } else {
                            break
                        }
                    }
                }
                val tarName = translit.subSequence(st, en + 1).toString().replace('\\', '/')
                // A blank name marks the zero-filled end-of-archive block.
                if (tarName.isEmpty()) {
                    break
                }

                // Read the octal size from the header
                fileSize = 0
                // Eleven octal digits, with spaces counted as '0'. For example, "00000001750"
                // gives 1000.
                var i = 124
                while (i < 135) {
                    if (header[i].toInt().toChar() == ' ') {
                        header[i] = '0'.code.toByte()
                    }
                    fileSize = fileSize * 8 + (header[i] - '0'.code.toByte())
                    ++i
                }
                // data of the entry starts right after its header
                offset = offsetTmp + 512

                // check if this is not a recursion into an inner folder
                if (previousTarName == tarName) {
                    break
                }
                previousTarName = tarName
                val idxFileSeparator = tarName.indexOf("/")

                // find out basePrefix, if not yet determined:
                if (basePrefix == null && idxFileSeparator != -1) {
                    // The prefix is taken once, from the first name containing '/', and keeps the
                    // trailing slash.
                    basePrefix = tarName.substring(0, idxFileSeparator + 1)
                }
                // find out common prefix for mapping tiles and it's extension length, if not yet determined
                if (imagePrefix == null) {
                    basePrefix?.let { pfx ->
                        if (tarName.startsWith(pfx) && tarName.length > pfx.length) {
                            // With prefix "tiles/", the name "z14_100_200.png" has two
                            // underscores, so imagePrefix becomes "tiles/z14_" and extensionLength
                            // becomes 4. A name with no underscore leaves imagePrefix null, so
                            // later entries try again.
                            var relPath = tarName.substring(pfx.length)
                            // count number of "_" characters
                            var underscores = 0
                            for (c: Char in relPath) {
                                if (c == '_') underscores++
                            }
                            when (underscores) {
                                1 -> {
                                    // prefix is directly next to "_"
                                    imagePrefix = pfx
                                }
                                2 -> {
                                    // prefix includes first "_"
                                    imagePrefix =
                                        pfx + relPath.substring(0, 1 + relPath.indexOf("_", ignoreCase = false))
                                }
                                else -> {
                                    // sometimes mapping provider inserts another "_" before zoom, ie "_14_x_y" or "_MX_14_x_y"
                                    // then we can safely assume that underscores-1 is correct offset
                                    var idx = 0
                                    var uscCount = 0
                                    for (c: Char in relPath) {
                                        if (c == '_') uscCount++
                                        if (underscores-1 == uscCount) {
                                            // For "map_MX_14_100_200.png" (four underscores), this
                                            // stops at the third underscore and gives
                                            // "map_MX_14_".
                                            imagePrefix = pfx + relPath.substring(0,idx+1) // include last "_" in common prefix
                                            break
                                        }
                                        idx++
                                    }
                                }
                            }

                            // check if we have recognizable file extension at the end
                            var lf = ""
                            if (relPath.indexOf(".",ignoreCase = false) != -1)
                                lf = relPath.substring(relPath.lastIndexOf('.'))
                            // The length includes the dot and is 0 when there is no dot. Every
                            // tile is assumed to share it.
                            extensionLength = lf.length
                        }
                    }
                }
                // some other checks
                if (imagePrefix?.let { tarName.startsWith(it) } == true) {
                    // The tile id is the text between the prefix and the extension, for example
                    // "100_200".
                    var tileId = tarName.substring(imagePrefix!!.length, tarName.length - extensionLength)
                    // found an actual tile

                    // construct the tile object without reading the whole stream
                    val t = TileCoordinate(tileId,offset,fileSize)
                    // The key is unique only while y stays in 0..999_999. Tiles with equal
                    // coordinates keep the last one.
                    tileMap[t.tileX*1_000_000+t.tileY] = t
                    tileXmin = Math.min(tileXmin, t.tileX)
                    tileXmax = Math.max(tileXmax, t.tileX)
                    tileYmin = Math.min(tileYmin, t.tileY)
                    tileYmax = Math.max(tileYmax, t.tileY)

                } else if (idxFileSeparator == -1 && (tarName.endsWith(".xml") || tarName.endsWith(".map"))) {
                    // searching whole tar again and again is not efficient, we mark position of info file here
                    if (tarName.endsWith(".xml"))
                        tileFormat = 10
                    else if (tarName.endsWith(".map"))
                        tileFormat = 11

                    // remember
                    indexOffset = offset
                    indexSize = fileSize
                }
            }
            // When no tiles are found, the problem is reported and tileIndex keeps its previous
            // value.
            if (tileMap.isNullOrEmpty()) {
                // malformed map
                val fpc = FileProblemCollector.instance ?: synchronized(FileProblemCollector.lock) {
                    FileProblemCollector.instance
                        ?: FileProblemCollector().also { FileProblemCollector.instance = it }
                }
                fpc.addProblem(File(filePath), "File do not contain any valid images")
                return
            }
            var tarTiles :Array<TileCoordinate>
            tarTiles = tileMap.values.toTypedArray()

            // A single tile needs no grid, so it is neither filled nor sorted.
            if (tileMap.size > 1) {
                // find tile steps in x and y direction
                var gcds = computeGcdSteps(tarTiles)

                // fill gaps
                var x = tileXmin
                while (x <= tileXmax) {
                    var y = tileYmin
                    while (y <= tileYmax) {
                        // Check if we have found a tile with the specified coordinates. If not, add
                        // a fake one:
                        if (tileMap.containsKey(x*1_000_000+y) == false) {
                            // A placeholder with negative values fills each missing grid cell, so
                            // the index covers the whole rectangle at the GCD steps.
                            var t = TileCoordinate(-1,-1)
                            t.tileX = x
                            t.tileY = y
                            tileMap.put(x * 1_000_000 + y, t)
                        }
                        y += gcds[1]
                    }
                    x += gcds[0]
                }

                // transform back to array
                tarTiles = tileMap.values.toTypedArray()
                // Sort all tiles according to their coordinates. This is an important operation, since
                // this reflects the layout of the image.
                tarTiles.sortWith(Comparator { img1: TileCoordinate, img2: TileCoordinate ->
                    if (img1.tileX < img2.tileX) return@Comparator -1
                    if (img1.tileX > img2.tileX) return@Comparator 1
                    if (img1.tileY < img2.tileY) return@Comparator -1
                    if (img1.tileY > img2.tileY) return@Comparator 1
                    0
                })
            }

            // write tiles to byte index
            ByteArrayWriter(tarTiles.size * 12).apply {
                tarTiles.forEach {
                    writeLong(it.time)
                    writeInt(it.level)
                }
                tileIndex = toByteArray()
            }
            // Tile size is taken from the first real tile.
            initializeTileSize2()

        } catch (e: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "indexTarFile()", e)
            }

        } finally {
            raf?.closeQuietly()
        }


    }

    fun initializeTileSize2() {
        tileIndex?.let {
            var p: ByteRange? = null
            var tot = it.size/12
            for (i in 0..< tot) {
                p = readIndexEntry(i)
                // Gap placeholders have a negative offset or no size, so they are skipped.
                if (p != null && p.offset >=0 && p.size>0) break else p = null
            }
            p?.let {
                try {
                    val tile = TileBitmaps.decodeMapImage3(readTileBytes(it))
                    tile?.let {
                        tileWidth = it.width
                        tileHeight = it.height
                    } ?: run {
                        val category = LogCategory.f
                        if (category.b.a <= 5) {
                            (Logger.a ?: LoggerDefault.a)
                                .c(Logger.a(category, null), "initializeTileSize(), problem with loading of tile", null)
                        }
                    }
                } catch (e: IOException) {
                    val category = LogCategory.f
                    if (category.b.a <= 5) {
                        (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "initializeTileSize()", e)
                    }
                }
            } ?: run {
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault.a)
                        .c(Logger.a(category, null), "initializeTileSize(), unable to find index with tiles", null)
                }
            }
        } ?: run {
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a)
                    .c(Logger.a(category, null), "initializeTileSize(), index is not yet ready", null)
            }
        }
    }

    @Throws(IOException::class)
    fun readTileBytes(p: ByteRange): ByteArray? {
        // seek and read share one open file, so they must not interleave between threads. The file
        // stays open in tarFile after the call.
        synchronized(this) {
            var raf = tarFile
            if (raf==null) {
                raf = RandomAccessFile(File(path!!), "r")
                tarFile = raf
            }
            // sanity check
            if (p.offset <0 || p.size<=0) return null
            // The test is written as size > length - offset so that offset + size cannot overflow.
            if (p.offset > raf.length() || p.size > raf.length() - p.offset) return null
            // get bytes from raf
            raf.seek(p.offset) // go directly to data
            var tileBuffer = ByteArray(p.size)
            raf.read(tileBuffer, 0, tileBuffer.size)
            return tileBuffer
        }
    }

    companion object {
        /**
         * The array must not be empty. The result is the GCD of all x values and of all y values;
         * for example, x in {4, 6, 10} gives step 2.
         */
        fun computeGcdSteps(allTiles: Array<TileCoordinate>): IntArray {
            val result = IntArray(2)
            result[0] = allTiles[0].tileX
            result[1] = allTiles[0].tileY
            if (allTiles.size == 1) return result

            for (i in 1 until allTiles.size) {
                // noinspection SuspiciousNameCombination
                run {
                    var a = result[0]
                    var b = allTiles[i].tileX
                    // Euclid's loop. A coordinate of 0 or below leaves the current GCD unchanged.
                    while (b > 0) {
                        val temp = b
                        b = a % b
                        a = temp
                    }
                    result[0] = a
                }
                // noinspection SuspiciousNameCombination
                run {
                    var a = result[1]
                    var b = allTiles[i].tileY
                    while (b > 0) {
                        val temp = b
                        b = a % b
                        a = temp
                    }
                    result[1] = a
                }
            }

            // treat zero xStep as infinite
            if (result[0] == 0) result[0] = 0x3fffffff

            // treat zero yStep as infinite
            if (result[1] == 0) result[1] = 0x3fffffff

            return result
        }
    }


    // OBJECT SECTION

    override fun getVersion() = 0

    /**
     * The field order must match readObject exactly.
     */
    override fun writeObject(writer: DataWriterBigEndian) {
        writer.writeString(path)
        writer.writeInt(tileWidth)
        writer.writeInt(tileHeight)
        writer.writeInt(tileFormat)
        writer.writeLong(indexOffset)
        writer.writeInt(indexSize)
        writer.writeString(basePrefix)
        // index bytes, prefixed by their length
        tileIndex?.let {
            if (it.size!=0) {
                // A null or empty index is written as length 0 and read back as null.
                writer.writeInt(it.size)
                writer.writeBytes(it,it.size)
            } else writer.writeInt(0)
        } ?: writer.writeInt(0)
    }

    override fun readObject(version: Int, r: DataReaderBigEndian) {
        path = r.readString()
        tileWidth = r.readInt()
        tileHeight = r.readInt()
        tileFormat = r.readInt()
        indexOffset = r.readLong()
        indexSize = r.readInt()
        basePrefix = r.readString()
        // index bytes, prefixed by their length
        val l = r.readInt()
        tileIndex = if (l ==0) null else r.readBytes(l)
    }

}
