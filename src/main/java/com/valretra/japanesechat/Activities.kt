/*
 * Shows a paged list of rows loaded through UserFunctions.listActivities and lets the user open a
 * profile from it or move to search, chat, inbox, their own profile or the dashboard. onCreate
 * copies session values from the launching Intent into companion fields, caches localized dialog
 * strings and starts listActivities for page 1. onScroll calls MoreActivities once the list
 * reaches its end, and MoreActivities appends the next page to thearray and rebuilds the adapter.
 * Each network action runs in lifecycleScope on Dispatchers.IO and retries a UserFunctions call up
 * to aessayer times with one-second pauses. It then switches to the main thread, and either starts
 * the next screen with extras taken from the response or shows an AlertDialog chosen by the
 * numeric "er" code in the first row.
 */
package com.valretra.japanesechat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import library.ISNSocket
import library.UserFunctions

/**
 * Implements OnScrollListener so that onScroll, registered on the list in onCreate, can drive the
 * loading of later pages.
 */
class Activities : AppCompatActivity(), AbsListView.OnScrollListener {
    var progressBar1: ProgressBar? = null
    /**
     * Page number sent to listActivities. It starts at 1 for the first load, is raised by
     * MoreActivities before each further request, and is lowered again when that request ends with
     * a code other than 0 or 3.
     */
    private var page = 1
    /**
     * Captured in onScroll just before MoreActivities runs, then passed to setSelection after the
     * adapter is replaced, so the list stays near the rows the user was reading instead of
     * returning to the top.
     */
    var FirstVisiblePosition = 0
    /**
     * lastItem value for which a load was already triggered. MoreActivities resets it to 0 on
     * failure, so reaching the same bottom position can trigger the request again.
     */
    private var preLast = 0
    /**
     * Rows shown in the list. listActivities assigns the whole response, including the first row
     * that carries "er", and MoreActivities appends to it, so it must be non-null before any
     * further page arrives.
     */
    var thearray: ArrayList<HashMap<String, String>>? = null
    /**
     * Created in onCreate and recreated by listActivities and MoreActivities. The other request
     * methods use whichever instance is current and read its aessayer as their retry limit.
     */
    var userFunctions: UserFunctions? = null
    protected var thetitle: TextView? = null
    var list: ListView? = null
    var mAdapter: ActivAdapter? = null
    /**
     * Forwarded as a decimal string in the mIsPremium extra by opensearch, openchat and
     * openmyprof, so 0 becomes "0".
     */
    var mIsPremium0 = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val i = getIntent()
        // getStringExtra returns null for a missing extra. Because these are companion fields,
        // every Activities instance shares them and each onCreate overwrites them.
        username = i.getStringExtra("username")
        iduser = i.getStringExtra("iduser")
        uid = i.getStringExtra("uid")
        getlangue = i.getStringExtra("getlangue")
        // UpdateLanguage runs only when a language code was passed, and before setContentView and
        // the getString calls below.
        val languageSupport = LanguageSupport(this@Activities)
        val lang = getlangue
        if (lang != null) {
            languageSupport.UpdateLanguage(lang)
        }
        setContentView(R.layout.activities)


        progressBar1 = findViewById<ProgressBar>(R.id.activityv)
        // Kept hidden until a request starts; each request method makes it visible again.
        progressBar1!!.setVisibility(View.INVISIBLE)
        thetitle = findViewById<TextView>(R.id.thetitle)
        thetitle!!.setText(getString(R.string.activites))



        // Localized texts are cached in companion fields so the dialogs built in the coroutine
        // result handlers can use them directly.
        ok = getString(R.string.ok)
        dataerror = getString(R.string.dataerror)
        exception = getString(R.string.exception)
        serverpb = getString(R.string.serverpb)
        internetpb = getString(R.string.internetpb)
        cancel = getString(R.string.cancel)
        emptyfolder = getString(R.string.emptyfolder)



        list = findViewById<ListView>(android.R.id.list)
        userFunctions = UserFunctions()
        // Starts the first page load asynchronously. The scroll listener is attached right after,
        // while that request may still be running.
        listActivities()
        list!!.setOnScrollListener(this)

    }

    public override fun onScroll(
        lw: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        // lastItem equals totalItemCount only when the final row is on screen. For example,
        // firstVisibleItem 8 with 5 visible rows out of 13 gives 13 == 13, so a load is
        // considered.
        val lastItem: Int = firstVisibleItem + visibleItemCount
        if (lastItem == totalItemCount) {
            if (preLast != lastItem) {
                //to avoid multiple calls for last item
                preLast = lastItem
                FirstVisiblePosition = list!!.firstVisiblePosition
                // A list whose rows all fit on screen has firstVisibleItem 0, so no page is
                // requested. preLast is still recorded, which means that exact position will not
                // be checked again.
                if (firstVisibleItem > 0) {
                    MoreActivities()
                }
            }
        }
    }

    public override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
    }

    /**
     * Sets the final visibility at once, fades alpha to 1 or 0 over the platform's short animation
     * time, and sets visibility again when the fade ends.
     */
    fun showProgress(show: Boolean) {
        val shortAnimTime: Int = this@Activities.resources.getInteger(
            android.R.integer.config_shortAnimTime
        )

        progressBar1!!.setVisibility(if (show) View.VISIBLE else View.INVISIBLE)
        progressBar1!!.animate().setDuration(shortAnimTime.toLong()).alpha(
            (if (show) 1 else 0).toFloat()
        )
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    progressBar1!!.setVisibility(if (show) View.VISIBLE else View.INVISIBLE)
                }
            })
    }


    /**
     * Loads the next page and merges it into the list. It is called only from onScroll, and it is
     * guarded by preLast so that one bottom position requests one page.
     */
    fun MoreActivities() {
        showProgress(true)
        lifecycleScope.launch(Dispatchers.IO) {

            var contactList = ArrayList<HashMap<String, String>>()
            var attempt = 0
            // The page advances before the request; a failed load steps it back below, so the
            // next scroll at the bottom asks for it again.
            page = page + 1
            userFunctions = UserFunctions()
            synchronized(this) {
                // Up to aessayer requests, each followed by a one-second pause unless it
                // succeeded. For example, with aessayer 3 and three failed responses, the loop
                // makes three calls and sleeps about three seconds, and the last response is the
                // one handled below.
                while (attempt < userFunctions!!.aessayer) {
                    contactList =
                        userFunctions!!.listActivities(getlangue, uid, iduser, page)
                    // An empty response is retried like an error here. If every attempt returns
                    // empty, the result block does nothing, and page stays advanced while preLast
                    // keeps its value.
                    if (contactList.isNotEmpty()) {
                        val map = contactList.get(0)
                        // Codes 0 and 3 end the retries early; any other code is requested again.
                        if (Integer.parseInt(map["er"]!!) == 0 || Integer.parseInt(map["er"]!!) == 3) {
                            break
                        }
                    }
                    SystemClock.sleep(1000)
                    attempt++
                }

            }

            withContext(Dispatchers.Main) {
                showProgress(false)
                if (contactList.isNotEmpty()) {
                    if (Integer.parseInt(contactList.get(0)["er"]!!) == 0) {
                        val map = contactList.get(0)
                        if (Integer.parseInt(map["er"]!!) == 600) {

                            val builder =
                                AlertDialog.Builder(this@Activities)
                            builder.setIcon(R.drawable.connected)
                            builder.setTitle("INTERNET")
                            builder.setMessage(getString(R.string.internetpb))


                            builder.setNegativeButton("ok") { _, _ -> }

                            builder.show()
                        } else {
                            // "lo" must parse as an integer. Rows are appended only when it is
                            // above 0, and the loop copies every row of the response, including
                            // its first row.
                            if (Integer.parseInt(map["lo"]!!) > 0) {
                                for (i in 0..<contactList.size) {
                                    thearray!!.add(contactList.get(i))
                                }
                                // A fresh adapter is built over the grown thearray each time. That
                                // replaces the list's contents, which is why setSelection restores
                                // FirstVisiblePosition afterwards.
                                mAdapter = ActivAdapter(this@Activities, thearray)
                                list!!.setAdapter(mAdapter)
                                mAdapter!!.notifyDataSetChanged()
                                list!!.setSelection(FirstVisiblePosition)
                                // Reads the profile keys from TextViews inside the tapped row
                                // view. The row layout must contain ilotr, username and ph as
                                // TextViews, or the cast fails.
                                list!!.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                                    // getting values from selected ListItem
                                    val ilotr =
                                        (view.findViewById<View?>(R.id.ilotr) as TextView).text.toString()
                                    val titre =
                                        (view.findViewById<View?>(R.id.username) as TextView).text.toString()
                                    val photo =
                                        (view.findViewById<View?>(R.id.ph) as TextView).text.toString()
                                    openprofile(ilotr, titre, photo)
                                })
                            }
                        }
                    } else if (Integer.parseInt(contactList.get(0)["er"]!!) != 3) {
                        // Undoes the earlier increment and clears preLast, so the next scroll to
                        // the bottom asks for the same page again.
                        page = page - 1
                        preLast = 0
                        val builder = AlertDialog.Builder(this@Activities)
                        builder.setIcon(R.drawable.connected)
                        builder.setTitle("INTERNET")
                        builder.setMessage(getString(R.string.internetpb))


                        builder.setPositiveButton("ok") { _, _ -> }

                        builder.show()
                    }
                }

            }
        }
    }

    /**
     * Fetches one profile's details and opens Profile with them. It is reached only from the row
     * click listeners set after a successful page load.
     */
    fun openprofile(ilotr: String, titre: String, photo: String) {
        progressBar1!!.setVisibility(View.VISIBLE)

        lifecycleScope.launch(Dispatchers.IO) {

            var contactList: ArrayList<HashMap<String, String>>? = null
            var attempt = 0
            synchronized(this) {
                // Codes 0 and 100 end the retries. contactList is assigned only inside this loop,
                // so aessayer must be at least 1 for the !! below to hold.
                while (attempt < userFunctions!!.aessayer) {
                    contactList =
                        userFunctions!!.getInfoProfile(
                            getlangue, uid, iduser, ilotr, titre, photo
                        )
                    // Calls get(0) without an emptiness check, so every response must contain at
                    // least one row.
                    val map = contactList!!.get(0)
                    if (Integer.parseInt(map["er"]!!) == 0 || Integer.parseInt(map["er"]!!) == 100) {
                        break
                    }
                    SystemClock.sleep(1000)
                    attempt++
                }

            }
            withContext(Dispatchers.Main) {
                val map = contactList!!.get(0)
                val er = map["er"]!!
                // On success, every profile field is copied from the first row into an extra. A
                // key missing from the map yields a null extra, not an error.
                if (Integer.parseInt(er) == 0) {
                    val next = Intent(applicationContext, Profile::class.java)
                    next.putExtra("getlangue", getlangue)
                    next.putExtra("username", username)
                    next.putExtra("iduser", iduser)
                    next.putExtra("uid", uid)
                    next.putExtra("ilotr", map["ilotr"])
                    next.putExtra("ulotr", map["ulotr"])
                    next.putExtra("photo", map["photo"])
                    next.putExtra("job", map["job"])
                    next.putExtra("lookingfor", map["lookingfor"])
                    next.putExtra("actualrel", map["actualrel"])
                    next.putExtra("annonce", map["annonce"])
                    next.putExtra("annonce2", map["annonce2"])
                    next.putExtra("registered", map["registered"])
                    next.putExtra("yeux", map["yeux"])
                    next.putExtra("cheuveux", map["cheuveux"])
                    next.putExtra("physique", map["physique"])
                    next.putExtra("demenage", map["demenage"])
                    next.putExtra("fumeur", map["fumeur"])
                    next.putExtra("aenfants", map["aenfants"])
                    next.putExtra("veuenfants", map["veuenfants"])
                    next.putExtra("religion", map["religion"])
                    next.putExtra("country", map["country"])
                    next.putExtra("age1", map["age1"])
                    next.putExtra("rating", map["rating"])
                    next.putExtra("lastseen", map["lastseen"])
                    next.putExtra("indice", map["indice"])
                    next.putExtra("indicet", map["indicet"])
                    next.putExtra("astro", map["astro"])

                    startActivity(next)
                    progressBar1!!.setVisibility(View.INVISIBLE)
                } else if (Integer.parseInt(er) == 600) {
                    val builder =
                        AlertDialog.Builder(this@Activities)
                    builder.setIcon(R.drawable.next)
                    builder.setTitle("INTERNET")
                    builder.setMessage(internetpb)


                    builder.setPositiveButton(ok) { _, _ -> }

                    builder.show()
                    progressBar1!!.setVisibility(View.INVISIBLE)
                } else {
                    val builder =
                        AlertDialog.Builder(this@Activities)
                    builder.setIcon(R.drawable.next)
                    builder.setTitle("PROBLEM")
                    builder.setMessage("a problem occured, try again!")


                    builder.setPositiveButton(ok) { _, _ -> }

                    builder.show()
                    progressBar1!!.setVisibility(View.INVISIBLE)
                }


            }
        }
    }

    /**
     * Loads page 1 when the screen is created and installs the adapter and row click handling that
     * MoreActivities later rebuilds.
     */
    fun listActivities() {
        showProgress(true)
        lifecycleScope.launch(Dispatchers.IO) {


            var contactList: ArrayList<HashMap<String, String>>? = null
            var attempt = 0
            userFunctions = UserFunctions()
            synchronized(this) {
                while (attempt < userFunctions!!.aessayer) {
                    contactList =
                        userFunctions!!.listActivities(getlangue, uid, iduser, page)
                    val map = contactList!!.get(0)
                    // Codes 0, 3 and 222 end the retries; anything else is requested again until
                    // attempts run out.
                    if (Integer.parseInt(map["er"]!!) == 0 || Integer.parseInt(map["er"]!!) == 3 || Integer.parseInt(
                            map["er"]!!
                        ) == 222
                    ) {
                        break
                    }
                    SystemClock.sleep(1000)
                    attempt++
                }
            }
            withContext(Dispatchers.Main) {
                showProgress(false)
                if (Integer.parseInt(contactList!!.get(0)["er"]!!) == 0) {
                    // The full response becomes the list data, so the first row with the status
                    // fields is passed to the adapter along with the rest.
                    thearray = contactList
                    if (Integer.parseInt(contactList!!.get(0)["er"]!!) == 600) {
                        val builder =
                            AlertDialog.Builder(this@Activities)
                        builder.setIcon(R.drawable.connected)
                        builder.setTitle("INTERNET")
                        builder.setMessage(getString(R.string.internetpb))


                        builder.setPositiveButton("ok") { _, _ -> }

                        builder.show()
                    } else {
                        mAdapter = ActivAdapter(this@Activities, thearray)
                        list!!.setAdapter(mAdapter)
                        list!!.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                            // getting values from selected ListItem
                            val ilotr =
                                (view.findViewById<View?>(R.id.ilotr) as TextView).text.toString()
                            val titre =
                                (view.findViewById<View?>(R.id.username) as TextView).text.toString()
                            val photo =
                                (view.findViewById<View?>(R.id.ph) as TextView).text.toString()
                            openprofile(ilotr, titre, photo)
                        })
                    }
                } else if (Integer.parseInt(
                        contactList!!.get(0)["er"]!!
                    ) == 222
                ) {
                    val builder =
                        AlertDialog.Builder(this@Activities)
                    builder.setIcon(R.drawable.connected)
                    builder.setTitle(getString(R.string.emptyfolder))
                    builder.setMessage(emptyfolder)


                    builder.setPositiveButton(
                        "OK"
                    ) { dialog, which -> this@Activities.finish() }
                    builder.show()
                } else {
                    val builder =
                        AlertDialog.Builder(this@Activities)
                    builder.setIcon(R.drawable.connected)
                    builder.setTitle("INTERNET")
                    builder.setMessage(getString(R.string.internetpb))


                    builder.setPositiveButton("ok") { _, _ -> }

                    builder.show()
                }
                // Hides the progress bar a second time after whichever dialog or list setup ran.
                showProgress(false)

            }
        }
    }


    /**
     * Posts the ISNSocket.updateActivity call to the main looper 100 ms after onResume returns,
     * passing this screen and the tag "activities".
     */
    public override fun onResume() {
        super.onResume()
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            ISNSocket.getInstance().updateActivity(applicationContext, this@Activities, "activities")
        }, 100)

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


    /**
     * The click handlers take a View so they can be used as layout onClick methods. Each shows the
     * progress bar and then runs the matching open method.
     */
    fun profileclicked(v: View?) {
        progressBar1!!.setVisibility(View.VISIBLE)
        openmyprof()
    }

    fun searchclicked(v: View?) {
        progressBar1!!.setVisibility(View.VISIBLE)
        opensearch()
    }

    fun chatclicked(v: View?) {
        progressBar1!!.setVisibility(View.VISIBLE)
        openchat()
    }

    fun inboxclicked(v: View?) {
        progressBar1!!.setVisibility(View.VISIBLE)
        openinbox()
    }

    fun goback(v: View?) {
        finish()
    }

    /**
     * Opens the dashboard without extras or flags and removes this screen from the back stack.
     */
    fun gohome(v: View?) {
        startActivity(Intent(applicationContext, DashboardActivity::class.java))
        finish()
    }

    /**
     * Requests the first search page and hands the whole response to Searchlist, marked as
     * unfiltered.
     */
    fun opensearch() {
        progressBar1!!.setVisibility(View.VISIBLE)

        lifecycleScope.launch(Dispatchers.IO) {
            var contactList: ArrayList<HashMap<String, String>>? = null
            var attempt = 0
            synchronized(this) {
                // Codes 0 and 100 end the retries. A code 3 response is requested again, and it
                // only reaches the empty-folder message if it is still the last one.
                while (attempt < userFunctions!!.aessayer) {
                    contactList =
                        userFunctions!!.getInfoForSearch(
                            getlangue, uid, username, iduser, "1"
                        )
                    val map = contactList!!.get(0)
                    if (Integer.parseInt(map["er"]!!) == 0 || Integer.parseInt(map["er"]!!) == 100) {
                        break
                    }
                    SystemClock.sleep(1000)
                    attempt++
                }
            }
            withContext(Dispatchers.Main) {
                val er = contactList!!.get(0)["er"]!!
                if (Integer.parseInt(er) == 0) {
                    // nbPage comes from the first row. The whole response is passed as a
                    // Serializable extra, which ArrayList and HashMap both support.
                    val nbPage = contactList!!.get(0)["nbPage"]
                    val next = Intent(applicationContext, Searchlist::class.java)
                    next.putExtra("mIsPremium", "" + mIsPremium0)
                    next.putExtra("filtered", "0")
                    next.putExtra("username", username)
                    next.putExtra("iduser", iduser)
                    next.putExtra("uid", uid)
                    next.putExtra("getlangue", getlangue)
                    next.putExtra("nbPage", nbPage)
                    next.putExtra("contactList", contactList)
                    // CLEAR_TOP closes any activities stacked above an existing Searchlist in the
                    // task instead of adding another copy above them.
                    next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(next)
                    progressBar1!!.setVisibility(View.INVISIBLE)
                } else {
                    val builder =
                        AlertDialog.Builder(this@Activities)
                    builder.setIcon(R.drawable.next)

                    // Maps codes to messages: 100 gives data error, 500 gives exception, 50 gives
                    // server problem, 3 gives empty folder, and anything else gives the internet
                    // message.
                    if (Integer.parseInt(er) == 100) {
                        builder.setTitle("Error")
                        builder.setMessage(dataerror)
                    } else if (Integer.parseInt(er) == 500) {
                        builder.setTitle("INTERNET")
                        builder.setMessage(exception)
                    } else if (Integer.parseInt(er) == 50) {
                        builder.setTitle("INTERNET")
                        builder.setMessage(serverpb)
                    } else if (Integer.parseInt(er) == 3) {
                        builder.setTitle("EMPTY FOLDER")
                        builder.setMessage(emptyfolder)
                    } else {
                        builder.setTitle("INTERNET")
                        builder.setMessage(internetpb)
                    }


                    builder.setPositiveButton(ok) { _, _ -> }

                    builder.show()
                    progressBar1!!.setVisibility(View.INVISIBLE)
                }
            }
        }
    }

    /**
     * Starts Chat directly with the session extras and CLEAR_TOP; no request is made first.
     */
    fun openchat() {

        val next = Intent(applicationContext, Chat::class.java)
        next.putExtra("mIsPremium", "" + mIsPremium0)
        next.putExtra("getlangue", getlangue)
        next.putExtra("username", username)
        next.putExtra("iduser", iduser)
        next.putExtra("uid", uid)
        next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(next)

    }

    /**
     * Fetches the user's own profile and opens MyProfile with its fields. Only code 0 ends the
     * retries, so every error code uses all aessayer attempts before the dialog appears.
     */
    fun openmyprof() {

        progressBar1!!.setVisibility(View.VISIBLE)
        lifecycleScope.launch(Dispatchers.IO) {
            var contactList: ArrayList<HashMap<String, String>>? = null
            var attempt = 0
            synchronized(this) {
                while (attempt < userFunctions!!.aessayer) {
                    contactList =
                        userFunctions!!.getInfoMyProfile(getlangue, uid, iduser)
                    val er = contactList!!.get(0)["er"]!!
                    if (Integer.parseInt(er) == 0) {
                        break
                    }
                    SystemClock.sleep(1000)
                    attempt++
                }
            }
            withContext(Dispatchers.Main) {
                val map = contactList!!.get(0)
                val er = map["er"]!!
                if (Integer.parseInt(er) == 0) {
                    val next = Intent(applicationContext, MyProfile::class.java)
                    next.putExtra("mIsPremium", "" + mIsPremium0)
                    next.putExtra("username", username)
                    next.putExtra("iduser", iduser)
                    next.putExtra("uid", uid)
                    next.putExtra("email", map["email"])
                    next.putExtra("photo", map["photo"])
                    next.putExtra("livingin", map["livingin"])
                    next.putExtra("livinginc", map["livinginc"])
                    next.putExtra("job", map["job"])
                    next.putExtra("lookingfor", map["lookingfor"])
                    next.putExtra("actualrel", map["actualrel"])
                    next.putExtra("annonce", map["annonce"])
                    next.putExtra("registered", map["registered"])
                    next.putExtra("yeux", map["yeux"])
                    next.putExtra("cheuveux", map["cheuveux"])
                    next.putExtra("physique", map["physique"])
                    next.putExtra("demenage", map["demenage"])
                    next.putExtra("fumeur", map["fumeur"])
                    next.putExtra("aenfants", map["aenfants"])
                    next.putExtra("veuenfants", map["veuenfants"])
                    next.putExtra("religion", map["religion"])
                    next.putExtra("country", map["country"])
                    next.putExtra("age1", map["age1"])
                    next.putExtra("rating", map["rating"])
                    next.putExtra("getlangue", getlangue)
                    startActivity(next)
                    progressBar1!!.setVisibility(View.INVISIBLE)
                } else {
                    val builder =
                        AlertDialog.Builder(this@Activities)
                    builder.setIcon(R.drawable.next)
                    if (Integer.parseInt(er) == 100) {
                        builder.setTitle("Error")
                        builder.setMessage(dataerror)
                    } else if (Integer.parseInt(er) == 500) {
                        builder.setTitle("INTERNET")
                        builder.setMessage(exception)
                    } else if (Integer.parseInt(er) == 50) {
                        builder.setTitle("INTERNET")
                        builder.setMessage(serverpb)
                    } else {
                        builder.setTitle("INTERNET")
                        builder.setMessage(internetpb)
                    }


                    // Both buttons only dismiss the dialog; neither retries the request.
                    builder.setPositiveButton(ok) { _, _ -> }


                    builder.setNegativeButton(cancel) { _, _ -> }
                    builder.create()
                    builder.show()
                    progressBar1!!.setVisibility(View.INVISIBLE)
                }

            }
        }
    }

    /**
     * Requests inbox page "1" and passes the whole response, with nbPage from its first row, to
     * Inboxlist.
     */
    fun openinbox() {
        progressBar1!!.setVisibility(View.VISIBLE)


        lifecycleScope.launch(Dispatchers.IO) {

            var contactList: ArrayList<HashMap<String, String>>? = null
            var attempt = 0
            synchronized(this) {
                while (attempt < userFunctions!!.aessayer) {
                    contactList =
                        userFunctions!!.GetInbox(uid, username, iduser, "1", getlangue)
                    val map = contactList!!.get(0)
                    // Codes 0 and 3 end the retries. Code 3 then shows the empty-folder dialog
                    // instead of opening the inbox.
                    if (Integer.parseInt(map["er"]!!) == 0 || Integer.parseInt(map["er"]!!) == 3) {
                        break
                    }
                    SystemClock.sleep(1000)
                    attempt++
                }
            }
            withContext(Dispatchers.Main) {
                val map = contactList!!.get(0)
                val er = Integer.parseInt(map["er"]!!)
                if (er == 0) {
                    val nbPage = map["nbPage"]
                    val next = Intent(applicationContext, Inboxlist::class.java)
                    // The mIsPremium extra here is the fixed string "0", not mIsPremium0.
                    next.putExtra("mIsPremium", "" + 0)
                    next.putExtra("getlangue", getlangue)
                    next.putExtra("username", username)
                    next.putExtra("iduser", iduser)
                    next.putExtra("uid", uid)
                    next.putExtra("nbPage", nbPage)
                    next.putExtra("contactList", contactList)
                    next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(next)
                    progressBar1!!.setVisibility(View.INVISIBLE)
                } else {
                    val builder =
                        AlertDialog.Builder(this@Activities)
                    builder.setIcon(R.drawable.next)

                    when (er) {
                        100 -> {
                            builder.setTitle("Error")
                            builder.setMessage(dataerror)
                        }

                        500 -> {
                            builder.setTitle("INTERNET")
                            builder.setMessage(exception)
                        }

                        50 -> {
                            builder.setTitle("INTERNET")
                            builder.setMessage(serverpb)
                        }

                        3 -> {
                            builder.setTitle("EMPTY FOLDER")
                            builder.setMessage(emptyfolder)
                        }

                        else -> {
                            builder.setTitle("INTERNET")
                            builder.setMessage(internetpb)
                        }
                    }
                    builder.setPositiveButton(ok) { _, _ -> }

                    builder.show()
                    progressBar1!!.setVisibility(View.INVISIBLE)
                }


            }
        }
    }

    /**
     * Process-wide values: session identifiers from the launching Intent and cached dialog
     * strings. Any Activities instance reads them, and each onCreate replaces them.
     */
    companion object {
        var uid: String? = null
        var username: String? = null
        var iduser: String? = null

        var getlangue: String? = null
        var ok: String? = null
        var dataerror: String? = null
        var exception: String? = null
        var serverpb: String? = null
        var internetpb: String? = null
        var cancel: String? = null
        var emptyfolder: String? = null
    }
}
