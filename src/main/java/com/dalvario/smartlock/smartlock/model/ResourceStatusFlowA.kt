/*
 * Wraps a Resource flow so that collecting it runs each value through ResourceStatusCollectorA,
 * reporting it to the view model before the caller receives it.
 */
package com.dalvario.smartlock.smartlock.model

import com.dalvario.live.network.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResourceStatusFlowA(
    private val flow: Flow<Resource<*>>,
    private val model: SharedViewModel
) : Flow<Resource<*>> {
    override suspend fun collect(collector: FlowCollector<Resource<*>>) {
        flow.collect(ResourceStatusCollectorA(collector, model))
    }
}
