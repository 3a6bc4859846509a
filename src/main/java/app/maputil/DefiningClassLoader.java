/*
 * Defines classes from raw bytes, trying the parent loader first so the new class lands in its
 * namespace. defineClassBytes calls the protected ClassLoader.defineClass on the parent by
 * reflection. loadClass maps ClassCache's name to the ClassCache class this loader already sees,
 * so classes defined here share its static map.
 */
package app.maputil;

import java.lang.reflect.Method;

public final class DefiningClassLoader extends ClassLoader {

    public static final String BASE_CLASS_NAME = ClassCache.class.getName();
    /**
     * These are the parameter types of defineClass(String, byte[], int, int), which are needed for
     * the reflective lookup.
     */
    public static final Class<?>[] DEFINE_PARAM_TYPES = new Class<?>[]{
            String.class, byte[].class, Integer.TYPE, Integer.TYPE
    };

    public DefiningClassLoader(ClassLoader parent) {
        super(parent);
    }

    // Defines the class in the parent loader through reflection
    public final Class<?> defineClassBytes(String className, byte[] classBytes) {
        try {
            Method defineClass = ClassLoader.class.getDeclaredMethod("defineClass", DEFINE_PARAM_TYPES);
            defineClass.setAccessible(true);
            // The whole array is defined, from offset 0 to its length.
            Object[] args = new Object[]{className, classBytes, 0, classBytes.length};
            return (Class<?>) defineClass.invoke(getParent(), args);
        } catch (Exception e) {
            // Bypass failed, define the class in this loader instead
            return defineClass(className, classBytes, 0, classBytes.length);
        }
    }

    @Override
    public final Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (this) {
            // Any other name uses normal parent-first delegation.
            if (!name.equals(BASE_CLASS_NAME)) {
                return super.loadClass(name, resolve);
            }
        }
        // Returning the already loaded class keeps one ClassCache, and one static cache, across
        // both loaders.
        return ClassCache.class;
    }



}
