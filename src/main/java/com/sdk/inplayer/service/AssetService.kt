package com.sdk.inplayer.service

import com.sdk.domain.usecase.assets.GetItemAccessUseCase
import com.sdk.inplayer.callback.InPlayerCallback
import com.sdk.inplayer.di.InjectModules
import com.sdk.inplayer.model.assets.InPlayerItemAccess
import com.sdk.inplayer.model.error.InPlayerException

class AssetService {

    /**
     * Checks the logged-in user's access to the item for one entry. On an error the data is an
     * empty InPlayerItemAccess, never null, as callers may declare it non-null.
     */
    fun checkAccessForAsset(id: Int, entryId: String, callback: InPlayerCallback<InPlayerItemAccess, InPlayerException>) {
        InjectModules.get(GetItemAccessUseCase::class).execute(id, entryId) { data, error -> callback.done(data ?: InPlayerItemAccess(), error) }
    }
}
