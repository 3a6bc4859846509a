package screen

/** Message dialog (question, warning...) collected and then shown with `MessageDialogBuilder.show`. */
typealias MessageDialogBuilder = app.ui4.DialogBuilder
