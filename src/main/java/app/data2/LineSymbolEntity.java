package app.data2;

/**
 * Symbol drawn along a line, as stored in the `symbol` column of the `style_line` table.
 */
public enum LineSymbolEntity {
    DOTTED,
    DASHED_1,
    DASHED_2,
    DASHED_3,
    SPECIAL_1,
    SPECIAL_2,
    SPECIAL_3,
    ARROW_1,
    ARROW_2,
    ARROW_3,
    CROSS_1,
    CROSS_2
}
