/*
 * Decorates a login Resource flow so that every value reaches the view model through
 * LoginStatusCollector before the caller's collector sees it.
 */
package com.dalvario.smartlock.smartlock.model

import com.dalvario.live.network.Resource
import com.dalvario.smartlock.login.model.LoginUserResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoginStatusFlow(
    private val flow: Flow<Resource<out LoginUserResponse>>,
    private val model: SharedViewModel
) : Flow<Resource<out LoginUserResponse>> {
    override suspend fun collect(collector: FlowCollector<Resource<out LoginUserResponse>>) {
        // Each collect call collects the wrapped flow again with a new LoginStatusCollector around
        // the caller's collector.
        flow.collect(LoginStatusCollector(collector, model))
    }
}
