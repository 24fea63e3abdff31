// Stand-in for the host app framework's flow configuration (com.tz.gg.appproxy.config.flow): the
// nodes of a flow in order, and the extras it was started with.
package com.tz.gg.appproxy.config.flow

class FlowPath(private val nodes: List<String>, private val extras: Map<String, Any?>) {
    fun describe(): String = nodes.joinToString(" > ")

    /** The node at the index, or null when the flow is shorter. */
    fun nodeAt(index: Int): String? = nodes.getOrNull(index)

    fun extras(): Map<String, Any?> = extras
}
