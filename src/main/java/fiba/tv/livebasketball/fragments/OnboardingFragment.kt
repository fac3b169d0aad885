/*
 * Builds one onboarding page, taking its title and text from two parallel string arrays indexed by
 * the page position kept in its arguments.
 */
package fiba.tv.livebasketball.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import fiba.tv.livebasketball.R

/**
 * One onboarding page: position 0 or 1 picks its title and text.
 */
class OnboardingFragment : Fragment() {
    companion object {
        /**
         * Both arrays are indexed by page position, so they must stay the same length and in the
         * same order.
         */
        private val titles = intArrayOf(R.string.onboarding_title_1, R.string.onboarding_title_2)
        private val texts = intArrayOf(R.string.onboarding_text_1, R.string.onboarding_text_2)

        /**
         * The position goes into the arguments bundle, which the fragment manager restores when it
         * recreates the fragment, so the page keeps its text.
         */
        fun newInstance(position: Int): OnboardingFragment {
            val fragment = OnboardingFragment()
            fragment.arguments = Bundle().apply { putInt("position", position) }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_onboarding, container, false)
        // Without arguments the first page is shown.
        val position = arguments?.getInt("position") ?: 0
        view.findViewById<TextView>(R.id.txtTitle).setText(titles[position])
        view.findViewById<TextView>(R.id.txtDescription).setText(texts[position])
        return view
    }
}
