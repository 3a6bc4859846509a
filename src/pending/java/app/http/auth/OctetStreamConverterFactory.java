package app.http.auth;

import app.geocaching.mapitems.ContainerToggle;

import wildcards.k_2;
import wildcards.l_2;
import wildcards.s0_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.MediaType;

/** Converter factory working with the application/octet-stream media type. */
public final class OctetStreamConverterFactory extends k_2 {

    public final MediaType mediaType = MediaType.e.a("application/octet-stream");

    /**
     * Creates a converter backed by this factory.
     */
    @Override
    public l_2 a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, s0_2 retrofit) {
        return new ContainerToggle(this, 9);
    }

    /**
     * Creates a converter backed by the no-argument constructor of the (raw) type.
     */
    @Override
    public l_2 b(Type type, Annotation[] methodAnnotations, s0_2 retrofit) throws NoSuchMethodException {
        // For a parameterized type such as List<Foo>, the raw class is used, because
        // getConstructor needs a Class.
        ParameterizedType temp = type instanceof ParameterizedType ? (ParameterizedType) type : null;
        if (temp != null) {
            Type rawType = temp.getRawType();
            if (rawType != null) {
                type = rawType;
            }
        }
        // Throws NoSuchMethodException without a public no-argument constructor. Any other
        // non-Class Type fails the cast.
        Constructor constructor = ((Class) type).getConstructor(new Class[0]);
        return new ContainerToggle(constructor, 8);
    }
}
