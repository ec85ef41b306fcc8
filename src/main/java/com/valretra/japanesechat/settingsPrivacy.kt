/*
 * Activity screen where the user edits their match criteria, which are fetched and saved through
 * UserFunctions: six on/off switches, an age range and a list of countries shown as flags. On
 * create it reads the user row from the local DatabaseHandler and the intent extras, applies the
 * stored language and builds the views. It then fetches the criteria with getCriteria on the IO
 * dispatcher and fills the controls from the reply. Each later change is sent as one key/value
 * pair through updateCriteria, whose reply only raises an alert when it fails; the isloading flag
 * stops the switch updates made during loading from being sent back. The public methods taking a
 * View move to other settings pages, the dashboard or chat, or load search, profile or inbox data
 * with retries before opening those screens, passing the user ids and language along as extras.
 */
package com.valretra.japanesechat

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import library.DatabaseHandler
import library.ISNSocket
import library.UserFunctions

import org.json.JSONObject

/**
 * Holds the user ids from the local database, the controls, and localized strings read once in
 * initializeViews, which the alerts below read. A lateinit field read before onCreate fills it
 * throws UninitializedPropertyAccessException.
 */
class settingsPrivacy : AppCompatActivity() {

    // User data
    private lateinit var user: Array<String?>
    internal lateinit var uid: String
    internal lateinit var iduser: String
    internal var username: String? = null
    internal var getlangue: String?=null
    /**
     * Premium flag passed on in intents; setupInitialData sets it to "1" when the starting intent
     * has no such extra.
     */
    private var mIsPremium = "0"
    internal var userFunctions: UserFunctions? = null
    /**
     * True while loadUserCriteria fills the switches; the switch listeners check it so those
     * isChecked changes are not written back through updateCriteria. handleCriteriaResponse clears
     * it on each path it handles.
     */
    private var isloading = true
    private var dbHandler: DatabaseHandler? = null
    /**
     * Flag drawable names, index-aligned with countryArray: index 0 holds the lowercased alpha
     * string, then flags_array in order, so a dialog position picks the flag at the same position.
     */
    private lateinit var pickerFlags: ArrayList<String>
    private var thetitle: TextView? = null
    /**
     * Criteria values parsed from the getCriteria reply; a positive value turns a switch on, and
     * age values above 0 are applied to the seekbar.
     */
    private var engagedsettingsi: Int? = null
    private var mensettingsi: Int? = null
    private var womensettingsi: Int? = null
    private var shortsettingsi: Int? = null
    private var indexsettingsi: Int? = null
    private var photosettingsi: Int? = null
    private var agesettingsmin: Int? = null
    private var agesettingsmax: Int? = null
    /**
     * Raw "sc" string from the reply: drawable names joined by "*", or set to empty by
     * handleCriteriaResponse when er is not 1.
     */
    private lateinit var selectedcounti: String
    private var noti: String? = null

    private lateinit var seekbarView: RangeSeekBar<Int>
    /**
     * Selected age bounds: the saved ones once the criteria load, then as last read from the
     * seekbar. 0 while no bound is stored.
     */
    private var agemin: Int? = 0
    private var agemax: Int? = 0
    
    private var switchengaged: SwitchCompat? = null
    private var switchmen: SwitchCompat? = null
    private var switchwomen: SwitchCompat? = null
    private var switchshort: SwitchCompat? = null
    private var switchindex: SwitchCompat? = null
    private var switchphoto: SwitchCompat? = null
    private var resetcount: Button? = null
    private var ageminc: TextView? = null
    private var agemaxc: TextView? = null
    private var engagedsettingsv: TextView? = null
    private var mensettingsv: TextView? = null
    private var womensettingsv: TextView? = null
    private var shortsettingsv: TextView? = null
    private var indexsettingsv: TextView? = null
    private var photosettingsv: TextView? = null
    private var agesettingsv: TextView? = null
    private var countriesettingsv: TextView? = null
    /**
     * Dialog entries: index 0 is the mainCountry string, then countries_array.
     */
    private lateinit var countryArray: ArrayList<String>
    /**
     * Selected positions in countryArray and pickerFlags, in the order shown; UpdateCountries
     * rebuilds the flag row and the saved "pays" value from the whole list.
     */
    private lateinit var selectedcountt: ArrayList<Int>
    private var countriescont: TableLayout? = null

    private var engagedsettingst: String? = null
    private var mensettingst: String? = null
    private var womensettingst: String? = null
    private var shortsettingst: String? = null
    private var indexsettingst: String? = null
    private var photosettingst: String? = null
    private var agesettingst: String? = null
    private var countriesettingst: String? = null

    private var ok: String? = null
    private var dataerror: String? = null
    private var exception: String? = null
    private var serverpb: String? = null
    private var internetpb: String? = null
    private var cancel: String? = null
    private var emptyfolder: String? = null
    private var yes: String? = null
    private var no: String? = null

    /**
     * Set only by showProgressDialog; dismissProgressDialog closes it if present and does nothing
     * while it is null.
     */
    private var progressDialog: AlertDialog? = null
    private var progressBar1: ProgressBar?=null
    /**
     * Below API 33 back presses arrive here and go to the settings screen; from API 33 the call
     * falls through to super, whose dispatcher runs the callback registered in onStart, which
     * leads to the same screen.
     */
    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")

    override fun onBackPressed() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            navigateTo(settings::class.java)
        } else {
            super.onBackPressed()
        }
    }
    /**
     * Registers the back callback on API 33 and above, tied to this activity's lifecycle. Each
     * onStart adds one more callback; the dispatcher runs only the most recently added enabled
     * one, and all of them do the same navigation.
     */
    override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        navigateTo(settings::class.java)
                    }
                })
        }
    }
    /**
     * Order matters: setupInitialData fills getlangue, uid and iduser before the language is
     * applied and before loadUserCriteria sends the ids. The language is applied before
     * setContentView and before initializeViews reads string resources. initializeViews creates
     * the seekbar and finds the controls that handleCriteriaResponse later writes to.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupInitialData()


        var langue = LanguageSupport(this)
        if (getlangue != null) { langue.UpdateLanguage(getlangue!!) }
        setContentView(R.layout.settings_privacy)
        initializeViews()
        setupSwitchListeners()
        loadUserCriteria()
        // Registers this screen with the ISNSocket singleton under the name "privacy".
        val isnsocket = ISNSocket.getInstance()
        isnsocket.updateActivity(applicationContext, this, "privacy")
    }



    /**
     * Reads the local user row, where indexes 1, 2 and 3 hold uid, iduser and the language code;
     * missing ids become empty strings. Then reads the optional notif, username and mIsPremium
     * extras.
     */
    private fun setupInitialData() {
        dbHandler = DatabaseHandler(applicationContext)
        user = dbHandler!!.userDetails
        uid = user[1] ?: ""
        iduser = user[2] ?: ""
        getlangue = user[3]

        intent?.let {
            noti = it.getStringExtra("notif")
            username = it.getStringExtra("username")
            mIsPremium = if (intent.hasExtra("mIsPremium")) intent.getStringExtra("mIsPremium").toString() else "1"
        }

        userFunctions = UserFunctions()
        // Must exist before handleCriteriaResponse or the country dialog append to it.
        selectedcountt = ArrayList()

    }
    /**
     * Looks up the controls, caches every localized string used in alerts, builds the country and
     * flag lists and adds the age seekbar to the age container.
     */
    private fun initializeViews() {

        progressBar1=findViewById(R.id.activityv);
        progressBar1?.visibility=View.INVISIBLE;
        thetitle=findViewById(R.id.thetitle)
        thetitle?.text=getString(R.string.privacysettings);

        resetcount = findViewById(R.id.resetcount)
        switchengaged = findViewById(R.id.switchengaged)
        switchmen = findViewById(R.id.switchmen)
        switchwomen = findViewById(R.id.switchwomen)
        switchshort = findViewById(R.id.switchshort)
        switchindex = findViewById(R.id.switchindex)
        switchphoto = findViewById(R.id.switchphoto)
        countriescont = findViewById(R.id.countriescont)

        engagedsettingsv = findViewById(R.id.engagedsettings)
        mensettingsv = findViewById(R.id.mensettings)
        womensettingsv = findViewById(R.id.womensettings)
        shortsettingsv = findViewById(R.id.shortsettings)
        indexsettingsv = findViewById(R.id.indexsettings)
        photosettingsv = findViewById(R.id.photosettings)
        agesettingsv = findViewById(R.id.agesettings)
        countriesettingsv = findViewById(R.id.countriesettings)

        engagedsettingst = getString(R.string.engagedsettings)
        mensettingst = getString(R.string.mensettings)
        womensettingst = getString(R.string.womensettings)
        shortsettingst = getString(R.string.shortsettings)
        indexsettingst = getString(R.string.indexsettings)
        photosettingst = getString(R.string.photosettings)
        agesettingst = getString(R.string.agesettings)
        countriesettingst = getString(R.string.countriesettings)



        ok=getString(R.string.ok);
        dataerror=getString(R.string.dataerror);
        exception=getString(R.string.exception);
        serverpb=getString(R.string.serverpb);
        internetpb=getString(R.string.internetpb);
        cancel=getString(R.string.cancel);
        emptyfolder=getString(R.string.emptyfolder);
        yes=getString(R.string.yes);
        no=getString(R.string.no);


        ageminc = findViewById(R.id.ageminc)
        agemaxc = findViewById(R.id.agemaxc)
        // Bounds stay 0 until saved values load or the seekbar is touched, so SaveAges with
        // neither sends "0*0". The labels start at the seekbar limits 18 and 85.
        agemin = 0
        agemax = 0
        ageminc?.text = "18"
        agemaxc?.text = "85"


        val countries = resources.getStringArray(R.array.countries_array)
        val flags = resources.getStringArray(R.array.flags_array)
        val yourCountryList = ArrayList<String>()
        // Inserting at index 0 shifts every country by one, and pickerFlags gets the same shift
        // below, so one dialog position indexes both lists.
        yourCountryList.add(0, getString(R.string.mainCountry))
        yourCountryList.addAll(countries)
        countryArray = yourCountryList

        val yourflagsList = ArrayList<String>()
        yourflagsList.add(0, getString(R.string.alpha).lowercase())
        yourflagsList.addAll(flags)

        pickerFlags = yourflagsList

        // Range 18 to 85, matching the initial labels.
        seekbarView = RangeSeekBar(18, 85, baseContext)
        // On each touch event the labels and agemin/agemax are copied from the seekbar; returning
        // false leaves the event to the seekbar's own handling. Only SaveAges sends these values.
        seekbarView.setOnTouchListener {_, _ ->
            ageminc?.text = seekbarView.selectedMinValue.toString()
            agemaxc?.text = seekbarView.selectedMaxValue.toString()
            agemin=seekbarView.selectedMinValue
            agemax=seekbarView.selectedMaxValue
            false
        }
        // The seekbar is created in code, so it is added to the age RelativeLayout here rather
        // than inflated.
        var rl: RelativeLayout = this.findViewById(R.id.age)
        rl.addView(seekbarView)
    }

    /**
     * Maps each switch to its criterion key and sends "1" when checked, "0" when not. Changes made
     * while isloading is true are skipped.
     */
    private fun setupSwitchListeners() {
        switchengaged?.setOnCheckedChangeListener { _, isChecked ->
            if (!isloading) updateCriteria("marie",if (isChecked) "1" else "0")
        }
        switchmen?.setOnCheckedChangeListener { _, isChecked ->
            if (!isloading) updateCriteria("homme",if (isChecked) "1" else "0")
        }
        switchwomen?.setOnCheckedChangeListener { _, isChecked ->
            if (!isloading) updateCriteria("femme",if (isChecked) "1" else "0")
        }
        switchshort?.setOnCheckedChangeListener { _, isChecked ->
            if (!isloading) updateCriteria("ephemere",if (isChecked) "1" else "0")
        }
        switchindex?.setOnCheckedChangeListener { _, isChecked ->
            if (!isloading) updateCriteria("indiceexig",if (isChecked) "1" else "0")
        }
        switchphoto?.setOnCheckedChangeListener { _, isChecked ->
            if (!isloading) updateCriteria("photo",if (isChecked) "1" else "0")
        }
    }

    /**
     * Fetches the criteria off the main thread, then handles the reply back on the
     * lifecycleScope's main dispatcher. An exception from the fetch shows the generic alert;
     * dismissProgressDialog runs on both paths.
     */
    private fun loadUserCriteria() {
        isloading = true
        lifecycleScope.launch {
            try {
                val json = withContext(Dispatchers.IO) {
                    userFunctions?.getCriteria(uid, iduser)
                }
                handleCriteriaResponse(json)
            } catch (e: Exception) {
                showErrorAlert("INTERNET", exception?:"")
            } finally {
                dismissProgressDialog()
            }
        }
    }

    /**
     * A reply with er equal to 1 supplies every value. A reply holding any other er zeroes all
     * values, so every switch is turned off and the age bounds stay as they are. A null reply, a
     * missing er, or a parse failure such as a non-numeric field raises the alert. Every handled
     * path sets isloading to false, which enables the switch listeners.
     */
    private fun handleCriteriaResponse(json: JSONObject?) {
        try {
            if (json!=null){
                if (json.has("er")) {
                    val er = json.getString("er")
                    // Defaults first, so a non-1 er still reaches the UI code below with defined
                    // values.
                    engagedsettingsi = 0;mensettingsi = 0;womensettingsi = 0;shortsettingsi = 0;indexsettingsi = 0;photosettingsi = 0;
                    agesettingsmin = 0;agesettingsmax = 0;selectedcounti = ""
                    if (er.toInt() == 1 ){
                        engagedsettingsi = json.getString("e").toInt()
                        mensettingsi = json.getString("m").toInt()
                        womensettingsi = json.getString("w").toInt()
                        shortsettingsi = json.getString("s").toInt()
                        indexsettingsi = json.getString("i").toInt()
                        photosettingsi = json.getString("p").toInt()

                        agesettingsmin = json.getString("amin").toInt()
                        agesettingsmax = json.getString("amax").toInt()
                        selectedcounti = json.getString("sc")
                    }

                    // Setting isChecked fires the listeners, but isloading is still true, so
                    // nothing is sent.
                    switchengaged?.isChecked = (engagedsettingsi ?: 0) > 0
                    switchmen?.isChecked = (mensettingsi ?: 0) > 0
                    switchwomen?.isChecked = (womensettingsi ?: 0) > 0
                    switchshort?.isChecked = (shortsettingsi ?: 0) > 0
                    switchindex?.isChecked = (indexsettingsi ?: 0) > 0
                    switchphoto?.isChecked = (photosettingsi ?: 0) > 0
                    // 0 means no stored bound: the seekbar, agemin and the label keep their
                    // initial values. For example, amin "25" with amax "0" moves only the lower
                    // thumb to 25 and leaves agemax at 0.
                    if ((agesettingsmin ?: 0) > 0) {
                        seekbarView.selectedMinValue = agesettingsmin as Int
                        agemin = agesettingsmin
                        ageminc?.text = agesettingsmin.toString()
                    }
                    if ((agesettingsmax ?: 0) > 0) {
                        seekbarView.selectedMaxValue = agesettingsmax as Int
                        agemax = agesettingsmax
                        agemaxc?.text = agesettingsmax.toString()
                    }

                    // The reset button shows only when a saved list is drawn.
                    resetcount?.visibility = View.GONE
                    // A saved list is drawn only when it contains "*". For example, "AA*BB*"
                    // splits on "*"; each token whose lowercased name resolves to a drawable adds
                    // one flag image, all in one row, and tokens that resolve to nothing are
                    // skipped.
                    if (selectedcounti.isNotEmpty() && selectedcounti.contains("*")) {
                        resetcount?.visibility = View.VISIBLE
                        countriescont?.removeAllViews()
                        var aflag= selectedcounti.split("*")
                        // The row is replaced at the first token, so the row added to
                        // countriescont is the one that receives the images.
                        var row = TableRow(applicationContext)
                        for (i in aflag.indices){
                            if (i==0) {
                                row = TableRow(applicationContext)
                                row.layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                                row.setBackgroundColor(Color.TRANSPARENT)
                                countriescont?.addView(row)
                            }
                            // getIdentifier returns 0 when no drawable has that name.
                            val resdrawable =resources.getIdentifier(aflag[i].lowercase(),"drawable",packageName)
                            if(resdrawable != 0){
                                val imageView = ImageView(applicationContext)
                                imageView.layoutParams = TableRow.LayoutParams(
                                    TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.WRAP_CONTENT
                                )
                                imageView.setPadding(10, 5, 5, 5)
                                imageView.setImageResource(resdrawable)
                                row.addView(imageView)
                                // Stores the pickerFlags index, so later additions from the dialog
                                // line up.
                                selectedcountt.add(pickerFlags.indexOf(aflag[i].lowercase()))
                            }

                        }
                    }
                    // Reached after the UI is filled, so the switch listeners are enabled only
                    // afterwards.
                    isloading = false
                }else{
                    showErrorAlert("INTERNET", exception?:"")
                    isloading = false
                }
            }else{
                showErrorAlert("INTERNET", exception?:"")
                isloading = false
            }
        } catch (e: Exception) {
            showErrorAlert("INTERNET", exception?:"")
            isloading = false
        }
    }

    /**
     * Sends one criterion: param is the key, value the new setting. Runs the call on the IO
     * dispatcher and checks the reply on the main thread; a thrown exception shows the generic
     * alert. Each call launches its own coroutine, and nothing waits for an earlier one to finish.
     */
    private fun updateCriteria(param: String, value: String) {
        lifecycleScope.launch {
            try {
                val json = withContext(Dispatchers.IO) {
                    userFunctions?.updateCriteria(uid, iduser, param, value)
                }
                handleUpdateResponse(json)
            } catch (e: Exception) {
                showErrorAlert("INTERNET", exception?:"")
            }
        }
    }
    /**
     * Success is an er field equal to 1. A null reply, a missing er, any other value, or a
     * non-numeric er all show the same alert. The screen's controls are not changed here in any
     * case.
     */
    private fun handleUpdateResponse(json: JSONObject?) {
        try {
            if (json != null) {
                if (json.has("er")) {
                    val er = json.getString("er")
                    if (er.toInt() != 1 ){
                        showErrorAlert("INTERNET", exception?:"")
                    }
                }else{
                    showErrorAlert("INTERNET", exception?:"")
                }
            } else {
                showErrorAlert("INTERNET", exception?:"")
            }
        } catch (e: Exception) {
            showErrorAlert("INTERNET", exception?:"")
        }
    }

    /**
     * Clears the selection, replaces the flags with the countriesnote text, hides the reset button
     * and saves "*" as the country list.
     */
    fun ResetCountries(v: View) {
        selectedcountt = ArrayList()
        countriescont?.removeAllViews()
        val row = TableRow(this)
        row.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        row.setBackgroundColor(Color.TRANSPARENT)
        countriescont?.addView(row)

        val textView = TextView(this)
        textView.layoutParams = TableRow.LayoutParams(
            TableRow.LayoutParams.MATCH_PARENT,
            TableRow.LayoutParams.WRAP_CONTENT
        )
        textView.setPadding(10, 5, 5, 5)
        textView.text = getString(R.string.countriesnote)
        row.addView(textView)
        resetcount?.visibility = View.GONE

        updateCriteria("pays","*")

    }
    /**
     * Sends both bounds in one value joined by "*"; for example, a seekbar set to 25 and 40 sends
     * "25*40".
     */
    fun SaveAges(v: View) {
        updateCriteria("agemin","${agemin}*${agemax}")
    }
    /**
     * Offers countryArray in a single-choice dialog. Picking a country already in selectedcountt
     * just closes the dialog. Otherwise the position is appended, the flag row is rebuilt from the
     * whole list and the full list is saved as "pays".
     */
    fun UpdateCountries(v: View) {

        val countriesArray = countryArray.toTypedArray()
        val alertDialog = AlertDialog.Builder(
            this
        )

        alertDialog.setTitle("Country")
            .setNegativeButton(cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setSingleChoiceItems(
                countriesArray,
                -1,
                DialogInterface.OnClickListener { dialog, which ->
                    if (selectedcountt.isNotEmpty() && selectedcountt.contains(which)) {
                        dialog.dismiss()
                    }else{
                        resetcount?.visibility = View.VISIBLE
                        countriescont?.removeAllViews()
                        // which is a position in countryArray, used directly as an index into
                        // pickerFlags.
                        selectedcountt.add(which)
                        val row = TableRow(this@settingsPrivacy)
                        row.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        row.setBackgroundColor(Color.TRANSPARENT)
                        countriescont?.addView(row)
                        // Accumulates uppercased flag names, each followed by "*", the same form
                        // handleCriteriaResponse splits; for example, positions for flags aa and
                        // bb give "AA*BB*".
                        var textp = ""
                        for (index in 0..selectedcountt.size-1) {
                            // Only entries at indexes 0 to 20, 21 in all, are drawn and included
                            // in the saved value.
                            if (index<=20){
                                val resdrawable =resources.getIdentifier(pickerFlags[selectedcountt[index]],"drawable",packageName)
                                if(resdrawable != 0){
                                    val imageView = ImageView(this@settingsPrivacy)
                                    imageView.layoutParams = TableRow.LayoutParams(
                                        TableRow.LayoutParams.WRAP_CONTENT,
                                        TableRow.LayoutParams.WRAP_CONTENT
                                    )
                                    imageView.setPadding(10, 5, 5, 5)
                                    imageView.setImageResource(resdrawable)
                                    row.addView(imageView)
                                    textp +=pickerFlags[selectedcountt[index]].uppercase()+"*"
                                }else{
                                    selectedcountt.removeAt(index)
                                }
                            }
                        }
                        // The whole rebuilt list is saved, not only the new pick.
                        updateCriteria("pays",textp)
                        dialog.dismiss()
                    }

                }
            )

        // show the alertDialog to the user
        val dialog = alertDialog.create()
        dialog.show()


    }

    /**
     * Tab targets for the settings pages; each goes through navigateTo, which finishes this
     * screen, so privacyset starts a fresh copy of it.
     */
    fun globalset(view: View) {
        navigateTo(settingsAccount::class.java)
    }
    fun privacyset(view: View) {
        navigateTo(settingsPrivacy::class.java)
    }
    fun blockingset(view: View) {
        navigateTo(settingsBlocking::class.java)
    }

    /**
     * Shows the progress bar, which each load's result handler or error path hides again.
     */
    fun profileclicked(v: View){
        progressBar1?.visibility= View.VISIBLE;
        openMyProfile()
    }
    fun searchclicked(v: View){
        progressBar1?.visibility= View.VISIBLE;
        openSearch()
    }
    fun chatclicked(v: View){
        progressBar1?.visibility= View.VISIBLE;
        openChat()
    }
    fun inboxclicked(v: View){
        progressBar1?.visibility= View.VISIBLE;
        openInbox();
    }
    fun goback(v: View){
        navigateTo(settings::class.java)
    }
    /**
     * Opens the dashboard with itemsel "1" and the premium flag only, then finishes this screen.
     */
    fun gohome(v: View){
        var myIntent = Intent(applicationContext, DashboardActivity::class.java)
        myIntent.putExtra("itemsel", "1")
        myIntent.putExtra("mIsPremium",mIsPremium);
        startActivity(myIntent)
        finish()
    }

    /**
     * Starts targetClass with the user ids, language, notif, username and premium flag, then
     * finishes this activity so it is not left under the new one.
     */
    private fun navigateTo(targetClass: Class<*>) {
        var myIntent = Intent(applicationContext, targetClass)
        myIntent.putExtra ("notif", noti)
        myIntent.putExtra ("username", username.toString())
        myIntent.putExtra ("getlangue", getlangue)
        myIntent.putExtra ("uid", uid)
        myIntent.putExtra ("iduser", iduser)
        myIntent.putExtra ("mIsPremium",mIsPremium);
        startActivity (myIntent)
        finish()
    }

    /**
     * Calls getInfoForSearch on the IO dispatcher up to aessayer times (3 when userFunctions is
     * null). It waits 1 s after each try whose first row's er is neither 0 nor 100; 0 or 100 ends
     * the loop early. After the last try its reply is returned whatever it holds.
     */
    private fun openSearch(){
        lifecycleScope.launch {
            try {
                val contactList = withContext(Dispatchers.IO) {
                    var res: ArrayList<HashMap<String, String>>? = null
                    repeat(userFunctions?.aessayer ?: 3) { attempt ->
                        res = userFunctions?.getInfoForSearch(getlangue,uid,username,iduser,"1")
                        val result = res?.firstOrNull()?.get("er")?.toInt()
                        if (result in listOf(0, 100))
                            return@withContext res
                        delay(1000)
                    }
                    res
                }
                handleSearchResult(contactList)
            } catch (e: Exception) {
                showErrorAlert("INTERNET", internetpb?:"")
                progressBar1?.visibility= View.INVISIBLE;
            }

        }
    }
    /**
     * Reads the status from the first row's er. 0 opens Searchlist with the whole list and its
     * nbPage; 50, 500, 100 and 3 each get their own title and message; any other code or a missing
     * er gets the internet alert. A null or empty list shows nothing. The progress bar is hidden
     * on every path that returns normally.
     */
    private fun handleSearchResult(contactList: ArrayList<HashMap<String, String>>?) {
        contactList?.firstOrNull()?.let { map ->
            when (map["er"]?.toInt()) {
                0 -> {
                    val myIntent = Intent(applicationContext, Searchlist::class.java)
                    myIntent.putExtra ("mIsPremium", mIsPremium)
                    myIntent.putExtra ("filtered", "0")
                    myIntent.putExtra ("username", username)
                    myIntent.putExtra ("iduser", iduser)
                    myIntent.putExtra ("uid", uid)
                    myIntent.putExtra ("getlangue", getlangue)
                    myIntent.putExtra ("nbPage", map["nbPage"])
                    myIntent.putExtra ("contactList", contactList)
                    myIntent.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(myIntent)
                }
                // Title and message are chosen from the same code; for example, 3 gives "EMPTY
                // FOLDER" with the emptyfolder text, and 50 gives "INTERNET" with serverpb.
                50,500,100,3 -> { showErrorAlert(when (map["er"]?.toInt()) {
                                    50 -> { "INTERNET" }
                                    500 -> { "INTERNET" }
                                    100 -> { "Error" }
                                    3 -> { "EMPTY FOLDER" }
                                    else -> { "INTERNET" }
                                },when (map["er"]?.toInt()) {
                                    50 -> { serverpb }
                                    500 -> { exception }
                                    100 -> { dataerror }
                                    3 -> { emptyfolder }
                                    else -> { internetpb }
                                }?:""
                    )
                }
                else -> { showErrorAlert("INTERNET", internetpb?:"") }
            }
        }
        progressBar1?.visibility= View.INVISIBLE;
    }
    /**
     * Opens the chat screen directly, with no server call, keeping this screen in place.
     */
    private fun openChat(){
        val mainIntent = Intent (applicationContext, Chat::class.java)
        mainIntent.putExtra ("mIsPremium", mIsPremium);
        mainIntent.putExtra ("getlangue", getlangue)
        mainIntent.putExtra ("username", username)
        mainIntent.putExtra ("iduser", iduser)
        mainIntent.putExtra ("uid", uid)
        mainIntent.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity (mainIntent)
    }
    /**
     * Same retry scheme as openSearch, with getInfoMyProfile, ending early only when er is 0.
     */
    private fun openMyProfile(){
        lifecycleScope.launch {
            try {
                val contactList = withContext(Dispatchers.IO) {
                    var res: ArrayList<HashMap<String, String>>? = null
                    repeat(userFunctions?.aessayer ?: 3) { attempt ->
                        res = userFunctions?.getInfoMyProfile(getlangue,uid,iduser)
                        if (res?.firstOrNull()?.get("er")?.toInt() == 0)
                            return@withContext res
                        delay(1000)
                    }
                    res
                }
                handleMyProfileResult(contactList)
            } catch (e: Exception) {
                showErrorAlert("INTERNET", internetpb?:"")
                progressBar1?.visibility= View.INVISIBLE;
            }
        }
    }
    /**
     * On er 0, copies the profile fields of the first row into extras for MyProfile. Any other
     * code shows its own dialog: title "Error" for 100 and "INTERNET" otherwise, a message chosen
     * by code, and OK and Cancel buttons that both just close it.
     */
    private fun handleMyProfileResult(contactList: ArrayList<HashMap<String, String>>?) {
        contactList?.firstOrNull()?.let { map ->
            when (map["er"]?.toInt()) {
                0 -> {
                    val mainIntent = Intent (applicationContext, MyProfile::class.java)
                    mainIntent.putExtra ("username", username)
                    mainIntent.putExtra ("iduser", iduser)
                    mainIntent.putExtra ("uid", uid)
                    mainIntent.putExtra ("email", map["email"])
                    mainIntent.putExtra ("photo", map["photo"])
                    mainIntent.putExtra ("livingin", map["livingin"])
                    mainIntent.putExtra ("livinginc", map["livinginc"])
                    mainIntent.putExtra ("job", map["job"])
                    mainIntent.putExtra ("lookingfor", map["lookingfor"])
                    mainIntent.putExtra ("actualrel", map["actualrel"])
                    mainIntent.putExtra ("annonce", map["annonce"])
                    mainIntent.putExtra ("registered", map["registered"])
                    mainIntent.putExtra ("yeux", map["yeux"])
                    mainIntent.putExtra ("cheuveux", map["cheuveux"])
                    mainIntent.putExtra ("physique", map["physique"])
                    mainIntent.putExtra ("demenage", map["demenage"])
                    mainIntent.putExtra ("fumeur", map["fumeur"])
                    mainIntent.putExtra ("aenfants", map["aenfants"])
                    mainIntent.putExtra ("veuenfants", map["veuenfants"])
                    mainIntent.putExtra ("religion", map["religion"])
                    mainIntent.putExtra ("country", map["country"])
                    mainIntent.putExtra ("age1", map["age1"])
                    mainIntent.putExtra ("rating", map["rating"])
                    mainIntent.putExtra ("getlangue", getlangue)
                    startActivity (mainIntent)
                }
                else -> { AlertDialog.Builder(this)
                                    .setIcon(R.drawable.next)
                                    .setTitle(when (map["er"]?.toInt()) {
                                        100 -> { "Error" }
                                        else -> { "INTERNET" }
                                    })
                                    .setMessage(when (map["er"]?.toInt()) {
                                        50 -> { serverpb }
                                        500 -> { exception }
                                        100 -> { dataerror }
                                        else -> { internetpb }
                                    })
                                    .setPositiveButton(ok) { dialog, which ->
                                        dialog.dismiss()
                                    }
                                    .setNegativeButton(cancel) { dialog, which ->
                                        dialog.dismiss()
                                    }
                                    .create().show()
                }
            }
        }
        progressBar1?.visibility= View.INVISIBLE;
    }
    /**
     * Same retry scheme with GetInbox, ending early when er is 0 or 3.
     */
    private fun openInbox(){
        lifecycleScope.launch {
            try {
                val contactList = withContext(Dispatchers.IO) {
                    var res: ArrayList<HashMap<String, String>>? = null
                    repeat(userFunctions?.aessayer ?: 3) { attempt ->
                        res = userFunctions?.GetInbox(uid,username,iduser,"1",getlangue)
                        val result = res?.firstOrNull()?.get("er")?.toInt()
                        if (result in listOf(0, 3))
                            return@withContext res
                        delay(1000)
                    }
                    res
                }
                handleInboxResult(contactList)
            } catch (e: Exception) {
                showErrorAlert("INTERNET", internetpb ?: "")
                progressBar1?.visibility=View.INVISIBLE;
            }

        }
    }
    /**
     * Mirrors handleSearchResult but opens Inboxlist on er 0; code 3 gets the emptyfolder alert.
     * The premium flag sent to Inboxlist is always "0".
     */
    private fun handleInboxResult(contactList: ArrayList<HashMap<String, String>>?) {
        contactList?.firstOrNull()?.let { map ->
            when (map["er"]?.toInt()) {
                0 -> {
                    val myIntent = Intent(applicationContext, Inboxlist::class.java)
                    myIntent.putExtra("mIsPremium", "0")
                    myIntent.putExtra("getlangue", getlangue)
                    myIntent.putExtra("username", username)
                    myIntent.putExtra("iduser", iduser)
                    myIntent.putExtra("uid", uid)
                    myIntent.putExtra("nbPage", map["nbPage"])
                    myIntent.putExtra("contactList", contactList)
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(myIntent)
                }
                50,500,100,3 -> { showErrorAlert(when (map["er"]?.toInt()) {
                                    50 -> { "INTERNET" }
                                    500 -> { "INTERNET" }
                                    100 -> { "Error" }
                                    3 -> { "EMPTY FOLDER" }
                                    else -> { "INTERNET" }
                                },when (map["er"]?.toInt()) {
                                    50 -> { serverpb }
                                    500 -> { exception }
                                    100 -> { dataerror }
                                    3 -> { emptyfolder }
                                    else -> { internetpb }
                                }?:"") }
                else -> {showErrorAlert("INTERNET",internetpb?:"")}
            }
        }
        progressBar1?.visibility= View.INVISIBLE;
    }
    /**
     * Builds a dialog the user cannot cancel and keeps it in progressDialog so
     * dismissProgressDialog can close it later.
     */
    private fun showProgressDialog(message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        builder.setCancelable(false)
        progressDialog = builder.create()
        progressDialog?.show()
    }
    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }
    /**
     * Shared one-button alert for failure paths. The title is a fixed label, and the message is
     * one of the localized strings cached in initializeViews.
     */
    private fun showErrorAlert(title: String, message: String) {
        AlertDialog.Builder(this)
            .setIcon(R.drawable.helpassistance)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

}
