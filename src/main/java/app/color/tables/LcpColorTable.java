/*
 * Reads an LCP-style color table from the string given at construction. Each line is trimmed and
 * blank lines are skipped. Lines starting with # are checked only for a color model switch. Every
 * other line is split on spaces and tabs and parsed by the current model: RGB needs four fields
 * and uses the table's alpha, ARGB needs five with alpha second, and HEX needs two, the second a
 * color string. Any other field count logs a warning and drops the line. Entries are added in file
 * order, and computeRange is not called here.
 */
package app.color.tables;

import android.graphics.Color;

import app.ui2.ItemAction;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.locus.core.AppHelpers;

import app.camera4.CameraUtils;

import kotlin.io.CloseableKt;

import app.geocaching2.GeocachingUtils;

import kotlin.text.StringsKt;
import app.text2.StringUtils2;

import app.graphics.ColorUtils;

import app.layout.compose.ErrorReporter;

import app.convert.LooseValueParser;

import app.dispatch20.PathUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LcpColorTable extends ColorTable {
    public final String content;

    public LcpColorTable(String str) {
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
        // Reached only when parse returns normally; the catch always rethrows after closing the
        // reader.
        reader.close();
    }

    public final void parse(BufferedReader reader) throws IOException {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        // The model starts as RGB and can only move to ARGB or HEX. Nothing here switches it back,
        // so the last marker seen holds for every later line.
        ColorModel colorModel = ColorModel.RGB;
        ArrayList<String> lines = new ArrayList<>();
        kotlin.io.TextStreamsKt.forEachLine(reader, new ItemAction(8, lines));
        for (String line : lines) {
            // trim whitespace on both ends
            int end = line.length() - 1;
            int start = 0;
            boolean startFound = false;
            // Same two-phase trim as the CPT reader: characters at or below a space are skipped
            // first from the front, then from the back.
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
            if (trimmed.length() == 0) {
                continue;
            }
            // comment lines may switch the color model of the following lines
            if (StringUtils2.startsWith(trimmed, "#", false)) {
                // Kotlin's contains with ignoreCase false, so the marker must match case and
                // spacing exactly, as in "# COLOR_MODEL = ARGB". A line holding both markers
                // selects ARGB because it is tested first.
                if (StringsKt.contains(trimmed, "COLOR_MODEL = ARGB", false)) {
                    colorModel = ColorModel.ARGB;
                    continue;
                }
                if (StringsKt.contains(trimmed, "COLOR_MODEL = HEX", false)) {
                    colorModel = ColorModel.HEX;
                }
                continue;
            }
            // The pattern is compiled for each data line. With no match, the whole line is one
            // field; otherwise the pieces between matches and the remainder after the last match
            // are collected.
            Pattern pattern = Pattern.compile("[ \t]+");
            StringsKt.requireNonNegativeLimit(0);
            Matcher matcher = pattern.matcher(trimmed);
            Iterable<?> parts;
            if (!matcher.find()) {
                parts = AppHelpers.listOf(trimmed.toString());
            } else {
                ArrayList<String> splitParts = new ArrayList<>(10);
                int lastEnd = 0;
                do {
                    lastEnd = PathUtils.addMatchPart(matcher, trimmed, lastEnd, splitParts);
                } while (matcher.find());
                PathUtils.addRemainder(lastEnd, trimmed, splitParts);
                parts = splitParts;
            }
            ArrayList<String> fields = new ArrayList<>();
            // Empty pieces are dropped so they do not count toward the field check.
            for (Object part : parts) {
                if (((String) part).length() > 0) {
                    fields.add((String) part);
                }
            }
            // colorModel only ever holds one of the three cases, so default is not reached from
            // this loop. If it were, parsing would stop at that line.
            switch (colorModel) {
                case RGB:
                    // Invalid lines are logged rather than thrown, so one bad line leaves the rest
                    // of the file readable.
                    if (fields.size() != 4) {
                        LogCategory category = LogCategory.GENERAL;
                        if (category.minLevel.priority <= 5) {
                            ILogger logger = Logger.logger;
                            if (logger == null) {
                                logger = defaultLogger;
                            }
                            logger.logW(Logger.createTag(category, null), "readFileLcp(), invalid line: ".concat(trimmed), null);
                        }
                        continue;
                    }
                    double rgbValue = LooseValueParser.parseDouble(fields.get(0));
                    int red = LooseValueParser.parseInt(0, fields.get(1));
                    int green = LooseValueParser.parseInt(0, fields.get(2));
                    int blue = LooseValueParser.parseInt(0, fields.get(3));
                    addEntry(rgbValue, Color.argb(alpha, red, green, blue));
                    break;
                case ARGB:
                    if (fields.size() != 5) {
                        LogCategory category = LogCategory.GENERAL;
                        if (category.minLevel.priority <= 5) {
                            ILogger logger = Logger.logger;
                            if (logger == null) {
                                logger = defaultLogger;
                            }
                            logger.logW(Logger.createTag(category, null), "readFileLcp(), invalid line: ".concat(trimmed), null);
                        }
                        continue;
                    }
                    // ARGB layout is value, alpha, red, green, blue; "50 128 255 0 0" adds value
                    // 50 with alpha 128 and full red.
                    addEntry(LooseValueParser.parseDouble(fields.get(0)),
                            Color.argb(LooseValueParser.parseInt(0, fields.get(1)), LooseValueParser.parseInt(0, fields.get(2)),
                            LooseValueParser.parseInt(0, fields.get(3)), LooseValueParser.parseInt(0, fields.get(4))));
                    break;
                case HEX:
                    if (fields.size() != 2) {
                        LogCategory category = LogCategory.GENERAL;
                        if (category.minLevel.priority <= 5) {
                            ILogger logger = Logger.logger;
                            if (logger == null) {
                                logger = defaultLogger;
                            }
                            logger.logW(Logger.createTag(category, null), "readFileLcp(), invalid line: ".concat(trimmed), null);
                        }
                        continue;
                    }
                    double hexValue = LooseValueParser.parseDouble(fields.get(0));
                    // HEX layout is a value then one color string, decoded by
                    // ColorUtils.parseColor2 with -16777216 as its first argument. The table's
                    // alpha field is not applied here.
                    addEntry(hexValue, ColorUtils.parseColor2(-16777216, fields.get(1)));
                    break;
                default:
                    ErrorReporter.reportUnexpectedBranch();
                    return;
            }
        }
    }
}
