package gnssfix

/**
 * Fix type of a GNSS receiver's state packet. From its caller (app.ble.QStarzGnssParser): the
 * packet's first byte gives 1 (no fix), 2 (2D fix) or 3 (3D fix).
 */
enum class FixType {
    NO_FIX,
    FIX_2D,
    FIX_3D,
}
