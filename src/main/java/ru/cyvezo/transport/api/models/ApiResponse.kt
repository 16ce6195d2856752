/*
 * Pairs an integer status with an optional payload; result() builds instances.
 */
package ru.cyvezo.transport.api.models

data class ApiResponse<T>(
    val status: Int,
    val data: T? = null
){
    companion object{
        fun <T> result(status: Int, data: T? = null): ApiResponse<T> = ApiResponse(status, data)
    }
}
