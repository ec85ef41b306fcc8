/*
 * Shows the signed-in user's profile from values passed in the launching Intent, lets the user
 * replace the profile photo, and opens the other screens of the app. onCreate reads the extras
 * into buttons and companion fields, loads localized strings into fields, and shows either a
 * placeholder avatar or a downloaded thumbnail. A photo goes from ShowUpload to the gallery or
 * camera, then to onActivityResult, SendMedia and uploadFile, and the activity then recreates
 * itself, so onCreate downloads the thumbnail again. Network calls run on Dispatchers.IO inside
 * lifecycleScope, retry up to userFunctions.aessayer times with one-second sleeps, and switch to
 * Dispatchers.Main before touching views. User identity, language and premium flag live in the
 * companion object, so they stay set after recreate() and other classes can read them.
 */
package com.valretra.japanesechat

import android.Manifest
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import library.ISNSocket
import library.UserFunctions

/**
 * Public methods here that take a single View have the signature Android uses for android:onClick
 * handlers declared in a layout.
 */
class MyProfile : AppCompatActivity() {

    /**
     * Created at the start of onCreate; every later userFunctions!! assumes onCreate has already
     * run.
     */
    var userFunctions: UserFunctions? = null
    var internet: ImageView? = null

    /**
     * Written by createImageFile before the camera starts, or by onActivityResult after a gallery
     * copy. SendMedia reads it to choose the file to upload.
     */
    var imagePath: String = ""
    /**
     * Multipart POST target used only by uploadFile.
     */
    private val upLoadServerUri = "https://www.app-server.example/Android/uploadimage.php"
    /**
     * Base for thumbnails: onCreate appends iduser and ".jpg", so iduser "42" is fetched as
     * downloadUrl + "42.jpg".
     */
    private val downloadUrl = "https://www.app-server.example/users/thumbs/"

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a gallery
     * pick from a camera shot.
     */
    private val PICK_IMAGE: Int = 1
    private val CAPTURE_IMAGE: Int = 2

    /**
     * Birth date parts written by datePickerListener; month is stored 1-based after the listener
     * runs, which is the form getAge and updateag receive.
     */
    private var year = 0
    private var month = 0
    private var day = 0

    // Dialog creation callback.
    @Deprecated("Deprecated in Java")
    override fun onCreateDialog(id: Int): DatePickerDialog? {
        // 999 is the only dialog id handled here; any other id gets no dialog. The picker opens on
        // the stored year moved back by 15, with the stored month and day.
        return if (id == 999)
            DatePickerDialog(this, datePickerListener, year - 15, month, day)
        else
            null
    }

    // Date selection listener.
    private val datePickerListener =
        DatePickerDialog.OnDateSetListener { view, selectedYear, selectedMonth, selectedDay ->
            year = selectedYear
            // DatePickerDialog reports months from 0, so 1 is added: a pick of the third month
            // gives selectedMonth 2 and month 3, and getAge subtracts the 1 again.
            month = selectedMonth + 1
            day = selectedDay
            // Show the resulting age.
            val age = getAge(year, month, day)
            // aget is the age button; its text is the computed age followed by a fixed suffix.
            aget!!.text = "$age ans"


            // The server receives the date as three strings, and day and month are padded to two
            // digits.
            var ye: String = "" + year
            var da: String
            var mo: String
            // Pads single digits: day 5 becomes "05", while day 12 stays "12"; the month is padded
            // the same way below.
            if (day < 10) da = "0" + day
            else da = "" + day
            if (month < 10) mo = "0" + month
            else mo = "" + month

            // Sends the field name "birthday" with the padded parts, for example "05", "03" and
            // the four-digit year for the fifth day of the third month.
            updateag("birthday", da, mo, ye)

        }

    /**
     * Starts INVISIBLE in onCreate and is set VISIBLE by opensearch, openchat, openmyprof and
     * openinbox before they leave or reload the screen.
     */
    var progressBar1: ProgressBar? = null
    /**
     * Value buttons that show the user's current data; onCreate looks each one up by id and fills
     * it from an extra of the same meaning.
     */
    var jobt: Button? = null
    var livingint: Button? = null
    var livinginct: Button? = null
    var lookingfort: Button? = null
    var statust: Button? = null
    var annoncet: Button? = null
    var emailt: Button? = null
    var aget: Button? = null
    var eyest: Button? = null
    var hairt: Button? = null
    var physiquet: Button? = null
    var demenaget: Button? = null
    var fumeurt: Button? = null
    var aenfantst: Button? = null
    var veuenfantst: Button? = null
    var religiont: Button? = null
    var countryt: Button? = null
    var imguser: ImageView? = null

    /**
     * Label views above the value buttons; onCreate appends " (*)" to some of them.
     */
    var jobTitle : TextView? = null
    var ageTitle: TextView? = null
    var lookingforTitle: TextView? = null
    var countryTitle: TextView? = null
    var statusTitle: TextView? = null
    var eyesTitle: TextView? = null
    var hairTitle: TextView? = null
    var physiqueTitle: TextView? = null
    var demenageTitle: TextView? = null
    var fumeurTitle: TextView? = null
    var aenfantsTitle: TextView? = null
    var veuenfantsTitle: TextView? = null
    var religionTitle: TextView? = null
    var annonceTitle: TextView? = null
    var emailTitle: TextView? = null
    var livinginTitle: TextView? = null
    var livingincTitle: TextView? = null
    /**
     * Plain label strings without the " (*)" marker, read from the same resources as the labels in
     * onCreate.
     */
    var ageTitle2: String? = null
    var usernameTitle2: String? = null
    var lookingforTitle2: String? = null
    var countryTitle2: String? = null
    var statusTitle2: String? = null
    var jobTitle2: String? = null
    var religionTitle2: String? = null
    var eyesTitle2: String? = null
    var hairTitle2: String? = null
    var physiqueTitle2: String? = null
    var demenageTitle2: String? = null
    var fumeurTitle2: String? = null
    var aenfantsTitle2: String? = null
    var veuenfantsTitle2: String? = null
    var annonceTitle2: String? = null
    var emailTitle2: String? = null
    var livinginTitle2: String? = null
    var livingincTitle2: String? = null

    /**
     * Localized strings copied from resources in onCreate; each stays null until onCreate has run.
     */
    var updateit: String? = null
    var choosehere: String? = null
    var prohibitchars: String? = null
    var cancel: String? = null
    var ok: String? = null
    var submit: String? = null
    var abit: String? = null
    var yes: String? = null
    var no: String? = null


    var muslim: String? = null
    var christian: String? = null
    var juish: String? = null
    var hindu: String? = null
    var budist: String? = null
    var seriousrel: String? = null
    var friendship: String? = null
    var man: String? = null
    var woman: String? = null
    var single: String? = null
    var engaged: String? = null
    var divorced: String? = null
    var hotrel: String? = null
    var complicated: String? = null
    var atheist: String? = null
    var other: String? = null

    var choosepicture: String? = null
    var imageerror: String? = null
    var imagenotauthorized: String? = null
    var connecting: String? = null
    var waitingforpic: String? = null
    var pleasewait: String? = null
    var pleasewaitc: String? = null

    /**
     * Last HTTP status stored by uploadFile; uploadFile returns it when the response body gives no
     * number.
     */
    var serverResponseCode: Int = 0

    /**
     * lateinit: reading it before onCreate assigns it throws UninitializedPropertyAccessException;
     * onCreate sets it to a single prompt entry.
     */
    lateinit var itemsCity: Array<CharSequence>
    var fromcam: String? = null
    var fromgal: String? = null
    var colormaroon: String? = null
    var colorblue: String? = null
    var colorgreen: String? = null
    var colorred: String? = null
    var colorgray: String? = null
    var coloramber: String? = null
    var colorblack: String? = null
    var colorblond: String? = null
    var coloraubrun: String? = null
    var colorgraywhite: String? = null
    var normalbody: String? = null
    var athleticbody: String? = null
    var fatbody: String? = null
    var roundbody: String? = null
    var smalroundbody: String? = null
    var thinbody: String? = null
    var colorchestnut: String? = null
    var nocity: String? = null
    var continuenocity: String? = null
    var serverpb: String? = null
    var exception: String? = null
    var internetpb: String? = null
    var usernameexists: String? = null
    var emailincorrect: String? = null
    var emailexists: String? = null
    var annonceempty: String? = null
    var builder: AlertDialog.Builder? = null

    /**
     * Hands every key to the default handling unchanged, so Back and other keys keep their normal
     * behavior.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before the replacenow calls below, which dereference userFunctions with !!.
        userFunctions = UserFunctions()
        val extras = intent
        var job: String? = extras.getStringExtra("job")
        val lookingfor: String? = extras.getStringExtra("lookingfor")
        val actualrel: String? = extras.getStringExtra("actualrel")
        // These assignments write companion fields, so the values outlive this instance and stay
        // set through recreate() after an upload.
        getlangue = extras.getStringExtra("getlangue")
        username = extras.getStringExtra("username")
        iduser = extras.getStringExtra("iduser")
        uid = extras.getStringExtra("uid")
        // hasExtra tells an absent extra from a present one; only an absent extra falls back to
        // "1".
        if (extras.hasExtra("mIsPremium")) mIsPremium = extras.getStringExtra("mIsPremium")
        else mIsPremium = "1"

        // The "annonce" extra is required: if it is missing, !! throws NullPointerException and
        // onCreate fails.
        var annonce = extras.getStringExtra("annonce")!!
        annonce = userFunctions!!.replacenow(annonce)

        val eyes: String? = extras.getStringExtra("yeux")
        val hair: String? = extras.getStringExtra("cheuveux")
        val physiquevalue: String? = extras.getStringExtra("physique")
        val demenagevalue: String? = extras.getStringExtra("demenage")
        val fumeurvalue: String? = extras.getStringExtra("fumeur")
        val aenfantsvalue: String? = extras.getStringExtra("aenfants")
        val veuenfantsvalue: String? = extras.getStringExtra("veuenfants")
        val religionntvalue: String? = extras.getStringExtra("religion")
        val countryvalue: String? = extras.getStringExtra("country")
        val agevalue: String? = extras.getStringExtra("age1")
        var livingin: String? = extras.getStringExtra("livingin")
        var livinginc: String? = extras.getStringExtra("livinginc")
        photo = extras.getStringExtra("photo")
        val email: String? = extras.getStringExtra("email")

        // The language update runs before setContentView and before any getString call below, so
        // all later resource lookups come after it.
        val support = LanguageSupport(this)
        if (getlangue != null) support.UpdateLanguage(getlangue!!)

        // View lookups below depend on this layout; findViewById before this call would return
        // null and the casts would throw.
        setContentView(R.layout.myprofile)
        // Holds the current date and time when the screen was created; stored in the companion.
        mCalendar = Calendar.getInstance()
        this.setTitle(getString(R.string.profiletitle))


        val usernametv = findViewById<TextView>(R.id.usernam)
        internet = findViewById<View>(R.id.internet) as ImageView
        progressBar1 = findViewById<View>(R.id.progressBar1) as ProgressBar
        progressBar1!!.visibility = View.INVISIBLE
        // Cleared on every creation of this screen, including the one that recreate() triggers.
        value_temp = null
        imguser = findViewById<View>(R.id.imguser) as ImageView

        // The "job" extra is required as well; a missing value throws here through !!.
        job = userFunctions!!.replacenow(job!!)
        annonce = userFunctions!!.replacenow(annonce)

        livingint = findViewById<View>(R.id.livingin) as Button
        livinginct = findViewById<View>(R.id.livinginc) as Button
        aget = findViewById<View>(R.id.age) as Button
        lookingfort = findViewById<View>(R.id.lookingfor) as Button
        countryt = findViewById<View>(R.id.country) as Button
        statust = findViewById<View>(R.id.actualrel) as Button
        jobt = findViewById<View>(R.id.job) as Button
        religiont = findViewById<View>(R.id.Religion) as Button
        eyest = findViewById<View>(R.id.eyes) as Button
        hairt = findViewById<View>(R.id.hair) as Button
        physiquet = findViewById<View>(R.id.body) as Button
        demenaget = findViewById<View>(R.id.demenage) as Button
        fumeurt = findViewById<View>(R.id.fumeur) as Button
        aenfantst = findViewById<View>(R.id.aenfants) as Button
        veuenfantst = findViewById<View>(R.id.veuenfants) as Button
        annoncet = findViewById<View>(R.id.annonce) as Button
        emailt = findViewById<View>(R.id.email) as Button
        ageTitle = findViewById<View>(R.id.aget) as TextView
        lookingforTitle = findViewById<View>(R.id.lookingfort) as TextView
        countryTitle = findViewById<View>(R.id.countryt) as TextView
        statusTitle = findViewById<View>(R.id.actrelt) as TextView
        jobTitle = findViewById<View>(R.id.jobt) as TextView
        religionTitle = findViewById<View>(R.id.religiont) as TextView
        eyesTitle = findViewById<View>(R.id.eyest) as TextView
        hairTitle = findViewById<View>(R.id.hairt) as TextView
        physiqueTitle = findViewById<View>(R.id.physiquet) as TextView
        demenageTitle = findViewById<View>(R.id.demenaget) as TextView
        fumeurTitle = findViewById<View>(R.id.fumeurt) as TextView
        aenfantsTitle = findViewById<View>(R.id.aenfantst) as TextView
        veuenfantsTitle = findViewById<View>(R.id.veuenfantst) as TextView
        annonceTitle = findViewById<View>(R.id.annoncet) as TextView
        emailTitle = findViewById<View>(R.id.emailt) as TextView
        livinginTitle = findViewById<View>(R.id.livingint) as TextView
        livingincTitle = findViewById<View>(R.id.livinginct) as TextView

        // Null extras leave the matching button empty, because TextView.setText(null) shows an
        // empty string.
        usernametv.text = username
        jobt!!.text = job
        lookingfort!!.text = lookingfor
        livinginct!!.text = livinginc
        livingint!!.text = livingin
        statust!!.text = actualrel
        annoncet!!.text = annonce
        eyest!!.text = eyes
        hairt!!.text = hair
        physiquet!!.text = physiquevalue
        demenaget!!.text = demenagevalue
        fumeurt!!.text = fumeurvalue
        aenfantst!!.text = aenfantsvalue
        veuenfantst!!.text = veuenfantsvalue
        religiont!!.text = religionntvalue
        countryt!!.text = countryvalue
        aget!!.text = agevalue
        emailt!!.text = email

        photo = extras.getStringExtra("photo")

        choosepicture = getString(R.string.choosepicture)
        fromcam = getString(R.string.fromcam)
        fromgal = getString(R.string.fromgal)
        imageerror = getString(R.string.imageerror)
        imagenotauthorized = getString(R.string.imagenotauthorized)
        waitingforpic = getString(R.string.waitingforpic)

        // Only some labels get the " (*)" suffix, for example "Country" becomes "Country (*)";
        // age, job, religion and the physical fields keep their plain text.
        ageTitle!!.text = getString(R.string.ageTitle)
        lookingforTitle!!.text = String.format("%s (*)", getString(R.string.lookingforTitle))
        countryTitle!!.text = String.format("%s (*)", getString(R.string.countryTitle))
        statusTitle!!.text = String.format("%s (*)", getString(R.string.statusTitle))
        jobTitle!!.text = getString(R.string.jobTitle)
        religionTitle!!.text = getString(R.string.religionTitle)
        eyesTitle!!.text = getString(R.string.eyesTitle)
        hairTitle!!.text = getString(R.string.hairTitle)
        physiqueTitle!!.text = getString(R.string.physiqueTitle)
        demenageTitle!!.text = getString(R.string.demenageTitle)
        fumeurTitle!!.text = getString(R.string.fumeurTitle)
        aenfantsTitle!!.text = getString(R.string.aenfantsTitle)
        veuenfantsTitle!!.text = getString(R.string.veuenfantsTitle)
        annonceTitle!!.text = String.format("%s (*)", getString(R.string.annonceTitle))
        emailTitle!!.text = String.format("%s (*)", getString(R.string.emailTitle))
        livinginTitle!!.text = String.format("%s (*)", getString(R.string.livinginTitle))
        livingincTitle!!.text = String.format("%s (*)", getString(R.string.livingincTitle))

        updateit = getString(R.string.update)
        prohibitchars = getString(R.string.prohibitchars)
        submit = getString(R.string.submit)
        cancel = getString(R.string.cancel)
        ok = getString(R.string.ok)
        choosehere = getString(R.string.choosehere)
        abit = getString(R.string.abit)
        yes = getString(R.string.yes)
        no = getString(R.string.no)
        man = getString(R.string.man)
        woman = getString(R.string.woman)
        seriousrel = getString(R.string.seriousrel)
        friendship = getString(R.string.friendship)
        hotrel = getString(R.string.hotrel)
        single = getString(R.string.single)
        engaged = getString(R.string.engaged)
        divorced = getString(R.string.divorced)
        complicated = getString(R.string.complicated)
        pleasewait = getString(R.string.pleasewait_title)
        pleasewaitc = getString(R.string.pleasewait_content)

        muslim = getString(R.string.muslim)
        christian = getString(R.string.christian)
        juish = getString(R.string.juish)
        hindu = getString(R.string.hindu)
        budist = getString(R.string.budist)
        other = getString(R.string.other)
        atheist = getString(R.string.atheist)
        colormaroon = getString(R.string.colormaroon)
        colorblue = getString(R.string.colorblue)
        colorgreen = getString(R.string.colorgreen)
        colorred = getString(R.string.colorred)
        colorgray = getString(R.string.colorgray)
        coloramber = getString(R.string.coloramber)
        colorblack = getString(R.string.colorblack)
        colorblond = getString(R.string.colorblond)
        coloraubrun = getString(R.string.coloraubrun)
        colorchestnut = getString(R.string.colorchestnut)
        colorgraywhite = getString(R.string.colorgraywhite)
        normalbody = getString(R.string.normalbody)
        athleticbody = getString(R.string.athleticbody)
        fatbody = getString(R.string.fatbody)
        roundbody = getString(R.string.roundbody)
        smalroundbody = getString(R.string.smalroundbody)
        thinbody = getString(R.string.thinbody)
        nocity = getString(R.string.nocity)
        continuenocity = getString(R.string.continuenocity)
        serverpb = getString(R.string.serverpb)
        exception = getString(R.string.exception)
        internetpb = getString(R.string.internetpb)
        usernameexists = getString(R.string.usernameexists)
        emailincorrect = getString(R.string.emailincorrect)
        emailexists = getString(R.string.emailexists)
        annonceempty = getString(R.string.annonceEmpty)
        connecting = getString(R.string.connecting)


        ageTitle2 = getString(R.string.ageTitle)
        usernameTitle2 = getString(R.string.usernameTitle)
        lookingforTitle2 = getString(R.string.lookingforTitle)
        countryTitle2 = getString(R.string.countryTitle)
        statusTitle2 = getString(R.string.statusTitle)
        jobTitle2 = getString(R.string.jobTitle)
        religionTitle2 = getString(R.string.religionTitle)
        eyesTitle2 = getString(R.string.eyesTitle)
        hairTitle2 = getString(R.string.hairTitle)
        physiqueTitle2 = getString(R.string.physiqueTitle)
        demenageTitle2 = getString(R.string.demenageTitle)
        fumeurTitle2 = getString(R.string.fumeurTitle)
        aenfantsTitle2 = getString(R.string.aenfantsTitle)
        veuenfantsTitle2 = getString(R.string.veuenfantsTitle)
        annonceTitle2 = getString(R.string.annonceTitle)
        emailTitle2 = getString(R.string.emailTitle)
        livinginTitle2 = getString(R.string.livinginTitle)
        livingincTitle2 = getString(R.string.livingincTitle)

        // Single prompt entry; nothing else is added to this array in the code shown.
        itemsCity = arrayOf(
            getString(R.string.choosecountrfir)
        )

        // The photo flag "1" gives the male placeholder, "2" the female placeholder, and any other
        // value, null included, downloads the thumbnail. A toast asks the user to choose a picture
        // in both placeholder cases.
        if ("1" == photo) {
            Toast.makeText(this, choosepicture, Toast.LENGTH_SHORT).show()
            imguser!!.setImageResource(R.drawable.unknmale)

        } else if ("2" == photo) {
            Toast.makeText(this, choosepicture, Toast.LENGTH_SHORT).show()
            imguser!!.setImageResource(R.drawable.unknfemale)

        } else {
            // Builds the thumbnail address from the companion iduser; ImageDownloader then fetches
            // it off the main thread.
            val img = downloadUrl + iduser + ".jpg"
            ImageDownloader(img)
        }

    }

    /**
     * Does not open the date picker; like the other Update handlers, it only shows the dialog from
     * makeupdates.
     */
    fun UpdateAge(view: View) {
        makeupdates(view)
    }

    override fun onResume() {
        super.onResume()
        // Waits 100 ms on the main looper before calling ISNSocket.updateActivity with the tag
        // "myprofile"; this happens on every resume, including after recreate().
        Handler(Looper.getMainLooper()).postDelayed({
            ISNSocket.getInstance().updateActivity(applicationContext, this, "myprofile")
        }, 100)
    }

    /**
     * Sends one profile field to the server through userFunctions.updateage while a progress
     * dialog is shown, and reports the outcome in a toast. er starts at 900, so if aessayer is 0
     * the loop never runs and the server-problem message is shown.
     */
    fun updateag(which: String, days: String, months: String, years: String) {
        val progressDialog = ProgressDialogHelper(this)
        pleasewaitc?.let { progressDialog.showProgressDialog(it) }
        var er = 900
        var i = 0

        // The retry loop blocks its thread with sleeps, so it runs on Dispatchers.IO and not on
        // the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            synchronized(this) {
                // 900, 1000 and 600 are retried and any other code ends the loop. With aessayer 3
                // and replies 1000, 1000, 0, the loop makes three calls with two one-second sleeps
                // and ends with er 0.
                while (i < userFunctions!!.aessayer) {
                    er = userFunctions!!.updateage(getlangue, uid, iduser, username, which, days, months, years)
                    if (er == 900 || er == 1000 || er == 600) {
                        SystemClock.sleep(1000)
                        i++
                    } else break
                }
            }

            // Toasts and the progress dialog must be handled on the main thread, so the result is
            // reported after switching to Dispatchers.Main.
            withContext(Dispatchers.Main) {
                progressDialog.hideProgressDialog()
                // 0 and any unlisted code both show the "updated" message; 600 left after the
                // retries run out shows the internet message, like 1000.
                if (er == 0) Toast.makeText(applicationContext, getString(R.string.yourlocationwith) + " $which " + getString(R.string.updated), Toast.LENGTH_LONG).show()
                else if (er == 400) Toast.makeText(applicationContext, getString(R.string.invalid), Toast.LENGTH_LONG).show()
                else if (er == 1001) Toast.makeText(applicationContext, getString(R.string.emailincorrect), Toast.LENGTH_LONG).show()
                else if (er == 404) Toast.makeText(applicationContext, getString(R.string.exception), Toast.LENGTH_LONG).show()
                else if (er == 700) Toast.makeText(applicationContext, getString(R.string.profileprohibitchars), Toast.LENGTH_LONG).show()
                else if (er == 999) Toast.makeText(applicationContext, getString(R.string.usernameexists), Toast.LENGTH_LONG).show()
                else if (er == 998) Toast.makeText(applicationContext, getString(R.string.emailexists), Toast.LENGTH_LONG).show()
                else if (er == 900) Toast.makeText(applicationContext, getString(R.string.serverpb), Toast.LENGTH_LONG).show()
                else if (er == 1000 || er == 600) Toast.makeText(applicationContext, getString(R.string.internetpb), Toast.LENGTH_LONG).show()
                else Toast.makeText(applicationContext, getString(R.string.yourlocationwith) + " " + which + " " + getString(R.string.updated), Toast.LENGTH_LONG).show()
            }
        }



    }

    /**
     * Every language branch below loads the same two resources, so getlangue changes only the link
     * that opens in the browser. The dialog text is the "updates" string followed by the inURL
     * string.
     */
    fun makeupdates(view: View) {
        val builder = AlertDialog.Builder(this)
        builder.setIcon(R.drawable.next)
        var message = getString(R.string.updates)
        var linkLabel = getString(R.string.takeme)
        if (getlangue == "fr") {
            message = getString(R.string.updates)
            linkLabel = getString(R.string.takeme)
        } else if (getlangue == "ar") {
            message = getString(R.string.updates)
            linkLabel = getString(R.string.takeme)
        } else if (getlangue == "de") {
            message = getString(R.string.updates)
            linkLabel = getString(R.string.takeme)
        } else if (getlangue == "es") {
            message = getString(R.string.updates)
            linkLabel = getString(R.string.takeme)
        } else if (getlangue == "it") {
            message = getString(R.string.updates)
            linkLabel = getString(R.string.takeme)
        }
        // The title is a fixed string and does not come from resources.
        builder.setTitle("Updates")
        builder.setMessage("$message " + getString(R.string.inURL))

        builder.setNegativeButton(linkLabel) { _, _ ->
            startActivity(
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://www." + getString(R.string.inURL) + "/" + getlangue + "/login")
                )
            )
        }
        // The dialog is shown by builder.show() on the next line.
        builder.create()
        builder.show()
    }

    /**
     * Like every other Update handler from here to UpdateDesc, it shows the makeupdates dialog and
     * makes no change itself.
     */
    fun UpdateFumeur(view: View) {
        makeupdates(view)
    }


    fun UpdateAenfants(view: View) {
        makeupdates(view)
    }

    fun UpdateVeuenfants(view: View) {
        makeupdates(view)
    }

    fun UpdateDemenage(view: View) {
        makeupdates(view)
    }

    fun Updatebody(view: View) {
        makeupdates(view)
    }

    fun Updatehair(view: View) {
        makeupdates(view)
    }

    fun Updateeyes(view: View) {
        makeupdates(view)
    }

    fun Updatereligion(view: View) {
        makeupdates(view)
    }

    fun UpdateCountry(view: View) {
        makeupdates(view)
    }

    fun UpdateLivingin(view: View) {
        makeupdates(view)
    }

    fun UpdateCity(view: View) {
        makeupdates(view)
    }

    fun UpdateStatus(view: View) {
        makeupdates(view)
    }

    fun Updatelookingfor(view: View) {
        makeupdates(view)
    }

    fun UpdateJob(view: View) {
        makeupdates(view)
    }

    fun Updateemail(view: View) {
        makeupdates(view)
    }

    /**
     * Same behavior as the Update handlers above: shows the makeupdates dialog with the web link.
     */
    fun UpdateDesc(view: View) {
        makeupdates(view)
    }

    /**
     * Asks for any missing permissions first, but does not wait for the answer; the chooser
     * appears at once.
     */
    fun ShowUpload(vue: View) {
        checkAndRequestPermissions()

        val items = arrayOf<CharSequence?>(fromgal, fromcam)
        val builder = AlertDialog.Builder(this@MyProfile)
        builder.setTitle("Options")
        builder.setNegativeButton(cancel) { _, _ -> }
        // -1 means no item starts selected. Item 0 is the gallery and item 1 is the camera,
        // matching the order of items above.
        builder.setSingleChoiceItems(items, -1) { dialog, which ->
            when (which) {
                0 -> {
                    dialog.dismiss()
                    // The gallery result comes back in onActivityResult under PICK_IMAGE.
                    startActivityForResult(PhotoPicker.pickImageIntent(this), PICK_IMAGE)
                }
                1 -> {
                    // Without CAMERA permission, the permission request is made again and the
                    // chooser stays open, so the user can tap again after granting it.
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        checkAndRequestPermissions()
                    } else {
                        dialog.dismiss()
                        dispatchTakePictureIntent()
                    }
                }
            }
        }

        val dialog = builder.create()
        dialog.show()

    }

    /**
     * Starts the camera app only when some activity can handle ACTION_IMAGE_CAPTURE and a target
     * file could be created. If either step fails, nothing happens and the user gets no message.
     */
    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent...
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (e: IOException) {
                // Error occurred while creating the File...
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                val photoURI = FileProvider.getUriForFile(this,
                    "com.valretra.japanesechat.fileprovider",
                    photoFile)
                // With EXTRA_OUTPUT, the camera app writes the full image to this URI instead of
                // returning it in the result Intent. onActivityResult therefore uploads from
                // imagePath and ignores the returned data.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, CAPTURE_IMAGE)
            }
        }
    }

    /**
     * Makes an empty .jpg file in the app's pictures directory and stores its path in imagePath,
     * which SendMedia uploads after the camera returns.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        // The timestamp pattern is yyyyMMdd_HHmmss with Locale.US, so the name uses ASCII digits
        // in every locale.
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile adds a random part between the prefix and ".jpg", so two shots in the
        // same second still get different files. If storageDir is null, Java uses its default temp
        // directory.
        var img = File.createTempFile(imageFileName, ".jpg", storageDir)
        imagePath = img.absolutePath
        return img
    }


    /**
     * A cancelled result returns before anything else, so no upload starts. A gallery pick is
     * uploaded only with RESULT_OK and a successful cache copy, while a camera result starts an
     * upload for any result code other than cancel. All other request codes go to the default
     * handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_CANCELED) {
            return
        }
        if (resultCode == RESULT_OK && requestCode == PICK_IMAGE) {
                val imageUri:Uri? = data?.data
                if (imageUri != null) {
                    // The picked content URI is copied to a local file first, because uploadFile
                    // reads a file path. If the copy gives null, nothing is uploaded.
                    val copied = PhotoPicker.copyToCache(this, imageUri)
                    if (copied != null) {
                        imagePath = copied
                        SendMedia()
                    }
                }
        } else if (requestCode == CAPTURE_IMAGE) {
            // imagePath still holds the file that createImageFile made before the camera started.
            SendMedia()
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Collects CAMERA, ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION if they are not granted,
     * and asks for all of them in one system dialog with request code 1. It returns true only when
     * nothing had to be requested.
     */
    private fun checkAndRequestPermissions(): Boolean {
        val permissionCAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val permissionLOCATION = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val permissionACCESS_FINE_LOCATION =
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        val listPermissionsNeeded = ArrayList<String>()
        if (permissionCAMERA != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }
        if (permissionACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (permissionLOCATION != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        if (listPermissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                listPermissionsNeeded.toTypedArray(),
                1
            )
            return false
        }
        return true
    }

    /**
     * Uploads the file at imagePath while a progress dialog is shown, then recreates the activity
     * whatever the result was. recreate() runs onCreate again with the same Intent, so the
     * thumbnail is downloaded again.
     */
    fun SendMedia() {
        val progressDialog = ProgressDialogHelper(this@MyProfile)
        pleasewaitc?.let { progressDialog.showProgressDialog(it) }

        lifecycleScope.launch(Dispatchers.IO) {
            // The path is read once when the coroutine starts, so a later change to imagePath does
            // not affect this upload.
            val pathToOurFile = imagePath
            // Any exception that escapes uploadFile becomes 0, which takes the plain recreate()
            // path.
            val serverRes: Int = try {
                uploadFile(pathToOurFile)
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            withContext(Dispatchers.Main) {
                progressDialog.hideProgressDialog()
                // 1 is the only reply that also shows the waitingforpic toast before the screen
                // reloads.
                if (serverRes == 1) {
                    recreate()
                    Toast.makeText(this@MyProfile, waitingforpic, Toast.LENGTH_LONG).show()
                    //en attente de la validation
                } else recreate()
            }
        }
    }

    /**
     * Performs a blocking multipart POST of one file and returns a number: 0 when the path is not
     * a regular file, otherwise the integer on the first line of the response body. When that line
     * cannot be read, the HTTP status code is returned instead. It must run off the main thread,
     * because Android throws NetworkOnMainThreadException for network use on the main thread.
     */
    fun uploadFile(sourceFileUri: String): Int {
        val fileName = sourceFileUri
        val twoHyphens = "--"
        val boundary = "*****"
        val lineEnd = "\r\n"
        val maxBufferSize = 1024 * 1024
        val sourceFile = File(sourceFileUri)
        if (!sourceFile.isFile) {
            runOnUiThread { }
            return 0
        } else {
            var fileInputStream: FileInputStream? = null
            var conn: HttpURLConnection? = null
            try {
                // open a URL connection to the server
                fileInputStream = FileInputStream(sourceFile)
                // Sends the local path as a custom "imageFile" request header; the form part
                // itself uses the file name iduser + ".jpg".
                val url = URL(upLoadServerUri)
                // Open a HTTP  connection to  the URL
                conn = url.openConnection() as HttpURLConnection
                conn.doInput = true // Allow Inputs
                conn.doOutput = true // Allow Outputs
                conn.useCaches = false // Don't use a Cached Copy
                conn.requestMethod = "POST"
                conn.setRequestProperty("Connection", "Keep-Alive")
                conn.setRequestProperty("ENCTYPE", "multipart/form-data")
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=$boundary")
                conn.setRequestProperty("imageFile", fileName)
                val dos = DataOutputStream(conn.outputStream)
                // The body has this shape: "--*****", a Content-Disposition line, an empty line,
                // the raw file bytes, then a closing "--*****--" line, with CRLF line endings.
                dos.writeBytes("$twoHyphens$boundary$lineEnd")
                // The server sees the upload named after the companion iduser, for example
                // "42.jpg", whatever the local file was called.
                dos.writeBytes("Content-Disposition: form-data; name=\"imageFile\";filename=\""
                        + "$iduser.jpg" + "\"" + lineEnd)
                dos.writeBytes(lineEnd)
                // create a buffer of maximum size
                var bytesAvailable = fileInputStream.available()
                // Chunks are at most 1 MiB. A 2.5 MiB file is sent as chunks of 1 MiB, 1 MiB and
                // 0.5 MiB.
                var bufferSize = Math.min(bytesAvailable.toDouble(), maxBufferSize.toDouble())
                    .toInt()
                val buffer = ByteArray(bufferSize)

                // read file and write it into form...
                var bytesRead = fileInputStream.read(buffer, 0, bufferSize)
                // When available() reaches 0, bufferSize becomes 0 and read(buffer, 0, 0) returns
                // 0, which ends the loop.
                while (bytesRead > 0) {
                    dos.write(buffer, 0, bufferSize)
                    bytesAvailable = fileInputStream.available()
                    bufferSize = Math.min(bytesAvailable.toDouble(), maxBufferSize.toDouble())
                        .toInt()
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize)
                }

                // send multipart form data necesssary after file data...
                dos.writeBytes(lineEnd)
                dos.writeBytes("$twoHyphens$boundary$twoHyphens$lineEnd")

                // Responses from the server (code and message)
                serverResponseCode = conn.responseCode
                // close the streams //
                fileInputStream.close()
                // The request body is finished and closed here, after the status code was read
                // above.
                dos.flush()
                dos.close()

                // An IOException while reading the body is ignored, so the method returns
                // serverResponseCode. A non-numeric first line makes parseInt throw
                // NumberFormatException, which the outer catch handles with a toast.
                try {
                    val `in` = BufferedReader(InputStreamReader(conn.inputStream))
                    val inputLine = `in`.readLine()
                    `in`.close()
                    if (inputLine != null) {
                        // A body of "1" returns 1, which makes SendMedia show the waitingforpic
                        // toast.
                        return Integer.parseInt(inputLine)
                    }
                } catch (e: IOException) {
                }
            } catch (ex: MalformedURLException) {
                ex.printStackTrace()
                // This method runs on an IO thread, so toasts go through runOnUiThread.
                runOnUiThread {
                    Toast.makeText(
                        this, "MalformedURLException",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    Toast.makeText(
                        this, "Got Exception : see logcat ",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } finally {
                // Runs on every path, including the early return inside the try, so the file
                // stream is closed and the connection disconnected.
                fileInputStream?.close()
                conn?.disconnect()
            }
            // Reached after a caught exception or an empty response body; the value is then the
            // status from this call or one stored by an earlier call.
            return serverResponseCode
        }
    }

    /**
     * Fetches the thumbnail while a progress dialog is shown. If no bitmap comes back, photo "1"
     * shows the choose-picture toast and any other value shows the image-error toast.
     */
    fun ImageDownloader(which: String) {
        val progressDialog = ProgressDialogHelper(this@MyProfile)
        pleasewaitc?.let { progressDialog.showProgressDialog(it) }

        lifecycleScope.launch(Dispatchers.IO) {
            val image = downloadBitmap(which)
            withContext(Dispatchers.Main) {
                progressDialog.hideProgressDialog()
                if (image != null) imguser!!.setImageBitmap(image)
                else {
                    if ("1" == photo) Toast.makeText(this@MyProfile, choosepicture, Toast.LENGTH_SHORT).show()
                    else Toast.makeText(this@MyProfile, imageerror, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Returns null on a non-200 status, on any exception, or when BitmapFactory cannot decode the
     * bytes. Connecting and reading each time out after 15 seconds.
     */
    private fun downloadBitmap(url: String): Bitmap? {
        var image: Bitmap? = null
        var inputStream: InputStream? = null
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            connection.doInput = true
            connection.connect()
            // Returning here still runs the finally block, so the connection is disconnected.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                return null
            }
            inputStream = connection.inputStream
            // decodeStream returns null instead of throwing when the bytes are not a supported
            // image.
            image = BitmapFactory.decodeStream(inputStream)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            inputStream?.close()
            connection?.disconnect()
        }
        return image
    }

    /**
     * Reloads this user's profile data through openmyprof instead of going straight to the screen.
     */
    fun profileclicked(v: View) {
        openmyprof()
    }

    /**
     * Search always starts with the argument "1".
     */
    fun searchclicked(v: View) {
        opensearch("1")
    }

    fun chatclicked(v: View) {
        openchat()
    }

    /**
     * The inbox always opens with the argument "1".
     */
    fun inboxclicked(v: View) {
        openinbox("1")
    }

    /**
     * finish() closes this screen and returns to the previous activity in the task.
     */
    fun goback(view: View) {
        finish()
    }

    /**
     * Album receives only iduser, uid and getlangue from the companion fields.
     */
    fun openalbum(view: View) {
        val i = Intent(applicationContext, Album::class.java)
        i.putExtra("iduser", iduser)
        i.putExtra("uid", uid)
        i.putExtra("getlangue", getlangue)
        startActivity(i)
    }

    /**
     * Only mIsPremium is passed to DashboardActivity.
     */
    fun gohome(view: View) {
        val i = Intent(applicationContext, DashboardActivity::class.java)
        i.putExtra("mIsPremium", mIsPremium)
        startActivity(i)
    }


    /**
     * Retries getInfoForSearch until the "er" entry of the first map is 0 or 100, with a
     * one-second sleep between tries. handleSearchResult then gets the last result even when the
     * retries ran out, or null when aessayer is 0.
     */
    fun opensearch(which: String) {
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var i = 0
            var result: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                while (i < userFunctions!!.aessayer) {
                    // result!![0]["er"]!! requires a non-empty list whose first map has an "er"
                    // key that parseInt can read; otherwise an exception ends the coroutine.
                    result = userFunctions!!.getInfoForSearch(getlangue, uid, username, iduser, which)

                    if (Integer.parseInt(result!![0]["er"]!!) == 0 || Integer.parseInt(result!![0]["er"]!!) == 100) break
                    else {
                        SystemClock.sleep(1000)
                        i++
                    }
                }
            }

            withContext(Dispatchers.Main) {
                handleSearchResult(result)
            }
        }


    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if Chat is already in the task, the activities above it
     * are finished and that instance is reused. The progress bar is shown, but nothing here hides
     * it again.
     */
    fun openchat() {
        progressBar1!!.visibility = View.VISIBLE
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
     * Reloads this user's profile from the server on an IO thread, then passes the last result, or
     * null if no try ran, to handleMyProfResult on the main thread.
     */
    fun openmyprof() {
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var i = 0
            var result: ArrayList<HashMap<String, String>>? = null

            synchronized(this) {
                while (i < userFunctions!!.aessayer) {
                    result = userFunctions!!.getInfoMyProfile(getlangue, uid, iduser)

                    // Only 0 stops the retries here; handleMyProfResult shows any other code.
                    if (Integer.parseInt(result!![0]["er"]!!) == 0) break
                    else {
                        SystemClock.sleep(1000)
                        i++
                    }
                }
            }
            withContext(Dispatchers.Main) {
                handleMyProfResult(result)
            }
        }


    }

    /**
     * Same retry pattern as opensearch, but the loop stops on 0 or 3, and handleInboxResult
     * receives the final result.
     */
    fun openinbox(which: String) {
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var i = 0
            var result: ArrayList<HashMap<String, String>>? = null

            synchronized(this) {
                while (i < userFunctions!!.aessayer) {
                    result = userFunctions!!.GetInbox(uid, username, iduser, which, getlangue)

                    // 3 means an empty inbox. It is final, like 0, and is shown in a dialog instead
                    // of opening Inboxlist.
                    if (Integer.parseInt(result!![0]["er"]!!) == 0 || Integer.parseInt(result!![0]["er"]!!) == 3) break
                    else {
                        SystemClock.sleep(1000)
                        i++
                    }
                }
            }

            withContext(Dispatchers.Main) {
                handleInboxResult(result)
            }
        }


    }


    /**
     * Companion fields act like static state: onCreate overwrites them, recreate() keeps them, and
     * they are shared by every instance of this screen.
     */
    companion object {
        var uid : String? = null
        var iduser: String? = null
        var username: String? = null
        /**
         * Photo flag from the extras: "1" and "2" choose a placeholder avatar, and any other value
         * means a thumbnail exists on the server.
         */
        private var photo: String? = null
        var getlangue: String? = null

        var mCalendar: Calendar? = null
        var mIsPremium: String? = null

        /**
         * Set to null in onCreate.
         */
        var value_temp: String? = null
        var theupdate_temp = 0

        // Get age in years.
        fun getAge(year: Int, month: Int, day: Int): Int {
            // Expects a 1-based month. The calendar starts at the current date, which is read
            // first; then it is set to the birth date, and the two dates are compared. If today is
            // day 10 of month index 5 and the birth date is 30 years back in month 7 (index 6),
            // day 1, the age starts at 30 and becomes 29 because that month has not come yet this
            // year.
            val dob = GregorianCalendar()

            val currentYear = dob[Calendar.YEAR]
            val currentMonth = dob[Calendar.MONTH]
            val currentDay = dob[Calendar.DAY_OF_MONTH]


            // This overwrites the calendar's year, month and day with the birth date. The current
            // date was read into currentYear, currentMonth and currentDay first, so both dates come
            // from the same object.
            dob[year, month - 1] = day
            // The first estimate counts only years; the comparison below removes one year when
            // this year's birthday has not yet passed.
            var age = currentYear - dob[Calendar.YEAR]

            // Both sides use 0-based month indexes from Calendar, so they compare directly. The
            // day is checked only when the months are equal.
            age = if (currentMonth < dob[Calendar.MONTH] ||
                currentMonth == dob[Calendar.MONTH] && currentDay < dob[Calendar.DAY_OF_MONTH]
            ) age - 1 else age

            // A birth date in the future gives a negative age, which require turns into an
            // IllegalArgumentException with the message "Age < 0".
            require(!(age < 0)) { "Age < 0" }
            return age
        }

        /**
         * Deletes depth-first: children are removed before their directory, and the first failed
         * deletion stops the walk and returns false. A plain file is deleted directly. The final
         * delete uses dir!!, so callers must pass a non-null File.
         */
        fun deleteDir(dir: File?): Boolean {
            if (dir != null && dir.isDirectory) {
                val children = dir.list()
                if (children != null) {
                    for (i in children.indices) {
                        // Recursion handles nested directories; each child's whole subtree is
                        // removed before the next child is visited.
                        val success = deleteDir(File(dir, children[i]))
                        if (!success) {
                            return false
                        }
                    }
                }
            }
            return dir!!.delete()
        }
    }

}
