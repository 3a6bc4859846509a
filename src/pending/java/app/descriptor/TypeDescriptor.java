/*
 * Represents a JVM type descriptor as a sort code plus a slice of a backing string, so one
 * descriptor string can back many instances. appendDescriptor and methodDescriptor turn reflection
 * Class and Method objects into descriptor text. fromClass and parse build instances from classes
 * or text. argumentCount and argumentSlots scan method descriptor strings directly. Equality and
 * hashing look at the normalized sort and the slice text, not at the backing string.
 */
package app.descriptor;

import java.lang.reflect.Method;

import app.animation2.AnimationErrors;
import app.dispatch20.PathUtils;

public final class TypeDescriptor {
    /**
     * Backing string for the primitive constants. Each constant's slice is the single letter at
     * the index equal to its sort, so INT_TYPE, with slice 5 to 6, yields "I".
     */
    private static final String SORTS = "VZCBSIFJD";
    public static final int VOID = 0;
    public static final int BOOLEAN = 1;
    public static final int CHAR = 2;
    public static final int BYTE = 3;
    public static final int SHORT = 4;
    public static final int INT = 5;
    public static final int FLOAT = 6;
    public static final int LONG = 7;
    public static final int DOUBLE = 8;
    public static final int ARRAY = 9;
    public static final int OBJECT = 10;
    public static final int METHOD = 11;

    public static final TypeDescriptor VOID_TYPE = new TypeDescriptor(VOID, SORTS, 0, 1);
    public static final TypeDescriptor BOOLEAN_TYPE = new TypeDescriptor(BOOLEAN, SORTS, 1, 2);
    public static final TypeDescriptor CHAR_TYPE = new TypeDescriptor(CHAR, SORTS, 2, 3);
    public static final TypeDescriptor BYTE_TYPE = new TypeDescriptor(BYTE, SORTS, 3, 4);
    public static final TypeDescriptor SHORT_TYPE = new TypeDescriptor(SHORT, SORTS, 4, 5);
    public static final TypeDescriptor INT_TYPE = new TypeDescriptor(INT, SORTS, 5, 6);
    public static final TypeDescriptor FLOAT_TYPE = new TypeDescriptor(FLOAT, SORTS, 6, 7);
    public static final TypeDescriptor LONG_TYPE = new TypeDescriptor(LONG, SORTS, 7, 8);
    public static final TypeDescriptor DOUBLE_TYPE = new TypeDescriptor(DOUBLE, SORTS, 8, 9);

    /**
     * The descriptor text runs from offset up to end, exclusive. For OBJECT the slice leaves out
     * the leading L and the trailing semicolon, and getDescriptor adds them back.
     */
    public final int sort;
    public final String buffer;
    public final int offset;
    public final int end;

    public TypeDescriptor(final int sort, final String buffer, final int offset, final int end) {
        this.sort = sort;
        this.buffer = buffer;
        this.offset = offset;
        this.end = end;
    }

    /**
     * Writes one '[' per array dimension, then either the primitive letter or L, the internal name
     * and a semicolon. int[][] becomes "[[I" and String becomes "Ljava/lang/String;".
     */
    public static void appendDescriptor(final Class clazz, final StringBuilder buffer) {
        Class c = clazz;
        while (c.isArray()) {
            buffer.append('[');
            c = c.getComponentType();
        }

        if (c.isPrimitive()) {
            char descriptor;
            if (c == int.class) {
                descriptor = 'I';
            } else if (c == void.class) {
                descriptor = 'V';
            } else if (c == boolean.class) {
                descriptor = 'Z';
            } else if (c == byte.class) {
                descriptor = 'B';
            } else if (c == char.class) {
                descriptor = 'C';
            } else if (c == short.class) {
                descriptor = 'S';
            } else if (c == double.class) {
                descriptor = 'D';
            } else if (c == float.class) {
                descriptor = 'F';
            } else if (c == long.class) {
                descriptor = 'J';
            } else {
                AnimationErrors.fail();
                return;
            }

            buffer.append(descriptor);
        } else {
            buffer.append('L').append(internalName(c)).append(';');
        }
    }

    /**
     * Counts parameters, starting just past the opening parenthesis. Array prefixes are skipped,
     * an L type jumps past its semicolon, and any other letter is one character.
     * "(I[JLjava/lang/String;)V" gives 3.
     */
    public static int argumentCount(final String methodDescriptor) {
        int index = 1;
        int count = 0;

        while (true) {
            char c = methodDescriptor.charAt(index);
            if (c == ')') {
                return count;
            }

            while (methodDescriptor.charAt(index) == '[') index++;

            int offset = index + 1;
            if (methodDescriptor.charAt(index) == 'L') {
                int semi = methodDescriptor.indexOf(';', offset);
                // When no semicolon follows, indexOf gives -1, so the max keeps the one-character
                // step instead of jumping back to 0.
                offset = Math.max(offset, semi + 1);
            }

            index = offset;
            count++;
        }
    }

    /**
     * Packs the argument slot count, shifted left by two, with the return slot count in the low
     * two bits. Counting starts at 1, and J and D take two slots. Every other parameter takes one,
     * including arrays of long or double. For "(JI)D" the slots are 1+2+1=4 and the return takes
     * 2, giving 4<<2|2 = 18. A V return leaves the low bits at 0.
     */
    public static int argumentSlots(final String methodDescriptor) {
        int slots = 1;
        int index = 1;
        char c = methodDescriptor.charAt(index);
        while (c != ')') {
            if (c == 'J' || c == 'D') {
                slots += 2;
                index++;
            } else {
                while (methodDescriptor.charAt(index) == '[') index++;

                int offset = index + 1;
                if (methodDescriptor.charAt(index) == 'L') {
                    int semi = methodDescriptor.indexOf(';', offset);
                    offset = Math.max(offset, semi + 1);
                }

                slots++;
                index = offset;
            }

            c = methodDescriptor.charAt(index);
        }

        int returnType = methodDescriptor.charAt(index + 1);
        if (returnType == 'V') {
            return slots << 2;
        }

        int returnSlots = 1;
        if (returnType == 'J' || returnType == 'D') {
            returnSlots = 2;
        }

        return slots << 2 | returnSlots;
    }

    /**
     * Replaces dots with slashes, so java.lang.String becomes java/lang/String.
     */
    public static String internalName(final Class clazz) {
        return clazz.getName().replace('.', '/');
    }

    public static String methodDescriptor(final Method method) {
        StringBuilder builder = new StringBuilder();
        builder.append('(');

        for (Class param : method.getParameterTypes()) {
            appendDescriptor(param, builder);
        }

        builder.append(')');
        appendDescriptor(method.getReturnType(), builder);
        return builder.toString();
    }

    /**
     * Reference and array classes get descriptor text that parse reads over its full length.
     * Primitives return the shared constants, so repeated calls give the same instance.
     */
    public static TypeDescriptor fromClass(final Class clazz) {
        if (!clazz.isPrimitive()) {
            StringBuilder builder = new StringBuilder();
            appendDescriptor(clazz, builder);
            String descriptor = builder.toString();
            return parse(0, descriptor.length(), descriptor);
        }

        if (clazz == int.class) {
            return INT_TYPE;
        }
        if (clazz == void.class) {
            return VOID_TYPE;
        }
        if (clazz == boolean.class) {
            return BOOLEAN_TYPE;
        }
        if (clazz == byte.class) {
            return BYTE_TYPE;
        }
        if (clazz == char.class) {
            return CHAR_TYPE;
        }
        if (clazz == short.class) {
            return SHORT_TYPE;
        }
        if (clazz == double.class) {
            return DOUBLE_TYPE;
        }
        if (clazz == float.class) {
            return FLOAT_TYPE;
        }
        if (clazz == long.class) {
            return LONG_TYPE;
        }

        AnimationErrors.fail();
        return null;
    }

    /**
     * Picks the sort from the first character alone. An L descriptor keeps only the part inside
     * the L and the semicolon: "Ljava/lang/String;" with start 0 and end 18 gives the slice 1 to
     * 17. Arrays and method descriptors keep the whole range. Any letter not matched raises an
     * illegal-argument error.
     */
    public static TypeDescriptor parse(int start, int end, String buffer) {
        switch (buffer.charAt(start)) {
            case 'F':
                return FLOAT_TYPE;
            case 'L':
                return new TypeDescriptor(OBJECT, buffer, start + 1, end - 1);
            case 'S':
                return SHORT_TYPE;
            case 'V':
                return VOID_TYPE;
            case 'I':
                return INT_TYPE;
            case 'J':
                return LONG_TYPE;
            case 'Z':
                return BOOLEAN_TYPE;
            case '[':
                return new TypeDescriptor(ARRAY, buffer, start, end);
            case '(':
                return new TypeDescriptor(METHOD, buffer, start, end);
            default:
                switch (buffer.charAt(start)) {
                    case 'B':
                        return BYTE_TYPE;
                    case 'C':
                        return CHAR_TYPE;
                    case 'D':
                        return DOUBLE_TYPE;
                }
        }

        util.ThrowHelpers.illegalArgument("Invalid descriptor: ".concat(buffer));
        return null;
    }

    /**
     * OBJECT widens the slice by one on each side to restore the L and the semicolon. Sort 12,
     * which has no named constant, wraps its slice in L and a semicolon. Every other sort returns
     * the slice unchanged.
     */
    public final String getDescriptor() {
        final String buffer = this.buffer;
        int end = this.end;
        final int offset = this.offset;
        int sort = this.sort;
        if (sort == OBJECT) {
            return buffer.substring(offset - 1, end + 1);
        }
        if (sort == 12) {
            return PathUtils.concat("L", buffer.substring(offset, end), ";");
        }
        return buffer.substring(offset, end);
    }

    /**
     * Sort 12 counts as OBJECT. After that the sorts, the slice lengths and the slice characters
     * must all match. The backing strings may differ, so a slice inside a method descriptor can
     * equal a standalone one.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof TypeDescriptor)) {
            return false;
        }

        TypeDescriptor otherDescriptor = (TypeDescriptor) other;
        int sort = this.sort;
        if (sort == 12) {
            sort = OBJECT;
        }

        int otherSort = otherDescriptor.sort;
        if (otherSort == 12) {
            otherSort = OBJECT;
        }

        if (sort != otherSort) {
            return false;
        }

        int otherOffset = otherDescriptor.offset;
        int otherEnd = otherDescriptor.end;
        int end = this.end;
        int offset = this.offset;
        if (end - offset != otherEnd - otherOffset) {
            return false;
        }

        while (offset < end) {
            if (this.buffer.charAt(offset) != otherDescriptor.buffer.charAt(otherOffset)) {
                return false;
            }
            offset++;
            otherOffset++;
        }
        return true;
    }

    /**
     * Starts from 13 times the normalized sort and mixes in slice characters only for sorts 9 and
     * up. INT_TYPE therefore hashes to 65, and primitives never read their buffer.
     */
    @Override
    public int hashCode() {
        int sort = this.sort;
        if (sort == 12) {
            sort = OBJECT;
        }

        int hashCode = 13 * sort;
        if (sort >= ARRAY) {
            for (int i = this.offset; i < end; ++i) {
                hashCode = 17 * (hashCode + buffer.charAt(i));
            }
        }
        return hashCode;
    }

    @Override
    public String toString() {
        return getDescriptor();
    }
}
