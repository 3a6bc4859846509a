/*
 * Kind 0 adds an entity type's pulled and pull-deleted counts to a shared IntRef; any other kind
 * wraps the IntRef's value in a ResourceImage Avatar.
 */
package app.sync3

import app.ui6.Avatar
import app.ui6.ResourceImage
import com.dradenia.locusworld.server.api.v2.sync.dto.SyncOperations
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
import kotlin.jvm.internal.Ref

class SyncCounter(
    private val counter: Ref.IntRef,
    private val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                // counts entities that are pulled or deleted by a sync
                p1 as EntityType
                p2 as SyncOperations
                // Example: pull 3, pullDelete 2 and counter 4 give 9; the EntityType cast only
                // checks the argument's type.
                counter.element = p2.pull.size + p2.pullDelete.size + counter.element
            }
            else -> {
                Avatar(ResourceImage(counter.element))
            }
        }
        return Unit
    }
}
