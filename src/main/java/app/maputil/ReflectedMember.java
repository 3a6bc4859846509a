/*
 * Plain holder for a property's name, type, field, getter and setter, all filled in by callers.
 */
package app.maputil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectedMember {
    public Field field;
    public Class<?> fieldType;
    public Method getter;
    public String name;
    public Method setter;
}
