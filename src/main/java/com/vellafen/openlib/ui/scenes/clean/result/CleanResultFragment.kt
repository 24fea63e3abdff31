/*
 * A fragment whose leave button reports true to the callback set on it.
 */
package com.vellafen.openlib.ui.scenes.clean.result

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.vellafen.openlib.R
import com.vellafen.openlib.callback.ResultCallback

/**
 * The result page: calls its callback when the user leaves it.
 */
class CleanResultFragment : Fragment(R.layout.openlib_fragment_clean_result) {
    private var callback: ResultCallback<Boolean>? = null

    fun setOnResultCallback(callback: ResultCallback<Boolean>) {
        this.callback = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every tap calls the callback, so two taps report twice; with no callback set, a tap does
        // nothing.
        view.findViewById<View>(R.id.openlib_result_leave)!!.setOnClickListener { callback?.onResult(true) }
    }
}
