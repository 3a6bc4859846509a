package app.data2;

/**
 * Units of a width or radius as stored in the folder style tables ("PIXELS" / "METRES").
 */
public enum UnitsEntity {
    PIXELS,
    METRES
}
