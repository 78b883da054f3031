package com.bravalor.network.exceptions

import com.google.gson.Gson
import retrofit2.Response

private const val TAG = "CustomExceptions"

// Method to handle error responses
fun <T> Response<T>.handleResponseWithAuthException(): Exception {
    // 5xx codes are checked first, so their error body is never read.
    return if (code() in 500..599)
        ServerException("Server Failure")
    else
        try {
            // Attempt to parse the error body into a Status object
            val errorBody = errorBody()?.string()
            // A missing or unparsable body ends in the catch below.
            val status = Gson().fromJson(errorBody, Status::class.java).status
            // A missing code falls back to 0, which maps to an empty-message Exception.
            status?.code?.let { it.exceptionError(status.message) } ?: 0.exceptionError(
                status?.message
            )
        } catch (exception: Exception) {
            // Any parse failure yields an Exception with an empty message.
            Exception("")
        }
}

// Helper method to map error codes to custom exceptions
fun Int.exceptionError(message: String?): Exception {
    return when (this) {
        401 -> UnAuthorizedException(message)
        403 -> ForbiddenException(message)
        // The server message is ignored; 404 always reads "Not Found".
        404 -> NotFoundException("Not Found")
        // 422 keeps the server message but gets no dedicated exception type.
        422 -> Exception(message)
        else -> Exception("")
    }
}
