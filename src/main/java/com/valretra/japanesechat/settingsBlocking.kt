/*
 * Shows a paged list fetched through UserFunctions.listBlocked, lets the user open a listed
 * profile or remove an entry by swiping, and links to other screens. onCreate copies the intent
 * extras into companion fields and caches the message strings. fetchBlockedList then loads page 1,
 * and onScroll calls loadMoreItems when the last row comes into view. Each server call runs in
 * lifecycleScope on Dispatchers.IO, retries with a one-second pause, and then switches to Main to
 * pass its result to a show… method. The row the user taps is stored in the companion's actualpos,
 * and removeBlock reads it from there.
 */
package com.valretra.japanesechat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.AbsListView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import library.UserFunctions

import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is its own scroll listener, so onScroll can page in more rows without a separate
 * object.
 */
class settingsBlocking : AppCompatActivity(), AbsListView.OnScrollListener {
    protected var thetitle: TextView? = null
    var list: ListView? = null
    var userFunctions: UserFunctions? = null
    var thearray: ArrayList<HashMap<String, String>>? = null
    var mAdapter: BlockAdapter? = null
    var progressBar1: ProgressBar? = null
    /**
     * Set in onScroll just before a page load starts, and not read anywhere in this class.
     */
    var FirstVisiblePosition = 0
    /**
     * Holds the lastInScreen value that last triggered a load, so scrolling at the same list
     * length does not start the same load again.
     */
    private var preLast = 0
    /**
     * The last page whose rows were shown; it starts at 1 because fetchBlockedList asks for page
     * 1.
     */
    private var page = 1

    /**
     * Forwarded in every intent back to settings and to Chat; onCreate overwrites this default.
     */
    var mIsPremium = "0"

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Below API 33 the legacy back path runs here; from 33 on, the callback registered in
        // onStart handles back, so only one of the two builds the intent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {


            // Only notif, username, getlangue and mIsPremium go back to settings; uid and iduser
            // are not forwarded.
            val intent = Intent(
                applicationContext,
                settings::class.java
            )

            // put extra
            intent.putExtra("notif", noti)
            intent.putExtra("username", username)
            intent.putExtra("getlangue", getlangue)

            intent.putExtra("mIsPremium", mIsPremium)
            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The callback is enabled from the start and bound to this activity's lifecycle, so it
            // goes away when the activity is destroyed.
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {

                override fun handleOnBackPressed() {

                    val intent = Intent(applicationContext, settings::class.java)

                    // put extra
                    intent.putExtra("notif", noti)
                    intent.putExtra("username", username)
                    intent.putExtra("getlangue", getlangue)

                    intent.putExtra("mIsPremium", mIsPremium)

                    // start intent
                    startActivity(intent)
                    finish()
                }
            })
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val i = intent
        // These go into companion fields, so every instance shares them, and the background
        // coroutines read them after onCreate returns.
        username = i.getStringExtra("username")
        iduser = i.getStringExtra("iduser")

        uid = i.getStringExtra("uid")
        noti = i.getStringExtra("notif")
        getlangue = i.getStringExtra("getlangue")

        // Retrieve the entitlement status from the intent extras
        mIsPremium = if (i.hasExtra("mIsPremium")) {
            i.getStringExtra("mIsPremium").toString()
        } else {
            "1"
        }

        setContentView(R.layout.notifications)

        progressBar1 = findViewById<ProgressBar>(R.id.activityv)

        // The bar starts hidden; the navigation handlers below make it visible before their loads.
        progressBar1?.visibility=View.INVISIBLE
        thetitle = findViewById<TextView>(R.id.thetitle)
        thetitle?.text = getString(R.string.blockingsettings)
        list = findViewById<ListView>(android.R.id.list)

        userFunctions = UserFunctions()

        // The strings are cached in companion fields so that result handlers and dialogs can use
        // them without calling getString again.
        ok = getString(R.string.ok)
        cancel = getString(R.string.cancel)
        serverpb = getString(R.string.serverpb)
        exception = getString(R.string.exception)
        internetpb = getString(R.string.internetpb)
        dataerror = getString(R.string.dataerror)
        emptyfolder = getString(R.string.emptyfolder)


        // This requests page 1 before the scroll listener is attached, so that listener cannot
        // trigger a page-2 load before the first fetch has started.
        fetchBlockedList()

        list?.setOnScrollListener(this)

    }

    private fun fetchBlockedList() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Updating in Background
            var blockedList: ArrayList<HashMap<String, String>>? = null
            var i = 0
            userFunctions = UserFunctions()
            synchronized(this) {
                // The loop makes up to userFunctions.aessayer attempts, or 3 if userFunctions is
                // null; with a null userFunctions every attempt returns null.
                while (i < (userFunctions?.aessayer ?: 3)) {
                    blockedList = userFunctions?.listBlocked(getlangue ?: "", uid, iduser, page)
                    val er = blockedList?.getOrNull(0)?.get("er")
                    val erType = er?.toIntOrNull() ?: -1
                    // The codes 0, 3 and 222 stop the retries. Any other code, a missing first
                    // row, or a non-numeric "er" (read as -1) sleeps one second and tries again.
                    // After the last attempt, blockedList holds the last response, which may be
                    // null.
                    if (erType == 0 || erType == 3 || erType == 222) break
                    SystemClock.sleep(1000)
                    i++
                }
            }
            withContext(Dispatchers.Main) {
                showFetchedBlockedList(blockedList)
            }
        }
    }

    fun setupListAdapter() {
        // thearray must already hold the rows, since the adapter, the opened array and the swipe
        // detector are all sized or built from it.
        mAdapter = BlockAdapter(this@settingsBlocking, thearray)

        list?.adapter = mAdapter
        // Creates a zeroed array with one slot per row, replacing any earlier one in the shared
        // companion field.
        opened = IntArray(mAdapter?.count ?: 0) // no items are expanded
        val detector =
            SwipeDetector(list!!, mAdapter!!)
        list?.setOnTouchListener(detector)
        list?.setOnItemClickListener { _, view, position, _ ->
            actualpos = position
            if (detector.GetswipeID() != 1) {

                // The profile opens only when the detector reports neither kind 1 nor a kind-2
                // swipe on this same row.
                if (!(detector.GetswipeID() == 2 && detector.GetPosition() == actualpos)) {

                    val il = view.findViewById<TextView>(R.id.ilotr).text.toString()
                    val titre =
                        view.findViewById<TextView>(R.id.username).text.toString()
                    val photo = view.findViewById<TextView>(R.id.ph).text.toString()
                    var photo1 = photo
                    // The stored photo code is remapped before the request: 1 becomes "2", 2
                    // becomes "3" and 3 becomes "1". Anything else, including non-numeric text
                    // (read as 0), is passed on unchanged.
                    val photoType = photo.toIntOrNull() ?:0

                    if (photoType == 1) {
                        photo1 = "2"
                    } else if (photoType == 2) {
                        photo1 = "3"
                    } else if (photoType == 3) {
                        photo1 = "1"
                    }

                    openProfile(il, titre, photo1)
                }

            }
            // A kind-2 swipe on the tapped row removes that row's entry instead of opening it.
            if (detector.GetswipeID() == 2 && detector.GetPosition() == actualpos) {
                removeBlock()
            }
        }
    }
    fun openProfile(ilotr: String?, titre: String?, photo: String?) {
        lifecycleScope.launch(Dispatchers.IO) {
            // Updating in Background
            var profile: ArrayList<HashMap<String, String>>? = null
            var i = 0
            synchronized(this) {
                while (i < (userFunctions?.aessayer ?: 3)) {
                    profile = userFunctions?.getInfoProfile(
                        getlangue,
                        uid,
                        iduser,
                        ilotr,
                        titre,
                        photo
                    )
                    val er = profile?.getOrNull(0)?.get("er")
                    val erType = er?.toIntOrNull() ?: -1
                    // Besides 0, the code 100 also ends the retries for a profile request.
                    if (erType == 0 || erType == 100) break
                    SystemClock.sleep(1000)
                    i++
                }
            }
            withContext(Dispatchers.Main) { showProfileResult(profile) }
        }
    }

    fun removeBlock() {
        lifecycleScope.launch(Dispatchers.IO) {

            // Reads the id from the row at actualpos; it is null if that index is past the end of
            // thearray.
            val theid = thearray?.getOrNull(actualpos)?.get("il")
            var json: JSONObject?
            var erreur: String?
            var result = 0

            val functions = userFunctions
            if (functions != null) {
                if (functions.isreachible()) {

                    try {
                        json = functions.removeBlock(
                            uid, iduser, theid
                        )
                        if (json != null) {
                            erreur =
                                json.getString("er"
                                )

                            // Only an "er" that parses to 0 counts as success. For example, "0"
                            // gives 0, while "5" or "abc" gives 1, which shows the server-problem
                            // dialog.
                            if (erreur != null) result = if (erreur.toIntOrNull() == 0) 0 else 1
                        }
                    } catch (ne: NullPointerException) {
                        // A null dereference and a JSON parse error are both reported as result 8,
                        // the exception dialog.
                        result = 8
                    } catch (je: JSONException) {
                        result = 8
                    }
                } else {
                    // Result 3 means isreachible returned false, and no request is sent.
                    result = 3
                }
            }

            withContext(Dispatchers.Main) {
                // Result 0 goes to applyRemoveResult, 1 and 8 show a dialog, and 3 shows a toast;
                // no other value is ever set.
                when (result) {
                    0 -> applyRemoveResult(result)
                    1 ->

                            showDialog(R.drawable.disconnected, serverpb)


                    3 ->

                        showNoInternet()
                    8 ->

                            showDialog(R.drawable.disconnected, exception)

                }
            }
        }
    }

    private fun loadMoreItems() {
        // The page counter is read and moved on the main thread, and only once that page's rows
        // are shown, so after a failed load the next one asks for the same page.
        val nextPage = page + 1
        lifecycleScope.launch(Dispatchers.IO) {
            // Updating in Background
            var next: ArrayList<HashMap<String, String>>? = null
            var i = 0
            userFunctions = UserFunctions()
            synchronized(this) {
                while (i < (userFunctions?.aessayer ?: 3)) {
                    next = userFunctions?.listBlocked(getlangue ?: "", uid, iduser, nextPage)
                    // A null or empty response skips the sleep but still counts as an attempt, so
                    // those retries follow each other immediately.
                    if (next != null && next!!.isNotEmpty()) {
                        val er = next!![0]["er"]
                        val erType = er?.toIntOrNull() ?: -1
                        if (erType == 0 || erType == 3) break
                        SystemClock.sleep(1000)
                    }
                    i++
                }
            }
            withContext(Dispatchers.Main) {
                // A page that a concurrent load has already shown is not shown twice.
                if (nextPage == page + 1) {
                    showLoadedMoreItems(next)
                    // page moves forward only when the first row's "lo" is above 0. For example,
                    // with page 2 and "lo" of "4", page becomes 3; with "lo" of "0" or missing,
                    // page stays 2 and the next trigger asks for page 3 again.
                    if ((next?.getOrNull(0)?.get("lo")?.toIntOrNull() ?: 0) > 0) page = nextPage
                }
            }
        }
    }

    override fun onScroll(
        lw: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        // For example, firstVisibleItem 10 with 5 visible rows gives 15; if totalItemCount is also
        // 15, the last row is on screen.
        val lastInScreen = firstVisibleItem + visibleItemCount

        // try to load more elements once the end of the list is reached
        if (lastInScreen == totalItemCount) {
            if (preLast != lastInScreen) {
                preLast = lastInScreen
                FirstVisiblePosition = list?.firstVisiblePosition ?: 0
                // A list that fits on one screen has firstVisibleItem 0 and never pages.
                if (firstVisibleItem > 0) {

                    loadMoreItems()
                }
            }
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

    fun showProgress(show: Boolean) {
        val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime)
        progressBar1?.visibility = if (show) View.VISIBLE else View.INVISIBLE
        // The alpha fades to 1 or 0 over the platform's short animation time, and the end listener
        // sets the visibility again once the fade finishes.
        progressBar1?.animate()?.setDuration(shortAnimTime.toLong())?.alpha(
            (if (show) 1 else 0).toFloat()
        )?.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                progressBar1?.visibility = if (show) View.VISIBLE else View.INVISIBLE
            }
        })
    }
    fun showInternetErrorDialog() {
        // Reads internetpb through getString here, instead of the cached companion value.
        val alertDialog = android.app.AlertDialog.Builder(this@settingsBlocking)

        // Setting Icon to Dialog
        alertDialog.setIcon(R.drawable.connected)
        // Setting Message
        alertDialog.setMessage(getString(R.string.internetpb))

        // Setting OK Button
        alertDialog.setPositiveButton(ok) { dialog, which -> dialog.dismiss() }
        // Showing Alert Message
        alertDialog.show()
    }

    fun showEmptyFolderDialog() {
        val alertDialog = android.app.AlertDialog.Builder(this@settingsBlocking)

        // Setting Message
        alertDialog.setMessage(emptyfolder)

        // Setting OK Button
        alertDialog.setPositiveButton(ok) { dialog, which -> dialog.dismiss() }
        // Showing Alert Message
        alertDialog.show()
    }

    /**
     * Shared by removeBlock for its result-1 and result-8 messages; the icon is passed in by the
     * caller.
     */
    internal fun showDialog(icon: Int, message: String?) {
        val alertDialog = android.app.AlertDialog.Builder(this@settingsBlocking)

        // Setting Icon to Dialog
        alertDialog.setIcon(icon)
        // Setting Message
        alertDialog.setMessage(message)
        // Setting OK Button
        alertDialog.setPositiveButton(ok) { dialog, _ -> dialog.dismiss() }
        // Showing Alert Message
        alertDialog.show()
    }



    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun showNoInternet() {
        // Uses the application context, so showing the toast does not depend on this activity's
        // window.
        Toast.makeText(applicationContext, internetpb, Toast.LENGTH_LONG).show()
    }

     /**
      * Each of these handlers takes a View so it can serve as a click handler; it shows the
      * progress bar, then starts the matching load or screen.
      */
     fun profileclicked(v: View?) {
        progressBar1?.visibility = View.VISIBLE
        openMyProfile()
    }


     fun searchclicked(v: View?) {
        progressBar1?.visibility = View.VISIBLE
        openSearch()
    }


     fun chatclicked(v: View?) {
        progressBar1?.visibility = View.VISIBLE
        openchat()
    }


     fun inboxclicked(v: View?) {
        progressBar1?.visibility = View.VISIBLE
        openInbox()
    }


     /**
      * Builds the same intent and extras as the back handlers.
      */
     fun goback(v: View?) {
        val intent = Intent(
            applicationContext,
            settings::class.java
        )

        // put extra
        intent.putExtra("notif", noti)
        intent.putExtra("username", username)
        intent.putExtra("getlangue", getlangue)

        intent.putExtra("mIsPremium", mIsPremium)
        startActivity(intent)
        finish()
    }

     fun gohome(v: View?) {
        // Starts the dashboard with no extras and closes this screen.
        startActivity(Intent(applicationContext, DashboardActivity::class.java))
        finish()
    }

    private fun openSearch() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Updating in Background
            var search: ArrayList<HashMap<String, String>>? = null
            var i = 0
            synchronized(this) {
                while (i < (userFunctions?.aessayer ?: 3)) {
                    search = userFunctions?.getInfoForSearch(
                        getlangue,
                        uid,
                        username,
                        iduser,
                        "1"
                    )

                    val er = search?.getOrNull(0)?.get("er")
                    val erType = er?.toIntOrNull() ?: -1
                    // Search retries stop on code 0 or 100.
                    if (erType == 0 || erType == 100) break
                    SystemClock.sleep(1000)
                    i++
                }
            }
            withContext(Dispatchers.Main) { showSearchResult(search) }
        }
    }

    fun openchat() {
        // Opens chat with the identity extras and CLEAR_TOP, and leaves this activity running.
        val intent = Intent(
            applicationContext,
            Chat::class.java
        )
        // put extra
        intent.putExtra("mIsPremium", mIsPremium)

        intent.putExtra("getlangue", getlangue)
        intent.putExtra("username", username)
        intent.putExtra("iduser", iduser)
        intent.putExtra("uid", uid)

        // clear the activities above the target
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // start the activity

        startActivity(intent)
    }

    private fun openMyProfile() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Updating in Background

            var profileinfo: ArrayList<HashMap<String, String>>? = null
            var i = 0
            synchronized(this) {
                while (i < (userFunctions?.aessayer ?: 3)) {
                    profileinfo =
                        userFunctions?.getInfoMyProfile(getlangue, uid, iduser)

                    val er = profileinfo?.getOrNull(0)?.get("er")
                    val erType = er?.toIntOrNull() ?: -1
                    // For the user's own profile, only code 0 stops the retries.
                    if (erType == 0) break
                    SystemClock.sleep(1000)
                    i++
                }
            }
            withContext(Dispatchers.Main) { showMyProfileResult(profileinfo) }
        }
    }

    private fun openInbox() {
        lifecycleScope.launch(Dispatchers.IO) {

            // Updating in Background

            var inboxlist: ArrayList<HashMap<String, String>>? = null
            var i = 0
            synchronized(this) {
                while (i < (userFunctions?.aessayer ?: 3)) {
                    inboxlist = userFunctions?.GetInbox(
                        uid,
                        username,
                        iduser,
                        "1",
                        getlangue
                    )

                    val er = inboxlist?.getOrNull(0)?.get("er")
                    val erType = er?.toIntOrNull() ?: -1
                    // Inbox retries stop on code 0 or 3.
                    if (erType == 0 || erType == 3) break
                    SystemClock.sleep(1000)
                    i++
                }
            }

            withContext(Dispatchers.Main) { showInboxResult(inboxlist) }
        }
    }


    /**
     * These fields are static, so they outlive any one activity instance and are shared by every
     * instance of this class.
     */
    companion object {
        var username: String? = null
        var uid: String? = null
        var iduser: String? = null
        private var noti: String? = null
        var getlangue: String? = null
        var cancel: String? = null
        var ok: String? = null
        var serverpb: String? = null
        var internetpb: String? = null
        var dataerror: String? = null
        var exception: String? = null
        var emptyfolder: String? = null
        /**
         * One slot per adapter row, reset to zeros each time setupListAdapter runs.
         */
        var opened: IntArray? = null
        /**
         * Index of the last row the user tapped in the list; removeBlock uses it to choose which
         * entry to remove.
         */
        var actualpos = 0
    }
}
