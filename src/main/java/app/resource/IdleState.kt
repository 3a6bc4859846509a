package app.resource

/** Nothing was requested yet (or the last state was cleared). */
class IdleState : FileItem() {
    override fun toString(): String = "IdleState"
}
