package ku

/** The action dispatcher (kind 10: the GC-code search's IME action) under its compiled short name. */
typealias e_2 = app.core3.ActionDispatcher
