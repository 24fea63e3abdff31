/*
 * The private constructor leaves only the two factories. Because T is declared out, error's
 * LoadResult<Nothing> fits any LoadResult<T>.
 */
package com.vellafen.api.common

/**
 * The outcome of a load: the value on success, or the error message.
 */
class LoadResult<out T> private constructor(val data: T?, val msg: String?) {
    companion object {
        fun <T> success(data: T): LoadResult<T> = LoadResult(data, null)

        fun error(msg: String): LoadResult<Nothing> = LoadResult(null, msg)
    }
}
