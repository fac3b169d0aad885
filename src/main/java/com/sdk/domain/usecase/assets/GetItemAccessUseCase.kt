/*
 * Runs the item access lookup on the io executor and reports its result or an InPlayerException to
 * done on the main executor.
 */
package com.sdk.domain.usecase.assets

import com.sdk.domain.gateway.InPlayerAssetsRepository
import com.sdk.domain.schedulers.InPlayerSchedulers
import com.sdk.domain.schedulers.execute
import com.sdk.inplayer.model.assets.InPlayerItemAccess
import com.sdk.inplayer.model.error.InPlayerException

class GetItemAccessUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerAssetsRepository) {
    /**
     * done receives either the access with a null error, or a null access with the error.
     */
    fun execute(id: Int, entryId: String, done: (InPlayerItemAccess?, InPlayerException?) -> Unit) =
        schedulers.execute({ repository.getItemAccess(id, entryId) }, done)
}
