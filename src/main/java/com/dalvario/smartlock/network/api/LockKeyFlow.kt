/*
 * Requests the lock key for the serial number given at construction. It emits a loading Resource,
 * then collects the service's response flow through LockKeyCollector into the same collector.
 */
package com.dalvario.smartlock.network.api

import com.dalvario.live.network.Resource
import com.dalvario.smartlock.firmware.model.data.ExistingLiveLock
import kotlinx.coroutines.flow.FlowCollector

class LockKeyFlow(private val helper: ApiHelper, private val serialNo: String) {

    suspend operator fun invoke(collector: FlowCollector<Resource<ExistingLiveLock>>) {

        collector.emit(Resource.loading(null))


        // collect suspends until the service flow completes, so invoke returns only after every
        // response has been converted.
        helper
            .apiService
            .getLockKey(serialNo)
            .collect(
                LockKeyCollector(collector)
            )

    }


}
