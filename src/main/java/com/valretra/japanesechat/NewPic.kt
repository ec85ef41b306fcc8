/*
 * Shows one member's new picture and profile ad so the user can accept or reject the picture, ban
 * the profile or mark it fake, and links on to that profile, search, chat, inbox and the
 * dashboard. onCreate reads the signed-in user from DatabaseHandler and the member's ilotr, ulotr
 * and thumb from the launching intent, then getInfo fetches the ad text. Each server action runs
 * in lifecycleScope on Dispatchers.IO through UserFunctions, most with retries a second apart. It
 * then switches to the main thread, reads the integer "er" from the first map of the reply, and
 * either starts the next activity or shows an AlertDialog. The work shares this activity's fields
 * (uid, iduser, getlangue, ilotr, ulotr, photo), needs onCreate to have set userFunctions and
 * progressBar1 first, and shows progressBar1 at the start of each action and hides it on each
 * outcome.
 */
package com.valretra.japanesechat

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import library.DatabaseHandler
import library.UserFunctions

class NewPic : AppCompatActivity() {
    /**
     * Every server call goes through this object; it stays null until onCreate sets it, so each
     * coroutine's !! relies on onCreate having run.
     */
    var userFunctions: UserFunctions? = null
    var internet: ImageView? = null
    var dbHandler: DatabaseHandler? = null
    var progressBar1: ProgressBar? = null
    /**
     * These message strings are loaded from resources in onCreate and only read by the dialogs
     * built in the coroutines, which all run after onCreate.
     */
    var pleasewaitc: String? = null
    var dataerror: String? = null
    var exception: String? = null
    var serverpb: String? = null
    var emptyfolder: String? = null
    var internetpb: String? = null
    var ok: String? = null
    var yes: String? = null
    var no: String? = null
    var cancel: String? = null

    /**
     * Row from DatabaseHandler.userDetails; onCreate reads indices 0 to 3, so it must hold at
     * least four entries or onCreate throws.
     */
    private lateinit var user: Array<String?>
    /**
     * The last decision pressed: 1 accept, 2 reject, 3 ban, 4 fake, the same number as the action
     * string sent by treatPic. It stays 0 until a button is pressed, and treatPic's success dialog
     * reads it.
     */
    var whattodo = 0
    /**
     * Set in onCreate before Glide loads into it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imguser: ImageView
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dbHandler = DatabaseHandler(applicationContext)
        // The user row is read synchronously on the main thread before any view exists.
        user = dbHandler!!.userDetails

        // These belong to this screen, so a NewPic opened later does not change them.
        username = user[0]
        uid = user[1]
        iduser = user[2]
        getlangue = user[3]

        // language
        val languageSupport = LanguageSupport(this)
        // Skipped when no language code is stored. It is called before setContentView and before
        // the getString calls below, so both follow any change it makes.
        getlangue?.let { languageSupport.UpdateLanguage(it) }
        setContentView(R.layout.newpic)
        val lookingforTitle = findViewById<TextView>(R.id.lookingforTitle)
        val livinginTitle = findViewById<TextView>(R.id.livinginTitle)
        val subscribed = findViewById<TextView>(R.id.subscribed)
        val annonceTitle = findViewById<TextView>(R.id.annonceTitle)
        internet = findViewById<ImageView>(R.id.internet)
        progressBar1 = findViewById<ProgressBar>(R.id.progressBar1)
        // Hidden at first; getInfo, called at the end of onCreate, shows it again while the ad
        // loads.
        progressBar1!!.visibility = View.INVISIBLE
        this.imguser = findViewById<ImageView>(R.id.imguser)
        val intent = intent
        // ilotr identifies the member for ProfileAd and treatPic. ulotr from the intent is only a
        // first value, because a successful getInfo replaces it.
        ilotr = intent.getStringExtra("ilotr")
        ulotr = intent.getStringExtra("ulotr")
        // May be null if the launching intent omits the extra; it is only logged and handed to
        // Glide.
        val thumb = intent.getStringExtra("thumb")
        lookingforTitle.text = getString(R.string.lookingforTitle)
        livinginTitle.text = getString(R.string.livinginTitle)
        subscribed.text = getString(R.string.subscribed)
        annonceTitle.text = getString(R.string.annonceTitle)
        cancel = getString(R.string.cancel)
        yes = getString(R.string.yes)
        no = getString(R.string.no)
        pleasewaitc = getString(R.string.pleasewait_content)
        serverpb = getString(R.string.serverpb)
        exception = getString(R.string.exception)
        internetpb = getString(R.string.internetpb)
        ok = getString(R.string.ok)
        dataerror = getString(R.string.dataerror)
        emptyfolder = getString(R.string.emptyfolder)
        // userFunctions is set first: getInfo's IO coroutine may use it before onCreate returns.
        userFunctions = UserFunctions()
        // The call must come after userFunctions, ilotr and the strings are set, since its
        // coroutine reads them all.
        getInfo()
        Log.e("thumb", "$thumb")
        // With disk caching off and skipMemoryCache(true), Glide fetches the thumbnail again on
        // every onCreate instead of showing a cached copy of an earlier picture.
        val builder = Glide
            .with(this)
            .load(thumb)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
        builder.into(imguser)
    }

    /**
     * Until getInfo succeeds, photo is null and openProfile sends "" for it, and ulotr is still
     * the intent's value.
     */
    fun opentheprof(v: View?) {
        openProfile(ilotr, ulotr, photo)
    }

    /**
     * Re-runs the ad request and overwrites photo, ulotr and the text views if it succeeds.
     */
    fun refreshinfo(v: View?) {
        getInfo()
    }

    /**
     * whattodo is set after treatPic returns. The success message still sees 1, because it reads
     * whattodo in a main-thread block that cannot run until this click handler has returned. The
     * same holds for the three handlers below.
     */
    fun acceptthepic(v: View?) {
        treatPic("1")
        whattodo = 1
    }

    fun rejectthepic(v: View?) {
        treatPic("2")
        whattodo = 2
    }

    fun banthepic(v: View?) {
        treatPic("3")
        whattodo = 3
    }

    fun fakethepic(v: View?) {
        treatPic("4")
        whattodo = 4
    }

    /**
     * openSearch does not show the bar itself, so it is shown here; every outcome inside
     * openSearch hides it again. The same split applies to chatclicked and inboxclicked.
     */
    fun searchclicked(v: View?) {
        progressBar1!!.visibility = View.VISIBLE
        openSearch(uid, username, iduser, "1")
    }

    fun chatclicked(v: View?) {
        progressBar1!!.visibility = View.VISIBLE
        openChat(uid, username)
    }

    fun inboxclicked(v: View?) {
        progressBar1!!.visibility = View.VISIBLE
        openInbox(uid, username, iduser, "1")
    }

    fun goback(v: View?) {
        finish()
    }

    /**
     * Starts the dashboard and then closes this screen, so going back from the dashboard does not
     * return here.
     */
    fun gohome(v: View?) {
        startActivity(Intent(applicationContext, DashboardActivity::class.java))
        finish()
    }

    // open profile
    private fun openProfile(ilotr: String?, ulotr: String?, photo: String?) {
        // The bar stays visible until the main-thread block below picks a branch; every branch
        // hides it.
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var reply: ArrayList<HashMap<String, String>>? = null
            // The number of tries comes from aessayer. If it is 0, reply stays null and the !! on
            // the main thread throws.
            for (i in 0 until userFunctions!!.aessayer) {
                // Null fields are sent as empty strings, because the parameters of getInfoProfile
                // used here take non-null values.
                reply = userFunctions!!.getInfoProfile(
                    getlangue ?: "", uid ?: "", iduser ?: "",
                    ilotr ?: "", ulotr ?: "", photo ?: ""
                )
                // The first map of each reply carries the status in "er"; a missing or non-numeric
                // value throws here, inside the IO coroutine.
                val map = reply[0]
                val er = map["er"]!!.toInt()
                // Both 0 and 100 end the retries, so a 100 is shown at once through the else
                // branch below and is not retried.
                if (er == 0 || er == 100) {
                    break
                }
                // The pause also follows the last failed try. With aessayer at 3 and three
                // failures, the result appears after three calls plus about three seconds.
                Thread.sleep(1000)
            }
            // Dialogs and startActivity need the main thread, so the reply from the last try is
            // handled here.
            withContext(Dispatchers.Main) {
                val reply = reply!!
                val map = reply[0]
                val er = map["er"]!!.toInt()
                when (er) {
                    0 -> {
                        // The Profile screen gets ilotr, ulotr and photo from this reply, not from
                        // this activity's fields; every other extra is also copied straight from
                        // the map, so absent keys arrive as null extras.
                        val intent = Intent(applicationContext, Profile::class.java)
                        intent.putExtra("getlangue", getlangue)
                        intent.putExtra("username", username)
                        intent.putExtra("iduser", iduser)
                        intent.putExtra("uid", uid)
                        intent.putExtra("ilotr", map["ilotr"])
                        intent.putExtra("ulotr", map["ulotr"])
                        intent.putExtra("photo", map["photo"])
                        intent.putExtra("job", map["job"])
                        intent.putExtra("lookingfor", map["lookingfor"])
                        intent.putExtra("actualrel", map["actualrel"])
                        intent.putExtra("annonce", map["annonce"])
                        intent.putExtra("annonce2", map["annonce2"])
                        intent.putExtra("registered", map["registered"])
                        intent.putExtra("yeux", map["yeux"])
                        intent.putExtra("cheuveux", map["cheuveux"])
                        intent.putExtra("physique", map["physique"])
                        intent.putExtra("demenage", map["demenage"])
                        intent.putExtra("fumeur", map["fumeur"])
                        intent.putExtra("aenfants", map["aenfants"])
                        intent.putExtra("veuenfants", map["veuenfants"])
                        intent.putExtra("religion", map["religion"])
                        intent.putExtra("country", map["country"])
                        intent.putExtra("age1", map["age1"])
                        intent.putExtra("rating", map["rating"])
                        intent.putExtra("lastseen", map["lastseen"])
                        intent.putExtra("indice", map["indice"])
                        intent.putExtra("indicet", map["indicet"])
                        intent.putExtra("astro", map["astro"])
                        startActivity(intent)
                        progressBar1!!.visibility = View.INVISIBLE
                    }
                    // 600 is the only code given its own message here; every other non-zero code
                    // falls to the generic dialog.
                    600 -> {
                        AlertDialog.Builder(this@NewPic).setIcon(R.drawable.next)
                            .setTitle("INTERNET").setMessage(internetpb)
                            .setPositiveButton(ok) { dialog, _ -> dialog.dismiss() }.show()
                        progressBar1!!.visibility = View.INVISIBLE
                    }
                    else -> {
                        // This message is a literal and is not taken from string resources like
                        // the other messages.
                        AlertDialog.Builder(this@NewPic).setIcon(R.drawable.next)
                            .setTitle("PROBLEM").setMessage("a problem occured, try again!")
                            .setPositiveButton(ok) { dialog, _ -> dialog.dismiss() }.show()
                        progressBar1!!.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    // treatPic
    private fun treatPic(action: String) {
        // treatPic makes a single call with no retry loop, unlike the other requests.
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            // Running a time-consuming task in the background
            val result = userFunctions!!.treatPic(iduser, uid, ilotr, "1", action)

            // The result is an Int code, where 1 means success and any other value selects an
            // error message below.
            withContext(Dispatchers.Main) {
                // Now we use the result on the UI thread
                if (result == 1) {
                    var msg = ""
                    // A whattodo outside 1 to 4 leaves msg empty, so the dialog shows only its
                    // title.
                    when (whattodo) {
                        1 -> msg = "Picture Accepted"
                        2 -> msg = "Picture Rejected"
                        3 -> msg = "Profile Banned"
                        4 -> msg = "Profile Faked"
                    }
                    AlertDialog.Builder(this@NewPic).setIcon(R.drawable.next)
                        .setTitle("Success").setMessage(msg)
                        .setPositiveButton(ok) { dialog, _ ->
                            dialog.dismiss()
                        }.show()

                } else {
                    // In this method 500 maps to serverpb and 600 to exception, the opposite of
                    // openSearch and openInbox, where 500 shows exception.
                    val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this@NewPic).setIcon(R.drawable.next)
                    when (result) {
                        500 -> {
                            alertDialog.setTitle("INTERNET")
                            alertDialog.setMessage(serverpb)
                        }

                        600 -> {
                            alertDialog.setTitle("INTERNET")
                            alertDialog.setMessage(exception)
                        }

                        800 -> {
                            alertDialog.setTitle("Error")
                            alertDialog.setMessage(dataerror)
                        }

                        else -> {
                            alertDialog.setTitle("INTERNET")
                            alertDialog.setMessage(internetpb)
                        }
                    }
                    alertDialog.setPositiveButton(ok) { dialog, _ -> dialog.dismiss() }.show()

                }
                // This runs after both branches, so the bar is hidden whether or not the action
                // succeeded.
                progressBar1!!.visibility = View.INVISIBLE
            }
        }
    }

    // getInfo
    private fun getInfo() {
        // The bar is shown here for both onCreate and refreshinfo; each branch below hides it.
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var reply: ArrayList<HashMap<String, String>>? = null
            // 0..3 is inclusive, so ProfileAd is called up to four times, a fixed count instead of
            // aessayer. Only er 0 stops early, and four failures take four calls plus about four
            // seconds of sleeping.
            for (i in 0..3) {
                reply = userFunctions!!.ProfileAd(getlangue, uid, iduser, ilotr)
                Log.e("thumb", "$reply")
                // ProfileAd's reply is nullable here, and !! turns a null reply into a
                // NullPointerException on the IO thread.
                val map = reply!![0]
                val er = map["er"]!!.toInt()
                if (er == 0) {
                    break
                }
                Thread.sleep(1000)
            }
            // After the loop, reply holds the last answer received, whether it succeeded or not.
            withContext(Dispatchers.Main) {
                // Now we use the result on the UI thread
                val reply = reply!!
                val map = reply[0]
                val er = map["er"]!!.toInt()
                when (er) {
                    0 -> {
                        // Each value may be null if the key is absent; TextView.text accepts null,
                        // and the field then shows nothing.
                        val lastseen = map["lastseen"]
                        // photo and ulotr are stored in this screen's fields so that opentheprof
                        // later sends the values from this reply, not the ones from the launching
                        // intent.
                        photo = map["photo"]
                        val lookingfor = map["lookingfor"]
                        val annonce2 = map["annonce2"]
                        val annonce = map["annonce"]
                        val registered = map["registered"]
                        val country = map["country"]
                        val realcountry = map["realcountry"]
                        val age1 = map["age1"]
                        // ulotr is kept in the field so that opentheprof sends the current name,
                        // and it is also shown as the title below.
                        val ulotrValue = map["ulotr"]
                        ulotr = ulotrValue
                        val age = findViewById<TextView>(R.id.age)
                        val lookingforv = findViewById<TextView>(R.id.lookingfor)
                        val countryv = findViewById<TextView>(R.id.country)
                        val annoncev = findViewById<TextView>(R.id.annonce)
                        val annonce2v = findViewById<TextView>(R.id.annonce2)
                        val registeredv = findViewById<TextView>(R.id.registered)
                        val realcountryv = findViewById<TextView>(R.id.realcountry)
                        lookingforv.text = lookingfor
                        annoncev.text = annonce
                        annonce2v.text = annonce2
                        registeredv.text = registered
                        realcountryv.text = realcountry
                        countryv.text = country
                        age.text = age1
                        val lastseent = findViewById<TextView>(R.id.locationt)
                        val usernamet = findViewById<TextView>(R.id.usernamet)
                        // String templates render a null value as the text "null", so a reply
                        // without lastseen shows "lastseen: null".
                        lastseent.text = "lastseen: $lastseen"
                        usernamet.text = ulotrValue
                        progressBar1!!.visibility = View.INVISIBLE
                    }
                    // 600 shows the internet message; any other non-zero code shows dataerror, and
                    // the old texts stay on screen.
                    600 -> {
                        AlertDialog.Builder(this@NewPic).setIcon(R.drawable.next)
                            .setTitle("INTERNET").setMessage(internetpb)
                            .setPositiveButton(ok) { dialog, _ -> dialog.dismiss() }.show()
                        progressBar1!!.visibility = View.INVISIBLE
                    }
                    else -> {
                        AlertDialog.Builder(this@NewPic).setIcon(R.drawable.next)
                            .setTitle("PROBLEM").setMessage(dataerror)
                            .setPositiveButton(ok) { dialog, _ -> dialog.dismiss() }.show()
                        progressBar1!!.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    // openSearch
    private fun openSearch(uid: String?, username: String?, iduser: String?, param: String?) {
        // The bar is already visible from searchclicked, so this coroutine only has to hide it.
        lifecycleScope.launch(Dispatchers.IO) {
            var reply: ArrayList<HashMap<String, String>>? = null
            // The number of tries comes from userFunctions.aessayer, as in openProfile. With a
            // value of 0, reply stays null and the !! below throws.
            for (i in 0 until userFunctions!!.aessayer) {
                reply = userFunctions!!.getInfoForSearch(getlangue, uid, username, iduser, param)
                val map = reply[0]
                val er = map["er"]!!.toInt()
                // 0 and 100 stop the retries, but 3 (empty folder) does not, so an empty result is
                // requested aessayer times before its dialog appears.
                if (er == 0 || er == 100) {
                    break
                }
                Thread.sleep(1000)
            }
            withContext(Dispatchers.Main) {
                val reply = reply!!
                val map = reply[0]
                val er = map["er"]!!.toInt()
                // On success the reply is passed to Searchlist as contactList, holding the first
                // status map and whatever else the server sent. nbPage is read from that same
                // first map.
                if (er == 0) {
                    val nbPage = map["nbPage"]
                    val i = Intent(applicationContext, Searchlist::class.java)
                    i.putExtra("filtered", "0")
                    i.putExtra("username", username)
                    i.putExtra("iduser", iduser)
                    i.putExtra("uid", uid)
                    i.putExtra("getlangue", getlangue)
                    i.putExtra("nbPage", nbPage)
                    // ArrayList and HashMap are Serializable, so this resolves to the Serializable
                    // putExtra overload.
                    i.putExtra("contactList", reply)
                    // CLEAR_TOP closes any activities above an existing Searchlist in the task
                    // instead of stacking a second one.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(i)
                    progressBar1!!.visibility = View.INVISIBLE
                } else {
                    // Codes map to messages as 3 emptyfolder, 50 serverpb, 100 dataerror and 500
                    // exception, and anything else to internetpb, including codes that were
                    // retried.
                    val alertDialog = AlertDialog.Builder(this@NewPic).setIcon(R.drawable.next)
                    when (er) {
                        3 -> {
                            alertDialog.setTitle("EMPTY FOLDER")
                            alertDialog.setMessage(emptyfolder)
                        }

                        50 -> {
                            alertDialog.setTitle("INTERNET")
                            alertDialog.setMessage(serverpb)
                        }

                        100 -> {
                            alertDialog.setTitle("Error")
                            alertDialog.setMessage(dataerror)
                        }

                        500 -> {
                            alertDialog.setTitle("INTERNET")
                            alertDialog.setMessage(exception)
                        }

                        else -> {
                            alertDialog.setTitle("INTERNET")
                            alertDialog.setMessage(internetpb)
                        }
                    }
                    alertDialog.setPositiveButton(ok) { dialog, _ -> dialog.dismiss() }.show()
                    progressBar1!!.visibility = View.INVISIBLE
                }
            }
        }
    }

    // chat
    private fun openChat(uid: String?, username: String?) {
        // Only er 0 ends the retries, so every failure code, including 600, is requested aessayer
        // times.
        lifecycleScope.launch(Dispatchers.IO) {
            var reply: ArrayList<HashMap<String, String>>? = null
            for (i in 0 until userFunctions!!.aessayer) {
                reply = userFunctions!!.getInfoForChat(getlangue, uid, iduser)
                val map = reply[0]
                val er = map["er"]!!.toInt()
                if (er == 0) {
                    break
                }
                Thread.sleep(1000)
            }
            withContext(Dispatchers.Main) {
                val reply = reply!!
                val map = reply[0]
                val er = map["er"]!!.toInt()
                when (er) {
                    0 -> {
                        val i = Intent(applicationContext, Chat::class.java)
                        // The chat screen is always opened with "0" here; the value is passed on
                        // as given.
                        i.putExtra("mIsPremium", "0")
                        i.putExtra("getlangue", getlangue)
                        i.putExtra("username", username)
                        i.putExtra("iduser", iduser)
                        i.putExtra("uid", uid)
                        // As in openSearch, the whole reply, status map included, becomes the
                        // contactList extra.
                        i.putExtra("contactList", reply)
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                        startActivity(i)
                        progressBar1!!.visibility = View.INVISIBLE
                    }
                    600 -> {
                        AlertDialog.Builder(this@NewPic).setIcon(R.drawable.next)
                            .setTitle("INTERNET").setMessage(internetpb)
                            .setPositiveButton(ok) { dialog, _ -> dialog.dismiss() }.show()
                        progressBar1!!.visibility = View.INVISIBLE
                    }
                    else -> {
                        // getString(R.string.dataerror) reads the same resource that onCreate
                        // stored in the dataerror field.
                        AlertDialog.Builder(this@NewPic).setIcon(R.drawable.next)
                            .setTitle("PROBLEM").setMessage(getString(R.string.dataerror))
                            .setPositiveButton(ok) { dialog, _ -> dialog.dismiss() }.show()
                        progressBar1!!.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    // open Inbox
    private fun openInbox(uid: String?, username: String?, iduser: String?, param: String?) {
        // Same flow as openSearch with GetInbox, except for which codes stop the retries.
        lifecycleScope.launch(Dispatchers.IO) {
            var reply: ArrayList<HashMap<String, String>>? = null
            for (i in 0 until userFunctions!!.aessayer) {
                reply = userFunctions!!.GetInbox(uid, username, iduser, param, getlangue)
                val map = reply[0]
                val er = map["er"]!!.toInt()
                // Here 3 (empty inbox) stops the retries and 100 does not, which is the reverse of
                // openSearch. An empty inbox shows its dialog after one call, while a 100 is
                // requested aessayer times.
                if (er == 0 || er == 3) {
                    break
                }
                Thread.sleep(1000)
            }
            withContext(Dispatchers.Main) {
                val reply = reply!!
                val map = reply[0]
                val er = map["er"]!!.toInt()
                // Only 0 opens Inboxlist; the error mapping below is the same as openSearch's.
                if (er == 0) {
                    val nbPage = map["nbPage"]
                    val i = Intent(applicationContext, Inboxlist::class.java)
                    i.putExtra("mIsPremium", "0")
                    i.putExtra("getlangue", getlangue)
                    i.putExtra("username", username)
                    i.putExtra("iduser", iduser)
                    i.putExtra("uid", uid)
                    i.putExtra("nbPage", nbPage)
                    i.putExtra("contactList", reply)
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(i)
                    progressBar1!!.visibility = View.INVISIBLE
                } else {
                    val alertDialog = AlertDialog.Builder(this@NewPic).setIcon(R.drawable.next)
                    when (er) {
                        3 -> {
                            alertDialog.setTitle("EMPTY FOLDER")
                            alertDialog.setMessage(emptyfolder)
                        }

                        50 -> {
                            alertDialog.setTitle("INTERNET")
                            alertDialog.setMessage(serverpb)
                        }

                        100 -> {
                            alertDialog.setTitle("Error")
                            alertDialog.setMessage(dataerror)
                        }

                        500 -> {
                            alertDialog.setTitle("INTERNET")
                            alertDialog.setMessage(exception)
                        }

                        else -> {
                            alertDialog.setTitle("INTERNET")
                            alertDialog.setMessage(internetpb)
                        }
                    }
                    alertDialog.setPositiveButton(ok) { dialog, _ -> dialog.dismiss() }.show()
                    progressBar1!!.visibility = View.INVISIBLE
                }
            }
        }
    }

    // info
    var uid: String? = null
    /**
     * username, getlangue and iduser are set from the user row in onCreate; uid, declared above,
     * comes from index 1 of the same row.
     */
    var username: String? = null
    var getlangue: String? = null
    var iduser: String? = null
    /**
     * Comes only from the launching intent and is never replaced, so every request on this screen
     * concerns that one member.
     */
    private var ilotr: String? = null
    private var ulotr: String? = null
    /**
     * Null until getInfo succeeds; it is sent on by opentheprof as the photo argument to
     * getInfoProfile.
     */
    var photo: String? = null
}
