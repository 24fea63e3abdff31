/*
 * A full-screen ad overlay. show adds it over android.R.id.content, onViewCreated takes the cached
 * ad by the name in its arguments, and end removes the overlay and reports the final status.
 * attach must be called before show, or the lateinit fields throw.
 */
package com.vellafen.openlib.ui.ad

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.vellafen.api.ad.core.AdCacheManager
import com.vellafen.api.ad.core.data.model.AdStatus
import com.vellafen.openlib.R

/**
 * Shows the cached ad for an ad name over the whole activity. The consumer gets SHOW_SUCCESS,
 * CLICK on a tap, and exactly one of ERROR (nothing cached) or CLOSE.
 */
class AdFragment : Fragment(R.layout.openlib_fragment_ad) {
    private var consumer: ((AdStatus) -> Unit)? = null
    private lateinit var hostManager: FragmentManager
    private lateinit var adTag: String

    companion object {
        private const val AD_NAME = "adName"

        fun newInstance(adName: String, consumer: (AdStatus) -> Unit): AdFragment {
            val fragment = AdFragment()
            fragment.arguments = Bundle().apply { putString(AD_NAME, adName) }
            // The consumer lives only in this instance, not in the arguments. A fragment rebuilt
            // by the system gets its ad name back but has no consumer, so the ?. calls drop its
            // statuses.
            fragment.consumer = consumer
            return fragment
        }
    }

    fun attach(fragmentManager: FragmentManager, tag: String): AdFragment {
        hostManager = fragmentManager
        adTag = tag
        return this
    }

    fun show() {
        hostManager.beginTransaction().add(android.R.id.content, this, adTag).commitAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val ad = AdCacheManager.getInstance().take(requireArguments().getString(AD_NAME)!!)
        if (ad == null) {
            end(AdStatus.ERROR)
            return
        }
        view.findViewById<TextView>(R.id.openlib_ad_text)!!.text =
            getString(R.string.openlib_ad_text, ad.position, ad.getChannel())
        view.setOnClickListener { consumer?.invoke(AdStatus.CLICK) }
        view.findViewById<View>(R.id.openlib_ad_close)!!.setOnClickListener { end(AdStatus.CLOSE) }
        consumer?.invoke(AdStatus.SHOW_SUCCESS)
    }

    private fun end(status: AdStatus) {
        // Removal is committed before the consumer runs, so the consumer can start the next step
        // at once.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        val last = consumer
        // Cleared before the call, so a second close tap, or a CLICK after the end, reaches no
        // one.
        consumer = null
        last?.invoke(status)
    }
}
