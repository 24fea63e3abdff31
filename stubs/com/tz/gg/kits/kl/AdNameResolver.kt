// Stand-in for the host app framework's ad-name lookup (com.tz.gg.kits.kl): a flow node "ad:<name>"
// names an ad position.
package com.tz.gg.kits.kl

object AdNameResolver {
    /** The ad name of an ad node; null for an absent node or one that is not an ad. */
    fun resolve(node: String?): String? = node?.takeIf { it.startsWith("ad:") }?.substring(3)
}
