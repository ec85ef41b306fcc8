/*
 * Shows the user's notifications as a paged list loaded from the server. Tapping a row opens the
 * sender's profile, and a delete callback from the row adapter removes an entry. The session
 * values (username, iduser, uid, getlangue) come from the launching Intent and are passed on to
 * every request and every activity started here. Each server call runs in lifecycleScope on
 * Dispatchers.IO and retries up to userFunctions.aessayer times, one second apart, until the
 * status map at index 0 carries a stopping "er" code. It then switches to Main to update thearray
 * and the adapter, or to show a dialog.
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
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import library.ISNSocket
import library.UserFunctions

import org.json.JSONException

class Notifications : AppCompatActivity(), AbsListView.OnScrollListener {
    var username: String? = null
    var iduser: String? = null
    var uid: String? = null
    var getlangue: String? = null
    /**
     * Rows backing the list. Index 0 of every server response is the status map and is never
     * copied in. Only later maps that have a "c" or "us" key are kept, and later pages are
     * appended after earlier ones.
     */
    var thearray: ArrayList<HashMap<String, String>>? = null
    var mAdapter: NotifAdapter? = null
    var list: ListView? = null
    var progressBar1: ProgressBar? = null
    private var theTitle: TextView? = null
    private var userFunctions: UserFunctions? = null
    private var ok: String? = null
    private var cancel: String? = null
    private var SERVERPB: String? = null
    private var EXCEPTION: String? = null
    var internetpb: String? = null
    private var DATAERROR: String? = null
    private var EMPTYFOLDER: String? = null

    /**
     * Never changed in the code here, so every "mIsPremium" extra built from it is "0".
     */
    private var mIsPremium0 = 0

    /**
     * Page number sent to listNotifications. It starts at 1 for the first load and is raised by
     * loadMoreNotifications.
     */
    private var page = 1

    /**
     * Scroll position saved when the bottom is reached. updateAdapter restores it after replacing
     * the adapter, so the list does not jump back to the top.
     */
    private var firstVisiblePosition = 0

    /**
     * Item count at which the last bottom-of-list load was triggered. It blocks repeat loads while
     * the count is unchanged and is reset to 0 when a page fetch fails.
     */
    private var preLast = 0

    /**
     * Reads the session extras, sets the language, inflates the layout and caches the dialog
     * strings, then starts the first load. The scroll listener is attached only after the load has
     * been launched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        username = intent.getStringExtra("username")
        iduser = intent.getStringExtra("iduser")
        uid = intent.getStringExtra("uid")
        getlangue = intent.getStringExtra("getlangue")

        // Update the locale
        val languageSupport = LanguageSupport(this)
        // Skipped when no language extra was passed. It runs before the layout is inflated and
        // before the string resources below are read.
        if (getlangue != null) languageSupport.UpdateLanguage(getlangue!!)

        setContentView(R.layout.notifications)
        progressBar1 = findViewById<View>(R.id.activityv) as ProgressBar?
        if (progressBar1 != null) progressBar1!!.visibility = View.INVISIBLE
        theTitle = findViewById<View>(R.id.thetitle) as TextView?
        if (theTitle != null) theTitle!!.text = "Notifications"
        list = findViewById<View>(android.R.id.list) as ListView?
        userFunctions = UserFunctions()
        // Dialog texts are read once here and reused by every dialog method below.
        ok = getString(R.string.ok)
        cancel = getString(R.string.cancel)
        SERVERPB = getString(R.string.serverpb)
        EXCEPTION = getString(R.string.exception)
        internetpb = getString(R.string.internetpb)
        DATAERROR = getString(R.string.dataerror)
        EMPTYFOLDER = getString(R.string.emptyfolder)
        loadNotifications()
        list?.setOnScrollListener(this)
    }

    /**
     * Fires a next-page load once per new list length. Example: firstVisibleItem 12 plus
     * visibleItemCount 8 gives lastItem 20, which equals totalItemCount 20, so preLast becomes 20
     * and a load starts. Further scroll events at that bottom are ignored until appended rows
     * raise the total.
     */
    override fun onScroll(lw: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        val lastItem = firstVisibleItem + visibleItemCount
        if (lastItem == totalItemCount) if (preLast != lastItem) {
            // to avoid multiple calls for last item
            preLast = lastItem
            firstVisiblePosition = list?.firstVisiblePosition ?: 0

            // When the first row is still showing (firstVisibleItem is 0), no load is requested,
            // so a list that fits on one screen does not page on. preLast is still recorded in
            // that case.
            if (firstVisibleItem > 0) loadMoreNotifications()
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

    override fun onResume() {
        super.onResume()

        // Runs 100 ms later on the main looper and hands this activity and the string "blocking"
        // to the ISNSocket singleton.
        Handler(Looper.getMainLooper()).postDelayed({
            ISNSocket.getInstance().updateActivity(applicationContext, this@Notifications, "blocking")
        }, 100)
    }

    /**
     * Sets the final visibility at once, then fades alpha to 1 or 0 over the platform's short
     * animation time. The end listener applies the same visibility again once the fade completes.
     */
    fun showProgress(show: Boolean) {
        val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime)

        progressBar1?.visibility = if (show) View.VISIBLE else View.INVISIBLE
        progressBar1?.animate()?.setDuration(shortAnimTime.toLong())?.alpha(
            if (show) 1f else 0f)?.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                progressBar1?.visibility = if (show) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    private fun loadNotifications() {
        showProgress(true)

        // Network work runs off the main thread. All view and dialog updates happen inside the
        // withContext(Dispatchers.Main) block below.
        lifecycleScope.launch(Dispatchers.IO) {
            var result: ArrayList<HashMap<String, String>>? = null

            // Retry until the server answers with a final code
            for (i in 0 until userFunctions!!.aessayer) {
                result = userFunctions!!.listNotifications(getlangue!!, uid, iduser, page)
                // The first map of the response is treated as the status map, and its "er" value
                // must parse as an integer.
                val map = result[0]
                val err = Integer.valueOf(map["er"]!!)

                // Codes 222, 0 and 3 stop the retries. Any other code sleeps one second and tries
                // again, and after the last attempt result holds the final response.
                if (err == 222) break
                if (err == 0) break
                if (err == 3) break

                Thread.sleep(1000)
            }

            withContext(Dispatchers.Main) {
                showProgress(false)

                // Only code 0 builds the list. The loop below starts at 1 to skip the status map.
                if (Integer.valueOf(result!![0]["er"]!!) == 0) {
                    thearray = ArrayList()
                    run {
                        var i = 1
                        val j = result.size
                        while (i < j) {
                            // Example: a response of four maps whose third has neither "c" nor
                            // "us" leaves two rows in thearray.
                            if (result!![i]["c"] != null || result!![i]["us"] != null) thearray!!.add(result!![i])
                            ++i
                        }
                    }
                    if (Integer.valueOf(result!![0]["er"]!!) == 600) {
                        showInternetErrorDialog()
                    } else if (thearray!!.isEmpty()) {
                        showEmptyFolderDialog()
                    } else {
                        setupAdapter()
                    }
                } else if (Integer.valueOf(result!![0]["er"]!!) == 222) showEmptyFolderDialog()
                else showInternetErrorDialog()
            }
        }
    }

    /**
     * Fetches the next page and appends its rows to thearray, then rebuilds the adapter. It is
     * triggered from onScroll when the bottom is reached.
     */
    private fun loadMoreNotifications() {
        showProgress(true)

        lifecycleScope.launch(Dispatchers.IO) {
            var result: ArrayList<HashMap<String, String>>? = ArrayList()

            // The page is advanced before the request; a failed fetch steps it back below, so the
            // next scroll at the bottom asks for it again.
            page++

            for (i in 0 until userFunctions!!.aessayer) {
                result = userFunctions!!.listNotifications(getlangue!!, uid, iduser, page)

                // An empty response neither breaks the loop nor sleeps, so the next attempt
                // follows at once.
                if (result.size > 0) {
                    val map = result[0]
                    val err = Integer.valueOf(map["er"]!!)

                    // Only codes 0 and 3 stop the retries here. Code 222 is not treated as final
                    // on this path.
                    if (err == 0) break
                    if (err == 3) break

                    Thread.sleep(1000)
                }
            }

            withContext(Dispatchers.Main) {
                showProgress(false)
                if (result != null && result.size > 0) {
                    if (Integer.valueOf(result[0]["er"]!!) == 0) {
                        if (Integer.valueOf(result[0]["er"]!!) == 600) {
                            showInternetErrorDialog()
                        } else if (Integer.valueOf(result[0]["lo"]!!) > 0) {
                            run {
                                var i = 1
                                val j = result.size
                                while (i < j) {
                                    // Rows are appended after the rows already loaded, with the
                                    // same "c"/"us" filter used on the first load.
                                    if (result!![i]["c"] != null || result!![i]["us"] != null) thearray!!.add(result!![i])
                                    ++i
                                }
                            }
                            updateAdapter()
                        }
                    } else if (Integer.valueOf(result[0]["er"]!!) != 3) {
                        page--
                        preLast = 0
                        showInternetErrorDialog()
                    }
                }
            }
        }
    }

    /**
     * Deletes the row at the companion's actualpos, which the adapter's delete callback sets just
     * before calling this method. Local result codes: 0 success, 1 non-zero "er" from the server,
     * 8 a null response or a missing or unparsable "er", 3 reachability check failed. Only 0
     * changes the list; every other code shows a toast.
     */
    private fun deleteNotification() {
        showProgress(true)

        lifecycleScope.launch(Dispatchers.IO) {
            val id = thearray!![actualpos]["id"]
            var error: Int

            if (userFunctions!!.isreachible()) {
                val json = userFunctions!!.deleteNotification(uid, iduser, id)

                try {
                    // Check for error node in json
                    val err = json?.getString("er")
                    error = if (Integer.valueOf(err!!) == 0) 0 else 1
                } catch (e: NullPointerException) {
                    error = 8
                } catch (e: JSONException) {
                    error = 8
                }
            } else {
                error = 3
            }

            withContext(Dispatchers.Main) {
                if (error == 0) {
                    // The row is removed from the shared list, and the same adapter is reattached
                    // and notified. opened is reallocated to the new item count, so every flag in
                    // it starts again at 0.
                    thearray!!.removeAt(actualpos)
                    list!!.adapter = mAdapter
                    mAdapter!!.notifyDataSetChanged()
                    opened = IntArray(mAdapter!!.count)
                } else {
                    showNoInternet()
                }

                // The progress indicator is hidden whether or not the delete succeeded.
                showProgress(false)
            }
        }
    }

    /**
     * Loads the tapped user's profile and opens Profile with the returned fields as extras. The
     * arguments come from the text views of the clicked row, and paramphoto has already been
     * remapped by the click listener.
     */
    private fun openProfile(ilotr: String?, ulotr: String?, paramphoto: String?) {
        progressBar1?.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            var json: ArrayList<HashMap<String, String>>? = null
            for (i in 0 until userFunctions!!.aessayer) {
                json = userFunctions!!.getInfoProfile(getlangue, uid, iduser, ilotr, ulotr, paramphoto)
                val map = json[0]
                val err = Integer.valueOf(map["er"]!!)

                // Codes 0 and 100 stop the retries. Any other code is retried after a one-second
                // pause.
                if (err == 0) break
                if (err == 100) break

                Thread.sleep(1000)
            }

            withContext(Dispatchers.Main) {
                if (Integer.valueOf(json!![0]["er"]!!) == 0) {
                    // Every profile field is read from the status map itself, not from a later
                    // element of the response.
                    val map = json[0]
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
                } else if (Integer.valueOf(json[0]["er"]!!) == 600) {
                    showAlertDialog("INTERNET", internetpb)
                } else {
                    showAlertDialog("PROBLEM", "A problem occurred, try again!")
                }
                progressBar1?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Fetches page "1" of the search results and opens Searchlist with the whole response, status
     * map included, as the "contactList" extra. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
     * Searchlist in the task by clearing the activities above it.
     */
    private fun openSearch() {
        progressBar1?.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            var json: ArrayList<HashMap<String, String>>? = null

            for (i in 0 until userFunctions!!.aessayer) {
                json = userFunctions!!.getInfoForSearch(getlangue, uid, username, iduser, "1")
                val map = json[0]
                val err = Integer.valueOf(map["er"]!!)

                // Codes 0 and 100 end the retries. A failure code is passed on to showErrorDialog.
                if (err == 0) break
                if (err == 100) break

                Thread.sleep(1000)
            }

            withContext(Dispatchers.Main) {
                if (Integer.valueOf(json!![0]["er"]!!) == 0) {
                    val nbpage = json[0]["nbPage"]
                    val intent = Intent(applicationContext, Searchlist::class.java)
                    intent.putExtra("mIsPremium", mIsPremium0.toString())
                    intent.putExtra("filtered", "0")
                    intent.putExtra("username", username)
                    intent.putExtra("iduser", iduser)
                    intent.putExtra("uid", uid)
                    intent.putExtra("getlangue", getlangue)
                    intent.putExtra("nbPage", nbpage)
                    intent.putExtra("contactList", json)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                    startActivity(intent)
                } else {
                    val errorCode = Integer.valueOf(json[0]["er"]!!)
                    showErrorDialog(errorCode)
                }
                progressBar1?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Fetches the signed-in user's own profile and opens MyProfile with the returned fields.
     */
    private fun openMyProfile() {
        progressBar1?.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var json: ArrayList<HashMap<String, String>>? = null
            // Only code 0 stops this loop, so any failure uses every attempt, one second apart,
            // before the error dialog appears.
            for (i in 0 until userFunctions!!.aessayer) {
                json = userFunctions!!.getInfoMyProfile(getlangue, uid, iduser)
                if (Integer.valueOf(json!![0]["er"]!!) == 0) break
                Thread.sleep(1000)
            }

            withContext(Dispatchers.Main) {
                if (Integer.valueOf(json!![0]["er"]!!) == 0) {
                    val intent = Intent(applicationContext, MyProfile::class.java)
                    intent.putExtra("mIsPremium", mIsPremium0.toString())
                    val map = json[0]
                    intent.putExtra("username", username)
                    intent.putExtra("iduser", iduser)
                    intent.putExtra("uid", uid)
                    intent.putExtra("email", map["email"])
                    intent.putExtra("photo", map["photo"])
                    intent.putExtra("livingin", map["livingin"])
                    intent.putExtra("livinginc", map["livinginc"])
                    intent.putExtra("job", map["job"])
                    intent.putExtra("lookingfor", map["lookingfor"])
                    intent.putExtra("actualrel", map["actualrel"])
                    intent.putExtra("annonce", map["annonce"])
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
                    intent.putExtra("getlangue", getlangue)

                    startActivity(intent)
                } else {
                    val errorCode = Integer.valueOf(json[0]["er"]!!)
                    showProfileErrorDialog(errorCode)
                }
                progressBar1?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Fetches page "1" of the inbox and opens Inboxlist with the full response as "contactList".
     * Codes 0 and 3 stop the retries, and code 3 is shown as the empty-folder dialog.
     */
    private fun openInbox() {
        progressBar1?.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var json: ArrayList<HashMap<String, String>>? = null
            for (i in 0 until userFunctions!!.aessayer) {
                json = userFunctions!!.GetInbox(uid, username, iduser, "1", getlangue)
                val map = json!![0]
                val err = Integer.valueOf(map["er"]!!)

                if (err == 0) break
                if (err == 3) break

                Thread.sleep(1000)
            }

            withContext(Dispatchers.Main) {
                if (Integer.valueOf(json!![0]["er"]!!) == 0) {
                    val nbpage = json[0]["nbPage"]
                    val intent = Intent(applicationContext, Inboxlist::class.java)
                    intent.putExtra("mIsPremium", "0")
                    intent.putExtra("getlangue", getlangue)
                    intent.putExtra("username", username)
                    intent.putExtra("iduser", iduser)
                    intent.putExtra("uid", uid)
                    intent.putExtra("nbPage", nbpage)
                    intent.putExtra("contactList", json)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                    startActivity(intent)
                } else {
                    val errorCode = Integer.valueOf(json[0]["er"]!!)
                    showInboxErrorDialog(errorCode)
                }
                progressBar1?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Builds the adapter for the first page. The delete callback stores the row position in
     * actualpos before calling deleteNotification, which reads it from there.
     */
    fun setupAdapter() {
        mAdapter = NotifAdapter(this, thearray) { position ->
            actualpos = position
            deleteNotification()
        }
        list?.adapter = mAdapter
        // One flag per row, all starting at 0. It is sized after the adapter exists, because the
        // count comes from the adapter.
        opened = IntArray(mAdapter!!.count)

        // Call to the listener setup function
        setupListListeners()
    }

    /**
     * Replaces the adapter after rows were appended, restores the saved scroll position and
     * resizes opened to the new count. The swipe and click listeners must be rebuilt because they
     * hold the old adapter.
     */
    fun updateAdapter() {
        mAdapter = NotifAdapter(this, thearray) { position ->
            actualpos = position
            deleteNotification()
        }
        list?.adapter = mAdapter
        mAdapter?.notifyDataSetChanged()
        list?.setSelection(firstVisiblePosition)
        opened = IntArray(mAdapter!!.count)

        // Call to the listener setup function
        setupListListeners()
    }

    /**
     * SwipeDetector is built from the current list and adapter, so this must run after every
     * adapter replacement. Both setupAdapter and updateAdapter call it.
     */
    private fun setupListListeners() {
        val touchListener = SwipeDetector(list!!, mAdapter!!)
        list?.setOnTouchListener(touchListener)
        // The position is stored in actualpos before the swipe check, so it changes even for
        // clicks that are then ignored.
        list?.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            actualpos = position
            // Ignore clicks that are part of a swipe gesture
            if (!(touchListener.GetswipeID() == 1 ||
                        touchListener.GetswipeID() == 2 && touchListener.GetPosition() == actualpos)) {
                val ilotr = (view.findViewById<View>(R.id.ilotr) as TextView).text.toString()
                val ulotr = (view.findViewById<View>(R.id.username) as TextView).text.toString()
                var paramphoto = (view.findViewById<View>(R.id.ph) as TextView).text.toString()
                // Rotates the row's photo value 1→2, 2→3, 3→1 before the profile request. Any
                // other number is passed on unchanged.
                if (Integer.valueOf(paramphoto) == 1) {
                    paramphoto = "2"
                } else if (Integer.valueOf(paramphoto) == 2) {
                    paramphoto = "3"
                } else if (Integer.valueOf(paramphoto) == 3) {
                    paramphoto = "1"
                }
                openProfile(ilotr, ulotr, paramphoto)
            }
        }
    }

    /**
     * Its only button dismisses the dialog and leaves the activity open.
     */
    fun showInternetErrorDialog() {
        AlertDialog.Builder(this)
            //set message, title, and icon
            .setIcon(R.drawable.connected)
            .setTitle("INTERNET")
            .setMessage(getString(R.string.internetpb))
            .setPositiveButton("ok") { dialog: DialogInterface, whichButton: Int ->
                dialog.dismiss()
            }.show()
    }

    /**
     * Used when no rows can be shown. Pressing OK finishes the activity instead of only dismissing
     * the dialog.
     */
    fun showEmptyFolderDialog() {
        AlertDialog.Builder(this)
            .setMessage(EMPTYFOLDER)
            .setPositiveButton("OK") { dialog: DialogInterface?, which: Int -> finish() }
            .show()
    }

    fun showAlertDialog(title: String?, desc: String?) {
        AlertDialog.Builder(this) //set message, title, and icon
            .setIcon(R.drawable.next)
            .setTitle(title)
            .setMessage(desc)
            .setPositiveButton(ok) { dialog: DialogInterface, whichButton: Int ->
                dialog.dismiss()
            }.show()
    }

    /**
     * Maps a search error code to a cached message: 500, 100, 3 and 50 each have their own text,
     * and any other code gets the internet text. The single OK button only dismisses.
     */
    fun showErrorDialog(code: Int) {
        val alertDialog = AlertDialog.Builder(this).setIcon(R.drawable.next)
        when (code) {
            500 -> {
                alertDialog.setTitle("INTERNET")
                alertDialog.setMessage(EXCEPTION)
            }

            100 -> {
                alertDialog.setTitle("Error")
                alertDialog.setMessage(DATAERROR)
            }

            3 -> {
                alertDialog.setTitle("EMPTY FOLDER")
                alertDialog.setMessage(EMPTYFOLDER)
            }

            50 -> {
                alertDialog.setTitle("INTERNET")
                alertDialog.setMessage(SERVERPB)
            }

            else -> {
                alertDialog.setTitle("INTERNET")
                alertDialog.setMessage(internetpb)
            }
        }
        alertDialog.setPositiveButton(ok) { dialog: DialogInterface, whichButton: Int ->
            dialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * Same mapping as showErrorDialog except that there is no case for 3, which falls to the
     * internet text. It also adds a Cancel button that likewise only dismisses.
     */
    fun showProfileErrorDialog(code: Int) {
        val alertDialog = AlertDialog.Builder(this).setIcon(R.drawable.next)
        when (code) {
            500 -> {
                alertDialog.setTitle("INTERNET")
                alertDialog.setMessage(EXCEPTION)
            }

            100 -> {
                alertDialog.setTitle("Error")
                alertDialog.setMessage(DATAERROR)
            }

            50 -> {
                alertDialog.setTitle("INTERNET")
                alertDialog.setMessage(SERVERPB)
            }

            else -> {
                alertDialog.setTitle("INTERNET")
                alertDialog.setMessage(internetpb)
            }
        }
        alertDialog.setPositiveButton(ok) { dialog: DialogInterface, whichButton: Int ->
            dialog.dismiss()
        }
        alertDialog.setNegativeButton(cancel) { dialog: DialogInterface, whichButton: Int -> dialog.dismiss() }
        alertDialog.show()
    }

    /**
     * Same code-to-message mapping as showErrorDialog, used for inbox failures.
     */
    fun showInboxErrorDialog(code: Int) {
        val alertDialog = AlertDialog.Builder(this).setIcon(R.drawable.next)
        when (code) {
            500 -> {
                alertDialog.setTitle("INTERNET")
                alertDialog.setMessage(EXCEPTION)
            }

            100 -> {
                alertDialog.setTitle("Error")
                alertDialog.setMessage(DATAERROR)
            }

            3 -> {
                alertDialog.setTitle("EMPTY FOLDER")
                alertDialog.setMessage(EMPTYFOLDER)
            }

            50 -> {
                alertDialog.setTitle("INTERNET")
                alertDialog.setMessage(SERVERPB)
            }

            else -> {
                alertDialog.setTitle("INTERNET")
                alertDialog.setMessage(internetpb)
            }
        }
        alertDialog.setPositiveButton(ok) { dialog: DialogInterface, whichButton: Int ->
            dialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * Shown after a failed delete, whichever local error code caused it.
     */
    fun showNoInternet() {
        Toast.makeText(applicationContext, internetpb, Toast.LENGTH_LONG).show()
    }

    /**
     * The View argument is unused. The four navigation handlers below differ only in what they
     * fetch before starting the next screen.
     */
    fun profileclicked(v: View?) {
        openMyProfile()
    }

    fun searchclicked(v: View?) {
        openSearch()
    }

    /**
     * Opens Chat at once with the session extras, with no server request first.
     */
    fun chatclicked(v: View?) {
        val intent = Intent(applicationContext, Chat::class.java)
        intent.putExtra("mIsPremium", mIsPremium0.toString())
        intent.putExtra("getlangue", getlangue)
        intent.putExtra("username", username)
        intent.putExtra("iduser", iduser)
        intent.putExtra("uid", uid)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    fun inboxclicked(v: View?) {
        openInbox()
    }

    fun goback(v: View?) {
        finish()
    }

    /**
     * Starts the dashboard and then finishes this screen, so it is not left in the back stack.
     */
    fun gohome(v: View?) {
        startActivity(Intent(applicationContext, DashboardActivity::class.java))
        finish()
    }

    /**
     * Shared by every instance of this activity. opened is replaced by a zeroed array on each
     * adapter rebuild and after each delete. actualpos is written by both the delete callback and
     * the item click listener, so it holds whichever row was touched last.
     */
    companion object {
        var opened: IntArray? = null
        var actualpos = 0
    }
}
