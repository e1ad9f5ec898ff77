/*
 * Runs the audit post as one flow step, emitting loading first and then each API response
 * converted by PostAuditResponseCollector into a Resource.
 */
package com.dalvario.smartlock.network.api

import com.dalvario.live.network.Resource
import kotlinx.coroutines.flow.FlowCollector

class PostAuditFlowBlock(
	private val helper: ApiHelper,
	private val hashMap: HashMap<String, Any>
) {
	suspend fun invoke(collector: FlowCollector<Resource<Any>>) {
		val loading = Resource.loading(data = null)
		collector.emit(loading)
		helper.apiService.postAudit(hashMap).collect(
			collector = PostAuditResponseCollector(
				collector = collector
			)
		)
	}
}
