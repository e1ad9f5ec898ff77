/*
 * Runs the firmware version request by emitting a loading Resource, then collecting the service's
 * response flow through FirmwareVersionCollector, which writes into the same collector.
 */
package com.dalvario.smartlock.network.api

import com.dalvario.live.network.Resource
import com.dalvario.smartlock.login.model.FirmwareData
import kotlinx.coroutines.flow.FlowCollector

class FirmwareVersionFlow(private val helper: ApiHelper) {

    suspend operator fun invoke(collector: FlowCollector<Resource<FirmwareData>>){

        // Emitting loading first means the collector always sees it before any result.
        collector.emit(Resource.loading(null))


        helper
            .apiService
            .getFirmwareVersion()
            .collect(
                FirmwareVersionCollector(collector)
            )

    }


}
