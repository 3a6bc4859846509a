/*
 * Reads a CPT-style color table from the string given at construction. load wraps that string in a
 * reader, and parse turns each data line into two entries, the start and end of one segment, both
 * colored with the table's alpha. Blank lines and lines beginning with # are skipped. Lines
 * without exactly eight fields are logged as warnings and dropped. load does not call
 * computeRange, so that call must follow before getColor returns colors.
 */
package app.color.tables;

import android.graphics.Color;

import app.ui2.ItemAction;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.camera4.CameraUtils;

import kotlin.io.CloseableKt;

import app.convert.LooseValueParser;

import app.geocaching2.GeocachingUtils;

import kotlin.text.Regex;
import app.text2.StringUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public final class CptColorTable extends ColorTable {
    /**
     * Splits on runs of spaces and tabs, so "0  0 0 255\t100 255 0 0" yields eight fields.
     */
    public static final Regex WHITESPACE = new Regex("[ \t]+");
    public final String content;

    public CptColorTable(String str) {
        this.content = str;
    }

    @Override
    public final void load() throws IOException {
        BufferedReader reader = new BufferedReader(new StringReader(this.content));
        try {
            parse(reader);
        } catch (Throwable e) {
            // close the reader and keep the parse failure as the main error
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(reader, e);
            }
        }
        // Reached only when parse returns normally, since the catch always rethrows.
        reader.close();
    }

    public final void parse(BufferedReader reader) throws IOException {
        ArrayList<String> lines = new ArrayList<>();
        kotlin.io.TextStreamsKt.forEachLine(reader, new ItemAction(8, lines));
        for (String line : lines) {
            // trim whitespace on both ends
            int end = line.length() - 1;
            int start = 0;
            boolean startFound = false;
            // The first phase advances start past characters at or below a space, which includes
            // tabs and control characters. Once a visible character is found, the second phase
            // moves end back the same way. An all-blank line ends with start past end.
            while (start <= end) {
                boolean isWhitespace = line.charAt(!startFound ? start : end) <= ' ';
                if (!startFound) {
                    if (!isWhitespace) {
                        startFound = true;
                        continue;
                    }
                    start++;
                    continue;
                }
                if (!isWhitespace) {
                    break;
                }
                end--;
            }
            String trimmed = CameraUtils.substring(end, line, 1, start);
            if (trimmed.length() != 0 && !StringUtils2.startsWith(trimmed, "#", false)) {
                List<String> parts = WHITESPACE.split(trimmed, 0);
                if (parts.size() != 8) {
                    LogCategory category = LogCategory.GENERAL;
                    // Warnings are written only when the general category's minimum level has
                    // priority 5 or less. When no logger is installed, the default one is used.
                    if (category.minLevel.priority <= 5) {
                        ILogger logger = Logger.logger;
                        if (logger == null) {
                            logger = LoggerDefault.INSTANCE;
                        }
                        logger.logW(Logger.createTag(category, null), "readFileCpt(), invalid line: ".concat(trimmed), null);
                    }
                    continue;
                }
                double startValue = LooseValueParser.parseDouble(parts.get(0));
                int startRed = LooseValueParser.parseInt(0, parts.get(1));
                int startGreen = LooseValueParser.parseInt(0, parts.get(2));
                int startBlue = LooseValueParser.parseInt(0, parts.get(3));
                // Each valid line adds its start entry and then its end entry, so n lines give 2n
                // entries in file order.
                addEntry(startValue, Color.argb(alpha, startRed, startGreen, startBlue));
                double endValue = LooseValueParser.parseDouble(parts.get(4));
                int endRed = LooseValueParser.parseInt(0, parts.get(5));
                int endGreen = LooseValueParser.parseInt(0, parts.get(6));
                int endBlue = LooseValueParser.parseInt(0, parts.get(7));
                addEntry(endValue, Color.argb(alpha, endRed, endGreen, endBlue));
            }
        }
    }
}
