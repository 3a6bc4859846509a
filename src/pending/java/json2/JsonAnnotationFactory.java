package json2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import wildcards.k_2;
import wildcards.l_2;
import wildcards.s0_2;
import zi0.i0_2;
import zi0.l0_2;
import zi0.q_2;
import zi0.t_2;

public final class JsonAnnotationFactory extends k_2 {

    public final l0_2 moshi;

    public JsonAnnotationFactory(l0_2 moshi) {
        this.moshi = moshi;
    }

    /**
     * With a null moshi, i0_2.b is called and null returned if it returns, so callers may get no
     * factory.
     */
    public static JsonAnnotationFactory create(l0_2 moshi) {
        if (moshi == null) {
            i0_2.b("moshi == null");
            return null;
        }
        return new JsonAnnotationFactory(moshi);
    }

    @Override
    public final l_2 a(
            Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            s0_2 retrofit
    ) {
        // Only parameter annotations choose the request adapter; method annotations are not
        // consulted.
        Set<? extends Annotation> qualifiers = jsonAnnotations(parameterAnnotations);
        q_2 adapter = moshi.a(type, qualifiers, null);
        return new RequestBodyConverter(adapter);
    }

    @Override
    public final l_2 b(
            Type type,
            Annotation[] annotations,
            s0_2 retrofit
    ) {
        Set<? extends Annotation> qualifiers = jsonAnnotations(annotations);
        q_2 adapter = moshi.a(type, qualifiers, null);
        return new ResponseBodyConverter(adapter);
    }

    /**
     * Keeps annotations whose own type carries t_2, in declaration order without duplicates. Never
     * returns null: no match gives the shared empty set, and a set is allocated only on the first
     * match.
     */
    public static Set<? extends Annotation> jsonAnnotations(Annotation[] annotations) {
        Set<Annotation> result = null;
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(t_2.class)) {
                if (result == null) {
                    result = new LinkedHashSet<>();
                }
                result.add(annotation);
            }
        }

        return result != null ? Collections.unmodifiableSet(result) : Collections.emptySet();
    }
}
