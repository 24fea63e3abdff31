/*
 * Carries a single result back; the clean fragments use it with Boolean.
 */
package com.vellafen.openlib.callback

interface ResultCallback<T> {
    fun onResult(value: T)
}
