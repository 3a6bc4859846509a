/*
 * Builds a share link for a route plan and reports progress, result or error through
 * eventChannel2, starting as soon as the view model is created. A plan already encoded under
 * extraPlanV2 goes straight into a link. Otherwise the extraPlanV1 selection becomes a text plan,
 * which is compressed into alphabet characters and put into a link. Either link is then shortened
 * by ShortLinkRequest.
 */
package routeplanner

import androidx.lifecycle.SavedStateHandle
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import compression.Base64Alphabet
import app.error.ErrorInfo
import kotlinx.coroutines.CoroutineScope
import locationformat.LocationFormat
import weltatra.android.locus.R
import app.context.ResourceUtils
import selectionparser.SelectionParser
import shorturl.ShortLinkRequest
import app.compose3.ScopedViewModel
import textutils.TextJoin
import app.resource.BackupError
import app.resource.BackupSuccess
import app.form.showLoading
import app.result.active
import selectionparser.points

class SharePlanViewModel(
    val savedStateHandle: SavedStateHandle
) : ScopedViewModel() {
    init {
        launchInScope()
    }

    override suspend fun runInScope(scope: CoroutineScope) {
        eventChannel2.showLoading(
            message = ResourceUtils.getString(R.string.working),
        )
        val rtPlanV2:String? = savedStateHandle.get("extraPlanV2")
        if (rtPlanV2 != null) {
            val url = "https://web.planner.example/plan?route=$rtPlanV2"
            requestShortUrl(url)
            return
        }

        // A selection with no points becomes null and is reported as an error below.
        val selection = SelectionParser.parse(savedStateHandle.get<String?>("extraPlanV1"))
            .takeIf { it.points.isNotEmpty() }

        if (selection == null) {
            eventChannel2.showError(ErrorInfo(10600, "Problem with track plan"))
            return
        }

        // Only active points are encoded, and routing modes come from the second point on. So
        // three active points give three locations and two modes, ending "»m1;m2;»hikeBike»".
        val activePoints = selection.points.filter { it.active }
        val encodedPoints = activePoints.map { LocationFormat.format(it.location) }
        val plan = TextJoin.joinItems(6, encodedPoints) + "\u00bb" +
                activePoints.drop(1).joinToString(";") { it.routingMode.toString() } +
                ";\u00bbhikeBike\u00bb"
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 3) {
            (Logger.instance ?: LoggerDefault)
                .logD(Logger.createTag(category, null), "getSharedUrlFromPlannedRoute(), plan: $plan", null)
        }

        // dictionary based compression of the plan into URL safe characters
        val keyChars = Base64Alphabet.chars
        val dictionary = HashMap<String, Int>()
        val dictionaryToCreate = HashSet<String>()
        val builder = StringBuilder(plan.length / 3)
        // Codes 0, 1 and 2 mark an 8-bit literal, a 16-bit literal and the end of the stream, so
        // dictionary codes start at 3.
        var dictSize = 3
        var value = 0
        var position = 0
        // numBits is the width of each code; enlargeIn counts the codes left before that width
        // grows by one bit.
        var numBits = 2
        var enlargeIn = 2

        // every 6 written bits produce one output character
        fun writeBit(bit: Int) {
            // After the sixth bit, value is 0..63 and indexes the alphabet.
            value = value shl 1 or bit
            if (position == 5) {
                builder.append(keyChars[value])
                value = 0
                position = 0
            } else {
                position++
            }
        }

        // Writes the lowest bit first: count 3 and bits 6 write 0, 1, 1.
        fun writeBits(count: Int, bits: Int) {
            var rest = bits
            repeat(count) {
                writeBit(rest and 1)
                rest = rest shr 1
            }
        }

        fun decreaseEnlargeIn() {
            enlargeIn--
            if (enlargeIn == 0) {
                // With numBits 2 and enlargeIn 2, the second call sets enlargeIn to 4 and numBits
                // to 3.
                enlargeIn = 1 shl numBits
                numBits++
            }
        }

        fun writeWord(word: String) {
            // A character seen for the first time goes out once as a literal: code 0 or 1 picks 8
            // or 16 bits for its char code. The extra decrease counts the code the literal took.
            if (dictionaryToCreate.contains(word)) {
                val code = word[0].code
                if (word[0] < '\u0100') {
                    writeBits(numBits, 0)
                    writeBits(8, code)
                } else {
                    writeBits(numBits, 1)
                    writeBits(16, code)
                }
                decreaseEnlargeIn()
                dictionaryToCreate.remove(word)
            } else {
                writeBits(numBits, dictionary[word]!!)
            }
            decreaseEnlargeIn()
        }

        var word = ""
        // Greedy longest match: word grows while word plus the char is known. On a miss, word is
        // written, word plus the char gets the next code, and matching restarts at the char.
        for (char in plan) {
            val current = char.toString()
            if (!dictionary.containsKey(current)) {
                dictionary[current] = dictSize++
                dictionaryToCreate.add(current)
            }
            val combined = word + current
            if (dictionary.containsKey(combined)) {
                word = combined
            } else {
                writeWord(word)
                dictionary[combined] = dictSize++
                word = current
            }
        }
        if (word.isNotEmpty()) {
            writeWord(word)
        }
        // end of stream marker
        writeBits(numBits, 2)
        // pad the last character
        while (true) {
            // Shifts in zero bits up to the sixth, so this always appends one more character, even
            // when the stream ended on a character boundary.
            value = value shl 1
            if (position == 5) {
                builder.append(keyChars[value])
                break
            }
            position++
        }

        val url = "https://web.planner.example?planner=$builder"
        requestShortUrl(url)
    }

    suspend fun requestShortUrl(url: String) {
        // Both link paths end here: success shows the shortened link and an error is shown as it
        // is.
        when (val result = ShortLinkRequest(1).execute(url)) {
            is BackupSuccess -> {
                eventChannel2.showResult(result.data)
            }
            is BackupError -> {
                eventChannel2.showError(result.error)
            }
        }
    }

}
