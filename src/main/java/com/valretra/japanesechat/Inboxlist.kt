/*
 * Shows the user's conversation inbox one page at a time and lets the user open or delete a
 * conversation or move to the search, chat, profile and dashboard screens. onCreate reads identity
 * and paging extras and shows any list passed in, and onResume then reloads the current page from
 * the server. Each network action runs on Dispatchers.IO, repeating a UserFunctions call up to
 * aessayer times with one-second pauses until row 0's "er" code is a stopping code. It then
 * switches to the main thread to update views or start the next activity. Every request reads the
 * shared page, nbPage and companion identity fields.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import library.ISNSocket
import library.UserFunctions

class Inboxlist : AppCompatActivity() {

    @JvmField
    var lblName: TextView? = null
    var userFunctions: UserFunctions? = null
    /**
     * Current 1-based page number; it is 0 only until onCreate sets it to 1, and the next and
     * previous buttons keep it within 1..nbPage before each reload.
     */
    @JvmField
    var page = 0
    /**
     * Rows of the page last shown; replaced only when showinbox receives a non-null result.
     */
    @JvmField
    var thearray: ArrayList<HashMap<String, String>>? = null
    var list: ListView? = null
    var adapter: InboxAdapter? = null
    var imageButton: ImageButton? = null
    var previous: ImageButton? = null
    var next: ImageButton? = null
    var progressBar1: ProgressBar? = null
    var layoutload: RelativeLayout? = null

    var imageButton2: ImageButton? = null
    var wallicon: ImageButton? = null
    var internet: ImageView? = null
    @JvmField
    var username: String? = null
    var menuItems: ArrayList<HashMap<String, String>>? = null
    var profileicon: ImageButton? = null
    var cancel: String? = null
    var yes: String? = null
    var exception: String? = null
    var internetpb: String? = null
    var ok: String? = null
    var no: String? = null
    var dataerror: String? = null
    var firstpage: String? = null
    var lastpage: String? = null
    var serverpb: String? = null
    var pleasewaitc: String? = null
    var pleasewaitt: String? = null
    var emptymess: String? = null
    var deletethisconv: String? = null
    var deleteit: String? = null
    /**
     * Page count: starts from the nbPage extra and is refreshed by each shown page whose row 0
     * holds a numeric nbPage. While it is 0 the next button does nothing.
     */
    @JvmField
    var nbPage = 0
    /**
     * Defaults to "1" when the extra is absent; only the exact value "0" loads the banner, and any
     * other value hides the ad area.
     */
    var mIsPremium: String? = null
    var adsrel: RelativeLayout? = null
    private var mAdView: AdView? = null


    /**
     * Deletes the conversation whose id is which behind a progress dialog, retrying delConv until
     * it returns 1, 2 or 3 or the attempts run out.
     */
    fun DelConver(which: String) {
        val mProgressHelper = ProgressDialogHelper(this)
        if (pleasewaitc != null) {
            mProgressHelper.showProgressDialog(pleasewaitc!!)
        }

        lifecycleScope.launch(Dispatchers.IO) {
            // 900 is not a stop code, so if no attempt runs the dialog just closes and the inbox
            // is not reloaded.
            var mresult = 900

            synchronized(this) {
                for (x in 0 until userFunctions!!.aessayer) {
                    mresult = userFunctions!!.delConv(uid, iduser, which)
                    // Codes 1, 2 and 3 end the retries; any other code waits a second and tries
                    // again, and the last code stands after the final attempt.
                    if (mresult == 1 || mresult == 2 || mresult == 3) {
                        break
                    } else {
                        SystemClock.sleep(1000)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                mProgressHelper.hideProgressDialog()
                // Only code 1 reloads the current page so the deleted row disappears; 2 and 3 just
                // close the dialog.
                if (mresult == 1) {
                    openinbox()
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val iin = intent

        // uid, iduser and getlangue are companion fields, so these assignments replace the values
        // seen by every Inboxlist instance.
        username = iin.getStringExtra("username")
        iduser = iin.getStringExtra("iduser")
        uid = iin.getStringExtra("uid")
        getlangue = iin.getStringExtra("getlangue")
        mIsPremium = if (iin.hasExtra("mIsPremium")) iin.getStringExtra("mIsPremium") else "1"

        val languageSupport = LanguageSupport(this)
        if (getlangue != null) {
            // Called before the layout and the strings below are loaded.
            languageSupport.UpdateLanguage(getlangue!!)
        }
        setContentView(R.layout.inboxlist)
        // Inbox
        val title = findViewById<TextView>(R.id.title)
        title.text = getString(R.string.inboxtitle)
        userFunctions = UserFunctions()
        lblName = findViewById(R.id.pgnb)

        progressBar1 = findViewById(R.id.progressBar1)
        progressBar1!!.visibility = View.INVISIBLE
        layoutload = findViewById(R.id.layoutload)
        layoutload!!.visibility = View.INVISIBLE

        // traduction
        cancel = getString(R.string.cancel)
        yes = getString(R.string.yes)
        exception = getString(R.string.exception)
        internetpb = getString(R.string.internetpb)
        ok = getString(R.string.ok)
        dataerror = getString(R.string.dataerror)
        firstpage = getString(R.string.firstpage)
        lastpage = getString(R.string.lastpage)
        serverpb = getString(R.string.serverpb)
        pleasewaitc = getString(R.string.pleasewait_content)
        pleasewaitt = getString(R.string.pleasewait_title)
        no = getString(R.string.no)
        emptymess = getString(R.string.emptymess)
        deletethisconv = getString(R.string.deletethisconv)
        deleteit = getString(R.string.deletemsg)


        // first open
        if (page == 0) {
            page = 1
        }
        // set buttons
        next = findViewById(R.id.next)
        next!!.setOnClickListener {
            // With nbPage 3, taps move page 1 to 2 to 3 and then stop; each accepted tap reloads
            // through nextpage.
            if (page < nbPage) {
                page++
                nextpage()
            }
        }
        wallicon = findViewById(R.id.wallicon)
        imageButton = findViewById(R.id.imageButton)
        cameraicon = findViewById(R.id.cameraicon)
        imageButton2 = findViewById(R.id.imageButton2)
        profileicon = findViewById(R.id.profileicon)
        previous = findViewById(R.id.previous)
        previous!!.setOnClickListener {
            // Keeps page at 1 or above: on page 1 the tap does nothing.
            if (page - 1 > 0) {
                page--
                nextpage()
            }
        }

        menuItems = ArrayList()
        // A missing or non-numeric extra gives 0, which keeps the next button inert until a loaded
        // page supplies a count.
        nbPage = iin.getStringExtra("nbPage")?.toIntOrNull() ?: 0
        list = findViewById(android.R.id.list)
        // A row opens its conversation; a long press offers to delete it.
        list!!.setOnItemClickListener { _, v, _, _ ->
            openprivate(v.findViewById<TextView>(R.id.reponse).text.toString(), v.findViewById<TextView>(R.id.photo).text.toString(),
                v.findViewById<TextView>(R.id.usernamei).text.toString(), v.findViewById<TextView>(R.id.ilotr).text.toString())
        }
        list!!.setOnItemLongClickListener { _, v, _, _ ->
            val idchat = v.findViewById<TextView>(R.id.ilotr).text.toString()
            AlertDialog.Builder(this).setMessage(deletethisconv).setPositiveButton(deleteit) { _, _ -> DelConver(idchat) }
                .setNegativeButton(no, null).show()
            // Returning true consumes the long press, so the row's click listener does not also
            // open the conversation.
            true
        }
        // Shows the caller's list at once; a null extra leaves the list empty until the reload
        // started in onResume finishes.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        showinbox(iin.getSerializableExtra("contactList") as ArrayList<HashMap<String, String>>?)



        // ADS
        adsrel = findViewById(R.id.adsrel)
        // Banner path: the request is sent first and the listener then reacts to its outcome.
        if (mIsPremium == "0") {
            // display banner
            mAdView = findViewById(R.id.adView)
            val adRequest = AdRequest.Builder().build()
            mAdView!!.loadAd(adRequest)
            mAdView!!.adListener = object : AdListener() {
                override fun onAdLoaded() {

                }

                override fun onAdFailedToLoad(codeerr: LoadAdError) {
                    // A failed load hides the whole ad area, as does a closed ad below.
                    adsrel!!.visibility = View.GONE
                }

                override fun onAdOpened() {

                }

                override fun onAdClosed() {
                    adsrel!!.visibility = View.GONE
                }
            }
        } else {
            adsrel!!.visibility = View.GONE
        }
    }

    /**
     * Reloads the current page, disabling the five navigation buttons and showing the progress bar
     * and loading overlay until the result is shown.
     */
    fun openinbox() {
        imageButton!!.isEnabled = false
        wallicon!!.isEnabled = false
        cameraicon!!.isEnabled = false
        imageButton2!!.isEnabled = false
        profileicon!!.isEnabled = false
        progressBar1!!.visibility = View.VISIBLE
        layoutload!!.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            var mresult: ArrayList<HashMap<String, String>>? = null

            synchronized(this) {
                for (x in 0 until userFunctions!!.aessayer) {
                    mresult = userFunctions!!.GetInbox(uid, username, iduser, page.toString(), getlangue)
                    // Codes 0 and 3 stop the retries; 3 is the empty inbox that showinbox labels
                    // with emptymess.
                    if (Integer.parseInt(mresult!![0]["er"]!!) == 0 || Integer.parseInt(mresult!![0]["er"]!!) == 3) {
                        break
                    } else {
                        SystemClock.sleep(1000)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                wallicon!!.isEnabled = true
                imageButton!!.isEnabled = true
                cameraicon!!.isEnabled = true
                imageButton2!!.isEnabled = true
                profileicon!!.isEnabled = true
                progressBar1!!.visibility = View.INVISIBLE
                layoutload!!.visibility = View.INVISIBLE
                // The list is replaced only after every retry has finished.
                showinbox(mresult)
            }
        }
    }


    /**
     * Fetches the conversation with getChatPrivate3 and, on code 0 or 3, opens ChatPrivateActivity
     * with the row's fields, the caller's identity and the fetched rows.
     */
    fun openprivate(reponse: String, photo: String, titre: String, hisid: String) {
        imageButton!!.isEnabled = false
        wallicon!!.isEnabled = false
        cameraicon!!.isEnabled = false
        imageButton2!!.isEnabled = false
        profileicon!!.isEnabled = false
        progressBar1!!.visibility = View.VISIBLE
        layoutload!!.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            var mresult: ArrayList<HashMap<String, String>>? = null

            synchronized(this) {
                for (x in 0 until userFunctions!!.aessayer) {
                    mresult = userFunctions!!.getChatPrivate3(getlangue, iduser, uid, photo, titre, hisid, 0, 0, -1)
                    // Stops on 0 or 3 like the inbox load; both open the conversation.
                    if (Integer.parseInt(mresult!![0]["er"]!!) == 0 || Integer.parseInt(mresult!![0]["er"]!!) == 3) {
                        break
                    } else {
                        SystemClock.sleep(1000)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                wallicon!!.isEnabled = true
                imageButton!!.isEnabled = true
                cameraicon!!.isEnabled = true
                imageButton2!!.isEnabled = true
                profileicon!!.isEnabled = true
                progressBar1!!.visibility = View.INVISIBLE
                layoutload!!.visibility = View.INVISIBLE
                // Read null-safely: if no attempt ran, er is null and nothing opens, and any other
                // code left after the last attempt also opens nothing.
                val er = mresult?.get(0)?.get("er")
                if (er == "0" || er == "3") {
                    val od = Intent(applicationContext, ChatPrivateActivity::class.java)
                    od.putExtra("titre", titre)
                    od.putExtra("photo", photo)
                    od.putExtra("idchat", hisid)
                    od.putExtra("reponse", reponse)
                    od.putExtra("username", username)
                    od.putExtra("getlangue", getlangue)
                    od.putExtra("iduser", iduser)
                    od.putExtra("uid", uid)
                    // The fetched rows travel as the contactList extra, the same extra name this
                    // screen reads its own list from.
                    od.putExtra("contactList", mresult)
                    startActivity(od)
                }
            }
        }
    }


    /**
     * Loads the page already set by the next or previous button; unlike openinbox it only shows
     * the progress bar and leaves the buttons and overlay untouched.
     */
    fun nextpage() {
        progressBar1!!.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            var mresult: ArrayList<HashMap<String, String>>? = null

            synchronized(this) {
                for (x in 0 until userFunctions!!.aessayer) {
                    mresult = userFunctions!!.GetInbox(uid, username, iduser, page.toString(), getlangue)
                    if (Integer.parseInt(mresult!![0]["er"]!!) == 0 || Integer.parseInt(mresult!![0]["er"]!!) == 3) {
                        break
                    } else {
                        SystemClock.sleep(1000)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                progressBar1!!.visibility = View.INVISIBLE
                showinbox(mresult)
            }
        }
    }

    // Shows a GetInbox page in the list and its number beside the page buttons.
    fun showinbox(res: ArrayList<HashMap<String, String>>?) {
        // A null result returns early, keeping the previous rows, count and label on screen.
        thearray = res ?: return
        // Keeps the old count when row 0 has no numeric nbPage.
        nbPage = res[0]["nbPage"]?.toIntOrNull() ?: nbPage
        // Code 3 shows the empty-inbox text instead of the position; otherwise page 2 of 5 reads
        // "2 / 5".
        lblName!!.text = if (res[0]["er"] == "3") emptymess else "$page / $nbPage"
        adapter = InboxAdapter(this, res)
        list!!.adapter = adapter
    }


    override fun onResume() {
        super.onResume()
        // send update activity to socket
        // The socket is told about the inbox 100 ms after resume, on the main looper. The inbox is
        // reloaded on every resume, including the first one after onCreate.
        val handler = Handler(Looper.getMainLooper())
        // Runs 100 ms later on the main thread, after the reload below has already started.
        handler.postDelayed(Runnable { ISNSocket.getInstance().updateActivity(applicationContext, this, "inbox") }, 100)
        openinbox()
    }

    /**
     * Assigned in onCreate and disabled and re-enabled together with the other four navigation
     * buttons.
     */
    var cameraicon: ImageButton? = null

    /**
     * Each of these click handlers ignores v and delegates to the matching open method.
     */
    fun profileclicked(v: View?) {
        openmyprof()
    }

    fun searchclicked(v: View?) {
        // Asks for search data with which set to "1".
        opensearch("1")
    }

    fun chatclicked(v: View?) {
        openchat()
    }

    fun inboxclicked(v: View?) {
        openinbox()
    }


    /**
     * Starts the dashboard passing only the premium flag; this activity is not finished.
     */
    fun gohome(v: View?) {
        val myIntent = Intent(applicationContext, DashboardActivity::class.java)
        myIntent.putExtra("mIsPremium", mIsPremium)
        startActivity(myIntent)
    }


    /**
     * Fetches search data and opens Searchlist with its first page and page count when the code is
     * 0.
     */
    fun opensearch(which: String) {
        progressBar1!!.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            var mresult: ArrayList<HashMap<String, String>>? = null

            synchronized(this) {
                for (x in 0 until userFunctions!!.aessayer) {
                    mresult = userFunctions!!.getInfoForSearch(getlangue, uid, username, iduser, which)
                    // Codes 0 and 100 stop the retries, but only 0 opens the search list.
                    if (Integer.parseInt(mresult!![0]["er"]!!) == 0 || Integer.parseInt(mresult!![0]["er"]!!) == 100) {
                        break
                    } else {
                        SystemClock.sleep(1000)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                progressBar1!!.visibility = View.INVISIBLE
                if (mresult?.get(0)?.get("er") == "0") {
                    val od = Intent(applicationContext, Searchlist::class.java)
                    od.putExtra("filtered", "0")
                    od.putExtra("username", username)
                    od.putExtra("iduser", iduser)
                    od.putExtra("uid", uid)
                    od.putExtra("getlangue", getlangue)
                    od.putExtra("mIsPremium", mIsPremium)
                    // Forwards row 0's nbPage as a string, the form this screen also parses its
                    // own nbPage extra from.
                    od.putExtra("nbPage", mresult!![0]["nbPage"])
                    od.putExtra("contactList", mresult)
                    // With FLAG_ACTIVITY_CLEAR_TOP, an existing Searchlist in the task is brought
                    // forward and the activities above it are closed.
                    od.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(od)
                }
            }
        }
    }


    /**
     * Opens Chat directly with the identity extras and no network request; the progress bar shown
     * here is not hidden by this method.
     */
    fun openchat() {
        progressBar1!!.visibility = View.VISIBLE
        val myIntent = Intent(applicationContext, Chat::class.java)
        myIntent.putExtra("mIsPremium", mIsPremium)
        myIntent.putExtra("getlangue", getlangue)
        myIntent.putExtra("username", username)
        myIntent.putExtra("iduser", iduser)
        myIntent.putExtra("uid", uid)
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(myIntent)
    }

    /**
     * Fetches the user's profile and opens MyProfile when the code is 0.
     */
    fun openmyprof() {
        progressBar1!!.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            var mresult: ArrayList<HashMap<String, String>>? = null

            synchronized(this) {
                for (x in 0 until userFunctions!!.aessayer) {
                    mresult = userFunctions!!.getInfoMyProfile(getlangue, uid, iduser)
                    // Only code 0 stops the retries; every other code is tried again until the
                    // attempts run out.
                    if (Integer.parseInt(mresult!![0]["er"]!!) == 0) {
                        break
                    } else {
                        SystemClock.sleep(1000)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                progressBar1!!.visibility = View.INVISIBLE
                if (mresult?.get(0)?.get("er") == "0") {
                    // Row 0's keys are MyProfile's extra names.
                    val od = Intent(applicationContext, MyProfile::class.java)
                    mresult!![0].forEach { (k, v) -> od.putExtra(k, v) }
                    // These extras are set after the copied row, so they replace any same-named
                    // keys that came from it.
                    od.putExtra("username", username)
                    od.putExtra("iduser", iduser)
                    od.putExtra("uid", uid)
                    od.putExtra("mIsPremium", mIsPremium)
                    od.putExtra("getlangue", getlangue)
                    startActivity(od)
                }
            }
        }
    }


    /**
     * Ends this screen and returns to whatever is below it in the task.
     */
    fun goback(view: View?) {
        finish()
    }

    /**
     * Static fields, so uid, iduser and getlangue are shared by every Inboxlist instance,
     * overwritten by each onCreate and read by the background requests.
     */
    companion object {
        var actualpos = 0
        @JvmField
        var uid: String? = null
        @JvmField
        var iduser: String? = null
        @JvmField
        var getlangue: String? = null
    }
}
