/*
 * Serialises a value with the given Moshi adapter into an in-memory buffer and returns it as a
 * JSON request body.
 */
package json2;

import retrofit2.Converter;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.ByteString;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

public final class RequestBodyConverter implements Converter {

    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

    public final JsonAdapter jsonAdapter;

    public RequestBodyConverter(JsonAdapter jsonAdapter) {
        this.jsonAdapter = jsonAdapter;
    }

    @Override
    public final Object convert(Object value) throws java.io.IOException {
        Buffer buffer = new Buffer();
        JsonWriter jsonWriter = JsonWriter.of(buffer);

        jsonAdapter.toJson(jsonWriter, value);
        // readByteString drains the whole buffer, so the full serialised body is held in memory
        // before the request body is built with the UTF-8 JSON media type.
        ByteString byteString = buffer.readByteString();

        return RequestBody.create(MEDIA_TYPE, byteString);
    }
}
