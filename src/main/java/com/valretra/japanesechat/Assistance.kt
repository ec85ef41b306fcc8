/*
 * Shows a paged list of assistance entries fetched from a server through UserFunctions, and opens
 * an assistance chat or another screen when the user taps. The identity values (username, uid,
 * iduser, getlangue) come either from the local DatabaseHandler or from the launching intent, and
 * are then sent with every server call and forwarded as extras. Each network call runs on
 * Dispatchers.IO inside lifecycleScope and switches to Dispatchers.Main before touching views.
 * Every result is a list of string maps whose first entry holds a status under "er": 0 means
 * success, and other codes pick an alert message. listActivities loads the first page into
 * thearray, then onScroll calls MoreActivities at the bottom of the list to append later pages, so
 * thearray must be filled before MoreActivities runs.
 */
package com.valretra.japanesechat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.AbsListView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import java.io.Serializable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import library.DatabaseHandler
import library.ISNSocket
import library.UserFunctions

class Assistance : AppCompatActivity(), AbsListView.OnScrollListener {
    /**
     * Localized messages for the error dialogs, filled in onCreate before any network call can
     * show them.
     */
    lateinit var ok: String
    lateinit var dataerror: String
    lateinit var exception: String
    lateinit var serverpb: String
    lateinit var internetpb: String
    lateinit var cancel: String
    lateinit var emptyfolder: String
    var pleasewaitc: String? = null

    /**
     * Created only when the intent carries an "app" extra; otherwise it stays null and the
     * identity comes from extras.
     */
    var dbHandler: DatabaseHandler? = null

    /**
     * Forwarded as a string to Chat by openchat.
     */
    var mIsPremium0 = 0
    var username: String? = null
    var iduser: String? = null
    var uid: String? = null
    var getlangue: String? = null

    lateinit var list: ListView

    lateinit var userFunctions: UserFunctions
    lateinit var mAdapter: ActivAdapter

    /**
     * Holds every row shown so far; listActivities assigns it and MoreActivities appends to it, so
     * both adapters point at the same list.
     */
    private lateinit var thearray: ArrayList<HashMap<String, String>>

    /**
     * The list's first visible row, saved when the bottom is reached so the list can return there
     * after the adapter is replaced.
     */
    var FirstVisiblePosition: Int = 0

    lateinit var progressBar1: ProgressBar

    /**
     * The page number sent to the server; it starts at 1 for listActivities and MoreActivities
     * raises it before each request.
     */
    private var page = 1

    protected lateinit var thetitle: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        val i = this.intent
        // With an "app" extra the user details are read from the database in a fixed order:
        // username, uid, iduser, language; otherwise each comes from its own extra and may be
        // null.
        if (i.hasExtra("app")) {

            dbHandler = DatabaseHandler(applicationContext)
            val user = dbHandler!!.userDetails
            username = user[0]
            uid = user[1]
            iduser = user[2]
            getlangue = user[3]
        } else {
            username = i.getStringExtra("username")

            iduser = i.getStringExtra("iduser")
            uid = i.getStringExtra("uid")
            getlangue = i.getStringExtra("getlangue")
        }

        // UpdateLanguage is only called when a language is known, and it runs before the strings
        // below are read, so any locale change it makes applies to them.
        val language = LanguageSupport(this)
        if (getlangue != null) {
            language.UpdateLanguage(getlangue!!)
        }


        ok = getString(R.string.ok)
        dataerror = getString(R.string.dataerror)
        exception = getString(R.string.exception)
        serverpb = getString(R.string.serverpb)
        internetpb = getString(R.string.internetpb)
        cancel = getString(R.string.cancel)
        emptyfolder = getString(R.string.emptyfolder)


        setContentView(R.layout.activities)


        progressBar1 = findViewById(R.id.activityv)
        // The spinner starts hidden; showProgress and the network methods switch it on and off.
        progressBar1.visibility = View.INVISIBLE

        thetitle = findViewById(R.id.thetitle)
        thetitle.text = getString(R.string.assistancetitle)



        list = findViewById(android.R.id.list)
        userFunctions = UserFunctions()

        // Starts the first page load; the scroll listener is attached only afterwards.
        listActivities()

        list.setOnScrollListener(this)


    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

    }

    /**
     * Total row count at which the last page load was started; it keeps repeated onScroll
     * callbacks for the same bottom row from loading the same page twice.
     */
    private var preLast: Int = 0
    override fun onScroll(lw: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

        // Example: first visible 15, 5 visible, 20 in total gives lastItem 20, which equals the
        // total, so the bottom has been reached; after a new page brings the total to 40, reaching
        // row 40 triggers again because preLast is still 20.
        val lastItem: Int = firstVisibleItem + visibleItemCount
        if (lastItem == totalItemCount) {
            if (preLast != lastItem) { //to avoid multiple calls for last item
                preLast = lastItem

                FirstVisiblePosition = list.firstVisiblePosition


                // When every row fits on screen the first visible item is 0 and the bottom is
                // already reached on layout, so this guard skips loading until the user has
                // scrolled.
                if (firstVisibleItem > 0) {
                    MoreActivities()
                }

            }
        }

    }

    /**
     * Sets the visibility at once, then fades the alpha to 1 or 0 over the platform's short
     * animation time.
     */
    fun showProgress(show: Boolean) {
        val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime)

        progressBar1.visibility = if (show) View.VISIBLE else View.INVISIBLE
        progressBar1.animate().setDuration(shortAnimTime.toLong()).alpha((if (show) 1 else 0).toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        progressBar1.visibility = if (show) View.VISIBLE else View.INVISIBLE
                    }
                })
    }

    /**
     * Loads the next page and appends it to thearray; it expects listActivities to have assigned
     * thearray already.
     */
    fun MoreActivities() {

        // Dialog button handler that only dismisses the dialog.
        val noAction = { _: DialogInterface, _: Int -> }

        this.showProgress(true)


        lifecycleScope.launch(Dispatchers.IO) {
            // The page is raised before the request, so the first call here asks for page 2.
            page = page + 1
            val contactList = userFunctions.listActivities("a*$getlangue", uid, iduser, page)


                withContext(Dispatchers.Main) { // Context of the main thread

            this@Assistance.showProgress(false)
            // An empty result shows nothing and only hides the spinner.
            if (contactList.size > 0) {

                if (contactList[0]["er"]!!.toInt() == 0) {

                    if (contactList[0]["er"]!!.toInt() == 600) {

                        run {
                            val builder = AlertDialog.Builder(this@Assistance)
                            builder.setIcon(R.drawable.connected)
                            builder.setTitle("INTERNET")
                            builder.setMessage(getString(R.string.internetpb))
                            builder.setNegativeButton("ok", noAction)
                            builder.show()
                        }

                    } else {


                        // append the next page to the current list
                        if (contactList[0]["lo"]!!.toInt() > 0) {

                            // Rows are added to the shared thearray in server order after the rows
                            // already shown.
                            for (i in contactList.indices) {
                                thearray.add(contactList[i])
                            }

                            // A new adapter is built over the whole array and attached, which
                            // resets the scroll position; setSelection below restores the saved
                            // row.
                            mAdapter = ActivAdapter(this@Assistance, thearray)

                            list.adapter = mAdapter

                            mAdapter.notifyDataSetChanged()
                            list.setSelection(FirstVisiblePosition)


                            // The click handler reads the chat key, name and photo from TextViews
                            // inside the tapped row view, not from thearray.
                            list.setOnItemClickListener { _, row, _, _ ->
                                val ilotr = row.findViewById<TextView>(R.id.ilotr).text.toString()
                                val musername = row.findViewById<TextView>(R.id.username).text.toString()
                                val photo = row.findViewById<TextView>(R.id.ph).text.toString()


                                openprivate(photo, musername, ilotr)
                            }

                        }

                    }

                } else {
                    // Any nonzero status in the first map ends up in this generic connection
                    // dialog.
                    run {
                        val builder = AlertDialog.Builder(this@Assistance)
                        builder.setIcon(R.drawable.connected)
                        builder.setTitle("INTERNET")
                        builder.setMessage(getString(R.string.internetpb))
                        builder.setPositiveButton("ok", noAction)
                        builder.show()
                    }
                }


            }

            showProgress(false)
                }
        }
    }


    /**
     * Requests an assistance chat for the tapped row and opens ChatPrivateActivity with the reply
     * passed as an extra.
     */
    fun openprivate(photo: String, titre: String, ilotr: String) {
        // Shown while the chat request runs and hidden at the end of the main-thread block on both
        // paths.
        progressBar1.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            // The three numeric arguments are passed as they stand.
            val contactList = userFunctions.getChatAssistance(getlangue, iduser, uid, photo, titre, ilotr, 0, 0, -1)
            withContext(Dispatchers.Main) {

                // The first map is taken before any trimming, so the title, chat id and photo
                // below come from the server's first entry even if it is removed.
                val map = contactList[0]
                if (map["er"]!!.toInt() == 0) {


                    // Keeps only the last 20 entries: with 25 entries j is 5, index 0 is removed
                    // five times, and entries 5 to 24 remain.
                    if (contactList.size > 20) {

                        val j = contactList.size - 20

                        for (i in 0 until j) {
                            contactList.removeAt(0)
                        }
                    }

                    val titre0 = map["titre"]
                    val idchat = map["idchat"]
                    val photo0 = map["photo"]

                    val privateactivity = Intent(applicationContext, ChatPrivateActivity::class.java)

                    privateactivity.putExtra("titre", titre0)
                    privateactivity.putExtra("photo", photo0)
                    privateactivity.putExtra("idchat", idchat)




                    privateactivity.putExtra("username", username)
                    privateactivity.putExtra("getlangue", getlangue)
                    privateactivity.putExtra("iduser", iduser)
                    privateactivity.putExtra("uid", uid)


                    // The trimmed list is passed whole as a Serializable extra for
                    // ChatPrivateActivity to read.
                    privateactivity.putExtra("contactList", contactList as Serializable)
                    startActivity(privateactivity)

                } else {


                    val noAction = { _: DialogInterface, _: Int -> }
                    run {
                        val builder = AlertDialog.Builder(this@Assistance)
                        builder.setIcon(R.drawable.next)

                        // Status mapping: 100 gives the data error, 500 the exception text, 50 the
                        // server message, 3 a plain "Empty", and anything else the connection
                        // message.
                        if (map["er"]!!.toInt() == 100) {
                            builder.setTitle("Error")
                            builder.setMessage(dataerror)
                        } else if (map["er"]!!.toInt() == 500) {
                            builder.setTitle("INTERNET")
                            builder.setMessage(exception)
                        } else if (map["er"]!!.toInt() == 50) {
                            builder.setTitle("INTERNET")
                            builder.setMessage(serverpb)
                        } else if (map["er"]!!.toInt() == 3) {
                            builder.setTitle("EMPTY")
                            builder.setMessage("Empty")
                        } else {
                            builder.setTitle("INTERNET")
                            builder.setMessage(internetpb)
                        }

                        builder.setNegativeButton(ok, noAction)
                        builder.create()
                        builder.show()
                    }

                }

                progressBar1.visibility = View.INVISIBLE

            }
        }
    }

    /**
     * Loads the current page, normally 1, replaces thearray with the result and sets up the list
     * adapter and row clicks.
     */
    fun listActivities() {

        val noAction = { _: DialogInterface, _: Int -> }

        this.showProgress(true)

        lifecycleScope.launch(Dispatchers.IO) {
            // The first argument puts "a*" before the language code, and MoreActivities sends the
            // same value.
            val contactList = userFunctions.listActivities("a*$getlangue", uid, iduser, page)
            // Logs the full server result at error level each time this method runs.
            Log.e("listActivities", contactList.toString())
            withContext(Dispatchers.Main) { // Context of the main thread

                if (contactList[0]["er"]!!.toInt() == 0) {
                    // thearray is assigned only on status 0, and MoreActivities depends on this
                    // assignment.
                    thearray = contactList
                    if (contactList[0]["er"]!!.toInt() == 600) {

                        val builder = AlertDialog.Builder(this@Assistance)
                        builder.setIcon(R.drawable.connected)
                        builder.setTitle("INTERNET")
                        builder.setMessage(getString(R.string.internetpb))
                        builder.setPositiveButton("ok", noAction)
                        builder.show()

                    } else {

                        // The adapter and click listener set up here match the ones MoreActivities
                        // sets up after appending.
                        mAdapter = ActivAdapter(this@Assistance, thearray)

                        list.adapter = mAdapter

                        list.setOnItemClickListener { _, row, _, _ ->
                            val ilotr = row.findViewById<TextView>(R.id.ilotr).text.toString()
                            val musername = row.findViewById<TextView>(R.id.username).text.toString()
                            val photo = row.findViewById<TextView>(R.id.ph).text.toString()


                            openprivate(photo, musername, ilotr)
                        }

                    }


                } else if (contactList[0]["er"]!!.toInt() != 222) {
                    // Status 222 shows no dialog; every other nonzero status shows the connection
                    // message.
                    run {
                        val builder = AlertDialog.Builder(this@Assistance)
                        builder.setIcon(R.drawable.connected)
                        builder.setTitle("INTERNET")
                        builder.setMessage(getString(R.string.internetpb))
                        builder.setPositiveButton("ok", noAction)
                        builder.show()
                    }
                }

                // Hides the spinner on every path, including status 222.
                showProgress(false)


            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The activity update to ISNSocket, tagged "assistance", is posted to the main looper to
        // run 100 ms after onResume returns.
        Handler(Looper.getMainLooper()).postDelayed({
            ISNSocket.getInstance().updateActivity(applicationContext, this@Assistance, "assistance")

        }, 100)
    }

    /**
     * The View parameter of these click handlers is unused; the signature fits the one Android
     * requires for onClick handlers named in layouts.
     */
    fun profileclicked(v: View) {

        openmyprof()
    }

    fun searchclicked(v: View) {

        opensearch("1")
    }

    fun chatclicked(v: View) {

        openchat()
    }

    fun inboxclicked(v: View) {

        openinbox("1")
    }

    fun goback(v: View) {

        finish()
    }

    /**
     * Opens the dashboard and finishes this screen, so Back does not return here.
     */
    fun gohome(v: View) {

        startActivity(Intent(applicationContext, DashboardActivity::class.java))
        finish()
    }

    /**
     * Fetches search data for the given key and opens Searchlist with the result and page count,
     * or shows an error dialog.
     */
    fun opensearch(which: String) {
        progressBar1.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            // The "which" value is passed to the server unchanged; the click handler sends "1".
            val contactList = userFunctions.getInfoForSearch(getlangue, uid, username, iduser, which)
            withContext(Dispatchers.Main) { // Context of the main thread

                if (contactList[0]["er"]!!.toInt() == 0) {

                    val nbPage = contactList[0]["nbPage"]

                    val filteredpage = Intent(applicationContext, Searchlist::class.java)
                    // "filtered" is sent as the string "0" alongside the result.
                    filteredpage.putExtra("filtered", "0")



                    filteredpage.putExtra("username", username)
                    filteredpage.putExtra("iduser", iduser)
                    filteredpage.putExtra("uid", uid)
                    filteredpage.putExtra("getlangue", getlangue)
                    filteredpage.putExtra("nbPage", nbPage)

                    filteredpage.putExtra("contactList", contactList as Serializable)


                    // CLEAR_TOP makes an existing Searchlist in the task come to the top, closing
                    // the activities above it.
                    filteredpage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(filteredpage)

                    progressBar1.visibility = View.INVISIBLE


                } else {


                    val noAction = { _: DialogInterface, _: Int -> }
                    run {
                        val builder = AlertDialog.Builder(this@Assistance)
                        builder.setIcon(R.drawable.next)

                        // Same status mapping as openprivate, except that 3 shows the empty-folder
                        // message.
                        if (contactList[0]["er"]!!.toInt() == 100) {
                            builder.setTitle("Error")
                            builder.setMessage(dataerror)
                        } else if (contactList[0]["er"]!!.toInt() == 500) {
                            builder.setTitle("INTERNET")
                            builder.setMessage(exception)
                        } else if (contactList[0]["er"]!!.toInt() == 50) {
                            builder.setTitle("INTERNET")
                            builder.setMessage(serverpb)
                        } else if (contactList[0]["er"]!!.toInt() == 3) {
                            builder.setTitle("EMPTY FOLDER")
                            builder.setMessage(emptyfolder)
                        } else {
                            builder.setTitle("INTERNET")
                            builder.setMessage(internetpb)
                        }

                        builder.setPositiveButton(ok, noAction)
                        builder.show()
                    }

                    progressBar1.visibility = View.INVISIBLE
                }

            }
        }


    }

    /**
     * Opens Chat directly, with no server call, passing the identity values and the premium flag
     * as strings.
     */
    fun openchat() {
        progressBar1.visibility = View.VISIBLE

        val privateactivity = Intent(applicationContext, Chat::class.java)
        // The Int is sent as text, so Chat receives a string extra such as "0".
        privateactivity.putExtra("mIsPremium", mIsPremium0.toString())
        privateactivity.putExtra("getlangue", getlangue)
        privateactivity.putExtra("username", username)
        privateactivity.putExtra("iduser", iduser)
        privateactivity.putExtra("uid", uid)
        privateactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(privateactivity)
    }

    /**
     * Fetches the user's own profile and passes each field of the first map to MyProfile as its
     * own extra.
     */
    fun openmyprof() {
        progressBar1.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            // Only uid, iduser and the language are sent; the profile fields come back in the
            // first map.
            val contactList = userFunctions.getInfoMyProfile(getlangue, uid, iduser)
            withContext(Dispatchers.Main) { // Context of the main thread

                if (contactList[0]["er"]!!.toInt() == 0) {

                    val privateactivity = Intent(applicationContext, MyProfile::class.java)

                    privateactivity.putExtra("username", username)
                    privateactivity.putExtra("iduser", iduser)
                    privateactivity.putExtra("uid", uid)

                    // A key missing from the map gives a null extra, which getStringExtra in the
                    // receiver then returns as null.
                    privateactivity.putExtra("email", contactList[0]["email"])
                    privateactivity.putExtra("photo", contactList[0]["photo"])
                    privateactivity.putExtra("livingin", contactList[0]["livingin"])
                    privateactivity.putExtra("livinginc", contactList[0]["livinginc"])
                    privateactivity.putExtra("job", contactList[0]["job"])
                    privateactivity.putExtra("lookingfor", contactList[0]["lookingfor"])
                    privateactivity.putExtra("actualrel", contactList[0]["actualrel"])
                    privateactivity.putExtra("annonce", contactList[0]["annonce"])
                    privateactivity.putExtra("registered", contactList[0]["registered"])


                    privateactivity.putExtra("yeux", contactList[0]["yeux"])
                    privateactivity.putExtra("cheuveux", contactList[0]["cheuveux"])
                    privateactivity.putExtra("physique", contactList[0]["physique"])
                    privateactivity.putExtra("demenage", contactList[0]["demenage"])
                    privateactivity.putExtra("fumeur", contactList[0]["fumeur"])
                    privateactivity.putExtra("aenfants", contactList[0]["aenfants"])
                    privateactivity.putExtra("veuenfants", contactList[0]["veuenfants"])
                    privateactivity.putExtra("religion", contactList[0]["religion"])

                    privateactivity.putExtra("country", contactList[0]["country"])
                    privateactivity.putExtra("age1", contactList[0]["age1"])
                    privateactivity.putExtra("rating", contactList[0]["rating"])
                    privateactivity.putExtra("getlangue", getlangue)


                    startActivity(privateactivity)

                    progressBar1.visibility = View.INVISIBLE

                } else {

                    val noAction = { _: DialogInterface, _: Int -> }

                    run {
                        val builder = AlertDialog.Builder(this@Assistance)
                        builder.setIcon(R.drawable.next)

                        if (contactList[0]["er"]!!.toInt() == 100) {
                            builder.setTitle("Error")
                            builder.setMessage(dataerror)
                        } else if (contactList[0]["er"]!!.toInt() == 500) {
                            builder.setTitle("INTERNET")
                            builder.setMessage(exception)
                        } else if (contactList[0]["er"]!!.toInt() == 50) {
                            builder.setTitle("INTERNET")
                            builder.setMessage(serverpb)
                        } else {
                            builder.setTitle("INTERNET")
                            builder.setMessage(internetpb)
                        }

                        // Both buttons only dismiss the dialog; this mapping has no case for
                        // status 3, so 3 falls through to the connection message.
                        builder.setPositiveButton(ok, noAction)
                        builder.setNegativeButton(cancel, noAction)
                        builder.create()
                        builder.show()
                    }


                    progressBar1.visibility = View.INVISIBLE

                }

            }
        }


    }


    /**
     * Fetches the inbox for the given key and opens Inboxlist with the result and page count, or
     * shows an error dialog.
     */
    fun openinbox(which: String) {
        progressBar1.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            val contactList = userFunctions.GetInbox(uid, username, iduser, which, getlangue)
            withContext(Dispatchers.Main) { // Context of the main thread

                // The status is parsed once and reused for every branch below.
                val errorcode = contactList[0]["er"]!!.toInt()
                if (errorcode == 0) {

                    val nbPage = contactList[0]["nbPage"]

                    val inboxpage = Intent(applicationContext, Inboxlist::class.java)

                    // The premium flag is sent as the fixed string "0" here, not from mIsPremium0.
                    inboxpage.putExtra("mIsPremium", "0")

                    inboxpage.putExtra("getlangue", getlangue)
                    inboxpage.putExtra("username", username)
                    inboxpage.putExtra("iduser", iduser)
                    inboxpage.putExtra("uid", uid)
                    inboxpage.putExtra("nbPage", nbPage)

                    inboxpage.putExtra("contactList", contactList as Serializable)


                    inboxpage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(inboxpage)

                    progressBar1.visibility = View.INVISIBLE


                } else {


                    val noAction = { _: DialogInterface, _: Int -> }
                    run {
                        val builder = AlertDialog.Builder(this@Assistance)
                        builder.setIcon(R.drawable.next)

                        if (errorcode == 100) {
                            builder.setTitle("Error")
                            builder.setMessage(dataerror)
                        } else if (errorcode == 500) {
                            builder.setTitle("INTERNET")
                            builder.setMessage(exception)
                        } else if (errorcode == 50) {
                            builder.setTitle("INTERNET")
                            builder.setMessage(serverpb)
                        } else if (errorcode == 3) {
                            builder.setTitle("EMPTY FOLDER")
                            builder.setMessage(emptyfolder)
                        } else {
                            builder.setTitle("INTERNET")
                            builder.setMessage(internetpb)
                        }

                        builder.setPositiveButton(ok, noAction)
                        builder.show()
                    }

                    progressBar1.visibility = View.INVISIBLE
                }

            }
        }

    }

}
