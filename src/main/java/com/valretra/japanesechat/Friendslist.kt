/*
 * Shows the user's friends in a paged grid and opens other screens from it. onCreate reads the
 * session values from the Intent. It then either builds the grid from a list passed as
 * "contactList" or fetches page 1 through fetchFriendsPage on the IO dispatcher. onScroll asks
 * loadMoreFriends for the next page when the last cell comes into view, and the rows are added to
 * thearray, the list handed to the adapter. Each server call is retried up to
 * userFunctions.aessayer times with a one-second pause. Results are lists of string maps whose
 * first entry carries an "er" code, and that code picks the branch run on the main thread.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.widget.AbsListView
import android.widget.GridView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import library.ISNSocket
import library.UserFunctions

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements OnScrollListener itself so onScroll can start page loads; onCreate registers it on
 * the grid.
 */
class Friendslist : AppCompatActivity(), AbsListView.OnScrollListener {
    @JvmField
    var iduser: String? = null

    @JvmField
    var username: String? = null

    @JvmField
    var uid: String? = null

    /**
     * String flag: only "0" makes setupAds load a banner. Any other value, including the "1" used
     * when the extra is absent, hides the ad area.
     */
    var mIsPremium: String? = null

    /**
     * Localized texts read in onCreate after the language is applied, so the dialogs below show
     * the chosen language.
     */
    var cancel: String? = null
    var yes: String? = null
    var no: String? = null
    var pleasewaitc: String? = null
    var serverpb: String? = null
    var exception: String? = null
    var internetpb: String? = null
    var ok: String? = null
    var dataerror: String? = null
    var emptyfolder: String? = null
    var lastpage: String? = null
    var firstpage: String? = null
    /**
     * The "results" object of the latest successful friends response; fetchFriendsPage writes it
     * on an IO thread and reads it back within the same call.
     */
    var contacts: JSONObject? = null
    /**
     * Starts from the "longue" extra, then each response with er 1 overwrites it with its "lo"
     * count; fetchFriendsPage sizes its per-field arrays with it.
     */
    private var longue = 0
    /**
     * Grid position saved in onScroll before a page load; updateAdapter restores it so the view
     * stays in place after new rows arrive.
     */
    private var firstVisiblePosition = 0

    var getlangue: String? = null

    /**
     * Rows shown by the adapter, each holding both "usernamei" and "idchat". loadFriends and
     * PopulateGivenList replace the whole list, while loadMoreFriends appends to it on the main
     * thread.
     */
    @JvmField
    var thearray: ArrayList<HashMap<String, String>>? = null
    var gridview: GridView? = null
    var adapter: friendsAdapter? = null
    var adsrel: RelativeLayout? = null
    private var mAdView: AdView? = null
    var progressBar1: ProgressBar? = null
    var userFunctions: UserFunctions? = null
    /**
     * Server page number starting at 1. loadMoreFriends raises it before each request.
     */
    private var page = 1
    private var backnext = 0
    private var thetitle: TextView? = null

    /**
     * A first press of the hardware back key goes through the back-press path (the dispatcher on
     * API 33 and up, the older call below that) and is consumed. Key repeats and other keys get
     * the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                onBackPressedDispatcher.onBackPressed()
            else
                @Suppress("DEPRECATION")
                onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getlangue = intent.getStringExtra("getlangue")
        username = intent.getStringExtra("username")
        iduser = intent.getStringExtra("iduser")
        uid = intent.getStringExtra("uid")
        // The "longue" extra is required: if it is missing, !! throws, and a non-numeric value
        // makes toInt throw, both before the layout is set.
        val longueString = intent.getStringExtra("longue")
        longue = longueString!!.toInt()

        // Get premium status from Intent
        mIsPremium = if (intent.hasExtra("mIsPremium")) {
            intent.getStringExtra("mIsPremium")
        } else {
            "1" // Default to premium to prevent ads
        }

        // The language is applied before setContentView so the inflated layout and the getString
        // calls below use it.
        val languageSupport = LanguageSupport(this)
        getlangue?.let { languageSupport.UpdateLanguage(it) }

        setContentView(R.layout.friends)

        thetitle = findViewById(R.id.thetitle)
        thetitle!!.text = getString(R.string.amis)

        backnext = 0
        progressBar1 = findViewById(R.id.activityv)
        progressBar1!!.visibility = View.INVISIBLE
        gridview = findViewById(R.id.gridview)
        userFunctions = UserFunctions()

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
        lastpage = getString(R.string.lastpage)
        firstpage = getString(R.string.firstpage)

        // A passed list is shown without any request; only when it is absent is page 1 fetched
        // from the server.
        @Suppress("UNCHECKED_CAST")
        val contactList = intent.getSerializableExtra("contactList") as ArrayList<HashMap<String, String>>?
        if (contactList != null) {
            PopulateGivenList(contactList)
        } else {
            // Load friends directly if no contact list is passed
            loadFriends()
        }

        // Setup ads after views are initialized
        setupAds()

        // Registered after the grid is filled. The firstVisibleItem > 0 check in onScroll keeps a
        // grid that has not been scrolled from asking for page 2.
        gridview?.setOnScrollListener(this)
    }

    /**
     * Only "0" requests a banner; loadAd and the listener act on the layout's R.id.adView. A
     * failed load or a closed ad sets the whole adsrel container to GONE, so it no longer takes
     * space. Every other premium value hides it at once.
     */
    private fun setupAds() {
        adsrel = findViewById(R.id.adsrel)

        if (mIsPremium == "0") {
            mAdView = AdView(this)
            mAdView!!.setAdSize(AdSize.BANNER)
            mAdView!!.setAdUnitId(getString(R.string.adsBannerId))
            mAdView = findViewById(R.id.adView)

            val adRequest = AdRequest.Builder().build()
            mAdView!!.loadAd(adRequest)
            mAdView!!.setAdListener(object : AdListener() {
                override fun onAdLoaded() {}
                override fun onAdFailedToLoad(errorCode: LoadAdError) {
                    adsrel!!.visibility = View.GONE
                }
                override fun onAdOpened() {}
                override fun onAdClosed() {
                    adsrel!!.visibility = View.GONE
                }
            })
        } else {
            adsrel!!.visibility = View.GONE
        }
    }

    /**
     * lastItem at the time of the last bottom hit. A load starts only when lastItem differs from
     * it, so repeated onScroll calls at the same bottom do not start duplicate requests.
     */
    private var preLast = 0
    /**
     * Left empty; paging depends only on the positions reported to onScroll.
     */
    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
    /**
     * Example: with 20 rows, first visible 12 and 8 visible, lastItem is 20, which equals the
     * total. If preLast was not 20, it becomes 20 and the next page loads. preLast is updated even
     * when firstVisibleItem is 0, so a grid that fits on screen without scrolling never asks for
     * more.
     */
    override fun onScroll(lw: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        val lastItem = firstVisibleItem + visibleItemCount

        if (lastItem == totalItemCount) {
            if (preLast != lastItem) {
                preLast = lastItem

                // Saved before the request so updateAdapter can return to this spot once rows are
                // appended.
                firstVisiblePosition = gridview?.firstVisiblePosition ?: 0
                if (firstVisibleItem > 0) {
                    loadMoreFriends()
                }
            }
        }
    }

    // Load friends asynchronously
    private fun loadFriends() {
        // Fetches the current page, which is 1 on first load. Codes 0, 1 and 222 stop the retries.
        // Any other code, including the 600 made by fetchFriendsPage, waits one second and tries
        // again, up to aessayer times, and the last result decides. An empty result neither breaks
        // nor waits, so the next try follows at once.
        progressBar1!!.visibility = View.VISIBLE
        // Runs in lifecycleScope, so the job is cancelled with the activity. withContext checks
        // for cancellation on entry, so the UI block below does not run after the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            var a: ArrayList<HashMap<String, String>>? = null
            for (i in 0 until userFunctions!!.aessayer) {
                a = fetchFriendsPage(uid, username, iduser, page.toString())
                if (a != null && a.isNotEmpty()) {
                    val er: String? = a[0]["er"]
                    // "er" must be present and numeric in the first map, or !! and toInt throw on
                    // the IO thread.
                    if (er!!.toInt() == 222 || a[0]["er"]!!.toInt() == 0 || a[0]["er"]!!.toInt() == 1) {
                        break
                    } else {
                        Thread.sleep(1000)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                progressBar1!!.visibility = View.INVISIBLE
                if (a != null && a.isNotEmpty()) {
                    val errorCode = a[0]["er"]
                    // Codes 1 and 0 rebuild the rows and the adapter. Code 222, or a list left
                    // empty once filtered, shows the empty dialog, whose OK finishes the activity.
                    // 600 and every other code show the internet dialog.
                    when (errorCode!!.toInt()) {
                        1, 0 -> {
                            // Replaced, not appended to, so a first load always starts from a
                            // fresh list.
                            thearray = ArrayList()
                            a.forEach { entry ->
                                if (entry["usernamei"] != null && entry["idchat"] != null) {
                                    thearray?.add(entry)
                                }
                            }
                            if (thearray?.isNullOrEmpty() == true) {
                                showEmptyFolderDialog()
                            } else {
                                setupAdapter()
                            }
                        }
                        222 -> showEmptyFolderDialog()
                        600 -> showInternetErrorDialog() // No Internet Error Handled
                        else -> showInternetErrorDialog()
                    }
                } else {
                    showInternetErrorDialog()
                }
            }
        }
    }

    // Load more friends (for pagination) asynchronously
    private fun loadMoreFriends() {
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            // Starts empty, so if aessayer is 0 the empty-result branch below applies and nothing
            // changes.
            var a = ArrayList<HashMap<String, String>>()
            // page is bumped before the request; a failed load steps it back below, so the next
            // scroll at the bottom asks for that page again.
            page++

            for (i in 0..<userFunctions!!.aessayer) {
                // Only 0 and 1 stop the retries here. Code 3 and any other code are retried like
                // errors until aessayer tries are used up.
                a = fetchFriendsPage(uid, username, iduser, page.toString())
                if (a.isNotEmpty()) {
                    val errorCode = a[0]["er"]!!.toInt()
                    if (errorCode == 0 || errorCode == 1) {
                        break
                    } else {
                        Thread.sleep(1000)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                progressBar1!!.visibility = View.INVISIBLE
                // An empty result does nothing: page stays raised and preLast stays set, so no new
                // request starts until the row count changes.
                if (a.isNotEmpty()) {
                    val errorCode = a[0]["er"]!!.toInt()
                    // Only 0 and 1 add rows. No code shows a dialog, so scrolling past the end
                    // (3) stays silent.
                    when (errorCode) {
                        1, 0 -> {
                            var hasNewData = false
                            a.forEach { entry ->
                                if (entry["usernamei"] != null && entry["idchat"] != null) {
                                    // The !! relies on an earlier load or a passed list having set
                                    // thearray; the new rows go into the list given to the adapter
                                    // in setupAdapter.
                                    thearray!!.add(entry)
                                    hasNewData = true
                                }
                            }
                            // A page whose rows all lack a key leaves the grid as it is. preLast
                            // stays set, so the same bottom does not trigger another request.
                            if (hasNewData) {
                                updateAdapter()
                            }
                        }
                        // Code 3 keeps the raised page and preLast, so scrolling to the same
                        // bottom again starts no request.
                        3 -> {}
                        else -> {
                            // Clearing preLast makes the next onScroll call at the same bottom
                            // count as new, so the lowered page is requested again.
                            page--
                            preLast = 0
                        }
                    }
                }
            }
        }
    }

    // Setup Adapter
    fun setupAdapter() {
        // Builds a new adapter over thearray and re-attaches the click listener. It is used for
        // the first filled page, and by updateAdapter when no adapter exists yet.
        adapter = friendsAdapter(this, thearray, getlangue)
        gridview?.adapter = adapter
        setupGridViewListeners()
    }

    // Update Adapter
    fun updateAdapter() {
        // A paging result can arrive before any adapter exists, for example after a passed list
        // held no valid rows; in that case the adapter is built here instead of notified.
        if (adapter == null) {
            setupAdapter()
        } else {
            adapter?.notifyDataSetChanged()
            // Jumps back to the position saved in onScroll, so the user keeps their place after
            // notifyDataSetChanged.
            gridview?.setSelection(firstVisiblePosition)
            setupGridViewListeners()
        }
    }

    // Setup GridView Listeners
    private fun setupGridViewListeners() {
        // The click reads the profile keys from TextViews in the clicked cell (R.id.ilotr,
        // R.id.usernamei, R.id.photo), not from thearray. The grid's cell layout must therefore
        // contain those three views.
        gridview?.setOnItemClickListener { _, view, _, _ ->
            openprofile(
                view.findViewById<TextView>(R.id.ilotr).text.toString(),
                view.findViewById<TextView>(R.id.usernamei).text.toString(),
                view.findViewById<TextView>(R.id.photo).text.toString()
            )
        }
    }

    // Lifecycle
    override fun onResume() {
        super.onResume()

        // Reports this screen as "myfriends" to the ISNSocket singleton 100 ms after each resume,
        // posted on the main looper.
        Handler(Looper.getMainLooper()).postDelayed({
            ISNSocket.getInstance().updateActivity(applicationContext, this@Friendslist, "myfriends")
        }, 100)
    }

    // Populate the contact list from the passed list
    private fun PopulateGivenList(contactList: ArrayList<HashMap<String, String>>?) {
        // Handles a list from the caller. A null or empty list shows the empty dialog. A first
        // "er" of 600 shows the internet dialog. Any other code, not only 0 or 1, goes through the
        // same key filter as a server page.
        if (contactList.isNullOrEmpty()) {
            showEmptyFolderDialog()
            return
        }
        // The first map must carry a numeric "er", or this throws on the main thread during
        // onCreate.
        val errorCode = contactList[0]["er"]!!.toInt()

        if (errorCode == 600) {
            showInternetErrorDialog()
        } else {
            thearray = ArrayList()
            contactList.forEach { entry ->
                if (entry["usernamei"] != null && entry["idchat"] != null) {
                    thearray?.add(entry)
                }
            }
            if (thearray?.isNullOrEmpty() == true) {
                showEmptyFolderDialog()
            } else {
                setupAdapter()
            }
        }
    }

    // Show internet error dialog
    fun showInternetErrorDialog() {
        // Only dismisses; the screen stays open so the user can go back or use the buttons.
        AlertDialog.Builder(this)
            .setMessage(internetpb)
            .setPositiveButton(ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    // Show empty folder dialog
    fun showEmptyFolderDialog() {
        // Only its OK button finishes the activity. Closing the dialog another way leaves the
        // empty screen open.
        AlertDialog.Builder(this)
            .setMessage(emptyfolder)
            .setPositiveButton(ok) { _, _ -> finish() }
            .show()
    }

    // Open Profile
    fun openprofile(ilotrt: String, titret: String, photot: String) {
        // Fetches full profile data for the clicked friend. Codes 0 and 100 stop the retries, and
        // other codes wait one second and retry. On 0 the first map's fields become extras for
        // Profile. 600 shows an "INTERNET" dialog, and every other code, 100 included, shows the
        // generic problem dialog. The progress bar is hidden in every branch.
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var a: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                for (i in 0..<userFunctions!!.aessayer) {
                    a = userFunctions!!.getInfoProfile(getlangue, uid, iduser, ilotrt, titret, photot)
                    // Each try replaces a, so after aessayer failed tries the last response picks
                    // the branch below.
                    if (a!![0]["er"]!!.toInt() == 0 || a!![0]["er"]!!.toInt() == 100) {
                        break
                    } else {
                        SystemClock.sleep(1000)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                if (a!![0]["er"]!!.toInt() == 0) {
                    val next2 = Intent(applicationContext, Profile::class.java)
                    next2.putExtra("getlangue", getlangue)
                    next2.putExtra("username", username)
                    next2.putExtra("iduser", iduser)
                    next2.putExtra("uid", uid)
                    next2.putExtra("ilotr", a!![0]["ilotr"])
                    next2.putExtra("ulotr", a!![0]["ulotr"])
                    next2.putExtra("photo", a!![0]["photo"])
                    next2.putExtra("job", a!![0]["job"])
                    next2.putExtra("lookingfor", a!![0]["lookingfor"])
                    next2.putExtra("actualrel", a!![0]["actualrel"])
                    next2.putExtra("annonce", a!![0]["annonce"])
                    next2.putExtra("annonce2", a!![0]["annonce2"])
                    next2.putExtra("registered", a!![0]["registered"])
                    next2.putExtra("yeux", a!![0]["yeux"])
                    next2.putExtra("cheuveux", a!![0]["cheuveux"])
                    next2.putExtra("physique", a!![0]["physique"])
                    next2.putExtra("demenage", a!![0]["demenage"])
                    next2.putExtra("fumeur", a!![0]["fumeur"])
                    next2.putExtra("aenfants", a!![0]["aenfants"])
                    next2.putExtra("veuenfants", a!![0]["veuenfants"])
                    next2.putExtra("religion", a!![0]["religion"])
                    next2.putExtra("country", a!![0]["country"])
                    next2.putExtra("age1", a!![0]["age1"])
                    next2.putExtra("rating", a!![0]["rating"])
                    next2.putExtra("lastseen", a!![0]["lastseen"])
                    next2.putExtra("indice", a!![0]["indice"])
                    next2.putExtra("indicet", a!![0]["indicet"])
                    next2.putExtra("astro", a!![0]["astro"])
                    startActivity(next2)
                    progressBar1!!.visibility = View.INVISIBLE
                } else if (a!![0]["er"]!!.toInt() == 600) {
                    val alertDialog = AlertDialog.Builder(
                        this@Friendslist
                    )
                    alertDialog.setIcon(R.drawable.next)
                    alertDialog.setTitle("INTERNET")
                    alertDialog.setMessage(internetpb)
                    alertDialog.setPositiveButton(ok) { dialog, which ->
                    }
                    alertDialog.show()
                    progressBar1!!.visibility = View.INVISIBLE
                } else {
                    val alertDialog = AlertDialog.Builder(
                        this@Friendslist
                    )
                    alertDialog.setIcon(R.drawable.next)
                    alertDialog.setTitle("PROBLEM")
                    alertDialog.setMessage("a problem occured, try again!")
                    alertDialog.setPositiveButton(ok) { dialog, which ->
                    }
                    alertDialog.show()
                    progressBar1!!.visibility = View.INVISIBLE
                }
            }
        }
    }

    // Function to get friends from the server
    private fun fetchFriendsPage(uid: String?, username: String?, iduser: String?, page: String): ArrayList<HashMap<String, String>> {
        // Runs on an IO thread and turns one friends response into rows, each carrying "er". If
        // the server is unreachable or the JSON is malformed, the result is a single {"er":"600"}.
        // A server code other than 1 is returned alone. Code 1 gives one row per contact, each
        // with er "1". It also overwrites the contacts and longue fields.
        val myarray = ArrayList<HashMap<String, String>>()
        val userFunction = UserFunctions()
        // Uses a fresh UserFunctions instance for the reachability check and the request, not the
        // shared userFunctions field.
        if (userFunction.isreachible()) {
            val json = userFunction.getfriendsL(getlangue, uid, username, iduser, page)
            try {
                val er = json!!.getString("er")
                if (er.toInt() == 1) {
                    this.contacts = json.getJSONObject("results")
                    val lo = json.getString("lo")
                    // The "lo" count sets the shape of results. Above 1, each field is a JSON
                    // array. Exactly 1, each field is a single string. 0 or less adds no rows and
                    // returns an empty list, which callers treat as a failed load.
                    this.longue = Integer.parseInt(lo)

                    if (this.longue > 1) { // More than 1 contact
                        // The arrays line up by index: position i of ids, s, p, us and f describes
                        // the same contact.
                        val tabid = IntArray(this.longue)
                        val tabstatut = IntArray(this.longue)
                        val tabprivi = IntArray(this.longue)
                        val tabusername = Array(this.longue) { "" }
                        val tabtyp = IntArray(this.longue)

                        val jsonArray = this.contacts!!.getJSONArray("ids")
                        for (i in 0..<jsonArray.length()) {
                            tabid[i] = jsonArray.getString(i).toInt()
                        }
                        val jsonArray2 = this.contacts!!.getJSONArray("s")
                        for (i in 0..<jsonArray2.length()) {
                            tabstatut[i] = jsonArray2.getString(i).toInt()
                        }
                        val jsonArray3 = this.contacts!!.getJSONArray("p")
                        for (i in 0..<jsonArray3.length()) {
                            tabprivi[i] = jsonArray3.getString(i).toInt()
                        }
                        val jsonArray4 = this.contacts!!.getJSONArray("us")
                        for (i in 0..<jsonArray4.length()) {
                            tabusername[i] = jsonArray4.getString(i)
                        }
                        // "f" is optional; without it every row gets type 1.
                        var jsonArray5: JSONArray? = null
                        if (this.contacts!!.has("f")) {
                            jsonArray5 = this.contacts!!.getJSONArray("f")
                        }
                        if (jsonArray5 != null) {
                            for (i in 0..<jsonArray5.length()) {
                                tabtyp[i] = jsonArray5.getString(i).toInt()
                            }
                        }
                        for (i in 0..<this.longue) {
                            val idchat = tabid[i]
                            val st = tabstatut[i]
                            val priv = tabprivi[i]
                            val usernamei = tabusername[i]
                            var typ = 1
                            if (jsonArray5 != null) {
                                typ = tabtyp[i]
                            }

                            val map: HashMap<String, String> = HashMap()

                            val id: String
                            // The row "id" comes from p and s: p 0 with s 1 gives "2", p 0 with
                            // any other s gives "3", p 5 gives "5", and any other p gives "1".
                            // Example: p=0, s=0 gives "3".
                            if (priv == 0) {
                                if (st == 1) id =
                                    "2" else id = "3"
                            } else if (priv == 5) {
                                id = "5"
                            } else {
                                id = "1"
                            }
                            // Every row repeats er "1" and the total count as "l". Callers read er
                            // only from the first row.
                            map["er"] = "1"
                            map["l"] = this.longue.toString()
                            map["usernamei"] = usernamei
                            map["id"] = id
                            map["idchat"] = idchat.toString()
                            map["f"] = typ.toString()
                            myarray.add(map)
                        }
                    } else if (this.longue == 1) {
                        // Only 1 contact
                        val idchat = this.contacts!!.getString("ids").toInt()
                        val priv = this.contacts!!.getString("p").toInt()
                        val st = this.contacts!!.getString("s").toInt()
                        val usernamei = this.contacts!!.getString("us")
                        var typ = 1
                        if (this.contacts!!.has("f")) {
                            typ = this.contacts!!.getString("f").toInt()
                        }
                        val map = HashMap<String, String>()
                        val id: String
                        if (priv == 0) {
                            if (st == 1) id =
                                "2" else id = "3"
                        } else if (priv == 5) {
                            id = "5"
                        } else {
                            id = "1"
                        }
                        map["er"] = "1"
                        map["l"] = this.longue.toString()
                        map["usernamei"] = usernamei
                        map["id"] = id
                        map["idchat"] = idchat.toString()
                        map["f"] = typ.toString()
                        myarray.add(map)
                    }
                } else {
                    val map = HashMap<String, String>()
                    // The single map has no usernamei or idchat. loadFriends sends code 0 through
                    // its key filter, so a 0 from the server ends in the empty-folder dialog.
                    map["er"] = er
                    myarray.add(map)
                }
            } catch (e: JSONException) {
                val map = HashMap<String, String>()
                map["er"] = "600"
                myarray.add(map)
            }
            return myarray
        } else {
            val map = HashMap<String, String>()
            map["er"] = "600"
            myarray.add(map)
            return myarray
        }
    }

    // Button Clicks
    fun profileclicked(v: View?) {
        // Opens the user's own profile after a fetch; v is not used.
        openmyprof()
    }

    fun searchclicked(v: View?) {
        // Asks for the search list with "1" and opens Searchlist on success.
        opensearch("1")
    }

    fun chatclicked(v: View?) {
        openchat()
    }

    fun inboxclicked(v: View?) {
        // Asks for the inbox with "1" and opens Inboxlist on success.
        openinbox("1")
    }

    fun goback(v: View?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            onBackPressedDispatcher.onBackPressed()
        else
            @Suppress("DEPRECATION")
            onBackPressed()
    }

    fun gohome(v: View?) {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing DashboardActivity in the task to the front
        // and closes the screens above it; this screen then finishes. Only mIsPremium is passed
        // along.
        val next2 = Intent(applicationContext, DashboardActivity::class.java)
        next2.putExtra("mIsPremium", mIsPremium)
        next2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(next2)
        finish()
    }

    // Open Search
    fun opensearch(which: String) {
        // Codes 0 and 100 stop the retries. Only 0 opens Searchlist, with the whole response list
        // passed as "contactList" and nbPage taken from the first map. Other codes go to
        // showErrorDialog.
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var a: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                for (i in 0..<userFunctions!!.aessayer) {
                    a = userFunctions!!.getInfoForSearch(getlangue, uid, username, iduser, which)
                    if (a!![0]["er"]!!.toInt() == 0 || a!![0]["er"]!!.toInt() == 100) {
                        break
                    } else {
                        SystemClock.sleep(1000)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                if (a!![0]["er"]!!.toInt() == 0) {
                    val nbpage = a!![0]["nbPage"]
                    val next2 = Intent(applicationContext, Searchlist::class.java)
                    next2.putExtra("filtered", "0")
                    next2.putExtra("username", username)
                    next2.putExtra("iduser", iduser)
                    next2.putExtra("uid", uid)
                    next2.putExtra("getlangue", getlangue)
                    next2.putExtra("mIsPremium", mIsPremium)
                    next2.putExtra("nbPage", nbpage)
                    next2.putExtra("contactList", a)
                    next2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(next2)
                    progressBar1!!.visibility = View.INVISIBLE
                } else {
                    showErrorDialog(a!![0]["er"]!!.toInt())
                    progressBar1!!.visibility = View.INVISIBLE
                }
            }
        }
    }

    fun openchat() {
        // Makes no request: it opens Chat directly with the session extras and CLEAR_TOP, and this
        // screen stays open.
        val next2 = Intent(applicationContext, Chat::class.java)
        next2.putExtra("mIsPremium", mIsPremium)
        next2.putExtra("getlangue", getlangue)
        next2.putExtra("username", username)
        next2.putExtra("iduser", iduser)
        next2.putExtra("uid", uid)
        next2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(next2)
    }

    // Open My Profile
    fun openmyprof() {
        // Only code 0 stops the retries here. Any other code, 100 included, is retried until
        // aessayer tries are used up, and then showProfileErrorDialog maps the last code.
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var a: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                for (i in 0..<userFunctions!!.aessayer) {
                    a = userFunctions!!.getInfoMyProfile(getlangue, uid, iduser)
                    if (a!![0]["er"]!!.toInt() == 0) {
                        break
                    } else {
                        SystemClock.sleep(1000)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                if (a!![0]["er"]!!.toInt() == 0) {
                    val next2 = Intent(applicationContext, MyProfile::class.java)
                    next2.putExtra("username", username)
                    next2.putExtra("iduser", iduser)
                    next2.putExtra("uid", uid)
                    next2.putExtra("mIsPremium", mIsPremium)
                    next2.putExtra("email", a!![0]["email"])
                    next2.putExtra("photo", a!![0]["photo"])
                    next2.putExtra("livingin", a!![0]["livingin"])
                    next2.putExtra("livinginc", a!![0]["livinginc"])
                    next2.putExtra("job", a!![0]["job"])
                    next2.putExtra("lookingfor", a!![0]["lookingfor"])
                    next2.putExtra("actualrel", a!![0]["actualrel"])
                    next2.putExtra("annonce", a!![0]["annonce"])
                    next2.putExtra("registered", a!![0]["registered"])
                    next2.putExtra("yeux", a!![0]["yeux"])
                    next2.putExtra("cheuveux", a!![0]["cheuveux"])
                    next2.putExtra("physique", a!![0]["physique"])
                    next2.putExtra("demenage", a!![0]["demenage"])
                    next2.putExtra("fumeur", a!![0]["fumeur"])
                    next2.putExtra("aenfants", a!![0]["aenfants"])
                    next2.putExtra("veuenfants", a!![0]["veuenfants"])
                    next2.putExtra("religion", a!![0]["religion"])
                    next2.putExtra("country", a!![0]["country"])
                    next2.putExtra("age1", a!![0]["age1"])
                    next2.putExtra("rating", a!![0]["rating"])
                    next2.putExtra("getlangue", getlangue)
                    startActivity(next2)
                    progressBar1!!.visibility = View.INVISIBLE
                } else {
                    showProfileErrorDialog(a!![0]["er"]!!.toInt())
                    progressBar1!!.visibility = View.INVISIBLE
                }
            }
        }
    }

    // Open Inbox
    fun openinbox(which: String) {
        // Codes 0 and 3 stop the retries. Only 0 opens Inboxlist; 3 goes to showInboxErrorDialog,
        // which shows the emptyfolder text.
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var a: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                for (i in 0..<userFunctions!!.aessayer) {
                    a = userFunctions!!.GetInbox(uid, username, iduser, which, getlangue)
                    if (a!![0]["er"]!!.toInt() == 0 || a!![0]["er"]!!.toInt() == 3) {
                        break
                    } else {
                        SystemClock.sleep(1000)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                if (a!![0]["er"]!!.toInt() == 0) {
                    val nbpage = a!![0]["nbPage"]
                    val next2 = Intent(applicationContext, Inboxlist::class.java)
                    next2.putExtra("mIsPremium", mIsPremium)
                    next2.putExtra("getlangue", getlangue)
                    next2.putExtra("username", username)
                    next2.putExtra("iduser", iduser)
                    next2.putExtra("uid", uid)
                    next2.putExtra("nbPage", nbpage)
                    next2.putExtra("contactList", a)
                    next2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(next2)
                    progressBar1!!.visibility = View.INVISIBLE
                } else {
                    showInboxErrorDialog(a!![0]["er"]!!.toInt())
                    progressBar1!!.visibility = View.INVISIBLE
                }
            }
        }
    }

    // Error dialogs
    fun showErrorDialog(errorCode: Int) {
        // Turns a code into a localized message. 3 also sets an "EMPTY FOLDER" title; 100, 50 and
        // 500 each have their own text. Any other code, 600 included, shows the internet text. The
        // button only dismisses.
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setIcon(R.drawable.next)
        when (errorCode) {
            3 -> {
                alertDialog.setTitle("EMPTY FOLDER")
                alertDialog.setMessage(emptyfolder)
            }
            100 -> alertDialog.setMessage(dataerror)
            50 -> alertDialog.setMessage(serverpb)
            500 -> alertDialog.setMessage(exception)
            else -> alertDialog.setMessage(internetpb)
        }
        alertDialog.setPositiveButton(ok) { dialog, which -> }
        alertDialog.show()
    }

    fun showProfileErrorDialog(errorCode: Int) {
        // The same mapping without case 3. Both the OK and cancel buttons only close the dialog.
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setIcon(R.drawable.next)
        when (errorCode) {
            100 -> alertDialog.setMessage(dataerror)
            50 -> alertDialog.setMessage(serverpb)
            500 -> alertDialog.setMessage(exception)
            else -> alertDialog.setMessage(internetpb)
        }
        alertDialog.setPositiveButton(ok, DialogInterface.OnClickListener { dialog, which -> })
        alertDialog.setNegativeButton(cancel, DialogInterface.OnClickListener { dialog, which -> })
        alertDialog.create()
        alertDialog.show()
    }

    fun showInboxErrorDialog(errorCode: Int) {
        // Like showErrorDialog, but code 3 shows the emptyfolder text without a title.
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setIcon(R.drawable.next)
        when (errorCode) {
            3 -> alertDialog.setMessage(emptyfolder)
            100 -> alertDialog.setMessage(dataerror)
            50 -> alertDialog.setMessage(serverpb)
            500 -> alertDialog.setMessage(exception)
            else -> alertDialog.setMessage(internetpb)
        }
        alertDialog.setPositiveButton(ok) { dialog, which -> }
        alertDialog.show()
    }

    /**
     * These match the "id", "idchat" and "usernamei" keys written into each row by
     * fetchFriendsPage.
     */
    companion object {
        private const val TAG_ID = "id"
        private const val TAG_IDCHAT = "idchat"
        private const val TAG_USER = "usernamei"
    }
}
