/*
 * Keeps the scene name and origin private and exposes them only as the two-key map sent with
 * events.
 */
package com.vellafen.openlib.ui.scenes

/**
 * A scene the app shows, and the data sent with each of its reported events.
 */
class SceneEntity(private val scene: String, private val from: String) {
    fun getReportData(): Map<String, String> = mapOf("scene" to scene, "from" to from)
}
