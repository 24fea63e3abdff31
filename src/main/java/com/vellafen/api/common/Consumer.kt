/*
 * A fun interface, so a Kotlin lambda converts to it directly.
 */
package com.vellafen.api.common

fun interface Consumer<T> {
    fun accept(t: T)
}
