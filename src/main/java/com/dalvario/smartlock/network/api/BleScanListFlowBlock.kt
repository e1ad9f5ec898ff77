/*
 * Runs the BLE scan-list request as one flow step, emitting loading first and then each API
 * response converted by BleScanListResponseCollector into a Resource.
 */
package com.dalvario.smartlock.network.api

import com.dalvario.live.network.Resource
import kotlinx.coroutines.flow.FlowCollector

class BleScanListFlowBlock(
	private val helper: ApiHelper,
	private val hashMap: HashMap<String, Any>
) {
	suspend fun invoke(collector: FlowCollector<Resource<Any>>) {
		val loading = Resource.loading(data = null)
		collector.emit(loading)
		helper.apiService.postBleScanList(hashMap).collect(
			collector = BleScanListResponseCollector(
				collector = collector
			)
		)
	}
}
