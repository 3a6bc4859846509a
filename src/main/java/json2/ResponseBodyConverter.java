/*
 * Parses a Retrofit response body with a Moshi adapter and requires the JSON to fill the whole
 * body.
 */
package json2;

import retrofit2.Converter;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.ByteString;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader.Token;
import com.squareup.moshi.JsonReader;

public final class ResponseBodyConverter implements Converter {

    public static final ByteString UTF8_BOM = ByteString.decodeHex("EFBBBF");

    public final JsonAdapter jsonAdapter;

    public ResponseBodyConverter(JsonAdapter jsonAdapter) {
        this.jsonAdapter = jsonAdapter;
    }

    @Override
    public final Object convert(Object value) throws java.io.IOException {
        // The argument must be a ResponseBody; it is closed in the finally block whether parsing
        // succeeds or throws.
        ResponseBody body = (ResponseBody) value;
        BufferedSource source = body.source();
        try {
            // Skip a leading byte order mark.
            if (source.rangeEquals(0L, UTF8_BOM))
                source.skip(UTF8_BOM.size());

            JsonReader reader = JsonReader.of(source);
            Object result = jsonAdapter.fromJson(reader);
            // After one value is read, anything left other than the end of the document causes a
            // JsonDataException, so trailing content is never silently ignored.
            if (reader.peek() != Token.END_DOCUMENT) {
                throw new JsonDataException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            body.close();
        }

    }
}
