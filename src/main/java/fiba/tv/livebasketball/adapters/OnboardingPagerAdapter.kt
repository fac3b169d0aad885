/*
 * Feeds a view pager two onboarding pages, each built by passing its position to the fragment
 * factory.
 */
package fiba.tv.livebasketball.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import fiba.tv.livebasketball.fragments.OnboardingFragment

class OnboardingPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return OnboardingFragment.newInstance(position)
    }

    override fun getCount(): Int {
        // Only pages 0 and 1 are ever requested.
        return 2
    }
}
