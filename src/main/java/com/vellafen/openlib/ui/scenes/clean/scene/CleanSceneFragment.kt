/*
 * Gets the activity-scoped CleanViewModel, the same instance CleanActivity uses, and runs the
 * cleaning in a coroutine tied to the fragment's view.
 */
package com.vellafen.openlib.ui.scenes.clean.scene

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.vellafen.openlib.R
import com.vellafen.openlib.callback.ResultCallback
import com.vellafen.openlib.ui.scenes.clean.CleanViewModel
import kotlinx.coroutines.launch

/**
 * The clean scene: runs the cleaning once it is on screen, shows that it is done, then calls its
 * callback.
 */
class CleanSceneFragment : Fragment(R.layout.openlib_fragment_clean_scene) {
    private var callback: ResultCallback<Boolean>? = null

    fun setOnResultCallback(callback: ResultCallback<Boolean>) {
        this.callback = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProvider(requireActivity())[CleanViewModel::class.java]
        // The cleaning starts once the activity showing the scene is resumed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Waits on the activity's lifecycle, not the fragment's, and returns at once if the
            // activity is already resumed.
            requireActivity().lifecycle.withResumed {}
            val done = viewModel.runCleaning()
            view.findViewById<TextView>(R.id.openlib_clean_state)!!.setText(R.string.openlib_clean_done)
            callback?.onResult(done)
        }
    }
}
