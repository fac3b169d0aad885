/*
 * Describes one app section as read by Gson. Each @SerializedName fixes the JSON key its property
 * is read from, so renaming a Kotlin property keeps the mapping, but changing the annotation
 * string breaks it. The nested feeds and categories arrive as lists that keep their JSON array
 * order.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Visible is the only nullable property, so only it can stand for a missing or null key. Java
 * serialization of an instance succeeds only if Feed and SingleGameFilter are Serializable too.
 */
data class AppSection(

    @SerializedName("title")
    val title: Map<String, String>,

    @SerializedName("tipsText")
    val tipsText: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("imageName")
    val imageName: String,

    @SerializedName("visible")
    val visible: Boolean?,

    @SerializedName("name")
    val name: String,

    @SerializedName("shortname")
    val shortname: String,

    @SerializedName("logo")
    val logo: String,

    @SerializedName("searchURL")
    val searchURL: String,

    @SerializedName("feeds")
    val feeds: List<Feed>,

    @SerializedName("categories")
    val categories: List<SingleGameFilter>,

    @SerializedName("termsAndCondition")
    val termsAndCondition: String,

    @SerializedName("privacyPolicy")
    val privacyPolicy: String,

    @SerializedName("cookiePolicy")
    val cookiePolicy: String,

    @SerializedName("contactsEmail")
    val contactsEmail: String,

    @SerializedName("profileURL")
    val profileURL: String,

    @SerializedName("faq")
    val faq: String,

    @SerializedName("allFixturesURL")
    val allFixturesURL: String,

    @SerializedName("feedURL")
    val feedURL: String,

    ): Serializable
