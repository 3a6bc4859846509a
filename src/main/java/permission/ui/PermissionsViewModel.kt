package permission.ui

import app.dialog.EventViewModel

/**
 * View model of [PermissionsFragment]. The permission request keeps no state of its own: the
 * requested permissions come from the fragment's arguments and the answer goes back as a
 * fragment result.
 */
class PermissionsViewModel : EventViewModel()
