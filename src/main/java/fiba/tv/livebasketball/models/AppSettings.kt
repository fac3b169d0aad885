/*
 * Holds app-wide settings parsed from JSON, with each property bound to the key given in its
 * @SerializedName, so renaming a Kotlin property keeps the mapping but changing a key string
 * breaks it. The nested AppSection and Partner lists and the Filters object are filled in the same
 * parse.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The Boolean?, Int?, String? and Map? fields are the ones declared optional, and the four update
 * title and body maps go from String keys to String texts. Because it implements Serializable,
 * Java serialization also writes the nested AppSection, Partner and Filters values, so they must
 * be Serializable too.
 */
data class AppSettings(
    @SerializedName("appSections")
    val appSections: List<AppSection>,

    @SerializedName("enableFixturesStatusCheck")
    val enableFixturesStatusCheck: Boolean?,

    @SerializedName("mpEndPoint")
    val mpEndPoint: String,
    @SerializedName("UIConfigID")
    val UIConfigID: String,
    @SerializedName("UIConfigID_fixtures")
    val UIConfigID_fixtures: String,
    @SerializedName("partnerID")
    val partnerID: String,
    @SerializedName("enableCast")
    val enableCast: Boolean?,
    @SerializedName("hero_page_size")
    val heroPageSize: Int?,

    @SerializedName("subscribe")
    val subscribe: String,

    @SerializedName("forgotPassword")
    val forgotPassword: String,

    @SerializedName("createAccount")
    val createAccount: String,

    @SerializedName("update_title")
    val update_title: Map<String, String>?,

    @SerializedName("force_update_title")
    val force_update_title: Map<String, String>?,

    @SerializedName("update_body")
    val update_body: Map<String, String>?,

    @SerializedName("force_update_body")
    val force_update_body: Map<String, String>?,

    @SerializedName("update_android")
    val update_android: Int?,

    @SerializedName("update_version_limit_android")
    val update_version_limit_android: String?,

    @SerializedName("partners")
    val partners: List<Partner>,

    @SerializedName("filtersURL")
    val filtersURL: String,

    @SerializedName("topBarLogoURL")
    val topBarLogoURL: String,

    @SerializedName("filters")
    val filters: Filters
) : Serializable
