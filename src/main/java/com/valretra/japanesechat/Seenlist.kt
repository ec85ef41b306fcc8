/*
 * Shows a paged grid of user entries fetched through UserFunctions, opens a profile when a cell is
 * tapped, and routes to the profile, search, chat, inbox and home screens. The first page usually
 * arrives as a contactList intent extra. The activity fetches again when that list starts with the
 * er 600 sentinel, or when the user pages with next and previous. Network work runs in
 * lifecycleScope coroutines on Dispatchers.IO and is retried aessayer times with a one second
 * pause. The first map of each result carries an er status code, and the matching handle method
 * switches on it. The page, longue and backnext fields are shared between the click listeners, the
 * fetch and the result handler, which rolls page back when a move fails.
 */
package com.valretra.japanesechat

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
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
import com.google.android.gms.ads.AdSize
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

class Seenlist : AppCompatActivity() {
    private lateinit var previous: ImageButton
    private var next: ImageButton? = null
    /**
     * The "results" object of the last rempliseen reply with er 0, read later by parseJsonResults.
     */
    private var contacts: JSONObject? = null
    /**
     * Current 1-based page number shown in the pgnb label. setupUI lifts the initial 0 to 1, the
     * next and previous listeners change it before a fetch, and getSeenListData overwrites it with
     * the server's page.
     */
    var page = 0
    /**
     * Entry count of the current page. It sizes the parse arrays, selects single or multi-entry
     * parsing and is copied into every row as "l". The next button does nothing while it is 0.
     */
    private var longue = 0
    private var gridview: GridView? = null
    private lateinit var progressBar1: ProgressBar
    private lateinit var lblName: TextView
    private var userFunctions: UserFunctions? = null
    private var mAdView: AdView? = null
    var uid: String? = null
    var username: String? = null
    var iduser: String? = null
    var getlangue: String? = null
    private var adapter: seenAdapter? = null

    /**
     * Direction of the last page move, 1 for next and 2 for previous, so handleNextPageResult
     * knows which way to undo page when the fetch fails.
     */
    private var backnext = 0
    private var internet: ImageView? = null
    private lateinit var adsrel: RelativeLayout
    /**
     * Only the exact value "0" turns on the banner. A missing extra defaults to "1", so ads stay
     * hidden unless the caller passes "0".
     */
    private var mIsPremium: String? = null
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
    private lateinit var thetitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retrieve extras
        val extras = intent
        getlangue = extras.getStringExtra("getlangue")
        username = extras.getStringExtra("username")
        iduser = extras.getStringExtra("iduser")
        uid = extras.getStringExtra("uid")
        mIsPremium = if (extras.hasExtra("mIsPremium")) extras.getStringExtra("mIsPremium") else "1"

        // Set language
        val support = LanguageSupport(this)
        // The language update runs before setContentView, so the layout inflation and the
        // getString calls in setupUI come after it.
        getlangue?.let { support.UpdateLanguage(it) }

        setContentView(R.layout.seenlist)

        // Initialize UI components
        setupUI()

        // Setup listeners
        setupListeners()

        // Setup ads
        setupAds()
    }

    private fun setupUI() {
        thetitle = findViewById(R.id.thetitle)
        thetitle.text = getString(R.string.visitorstitle)

        backnext = 0
        gridview = findViewById(R.id.gridview)
        progressBar1 = findViewById(R.id.activityv)
        progressBar1.visibility = View.INVISIBLE

        // page is 0 on a fresh instance, so the first page shown is 1.
        if (page == 0) page = 1

        if (intent != null) {
            // longue arrives as a string extra; when it is absent it stays 0 and the next button
            // does nothing until a fetch sets it.
            longue = intent.getStringExtra("longue")?.toInt() ?: 0
        }

        lblName = findViewById(R.id.pgnb)
        lblName.text = page.toString()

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

        next = findViewById(R.id.next)
        previous = findViewById(R.id.previous)
        userFunctions = UserFunctions()
        adsrel = findViewById(R.id.adsrel)

        // A preloaded first page from the caller. Without it the grid stays empty until a page
        // button triggers a fetch.
        val contactList = intent?.getSerializableExtra("contactList") as? ArrayList<HashMap<String, String>>
        contactList?.let { PopulateGivenList(it) }
    }

    private fun setupListeners() {
        next?.setOnClickListener {
            // Next is ignored while longue is 0. page is advanced before loadNextPage because that
            // coroutine reads the field to build its request.
            if (longue > 0) {
                page++
                backnext = 1
                loadNextPage()
            }
        }

        previous.setOnClickListener {
            // Only allowed from page 2 upwards, so page never drops below 1: on page 2 the check
            // is 0 >= 0 and the move goes to page 1.
            if (page - 2 >= 0) {
                page--
                backnext = 2
                loadNextPage()
            }
        }
    }

    private fun setupAds() {
        if (mIsPremium == "0") {
            AdView(this).apply {
                adSize = AdSize.BANNER
                adUnitId = getString(R.string.adsBannerId)
            }

            // The banner comes from the layout's adView. Its listener hides the whole adsrel
            // container when loading fails or the ad is closed.
            mAdView = findViewById(R.id.adView)
            val adRequest = AdRequest.Builder().build()
            mAdView?.loadAd(adRequest)
            mAdView?.adListener = object : AdListener() {
                override fun onAdFailedToLoad(errorCode: LoadAdError) {
                    adsrel.visibility = View.GONE
                }

                override fun onAdClosed() {
                    adsrel.visibility = View.GONE
                }
            }
        } else {
            // Any value other than "0" removes the ad container from the layout entirely.
            adsrel.visibility = View.GONE
        }
    }

    private fun PopulateGivenList(contactList: ArrayList<HashMap<String, String>>) {
        // An er of 600 in the first map is the no-network sentinel. In that case the page is
        // fetched again through PopulateList instead of being shown.
        if (contactList.firstOrNull()?.get("er")?.toInt() == 600) {
            PopulateList()
        } else {
            gridview = findViewById(R.id.gridview)
            adapter = seenAdapter(this, contactList, getlangue ?: "")
            gridview?.adapter = adapter

            // Each cell's layout holds the ilotr, usernamei and photo TextViews, and their text
            // identifies the tapped user for openProfile.
            gridview?.setOnItemClickListener { _, view, _, _ ->
                val ilot = view.findViewById<TextView>(R.id.ilotr).text.toString()
                val utn = view.findViewById<TextView>(R.id.usernamei).text.toString()
                val photo = view.findViewById<TextView>(R.id.photo).text.toString()

                openProfile(ilot, utn, photo)
            }
        }
    }

    private fun PopulateList() {
        gridview = findViewById(R.id.gridview)
        // getSeenListData runs on the calling thread. When the server answers er 0, it also
        // updates page, longue and the page label.
        val contactList = getSeenListData(uid, username, iduser, page.toString())
        if (contactList.firstOrNull()?.get("er")?.toInt() == 600) {
            showAlert("INTERNET", internetpb!!)
            return
        }

        // Any outcome other than 600 replaces the adapter, including the empty list returned when
        // the server's er is not 0, which leaves the grid empty.
        adapter = seenAdapter(this, contactList, getlangue ?: "")
        gridview?.adapter = adapter

        gridview?.setOnItemClickListener { _, view, _, _ ->
            val ilot = view.findViewById<TextView>(R.id.ilotr).text.toString()
            val utn = view.findViewById<TextView>(R.id.usernamei).text.toString()
            val photo = view.findViewById<TextView>(R.id.photo).text.toString()
            openProfile(ilot, utn, photo)
        }
    }

    private fun openProfile(ilot: String, utn: String, photo: String) {
        // Shows the spinner, then requests the profile off the main thread up to aessayer times (3
        // when userFunctions is null). The loop stops early on er 0 or 100, and every failed try
        // waits one second. Three failures therefore cost about three seconds plus the calls
        // before the last reply reaches handleProfileResult on the main thread.
        lifecycleScope.launch {
            progressBar1.visibility = View.VISIBLE

            val result = withContext(Dispatchers.IO) {
                var contactList: ArrayList<HashMap<String, String>>? = null
                repeat(userFunctions?.aessayer ?: 3) {
                    contactList = userFunctions?.getInfoProfile(
                        getlangue, uid, iduser, ilot, utn, photo
                    )

                    val er = contactList?.firstOrNull()?.get("er")?.toInt()
                    if (er == 0 || er == 100) return@withContext contactList

                    delay(1000)
                }
                contactList
            }

            handleProfileResult(result)
        }
    }

    private fun handleProfileResult(contactList: ArrayList<HashMap<String, String>>?) {
        // Only er 0 opens Profile, passing the session extras plus every profile field of the
        // first map. 600 shows the no-network message, and any other code, including 100, shows a
        // generic alert. A null or empty list shows nothing, but the spinner is hidden in every
        // case.
        contactList?.firstOrNull()?.let { contact ->
            when (contact["er"]?.toInt()) {
                0 -> {
                    val details = Intent(applicationContext, Profile::class.java).apply {
                        putExtra("getlangue", getlangue)
                        putExtra("username", username)
                        putExtra("iduser", iduser)
                        putExtra("uid", uid)
                        putExtra("ilotr", contact["ilotr"])
                        putExtra("ulotr", contact["ulotr"])
                        putExtra("photo", contact["photo"])
                        putExtra("job", contact["job"])
                        putExtra("lookingfor", contact["lookingfor"])
                        putExtra("actualrel", contact["actualrel"])
                        putExtra("annonce", contact["annonce"])
                        putExtra("annonce2", contact["annonce2"])
                        putExtra("registered", contact["registered"])
                        putExtra("yeux", contact["yeux"])
                        putExtra("cheuveux", contact["cheuveux"])
                        putExtra("physique", contact["physique"])
                        putExtra("demenage", contact["demenage"])
                        putExtra("fumeur", contact["fumeur"])
                        putExtra("aenfants", contact["aenfants"])
                        putExtra("veuenfants", contact["veuenfants"])
                        putExtra("religion", contact["religion"])
                        putExtra("country", contact["country"])
                        putExtra("age1", contact["age1"])
                        putExtra("rating", contact["rating"])
                        putExtra("lastseen", contact["lastseen"])
                        putExtra("indice", contact["indice"])
                        putExtra("indicet", contact["indicet"])
                        putExtra("astro", contact["astro"])
                    }
                    startActivity(details)
                }
                600 -> showAlert("INTERNET", internetpb!!)
                else -> showAlert("PROBLEM", "A problem occurred, try again!")
            }
        }
        progressBar1.visibility = View.INVISIBLE
    }

    private fun loadNextPage() {
        lifecycleScope.launch {
            progressBar1.visibility = View.VISIBLE
            val result = withContext(Dispatchers.IO) {
                // Unlike the other fetches, this list is never null: a null reply becomes an empty
                // list, which handleNextPageResult treats as a failure. Retrying stops on er 0 or
                // er 3, and the handler reads er 3 as past the last page.
                var contactList = ArrayList<HashMap<String, String>>()
                repeat(userFunctions?.aessayer ?: 3) {
                    contactList = userFunctions?.getInfoForSeen(
                        getlangue, uid, username, iduser, page.toString()
                    ) ?: ArrayList()

                    val er = contactList.firstOrNull()?.get("er")?.toInt()
                    if (er == 0 || er == 3) return@withContext contactList

                    delay(1000)
                }
                contactList
            }

            handleNextPageResult(result)
        }
    }

    private fun handleNextPageResult(contactList: ArrayList<HashMap<String, String>>) {
        // Worked case: on page 2 the user taps next and page becomes 3. If the reply is er 3,
        // backnext is 1, so page returns to 2. Only the er 0 branch rewrites the label, so it
        // still reads 2. er 3 after a previous tap leaves page as it is.
        when (contactList.firstOrNull()?.get("er")?.toInt()) {
            0 -> {
                internet = findViewById(R.id.internet)
                lblName = findViewById(R.id.pgnb)
                lblName.text = page.toString()

                // A fresh adapter replaces the old one, and the tap listener is set again on the
                // same grid.
                adapter = seenAdapter(this, contactList, getlangue ?: "")
                gridview?.adapter = adapter

                gridview?.setOnItemClickListener { _, view, _, _ ->
                    val ilotr = view.findViewById<TextView>(R.id.ilotr).text.toString()
                    val ulotr = view.findViewById<TextView>(R.id.usernamei).text.toString()
                    val photot = view.findViewById<TextView>(R.id.photo).text.toString()
                    openProfile(ilotr, ulotr, photot)
                }
            }
            // Past the last page: back to the page still on screen.
            3 -> if (backnext == 1) page--
            else -> {
                // On any other code, including an empty reply, the move is undone. A forward move
                // is rolled back only while page stays above 1, and a backward one by adding the
                // page back. For example, on page 3 tapping previous sets page 2, and a failed
                // reply restores 3.
                showAlert("INTERNET", internetpb!!)
                if ((backnext == 1) && (page > 1)) {
                    page--
                } else if (backnext == 2) {
                    page++
                }
            }
        }

        progressBar1.visibility = View.INVISIBLE
    }

    private fun getSeenListData(
        uidValue: String?, usernameValue: String?, iduserValue: String?,
        pageValue: String
    ): ArrayList<HashMap<String, String>> {
        val contactList = ArrayList<HashMap<String, String>>()
        internet = findViewById(R.id.internet)
        lblName = findViewById(R.id.pgnb)

        // Rows are returned only when the reachability check passes and the JSON carries er 0.
        // That case also copies results, longue and page from the server and updates the label.
        // Any other er gives an empty list.
        if (userFunctions?.isreachible() == true) {
            try {
                val json = userFunctions?.rempliseen(
                    getlangue, uidValue, usernameValue, iduserValue, pageValue
                )
                if (json != null && json.has("er")) {
                    val er = json.getString("er")
                    if (er.toInt() == 0) {
                        contacts = json.getJSONObject("results")
                        longue = json.getString("longue").toInt()
                        page = json.getString("page").toInt()
                        lblName.text = page.toString()
                        parseJsonResults(contactList)
                    }
                }
            } catch (e: JSONException) {
                // A malformed reply restarts the load through PopulateList, which calls this
                // method again with the current page.
                PopulateList()
            }

            internet?.setImageResource(R.drawable.connected)
        } else {
            // Offline is reported as a single map whose er is 600, the sentinel that PopulateList
            // and PopulateGivenList check.
            val map = HashMap<String, String>().apply {
                this["er"] = "600"
            }
            contactList.add(map)
        }

        return contactList
    }

    override fun onResume() {
        super.onResume()
        // The ISNSocket activity update is posted 100 ms later on the main looper rather than run
        // directly in onResume, with "seen" passed as the screen name.
        Handler(Looper.getMainLooper()).postDelayed({
            ISNSocket.getInstance().updateActivity(applicationContext, this, "seen")
        }, 100)
    }

    private fun parseJsonResults(contactList: ArrayList<HashMap<String, String>>) {
        // The server sends two shapes: parallel arrays when longue is above 1, and scalar fields
        // when it is exactly 1. When longue is 0 or contacts is null, nothing is added and the
        // caller gets an empty list.
        contacts?.let { contacts ->
            if (longue > 1) {
                parseMultipleEntries(contacts, contactList)
            } else if (longue == 1) {
                parseSingleEntry(contacts, contactList)
            }
        }
    }

    private fun parseMultipleEntries(
        contacts: JSONObject,
        contactList: ArrayList<HashMap<String, String>>
    ) {
        try {
            // Arrays are sized from longue, not from the JSON array lengths. A JSON array shorter
            // than longue leaves the remaining slots at 0 or the empty string.
            val idArray = IntArray(longue)
            val ageArray = IntArray(longue)
            val sexArray = IntArray(longue)
            val pseudoArray = IntArray(longue)
            val usernameArray = Array(longue) { "" }
            val countryArray = Array(longue) { "" }
            val langArray = Array(longue) { "" }

            // Every getJSONArray call comes before the building loop, so a missing key throws
            // before any row is added and the list stays empty.
            contacts.getJSONArray("iv").let { idJson ->
                for (i in 0 until idJson.length()) {
                    idArray[i] = idJson.getString(i).toInt()
                }
            }

            contacts.getJSONArray("a").let { ageJson ->
                for (i in 0 until ageJson.length()) {
                    ageArray[i] = ageJson.getString(i).toInt()
                }
            }

            contacts.getJSONArray("se").let { sexJson ->
                for (i in 0 until sexJson.length()) {
                    sexArray[i] = sexJson.getString(i).toInt()
                }
            }

            contacts.getJSONArray("p").let { pseudoJson ->
                for (i in 0 until pseudoJson.length()) {
                    pseudoArray[i] = pseudoJson.getString(i).toInt()
                }
            }

            contacts.getJSONArray("q").let { langJson ->
                for (i in 0 until langJson.length()) {
                    langArray[i] = langJson.getString(i)
                }
            }

            contacts.getJSONArray("u").let { usernameJson ->
                for (i in 0 until usernameJson.length()) {
                    usernameArray[i] = usernameJson.getString(i)
                }
            }

            contacts.getJSONArray("co").let { countryJson ->
                for (i in 0 until countryJson.length()) {
                    countryArray[i] = countryJson.getString(i)
                }
            }

            for (i in 0 until longue) {
                contactList.add(
                    HashMap<String, String>().apply {
                        // A row's id comes from the sex field when pseudo is 0, and is the user
                        // name otherwise. For example, pseudo 0 with se 1 gives "1", se 2 gives
                        // "2", and pseudo 4 with u "ken" gives "ken".
                        put(TAG_ID, if (pseudoArray[i] == 0) {
                            if (sexArray[i] == 1) "1" else "2"
                        } else usernameArray[i])
                        put("er", "0")
                        put("l", longue.toString())
                        put("q", langArray[i])
                        put(TAG_USER, usernameArray[i])
                        // Age is stored as display text with the " ans" suffix, so 27 becomes "27
                        // ans".
                        put(TAG_AGE, "${ageArray[i]} ans")
                        put(TAG_COUNTRY, countryArray[i])
                        put(TAG_IDCHAT, idArray[i].toString())
                    }
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun parseSingleEntry(
        contacts: JSONObject,
        contactList: ArrayList<HashMap<String, String>>
    ) {
        try {
            // Builds the same row layout as the multi-entry parser, but every field is a scalar
            // and the language comes from "ls" instead of "q". All reads happen before the add, so
            // a JSONException leaves the list unchanged.
            val id = contacts.getString("iv").toInt()
            val pseudo = contacts.getString("p").toInt()
            val sex = contacts.getString("se").toInt()
            val age = contacts.getString("a").toInt()
            val username = contacts.getString("u")
            val country = contacts.getString("co")
            val lang = contacts.getString("ls")

            contactList.add(
                HashMap<String, String>().apply {
                    put(TAG_ID, if (pseudo == 0) {
                        if (sex == 1) "1" else "2"
                    } else username)
                    put("er", "0")
                    put("q", lang)
                    put("l", longue.toString())
                    put(TAG_USER, username)
                    put(TAG_AGE, "$age ans")
                    put(TAG_COUNTRY, country)
                    put(TAG_IDCHAT, id.toString())
                }
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun showAlert(title: String, message: String) {
        // Single-button dialog closed by OK. Callers pass the title as fixed text, while most
        // messages come from the string resources cached in setupUI.
        AlertDialog.Builder(this)
            .setIcon(R.drawable.next)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    fun profileclicked(view: View?) {
        // The bottom-bar handlers show the spinner first, and the fetching ones hide it again in
        // their result handler.
        progressBar1.visibility = View.VISIBLE
        openMyProfile()
    }

    fun searchclicked(view: View?) {
        progressBar1.visibility = View.VISIBLE
        openSearch()
    }

    fun chatclicked(view: View?) {
        progressBar1.visibility = View.VISIBLE
        openChat()
    }

    fun inboxclicked(view: View?) {
        progressBar1.visibility = View.VISIBLE
        openInbox()
    }

    fun goback(view: View?) {
        // From API 33 the back dispatcher is used; older versions call onBackPressed directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            onBackPressed()
        }
    }

    fun gohome(view: View?) {
        // Only the premium flag is passed to the dashboard.
        startActivity(
            Intent(applicationContext, DashboardActivity::class.java).apply {
                putExtra("mIsPremium", mIsPremium)
            }
        )
    }

    private fun openMyProfile() {
        // Retries only until er 0. Any other code, such as 100, is retried, and whatever the last
        // of the aessayer attempts returns is handled.
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                var contactList: ArrayList<HashMap<String, String>>? = null
                repeat(userFunctions?.aessayer ?: 3) {
                    contactList = userFunctions?.getInfoMyProfile(getlangue, uid, iduser)

                    if (contactList?.firstOrNull()?.get("er")?.toInt() == 0) return@withContext contactList

                    delay(1000)
                }
                contactList
            }

            handleMyProfileResult(result)
        }
    }

    private fun handleMyProfileResult(contactList: ArrayList<HashMap<String, String>>?) {
        // Maps status codes to messages: 50 gives the server problem text, 100 the data error, 500
        // the exception text and anything else the network message. Nothing is shown for a null or
        // empty list.
        contactList?.firstOrNull()?.let { contact ->
            when (contact["er"]?.toInt()) {
                0 -> startActivity(
                    Intent(applicationContext, MyProfile::class.java).apply {
                        putExtra("mIsPremium", mIsPremium)
                        putExtra("username", username)
                        putExtra("iduser", iduser)
                        putExtra("uid", uid)
                        putExtra("email", contact["email"])
                        putExtra("photo", contact["photo"])
                        putExtra("livingin", contact["livingin"])
                        putExtra("livinginc", contact["livinginc"])
                        putExtra("job", contact["job"])
                        putExtra("lookingfor", contact["lookingfor"])
                        putExtra("actualrel", contact["actualrel"])
                        putExtra("annonce", contact["annonce"])
                        putExtra("registered", contact["registered"])
                        putExtra("yeux", contact["yeux"])
                        putExtra("cheuveux", contact["cheuveux"])
                        putExtra("physique", contact["physique"])
                        putExtra("demenage", contact["demenage"])
                        putExtra("fumeur", contact["fumeur"])
                        putExtra("aenfants", contact["aenfants"])
                        putExtra("veuenfants", contact["veuenfants"])
                        putExtra("religion", contact["religion"])
                        putExtra("country", contact["country"])
                        putExtra("age1", contact["age1"])
                        putExtra("rating", contact["rating"])
                        putExtra("getlangue", getlangue)
                    }
                )
                50 -> showAlert("INTERNET", serverpb ?: "")
                100 -> showAlert("Error", dataerror ?: "")
                500 -> showAlert("INTERNET", exception ?: "")
                else -> showAlert("INTERNET", internetpb ?: "")
            }
        }
        progressBar1.visibility = View.INVISIBLE
    }

    private fun openSearch() {
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                var contactList: ArrayList<HashMap<String, String>>? = null
                // Always requests page 1 with filtered set to "0" in the extras, stopping early on
                // er 0 or 100. Because er 3 does not end the loop, the empty-folder branch of
                // handleSearchResult is reached only when the last attempt returns it.
                repeat(userFunctions?.aessayer ?: 3) {
                    contactList = userFunctions?.getInfoForSearch(
                        getlangue, uid, username, iduser, "1"
                    )

                    val er = contactList?.firstOrNull()?.get("er")?.toInt()
                    if (er == 0 || er == 100) return@withContext contactList

                    delay(1000)
                }
                contactList
            }

            handleSearchResult(result)
        }
    }
    private fun handleSearchResult(contactList: ArrayList<HashMap<String, String>>?) {
        contactList?.firstOrNull()?.let { contact ->
            when (contact["er"]?.toInt()) {
                0 -> {
                    startActivity(
                        Intent(applicationContext, Searchlist::class.java).apply {
                            putExtra("mIsPremium", mIsPremium)
                            putExtra("filtered", "0")
                            putExtra("username", username)
                            putExtra("iduser", iduser)
                            putExtra("uid", uid)
                            putExtra("getlangue", getlangue)
                            putExtra("nbPage", contact["nbPage"])
                            // The whole first page travels as an extra together with nbPage from
                            // the first map, so Searchlist receives the list ready-made. CLEAR_TOP
                            // closes any activities above an existing Searchlist in the task.
                            putExtra("contactList", contactList)
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        }
                    )
                }
                50 -> showAlert("INTERNET", serverpb ?: "")
                100 -> showAlert("Error", dataerror ?: "")
                500 -> showAlert("INTERNET", exception ?: "")
                // Unlike the inbox handler, the empty case here uses fixed English text for both
                // title and message.
                3 -> showAlert("EMPTY FOLDER", "EMPTY FOLDER")
                else -> showAlert("INTERNET", internetpb ?: "")
            }
        }
        progressBar1.visibility = View.INVISIBLE
    }

    private fun openChat() {
        // Chat opens directly with the session extras, without any request first.
        startActivity(
            Intent(applicationContext, Chat::class.java).apply {
                putExtra("mIsPremium", mIsPremium)
                putExtra("getlangue", getlangue)
                putExtra("username", username)
                putExtra("iduser", iduser)
                putExtra("uid", uid)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        )
    }

    private fun openInbox() {
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                var contactList: ArrayList<HashMap<String, String>>? = null
                repeat(userFunctions?.aessayer ?: 3) {
                    // GetInbox takes the language as its last argument, unlike the other
                    // UserFunctions calls. Retrying stops on er 0 or er 3, so an empty inbox is
                    // reported without further attempts.
                    contactList = userFunctions?.GetInbox(
                        uid, username, iduser, "1", getlangue
                    )

                    val er = contactList?.firstOrNull()?.get("er")?.toInt()
                    if (er == 0 || er == 3) return@withContext contactList

                    delay(1000)
                }
                contactList
            }

            handleInboxResult(result)
        }
    }

    private fun handleInboxResult(contactList: ArrayList<HashMap<String, String>>?) {
        // er 0 opens Inboxlist with the first page and its nbPage, and er 3 shows the emptyfolder
        // string. The remaining codes map to the same messages as the other handlers.
        contactList?.firstOrNull()?.let { contact ->
            when (contact["er"]?.toInt()) {
                0 -> {
                    startActivity(
                        Intent(applicationContext, Inboxlist::class.java).apply {
                            putExtra("mIsPremium", mIsPremium)
                            putExtra("getlangue", getlangue)
                            putExtra("username", username)
                            putExtra("iduser", iduser)
                            putExtra("uid", uid)
                            putExtra("nbPage", contact["nbPage"])
                            putExtra("contactList", contactList)
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        }
                    )
                }
                50 -> showAlert("INTERNET", serverpb ?: "")
                100 -> showAlert("Error", dataerror ?: "")
                500 -> showAlert("INTERNET", exception ?: "")
                3 -> showAlert("EMPTY FOLDER", emptyfolder ?: "")
                else -> showAlert("INTERNET", internetpb ?: "")
            }
        }
        progressBar1.visibility = View.INVISIBLE
    }

    companion object {
        /**
         * Keys of the row maps built by the parsers and handed to seenAdapter. TAG_USER has the
         * same name as the usernamei view read when a cell is tapped.
         */
        private const val TAG_ID = "id"
        private const val TAG_IDCHAT = "idchat"
        private const val TAG_COUNTRY = "country"
        private const val TAG_USER = "usernamei"
        private const val TAG_AGE = "age"
    }
}
