package drawer

/** The builder of a list dialog: the app's dialog builder (title, icon, cancelable). */
typealias ListDialogBuilder = app.dialog.DialogBuilder
