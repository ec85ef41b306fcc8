/*
 * Drives the home screen: it reads the stored user row from DatabaseHandler, fills a navigation
 * drawer and counter tiles, and routes taps to other screens with the user's identifiers passed as
 * intent extras. Server data comes from UserFunctions calls run on Dispatchers.IO inside
 * lifecycleScope. Most of these calls are retried up to userFunctions.aessayer times with a
 * one-second pause, and their results are applied on the main thread. The premium flag mIsPremium
 * is a string set from an intent extra, then from isGold and from loadnumber; ads are loaded only
 * while it is "0". Startup also fetches the Firebase token, checks for a Play in-app update, shows
 * a terms dialog and asks for notification permission. onResume refreshes the counters,
 * re-registers the local broadcast receiver and starts ISNSocket.
 */
package com.valretra.japanesechat

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import library.DatabaseHandler
import library.ISNSocket
import library.UserFunctions
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Most view and text fields are nullable and are bound only in onCreate, so methods that use them
 * with !! rely on onCreate having already run.
 */
@Suppress("DEPRECATION")
class DashboardActivity : AppCompatActivity()  {
    private var mAdView: AdView? = null
    var adsrel: RelativeLayout? = null

    var getlangue: String? = null
    private var doubleBackToExitPressedOnce = false
    var userFunctions: UserFunctions?= null
    var logotitle: ImageView? = null
    var reloadbutton: ImageView? = null
    lateinit var drawerlayout: DrawerLayout
    var inboxt: TextView? = null
    var chatt: TextView? = null
    var online: TextView? = null
    var newpics: TextView? = null
    var notif: TextView? = null
    var inbox: TextView? = null
    var activitiest: TextView? = null
    var friendst: TextView? = null
    var dbHandler: DatabaseHandler? = null
    private lateinit var user: Array<String?>
    var mWebView: WebView? = null
    private var mRegistrationBroadcastReceiver: BroadcastReceiver? = null
    private lateinit var appUpdateManager: AppUpdateManager
    private var isReceiverRegistered: Boolean = false
  
    var progressDialog : ProgressDialogHelper? = null
    var notift: TextView? = null
    var visitorst: TextView? = null
    var isconn = false
    var termsaccepted: Boolean = false
    /**
     * Premium flag kept as text. "1" colours the drawer name gold, "0" enables consent and ads,
     * and any other value hides the ad area once the isGold check ends. Other screens receive it
     * as a string extra.
     */
    var mIsPremium : String = "0"

    //translation
    var updatetitle: String? = null
    var updatetext: String? = null
    var restart: String? = null
    var updatesuccess: String? = null
    var updatefail: String? = null
    var readterms: String? = null
    var terms: String? = null
    var agree: String? = null
    var pleasewaitc:String?= null
    var serverpb: String? = null
    var exception: String? = null
    var internetpb: String? = null
    var ok: String? = null
    var dataerror: String? = null
    var plusdinfo: String? = null
    var yes: String? = null
    var no: String? = null
    var cancel: String? = null
    var emptyfolder: String? = null
    var closeapp: String? = null
    var onemoretime: String? = null


    /**
     * Only the first event of a back press (repeatCount 0) goes to the back dispatcher, so holding
     * the key does not fire the exit logic again and again. Repeats and all other keys get the
     * default handling. API 33+ calls the dispatcher directly, and older versions use the
     * deprecated onBackPressed; both reach the callback registered in onCreate.
     */
    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.repeatCount == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    onBackPressedDispatcher.onBackPressed()
                } else {
                    onBackPressed()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Finishes this activity, then starts the home intent as a new task so the launcher comes to
     * the front.
     */
    fun closeapp(){
        finish()
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Two-press exit: the first press arms doubleBackToExitPressedOnce, and a second press
        // before the 500 ms reset moves the whole task to the background without finishing it.
        // Example: presses at 0 ms and 300 ms send the task back, while presses at 0 ms and 700 ms
        // only re-arm the flag, because it was cleared at 500 ms. Every press closes the drawer
        // and shows the onemoretime toast.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                closedrawer(null)
                if (doubleBackToExitPressedOnce) {
                    this@DashboardActivity.moveTaskToBack(true)
                } else {
                    doubleBackToExitPressedOnce = true
                }
                Toast.makeText(this@DashboardActivity, onemoretime, Toast.LENGTH_SHORT).show()
                android.os.Handler(Looper.getMainLooper()).postDelayed({
                    doubleBackToExitPressedOnce = false
                }, 500)
            }
        })


        progressDialog= ProgressDialogHelper(this)
        dbHandler = DatabaseHandler(applicationContext)
        // userDetails is read by position: 0 username, 1 uid, 2 iduser, 3 language code, and 6 the
        // terms flag checked later. The !! on the first three throws if the stored row lacks them.
        user = dbHandler!!.userDetails
        username= user[0]!!
        uid = user[1]!!
        iduser = user[2]!!
        getlangue = user[3]
        // The counters live in the companion object or are refilled by loadnumber. Resetting them
        // here keeps a new instance from showing numbers left over from an earlier one.
        finished= false
        howmsgs2=0
        howmanynew22=0
        notifnb=0
        nivo=0
        assis=0
        newpicst=0

//translation
        val langue=LanguageSupport(this)
        getlangue?.let { langue.UpdateLanguage(it)}
        setContentView(R.layout.dashboard_drwer)

        drawerlayout = findViewById(R.id.drawer_layout)
        userFunctions=UserFunctions()
        // A caller that already knows the premium state passes it as a string extra; otherwise it
        // stays "0" until the server answers (end of onCreate).
        if (intent.hasExtra("mIsPremium")) {
            mIsPremium = intent.getStringExtra("mIsPremium").toString()
        }
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.inflateMenu(R.menu.menu)

        val titre=findViewById<TextView>(R.id.titlehome)
        titre.text= getString(R.string.logotitle)

        val v=navigationView.getHeaderView(0)
        val navusername = v.findViewById<TextView>(R.id.navusername)
        navusername.text = username
        // The default name colour is saved so the gold colour can be undone if the server later
        // reports a non-premium state.
        val namecolor = navusername.textColors
        // Colours the name gold at once when the extra already says premium; the isGold result
        // further down may change it.
        if (mIsPremium=="1"){
            navusername.setTextColor(Color.parseColor("#959a10"))
        }

        val navwebsite = v.findViewById<TextView>(R.id.navwebsite)
        navwebsite.text= getString(R.string.inURL)

        // The menu is inflated in code. Each item handler closes the drawer first, then navigates
        // or acts.
        navigationView.setNavigationItemSelectedListener { item ->
            when (item.itemId) {

                R.id.action_seen -> {
                    closedrawer(null)
                    openseen("1")
                    true
                }

                R.id.action_profile -> {
                    closedrawer(null)
                    openmyprof()
                    true
                }

                R.id.action_search -> {
                    closedrawer(null)
                    opensearch("1")
                    if (drawerlayout.isDrawerOpen(GravityCompat.START)) {
                        drawerlayout.closeDrawer(GravityCompat.START)
                    }
                    true
                }

                R.id.action_websearch -> {
                    closedrawer(null)
                    openWhatsup()
                    true
                }

                R.id.action_chat -> {
                    closedrawer(null)
                    openchat()
                    true
                }

                R.id.action_inbox -> {
                    closedrawer(null)
                    // The wait dialog is hidden as soon as startActivity returns, which happens
                    // before the inbox screen appears, because startActivity does not wait for the
                    // new activity.
                    pleasewaitc?.let { progressDialog!!.showProgressDialog(it) }
                    val inboxIntent = Intent(this, Inboxlist::class.java)
                    inboxIntent.putExtra("mIsPremium", mIsPremium)
                    inboxIntent.putExtra("getlangue", getlangue)
                    inboxIntent.putExtra("username", username)
                    inboxIntent.putExtra("iduser", iduser)
                    inboxIntent.putExtra("uid", uid)
                    inboxIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(inboxIntent)
                    progressDialog!!.hideProgressDialog()
                    true
                }

                R.id.action_closeapp -> {
                    closedrawer(null)
                    this@DashboardActivity.moveTaskToBack(true)
                    true
                }

                R.id.action_assis -> {
                    closedrawer(null)
                    OpenAssistance(null)
                    true
                }

                R.id.action_about -> {
                    closedrawer(null)
                    pleasewaitc?.let { progressDialog!!.showProgressDialog(it) }
                    val intent = Intent(applicationContext, about::class.java)
                    intent.putExtra("iduser",iduser)
                    intent.putExtra("uid", uid)
                    intent.putExtra("getlangue", getlangue)
                    startActivity(intent)
                    progressDialog!!.hideProgressDialog()
                    true
                }

                R.id.action_settings -> {
                    closedrawer(null)
                    val intent = Intent(applicationContext, settings::class.java)
                    intent.putExtra("username", username)
                    intent.putExtra("mIsPremium", mIsPremium)
                    startActivity(intent)
                    true
                }

                // Logs out with the app context and language, opens LoginActivity and finishes
                // this screen, so back does not return to the dashboard.
                R.id.action_signout -> {
                    closedrawer(null)
                   userFunctions!!.logoutUser(applicationContext,getlangue)
                    val myIntent= Intent(applicationContext, LoginActivity::class.java)
                    myIntent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    myIntent.putExtra("mIsPremium", "" + mIsPremium)
                    startActivity(myIntent)
                    finish()
                    true
                }
                else -> false
            }
        }
        val toolbar = findViewById<Toolbar>(R.id.activity_main_toolbar)
        toolbar.title = ""

        toolbar.setNavigationIcon(R.drawable.menuicon)
        setSupportActionBar(toolbar)
        // The anonymous subclass adds nothing. The toggle links the toolbar's navigation button to
        // the drawer, and syncState sets its initial state. The icon is set again after syncState,
        // which replaces the toggle's indicator with menuicon.
        val toggle = object : ActionBarDrawerToggle(
                this,
                drawerlayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {}
        drawerlayout.addDrawerListener(toggle)
        toggle.syncState()
        toolbar.setNavigationIcon(R.drawable.menuicon)
        inboxt=findViewById(R.id.inboxt)
        notift=findViewById(R.id.notift)
        visitorst=findViewById(R.id.visitorst)
        friendst=findViewById(R.id.friendst)
        activitiest=findViewById(R.id.activitiest)
        chatt=findViewById(R.id.chatt)
        online=findViewById(R.id.online)
        newpics=findViewById(R.id.newpics)
        notif=findViewById(R.id.notif)
        inbox=findViewById(R.id.inbox)
        pleasewaitc?.let { progressDialog!!.showProgressDialog(it) }


        //--app version--------------------------------------
        val appversion = findViewById<TextView>(R.id.appversion)
        // Falls back to "Unknown" when the package lookup fails. versionName can itself be null,
        // and String.format then prints null.
        val pInfo: PackageInfo
        val pkgname = packageName
        var version: String?
        try {
            pInfo = packageManager.getPackageInfo(pkgname, 0)
            version = pInfo.versionName
        } catch (e1: PackageManager.NameNotFoundException) {
            version = "Unknown"
        }
        appversion.text = String.format("Version %s", version)

        // The new-pictures tile is shown only for iduser "1"; OpenProfilePics is limited to the
        // same user.
        if (iduser!="1"){
            newpics!!.visibility=View.GONE
        }

//translation
        restart= getString(R.string.restart)
        updatetitle= getString(R.string.update)
        updatetext= getString(R.string.updatetext)
        updatesuccess= getString(R.string.updatesuccess)
        updatefail= getString(R.string.updatefail)
        readterms= getString(R.string.readterms)
        terms= getString(R.string.terms)
        agree= getString(R.string.agree)
        chatt!!.text= getString(R.string.action_chat)
        inboxt!!.text= getString(R.string.action_inbox)
        visitorst!!.text= getString(R.string.action_seen)
        cancel= getString(R.string.cancel)
        yes= getString(R.string.yes)
        no= getString(R.string.no)
        pleasewaitc= getString(R.string.pleasewait_content)
        serverpb= getString(R.string.serverpb)
        exception= getString(R.string.exception)
        internetpb= getString(R.string.internetpb)
        ok= getString(R.string.ok)
        dataerror= getString(R.string.dataerror)
        emptyfolder= getString(R.string.emptyfolder)
        plusdinfo= getString(R.string.plusdinfo)
        notift!!.text= getString(R.string.notifications)
        friendst!!.text= getString(R.string.amis)
        activitiest!!.text= getString(R.string.activites)
        closeapp= getString(R.string.closeapp)
        onemoretime= getString(R.string.onemoretime)

        progressDialog!!.hideProgressDialog()

        //Marquee webview-----------------------------------
        mWebView=findViewById(R.id.webmarquee)
        // JavaScript is enabled for the marquee page, which is loaded from the app assets by
        // language code. For example, getlangue "fr" loads www/internet_fr.html, and a null code
        // is joined in as the text null.
        mWebView!!.settings.javaScriptEnabled=true
        reloadbutton=findViewById(R.id.reloadbutton)
        mWebView!!.loadUrl("file:///android_asset/www/internet_"+ getlangue +".html")
        //Marquee webview End-----------------------------------

        mRegistrationBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                progressDialog!!.hideProgressDialog()
                context.getSharedPreferences("MyAppPreferences",
                        Context.MODE_PRIVATE).getBoolean("sentTokenToServer", false)
            }
        }
        // Firebase is initialised before FirebaseMessaging is used. The token is fetched only when
        // checkPlayServices succeeds. A failed task is ignored, leaving the counters to the
        // loadnumber call in onResume.
        FirebaseApp.initializeApp(applicationContext)
        registerReceiver()
        if (checkPlayServices()) {
            FirebaseMessaging.getInstance().token
                    .addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            return@addOnCompleteListener
                        }
                        // Get new FCM registration token
                        val token = task.result!!
                        // The counter request carries this token, so loadnumber runs once here
                        // with the real token and again from onResume with "1".
                        loadnumber(token)
                    }
        }

        // "0" at index 6 of the stored row shows the blocking terms dialog; any other value counts
        // as accepted.
        if (user[6]=="0"){
            termsaccepted=false
            acceptterms()
        }else{
            termsaccepted=true
        }


        // The update manager has to be created here because onResume reads appUpdateInfo from it;
        // the lateinit field would throw otherwise.
        appUpdateManager = AppUpdateManagerFactory.create(this)
        checkForAppUpdate()

        userFunctions= UserFunctions()

        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        adsrel = findViewById(R.id.adsrel)
        // Off the main thread, retried on 900/1000/600 as SplashScreen does.
        lifecycleScope.launch(Dispatchers.IO) {
            // Makes at most userFunctions.aessayer attempts, one second apart. The first code
            // outside 900, 1000 and 600 becomes the new flag. If every attempt returns one of
            // those codes, mIsPremium keeps the extra's value or "0". Example: with three attempts
            // returning 900, 600 and 1, the flag becomes "1" after two sleeps.
            for (i in 0 until userFunctions!!.aessayer) {
                val gold = userFunctions!!.isGold(uid, iduser)
                if (gold !in listOf(900, 1000, 600)) { mIsPremium = gold.toString(); break }
                SystemClock.sleep(1000)
            }
            // Applies the result on the main thread: the gold name for "1", the saved colour
            // otherwise, and consent and ads only for "0". Any other value, including a code that
            // is not a retry code, hides the ad container.
            withContext(Dispatchers.Main) {
                if (mIsPremium == "1") navusername.setTextColor(Color.parseColor("#959a10")) else navusername.setTextColor(namecolor)
                if (mIsPremium == "0") {
                    initializeUMPAndAds()
                } else {
                    adsrel!!.visibility = View.GONE
                }
            }
        }

        askNotificationPermission()
    }

    /**
     * Makes MobileAds.initialize run once per activity instance, even if initializeMobileAdsSdk is
     * reached more than once. getAndSet returns the previous value, so only the first caller sees
     * false.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)
    private lateinit var consentInformation: ConsentInformation

    /**
     * Asks UMP for the current consent status, then shows the consent form only if one is
     * required. After the form step, ads start only when canRequestAds is true; otherwise the ad
     * area is hidden. If the status request itself fails, ads are initialised anyway. In this
     * class it is called only when mIsPremium is "0".
     */
    private fun initializeUMPAndAds() {
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                // Success callback
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { loadAndShowError ->
                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk()
                    } else {
                        adsrel?.visibility = View.GONE
                    }
                }
            },
            {
                // Error callback
                initializeMobileAdsSdk()
            }
        )
    }

    /**
     * The banner and interstitial loads start inside the initialisation callback, so no ad request
     * is made before the SDK reports it is ready.
     */
    private fun initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) return
        MobileAds.initialize(this) {
            loadBannerAd()
            loadInterstitialAd()
        }
    }

    private var mInterstitialAd: InterstitialAd? = null
    private var adIsLoading = false

    /**
     * Checks the premium flag again because loadnumber can overwrite it after initialisation has
     * started. The banner container becomes visible only when an ad loads and is hidden on
     * failure; the other listener callbacks do nothing.
     */
    private fun loadBannerAd() {
        if (mIsPremium != "0") return
        mAdView = findViewById(R.id.adView)
        if (mAdView == null) return
        val adRequest = AdRequest.Builder().build()
        mAdView?.loadAd(adRequest)
        
        mAdView?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                adsrel?.visibility = View.VISIBLE
            }
            override fun onAdFailedToLoad(adError: LoadAdError) {
                adsrel?.visibility = View.GONE
            }
            override fun onAdClicked() {}
            override fun onAdClosed() {}
            override fun onAdOpened() {}
        }
    }

    /**
     * At most one interstitial is loading or held at a time: the call returns early while a load
     * is in flight or an ad is ready. Both load callbacks clear adIsLoading so a later call can
     * try again.
     */
    private fun loadInterstitialAd() {
        if (mIsPremium != "0") return
        if (adIsLoading || mInterstitialAd != null) return
        adIsLoading = true
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, getString(R.string.adsInterstitial), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
                adIsLoading = false
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                mInterstitialAd = null
                adIsLoading = false
            }
        })
    }

    /**
     * Puts an interstitial in front of a navigation action. Premium users, and anyone with no ad
     * ready, get the action at once. Otherwise the action waits for the dismiss or show-failure
     * callback. Each of these drops the used ad and preloads the next one, because an interstitial
     * object is shown only once.
     */
    private fun showInterstitialAndExecute(action: () -> Unit) {
        if (mIsPremium != "0" || mInterstitialAd == null) {
            action()
            return
        }

        mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                mInterstitialAd = null
                loadInterstitialAd() // Preload next one
                action()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                mInterstitialAd = null
                loadInterstitialAd()
                action()
            }
        }
        mInterstitialAd?.show(this)
    }

    /**
     * Registered as a field initialiser because activity-result launchers must be registered
     * before the activity reaches STARTED; the grant result is ignored.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { _ -> }

    /**
     * Requests POST_NOTIFICATIONS only on API 33+ and only when it is not yet granted. When the
     * system says a rationale should be shown, nothing is requested and no rationale is displayed
     * on that launch.
     */
    private fun askNotificationPermission() {
        // This is only necessary from API Level 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                // Ask directly only when no rationale has to be shown
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }

    /**
     * An immediate update runs as a full-screen flow driven by Play. The availability check and
     * startUpdateFlow both use this same type.
     */
    private val UPDATE_TYPE = AppUpdateType.IMMEDIATE

    /**
     * Starts the flow only when Play reports an available update and allows the immediate type; a
     * failed info task is ignored.
     */
    private fun checkForAppUpdate() {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            val isUpdateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            val isUpdateAllowed = appUpdateInfo.isUpdateTypeAllowed(UPDATE_TYPE)

            if (isUpdateAvailable && isUpdateAllowed) {
                startAppUpdate(appUpdateInfo)
            }
        }
    }

    /**
     * startUpdateFlow returns a task that carries the activity result code. RESULT_OK leads to the
     * restart snackbar, any other code leads to a cancellation toast, and a failed task shows a
     * toast with its message.
     */
    private fun startAppUpdate(appUpdateInfo: AppUpdateInfo) {
        try {
            val updateOptions = AppUpdateOptions.newBuilder(UPDATE_TYPE).build()
            val updateFlow = appUpdateManager.startUpdateFlow(appUpdateInfo, this, updateOptions)

            updateFlow.addOnSuccessListener { result ->
                if (result == RESULT_OK) {
                    popupSnackbarForCompleteUpdate() // Show the snackbar if update completed successfully
                } else {
                    // Handle update cancellation (if user dismissed the update)
                    Toast.makeText(this, "Update process canceled by user.", Toast.LENGTH_SHORT).show()
                }
            }.addOnFailureListener { exception ->
                // Handle failure of the update process
                Toast.makeText(this, "Update failed: ${exception.localizedMessage}", Toast.LENGTH_LONG).show()
            }
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()  // Log the exception
            // Handle SendIntentException
            Toast.makeText(this, "Error starting update: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The snackbar stays until the user acts on it. Its restart action calls completeUpdate to
     * install a downloaded update. onResume shows it again whenever Play reports the install
     * status DOWNLOADED.
     */
    private fun popupSnackbarForCompleteUpdate() {
        Snackbar.make(findViewById(R.id.drawer_layout), updatesuccess.toString(), Snackbar.LENGTH_INDEFINITE)
            .apply {
                setAction(restart) { appUpdateManager.completeUpdate() }  // Complete update if user clicks restart
                setActionTextColor(ContextCompat.getColor(this@DashboardActivity, R.color.lightgray))
                show()
            }
    }

    /**
     * The dialog cannot be cancelled, so only its buttons close it. The read-terms button opens a
     * page built from R.string.inURL and the language code, and it closes the dialog without
     * recording anything. Only the agree button sets termsaccepted and calls SetTerms on the
     * database handler.
     */
    fun acceptterms(){
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setIcon(R.drawable.block)
        alertDialogBuilder.setTitle(getString(R.string.readterms))
        alertDialogBuilder.setMessage(terms)
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setNeutralButton(readterms)
        { _, _ ->
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www."+getString(R.string.inURL)+"/" + getlangue + "/termsofuse"))
            startActivity(browserIntent)

        }
        alertDialogBuilder.setPositiveButton(agree)
        { _, _ ->
            termsaccepted= true
            dbHandler!!.SetTerms()
        }
        alertDialogBuilder.create()
        alertDialogBuilder.show()

    }

    /**
     * Shows the wait dialog, then calls getNotif again while it returns 900, 1000 or 600, up to
     * userFunctions.aessayer times. Whatsup opens behind an interstitial only when the final code
     * is 0. Any other final code, including a retry code left after the last attempt, shows the
     * exception text. If no attempt runs, result stays 900 and the alert is shown.
     */
    fun openWhatsup(){
        pleasewaitc?.let { progressDialog!!.showProgressDialog(it) }
        lifecycleScope.launch(Dispatchers.IO) {
            // A new UserFunctions replaces the shared field, so other methods that read
            // userFunctions afterwards use this instance.
            userFunctions = UserFunctions()
            var result = 900

            var aessayer = 0
            val localActivity = this@DashboardActivity

            synchronized(this) {
                while (aessayer < userFunctions!!.aessayer) {
                    result = userFunctions!!.getNotif(uid, iduser)

                    // 900, 1000 and 600 mean the request has to be retried
                    if (result == 900 || result == 1000 || result == 600) {
                        SystemClock.sleep(1000)
                        aessayer++
                    } else {
                        break // Exit loop if condition is met
                    }
                }
            }

            withContext(Dispatchers.Main) {
                progressDialog!!.hideProgressDialog()
                
                when (result) {
                    0 -> {
                        showInterstitialAndExecute {
                            // howmsgs2 and howmanynew22 are the counts filled by loadnumber. They
                            // are sent as strings and are still 0 if no counter response has
                            // arrived yet.
                            val intent = Intent(localActivity, Whatsup::class.java).apply {
                                putExtra("username", username)
                                putExtra("getlangue", getlangue)
                                putExtra("iduser", iduser)
                                putExtra("howmsgs2", howmsgs2.toString())
                                putExtra("howmanynew22", howmanynew22.toString())
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            }
                            startActivity(intent)
                        }
                    }
                    else -> localActivity.alert(exception)
                }
            }
        }
    }

    /**
     * Closes the start drawer only when it is open. The View parameter is not used, so callers
     * pass null.
     */
    fun closedrawer(v: View?) {
        if (drawerlayout.isDrawerOpen(GravityCompat.START)) {
            drawerlayout.closeDrawer(GravityCompat.START)
        }
    }


    /**
     * These members are static. username, uid and iduser are set in onCreate and read by the
     * navigation methods; reading one before it is assigned throws
     * UninitializedPropertyAccessException. The counters are shared across instances, which is why
     * onCreate zeroes them.
     */
    companion object {
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
        private const val BADGE_NOTIFACTION_ID = 1001
        private const val BADGE_CHANNEL_ID = "badge_channel"
        lateinit var username:String
        lateinit var uid:String
        lateinit var iduser:String
       private var finished= false
       var howmanynew22 : Int = 0
       var notifnb : Int = 0
       var nivo : Int = 0
       var newpicst : Int = 0
    
    }

    /**
     * Click handlers that take a View. Search, inbox, friends and visitors run behind
     * showInterstitialAndExecute, while profile and chat open without an ad.
     */
    fun profileclicked(v: View?) {
        openmyprof()
    }

    fun searchclicked(v: View?) {
        showInterstitialAndExecute { opensearch("1") }
    }

    fun chatclicked(v: View?) {
        openchat()
    }

    /**
     * This method does not hide the wait dialog it shows; onResume hides it when the user comes
     * back.
     */
    fun inboxclicked(v: View?) {
        showInterstitialAndExecute {
            pleasewaitc?.let { progressDialog!!.showProgressDialog(it) }
            val intent = Intent(this, Inboxlist::class.java)
            intent.putExtra("mIsPremium", mIsPremium)
            intent.putExtra("getlangue", getlangue)
            intent.putExtra("username", username)
            intent.putExtra("iduser", iduser)
            intent.putExtra("uid", uid)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }

    fun friendsclicked(v: View?) {
        showInterstitialAndExecute { openfriends("1") }
    }

    fun visitorsclicked(v: View?) {
        showInterstitialAndExecute { openseen("1") }
    }

    /**
     * Activities and notifications open without an interstitial. As with the inbox, the wait
     * dialog is left for onResume to hide.
     */
    fun activitiesclicked(v: View?) {
        pleasewaitc?.let { progressDialog!!.showProgressDialog(it) }
        val intent = Intent(this, Activities::class.java)
        intent.putExtra("username", username)
        intent.putExtra("getlangue", getlangue)
        intent.putExtra("iduser", iduser)
        intent.putExtra("uid", uid)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    fun notifclicked(v: View?) {
        pleasewaitc?.let { progressDialog!!.showProgressDialog(it) }
        val intent = Intent(this, Notifications::class.java)
        intent.putExtra("username", username)
        intent.putExtra("getlangue", getlangue)
        intent.putExtra("iduser", iduser)
        intent.putExtra("uid", uid)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    var howmsgs=0
    /**
     * howmsgs2 is filled from index 2 of the loadnumber response and also passed to Whatsup.
     */
    var howmsgs2=0
    var howonline=0
    var online3=0
    
    /**
     * Retries until er is 0, 1, 2 or 4; after the attempts run out the last response is used.
     */
    fun openfriends(which: String) {
        pleasewaitc?.let { progressDialog!!.showProgressDialog(it) }
        lifecycleScope.launch(Dispatchers.IO) {
            var json: Any? = null
            var aessayer = 0
            val activity = this@DashboardActivity
            synchronized(this) {
                while (aessayer < userFunctions!!.aessayer) {
                    json = userFunctions!!.getFriends(activity.getlangue, uid, username, iduser,which)
                    // Each response must be a list whose first element is a map with a numeric
                    // string under er. A different shape throws ClassCastException or
                    // NumberFormatException inside the coroutine.
                    val jsonData = json as ArrayList<*>
                    val friendJson = jsonData[0] as HashMap<*, *>
                    val er = (friendJson["er"] as String).toInt()
                    if (er != 0 && er != 1 && er != 2 && er != 4) {
                        SystemClock.sleep(1000)
                        aessayer++
                    } else {
                        break
                    }
                }
            }
            withContext(Dispatchers.Main) {
                progressDialog!!.hideProgressDialog()
                
                // The nullable casts read the same fields after the loop; if no attempt ran,
                // json is null and er becomes null, which lands in the server-problem
                // branch.
                val er = (((json as ArrayList<*>?)?.get(0) as HashMap<*, *>?)?.get("er") as String?)?.toInt()
                val aes = (((json as ArrayList<*>?)?.get(0) as HashMap<*, *>?)?.get("aes") as String?)?.toInt()

                // For er 0, Friendslist gets the whole response list, its size as longue and aes
                // as text. For er 1, aes is used as a string resource id for the alert. Code 4
                // ends the retries but has no branch of its own, so it shows serverpb, the same as
                // null and exhausted codes.
                when {
                    er == 0 -> {
                        val intent = Intent(activity, Friendslist::class.java)
                        intent.putExtra("contactList", json as ArrayList<*>)
                        intent.putExtra("longue", (json as ArrayList<*>).size.toString())
                        intent.putExtra("aes", aes.toString())
                        intent.putExtra("iduser", iduser)
                        intent.putExtra("uid", uid)
                        intent.putExtra("username", username)
                        intent.putExtra("which", which)
                        intent.putExtra("mIsPremium", "" + mIsPremium)
                        intent.putExtra("getlangue", activity.getlangue)
                        startActivity(intent)
                    }
                    er == 1 -> activity.alert(aes?.let { activity.getString(it) } ?: "")
                    er == 2 -> activity.alert(activity.getString(R.string.blockedtext))
                    else -> activity.alert(activity.getString(R.string.serverpb))
                }
            }
        }
    }

    /**
     * Same retry pattern as openfriends, but it stops only on er 0. Codes 1 and 2 are retried too
     * and reach their alerts only if the last attempt returns them. A successful response goes to
     * openMyProf together with this activity.
     */
    fun openmyprof() {
        pleasewaitc?.let { progressDialog!!.showProgressDialog(it) }
        lifecycleScope.launch(Dispatchers.IO) {
            var json: ArrayList<HashMap<String, String>>? = null
            var aessayer = 0
            val activity = this@DashboardActivity
            synchronized(this) {
                while (aessayer < userFunctions!!.aessayer) {
                    json = userFunctions!!.getInfoMyProfile(activity.getlangue, uid, iduser)
                    val jsonData = json as ArrayList<*>
                    val profileJson = jsonData[0] as HashMap<*, *>
                    val er = (profileJson["er"] as String).toInt()
                    if (er != 0) {
                        SystemClock.sleep(1000)
                        aessayer++
                    } else {
                        break
                    }
                }
            }
            withContext(Dispatchers.Main) {
                progressDialog!!.hideProgressDialog()
                
                val er = json?.get(0)?.get("er")?.toInt()
                val aes = json?.get(0)?.get("aes")?.toInt()

                when {
                    er == 0 -> openMyProf(activity, json!!)
                    er == 1 -> activity.alert(aes?.let { activity.getString(it) } ?: "")
                    er == 2 -> activity.alert(activity.getString(R.string.blockedtext))
                    else -> activity.alert(activity.getString(R.string.serverpb))
                }
            }
        }
    }

    /**
     * Retries stop on er 0 or 3, and code 3 shows the emptyfolder text. Codes 1 and 2 are retried
     * and shown only if the last attempt returns them. A result of 0 goes to openSeen.
     */
    fun openseen(which: String) {
        pleasewaitc?.let { progressDialog!!.showProgressDialog(it) }
        lifecycleScope.launch(Dispatchers.IO) {
            var json: ArrayList<HashMap<String, String>>? = null
            var aessayer = 0
            val activity = this@DashboardActivity
            synchronized(this) {
                while (aessayer < userFunctions!!.aessayer) {
                    json = userFunctions!!.getInfoForSeen(activity.getlangue, uid, username, iduser, which)
                    val jsonData = json as ArrayList<*>
                    val seenJson = jsonData[0] as HashMap<*, *>
                    val er = (seenJson["er"] as String).toInt()
                    if (er != 0 && er != 3) {
                        SystemClock.sleep(1000)
                        aessayer++
                    } else {
                        break
                    }
                }
            }
            withContext(Dispatchers.Main) {
                progressDialog!!.hideProgressDialog()
                
                val er = json?.get(0)?.get("er")?.toInt()
                val aes = json?.get(0)?.get("aes")?.toInt()

                when {
                    er == 0 -> openSeen(activity, json!!)
                    er == 3 -> activity.alert(activity.getString(R.string.emptyfolder))
                    er == 1 -> activity.alert(aes?.let { activity.getString(it) } ?: "")
                    er == 2 -> activity.alert(activity.getString(R.string.blockedtext))
                    else -> activity.alert(activity.getString(R.string.serverpb))
                }
            }
        }
    }

    /**
     * Unlike the other loaders, this one shows no wait dialog, though it still hides one when
     * done. Retries stop on er 0 or 100. Code 100 ends with nothing opened or shown, and 0 passes
     * the list to openSearch.
     */
    fun opensearch(which: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            var json: ArrayList<HashMap<String, String>>? = null
            var aessayer = 0
            val activity = this@DashboardActivity
            synchronized(this) {
                while (aessayer < userFunctions!!.aessayer) {
                    json = userFunctions!!.getInfoForSearch(activity.getlangue, uid, username, iduser, which)
                    val jsonData = json as ArrayList<*>
                    val searchJson = jsonData[0] as HashMap<*, *>
                    val er = (searchJson["er"] as String).toInt()
                    if (er != 0 && er != 100) {
                        SystemClock.sleep(1000)
                        aessayer++
                    } else {
                        break
                    }
                }
            }
            withContext(Dispatchers.Main) {
                progressDialog!!.hideProgressDialog()
                
                val er = json?.get(0)?.get("er")?.toInt()
                val aes = json?.get(0)?.get("aes")?.toInt()

                when {
                    er == 0 -> openSearch(activity, json!!)
                    er == 100 -> { }
                    er == 1 -> activity.alert(aes?.let { activity.getString(it) } ?: "")
                    er == 2 -> activity.alert(activity.getString(R.string.blockedtext))
                    else -> activity.alert(activity.getString(R.string.serverpb))
                }
            }
        }
    }

    /**
     * Opens the chat screen directly, with no server call or interstitial, passing the premium
     * flag, language and ids.
     */
    fun openchat() {
        val intent = Intent(this, Chat::class.java)
        intent.putExtra("mIsPremium", mIsPremium)
        intent.putExtra("getlangue", getlangue)
        intent.putExtra("username", username)
        intent.putExtra("iduser", iduser)
        intent.putExtra("uid", uid)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * Only iduser "1" gets through, and it calls openfriends with "pics" as the which value
     * instead of "1".
     */
    fun OpenProfilePics(view: View?){
        if (iduser=="1"){
            openfriends("pics")
        }
    }

    /**
     * Filled from index 8 of the loadnumber response.
     */
    var admint=""

    /**
     * Opens Assistance directly. With CLEAR_TOP, if an instance is already in the task, the
     * activities above it are cleared instead of a new one being stacked.
     */
    fun OpenAssistance(view: View?) {
        val intent = Intent(this, Assistance::class.java)
        intent.putExtra("username", username)
        intent.putExtra("getlangue", getlangue)
        intent.putExtra("iduser", iduser)
        intent.putExtra("uid", uid)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * Assistance count from index 5 of the loadnumber response; shown in the assistancenot view.
     */
    var assis=0

    /**
     * Sends one jsonnow request with the given token and does not retry it. Status "0" fills the
     * counters by index: 1 the count shown in online, 2 the inbox count, 3 notifications, 4 nivo,
     * 5 assistance, 6 new pictures, 7 the premium flag and 8 admint; each count must parse as an
     * Int. Status "4" sends the user to VerificationCodeActivity and finishes this screen. Any
     * other status changes nothing.
     */
    fun loadnumber(thetoken:String){
        lifecycleScope.launch(Dispatchers.IO){
            var status = 1
            val activity = this@DashboardActivity
            synchronized(this) {
                val json = userFunctions!!.jsonnow(activity.getlangue, uid, iduser, thetoken)
                if (json[0] == "0") {
                    status = 0
                    howmsgs2 = json[2].toInt()
                    howmanynew22 = json[1].toInt()
                    notifnb = json[3].toInt()
                    nivo = json[4].toInt()
                    assis = json[5].toInt()
                    newpicst = json[6].toInt()
                    // Overwrites the flag chosen by isGold or the extra; the ad methods read
                    // whichever value was written last.
                    mIsPremium = json[7]
                    admint = json[8]
                } else if (json[0] == "4") {
                    status = 4
                }
            }
            withContext(Dispatchers.Main) {
                if (status == 0) {
                    online!!.text = howmanynew22.toString()
                    inbox!!.text = howmsgs2.toString()
                    notif!!.text = notifnb.toString()
                    // Joins the lay_newpics label and the count with a space; for example, a count
                    // of 3 shows the label followed by " 3".
                    newpics!!.text = getString(R.string.lay_newpics) + " " + newpicst
                    findViewById<TextView>(R.id.assistancenot).text = assis.toString()
                }
                if (status == 4) {
                    val myIntent = Intent(activity.applicationContext, VerificationCodeActivity::class.java)
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    myIntent.putExtra("verify", "1")
                    myIntent.putExtra("getlangue", activity.getlangue)
                    myIntent.putExtra("isexist", "1")
                    myIntent.putExtra("iduser", iduser)
                    myIntent.putExtra("uid", uid)
                    myIntent.putExtra("mIsPremium", "" + activity.mIsPremium)
                    activity.startActivity(myIntent)
                    activity.finish()
                }
            }
        }
    }

   

    /**
     * Deletes the badge channel before posting, so updateOreoNotificationBadge recreates it with
     * the current settings on every call. Any Exception thrown along the way is caught and
     * ignored, and then no badge is posted.
     */
    fun updateBadgeCount(context: Context, badgeCount: Int, text: String)  {
        try {
            val launcherClassName = context.packageName+".SplashScreen"
            mNotificationManager= context.getSystemService(
                    NOTIFICATION_SERVICE
            ) as NotificationManager
            mNotificationManager!!.deleteNotificationChannel(BADGE_CHANNEL_ID)
            updateOreoNotificationBadge(context, badgeCount, text)
        } catch (e: Exception) {
        }
    }

    /**
     * Set in updateBadgeCount before updateOreoNotificationBadge runs; that method uses it with !!
     * and depends on this order.
     */
    private var mNotificationManager: NotificationManager? = null

    /**
     * Creates the channel only when it is missing, with sound, vibration and lights off and badges
     * on. The notification carries badgeCount through setNumber, is silent and has minimum
     * priority. Tapping it opens DashboardActivity in a freshly cleared task. Every badge post
     * uses the same notification id, so each call replaces the previous one.
     */
    private fun updateOreoNotificationBadge(context: Context, badgeCount: Int, text: String) {
        val notifcationChannel: NotificationChannel?
        if (mNotificationManager!!.getNotificationChannel(BADGE_CHANNEL_ID) == null) {
            notifcationChannel = NotificationChannel(
                    BADGE_CHANNEL_ID, "Badge Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT
            )
            notifcationChannel.setShowBadge(true)

            notifcationChannel.setSound(null, null)
            notifcationChannel.enableVibration(false)
            notifcationChannel.enableLights(false)

            mNotificationManager!!.createNotificationChannel(notifcationChannel)
        }

        val intent = Intent(
                context,
                DashboardActivity::class.java
        )
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates it in
        // place. A mutability flag such as FLAG_IMMUTABLE is mandatory when targeting API 31 or
        // higher.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
                context, 0 /* Request code */, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification: Notification = NotificationCompat.Builder(context, BADGE_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_home)
                .setContentText(text)
                .setNumber(badgeCount)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setContentIntent(pendingIntent)
                .setDefaults(0)
                .setVibrate(longArrayOf(0L))
                .setSound(null)
                .setSilent(true)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setOnlyAlertOnce(true)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build()


            mNotificationManager!!.notify(BADGE_NOTIFACTION_ID, notification)

    }


     /**
      * Shared message box for the loaders. The neutral button uses the translated ok text and has
      * no listener, so pressing it only dismisses the dialog.
      */
     fun alert(message: String?) {
        val dlgAlert = AlertDialog.Builder(this)
        dlgAlert.setMessage(message)
        dlgAlert.setNeutralButton(ok, null)
        dlgAlert.create().show()
    }

    /**
     * onCreate and onResume both call this, and the flag stops a second registration. onPause
     * unregisters and clears the flag so the next onResume registers again.
     */
    private fun registerReceiver() {
        if (!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver!!,
                    IntentFilter("registrationComplete"))
            isReceiverRegistered = true
        }
    }


    /**
     * Returns true only when Play services report SUCCESS. A problem the user can resolve shows
     * the Play services error dialog; any other problem finishes the activity. In both cases false
     * is returned and the FCM token is not requested.
     */
    private fun checkPlayServices(): Boolean {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(this)
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                val errorDialog: Dialog? = apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                
                errorDialog!!.show()
            } else {
                finish()
            }
            return false
        }
        return true
    }

    /**
     * finished is set here and cleared in onResume. The receiver is unregistered on every pause
     * and its flag reset, so registerReceiver works again on resume.
     */
    override fun onPause() {
        finished= true

        // unregister REGISTRATION_COMPLETE receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver!!)
        isReceiverRegistered = false
        super.onPause()
        closedrawer(null)
    }

    /**
     * Each return to the screen hides any wait dialog left by the navigation methods, re-registers
     * the receiver and refreshes the counters through loadnumber, with "1" in place of the FCM
     * token.
     */
    override fun onResume() {
        super.onResume()
        closedrawer(null)
        finished= false
        progressDialog!!.hideProgressDialog()
        registerReceiver()
        
        loadnumber("1")

        // Shows the restart snackbar again if an update finished downloading while the screen was
        // away.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate()
            }
        }
        
        val activity = this

        // ISNSocket is started and told the current screen is "home" 300 ms after resume, on the
        // main looper, instead of inside onResume itself.
        android.os.Handler(Looper.getMainLooper()).postDelayed({
            ISNSocket.getInstance().start(activity, iduser, uid)
            ISNSocket.getInstance().updateActivity(activity.applicationContext, activity, "home")
        }, 300)
    }



}
