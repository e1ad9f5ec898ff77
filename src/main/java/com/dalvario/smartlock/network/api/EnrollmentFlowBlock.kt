/*
 * Runs the enrollment request as one flow step. It emits loading first, then posts the enrollment
 * data through the API service. Each response is converted by EnrollmentResponseCollector into a
 * Resource holding a list of enrollment results.
 */
package com.dalvario.smartlock.network.api

import com.dalvario.live.network.Resource
import com.dalvario.smartlock.firmware.model.data.EnrollmentData
import com.dalvario.smartlock.firmware.model.data.EnrollmentResult
import kotlinx.coroutines.flow.FlowCollector

class EnrollmentFlowBlock(
	private val helper: ApiHelper,
	private val enrollmentData: EnrollmentData
) {
	suspend fun invoke(collector: FlowCollector<Resource<List<EnrollmentResult>>>) {
		val loading = Resource.loading(data = null)
		collector.emit(loading)
		helper.apiService.postEnrollment(enrollmentData).collect(
			collector = EnrollmentResponseCollector(
				collector = collector
			)
		)
	}
}
