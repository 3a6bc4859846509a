package webview

/** The dialog that shows a web page or the app's html (a geocache listing, its images). */
internal typealias MenionWebViewDialog = app.dialog2.WebViewFragment
