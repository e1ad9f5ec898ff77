package com.dalvario.live.network

/**
 * The state of a request as the screens see it: its status, the data it brought and the error
 * message, if any.
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {

    enum class Status {
        SUCCESS,
        SUCCESS_NO_DATA,
        ERROR,
        LOADING
    }

    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        /**
         * SUCCESS_NO_DATA means the request succeeded with nothing to show; data defaults to null.
         */
        fun <T> successNoData(data: T? = null): Resource<T> = Resource(Status.SUCCESS_NO_DATA, data, null)

        /**
         * Of these factories, only error sets message.
         */
        fun <T> error(message: String, data: T? = null): Resource<T> = Resource(Status.ERROR, data, message)

        fun <T> loading(data: T?): Resource<T> = Resource(Status.LOADING, data, null)
    }
}
