/*
 * Wraps every server call the app makes. Each public method names an endpoint and its fields, and
 * the private helpers differ in how they read the JSON reply. post sends the request and never
 * returns null; code reads the numeric status, rows turns the "list" array into maps, strings
 * turns it into text, and login also saves the member locally. A missing reply becomes status 1000
 * in code, rows and strings, while login turns it into 2. None of the calls read state kept
 * between requests, so one instance can serve many calls.
 */
package library

import android.content.Context
import android.net.ConnectivityManager

import org.json.JSONObject

/**
 * The app's client of its own server: each method posts its parameters, under their own names, to
 * URL + <method name>.php. Status is under "er"; lists come in "list".
 */
class UserFunctions {
    var aessayer = 3

    /**
     * Builds the address as URL + name + ".php" and sends every parameter as text, with a null
     * value sent as the empty string. For example, post("getProvince", "country" to "JP") posts
     * country=JP to getProvince.php. When JSONParser returns null, a new object holding only er
     * "1000" is returned instead.
     */
    private fun post(name: String, vararg p: Pair<String, Any?>): JSONObject =
        JSONParser().getJSONFromUrl("$URL$name.php", p.associate { it.first to (it.second?.toString() ?: "") })
            ?: JSONObject().put("er", "1000")

    /**
     * Reads "er" as an integer; a missing or non-numeric status gives 1000, the same as no reply.
     */
    private fun code(name: String, vararg p: Pair<String, Any?>): Int =
        post(name, *p).optString("er").toIntOrNull() ?: 1000

    // Rows of "list"; without one, a single row holding the status.
    private fun rows(name: String, vararg p: Pair<String, Any?>): ArrayList<HashMap<String, String>> {
        // For example, a list holding {"id":"7","us":"x"} gives one map with those two entries,
        // each read as text. "er" is not copied into the rows when the list has entries.
        val json = post(name, *p)
        val list = json.optJSONArray("list")
        val rows = ArrayList<HashMap<String, String>>()
        for (i in 0 until (list?.length() ?: 0)) {
            val o = list!!.getJSONObject(i)
            rows.add(HashMap(o.keys().asSequence().associateWith { o.optString(it) }))
        }
        // An absent or empty list yields one row holding only "er", so the result always has a row
        // 0; with no reply that row is er=1000.
        if (rows.isEmpty()) rows.add(hashMapOf("er" to json.optString("er", "1000")))
        return rows
    }

    // Strings of "list" (status first, written by the server); without one, the status alone.
    private fun strings(name: String, vararg p: Pair<String, Any?>): ArrayList<String> {
        val json = post(name, *p)
        // Unlike rows, an empty list comes back as an empty result. A reply with no list, such as
        // one holding only er "3", gives ["3"].
        val list = json.optJSONArray("list") ?: return arrayListOf(json.optString("er", "1000"))
        // Each entry is read with optString, so numbers come back as their text.
        return ArrayList((0 until list.length()).map { list.optString(it) })
    }

    // Stores the member the server names on success ("er" 1), keeping the fingerprint flag; no reply gives 2.
    private fun login(context: Context, json: JSONObject): Int {
        // For example, er "1" saves the member and returns 1; er "1000", a missing er or a
        // non-number returns 2; any other number is returned as it is.
        val er = json.optString("er").toIntOrNull()?.takeIf { it != 1000 } ?: 2
        if (er == 1) {
            val db = DatabaseHandler(context)
            // getString throws a JSONException if a success reply lacks username, email, uid or
            // iduser, and that happens before anything is saved.
            db.updateUser(db.userDetails[5] ?: "", json.getString("username"), json.getString("email"),
                json.getString("uid"), json.getString("iduser"))
        }
        return er
    }

    /**
     * Latitude and longitude arrive as text; fetchUserLoginResult takes them from the last
     * location fix.
     */
    fun loginUser(context: Context, username: String?, password: String?, latitude: String?, longitude: String?, lang: String?, uuid: String?) =
        login(context, post("loginUser", "username" to username, "password" to password, "latitude" to latitude,
            "longitude" to longitude, "lang" to lang, "uuid" to uuid))

    /**
     * Shares login with loginUser, so a success stores the member the same way.
     */
    fun loginFinger(context: Context, username: String?, uid: String?, iduser: String?, uuid: String?) =
        login(context, post("loginFinger", "username" to username, "uid" to uid, "iduser" to iduser, "uuid" to uuid))

    fun forgotPassword(email: String?, lang: String?) = code("forgotPassword", "email" to email, "lang" to lang)

    /**
     * A null code, which is the default, is posted as an empty string. registerAccountExecute maps
     * the returned status to messages.
     */
    fun registerUser(username: String?, email: String?, password: String?, sex: String?, status: String?, relation: String?,
                     livingin: String?, province: String?, city: String?, origin: String?, birthday: String?, mybio: String?,
                     hisbio: String?, latitude: String?, longitude: String?, lang: String?, code: String? = null) =
        code("registerUser", "username" to username, "email" to email, "password" to password, "sex" to sex,
            "status" to status, "relation" to relation, "livingin" to livingin, "province" to province, "city" to city,
            "origin" to origin, "birthday" to birthday, "mybio" to mybio, "hisbio" to hisbio, "latitude" to latitude,
            "longitude" to longitude, "lang" to lang, "code" to code)

    /**
     * Callers treat 0 as mailed and show a separate message for 4.
     */
    fun sendEmailVerificationCode(email: String?, lang: String?) =
        code("sendEmailVerificationCode", "email" to email, "lang" to lang)

    fun checkEmailVerificationCode(email: String?, code: String?) =
        code("checkEmailVerificationCode", "email" to email, "code" to code)

    /**
     * Returns 0 when the code is accepted; VerificationCodeActivity reads 5 as a wrong code.
     */
    fun verifyAccount(uid: String?, iduser: String?, code: String?) =
        code("verifyAccount", "uid" to uid, "iduser" to iduser, "code" to code)

    /**
     * Makes no request; it only passes the language to the local database's signout.
     */
    fun logoutUser(context: Context, lang: String?) = DatabaseHandler(context).signout(lang)

    fun isGold(uid: String?, iduser: String?) = code("isGold", "uid" to uid, "iduser" to iduser)

    fun setGold(iduser: String?, uid: String?, orderid: String?, token: String?, productid: String?, purchasetime: String?) =
        code("setGold", "iduser" to iduser, "uid" to uid, "orderid" to orderid, "token" to token,
            "productid" to productid, "purchasetime" to purchasetime)

    /**
     * chargeProResult drops the first entry and uses the rest as the province names.
     */
    fun getProvince(country: String?) = strings("getProvince", "country" to country)

    fun getDepartments(country: String?, province: String?) =
        strings("getDepartments", "country" to country, "province" to province)

    fun getCities(country: String?, province: String?, department: String?) =
        strings("getCities", "country" to country, "province" to province, "department" to department)

    /**
     * The Int page is sent as its decimal text, the same as the String pages of other calls.
     */
    fun listActivities(lang: String?, uid: String?, iduser: String?, page: Int) =
        rows("listActivities", "lang" to lang, "uid" to uid, "iduser" to iduser, "page" to page)

    fun getChatAssistance(lang: String?, iduser: String?, uid: String?, photo: String?, titre: String?, ilotr: String?,
                          finalid: Int, limit: Int, sommelu: Int) =
        rows("getChatAssistance", "lang" to lang, "iduser" to iduser, "uid" to uid, "photo" to photo, "titre" to titre,
            "ilotr" to ilotr, "finalid" to finalid, "limit" to limit, "sommelu" to sommelu)

    fun getInfoForSearch(lang: String?, uid: String?, username: String?, iduser: String?, page: String?) =
        rows("getInfoForSearch", "lang" to lang, "uid" to uid, "username" to username, "iduser" to iduser, "page" to page)

    fun getInfoMyProfile(lang: String?, uid: String?, iduser: String?) =
        rows("getInfoMyProfile", "lang" to lang, "uid" to uid, "iduser" to iduser)

    fun GetInbox(uid: String?, username: String?, iduser: String?, page: String?, lang: String?) =
        rows("GetInbox", "uid" to uid, "username" to username, "iduser" to iduser, "page" to page, "lang" to lang)

    fun getInfoProfile(lang: String?, uid: String?, iduser: String?, ilotr: String?, ulotr: String?, photo: String?) =
        rows("getInfoProfile", "lang" to lang, "uid" to uid, "iduser" to iduser, "ilotr" to ilotr, "ulotr" to ulotr,
            "photo" to photo)

    fun getInfoForSeen(lang: String?, uid: String?, username: String?, iduser: String?, page: String?) =
        rows("getInfoForSeen", "lang" to lang, "uid" to uid, "username" to username, "iduser" to iduser, "page" to page)

    fun getInfoForChat(lang: String?, uid: String?, iduser: String?) =
        rows("getInfoForChat", "lang" to lang, "uid" to uid, "iduser" to iduser)

    fun getChatPrivate3(lang: String?, iduser: String?, uid: String?, photo: String?, ulotr: String?, hisid: String?,
                        finalid: Int, limit: Int, sommelu: Int) =
        rows("getChatPrivate3", "lang" to lang, "iduser" to iduser, "uid" to uid, "photo" to photo, "ulotr" to ulotr,
            "hisid" to hisid, "finalid" to finalid, "limit" to limit, "sommelu" to sommelu)

    /**
     * Returns the whole reply for the caller to read; after no reply it holds only er "1000".
     */
    fun sendmessage(lang: String?, iduser: String?, hisid: String?, uid: String?, message: String?, version: String?,
                    versioncode: String?): JSONObject? =
        post("sendmessage", "lang" to lang, "iduser" to iduser, "hisid" to hisid, "uid" to uid, "message" to message,
            "version" to version, "versioncode" to versioncode)

    fun delMessage(uid: String?, iduser: String?, msgid: String?) =
        code("delMessage", "uid" to uid, "iduser" to iduser, "msgid" to msgid)

    fun delConv(uid: String?, iduser: String?, idchat: String?) =
        code("delConv", "uid" to uid, "iduser" to iduser, "idchat" to idchat)

    fun getblock(iduser: String?, hisid: String?, uid: String?) =
        code("getblock", "iduser" to iduser, "hisid" to hisid, "uid" to uid)

    fun blocknow(uid: String?, iduser: String?, ilotr: String?, which: String?) =
        code("blocknow", "uid" to uid, "iduser" to iduser, "ilotr" to ilotr, "which" to which)

    fun reportnow(uid: String?, iduser: String?, ilotr: String?) =
        code("reportnow", "uid" to uid, "iduser" to iduser, "ilotr" to ilotr)

    fun removeBlock(uid: String?, iduser: String?, ilotr: String?): JSONObject? =
        post("removeBlock", "uid" to uid, "iduser" to iduser, "ilotr" to ilotr)

    fun listBlocked(lang: String?, uid: String?, iduser: String?, page: Int) =
        rows("listBlocked", "lang" to lang, "uid" to uid, "iduser" to iduser, "page" to page)

    fun listNotifications(lang: String?, uid: String?, iduser: String?, page: Int) =
        rows("listNotifications", "lang" to lang, "uid" to uid, "iduser" to iduser, "page" to page)

    fun deleteNotification(uid: String?, iduser: String?, id: String?): JSONObject? =
        post("deleteNotification", "uid" to uid, "iduser" to iduser, "id" to id)

    /**
     * Never null in practice, because post never returns null.
     */
    fun getCriteria(uid: String?, iduser: String?): JSONObject? = post("getCriteria", "uid" to uid, "iduser" to iduser)

    fun updateCriteria(uid: String?, iduser: String?, param: String?, value: String?): JSONObject? =
        post("updateCriteria", "uid" to uid, "iduser" to iduser, "param" to param, "value" to value)

    fun updateNotif(uid: String?, iduser: String?, noti: String?) =
        code("updateNotif", "uid" to uid, "iduser" to iduser, "noti" to noti)

    fun disableFunc(uid: String?, iduser: String?, activate: String?) =
        code("disableFunc", "uid" to uid, "iduser" to iduser, "activate" to activate)

    fun getNotif(uid: String?, iduser: String?) = code("getNotif", "uid" to uid, "iduser" to iduser)

    fun jsonnow(lang: String?, uid: String?, iduser: String?, token: String?) =
        strings("jsonnow", "lang" to lang, "uid" to uid, "iduser" to iduser, "token" to token)

    fun getFriends(lang: String?, uid: String?, username: String?, iduser: String?, which: String?) =
        rows("getFriends", "lang" to lang, "uid" to uid, "username" to username, "iduser" to iduser, "which" to which)

    fun getfriendsL(lang: String?, uid: String?, username: String?, iduser: String?, page: String?): JSONObject? =
        post("getfriendsL", "lang" to lang, "uid" to uid, "username" to username, "iduser" to iduser, "page" to page)

    fun rempliseen(lang: String?, uid: String?, username: String?, iduser: String?, page: String?): JSONObject? =
        post("rempliseen", "lang" to lang, "uid" to uid, "username" to username, "iduser" to iduser, "page" to page)

    fun remplisearch(lang: String?, uid: String?, username: String?, iduser: String?, page: String?): JSONObject? =
        post("remplisearch", "lang" to lang, "uid" to uid, "username" to username, "iduser" to iduser, "page" to page)

    /**
     * Each search filter goes out as its own field, with null ones as empty strings, and the
     * matches come back as rows.
     */
    fun getFilter(lang: String?, uid: String?, username: String?, iduser: String?, page: String?, sex: String?,
                  agemin: String?, agemax: String?, country: String?, city: String?, photo: String?, province: String?,
                  cherche: String?, statut: String?, confiance: String?, diplome: String?, origins: String?,
                  faith: String?, fumeur: String?, cheuveux: String?, yeux: String?, physique: String?,
                  taille: String?, aenfants: String?, veuenfants: String?, demenage: String?) =
        rows("getFilter", "lang" to lang, "uid" to uid, "username" to username, "iduser" to iduser, "page" to page,
            "sex" to sex, "agemin" to agemin, "agemax" to agemax, "country" to country, "city" to city,
            "photo" to photo, "province" to province, "cherche" to cherche, "statut" to statut,
            "confiance" to confiance, "diplome" to diplome, "origins" to origins, "faith" to faith,
            "fumeur" to fumeur, "cheuveux" to cheuveux, "yeux" to yeux, "physique" to physique, "taille" to taille,
            "aenfants" to aenfants, "veuenfants" to veuenfants, "demenage" to demenage)

    fun makelike(iduser: String?, uid: String?, ilotr: String?, like: String?) =
        code("makelike", "iduser" to iduser, "uid" to uid, "ilotr" to ilotr, "like" to like)

    fun doilike(iduser: String?, uid: String?, ilotr: String?) =
        code("doilike", "iduser" to iduser, "uid" to uid, "ilotr" to ilotr)

    fun checkfriends(iduser: String?, uid: String?, ilotr: String?) =
        code("checkfriends", "iduser" to iduser, "uid" to uid, "ilotr" to ilotr)

    fun addfriend(iduser: String?, uid: String?, ilotr: String?, state: String?) =
        code("addfriend", "iduser" to iduser, "uid" to uid, "ilotr" to ilotr, "state" to state)

    fun additionalinfo(lang: String?, ilotr: String?, iduser: String?, uid: String?): JSONObject? =
        post("additionalinfo", "lang" to lang, "ilotr" to ilotr, "iduser" to iduser, "uid" to uid)

    fun getAlbum(uid: String?, iduser: String?, ilotr: String?) =
        rows("getAlbum", "uid" to uid, "iduser" to iduser, "ilotr" to ilotr)

    fun treatPic(iduser: String?, uid: String?, ilotr: String?, src: String?, action: String?) =
        code("treatPic", "iduser" to iduser, "uid" to uid, "ilotr" to ilotr, "src" to src, "action" to action)

    fun ProfileAd(lang: String?, uid: String?, iduser: String?, ilotr: String?) =
        rows("ProfileAd", "lang" to lang, "uid" to uid, "iduser" to iduser, "ilotr" to ilotr)

    fun updateage(lang: String?, uid: String?, iduser: String?, username: String?, which: String?, dd: String?,
                  mm: String?, yyyy: String?) =
        code("updateage", "lang" to lang, "uid" to uid, "iduser" to iduser, "username" to username, "which" to which,
            "dd" to dd, "mm" to mm, "yyyy" to yyyy)

    /**
     * True only for a numeric status of 0; no reply gives 1000 and therefore false.
     */
    fun isreachible() = code("isreachible") == 0

    /**
     * Only checks that some network is active and sends no request, unlike isreachible.
     */
    fun connesso(context: Context) =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetwork != null

    // Undoes the server's backslash escaping of quotes.
    fun replacenow(s: String) = s.replace("\\'", "'").replace("\\\"", "\"")

    companion object {
        // Base of every endpoint address; post appends the method name and ".php".
        private const val URL = "https://www.app-host.example/Android/"
    }
}
