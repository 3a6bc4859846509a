package app.map.style;

/**
 * Selects the image or text family in Paints.getPaint; only text variants carry the inverted main
 * color.
 */
public enum PaintType {

    // type for image paint
    IMAGE,

    // type for text paint
    TEXT
}
