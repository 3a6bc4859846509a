package app.theme

/**
 * ARGB color of a text link (the app's medium blue, R.color.blue_medium #1E88E5), as a Long so
 * it can go straight into Compose's Color(Long).
 */
val LinkColor: Long = 0xFF1E88E5
