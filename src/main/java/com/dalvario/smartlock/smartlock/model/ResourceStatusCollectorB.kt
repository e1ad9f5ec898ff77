/*
 * Behaves like ResourceStatusCollectorA: each Resource goes to the view model's resourceStatus
 * first and is then passed on unchanged.
 */
package com.dalvario.smartlock.smartlock.model

import com.dalvario.live.network.Resource
import kotlinx.coroutines.flow.FlowCollector

class ResourceStatusCollectorB(
    private val collector: FlowCollector<Resource<*>>,
    private val model: SharedViewModel
) : FlowCollector<Resource<*>> {
    override suspend fun emit(value: Resource<*>) {
        model.resourceStatus(value)
        collector.emit(value)
    }

}
