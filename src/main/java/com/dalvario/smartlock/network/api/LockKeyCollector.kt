/*
 * Converts each API response for lock key data into a Resource and emits it to the wrapped
 * collector, giving downstream code success, empty-success or error states. It keeps nothing
 * between emissions.
 */
package com.dalvario.smartlock.network.api

import com.dalvario.live.network.Resource
import com.dalvario.smartlock.firmware.model.data.ExistingLiveLock
import com.dalvario.smartlock.network.ApiEmptyResponse
import com.dalvario.smartlock.network.ApiErrorResponse
import com.dalvario.smartlock.network.ApiSuccessResponse
import kotlinx.coroutines.flow.FlowCollector

class LockKeyCollector(private val collector: FlowCollector<Resource<ExistingLiveLock>>): FlowCollector<com.dalvario.smartlock.network.ApiResponse<ExistingLiveLock>>{

    override suspend fun emit(value: com.dalvario.smartlock.network.ApiResponse<ExistingLiveLock>) {


        // If a success carries a null body, this branch emits nothing for that response.
        when(value){

            is ApiSuccessResponse -> {

                val body = value.body

                if (body != null) {

                    collector.emit(Resource.success(body))
                }


            }

            is ApiEmptyResponse -> {


                collector.emit(
                    Resource.successNoData()
                )

            }

            is ApiErrorResponse -> {

                val errorMessage = value.errorMessage
                val errorCode = value.statusCode

                // The Resource carries only the message; the status code is not passed on.
                collector.emit(
                    Resource.error(value.errorMessage)
                )

            }
        }


    }
}
