package xmlescape;

import app.map.util.AppDelegate;

import app.maps.MapFeatures;

import geometry.model.LiveTrackingStore;

import java.util.Arrays;

public abstract class EscapeFactory {

    public static EntityTable createEscaper(boolean escapeWhitespace) {
        LiveTrackingStore store = new LiveTrackingStore(1, false);
        store.addLabel(34, "&quot;");
        store.addLabel(38, "&amp;");
        store.addLabel(39, "&apos;");
        store.addLabel(60, "&lt;");
        store.addLabel(62, "&gt;");

        byte[] charClasses = new byte[161];
        Arrays.fill(charClasses, (byte) 3);

        for (char c = 128; c < 161; c++) {
            charClasses[c] = 2;
        }
        for (char c = 'A'; c <= 'Z'; c++) {
            charClasses[c] = 4;
        }
        for (char c = 'a'; c <= 'z'; c++) {
            charClasses[c] = 4;
        }
        for (char c = '0'; c <= '9'; c++) {
            charClasses[c] = 4;
        }

        charClasses['\''] = 1;
        charClasses['\"'] = 1;
        charClasses['<'] = 1;
        charClasses['>'] = 1;
        charClasses['&'] = 1;

        if (escapeWhitespace) {
            charClasses['\t'] = 1;
            charClasses['\n'] = 1;
            charClasses['\r'] = 1;
        }

        for (char c = 127; c <= 132; c++) {
            charClasses[c] = 1;
        }
        for (char c = 134; c <= 159; c++) {
            charClasses[c] = 1;
        }

        return new EntityTable(store, charClasses, new MapFeatures(14));
    }

    public static void createStrictEscaper(boolean escapeWhitespace) {
        LiveTrackingStore store = new LiveTrackingStore(1, false);
        store.addLabel(34, "&quot;");
        store.addLabel(38, "&amp;");
        store.addLabel(39, "&apos;");
        store.addLabel(60, "&lt;");
        store.addLabel(62, "&gt;");

        byte[] charClasses = new byte[161];
        Arrays.fill(charClasses, (byte) 3);

        for (char c = 128; c < 161; c++) {
            charClasses[c] = 2;
        }
        for (char c = 'A'; c <= 'Z'; c++) {
            charClasses[c] = 4;
        }
        for (char c = 'a'; c <= 'z'; c++) {
            charClasses[c] = 4;
        }
        for (char c = '0'; c <= '9'; c++) {
            charClasses[c] = 4;
        }

        charClasses['\''] = 1;
        charClasses['\"'] = 1;
        charClasses['<'] = 1;
        charClasses['>'] = 1;
        charClasses['&'] = 1;

        if (escapeWhitespace) {
            charClasses['\t'] = 1;
            charClasses['\n'] = 1;
            charClasses['\r'] = 1;
        }

        for (char c = 1; c <= 8; c++) {
            charClasses[c] = 1;
        }
        charClasses['\u000b'] = 1;
        charClasses['\f'] = 1;
        for (char c = 14; c <= 31; c++) {
            charClasses[c] = 1;
        }
        for (char c = 127; c <= 132; c++) {
            charClasses[c] = 1;
        }
        for (char c = 134; c <= 159; c++) {
            charClasses[c] = 1;
        }

        new EntityTable(store, charClasses, new AppDelegate());
    }

    public static final char[] HEX_PREFIX = new char[]{'&', '#', 'x'};
}
