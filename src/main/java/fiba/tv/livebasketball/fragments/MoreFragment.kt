/*
 * Builds the "More" screen: a vertical list that mixes section headers with tappable menu entries,
 * plus a label showing the installed app version. onCreateView assembles an ordered list of
 * MoreSection and MoreItems objects and hands it to MoreAdapter, which reports taps back through a
 * lambda. The lambda routes each tap by comparing the entry's title with localized strings. It
 * then forwards the tap to the host MainActivity for login or logout, starts another activity, or
 * calls Utils for email and links. Every branch casts the host to MainActivity, so the fragment
 * must be attached to one.
 */
package fiba.tv.livebasketball.fragments

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.AuthHelpers
import fiba.tv.livebasketball.FavouritesActivity
import fiba.tv.livebasketball.LegalActivity
import fiba.tv.livebasketball.MainActivity
import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.SettingsActivity
import fiba.tv.livebasketball.Utils
import fiba.tv.livebasketball.adapters.MoreAdapter

class MoreFragment : Fragment() {
    /**
     * Assigned in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listMore : RecyclerView
    companion object {
        fun newInstance():  MoreFragment {
            val fragment = MoreFragment()
            return fragment
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_more, container, false)
        // Insertion order is display order, and Any lets headers and entries share one list.
        val moreList = arrayListOf<Any>()
        //General
        moreList.add(MoreSection(getString(R.string.more_section_general)))
        //Log in - Profile
        if(context != null && AuthHelpers.isLoggedIn(context!!))
            // The login slot is decided once, here: it holds the logout entry while AuthHelpers
            // reports a session and the login entry otherwise.
            moreList.add(MoreItems(R.drawable.more_login, getString(R.string.more_logout_title), getString(R.string.more_logout_subtitle)))
        else
            moreList.add(MoreItems(R.drawable.more_login, getString(R.string.more_login_title), getString(R.string.more_login_subtitle)))
        //Settings
        moreList.add(MoreItems(R.drawable.more_settings, getString(R.string.more_settings_title), getString(R.string.more_settings_subtitle)))
        //Favourites
        moreList.add(MoreItems(R.drawable.more_favourites, getString(R.string.more_favourites_title), getString(R.string.more_favourites_subtitle)))
        //Users Help
        moreList.add(MoreSection(getString(R.string.more_section_help)))
        //Contact Us
        moreList.add(MoreItems(R.drawable.more_contactus, getString(R.string.more_contactus_title), getString(R.string.more_contactus_subtitle)))
        //Legal
        moreList.add(MoreItems(R.drawable.more_legal, getString(R.string.more_legal_title), getString(R.string.more_legal_subtitle)))
        //Faqs
        moreList.add(MoreItems(R.drawable.more_faqs, getString(R.string.more_faqs_title), getString(R.string.more_faqs_subtitle)))

        listMore = rootView.findViewById(R.id.listMore)
        // A span count of 1 makes the grid a single-column vertical list.
        listMore.layoutManager = GridLayoutManager(context!!, 1, GridLayoutManager.VERTICAL, false)
        listMore.adapter = MoreAdapter(context!!, moreList) {
            // The cast assumes the adapter reports taps only on MoreItems, so a MoreSection header
            // reaching here would throw ClassCastException.
            val clickedItem = (it as MoreItems)

            // Menu entries are identified by their displayed title
            when (clickedItem.title){
            // Titles must resolve to distinct strings, because if two matched, the earlier branch
            // would always win.
            getString(R.string.more_login_title) -> {
                (activity as MainActivity).login()}
            getString(R.string.more_logout_title) -> {
                (activity as MainActivity).logout()}
            getString(R.string.more_settings_title) -> {
                val intent = Intent(activity as MainActivity, SettingsActivity::class.java)
                (activity as MainActivity).startActivity(intent)
            }
            getString(R.string.more_favourites_title) -> {
                val intent = Intent(activity as MainActivity, FavouritesActivity::class.java)
                (activity as MainActivity).startActivity(intent)
            }
            getString(R.string.more_contactus_title) -> {
                Utils.sendEmail(
                    activity as MainActivity,
                    "info@mail.example",
                    getString(R.string.email_subject),
                    getString(R.string.email_body),
                    getString(R.string.email_title)
                )
            }
            getString(R.string.more_legal_title) -> {
                val intent = Intent(activity as MainActivity, LegalActivity::class.java)
                (activity as MainActivity).startActivity(intent)
            }
            getString(R.string.more_faqs_title) -> {
                // If config, appSettings or appSections is null, the chain yields null and an
                // empty URL is passed on.
                val faqLink = Utils.config?.appSettings?.appSections?.first { it.type == "more" }?.faq
                Utils.openURL(activity as MainActivity, faqLink ?: "", getString(R.string.more_faqs_title))
            }
        }
        }

        // Flag 0 asks only for basic package info, which includes versionName and versionCode.
        val pInfo: PackageInfo = context!!.packageManager.getPackageInfo(context!!.packageName, 0)
        // For example, versionName 2.1 with versionCode 14 shows "App version: 2.1 (14)".
        rootView.findViewById<TextView>(R.id.txtAppVersion).text = "App version: "+pInfo.versionName+" ("+pInfo.versionCode+")"

        return rootView
    }

}
