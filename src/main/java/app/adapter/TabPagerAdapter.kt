/*
 * Serves a fixed list of fragments and their tab titles to a ViewPager, looking both up by page
 * position.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * fragments and titles must match in length and order, because getPageTitle indexes titles with
 * the same position, so a shorter titles array throws.
 */
class TabPagerAdapter(fm: FragmentManager, var fragments:List<Fragment>,var titles:Array<CharSequence> ,behavior:Int) : FragmentPagerAdapter(fm,behavior) {


    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
