/*
 * Wraps a downstream collector so that each login Resource first goes to the view model's
 * resourceStatus and is then forwarded unchanged.
 */
package com.dalvario.smartlock.smartlock.model

import com.dalvario.live.network.Resource
import com.dalvario.smartlock.login.model.LoginUserResponse
import kotlinx.coroutines.flow.FlowCollector

class LoginStatusCollector(
    private val collector: FlowCollector<Resource<out LoginUserResponse>>,
    private val model: SharedViewModel
) : FlowCollector<Resource<out LoginUserResponse>> {
    override suspend fun emit(value: Resource<out LoginUserResponse>) {
        // This call comes first, so the model's status already reflects the value when the
        // downstream collector receives it.
        model.resourceStatus(value)
        collector.emit(value)
    }

}
