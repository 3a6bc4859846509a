package json2;

import wildcards.l_2;
import okhttp3.ResponseBody;
import app.graphics.g_2;
import app.fs.h_2;
import zi0.q_2;
import zi0.s_2;
import zi0.u_2;
import zi0.w_2;

public final class ResponseBodyConverter implements l_2 {

    /**
     * Checked at the start of each response and skipped before parsing.
     */
    public static final h_2 UTF8_BOM = g_2.e("EFBBBF");

    public final q_2 jsonAdapter;

    public ResponseBodyConverter(q_2 jsonAdapter) {
        this.jsonAdapter = jsonAdapter;
    }

    @Override
    public final Object c(Object value) {
        ResponseBody body = (ResponseBody) value;
        rp0.g_2 source = body.A0();
        try {
            // Skip a leading byte order mark.
            if (source.y(0L, UTF8_BOM))
                source.skip(UTF8_BOM.a_3.length);

            w_2 reader = new w_2(source);
            Object result = jsonAdapter.b(reader);
            // Content left after the parsed value is an error rather than being ignored.
            if (reader.e0() != u_2.END_DOCUMENT) {
                throw new s_2("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // The body is closed whether parsing succeeds or throws.
            body.close();
        }

    }
}
