/*
 * Shows one page of search results in a grid and lets the user page through them, open a tapped
 * profile, or go to filtering, chat, inbox, their own profile or home. The first page arrives in
 * the launching Intent, and fillThePage uses its first entry's "er" code to decide whether to show
 * that list or fetch again. Most network calls follow one pattern: a coroutine on lifecycleScope
 * runs a UserFunctions call on Dispatchers.IO up to aessayer times, one second apart. A handle*
 * method on the main thread then maps the first entry's "er" code to an alert, a refreshed grid or
 * the next screen. The shared state is the page counter, which the page label mirrors and which a
 * failed page load restores from that label, plus the session and filter values that
 * setupInitialData reads once.
 */
package com.valretra.japanesechat

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import library.ISNSocket
import library.UserFunctions
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps view references, localized messages, session ids and filter criteria in nullable fields
 * filled during onCreate. The deprecation suppression covers calls such as
 * getSerializableExtra(String).
 */
@Suppress("DEPRECATION")
class Searchlist : AppCompatActivity() {
    private var gridview: GridView? = null
    private var lblName: TextView? = null
    private var thetitle: TextView? = null
    private var adapter: LazyAdapter? = null
    /**
     * Language code read from the Intent; onCreate applies it, and every fetch and started
     * activity receives it.
     */
    var getlangue: String? = null
    /**
     * True only when the "filtered" extra parses to 1; it makes paging call getFilter instead of
     * getInfoForSearch.
     */
    var filtered = false
    private var next: ImageButton? = null
    private var previous: ImageButton? = null
    /**
     * Current page, 1-based once setupUI runs; it is changed before a load starts and rolled back
     * from the label if the load fails.
     */
    var page = 0
    /**
     * Total page count from the "nbPage" extra, or 0 when the extra is absent; the next button
     * stops once page reaches it, so with 0 it never advances.
     */
    private var nbPage = 0
    private var filterb: Button? = null
    private var progressBar1: ProgressBar? = null
    private var cancel: String? = null
    private var yes: String? = null
    private var no: String? = null
    private var pleasewaitc: String? = null
    private var serverpb: String? = null
    private var exception: String? = null
    private var internetpb: String? = null
    private var ok: String? = null
    private var dataerror: String? = null
    private var emptyfolder: String? = null
    private var internet: ImageView? = null
    /**
     * Initial results passed in under "contactList"; it stays null when that extra is missing or
     * is not an ArrayList.
     */
    private var infoList: ArrayList<HashMap<String, String>>? = null
    /**
     * Holds the "results" object of the last successful remplisearch response.
     */
    private var contacts: JSONObject? = null
    private var mAdView: AdView? = null
    private var adsrel: RelativeLayout? = null
    /**
     * String flag; only the value "0" makes setupAds load a banner.
     */
    private var mIsPremium: String? = null

    // Filtre
    var countryf: String? = null
    var cityf: String? = null
    /**
     * Starts as an empty string rather than null; loadNextPage also treats the literal text "null"
     * as empty.
     */
    var prof: String? = ""
    var photof: String? = null
    var sexf: String? = null
    var ageminf: String? = null
    var agemf: String? = null
    var chercheF: String? = null
    var statutF: String? = null
    var confindF: String? = null
    var diplomeF: String? = null
    var originsF: String? = null
    var faithF: String? = null
    var fumeurF: String? = null
    var cheuveuxF: String? = null
    var yeuxF: String? = null
    var physiqueF: String? = null
    var tailleF: String? = null
    var aenfantsF: String? = null
    var veuenfantsF: String? = null
    var demenageF: String? = null

    // Session
    var username: String? = null
    var iduser: String? = null
    var uid: String? = null

    // UserFunctions
    var userFunctions: UserFunctions? = null

    /**
     * The order matters. setupInitialData must fill getlangue before the language is applied, and
     * the layout must exist before setupUI looks up views. setupListeners and setupAds then use
     * the views and flags those steps set; run earlier, the safe-call listeners would simply not
     * attach.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupInitialData()
        val languageSupport = LanguageSupport(this)
        if (getlangue != null) {
            languageSupport.UpdateLanguage(getlangue!!)
        }
        setContentView(R.layout.searchlist)
        setupUI()
        setupListeners()
        setupAds()
    }

    private fun setupInitialData() {
        val firstIntent = intent
        if (firstIntent != null) {
            getlangue = firstIntent.getStringExtra("getlangue")
            // An extra of "1" gives true, any other number gives false, and a missing extra gives
            // false; a non-numeric value throws NumberFormatException.
            filtered = firstIntent.getStringExtra("filtered")?.toInt() == 1
            username = firstIntent.getStringExtra("username")
            iduser = firstIntent.getStringExtra("iduser")
            uid = firstIntent.getStringExtra("uid")

            // Récupérer mIsPremium
            mIsPremium = if (firstIntent.hasExtra("mIsPremium")) {
                firstIntent.getStringExtra("mIsPremium")
            } else {
                "1" // Valeur par défaut si non fournie
            }

            if (firstIntent.hasExtra("nbPage")) {
                nbPage = firstIntent.getStringExtra("nbPage")?.toInt() ?: 0
            }
            
            // Récupérer la liste des contacts de manière sécurisée
            val serializable = firstIntent.getSerializableExtra("contactList")
            // Because of type erasure the element types are not checked, so any ArrayList passes;
            // a missing or non-list extra leaves infoList null, and setupUI then fills nothing.
            infoList = serializable as? ArrayList<HashMap<String, String>>
            
            // Filter criteria are read only for filtered searches; otherwise they stay null, prof
            // stays empty, and loadNextPage never sends them.
            if (filtered) {
                countryf = firstIntent.getStringExtra("livinginres")
                cityf = firstIntent.getStringExtra("cityres")
                prof = firstIntent.getStringExtra("prores") ?: ""
                photof = firstIntent.getStringExtra("photof")
                sexf = firstIntent.getStringExtra("sexf")
                ageminf = firstIntent.getStringExtra("ageminf")
                agemf = firstIntent.getStringExtra("agemf")
                chercheF = firstIntent.getStringExtra("chercheF")
                statutF = firstIntent.getStringExtra("statutF")
                confindF = firstIntent.getStringExtra("confindF")
                diplomeF = firstIntent.getStringExtra("diplomeF")
                originsF = firstIntent.getStringExtra("originsF")
                faithF = firstIntent.getStringExtra("faithF")
                fumeurF = firstIntent.getStringExtra("fumeurF")
                cheuveuxF = firstIntent.getStringExtra("cheuveuxF")
                yeuxF = firstIntent.getStringExtra("yeuxF")
                physiqueF = firstIntent.getStringExtra("physiqueF")
                tailleF = firstIntent.getStringExtra("tailleF")
                aenfantsF = firstIntent.getStringExtra("aenfantsF")
                veuenfantsF = firstIntent.getStringExtra("veuenfantsF")
                demenageF = firstIntent.getStringExtra("demenageF")
            }
        }
        
        // Initialiser UserFunctions en dehors du bloc if (firstIntent != null)
        userFunctions = UserFunctions()
    }

    private fun setupUI() {
        gridview = findViewById<View>(R.id.gridview) as GridView

        thetitle = findViewById<View>(R.id.thetitle) as TextView
        thetitle!!.text = getString(R.string.searchtitle)

        // Fields start at 0, so this makes the first page shown page 1, and the label below is set
        // from it.
        if (page == 0) {
            page = 1
        }

        lblName = findViewById<View>(R.id.pgnb) as TextView
        lblName!!.text = page.toString()

        // The handlers reached through fillThePage's coroutines resume on the main thread after
        // onCreate returns, so they see the progress bar and strings assigned further down.
        // populateGivenList's direct path looks up the grid itself.
        infoList?.let { fillThePage(it) }
        
        filterb = findViewById<View>(R.id.filterb) as Button
        filterb!!.text = getString(R.string.filterb)
        
        progressBar1 = findViewById<View>(R.id.activityv) as ProgressBar
        progressBar1!!.visibility = View.INVISIBLE
        
        next = findViewById<View>(R.id.next) as ImageButton
        previous = findViewById<View>(R.id.previous) as ImageButton

        // The messages are cached here because the handle* methods choose among them by error
        // code.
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
        adsrel = findViewById<View>(R.id.adsrel) as RelativeLayout?
    }

    override fun onResume() {
        super.onResume()
        // Posted on the main looper 100 ms later rather than called directly. On every resume, not
        // only the first, it passes this activity to the ISNSocket singleton's updateActivity with
        // the tag "search".
        Handler(Looper.getMainLooper()).postDelayed({ ISNSocket.getInstance().updateActivity(applicationContext, this@Searchlist, "search") }, 100)
    }

    private fun setupListeners() {
        filterb?.setOnClickListener {
            val intent = Intent(applicationContext, Filtering::class.java)
            intent.putExtra("getlangue", getlangue)
            intent.putExtra("username", username)
            intent.putExtra("iduser", iduser)
            intent.putExtra("uid", uid)
            // If a Filtering activity already exists in this task, FLAG_ACTIVITY_CLEAR_TOP closes
            // the activities above it instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }

        next?.setOnClickListener {
            // Advances only while page is below nbPage. With page 2 and nbPage 3 it moves to 3 and
            // loads; at page 3 the tap does nothing. page is raised before the load so that
            // loadNextPage requests the new number.
            if (page < nbPage) {
                page++
                loadNextPage()
            }
        }

        previous?.setOnClickListener {
            // The same as page >= 2. From page 1 the check is -1 >= 0, so nothing happens; from
            // page 2 it is 0 >= 0, page becomes 1 and that page loads.
            if (page - 2 >= 0) {
                page--
                loadNextPage()
            }
        }
    }

    private fun setupAds() {
        // Only the exact string "0" shows a banner; "1", any other value or null hides the ad
        // container.
        if (mIsPremium == "0") {
            mAdView = findViewById<View>(R.id.adView) as AdView
            val adRequest = AdRequest.Builder().build()
            mAdView!!.loadAd(adRequest)
            
            // A failed load or a closed ad collapses the container, so it takes up no space.
            mAdView?.let { adView ->
                adView.adListener = object : AdListener() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        adsrel?.visibility = View.GONE
                    }

                    override fun onAdClosed() {
                        adsrel?.visibility = View.GONE
                    }
                }
            }
        } else {
            adsrel?.visibility = View.GONE
        }
    }

    private fun fillThePage(contactList: ArrayList<HashMap<String, String>>) {
        // The first entry's "er" decides the path. Anything other than 0, including a missing key,
        // goes to a fresh fetch if the network is reachable, otherwise to populateGivenList. A
        // non-numeric "er" throws.
        if (contactList.firstOrNull()?.get("er")?.toInt() != 0) {
            if (userFunctions?.isreachible() == true) {
                fetchSearchResults()
            } else {
                populateGivenList(contactList)
            }
        } else {
            populateGivenList(contactList)
        }
    }

    /**
     * Always asks for page "1" without filters. It runs both when the passed list carries an error
     * code and when the search button is pressed, and it shows no progress bar.
     */
    private fun fetchSearchResults() {
        lifecycleScope.launch {
            val contactList = withContext(Dispatchers.IO) {
                var list: ArrayList<HashMap<String, String>>? = null
                // Tries up to aessayer times; the fallback of 3 applies only when userFunctions is
                // null, and then every call yields null. Code 100 ends the loop just as success
                // does, so data errors are not retried. Every other outcome waits one second,
                // including after the last attempt.
                for (i in 0 until (userFunctions?.aessayer ?: 3)) {
                    list = userFunctions?.getInfoForSearch(getlangue, uid, username, iduser, "1")
                    val er = list?.firstOrNull()?.get("er")?.toInt()
                    if (er == 0 || er == 100) break
                    delay(1000L)
                }
                list
            }
            handleSearchResult(contactList)
        }
    }

    private fun handleSearchResult(contactList: ArrayList<HashMap<String, String>>?) {
        // A null or empty list returns without an alert and without any change.
        contactList?.firstOrNull()?.let { result ->
            val er = result["er"]?.toInt()
            if (er != 0) {
                // Each code maps to a cached message. For example, 3 gives the empty-folder text,
                // while 600 or any unlisted code, including a missing "er", falls through to the
                // connection message.
                val (title, message) = when (er) {
                    100 -> "Error" to dataerror
                    500 -> "INTERNET" to exception
                    50 -> "INTERNET" to serverpb
                    3 -> "EMPTY FOLDER" to emptyfolder
                    else -> "INTERNET" to internetpb
                }
                // The icon switches to the disconnected image only after the user taps OK, because
                // this runs from the dialog's positive-button callback.
                showAlert(title, message ?: "") {
                    internet = findViewById<View>(R.id.internet) as ImageView
                    internet?.setImageResource(R.drawable.ic_internet_disconnected)
                }
            } else {
                // The results are page 1's.
                page = 1
                lblName!!.text = page.toString()
                populateGivenList(contactList)
            }
        }
    }

    private fun populateGivenList(contactList: ArrayList<HashMap<String, String>>) {
        // A 600 entry comes from getSearchListData when the network was unreachable; populateList
        // then tries that same method again for the current page.
        val firstResult = contactList.firstOrNull()
        if (firstResult?.get("er")?.toInt() == 600) {
            populateList()
            return
        }

        // The grid is looked up again so this works whether or not setupUI has set the reference;
        // the adapter is rebuilt rather than updated.
        gridview = findViewById<GridView>(R.id.gridview)
        adapter = LazyAdapter(this, contactList, getlangue ?: "")
        gridview?.adapter = adapter
        setupGridViewClickListener()
    }

    private fun populateList() {
        lifecycleScope.launch {
            // Unlike the other loaders, this makes a single attempt, with no retry loop and no
            // progress bar. page is read at that moment, so it is "1" at start.
            val list = withContext(Dispatchers.IO) { getSearchListData(uid, username, iduser, page.toString()) }
            val firstResult = list.firstOrNull()
            // A second 600 means the device is still offline, and only the alert is shown. Other
            // error codes reach the adapter as a one-entry list, and a response with no "er"
            // reaches it as an empty list.
            if (firstResult?.get("er")?.toInt() == 600) {
                showAlert("INTERNET", internetpb ?: "")
                return@launch
            }

            adapter = LazyAdapter(this@Searchlist, list, getlangue ?: "")
            gridview?.adapter = adapter
            setupGridViewClickListener()
        }
    }

    private fun setupGridViewClickListener() {
        // Cell positions are ignored. The tapped cell's own ilotr, usernamei and photo TextViews
        // supply the values, so every item view the adapter creates must contain all three.
        gridview?.setOnItemClickListener { _, view, _, _ ->
            val ilotr = view.findViewById<TextView>(R.id.ilotr).text.toString()
            val user = view.findViewById<TextView>(R.id.usernamei).text.toString()
            val photo = view.findViewById<TextView>(R.id.photo).text.toString()
            openProfile(ilotr, user, photo)
        }
    }

    private fun openProfile(ilotr: String, user: String, photo: String) {
        lifecycleScope.launch {
            // The bar is shown on the main thread before the switch to IO, and handleProfileResult
            // hides it.
            progressBar1?.visibility = View.VISIBLE
            val contactList = withContext(Dispatchers.IO) {
                var list: ArrayList<HashMap<String, String>>? = null
                for (i in 0 until (userFunctions?.aessayer ?: 3)) {
                    list = userFunctions?.getInfoProfile(getlangue, uid, iduser, ilotr, user, photo)
                    // Only success ends the loop early; every error code is retried until aessayer
                    // attempts are used.
                    if (list?.firstOrNull()?.get("er")?.toInt() == 0) break
                    delay(1000L)
                }
                list
            }
            handleProfileResult(contactList)
        }
    }

    private fun handleProfileResult(contactList: ArrayList<HashMap<String, String>>?) {
        contactList?.firstOrNull()?.let { result ->
            val er = result["er"]?.toInt()
            // Unlike the search handler there is no empty-folder case, so code 3 shows the
            // connection message.
            if (er != 0) {
                val (title, message) = when (er) {
                    100 -> "Error" to dataerror
                    500 -> "INTERNET" to exception
                    50 -> "INTERNET" to serverpb
                    else -> "INTERNET" to internetpb
                }
                showAlert(title, message ?: "")
            } else {
                // Forwards the session values plus each profile field of the first entry; a field
                // missing from the map becomes a null extra.
                val intent = Intent(applicationContext, Profile::class.java)
                intent.putExtra("getlangue", getlangue)
                intent.putExtra("username", username)
                intent.putExtra("iduser", iduser)
                intent.putExtra("uid", uid)
                intent.putExtra("ilotr", result["ilotr"])
                intent.putExtra("ulotr", result["ulotr"])
                intent.putExtra("photo", result["photo"])
                intent.putExtra("job", result["job"])
                intent.putExtra("lookingfor", result["lookingfor"])
                intent.putExtra("actualrel", result["actualrel"])
                intent.putExtra("annonce", result["annonce"])
                intent.putExtra("annonce2", result["annonce2"])
                intent.putExtra("registered", result["registered"])
                intent.putExtra("yeux", result["yeux"])
                intent.putExtra("cheuveux", result["cheuveux"])
                intent.putExtra("physique", result["physique"])
                intent.putExtra("demenage", result["demenage"])
                intent.putExtra("fumeur", result["fumeur"])
                intent.putExtra("aenfants", result["aenfants"])
                intent.putExtra("veuenfants", result["veuenfants"])
                intent.putExtra("religion", result["religion"])
                intent.putExtra("country", result["country"])
                intent.putExtra("age1", result["age1"])
                intent.putExtra("rating", result["rating"])
                intent.putExtra("lastseen", result["lastseen"])
                intent.putExtra("indice", result["indice"])
                intent.putExtra("indicet", result["indicet"])
                intent.putExtra("astro", result["astro"])
                startActivity(intent)
            }
        }
        // This sits outside the let, so a null or empty result also hides the bar.
        progressBar1?.visibility = View.INVISIBLE
    }

    private fun loadNextPage() {
        lifecycleScope.launch {
            progressBar1?.visibility = View.VISIBLE
            val contactList = withContext(Dispatchers.IO) {
                var list: ArrayList<HashMap<String, String>>? = null
                if (filtered) {
                    // The filter call gets "" when prof is null, empty or the literal text "null";
                    // the other filters are passed as read from the Intent, nulls included.
                    val profFilter = if (prof.isNullOrEmpty() || prof == "null") "" else prof
                    // Both branches retry only until code 0. page is sent as text and has already
                    // been moved by the caller, so a request for page 3 goes out while the label
                    // still shows 2.
                    for (i in 0 until (userFunctions?.aessayer ?: 3)) {
                        list = userFunctions?.getFilter(
                            getlangue, uid, username, iduser, page.toString(),
                            sexf, ageminf, agemf, countryf, cityf, photof, profFilter,
                            chercheF, statutF, confindF, diplomeF, originsF, faithF,
                            fumeurF, cheuveuxF, yeuxF, physiqueF, tailleF,
                            aenfantsF, veuenfantsF, demenageF
                        )
                        if (list?.firstOrNull()?.get("er")?.toInt() == 0) break
                        delay(1000L)
                    }
                } else {
                    for (i in 0 until (userFunctions?.aessayer ?: 3)) {
                        list = userFunctions?.getInfoForSearch(getlangue, uid, username, iduser, page.toString())
                        if (list?.firstOrNull()?.get("er")?.toInt() == 0) break
                        delay(1000L)
                    }
                }
                list
            }
            handleNextPageResult(contactList)
        }
    }

    /**
     * Runs on the main thread after loadNextPage's IO work. A null or empty list skips both
     * branches, so page keeps the requested number while the label keeps the old one; the bar is
     * hidden either way.
     */
    private fun handleNextPageResult(contactList: ArrayList<HashMap<String, String>>?) {
        // On failure only a generic connection message is shown, and page goes back to the one
        // the label still shows.
        contactList?.firstOrNull()?.let { result ->
            val er = result["er"]?.toInt()
            if (er != 0) {
                // After a failed move from 2 to 3 the label still reads "2", so page returns to 2.
                page = lblName!!.text.toString().toInt()
                showAlert("INTERNET", internetpb ?: "")
            } else {
                internet = findViewById<View>(R.id.internet) as ImageView
                lblName = findViewById<View>(R.id.pgnb) as TextView
                // The label changes only here, after success, which is what lets the failure
                // branch recover page from it.
                lblName!!.text = page.toString()
                adapter = LazyAdapter(this, contactList, getlangue ?: "")
                gridview?.adapter = adapter
                setupGridViewClickListener()
            }
        }
        progressBar1?.visibility = View.INVISIBLE
    }

    /**
     * Builds a list shaped like the UserFunctions results: contact maps with er "0" on success, or
     * a single map holding only an error code. Codes are 600 when unreachable, 50 when the server
     * reports er 1, 100 for any other server code, and 500 when the JSON can't be read. A response
     * without "er" gives an empty list.
     */
    private fun getSearchListData(uid: String?, username: String?, iduser: String?, page: String?): ArrayList<HashMap<String, String>> {
        val contactList: ArrayList<HashMap<String, String>> = ArrayList()

        internet = findViewById<View>(R.id.internet) as ImageView
        lblName = findViewById<View>(R.id.pgnb) as TextView

        if (userFunctions?.isreachible() == true) {
            try {
                val json = userFunctions?.remplisearch(getlangue, uid, username, iduser, page)

                // A null response counts the same as one without "er" and gives an empty list.
                val er = if (json != null && json.has("er")) json.getString("er").toInt() else null
                when (er) {
                    null -> {} // Pas de code "er", liste vide
                    // json can't be null here, because er is only set when json is non-null.
                    0 -> parseSuccessfulSearchResponse(json!!, contactList)
                    1 -> createErrorMap("50", contactList)
                    else -> createErrorMap("100", contactList)
                }
            } catch (e: JSONException) {
                createErrorMap("500", contactList)
            }
        } else {
            createErrorMap("600", contactList)
        }
        return contactList
    }

    /**
     * Appends a map whose only key is "er" and returns the same list it was given.
     */
    private fun createErrorMap(errorCode: String, contactList: ArrayList<HashMap<String, String>>): ArrayList<HashMap<String, String>> {
        val map = HashMap<String, String>()
        map["er"] = errorCode
        contactList.add(map)
        return contactList
    }

    /**
     * longue is the result count. Above 1, the results object holds parallel arrays; exactly 1
     * means plain values; 0 or less adds nothing. A missing "results", "nbPage" or "longue" throws
     * JSONException, which getSearchListData turns into code 500.
     */
    private fun parseSuccessfulSearchResponse(json: JSONObject, contactList: ArrayList<HashMap<String, String>>) {
        contacts = json.getJSONObject("results")
        val nbPage = json.getString("nbPage").toInt()
        val longue = json.getString("longue").toInt()

        if (longue > 1) {
            parseMultipleEntries(contacts, contactList, longue, nbPage)
        } else if (longue == 1) {
            parseSingleEntry(contacts, contactList, longue, nbPage)
        }
    }

    /**
     * Reads eight parallel arrays and zips them by index into contact maps; for example, longue 3
     * and nbPage 5 give three maps, each with pgnb "3" and nbPage "5". An array shorter than
     * longue leaves its tail at 0 or "". A JSONException is only printed, and because every read
     * comes before the final loop, this call then adds no entries.
     */
    private fun parseMultipleEntries(contacts: JSONObject?, contactList: ArrayList<HashMap<String, String>>, longue: Int, nbPage: Int) {
        contacts ?: return
        try {
            val iv = IntArray(longue)
            val ages = IntArray(longue)
            val sex = IntArray(longue)
            val photo = IntArray(longue)
            val lastseen = Array(longue) { "" }
            val user = Array(longue) { "" }
            val country = Array(longue) { "" }
            val livingin = Array(longue) { "" }

            val contactsiv = contacts.getJSONArray("iv")
            for (k in 0 until contactsiv.length()) iv[k] = contactsiv.getString(k).toInt()

            val contactsa = contacts.getJSONArray("a")
            for (k in 0 until contactsa.length()) ages[k] = contactsa.getString(k).toInt()

            val contactsse = contacts.getJSONArray("se")
            for (k in 0 until contactsse.length()) sex[k] = contactsse.getString(k).toInt()

            val contactsp = contacts.getJSONArray("p")
            for (k in 0 until contactsp.length()) photo[k] = contactsp.getString(k).toInt()

            val contactsls = contacts.getJSONArray("ls")
            for (k in 0 until contactsls.length()) lastseen[k] = contactsls.getString(k)

            val contactsu = contacts.getJSONArray("u")
            for (k in 0 until contactsu.length()) user[k] = contactsu.getString(k)

            val contactsco = contacts.getJSONArray("co")
            for (k in 0 until contactsco.length()) country[k] = contactsco.getString(k)

            val contactsli = contacts.getJSONArray("li")
            for (k in 0 until contactsli.length()) livingin[k] = contactsli.getString(k)

            for (i in 0 until longue) {
                createContactMap(contactList, longue.toString(), user[i], ages[i].toString(), country[i], livingin[i], photo[i].toString(), iv[i].toString(), lastseen[i], nbPage.toString())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Used when longue is 1, where each key holds one value instead of an array. Numeric fields
     * are parsed to Int and back to String, so "07" is stored as "7".
     */
    private fun parseSingleEntry(contacts: JSONObject?, contactList: ArrayList<HashMap<String, String>>, longue: Int, nbPage: Int) {
        contacts ?: return
        try {
            val iv = contacts.getString("iv").toInt()
            val photo = contacts.getString("p").toInt()
            val ages = contacts.getString("a").toInt()
            val user = contacts.getString("u")
            val country = contacts.getString("co")
            val livingin = contacts.getString("li")
            val lastseen = contacts.getString("ls")

            createContactMap(contactList, longue.toString(), user, ages.toString(), country, livingin, photo.toString(), iv.toString(), lastseen, nbPage.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Stores each field under the companion keys, with livingin under "li" and nbPage under
     * "nbPage"; photo goes under TAG_ID and iv under TAG_IDCHAT. Setting er to "0" lets the
     * first-entry checks used elsewhere treat parsed results as a success.
     */
    private fun createContactMap(
            contactList: ArrayList<HashMap<String, String>>,
            longue: String, user: String, ages: String, country: String,
            livingin: String, photo: String, iv: String, lastseen: String, nbPage: String
    ) {
        val map = HashMap<String, String>()
        map[TAG_LONGUEUR] = longue
        map[TAG_USER] = user
        map[TAG_AGE] = ages
        map[TAG_COUNTRY] = country
        map["li"] = livingin
        map[TAG_ID] = photo
        map[TAG_IDCHAT] = iv
        map[TAG_LASTSEEN] = lastseen
        map["nbPage"] = nbPage
        map["er"] = "0"
        contactList.add(map)
    }

    /**
     * The dialog's only button uses the cached ok label, and the callback runs only from that
     * button, not when the dialog is dismissed another way.
     */
    private fun showAlert(title: String, message: String, callback: (() -> Unit)? = null) {
        AlertDialog.Builder(this)
            .setIcon(R.drawable.next)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(ok) { dialog, _ ->
                dialog.dismiss()
                callback?.invoke()
            }
            .show()
    }

    // Button Clicked Functions
    fun profileclicked(v: View?) {
        // handleMyProfileResult hides the bar again once the fetch ends.
        progressBar1?.visibility = View.VISIBLE
        openMyProfile()
    }

    fun searchclicked(v: View?) {
        fetchSearchResults() // Relance la recherche
    }

    fun chatclicked(v: View?) {
        progressBar1?.visibility = View.VISIBLE
        // openChat starts the activity at once and hides the bar in the same call.
        openChat()
    }

    fun inboxclicked(v: View?) {
        progressBar1?.visibility = View.VISIBLE
        openInbox()
    }

    fun goback(v: View?) {
        finish() // Ferme l'activité
    }

    fun gohome(v: View?) {
        // Only the premium flag is passed; the session values are not forwarded to
        // DashboardActivity.
        val intent = Intent(applicationContext, DashboardActivity::class.java)
        intent.putExtra("mIsPremium", mIsPremium)
        startActivity(intent)
    }

    fun openChat() {
        val intent = Intent(applicationContext, Chat::class.java)
        intent.putExtra("mIsPremium", mIsPremium)
        intent.putExtra("getlangue", getlangue)
        intent.putExtra("username", username)
        intent.putExtra("iduser", iduser)
        intent.putExtra("uid", uid)
        // Same CLEAR_TOP behaviour as the filter button, and the premium flag is passed too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        progressBar1?.visibility = View.INVISIBLE
    }

    private fun openMyProfile() {
        lifecycleScope.launch {
            val contactList = withContext(Dispatchers.IO) {
                var list: ArrayList<HashMap<String, String>>? = null
                for (i in 0 until (userFunctions?.aessayer ?: 3)) {
                    list = userFunctions?.getInfoMyProfile(getlangue, uid, iduser)
                    // Retries until code 0, for at most aessayer attempts, one second apart.
                    if (list?.firstOrNull()?.get("er")?.toInt() == 0) break
                    delay(1000L)
                }
                list
            }
            handleMyProfileResult(contactList)
        }
    }

    private fun handleMyProfileResult(contactList: ArrayList<HashMap<String, String>>?) {
        contactList?.firstOrNull()?.let { result ->
            val er = result["er"]?.toInt()
            if (er != 0) {
                val (titre, message) = when (er) {
                    100 -> "Error" to dataerror
                    500 -> "INTERNET" to exception
                    50 -> "INTERNET" to serverpb
                    else -> "INTERNET" to internetpb
                }
                // Built inline rather than through showAlert so it can add a Cancel button; both
                // buttons only dismiss the dialog.
                AlertDialog.Builder(this)
                    .setIcon(R.drawable.next)
                    .setTitle(titre)
                    .setMessage(message)
                    .setPositiveButton(ok) { dialog, _ -> dialog.dismiss() }
                    .setNegativeButton(cancel) { dialog, _ -> dialog.dismiss() }
                    .create()
                    .show()
            } else {
                // Forwards the session values, the premium flag and the profile fields of the
                // first entry, with getlangue added last.
                val intent = Intent(applicationContext, MyProfile::class.java)
                intent.putExtra("username", username)
                intent.putExtra("iduser", iduser)
                intent.putExtra("uid", uid)
                intent.putExtra("mIsPremium", mIsPremium)
                intent.putExtra("email", result["email"])
                intent.putExtra("photo", result["photo"])
                intent.putExtra("livingin", result["livingin"])
                intent.putExtra("livinginc", result["livinginc"])
                intent.putExtra("job", result["job"])
                intent.putExtra("lookingfor", result["lookingfor"])
                intent.putExtra("actualrel", result["actualrel"])
                intent.putExtra("annonce", result["annonce"])
                intent.putExtra("registered", result["registered"])
                intent.putExtra("yeux", result["yeux"])
                intent.putExtra("cheuveux", result["cheuveux"])
                intent.putExtra("physique", result["physique"])
                intent.putExtra("demenage", result["demenage"])
                intent.putExtra("fumeur", result["fumeur"])
                intent.putExtra("aenfants", result["aenfants"])
                intent.putExtra("veuenfants", result["veuenfants"])
                intent.putExtra("religion", result["religion"])
                intent.putExtra("country", result["country"])
                intent.putExtra("age1", result["age1"])
                intent.putExtra("rating", result["rating"])
                intent.putExtra("getlangue", getlangue)
                startActivity(intent)
            }
        }
        progressBar1?.visibility = View.INVISIBLE
    }

    private fun openInbox() {
        lifecycleScope.launch {
            val contactList = withContext(Dispatchers.IO) {
                var list: ArrayList<HashMap<String, String>>? = null
                for (i in 0 until (userFunctions?.aessayer ?: 3)) {
                    // Asks for inbox page "1"; codes 0 and 3 both end the retries, so an empty
                    // inbox is not retried.
                    list = userFunctions?.GetInbox(uid, username, iduser, "1", getlangue)
                    val er = list?.firstOrNull()?.get("er")?.toInt()
                    if (er == 0 || er == 3) break
                    delay(1000L)
                }
                list
            }
            handleInboxResult(contactList)
        }
    }

    private fun handleInboxResult(contactList: ArrayList<HashMap<String, String>>?) {
        contactList?.firstOrNull()?.let { result ->
            val er = result["er"]?.toInt()
            if (er != 0) {
                val (title, message) = when (er) {
                    100 -> "Error" to dataerror
                    500 -> "INTERNET" to exception
                    50 -> "INTERNET" to serverpb
                    // Code 3 shows the empty-folder message instead of opening Inboxlist.
                    3 -> "EMPTY FOLDER" to emptyfolder
                    else -> "INTERNET" to internetpb
                }
                showAlert(title, message ?: "")
            } else {
                val intent = Intent(applicationContext, Inboxlist::class.java)
                intent.putExtra("mIsPremium", mIsPremium)
                intent.putExtra("getlangue", getlangue)
                intent.putExtra("username", username)
                intent.putExtra("iduser", iduser)
                intent.putExtra("uid", uid)
                // nbPage comes from the first entry. The whole fetched list goes along as the
                // Serializable "contactList" extra, the same key setupInitialData reads for this
                // screen.
                intent.putExtra("nbPage", result["nbPage"])
                intent.putExtra("contactList", contactList)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }
        progressBar1?.visibility = View.INVISIBLE
    }

    /**
     * Map keys under which createContactMap stores each contact's fields.
     */
    companion object {
        private const val TAG_LONGUEUR = "pgnb"
        private const val TAG_USER = "usernamei"
        private const val TAG_AGE = "age"
        private const val TAG_COUNTRY = "country"
        private const val TAG_ID = "id"
        private const val TAG_IDCHAT = "idchat"
        private const val TAG_LASTSEEN = "lastseen"
    }
}
