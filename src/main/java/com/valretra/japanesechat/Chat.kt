/*
 * Shows the signed-in user's chat list and acts as a hub for the app's other screens. onCreate
 * reads identity and language extras from the launching intent, caches localized strings in the
 * companion fields, and then calls reloadcontent, which fetches chat data on the IO dispatcher and
 * fills the ListView. Tapping a row runs openit, which retries getChatPrivate3 and opens
 * ChatPrivateActivity. Each navigation method follows the same path: show the progress bar, fetch
 * on IO, then on the main thread either start the target activity with the data as extras or show
 * an AlertDialog chosen by the "er" code of the first map.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import library.ISNSocket
import library.UserFunctions

class Chat : AppCompatActivity() {

    /**
     * Forwarded as a string extra to every screen this activity opens. It is set to "0" only when
     * the launching intent lacks the extra entirely.
     */
    var mIsPremium: String? = null
    /**
     * These companion fields are shared by every Chat instance in the process. Each onCreate
     * overwrites them, so opening a new Chat replaces the values an older instance reads. They are
     * null until the first onCreate has run.
     */
    companion object {
        var cancel: String? = null
        private var yes: String? = null
        private var no: String? = null
        var uid: String? = null
        var username: String? = null
        var iduser: String? = null
        private var pleasewaitc: String? = null
        var serverpb: String? = null
        var exception: String? = null
        var internetpb: String? = null
        var ok: String? = null
        var dataerror: String? = null
        var getlangue: String? = null
        var emptyfolder: String? = null
    }

    /**
     * All the view fields are assigned in onCreate after setContentView. The later !! dereferences
     * depend on that order.
     */
    var progressBar1: ProgressBar? = null
    var internet: ImageView? = null
    var adapter: InboxAdapter? = null
    var list: ListView? = null
    var thetitle: TextView? = null
    /**
     * Created in onCreate before reloadcontent runs. Every network fetch in this class goes
     * through this instance.
     */
    var userFunctions: UserFunctions? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra returns null for a missing key, and those nulls are passed unchanged to
        // the fetch calls and to later intents.
        val getdata = intent
        username = getdata.getStringExtra("username")
        iduser = getdata.getStringExtra("iduser")
        uid = getdata.getStringExtra("uid")
        getlangue = getdata.getStringExtra("getlangue")
        // If the extra is present but holds null, mIsPremium becomes null rather than "0".
        if (getdata.hasExtra("mIsPremium"))
            mIsPremium = getdata.getStringExtra("mIsPremium")
        else
            mIsPremium = "0"
        // UpdateLanguage runs before setContentView and before the getString calls below. Whatever
        // it changes is therefore in place when they run.
        val languageClass = LanguageSupport(this)
        getlangue?.let { languageClass.UpdateLanguage(it) }
        setContentView(R.layout.chat_online_members)
        thetitle = findViewById<View>(R.id.thetitle) as TextView
        progressBar1 = findViewById<View>(R.id.activityv) as ProgressBar
        // Kept hidden until reloadcontent shows it at the end of onCreate.
        progressBar1!!.visibility = View.INVISIBLE
        internet = findViewById<View>(R.id.internet) as ImageView
        // Cached here so the dialogs in the fetch callbacks can use these strings without a
        // Context lookup.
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
        thetitle!!.text = getString(R.string.chattitle)
        userFunctions = UserFunctions()
        // Must come last, because reloadcontent dereferences progressBar1, internet and
        // userFunctions with !!.
        reloadcontent()
    }

    /**
     * Reads three TextViews from the tapped row view: photo, ilotr and usernamei. Their texts are
     * sent as photo, hisid and ulotr to getChatPrivate3.
     */
    fun openit(which: View) {
        progressBar1!!.visibility = View.VISIBLE
        val photoView = which.findViewById<View>(R.id.photo) as TextView
        val photo = photoView.text.toString()
        val ilotrView = which.findViewById<View>(R.id.ilotr) as TextView
        val hisid = ilotrView.text.toString()
        val usernameView = which.findViewById<View>(R.id.usernamei) as TextView
        val ulotr = usernameView.text.toString()

        lifecycleScope.launch(Dispatchers.IO) {
            var contactList: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                // retry until the server answers with success (0) or an empty result (3)
                var attempt = 0
                // Each failed attempt sleeps one second on the IO thread. For example, if aessayer
                // is 3 and every answer is 500, there are three calls and three sleeps, and
                // contactList holds the last failing response.
                while (attempt < userFunctions!!.aessayer) {
                    contactList = userFunctions!!.getChatPrivate3(getlangue, iduser, uid, photo, ulotr, hisid, 0, 0, -1)
                    // Any code other than 0 or 3 counts as a failure and triggers a retry. A 0 or
                    // a 3 falls through to the break.
                    if (contactList!![0]["er"]!!.toInt() != 0) {
                        if (contactList!![0]["er"]!!.toInt() != 3) {
                            SystemClock.sleep(1000)
                            attempt++
                            continue
                        }
                    }
                    break
                }
            }

            withContext(Dispatchers.Main) {
                val glog = contactList!![0]
                // A 3 is treated like success here, so an empty result still opens the private
                // chat screen.
                if (glog["er"]!!.toInt() != 0 && glog["er"]!!.toInt() != 3) {
                    val builder = AlertDialog.Builder(this@Chat)
                    builder.setIcon(R.drawable.next)
                    // Dialog text depends on the code: 100 gives the data-error text, 500 the
                    // exception text, 50 the server-problem text, and any other code the
                    // internet-problem text.
                    if (glog["er"]!!.toInt() == 100) {
                        builder.setTitle("Error")
                        builder.setMessage(dataerror)
                    } else if (glog["er"]!!.toInt() == 500) {
                        builder.setTitle("INTERNET")
                        builder.setMessage(exception)
                    } else if (glog["er"]!!.toInt() == 50) {
                        builder.setTitle("INTERNET")
                        builder.setMessage(serverpb)
                    } else {
                        builder.setTitle("INTERNET")
                        builder.setMessage(internetpb)
                    }
                    builder.setNegativeButton(ok) { dialog, which -> }
                    builder.create()
                    builder.show()
                } else {
                    // Removes entries from the front until 20 remain. For example, with 25 entries
                    // it removes index 0 five times and keeps the original indices 5 to 24. glog
                    // was read before this trim, so its values stay available even though the
                    // first map is removed.
                    if (contactList!!.size > 20) {
                        val toRemove = contactList!!.size - 20
                        for (i in 0 until toRemove) contactList!!.removeAt(0)
                    }
                    val titre = glog["titre"]
                    val idsujet = glog["idchat"]
                    val theg = glog["photo"]
                    val reponse = glog["reponse"]
                    val n = applicationContext
                    val od = Intent(n, ChatPrivateActivity::class.java)
                    od.putExtra("titre", titre)
                    od.putExtra("photo", theg)
                    od.putExtra("idchat", idsujet)
                    od.putExtra("reponse", reponse)
                    od.putExtra("username", username)
                    od.putExtra("getlangue", getlangue)
                    od.putExtra("iduser", iduser)
                    od.putExtra("uid", uid)
                    // The list is an ArrayList of HashMaps, so it is passed through the intent as
                    // a Serializable extra.
                    od.putExtra("contactList", contactList)

                    startActivity(od)
                }

                // Runs in both the dialog branch and the launch branch.
                progressBar1!!.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Fetches the chat list and binds it to the screen. Apart from onCreate, it is called only
     * from here.
     */
    fun reloadcontent() {
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            val contactList = userFunctions!!.getInfoForChat(getlangue, uid, iduser)

            withContext(Dispatchers.Main) {
                // On any non-zero code, no adapter is set and the progress bar stays visible. The
                // disconnected icon is shown, and no retry is scheduled.
                if (contactList[0]["er"]!!.toInt() == 0) {

                    list = findViewById<View>(android.R.id.list) as ListView
                    // A new adapter is created on each successful load, replacing any earlier one.
                    adapter = InboxAdapter(this@Chat, contactList)
                    list!!.adapter = adapter
                    // Passes the clicked row view to openit, which reads that row's hidden
                    // TextViews.
                    list!!.onItemClickListener =
                        OnItemClickListener { parent, view, position, id ->
                            openit(view)
                        }
                    progressBar1!!.visibility = View.INVISIBLE
                    internet!!.setImageResource(R.drawable.ic_internet_connected)
                } else {
                    progressBar1!!.visibility = View.VISIBLE
                    internet!!.setImageResource(R.drawable.ic_internet_disconnected)
                }
            }
        }
    }

    /**
     * The socket update is posted to the main looper with a 100 ms delay. It receives the
     * application context, this activity (the lambda's this is the enclosing Chat) and the tag
     * "chat".
     */
    override fun onResume() {
        super.onResume()
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            val isnSocket = ISNSocket.getInstance()
            isnSocket.updateActivity(applicationContext, this,"chat")
        }, 100)
    }

    /**
     * Each of these click handlers shows the progress bar, and the method it delegates to hides it
     * once the fetch returns.
     */
    fun profileclicked(v: View?) {
        progressBar1!!.visibility = View.VISIBLE
        openmyprof()
    }

    fun searchclicked(v: View?) {
        progressBar1!!.visibility = View.VISIBLE
        opensearch("1")
    }

    fun chatclicked(v: View?) {
        progressBar1!!.visibility = View.VISIBLE
        openchat()
    }

    fun inboxclicked(v: View?) {
        progressBar1!!.visibility = View.VISIBLE
        openinbox("1")
    }

    fun goback(v: View?) {
        finish()
    }

    /**
     * Unlike the other navigation handlers, this one starts the dashboard directly with no fetch
     * or progress bar. It passes only mIsPremium.
     */
    fun gohome(v: View?) {
        val n = applicationContext
        val od = Intent(n, DashboardActivity::class.java)
        od.putExtra("mIsPremium", mIsPremium)
        startActivity(od)
    }

    /**
     * which is passed as the last argument to getInfoForSearch. The search screen is always opened
     * with filtered set to "0".
     */
    fun opensearch(which: String) {
        progressBar1!!.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            val contactList = userFunctions!!.getInfoForSearch(getlangue, uid, username, iduser, which)

            withContext(Dispatchers.Main) {
                if (contactList[0]["er"]!!.toInt() == 0) {
                    // nbPage is taken from the first map and forwarded along with the whole list.
                    val nbPage = contactList[0]["nbPage"]
                    val n = applicationContext
                    val od = Intent(n, Searchlist::class.java)
                    od.putExtra("filtered", "0")
                    od.putExtra("username", username)
                    od.putExtra("iduser", iduser)
                    od.putExtra("uid", uid)
                    od.putExtra("getlangue", getlangue)
                    od.putExtra("mIsPremium", mIsPremium)
                    od.putExtra("nbPage", nbPage)
                    od.putExtra("contactList", contactList)
                    // CLEAR_TOP makes an existing Searchlist instance further up the task come to
                    // the front instead of stacking a new copy.
                    od.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                    startActivity(od)
                    progressBar1!!.visibility = View.INVISIBLE
                } else {
                    val builder = AlertDialog.Builder(this@Chat)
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
                    } else if (contactList[0]["er"]!!.toInt() == 3) {
                        builder.setTitle("EMPTY FOLDER")
                        builder.setMessage(emptyfolder)
                    } else {
                        builder.setTitle("INTERNET")
                        builder.setMessage(internetpb)
                    }

                    // The button only dismisses the dialog, and the progress bar is hidden
                    // immediately after show().
                    builder.setPositiveButton(ok) { dialog, which ->
                    }
                    builder.show()
                    progressBar1!!.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Fetches the same data as reloadcontent and then relaunches Chat with CLEAR_TOP and the
     * fetched list as an extra.
     */
    fun openchat() {
        progressBar1!!.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            val contactList = userFunctions!!.getInfoForChat(getlangue, uid, iduser)

            withContext(Dispatchers.Main) {

                if (contactList[0]["er"]!!.toInt() == 0) {

                    val n = applicationContext
                    val od = Intent(n, Chat::class.java)
                    od.putExtra("mIsPremium", mIsPremium)
                    od.putExtra("getlangue", getlangue)
                    od.putExtra("username", username)
                    od.putExtra("iduser", iduser)
                    od.putExtra("uid", uid)
                    od.putExtra("contactList", contactList)
                    od.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                    startActivity(od)
                    progressBar1!!.visibility = View.INVISIBLE
                } else if (contactList[0]["er"]!!.toInt() == 600) {
                    val builder = AlertDialog.Builder(this@Chat)
                    builder.setIcon(R.drawable.next)

                    builder.setTitle("INTERNET")
                    builder.setMessage(internetpb)

                    builder.setPositiveButton(ok) { dialog, which ->
                    }
                    builder.show()
                    progressBar1!!.visibility = View.INVISIBLE
                } else {
                    val builder = AlertDialog.Builder(this@Chat)
                    builder.setIcon(R.drawable.next)

                    builder.setTitle("PROBLEM")
                    // Hard-coded text, so it is not localized like the other dialog messages.
                    builder.setMessage("a problem occured, try again!")

                    builder.setPositiveButton(ok) { dialog, which ->
                    }
                    builder.show()
                    progressBar1!!.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Copies the profile fields from the first map into extras under the same key names. A key
     * absent from the map yields a null extra.
     */
    fun openmyprof() {
        progressBar1!!.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            val contactList = userFunctions!!.getInfoMyProfile(getlangue, uid, iduser)

            withContext(Dispatchers.Main) {
                if (contactList[0]["er"]!!.toInt() == 0) {
                    val glog = contactList[0]
                    val theg = glog["photo"]
                    val themail = glog["email"]
                    val tjob = glog["job"]
                    val tlookingfor = glog["lookingfor"]
                    val trelationship = glog["actualrel"]
                    val tannonce = glog["annonce"]
                    val tregistered = glog["registered"]
                    val tyeux = glog["yeux"]
                    val tcheuveux = glog["cheuveux"]
                    val tphysique = glog["physique"]
                    val tdemenage = glog["demenage"]
                    val tfumeur = glog["fumeur"]
                    val taenfants = glog["aenfants"]
                    val tveuenfants = glog["veuenfants"]
                    val treligion = glog["religion"]
                    val tcountry = glog["country"]
                    val tage1 = glog["age1"]
                    val trates = glog["rating"]
                    val tlivingin = glog["livingin"]
                    val tlivinginc = glog["livinginc"]


                    val n = applicationContext
                    val od = Intent(n, MyProfile::class.java)
                    od.putExtra("username", username)
                    od.putExtra("iduser", iduser)
                    od.putExtra("uid", uid)
                    od.putExtra("mIsPremium", mIsPremium)
                    od.putExtra("email", themail)
                    od.putExtra("photo", theg)
                    od.putExtra("livingin", tlivingin)
                    od.putExtra("livinginc", tlivinginc)
                    od.putExtra("job", tjob)
                    od.putExtra("lookingfor", tlookingfor)
                    od.putExtra("actualrel", trelationship)
                    od.putExtra("annonce", tannonce)
                    od.putExtra("registered", tregistered)
                    od.putExtra("yeux", tyeux)
                    od.putExtra("cheuveux", tcheuveux)
                    od.putExtra("physique", tphysique)
                    od.putExtra("demenage", tdemenage)
                    od.putExtra("fumeur", tfumeur)
                    od.putExtra("aenfants", taenfants)
                    od.putExtra("veuenfants", tveuenfants)
                    od.putExtra("religion", treligion)
                    od.putExtra("country", tcountry)
                    od.putExtra("age1", tage1)
                    od.putExtra("rating", trates)

                    od.putExtra("getlangue", getlangue)
                    startActivity(od)
                    progressBar1!!.visibility = View.INVISIBLE
                } else {
                    val builder = AlertDialog.Builder(this@Chat)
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

                    builder.setPositiveButton(ok) { dialog, which ->
                    }
                    // Both buttons only dismiss the dialog, and neither one retries the fetch.
                    builder.setNegativeButton(cancel) { dialog, which ->
                    }
                    builder.create()
                    builder.show()
                    progressBar1!!.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * which is forwarded as the fourth argument to GetInbox. On success Inboxlist receives the
     * page count and the full list.
     */
    fun openinbox(which: String) {
        progressBar1!!.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            val contactList = userFunctions!!.GetInbox(uid, username, iduser, which, getlangue)

            withContext(Dispatchers.Main) {
                if (contactList[0]["er"]!!.toInt() == 0) {
                    val nbPage = contactList[0]["nbPage"]
                    val n = applicationContext
                    val od = Intent(n, Inboxlist::class.java)
                    od.putExtra("mIsPremium", mIsPremium)
                    od.putExtra("getlangue", getlangue)
                    od.putExtra("username", username)
                    od.putExtra("iduser", iduser)
                    od.putExtra("uid", uid)
                    od.putExtra("nbPage", nbPage)
                    od.putExtra("contactList", contactList)
                    // As in opensearch, CLEAR_TOP reuses an existing Inboxlist further up the
                    // task.
                    od.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(od)
                    progressBar1!!.visibility = View.INVISIBLE
                } else {
                    val builder = AlertDialog.Builder(this@Chat)
                    builder.setIcon(R.drawable.next)
                    // Uses the same code-to-message mapping as opensearch, including the
                    // empty-folder case for 3.
                    when (contactList[0]["er"]!!.toInt()) {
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

                    builder.setPositiveButton(ok) { dialog, which ->
                    }
                    builder.show()
                    progressBar1!!.visibility = View.INVISIBLE
                }
            }
        }
    }
}
