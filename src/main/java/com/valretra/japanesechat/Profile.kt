/*
 * Shows another member's profile from the values passed in the launching Intent, then keeps it in
 * sync with the server. onCreate reads the extras into fields, applies the language, fills the
 * text views, picks icons for two numeric extras and loads the avatar with Glide. It then starts
 * three server requests: checkfriends, doilike and GetAddtional. Each request, and each button
 * handler below, runs a UserFunctions call on Dispatchers.IO and passes the answer to a handler on
 * the main thread. onCreate must run first, because it assigns userFunctions, which every request
 * dereferences with !!.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import library.ISNSocket
import library.UserFunctions

import org.json.JSONException
import org.json.JSONObject

/**
 * Most fields are view references or localized strings that onCreate fills, so they stay null
 * until onCreate has run.
 */
class Profile : AppCompatActivity() {
    var progressBar1: ProgressBar? = null
    var internet: ImageView? = null
    var ProfBackground: ImageView? = null
    @JvmField
    val downloadUrl = "https://www.profilehost.example/users/profiles/"
    /**
     * The strings from here down to pleasewaitc are read once from resources in onCreate, after
     * the language is applied, so later dialogs and result handlers use the chosen language.
     */
    var ok: String? = null
    var sentfriednreq: String? = null
    var no: String? = null
    var yes: String? = null
    var youwantadd: String? = null
    var youwantremove: String? = null
    var youwantcancel: String? = null
    var maxfriendsreached: String? = null
    var exception: String? = null
    var dataerror: String? = null
    var cancel: String? = null
    var notwant: String? = null
    var serverpb: String? = null
    var othererror: String? = null
    var internetpb: String? = null
    var emptyfolder: String? = null
    var pleasewaitc: String? = null
    /**
     * makelike sends "1" while ilike is 0 and "0" for any other value, so this field decides
     * whether a tap likes or unlikes.
     */
    var ilike = 0
    /**
     * openfriends and addfriend both branch on this code. 1, 2, 3, 8 and 9 each get their own
     * handling, and any other value, including the initial 0, is treated as an add request.
     */
    var friends = 0
    /**
     * GetAddtional resets isgold and isfake to 0 before each request, then sets them from the
     * server's "er" code.
     */
    var isgold = 0
    var isfake = 0
    var rate: ImageView? = null
    var imguser: ImageView? = null
    var makefriends: ImageView? = null
    var goldicon: ImageView? = null
    var userFunctions: UserFunctions? = null
    var layoutload: RelativeLayout? = null
    /**
     * Fills the whole screen from Intent extras and then starts three background requests. Nothing
     * shown is stored across configuration changes, so each recreation reads the extras again and
     * repeats the requests.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        // These values belong to this screen, so a Profile opened later does not change them.
        getlangue = intent.getStringExtra("getlangue")
        username = intent.getStringExtra("username")
        iduser = intent.getStringExtra("iduser")
        uid = intent.getStringExtra("uid")
        ilotr = intent.getStringExtra("ilotr")
        ulotr = intent.getStringExtra("ulotr")
        photo = intent.getStringExtra("photo")
        // mIsPremium falls back to "1" only when the extra is absent entirely. A present but null
        // extra stays null.
        if (intent.hasExtra("mIsPremium")) mIsPremium = intent.getStringExtra("mIsPremium") else mIsPremium = "1"
        val job = intent.getStringExtra("job")
        val lookingfor = intent.getStringExtra("lookingfor")
        val actualrel = intent.getStringExtra("actualrel")
        // The caller must pass "lastseen" as an integer string. A missing extra fails on !!, and
        // text that is not a number fails in toInt.
        val lastseen = intent.getStringExtra("lastseen")!!.toInt()
        val languages = LanguageSupport(this)
        // The language is applied before setContentView and before every getString call below, so
        // the inflated layout and the cached strings both come after it.
        getlangue?.let { languages.UpdateLanguage(it) }

        setContentView(R.layout.profile)
        val lookingforj = findViewById<TextView>(R.id.lookingfor)
        val countryj = findViewById<TextView>(R.id.country)
        val statusj = findViewById<TextView>(R.id.statuss)
        val jobj = findViewById<TextView>(R.id.job)
        val religion = findViewById<TextView>(R.id.religion)
        val eyesj = findViewById<TextView>(R.id.eyes)
        val hairj = findViewById<TextView>(R.id.hair)
        val physiquej = findViewById<TextView>(R.id.physique)
        val demenagej = findViewById<TextView>(R.id.demenage)
        val fumeurj = findViewById<TextView>(R.id.fumeur)
        val enfantj = findViewById<TextView>(R.id.aenfants)
        val veuenfant = findViewById<TextView>(R.id.veuenfants)
        val annoncej = findViewById<TextView>(R.id.annonce)
        val annonce2 = findViewById<TextView>(R.id.annonce2)
        val registeredj = findViewById<TextView>(R.id.registered)
        val lookingForTitle = findViewById<TextView>(R.id.lookingforTitle)
        val livinginTitle = findViewById<TextView>(R.id.livinginTitle)
        val subscribed = findViewById<TextView>(R.id.subscribed)
        val statusTitle = findViewById<TextView>(R.id.statusTitle)
        val jobTitle = findViewById<TextView>(R.id.jobTitle)
        val religionTitle = findViewById<TextView>(R.id.religionTitle)
        val eyesTitle = findViewById<TextView>(R.id.eyesTitle)
        val hairTitle = findViewById<TextView>(R.id.hairTitle)
        val physiqueTitle = findViewById<TextView>(R.id.physiqueTitle)
        val demenageTitle = findViewById<TextView>(R.id.demenageTitle)
        val fumeurTitle = findViewById<TextView>(R.id.fumeurTitle)
        val aenfantsTitle = findViewById<TextView>(R.id.aenfantsTitle)
        val veuenfatTitle = findViewById<TextView>(R.id.veuenfantsTitle)
        val annonceTitle = findViewById<TextView>(R.id.annonceTitle)
        val annonceTitle2 = findViewById<TextView>(R.id.annonceTitle2)
        internet = findViewById<ImageView>(R.id.internet)
        goldicon = findViewById<ImageView>(R.id.goldicon)
        goldicon!!.visibility = View.GONE
        progressBar1 = findViewById<ProgressBar>(R.id.progressBar1)
        progressBar1!!.visibility = View.INVISIBLE
        layoutload = findViewById<RelativeLayout>(R.id.layoutload)
        layoutload!!.visibility = View.INVISIBLE
        imguser = findViewById<ImageView>(R.id.imguser)
        ProfBackground = findViewById<ImageView>(R.id.ProfBackground)
        makefriends = findViewById<ImageView>(R.id.makefriends)
        rate = findViewById<ImageView>(R.id.rate)
        // The two rotate buttons only stay visible when iduser is "1", which is the same condition
        // rotateleft and rotateright check before acting.
        if (iduser != "1") {
            val rotateleft = findViewById<ImageButton>(R.id.rotateleft)
            val rotateright = findViewById<ImageButton>(R.id.rotateright)
            rotateleft.visibility = View.GONE
            rotateright.visibility = View.GONE
        }
        // a positive last-seen value means the user is not online
        if (lastseen > 0) {
            val imageViewIsOnline = findViewById<ImageView>(R.id.isonline)
            imageViewIsOnline.setImageResource(R.drawable.offline)
        }
        notwant = getString(R.string.notwant)
        othererror = getString(R.string.othererror)
        sentfriednreq = getString(R.string.sentfriednreq)
        youwantadd = getString(R.string.youwantadd)
        youwantremove = getString(R.string.youwantremove)
        youwantcancel = getString(R.string.youwantcancel)
        cancel = getString(R.string.cancel)
        yes = getString(R.string.yes)
        no = getString(R.string.no)
        pleasewaitc = getString(R.string.pleasewait_content)
        serverpb = getString(R.string.serverpb)
        exception = getString(R.string.exception)
        internetpb = getString(R.string.internetpb)
        ok = getString(R.string.ok)
        dataerror = getString(R.string.dataerror)
        maxfriendsreached = getString(R.string.maxfriendsreached)
        emptyfolder = getString(R.string.emptyfolder)
        lookingForTitle.text = getString(R.string.lookingforTitle)
        livinginTitle.text = getString(R.string.livinginTitle)
        subscribed.text = getString(R.string.subscribed)
        statusTitle.text = getString(R.string.statusTitle)
        jobTitle.text = getString(R.string.jobTitle)
        religionTitle.text = getString(R.string.religionTitle)
        eyesTitle.text = getString(R.string.eyesTitle)
        hairTitle.text = getString(R.string.hairTitle)
        physiqueTitle.text = getString(R.string.physiqueTitle)
        demenageTitle.text = getString(R.string.demenageTitle)
        fumeurTitle.text = getString(R.string.fumeurTitle)
        aenfantsTitle.text = getString(R.string.aenfantsTitle)
        veuenfatTitle.text = getString(R.string.veuenfantsTitle)
        annonceTitle.text = getString(R.string.annonceTitle)
        annonceTitle2.text = getString(R.string.annonceTitle2)
        userFunctions = UserFunctions()
        val annonceValue = intent.getStringExtra("annonce")
        val annonce2Value = intent.getStringExtra("annonce2")
        val registeredValue = intent.getStringExtra("registered")
        val eyesValue = intent.getStringExtra("yeux")
        val hairValue = intent.getStringExtra("cheuveux")
        val physiqueValue = intent.getStringExtra("physique")
        val demenageValue = intent.getStringExtra("demenage")
        val fumeurValue = intent.getStringExtra("fumeur")
        val aenfantsValue = intent.getStringExtra("aenfants")
        val veuenfantsValue = intent.getStringExtra("veuenfants")
        val religionValue = intent.getStringExtra("religion")
        val countryValue = intent.getStringExtra("country")
        val ageValue = intent.getStringExtra("age1")
        photo = intent.getStringExtra("photo")
        rating = intent.getStringExtra("rating")
        jobj.text = job
        lookingforj.text = lookingfor
        statusj.text = actualrel
        annoncej.text = annonceValue
        annonce2.text = annonce2Value
        registeredj.text = registeredValue
        eyesj.text = eyesValue
        hairj.text = hairValue
        physiquej.text = physiqueValue
        demenagej.text = demenageValue
        fumeurj.text = fumeurValue
        enfantj.text = aenfantsValue
        veuenfant.text = veuenfantsValue
        religion.text = religionValue
        religion.text = religionValue
        countryj.text = countryValue
        val locationt = findViewById<TextView>(R.id.locationt)
        val usernamet = findViewById<TextView>(R.id.usernamet)
        locationt.text = countryValue
        // Builds the headline from ulotr and the age with two spaces after the comma. For example,
        // "abc" and "29" give "abc,  29".
        val loginny = String.format("%s,  %s", ulotr, ageValue)
        usernamet.text = loginny
        val astroimage = findViewById<ImageView>(R.id.astro)
        val indice = findViewById<ImageView>(R.id.indice)
        val indicet = findViewById<TextView>(R.id.indicet)
        // "astro" and "indice" must both be integer strings, or this line or the next one throws.
        val remot = intent.getStringExtra("astro")!!.toInt()
        val remoti = intent.getStringExtra("indice")!!.toInt()
        // Appends "/1" to the raw extra, so "0.8" shows as "0.8/1". A missing extra shows as
        // "null/1", because Kotlin's String?.plus writes null as text.
        val itot = intent.getStringExtra("indicet") + "/" + "1"
        indicet.text = itot
        // Codes 1 to 5 step the icon down from full to empty. Any other code makes the view
        // INVISIBLE, so it still takes up its space in the layout.
        when (remoti) {
            1 -> indice.setImageResource(R.drawable.indice_full)
            2 -> indice.setImageResource(R.drawable.indice_threquart)
            3 -> indice.setImageResource(R.drawable.indice_half)
            4 -> indice.setImageResource(R.drawable.indice_quarter)
            5 -> indice.setImageResource(R.drawable.indice_empty)
            else -> indice.visibility = View.INVISIBLE
        }
        // Each code from 1 to 12 selects one of twelve drawables. Any other number hides the image
        // but keeps its space.
        when (remot) {
            1 -> astroimage.setImageResource(R.drawable.astro_balance)
            2 -> astroimage.setImageResource(R.drawable.astro_belier)
            3 -> astroimage.setImageResource(R.drawable.astro_cancer)
            4 -> astroimage.setImageResource(R.drawable.astro_capricorne)
            5 -> astroimage.setImageResource(R.drawable.astro_gemeaux)
            6 -> astroimage.setImageResource(R.drawable.astro_lion)
            7 -> astroimage.setImageResource(R.drawable.astro_poissons)
            8 -> astroimage.setImageResource(R.drawable.astro_sagittaire)
            9 -> astroimage.setImageResource(R.drawable.astro_scorpion)
            10 -> astroimage.setImageResource(R.drawable.astro_taureau)
            11 -> astroimage.setImageResource(R.drawable.astro_verseau)
            12 -> astroimage.setImageResource(R.drawable.astro_vierge)
            else -> astroimage.visibility = View.INVISIBLE
        }
        // photo "2" and "3" load bundled placeholder images, and any other value, including null,
        // downloads the member's picture. Every branch crops the image to a circle, caches it on
        // disk and skips the memory cache.
        if ("2" == photo) {
            Glide.with(applicationContext).load(R.drawable.unknmale)
                    .apply(RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true))
                    .into(imguser!!)
        } else if ("3" == photo) {
            Glide.with(applicationContext).load(R.drawable.unknfemale)
                    .apply(RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true))
                    .into(imguser!!)
        } else {
            Glide.with(applicationContext).load(downloadUrl + ilotr + ".jpg")
                    .apply(RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true))
                    .into(imguser!!)
        }
        // These three requests launch one after another without waiting for each other, so their
        // result handlers may run in any order.
        checkfriends()
        doilike()
        GetAddtional()
    }

    /**
     * Each resume waits 100 ms and then reports this activity to the ISNSocket singleton under the
     * tag "profile2". A new Handler is made on every call, so repeated resumes each post their own
     * report.
     */
    override fun onResume() {
        super.onResume()
        val h = Handler(Looper.getMainLooper())
        h.postDelayed({
            val socketg = ISNSocket.getInstance()
            socketg.updateActivity(applicationContext, this@Profile, "profile2")
        }, 100)
    }

    /**
     * Sends the picture action code "which" with a fixed "2" argument, shows the progress bar, and
     * passes the integer result to treatPicResult on the main thread.
     */
    fun TreatPic(which: String) {
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            val messageP: Int = userFunctions!!.treatPic(iduser, uid, ilotr, "2", which)
            withContext(Dispatchers.Main) {
                treatPicResult(messageP, this@Profile)
            }
        }
    }

    /**
     * rotateleft sends action "5" and rotateright sends action "6", but only when iduser is "1".
     * For anyone else the taps do nothing.
     */
    fun rotateleft(v: View?) {
        if (iduser == "1") TreatPic("5")
    }

    fun rotateright(v: View?) {
        if (iduser == "1") TreatPic("6")
    }

    /**
     * When iduser is "1", this opens NewPic with a waiting-picture address built from ilotr, then
     * finishes this screen so Back does not return to it.
     */
    fun checkad(v: View?) {
        if (iduser == "1") {
            val intent = Intent(applicationContext, NewPic::class.java)
            intent.putExtra("ilotr", ilotr)
            intent.putExtra("thumb", "https://www.profilehost.example/users/profileswaiting/$ilotr.jpg")
            intent.putExtra("ulotr", ulotr)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Fetches extra profile data and reduces it to a two-slot array. Slot 0 holds "1" or "0" and
     * slot 1 holds the "bg" value, with "" as its default.
     */
    fun GetAddtional() {
        lifecycleScope.launch(Dispatchers.IO) {
            val additionalInfo = arrayOf("0", "")
            isgold = 0
            isfake = 0
            // The language is prefixed with "", so a null getlangue is sent as the text "null".
            val messageP: JSONObject? = userFunctions!!.additionalinfo("" + getlangue, ilotr, iduser, uid)
            try {
                // Folds the "er" code into slot 0. For example, "2" sets isgold, "3" sets isfake,
                // "4" sets both, and each of these becomes "1". A "1" stays "1", and any other
                // number becomes "0".
                additionalInfo[0] = messageP!!.getString("er")
                if (additionalInfo[0].toInt() == 2) {
                    isgold = 1
                    additionalInfo[0] = "1"
                } else if (additionalInfo[0].toInt() == 3) {
                    isfake = 1
                    additionalInfo[0] = "1"
                } else if (additionalInfo[0].toInt() == 4) {
                    isgold = 1
                    isfake = 1
                    additionalInfo[0] = "1"
                } else if (additionalInfo[0].toInt() != 1) {
                    additionalInfo[0] = "0"
                }
                // "bg" is read only after "er" succeeds. If "bg" is missing, the catch keeps the
                // converted slot 0 and leaves slot 1 as "".
                additionalInfo[1] = messageP.getString("bg")
            } catch (e: JSONException) {
                // a missing field keeps the values read so far
            }
            withContext(Dispatchers.Main) {
                getAdditionalResult(additionalInfo, this@Profile)
            }
        }
    }

    /**
     * Runs downloadImageTask entirely on the IO dispatcher. Nothing here switches back to the main
     * thread.
     */
    fun DownloadImage(which: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            downloadImageTask(which, this@Profile)
        }
    }

    /**
     * The title and button labels are fixed English strings, while the message comes from the
     * localized fields. Yes calls addfriend and Cancel only closes the dialog.
     */
    fun openfriends(v: View?) {
        val friendspro = AlertDialog.Builder(this)
        friendspro.setIcon(R.drawable.location)
        friendspro.setTitle("Friends")
        // Picks the message from friends. 3 asks to cancel, 1 asks to remove, and any other value,
        // such as 0, 2, 8 or 9, asks to add.
        if (friends == 3) friendspro.setMessage(youwantcancel) else if (friends != 1) friendspro.setMessage(youwantadd) else friendspro.setMessage(youwantremove)
        friendspro.setNegativeButton("Cancel") { dialog: DialogInterface?, which: Int -> }
        friendspro.setPositiveButton("Yes") { _: DialogInterface?, _: Int -> addfriend() }
        friendspro.create()
        friendspro.show()
    }
    fun openlike(v: View?) {
        makelike()
    }

    fun openit(v: View?) {
        openwrite()
    }

    fun opengallery(v: View?) {
        galleynow()
    }

    fun openblock(v: View?) {
        blocknow()
    }

    /**
     * messageP is declared outside the coroutine, assigned on the IO thread, and read only after
     * withContext switches back to Main.
     */
    fun blocknow() {
        progressBar1!!.visibility = View.VISIBLE
        var messageP: Int
        lifecycleScope.launch(Dispatchers.IO) {
            messageP = userFunctions!!.getblock(iduser, ilotr, uid)
            withContext(Dispatchers.Main) {
                blockNowResult(this@Profile, messageP)
            }
        }
    }

    /**
     * Shows both the progress bar and the layoutload overlay while the album is fetched.
     */
    fun galleynow() {
        progressBar1!!.visibility = View.VISIBLE
        layoutload!!.visibility = View.VISIBLE
        var messageP: ArrayList<HashMap<String, String>>? = null
        var i = 0
            lifecycleScope.launch(Dispatchers.IO) {
            synchronized(this) {
                // retry until the server answers or the attempts are used up
                while (i < userFunctions!!.aessayer) {
                    messageP = userFunctions!!.getAlbum(uid, iduser, ilotr)
                    val map = messageP!![0]
                    if (map["er"]!!.toInt() != 0 && map["er"]!!.toInt() != 10) {
                        // SystemClock.sleep blocks this IO worker thread, not the UI thread.
                        SystemClock.sleep(1000)
                        i++
                    } else break
                }
            }
            withContext(Dispatchers.Main) {
                openGalleryOrError(messageP!!)
            }
        }
    }

    /**
     * Sends the opposite of the current state. ilike 0 sends "1" and any other value sends "0".
     * The choice is copied into a val so the coroutine sends the value decided here.
     */
    fun makelike() {
        var i = 1
        progressBar1!!.visibility = View.VISIBLE
        if (ilike != 0) i = 0
        val like = i
        lifecycleScope.launch(Dispatchers.IO) {
            val messageP: Int = userFunctions!!.makelike(iduser, uid, ilotr, "" + like)
            withContext(Dispatchers.Main) {
                showMakeLikeResult(messageP)
            }
        }
    }

    /**
     * Queries doilike with iduser, uid and ilotr, and passes the integer answer to
     * showDoilikeResult on the main thread.
     */
    fun doilike() {
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            val messageP: Int = userFunctions!!.doilike(iduser, uid, ilotr)
            withContext(Dispatchers.Main) {
                showDoilikeResult(messageP)
            }
        }
    }

    /**
     * Asks the server for the friendship code and passes the integer to checkFriendsResult along
     * with this activity.
     */
    fun checkfriends() {
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            val messageP: Int = userFunctions!!.checkfriends(iduser, uid, ilotr)
            withContext(Dispatchers.Main) {
                checkFriendsResult(messageP, this@Profile)
            }
        }
    }

    fun addfriend() {
        progressBar1!!.visibility = View.VISIBLE
        var state = "1"
        // Maps friends to the state sent to the server. 1, 2 and 3 send "5", 8 sends "3", 9 sends
        // "2", and anything else, such as 0, sends "1".
        if (friends == 2 || friends == 1 || friends == 3) state = "5" else if (friends == 8) state = "3" else if (friends == 9) state = "2"
        lifecycleScope.launch(Dispatchers.IO) {
            val messageP: Int = userFunctions!!.addfriend(iduser, uid, ilotr, state)
            withContext(Dispatchers.Main) {
                addFriendResult(messageP, this@Profile)
            }
        }
    }

    /**
     * Requests the private chat with the fixed trailing arguments 0, 0 and -1, and passes the
     * answer to handleOpenWriteResult.
     */
    fun openwrite() {
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            val messageP =
                userFunctions!!.getChatPrivate3(getlangue, iduser, uid, photo, ulotr, ilotr, 0, 0, -1)
            withContext(Dispatchers.Main) {
                handleOpenWriteResult(this@Profile, messageP)
            }
        }
    }

    fun profileclicked(v: View?) {
        openmyprof()
    }

    fun searchclicked(v: View?) {
        opensearch("1")
    }

    fun chatclicked(v: View?) {
        openchat()
    }

    fun inboxclicked(v: View?) {
        openinbox("1")
    }

    fun goback(v: View?) {
        finish()
    }

    /**
     * Starts the dashboard with only mIsPremium and does not finish this screen, so Back returns
     * here.
     */
    fun gohome(v: View?) {
        val intent = Intent(applicationContext, DashboardActivity::class.java)
        intent.putExtra("mIsPremium", mIsPremium)
        startActivity(intent)
    }

    /**
     * Uses the same retry loop as galleynow, but here an "er" of 0 or 100 ends it. Any other code
     * sleeps one second, up to aessayer attempts.
     */
    fun opensearch(which: String) {
        progressBar1!!.visibility = View.VISIBLE
        var messageP: ArrayList<HashMap<String, String>>? = null
        var i = 0
            lifecycleScope.launch(Dispatchers.IO) {
            synchronized(this) {
                // retry until the server answers or the attempts are used up
                while (i < userFunctions!!.aessayer) {
                    messageP = userFunctions!!.getInfoForSearch(getlangue, uid, username, iduser, which)
                    val map = messageP!![0]
                    if (map["er"]!!.toInt() != 0 && map["er"]!!.toInt() != 100) {
                        SystemClock.sleep(1000)
                        i++
                    } else break
                }
            }
            withContext(Dispatchers.Main) {
                handleOpenSearchResult(this@Profile, messageP!!)
            }
        }
    }

    fun openchat() {
        progressBar1!!.visibility = View.VISIBLE
        // FLAG_ACTIVITY_CLEAR_TOP makes Android bring an existing Chat in this task to the front
        // and close the activities above it, including this Profile.
        val intent = Intent(applicationContext, Chat::class.java)
        intent.putExtra("mIsPremium", mIsPremium)
        intent.putExtra("getlangue", getlangue)
        intent.putExtra("username", username)
        intent.putExtra("iduser", iduser)
        intent.putExtra("uid", uid)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * Only an "er" of exactly 0 ends this retry loop. Any other code waits one second and tries
     * again, up to aessayer times.
     */
    fun openmyprof() {
        progressBar1!!.visibility = View.VISIBLE
        var messageP: ArrayList<HashMap<String, String>>? = null
        var i = 0
            lifecycleScope.launch(Dispatchers.IO) {
            synchronized(this) {
                // retry until the server answers or the attempts are used up
                while (i < userFunctions!!.aessayer) {
                    messageP = userFunctions!!.getInfoMyProfile(getlangue, uid, iduser)
                    val map = messageP!![0]
                    if (map["er"]!!.toInt() != 0) {
                        SystemClock.sleep(1000)
                        i++
                    } else break
                }
            }
            withContext(Dispatchers.Main) {
                openMyProfileOrError(messageP!!)
            }
        }
    }

    /**
     * In this retry loop, an "er" of 0 or 3 counts as an answer and ends the loop. The value
     * "which" is forwarded unchanged to GetInbox.
     */
    fun openinbox(which: String) {
        progressBar1!!.visibility = View.VISIBLE
        var messageP: ArrayList<HashMap<String, String>>? = null
        var i = 0
            lifecycleScope.launch(Dispatchers.IO) {
            synchronized(this) {
                // retry until the server answers or the attempts are used up
                while (i < userFunctions!!.aessayer) {
                    messageP = userFunctions!!.GetInbox(uid, username, iduser, which, getlangue)
                    val map = messageP!![0]
                    if (map["er"]!!.toInt() != 0 && map["er"]!!.toInt() != 3) {
                        SystemClock.sleep(1000)
                        i++
                    } else break
                }
            }
            withContext(Dispatchers.Main) {
                openInboxOrError(messageP!!)
            }
        }
    }

    @JvmField
    var rating: String? = null
    @JvmField
    var iduser: String? = null
    @JvmField
    var uid: String? = null
    @JvmField
    var ilotr: String? = null
    @JvmField
    var ulotr: String? = null
    @JvmField
    var getlangue: String? = null
    @JvmField
    var username: String? = null
    @JvmField
    var mIsPremium: String? = null
    @JvmField
    var photo: String? = null
}
