/*
 * Rebuilds the photo stream each time a sort type arrives. The view model collects sortState with
 * an instance of this class as the action, so each invoke logs the new type and then replaces
 * photosState. The new value comes from getAlternativeIndex.read, which gets a VoiceHint config, a
 * factory lambda and viewModelScope, so the result lives only as long as the view model.
 */
package com.dradenia.locus.basic.features.userProfile.open

import com.dradenia.android.library.loMedia.domain.model.dto.SortType
import o.VoiceHint
import o.appendTurnGeometry
import androidx.lifecycle.viewModelScope
import o.getAlternativeIndex
import o.Logger
import o.LogLevel
import o.zzdam

internal class PhotosSortLoader(private val model: PublicProfileViewModel) : suspend (SortType) -> Unit {

    override suspend fun invoke(p1: SortType) {
        load(p1)
    }

    private suspend fun load(type: SortType) {
        // The message is written only when read().AudioAttributesCompatParcelizer() is at or below
        // the debug priority.
        Logger.get().apply {
            if (read().AudioAttributesCompatParcelizer()
                <= LogLevel.DEBUG.priority()
            ) {
                Logger.debug(
                    null,
                    Logger.tagFor(this, null),
                    "photosSort, set to: $type"
                )
            }
        }

        model.photosState.IconCompatParcelizer(
            getAlternativeIndex
                .read(
                    appendTurnGeometry(
                        VoiceHint(
                            pageSize = model.pageSize,
                            prefetchDistance = 2,
                            initialLoadSize = model.pageSize
                        )
                    ) {
                        // The lambda may run more than once, and each call builds a new zzdam from
                        // the same model and sort type.
                        read(model, type)
                    }
                        .AudioAttributesCompatParcelizer(),
                    model.viewModelScope
                )
        )
    }

    companion object {

        fun read(
            model: PublicProfileViewModel,
            type: SortType
        ) = create(model, type)

        private fun create(
            model: PublicProfileViewModel,
            type: SortType
        ) = zzdam(
            model.repository,
            model,
            type,
            model.pageSize,
            model.isAuthorized
        )
    }
}
