/*
 * Swaps a fragment into a container for the activities.
 */
package com.vellafen.openlib.process

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentHelper {
    /**
     * Puts the fragment into the container in place of the one shown there.
     */
    fun showFragment(fragmentManager: FragmentManager, fragment: Fragment, containerId: Int) {
        // commitAllowingStateLoss does not throw after the activity has saved its state. The
        // replace takes effect when the manager runs its pending transactions, not when this call
        // returns.
        fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }
}
