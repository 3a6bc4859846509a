package xmlescape;

/**
 * Pairs an entity's characters with the code they stand for, e.g. "&amp;" with 38.
 */
public final class EntityMapping {
    public final char[] chars;
    public final int code;

    public EntityMapping(String entity, int unicode) {
        chars = entity.toCharArray();
        code = unicode;
    }
}
