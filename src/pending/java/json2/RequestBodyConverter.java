package json2;

import wildcards.l_2;
import okhttp3.MediaType;
import okhttp3.RequestBody$Companion$toRequestBody$1;
import app.fs.e_2;
import app.fs.h_2;
import zi0.q_2;
import zi0.y_2;

public final class RequestBodyConverter implements l_2 {

    /**
     * Content type attached to every request body this converter builds.
     */
    public static final MediaType MEDIA_TYPE = MediaType.Companion.a("application/json; charset=UTF-8");

    public final q_2 jsonAdapter;

    public RequestBodyConverter(q_2 jsonAdapter) {
        this.jsonAdapter = jsonAdapter;
    }

    @Override
    public final Object c(Object value) {
        // The whole value is serialized into memory before the request body is created from its
        // bytes.
        e_2 buffer = new e_2();
        y_2 jsonWriter = new y_2(buffer);

        jsonAdapter.f(jsonWriter, value);
        h_2 byteString = buffer.P(buffer.b);

        return new RequestBody$Companion$toRequestBody$1(MEDIA_TYPE, byteString);
    }
}
