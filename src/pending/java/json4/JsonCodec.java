/*
 * Converts values to and from JSON text through a Codec. fromJson decodes with a StructDecoder
 * over a CharCursor, then fails unless only spaces, tabs and line breaks remain. toJson encodes
 * through a JsonEncoder into an ArrayWriter. The writer's char array is taken from the shared
 * CharBufferPool when one is free, and release is called on the writer afterwards. The shared
 * instance holds the three configuration objects built in the constructor.
 */
package json4;

import collections.ArrayStack;

import config.SharedConfig;

import decoder.StructDecoder;

import app.map.util.AppDelegate;

import app.ads.JsonEncoder;
import app.ads.SharedStateHolder;

import app.dispatch11.OptionsSectionLambda;

import lexer.CharCursor;

import parsing.CharBufferPool;
import parsing.Mode;
import parsing.Tokens;

import serialization.errors.Codec;

import viewmodel.MapManagerViewModel;

import writer.ArrayWriter;

/**
 * JSON encoder/decoder
 */
public final class JsonCodec {
    public static final JsonCodec instance = new JsonCodec();
    public final OptionsSectionLambda config;
    public final AppDelegate defaults;
    public final MapManagerViewModel cache;

    public JsonCodec() {
        this.config = new OptionsSectionLambda(7);
        this.defaults = SharedConfig.registry;
        this.cache = new MapManagerViewModel(1);
    }

    /**
     * Parse a JSON [raw] with [codec]. Fails unless only whitespace follows the parsed value.
     */
    public final Object fromJson(Codec codec, String raw) {
        codec.getClass();
        CharCursor cursor = new CharCursor(raw);
        StructDecoder decoder = new StructDecoder(this, Mode.OBJ, cursor, codec.getDescriptor());
        Object result = decoder.decode(codec);
        // skip trailing whitespace; token 10 marks the end of input
        String source = (String) cursor.source;
        int position = cursor.position;
        byte token;
        while (true) {
            // A position of -1 or one past the end means the input is used up. The cursor is moved
            // to the end and the end-of-input token is returned.
            if (position == -1 || position >= source.length()) {
                cursor.position = source.length();
                token = 10;
                break;
            }
            int next = position + 1;
            char ch = source.charAt(position);
            // Only space, newline, carriage return and tab are skipped. The first other character
            // is classified, and the cursor already points past it. That is why the message reads
            // position - 1: for example, input "{} x" reports x.
            if (ch != ' ' && ch != '\n' && ch != '\r' && ch != '\t') {
                cursor.position = next;
                token = Tokens.classify(ch);
                break;
            }
            position = next;
        }
        if (token != 10) {
            // fail always throws
            CharCursor.fail(cursor, "Expected EOF after parsing, but had " + raw.charAt(cursor.position - 1) + " instead", 0, 6);
            throw null;
        }
        return result;
    }

    /**
     * Serialize an object [value] with [codec] in a JSON string
     */
    public final String toJson(Codec codec, Object value) {
        codec.getClass();
        ArrayWriter arrayWriter = new ArrayWriter(1);
        // reuse a pooled buffer when one is available
        CharBufferPool pool = CharBufferPool.instance;
        char[] buffer;
        // The pool is locked while an array is taken. The array's length is subtracted from
        // charsTotal so the count matches what the pool still holds.
        synchronized (pool) {
            ArrayStack arrays = pool.arrays;
            boolean empty = arrays.isEmpty();
            buffer = null;
            char[] taken = (char[]) (empty ? null : arrays.removeLast());
            if (taken != null) {
                pool.charsTotal -= taken.length;
                buffer = taken;
            }
        }
        // Without a pooled array, a fresh 128-char buffer is used.
        arrayWriter.array = buffer == null ? new char[128] : buffer;
        try {
            Mode enumSet = Mode.OBJ;
            // One encoder slot per Mode entry.
            JsonEncoder[] encoders = new JsonEncoder[Mode.entries.getSize()];
            JsonEncoder encoder = new JsonEncoder(
                new SharedStateHolder(arrayWriter),
                this,
                enumSet,
                encoders
            );
            encoder.encodeSerializableValue(codec, value);
            return arrayWriter.toString();
        } finally {
            // Runs even when encoding throws, and on success only after toString has read the
            // buffer.
            arrayWriter.release();
        }
    }
}
