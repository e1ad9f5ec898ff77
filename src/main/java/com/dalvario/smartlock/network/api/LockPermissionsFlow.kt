/*
 * Requests lock permissions using the userId and digest fixed at construction, so repeated invoke
 * calls reuse them. It emits loading first, then collects the service flow through
 * LockPermissionsCollector into the same collector.
 */
package com.dalvario.smartlock.network.api

import com.dalvario.live.network.Resource
import com.dalvario.smartlock.login.model.LoginUserResponse
import kotlinx.coroutines.flow.FlowCollector

class LockPermissionsFlow(private val helper: ApiHelper, private val userId: String, private val digest: String) {

    suspend operator fun invoke(collector: FlowCollector<Resource<LoginUserResponse>>) {

        // The loading state reaches the collector before the request starts.
        collector.emit(Resource.loading(null))


        helper
            .apiService
            .getLockPermissions(userId, digest)
            .collect(
                LockPermissionsCollector(collector)
            )

    }


}
