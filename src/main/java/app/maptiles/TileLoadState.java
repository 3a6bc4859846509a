package app.maptiles;

/**
 * Why a map tile was not loaded (see svg.render.LocaleConfig#state).
 */
public enum TileLoadState {
    /** The tile lies outside the area the map's key allows. */
    NOT_ALLOWED
}
