package kh

/** The view-model store / creation-extras producer (kinds 22 and 23) under its compiled short name. */
typealias c_2 = app.attachment.ViewModelStoreLambda
