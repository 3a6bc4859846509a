package app.http.auth;

import app.geocaching.mapitems.ContainerToggle;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.MediaType;

/** Converter factory working with the application/octet-stream media type. */
public final class OctetStreamConverterFactory extends Converter.Factory {

    public final MediaType mediaType = MediaType.get("application/octet-stream");

    /**
     * Creates a converter backed by this factory.
     */
    @Override
    public Converter requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new ContainerToggle(this, 9);
    }

    /**
     * Creates a converter backed by the no-argument constructor of the (raw) type.
     */
    @Override
    public Converter responseBodyConverter(Type type, Annotation[] methodAnnotations, Retrofit retrofit) {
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
        // Retrofit reports an IllegalArgumentException from a factory as "Unable to create
        // converter" for the service method.
        try {
            Constructor constructor = ((Class) type).getConstructor(new Class[0]);
            return new ContainerToggle(constructor, 8);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("No public no-argument constructor in " + type, e);
        }
    }
}
