/*
 * Retrofit converter factory that serialises request bodies and parses response bodies with Moshi.
 * For each call it collects the JSON qualifier annotations, asks Moshi for an adapter of the
 * declared type with those qualifiers, and wraps the adapter in a request or response converter.
 */
package json2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import retrofit2.Converter;
import retrofit2.Converter.Factory;
import retrofit2.Retrofit;
import java.util.Objects;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;

public final class JsonAnnotationFactory extends Converter.Factory {

    public final Moshi moshi;

    public JsonAnnotationFactory(Moshi moshi) {
        this.moshi = moshi;
    }

    /**
     * A null Moshi makes requireNonNull throw a NullPointerException with the message moshi ==
     * null, so the return null after it is never reached.
     */
    public static JsonAnnotationFactory create(Moshi moshi) {
        if (moshi == null) {
            Objects.requireNonNull(moshi, "moshi == null");
            return null;
        }
        return new JsonAnnotationFactory(moshi);
    }

    @Override
    public final Converter requestBodyConverter(
            Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            Retrofit retrofit
    ) {
        // Only the parameter annotations are searched for qualifiers; methodAnnotations are not
        // used.
        Set<? extends Annotation> qualifiers = jsonAnnotations(parameterAnnotations);
        JsonAdapter adapter = moshi.adapter(type, qualifiers, null);
        return new RequestBodyConverter(adapter);
    }

    @Override
    public final Converter responseBodyConverter(
            Type type,
            Annotation[] annotations,
            Retrofit retrofit
    ) {
        Set<? extends Annotation> qualifiers = jsonAnnotations(annotations);
        JsonAdapter adapter = moshi.adapter(type, qualifiers, null);
        return new ResponseBodyConverter(adapter);
    }

    public static Set<? extends Annotation> jsonAnnotations(Annotation[] annotations) {
        Set<Annotation> result = null;
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
                if (result == null) {
                    result = new LinkedHashSet<>();
                }
                result.add(annotation);
            }
        }

        return result != null ? Collections.unmodifiableSet(result) : Collections.emptySet();
    }
}
