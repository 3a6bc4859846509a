/*
 * Builds tile URLs by splitting a URL template once into literal pieces and placeholders, then
 * writing x, y, z, server and language values into those slots on each request and joining the
 * pieces. The y value may be flipped by mode, and z may be shifted or counted down according to
 * the xyMode string. The parts array is shared, so each call overwrites the previous call's
 * values.
 */
package app.dispatch8;

import app.connectivity.UrlParamProvider;

import app.convert.LooseValueParser;

import app.locus.background.AppLanguage;

import kotlin.collections.ArraysKt;

import app.map.layers.OnlineMapLayer;

import app.map.tiles.TileUrlSource;

import kotlin.text.StringsKt;
import app.text2.StringUtils2;

import java.util.Arrays;
import java.util.Collection;
import java.util.regex.Pattern;

public final class TemplateTileSource extends TileUrlSource {

    public final String[] parts;
    public final int xIndex;
    public final int yIndex;
    public final int zIndex;
    public final int sIndex;
    public final int langIndex;
    public final int mode;
    public final int[] pow2Scale;
    public boolean zIncreasing = true;
    public int zOffset;
    public int zBase;

    public TemplateTileSource(OnlineMapLayer layer, String urlTemplate, UrlParamProvider completed, String xyMode, int mode) {
        super(layer, urlTemplate, completed);

        this.mode = mode;
        Pattern parentheses = Pattern.compile("(?=\\{)|(?<=\\})");
        StringsKt.requireNonNegativeLimit(0);
        String[] split = parentheses.split(urlTemplate, -1);
        Collection<String> partList = Arrays.asList(split);
        this.parts = partList.toArray(new String[0]);
        // indexOf finds only the first match, so a repeated placeholder is filled once and its
        // later copies stay literal; a missing one gives -1 and is skipped.
        this.xIndex = ArraysKt.indexOf(this.parts, "{x}");
        this.yIndex = ArraysKt.indexOf(this.parts, "{y}");
        this.zIndex = ArraysKt.indexOf(this.parts, "{z}");
        this.sIndex = ArraysKt.indexOf(this.parts, "{s}");
        this.langIndex = ArraysKt.indexOf(this.parts, "{lang}");
        // "{z}" then a number sets zOffset. A number, a sign and "{z}" sets zBase and direction:
        // "17-{z}" gives zBase 17 and a decreasing z, so z=5 writes 12.
        if (StringUtils2.startsWith(xyMode, "{z}", false)) {
            this.zOffset = LooseValueParser.parseIntOr(0, xyMode.substring(3));
        } else if (StringUtils2.endsWith(xyMode, "{z}", false)) {
            this.zBase = LooseValueParser.parseIntOr(0, xyMode.substring(0, xyMode.length() - 4));
            this.zIncreasing = xyMode.charAt(xyMode.length() - 4) == '+';
        }

        this.pow2Scale = new int[32];

        for (int level = 0; level < 32; ++level) {
            // Each entry is 2 to that power divided by the layer's tileSize, truncated to an int;
            // index z must stay within 0..31.
            this.pow2Scale[level] = (int) (Math.pow(2.0, level) / layer.tileSize);
        }
    }

    @Override
    public String getTileUrl(int x, int y, int z) {
        if (this.xIndex >= 0) {
            this.parts[this.xIndex] = String.valueOf(x);
        }

        if (this.yIndex >= 0) {
            // Mode 0 counts y from the other edge, mode 2 from the middle: with pow2Scale[z] of 8
            // and y of 2, mode 0 writes 5 and mode 2 writes 1.
            this.parts[this.yIndex] = switch (this.mode) {
                case 0 -> String.valueOf(this.pow2Scale[z] - y - 1);
                case 2 -> String.valueOf((this.pow2Scale[z] / 2) - y - 1);
                default -> String.valueOf(y);
            };
        }

        if (this.zIndex >= 0) {
            this.parts[this.zIndex] = String.valueOf((this.zIncreasing ? this.zBase + z : this.zBase - z) + this.zOffset);
        }

        if (this.sIndex >= 0) {
            UrlParamProvider provider = (UrlParamProvider) this.paramProvider;
            String server;
            if (provider != null) {
                server = provider.getValue(x, y, z);
            } else {
                server = "";
            }

            this.parts[this.sIndex] = server;
        }

        if (this.langIndex >= 0) {
            this.parts[this.langIndex] = AppLanguage.currentLanguageCode();
        }

        StringBuilder tile = new StringBuilder();
        for (String part : this.parts) {
            tile.append(part);
        }

        return tile.toString();
    }
}
