/*
 * Builds a profile search-filter screen with a gender choice, an age range, a country → province →
 * department → city chain and fifteen spinners for extended criteria; on submit it turns these
 * into request strings and sends them through userFunctions.getFilter. Place lists and server
 * requests run on Dispatchers.IO inside retry loops of the same shape, and each reply returns on
 * the main thread to a handler such as ChargeProLoaded or openFilterResult. Every choice is
 * written to SharedPreferences on submit and read back in onCreate, which then rebuilds the place
 * chain in the background. Session and place values live in the companion object, so every
 * instance of the screen shares them.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import library.ISNSocket
import library.UserFunctions

/**
 * The activity keeps its views, chosen filter codes and placeholder lists as nullable fields. Most
 * are assigned in onCreate and later dereferenced with !!, so none of them may be used before
 * setContentView and the findViewById calls have run.
 */
class Filtering : AppCompatActivity() {
    /**
     * Name of the SharedPreferences file: saveFilterPrefs writes it, restoreFilterPrefs reads it
     * and resetfilter clears it.
     */
    private val PREFS = "filter_prefs"
    var userFunctions: UserFunctions? = null
    private var mAdView: AdView? = null
    var adsrel: RelativeLayout? = null
    var filternow: Button? = null
    /**
     * Country codes with one extra code at index 0, kept index-aligned with countryArray, so a
     * single index (countryid) selects both a displayed name and the code sent to the server.
     */
    lateinit var pickerFlags: ArrayList<String>
    /**
     * Country names for the picker dialogs and the origin spinner; index 0 is the mainCountry
     * label, followed by the countries_array resource.
     */
    lateinit var countryArray: ArrayList<String>
    var thetitle: TextView? = null
    // Spinery
    private var spinnerCherche: Spinner? = null
    private var spinnerStatut: Spinner? = null
    private var spinnerAvecph: Spinner? = null
    private var spinnerConfind: Spinner? = null
    private var spinnerDiplome: Spinner? = null
    private var spinnerOrigins: Spinner? = null
    private var spinnerFaith: Spinner?=null
    private var spinnerFumeur: Spinner? = null
    private var spinnerCheuveux: Spinner? = null
    private var spinnerYeux: Spinner? = null
    private var spinnerPhysique: Spinner? = null
    private var spinnerTaille: Spinner? = null
    private var spinnerAenfants: Spinner? = null
    private var spinnerVeuenfants: Spinner? = null
    private var spinnerDemenage: Spinner? = null
    // Wartości wybrane
    internal var sexf: String? = null
    internal var photof: String? = null
    internal var ageminf: String? = null
    internal var agemf: String? = null
    internal var chercheF: String? = null
    internal var statutF: String? = null
    internal var confindF: String? = null
    internal var diplomeF: String? = null
    internal var originsF: String? = null
    internal var faithF: String?=null
    internal var fumeurF: String? = null
    internal var cheuveuxF: String? = null
    internal var yeuxF: String? = null
    internal var physiqueF: String? = null
    internal var tailleF: String? = null
    internal var aenfantsF: String? = null
    internal var veuenfantsF: String? = null
    internal var demenageF: String? = null

    var sexe: TextView? = null
    var margeage: TextView? = null
    var cityress: TextView? = null
    var provinceres: TextView? = null
    var departres: TextView? = null
    var countryres: TextView? = null
    var ageminc: TextView? = null
    var agemaxc: TextView? = null
    /**
     * Range bar created in code for ages 18 to 85; its touch listener mirrors the selected ends
     * into ageminc and agemaxc.
     */
    private var seekBar: RangeSeekBar<Int>? = null
    var progressBar1: ProgressBar? = null
    var livingint: Button? = null
    var livinginct: Button? = null
    var province: Button? = null
    var departement: Button? = null
    var radio0: RadioButton? = null
    var radio1: RadioButton? = null
    var radioGroup1: RadioGroup? = null
    /**
     * Index into both countryArray and pickerFlags; it stays 0 until a country is picked or
     * restored.
     */
    var countryid = 0
    /**
     * Set once a country is picked or restored; UpdatePro, UpdateDep and UpdateCity do nothing
     * while it is false.
     */
    var setcountry = false

    /**
     * Choices for the city dialog. onCreate fills it with a single choosedepfir placeholder, and
     * UpdateCity treats that one-item array as "not loaded yet".
     */
    lateinit var itemsCity: Array<CharSequence>                // Lista miast
    var itemsCitya: Array<CharSequence>? = null                // Lista miast - pomocnicza
    /**
     * When true, any pick in the city dialog sets cityres to null and shows the allplaces label.
     */
    var withoutcity = false                                    // Czy brak miast
    /**
     * Choices for the department dialog; it starts as a single chooseprofir placeholder that
     * UpdateDep recognises by its text.
     */
    lateinit var itemsDep: Array<CharSequence>                 // Lista departamentów
    var itemsDepa: Array<CharSequence>? = null                 // Lista departamentów - pomocnicza
    /**
     * When true, any pick in the department dialog sets depres to null and shows the nodep text.
     */
    var withoutdep = false                                     // Czy brak departamentów
    /**
     * Choices for the province dialog; it starts as a single choosecountrfir placeholder that
     * UpdatePro recognises by its text.
     */
    lateinit var itemsPro: Array<CharSequence>                 // Lista prowincji
    var itemsProa: Array<CharSequence>? = null                 // Lista prowincji - pomocnicza
    /**
     * When true, any pick in the province dialog clears prores and shows "-"; UpdateCity also uses
     * it, together with an empty city list, to load cities by country code alone.
     */
    var withoutpro = false                                     // Czy brak prowincji

    /**
     * Localised texts cached in onCreate; cancel supplies the dialogs' negative button label and
     * pleasewaitc the progress-dialog message.
     */
    var continuenopro: String? = null
    var continuenodep: String? = null
    var continuenocity: String? = null
    var nocity: String? = null
    var nodep: String? = null
    var noprov: String? = null
    var cancel: String? = null
    var yes: String? = null
    var no: String? = null
    var pleasewait: String? = null
    var pleasewaitc: String? = null
    var serverpb: String? = null
    var exception: String? = null
    var internetpb: String? = null
    var ok: String? = null
    var dataerror: String? = null
    var emptyfolder: String? = null
    var lastpage: String? = null
    var firstpage: String? = null
    var provinceTitle: String? = null
    var departmentTitle: String? = null

    /**
     * Writes the whole form state through one editor. Gender is stored as the checked
     * RadioButton's view id, which restoreFilterPrefs hands back to RadioGroup.check, and each
     * spinner is stored as its selected position, so reordering a spinner's list shifts saved
     * selections. Both the raw place names (prores, depres, cityres) and the button labels are
     * saved: the names drive the background reload and the labels restore what the user saw.
     * apply() updates the in-memory prefs at once and writes to disk asynchronously.
     */
    private fun saveFilterPrefs() {
        val prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.edit().apply {
            // Stores -1 when no button is checked; restoreFilterPrefs skips that value.
            putInt("gender", radioGroup1!!.checkedRadioButtonId)
            putString("ageMin", ageminc!!.text.toString().trim())
            putString("ageMax", agemaxc!!.text.toString().trim())
            // Kraj / region / miasto
            putInt("countryid", countryid)
            putString("countryName", livingint!!.text.toString())
            putString("prores", prores ?: "")
            putString("depres", depres ?: "")
            putString("cityres", cityres ?: "")
            putString("provinceName", province!!.text.toString())
            putString("depName", departement!!.text.toString())
            putString("cityName", livinginct!!.text.toString())
            // Spinery
            putInt("spinnerAvecph",     spinnerAvecph?.selectedItemPosition ?: 0)
            putInt("spinnerCherche",    spinnerCherche?.selectedItemPosition ?: 0)
            putInt("spinnerStatut",     spinnerStatut?.selectedItemPosition ?: 0)
            putInt("spinnerConfind",    spinnerConfind?.selectedItemPosition ?: 0)
            putInt("spinnerDiplome",    spinnerDiplome?.selectedItemPosition ?: 0)
            putInt("spinnerOrigins",    spinnerOrigins?.selectedItemPosition ?: 0)
            putInt("spinnerFaith",      spinnerFaith?.selectedItemPosition ?: 0)
            putInt("spinnerFumeur",     spinnerFumeur?.selectedItemPosition ?: 0)
            putInt("spinnerCheuveux",   spinnerCheuveux?.selectedItemPosition ?: 0)
            putInt("spinnerYeux",       spinnerYeux?.selectedItemPosition ?: 0)
            putInt("spinnerPhysique",   spinnerPhysique?.selectedItemPosition ?: 0)
            putInt("spinnerTaille",     spinnerTaille?.selectedItemPosition ?: 0)
            putInt("spinnerAenfants",   spinnerAenfants?.selectedItemPosition ?: 0)
            putInt("spinnerVeuenfants", spinnerVeuenfants?.selectedItemPosition ?: 0)
            putInt("spinnerDemenage",   spinnerDemenage?.selectedItemPosition ?: 0)
            apply()
        }
    }

    /**
     * Refills the form from the saved prefs. It has to run after the seek bar, pickerFlags and
     * setupSpinners exist, as onCreate arranges, because it sets their values directly. It stops
     * early at each missing piece: no saved gender, a country index outside pickerFlags, an empty
     * or default country label, or no saved province. Whatever it stops before keeps the onCreate
     * defaults. Only when a province name exists does it start the background chain that reloads
     * the place lists.
     */
    private fun restoreFilterPrefs() {
        val prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Every save writes gender, so its absence means nothing has been saved since install or
        // since the last resetfilter.
        if (!prefs.contains("gender")) return   // nic zapisanego — nigdy nie filtrowano

        // A saved -1, meaning no button was checked, leaves the group as the layout defines it.
        prefs.getInt("gender",-1).takeIf { it != -1 }?.let { radioGroup1!!.check(it) }

        // A missing or non-numeric age falls back to the 18..85 range the seek bar was built with;
        // for example a saved "abc" becomes 18.
        val ageMin = prefs.getString("ageMin", "18")?.toIntOrNull() ?: 18
        val ageMax = prefs.getString("ageMax", "85")?.toIntOrNull() ?: 85
        ageminc!!.text = ageMin.toString()
        agemaxc!!.text = ageMax.toString()
        seekBar?.setSelectedMinValue(ageMin)
        seekBar?.setSelectedMaxValue(ageMax)

        // These positions refer to the lists built in setupSpinners, which is why restoring runs
        // after that method.
        spinnerAvecph?.setSelection(prefs.getInt("spinnerAvecph", 0))
        spinnerCherche?.setSelection(prefs.getInt("spinnerCherche", 0))
        spinnerStatut?.setSelection(prefs.getInt("spinnerStatut", 0))
        spinnerConfind?.setSelection(prefs.getInt("spinnerConfind", 0))
        spinnerDiplome?.setSelection(prefs.getInt("spinnerDiplome", 0))
        spinnerOrigins?.setSelection(prefs.getInt("spinnerOrigins", 0))
        spinnerFaith?.setSelection(prefs.getInt("spinnerFaith", 0))
        spinnerFumeur?.setSelection(prefs.getInt("spinnerFumeur", 0))
        spinnerCheuveux?.setSelection(prefs.getInt("spinnerCheuveux", 0))
        spinnerYeux?.setSelection(prefs.getInt("spinnerYeux", 0))
        spinnerPhysique?.setSelection(prefs.getInt("spinnerPhysique", 0))
        spinnerTaille?.setSelection(prefs.getInt("spinnerTaille", 0))
        spinnerAenfants?.setSelection(prefs.getInt("spinnerAenfants", 0))
        spinnerVeuenfants?.setSelection(prefs.getInt("spinnerVeuenfants", 0))
        spinnerDemenage?.setSelection(prefs.getInt("spinnerDemenage", 0))

        // Kraj / region / miasto
        val savedCountryId = prefs.getInt("countryid", -1)
        // The range check guards pickerFlags[savedCountryId] below; -1 means no country was ever
        // saved.
        if (savedCountryId < 0 || savedCountryId >= pickerFlags.size) return
        val savedCountryName = prefs.getString("countryName", "") ?: ""
        val savedProres      = prefs.getString("prores", "") ?: ""
        val savedDepres      = prefs.getString("depres", "") ?: ""
        val savedCityres     = prefs.getString("cityres", "") ?: ""
        val savedProvinceName = prefs.getString("provinceName", "") ?: ""
        val savedDepName      = prefs.getString("depName", "") ?: ""
        val savedCityName     = prefs.getString("cityName", "") ?: ""

        // A label equal to the default livingint text means no country was picked, so the place
        // chain stays empty.
        if (savedCountryName.isEmpty() || savedCountryName == getString(R.string.livingint)) return

        countryid  = savedCountryId
        setcountry = true
        // livinginres is the picker index plus one, the same rule UpdateLivingin uses; for example
        // index 4 gives "5".
        livinginres = (savedCountryId + 1).toString()
        livingint!!.text = savedCountryName
        livingint!!.setTextColor(Color.WHITE)

        // Without a saved province there is no list to rebuild, so only the country and the
        // setcountry gate are restored.
        if (savedProres.isEmpty()) return

        // Odbuduj listy w tle
        val flag = pickerFlags[savedCountryId]
        // The saved names travel along with the country code so each later step can reselect them
        // once its list has loaded.
        restoreChargePro(flag, savedProres, savedProvinceName, savedDepres, savedDepName, savedCityres, savedCityName)
    }

    /**
     * Fetches the provinces of the saved country on Dispatchers.IO and passes the reply, together
     * with every saved name, to restoreChargeProStep on the main thread. Unlike chargePro, it
     * opens no progress dialog.
     */
    private fun restoreChargePro(flag: String, savedProres: String, savedProvinceName: String,
                                 savedDepres: String, savedDepName: String,
                                 savedCityres: String, savedCityName: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            var reply: ArrayList<String>? = null
            synchronized(this) {
                // Calls the server up to userFunctions.aessayer times. reply keeps the last
                // answer, so after all tries fail the handler receives the final failure code, and
                // reply stays null if aessayer is below 1.
                for (f in 1..userFunctions!!.aessayer) {
                    reply = userFunctions!!.getProvince(flag)
                    val c = reply!![0].toInt()
                    // 1 means the country has no provinces; 500 and 600 also stop the retries.
                    // restoreChargeProStep applies only a reply that holds names.
                    if (c == 1 || c == 2 || c == 500 || c == 600) break
                    // SystemClock.sleep blocks the IO worker for one second between tries; the
                    // main thread is not involved until withContext(Dispatchers.Main).
                    SystemClock.sleep(1000)
                }
            }
            // The step is invoked on the main thread, so it is free to touch views.
            withContext(Dispatchers.Main) {
                restoreChargeProStep(reply, savedProres, savedProvinceName,
                    savedDepres, flag, savedDepName, savedCityres, savedCityName)
            }
        }
    }

    /**
     * Uses the same retry pattern as restoreChargePro for the departments of province prorest in
     * country flag; the reply and the remaining saved names go to restoreChargeDepStep on the main
     * thread.
     */
    internal fun restoreChargeDep(flag: String, prorest: String, savedDepres: String,
                                 savedDepName: String, savedCityres: String, savedCityName: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            var reply: ArrayList<String>? = null
            synchronized(this) {
                for (f in 1..userFunctions!!.aessayer) {
                    reply = userFunctions!!.getDepartments(flag, prorest)
                    val c = reply!![0].toInt()
                    if (c == 1 || c == 2 || c == 500 || c == 600) break
                    SystemClock.sleep(1000)
                }
            }
            withContext(Dispatchers.Main) {
                restoreChargeDepStep(reply, savedDepres, savedDepName,
                    savedCityres, flag, prorest, savedCityName)
            }
        }
    }

    /**
     * Last link of the restore chain: it loads the cities for prorest and deprest and passes the
     * reply, with the saved city, to restoreChargeCitiesResult.
     */
    internal fun restoreChargeCities(flag: String, prorest: String, deprest: String,
                                    savedCityres: String, savedCityName: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            var reply: ArrayList<String>? = null
            synchronized(this) {
                for (f in 1..userFunctions!!.aessayer) {
                    reply = userFunctions!!.getCities(flag, prorest, deprest)
                    val c = reply!![0].toInt()
                    if (c == 1 || c == 2 || c == 500 || c == 600) break
                    SystemClock.sleep(1000)
                }
            }
            withContext(Dispatchers.Main) {
                restoreChargeCitiesResult(reply, savedCityres, savedCityName)
            }
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reads the session extras into the companion fields before anything else uses them. When
        // getlangue is present, LanguageSupport.UpdateLanguage is called before setContentView, so
        // the layout inflates after that call.
        super.onCreate(savedInstanceState)
        val myintent = intent
        username = myintent.getStringExtra("username")
        iduser   = myintent.getStringExtra("iduser")
        uid      = myintent.getStringExtra("uid")
        getlangue = myintent.getStringExtra("getlangue")
        val support = LanguageSupport(this)
        getlangue?.let { support.UpdateLanguage(it) }
        setContentView(R.layout.filtering)

        // ── Modalne Filtry ───────────────────────────────────────────────────
        thetitle = findViewById(R.id.thetitle)
        thetitle!!.text = getString(R.string.filtertitle)

        progressBar1 = findViewById(R.id.activityv)
        // opensearch, openmyprof and openinbox make this bar visible when they start a request.
        progressBar1!!.visibility = View.INVISIBLE

        // These place values are static and outlive the activity, so they are cleared here;
        // without this a new instance would inherit the previous screen's choices before
        // restoreFilterPrefs runs.
        cityres = null; prores = null; livinginres = null; depres = null
        livingint   = findViewById(R.id.livingin)
        livinginct  = findViewById(R.id.livinginc)
        province    = findViewById(R.id.province)
        departement = findViewById(R.id.department)
        radioGroup1 = findViewById(R.id.radioGroup1)
        radio0      = findViewById(R.id.radio0)
        radio1      = findViewById(R.id.radio1)
        ageminc     = findViewById(R.id.ageminc)
        agemaxc     = findViewById(R.id.agemaxc)
        sexe        = findViewById(R.id.sexe)
        margeage    = findViewById(R.id.margeage)
        cityress    = findViewById(R.id.cityres)
        provinceres = findViewById(R.id.provres)
        departres   = findViewById(R.id.depres)
        countryres  = findViewById(R.id.countryres)

        // The default texts match the seek bar's 18..85 range; Locale.US keeps the digits ASCII
        // whatever the app language is.
        ageminc?.text = String.format(Locale.US, "%d", 18)
        agemaxc?.text = String.format(Locale.US, "%d", 85)

        val entries  = resources.getStringArray(R.array.countries_array)
        val pickers  = resources.getStringArray(R.array.flags_array)

        userFunctions  = UserFunctions()
        countryArray   = ArrayList()
        // Prepending one entry to each list keeps them index-aligned: countryArray[i] is what the
        // user sees and pickerFlags[i] is what the server receives.
        countryArray.add(0, getString(R.string.mainCountry))
        countryArray.addAll(entries)
        pickerFlags    = ArrayList()
        pickerFlags.add(0, getString(R.string.alpha).lowercase(Locale.ROOT))
        pickerFlags.addAll(pickers)

        seekBar = RangeSeekBar(18, 85, baseContext)
        // Copies both ends into the text views on every touch event so the texts follow the thumbs
        // while dragging. Returning false leaves the event unconsumed, so the bar still handles
        // the drag itself, and performClick on ACTION_UP keeps click handling consistent.
        seekBar!!.setOnTouchListener { v, ev ->
            ageminc?.text = seekBar!!.selectedMinValue.toInt().toString()
            agemaxc?.text = seekBar!!.selectedMaxValue.toInt().toString()
            if (ev.action == MotionEvent.ACTION_UP) v.performClick()
            false
        }
        // The bar exists only in code, so it is added to the age container here;
        // restoreFilterPrefs later moves its thumbs.
        findViewById<RelativeLayout>(R.id.age).addView(seekBar!!)

        filternow   = findViewById(R.id.filternow)
        radio0!!.text = getString(R.string.woman)
        radio1!!.text = getString(R.string.man)
        cityress!!.text    = getString(R.string.livingincTitle)
        departres!!.text   = getString(R.string.livingindTitle)
        provinceres!!.text = getString(R.string.livinginpTitle)

        // Stałe stringi
        continuenopro = getString(R.string.continuenoprov)
        continuenodep = getString(R.string.continuenodep)
        continuenocity = getString(R.string.nodep)
        choosehere    = getString(R.string.choosehere)
        nocity        = getString(R.string.nocity)
        nodep         = getString(R.string.nodep)
        noprov        = getString(R.string.noprov)
        cancel        = getString(R.string.cancel)
        yes           = getString(R.string.yes)
        no            = getString(R.string.no)
        pleasewait    = getString(R.string.pleasewait_title)
        pleasewaitc   = getString(R.string.pleasewait_content)
        serverpb      = getString(R.string.serverpb)
        exception     = getString(R.string.exception)
        internetpb    = getString(R.string.internetpb)
        ok            = getString(R.string.ok)
        dataerror     = getString(R.string.dataerror)
        emptyfolder   = getString(R.string.emptyfolder)
        lastpage      = getString(R.string.lastpage)
        firstpage     = getString(R.string.firstpage)
        provinceTitle  = getString(R.string.livinginpTitle)
        departmentTitle = getString(R.string.livingindTitle)
        // Each list starts as a one-item placeholder; UpdatePro, UpdateDep and UpdateCity compare
        // against these exact strings to decide whether to load a list before showing the dialog.
        itemsCitya = arrayOf(getString(R.string.choosedepfir))
        itemsCity  = itemsCitya!!
        itemsProa  = arrayOf(getString(R.string.choosecountrfir))
        itemsPro   = itemsProa!!
        itemsDepa  = arrayOf(getString(R.string.chooseprofir))
        itemsDep   = itemsDepa!!
        allplaces  = getString(R.string.allplaces)

        livingint!!.text  = getString(R.string.livingint)
        livinginct!!.text = getString(R.string.livinginct)
        departement!!.text = getString(R.string.allofthem)
        province!!.text    = getString(R.string.allofthem)
        filternow!!.text   = getString(R.string.filternow)

        // ── Rozszerzone Filtry ───────────────────────────────────────────────
        setupSpinners()
        setupCollapsibleSection()
        // Must come after setupSpinners and the seek bar creation, because restoring sets spinner
        // positions and thumb values directly.
        restoreFilterPrefs()

        // ── Kliknięcie Filter now! ───────────────────────────────────────────
        filternow!!.setOnClickListener { v ->
            // Modalne - płeć
            val selectedId  = radioGroup1!!.checkedRadioButtonId
            // With no button checked the id is -1, findViewById returns null and indexOfChild
            // returns -1, so sexf becomes "0". Otherwise sexf is the 1-based child index; for
            // example the second child gives "2".
            val radioButton = radioGroup1!!.findViewById<View>(selectedId)
            val idx = radioGroup1!!.indexOfChild(radioButton)
            sexf = (idx + 1).toString()

            // Modalne - wiek + miejsce
            val pos = spinnerAvecph?.selectedItemPosition ?: 0
            // Position 0 is the label entry, so only position 1 (yes) requests profiles with a
            // photo, and it is sent as "1".
            photof     = if (pos == 0) "" else "1"
            // The casts depend on these TextViews holding plain String text, which is how
            // onCreate, the touch listener and restoreFilterPrefs set them.
            ageminf    = ageminc!!.text as String
            agemf      = agemaxc!!.text as String
            // livinginres and cityres fall back to "*" when nothing was chosen. The country itself
            // reaches the server as pickerFlags[countryid], and prores is passed as it is,
            // possibly null.
            if (livinginres == null) livinginres = "*"
            if (cityres     == null) cityres     = "*"

            // Rozszerzone - spinnery (indeks 0 = pusta wartość = wszystkie)
            chercheF    = spinnerCherche?.selectedItemPosition?.let    { if (it == 0) "" else it.toString() }
            // For these spinners the code sent is the selected position itself: for example
            // "divorced" at position 3 gives "3", and the label at position 0 gives an empty
            // string.
            statutF     = spinnerStatut?.selectedItemPosition?.let     { if (it == 0) "" else it.toString() }
            // Positions 1 to 4 map to the thresholds 0.4 to 0.7; the label at position 0, or a
            // missing spinner, gives "0.0".
            confindF    = when (spinnerConfind?.selectedItemPosition) {
                1 -> "0.4"; 2 -> "0.5"; 3 -> "0.6"; 4 -> "0.7"; else -> "0.0"
            }
            diplomeF    = spinnerDiplome?.selectedItemPosition?.let    { if (it == 0) "" else it.toString() }
            // The origin list is the label followed by countryArray, so position p maps to
            // pickerFlags[p - 1]. For example, position 1 shows countryArray[0] and sends
            // pickerFlags[0]. If the index falls outside pickerFlags, the code is an empty string.
            originsF    = if ((spinnerOrigins?.selectedItemPosition ?: 0) > 0) {
                val idx = (spinnerOrigins?.selectedItemPosition ?: 1) - 1
                if (idx < pickerFlags.size) pickerFlags[idx] else ""
            } else ""
            faithF      = spinnerFaith?.selectedItemPosition?.let      { if (it == 0) "" else it.toString() }
            fumeurF     = spinnerFumeur?.selectedItemPosition?.let     { if (it == 0) "" else it.toString() }
            cheuveuxF   = spinnerCheuveux?.selectedItemPosition?.let   { if (it == 0) "" else it.toString() }
            yeuxF       = spinnerYeux?.selectedItemPosition?.let       { if (it == 0) "" else it.toString() }
            physiqueF   = spinnerPhysique?.selectedItemPosition?.let   { if (it == 0) "" else it.toString() }
            // Height entries 120..229 occupy positions 1..110, so adding 119 recovers the number:
            // position 1 sends "120" and position 110 sends "229".
            tailleF     = spinnerTaille?.selectedItemPosition?.let     { if (it == 0) "" else (it + 119).toString() }
            aenfantsF   = spinnerAenfants?.selectedItemPosition?.let   { if (it == 0) "" else it.toString() }
            veuenfantsF = spinnerVeuenfants?.selectedItemPosition?.let { if (it == 0) "" else it.toString() }
            demenageF   = spinnerDemenage?.selectedItemPosition?.let   { if (it == 0) "" else it.toString() }

            // The prefs are saved before the request starts, so the same filter comes back next
            // time even if the request fails.
            saveFilterPrefs()
            openfilter("1")
        }

        // ── Reklama ──────────────────────────────────────────────────────────
        adsrel  = findViewById(R.id.adsrel)
        // The ad container is hidden when the banner fails to load or is closed, so it leaves no
        // empty space.
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView!!.loadAd(adRequest)
        mAdView!!.adListener = object : AdListener() {
            override fun onAdFailedToLoad(p0: LoadAdError) { adsrel!!.visibility = View.GONE }
            override fun onAdClosed() { adsrel!!.visibility = View.GONE }
        }
    }

    // ── Spinnery & sekcja collapsible ────────────────────────────────────────

    private fun setupCollapsibleSection() {
        // Toggles the personal-criteria body between GONE and VISIBLE on each header tap and turns
        // the arrow 180 degrees while the body is expanded; the layout decides the starting state.
        val header = findViewById<LinearLayout>(R.id.personalSectionHeader)
        val body   = findViewById<LinearLayout>(R.id.personalSectionBody)
        val arrow  = findViewById<ImageView>(R.id.personalSectionArrow)
        header.setOnClickListener {
            if (body.visibility == View.GONE) {
                body.visibility = View.VISIBLE
                arrow.rotation  = 180f
            } else {
                body.visibility = View.GONE
                arrow.rotation  = 0f
            }
        }
    }

    /**
     * Builds each spinner with a label at position 0 followed by its options. Each option's
     * position is both the code the submit handler sends and the value saveFilterPrefs stores, so
     * adding or reordering entries changes the codes and the meaning of saved prefs. countryArray
     * must already be filled, because the origin list copies it.
     */
    private fun setupSpinners() {
        val all  = getString(R.string.filter_all)
        val yes  = getString(R.string.yes)
        val no   = getString(R.string.no)
        val some = getString(R.string.filter_abit)

        spinnerCherche = findViewById(R.id.spinnerCherche)
        setSpinner(spinnerCherche, listOf(
            getString(R.string.filter_dating_goal),
            getString(R.string.seriousrel),
            getString(R.string.friendship),
            getString(R.string.hotrel)
        ))

        spinnerStatut = findViewById(R.id.spinnerStatut)
        setSpinner(spinnerStatut, listOf(
            getString(R.string.filter_civil_status),
            getString(R.string.single),
            getString(R.string.filter_married),
            getString(R.string.divorced),
            getString(R.string.filter_complicated),
            getString(R.string.filter_widower)
        ))

        spinnerAvecph = findViewById(R.id.spinnerAvecph)
        setSpinner(spinnerAvecph, listOf(getString(R.string.filter_with_photo), yes))

        spinnerConfind = findViewById(R.id.spinnerConfind)
        setSpinner(spinnerConfind, listOf(
            getString(R.string.filter_confidence),
            getString(R.string.filter_conf_04),
            getString(R.string.filter_conf_05),
            getString(R.string.filter_conf_06),
            getString(R.string.filter_conf_07)
        ))

        spinnerDiplome = findViewById(R.id.spinnerDiplome)
        setSpinner(spinnerDiplome, listOf(
            getString(R.string.filter_education),
            getString(R.string.filter_edu1),
            getString(R.string.filter_edu2),
            getString(R.string.filter_edu3),
            getString(R.string.filter_edu4),
            getString(R.string.filter_edu5),
            getString(R.string.filter_edu6)
        ))

        spinnerOrigins = findViewById(R.id.spinnerOrigins)
        val orig = mutableListOf(getString(R.string.filter_origin))
        orig.addAll(countryArray)
        setSpinner(spinnerOrigins, orig)

        spinnerFaith = findViewById(R.id.spinnerFaith)

        setSpinner(spinnerFaith, listOf(
            getString(R.string.religionTitle),
            getString(R.string.christian),
            getString(R.string.muslim),
            getString(R.string.juish),
            getString(R.string.hindu),
            getString(R.string.budist),
            getString(R.string.other),
            getString(R.string.atheist)
        ))
        spinnerFumeur = findViewById(R.id.spinnerFumeur)
        setSpinner(spinnerFumeur, listOf(
            getString(R.string.filter_smoker),
            yes, no, some
        ))

        spinnerCheuveux = findViewById(R.id.spinnerCheuveux)
        setSpinner(spinnerCheuveux, listOf(
            getString(R.string.filter_hair),
            getString(R.string.colorblack),
            getString(R.string.colorblond),
            getString(R.string.coloraubrun),
            getString(R.string.colorchestnut),
            getString(R.string.colorred),
            getString(R.string.colorgraywhite)
        ))

        spinnerYeux = findViewById(R.id.spinnerYeux)
        setSpinner(spinnerYeux, listOf(
            getString(R.string.filter_eyes),
            getString(R.string.colorblack),
            getString(R.string.colorblue),
            getString(R.string.colorgreen),
            getString(R.string.colorred),
            getString(R.string.colorgray),
            getString(R.string.coloramber)
        ))

        spinnerPhysique = findViewById(R.id.spinnerPhysique)
        setSpinner(spinnerPhysique, listOf(
            getString(R.string.filter_body),
            getString(R.string.normalbody),
            getString(R.string.athleticbody),
            getString(R.string.fatbody),
            getString(R.string.roundbody),
            getString(R.string.smalroundbody),
            getString(R.string.thinbody)
        ))

        spinnerTaille = findViewById(R.id.spinnerTaille)
        val tailleItems = mutableListOf(getString(R.string.filter_height))
        val cm = getString(R.string.filter_height_cm)
        // Produces 110 entries, 120 to 229; the submit handler turns each back into a number by
        // adding 119 to its position.
        for (i in 120..229) tailleItems.add("> $i $cm")
        setSpinner(spinnerTaille, tailleItems)

        spinnerAenfants = findViewById(R.id.spinnerAenfants)
        setSpinner(spinnerAenfants, listOf(getString(R.string.filter_has_kids), yes, no))

        spinnerVeuenfants = findViewById(R.id.spinnerVeuenfants)
        setSpinner(spinnerVeuenfants, listOf(getString(R.string.filter_wants_kids), yes, no))

        spinnerDemenage = findViewById(R.id.spinnerDemenage)
        setSpinner(spinnerDemenage, listOf(getString(R.string.filter_move), yes, no))
    }

    /**
     * Wraps the strings in a standard ArrayAdapter with the platform spinner layouts; a null
     * spinner simply gets no adapter.
     */
    private fun setSpinner(spinner: Spinner?, items: List<String>) {
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner?.adapter = adapter
    }

    // ── Nawigacja ────────────────────────────────────────────────────────────

    override fun onResume() {
        // The socket activity update is posted to the main looper and runs 100 ms later instead of
        // inline.
        super.onResume()
        Handler(Looper.getMainLooper()).postDelayed({
            ISNSocket.getInstance().updateActivity(applicationContext, this, "blocking")
        }, 100)
    }

    /**
     * Shows the progress dialog, then calls getFilter with the collected codes up to aessayer
     * times, stopping on er 0 or 100. The last reply and the dialog helper go to openFilterResult
     * on the main thread. The codes must be set first, as the Filter now handler does, and with no
     * country chosen pickerFlags[countryid] sends the code at index 0.
     */
    fun openfilter(which: String) {
        val progressHelper = ProgressDialogHelper(this)
        pleasewaitc?.let { progressHelper.showProgressDialog(it) }
        lifecycleScope.launch(Dispatchers.IO) {
            var reply: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                for (f in 1..userFunctions!!.aessayer) {
                    reply = userFunctions!!.getFilter(getlangue, uid, username, iduser, which, sexf, ageminf, agemf,
                        pickerFlags[countryid], cityres, photof, prores,
                        chercheF, statutF, confindF, diplomeF, originsF, faithF,
                        fumeurF, cheuveuxF, yeuxF, physiqueF, tailleF,
                        aenfantsF, veuenfantsF, demenageF)
                    val map = reply!![0]
                    // er must be present as a String. A value of 0 or 100 ends the retries; any
                    // other value waits one second and tries again.
                    val er = (map["er"] as String).toInt()
                    if (er == 0 || er == 100) break
                    SystemClock.sleep(1000)
                }
            }
            withContext(Dispatchers.Main) { openFilterResult(progressHelper, reply) }
        }
    }

    /**
     * Opens a single-choice list of countryArray with nothing preselected. A pick stores the index
     * in countryid and the index plus one in livinginres, then starts loading provinces for
     * pickerFlags[index] at once. It leaves prores, depres and cityres from an earlier country as
     * they were.
     */
    fun UpdateLivingin(v: View) {
        val flags: Array<CharSequence> = countryArray.toTypedArray<CharSequence>()
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.countryres))
            .setNegativeButton(cancel) { _, _ -> }
            .setSingleChoiceItems(flags, -1) { dialog, which ->
                livinginres = (which + 1).toString()
                countryid   = which
                setcountry  = true
                livingint!!.setTextColor(Color.WHITE)
                livingint!!.text = countryArray[which]
                val flag = pickerFlags[which]
                chargePro(flag)
                dialog.dismiss()
            }.create().show()
    }

    /**
     * Loads provinces with the shared retry loop. onLoaded is passed to ChargeProLoaded so a dialog
     * can wait until the list is ready.
     */
    fun chargePro(which: String, onLoaded: (() -> Unit)? = null) {
        // Uses the same retry pattern as restoreChargePro but shows a progress dialog meanwhile;
        // ChargeProLoaded receives the dialog helper along with the callback.
        val progressHelper = ProgressDialogHelper(this)
        pleasewaitc?.let { progressHelper.showProgressDialog(it) }
        lifecycleScope.launch(Dispatchers.IO) {
            var reply: ArrayList<String>? = null
            synchronized(this) {
                for (f in 1..userFunctions!!.aessayer) {
                    reply = userFunctions!!.getProvince(which)
                    val c = reply!![0].toInt()
                    if (c == 2 || c == 500 || c == 600 || c == 1) break
                    SystemClock.sleep(1000)
                }
            }
            withContext(Dispatchers.Main) { ChargeProLoaded(this@Filtering, reply, progressHelper, onLoaded).load() }
        }
    }

    /**
     * Loads cities by country code alone, passing empty province and department strings. It takes
     * no callback, so no city dialog opens from here once the list arrives.
     */
    fun chargecitiesnop(which: String?) {
        val progressHelper = ProgressDialogHelper(this)
        pleasewaitc?.let { progressHelper.showProgressDialog(it) }
        lifecycleScope.launch(Dispatchers.IO) {
            var reply: ArrayList<String>? = null
            synchronized(this) {
                for (f in 1..userFunctions!!.aessayer) {
                    reply = userFunctions!!.getCities(which, "", "")
                    val c = reply!![0].toInt()
                    if (c == 2 || c == 500 || c == 600 || c == 1) break
                    SystemClock.sleep(1000)
                }
            }
            withContext(Dispatchers.Main) { ChargeCitiesNopLoaded(reply, this@Filtering, progressHelper).load() }
        }
    }

    /**
     * Loads cities for a country, province and department; onLoaded lets UpdateCity open its
     * dialog after the list arrives.
     */
    fun chargecities(flagcountry: String?, prorest: String?, deprest: String?, onLoaded: (() -> Unit)? = null) {
        val progressHelper = ProgressDialogHelper(this)
        pleasewaitc?.let { progressHelper.showProgressDialog(it) }
        lifecycleScope.launch(Dispatchers.IO) {
            var reply: ArrayList<String>? = null
            synchronized(this) {
                for (f in 1..userFunctions!!.aessayer) {
                    reply = userFunctions!!.getCities(flagcountry, prorest, deprest)
                    val c = reply!![0].toInt()
                    if (c == 2 || c == 500 || c == 600 || c == 1) break
                    SystemClock.sleep(1000)
                }
            }
            withContext(Dispatchers.Main) { ChargeCitiesLoaded(reply, this@Filtering, progressHelper, onLoaded).load() }
        }
    }

    /**
     * Ignored until a country is set. If the province list still holds only its placeholder,
     * provinces load first and the dialog opens from the callback; otherwise the dialog opens at
     * once.
     */
    fun UpdatePro(v: View) {
        if (!setcountry) return
        // The dismiss listener fires on any dismissal, including Cancel, so a province chosen
        // earlier triggers chargeDep again even when nothing new was picked.
        fun showProvinceDialog() {
            val dialog = AlertDialog.Builder(this).setTitle(provinceTitle)
                .setNegativeButton(cancel) { _, _ -> }
                .setSingleChoiceItems(itemsPro, -1) { dialog, which ->
                    if (withoutpro) {
                        // A withoutpro list holds no real names, so any tap clears prores and
                        // shows "-".
                        prores = null
                        province!!.text = String.format(Locale.US, "-")
                    } else {
                        prores = itemsPro[which].toString()
                        province!!.setTextColor(Color.WHITE)
                        province!!.text = prores
                    }
                    dialog.dismiss()
                }.create()
            dialog.show()
            dialog.setOnDismissListener { if (prores != null && prores !== "") chargeDep(pickerFlags[countryid], prores!!) }
        }
        // Matches the one-item placeholder set in onCreate, meaning provinces have not been loaded
        // yet.
        if (itemsPro.size == 1 && itemsPro[0].toString() == getString(R.string.choosecountrfir)) {
            chargePro(pickerFlags[countryid]) { showProvinceDialog() }
        } else {
            showProvinceDialog()
        }
    }

    /**
     * Retries getDepartments for the given province, then passes the reply and the optional
     * callback to ChargeDepLoaded.
     */
    fun chargeDep(flagcountry: String, prorest: String, onLoaded: (() -> Unit)? = null) {
        val progressHelper = ProgressDialogHelper(this)
        pleasewaitc?.let { progressHelper.showProgressDialog(it) }
        lifecycleScope.launch(Dispatchers.IO) {
            var reply: ArrayList<String>? = null
            synchronized(this) {
                for (f in 1..userFunctions!!.aessayer) {
                    reply = userFunctions!!.getDepartments(flagcountry, prorest)
                    val c = reply!![0].toInt()
                    if (c == 2 || c == 500 || c == 600 || c == 1) break
                    SystemClock.sleep(1000)
                }
            }
            withContext(Dispatchers.Main) { ChargeDepLoaded(this@Filtering, reply, progressHelper, onLoaded).load() }
        }
    }

    /**
     * Follows the same pattern as UpdatePro, for departments. When the list is still the
     * placeholder and no province is chosen, the tap does nothing.
     */
    fun UpdateDep(v: View) {
        if (!setcountry) return
        // On dismissal, a chosen department starts loading its cities with the current prores; a
        // withoutdep pick instead sets depres to null and shows nodep.
        fun showDepartmentDialog() {
            val dialog = AlertDialog.Builder(this).setTitle(departmentTitle)
                .setNegativeButton(cancel) { _, _ -> }
                .setSingleChoiceItems(itemsDep, -1) { dialog, which ->
                    if (withoutdep) {
                        depres = null
                        departement!!.text = nodep
                    } else {
                        depres = itemsDep[which].toString()
                        departement!!.setTextColor(Color.WHITE)
                        departement!!.text = depres
                    }
                    dialog.dismiss()
                }.create()
            dialog.show()
            dialog.setOnDismissListener { if (depres != null && depres !== "") chargecities(pickerFlags[countryid], prores, depres) }
        }
        if (itemsDep.size == 1 && itemsDep[0].toString() == getString(R.string.chooseprofir)) {
            if (prores != null) chargeDep(pickerFlags[countryid], prores!!) { showDepartmentDialog() }
        } else {
            showDepartmentDialog()
        }
    }

    /**
     * Picks one of three paths. A country without provinces whose city list is empty loads cities
     * by country only. A placeholder list with a province chosen loads cities and then opens the
     * dialog. Any other list opens the dialog at once. A placeholder list with prores null does
     * nothing.
     */
    fun UpdateCity(v: View) {
        if (!setcountry) return
        // A pick stores the name in cityres, or null with the allplaces label when withoutcity is
        // set; unlike the other two dialogs, it starts no further load.
        fun showCityDialog() {
            AlertDialog.Builder(this).setTitle(getString(R.string.livingincTitle))
                .setNegativeButton(cancel) { _, _ -> }
                .setSingleChoiceItems(itemsCity, -1) { dialog, which ->
                    if (withoutcity) {
                        cityres = null
                        livinginct!!.text = allplaces
                    } else {
                        cityres = itemsCity[which].toString()
                        livinginct!!.setTextColor(Color.WHITE)
                        livinginct!!.text = itemsCity[which].toString()
                    }
                    dialog.dismiss()
                }.create().show()
        }
        if (withoutpro && itemsCity.isEmpty()) {
            // A country without provinces gets its cities by its flag code alone.
            chargecitiesnop(pickerFlags[countryid])
        } else if (itemsCity.size == 1 && itemsCity[0].toString() == getString(R.string.choosedepfir)) {
            if (prores != null) chargecities(pickerFlags[countryid], prores, depres) { showCityDialog() }
        } else {
            showCityDialog()
        }
    }

    /**
     * Clears every saved filter and recreates the activity. apply() empties the in-memory prefs
     * immediately, so in the new onCreate the missing gender key makes restoreFilterPrefs return
     * at once and the defaults stay.
     */
    fun resetfilter(v: View) {
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply()
        recreate()
    }

    // ── Nawigacja 4 przyciski ─────────────────────────────────────────────────
    fun profileclicked(v: View) { openmyprof() }
    /**
     * Each bottom button calls the matching loader, passing "1" where the loader takes a which
     * argument.
     */
    fun searchclicked(v: View) { opensearch("1") }
    fun chatclicked(v: View)   { openchat() }
    fun inboxclicked(v: View)  { openinbox("1") }

    fun goback(v: View) { finish() }

    /**
     * Starts the dashboard and finishes this screen, removing it from the back stack.
     */
    fun gohome(v: View) {
        startActivity(Intent(applicationContext, DashboardActivity::class.java))
        finish()
    }

    /**
     * Search retries until er is 0 or 100. The progress bar is shown until openSearchResult handles
     * the reply.
     */
    fun opensearch(which: String) {
        // The loop stops on er 0 or 100; after aessayer failed tries, the last reply still goes to
        // openSearchResult.
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var reply: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                for (f in 1..userFunctions!!.aessayer) {
                    reply = userFunctions!!.getInfoForSearch(getlangue, uid, username, iduser, which)
                    val map = reply!![0]
                    val er = (map["er"] as String).toInt()
                    if (er == 0 || er == 100) break
                    SystemClock.sleep(1000)
                }
            }
            withContext(Dispatchers.Main) { openSearchResult(reply) }
        }
    }

    /**
     * Forwards the session extras with mIsPremium fixed at "0"; FLAG_ACTIVITY_CLEAR_TOP closes any
     * activities above an existing Chat in the task.
     */
    fun openchat() {
        val myintent = Intent(applicationContext, Chat::class.java)
        myintent.putExtra("mIsPremium", "0")
        myintent.putExtra("getlangue", getlangue)
        myintent.putExtra("username", username)
        myintent.putExtra("iduser", iduser)
        myintent.putExtra("uid", uid)
        myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(myintent)
    }

    /**
     * Here only er 0 ends the retries, whereas opensearch also accepts 100.
     */
    fun openmyprof() {
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var reply: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                for (f in 1..userFunctions!!.aessayer) {
                    reply = userFunctions!!.getInfoMyProfile(getlangue, uid, iduser)
                    val map = reply!![0]
                    val er = (map["er"] as String).toInt()
                    if (er == 0) break
                    SystemClock.sleep(1000)
                }
            }
            withContext(Dispatchers.Main) { openMyProfResult(reply) }
        }
    }

    /**
     * Retries GetInbox until er is 0 or 3, then hands the last reply to openInboxResult.
     */
    fun openinbox(which: String) {
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var reply: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                for (f in 1..userFunctions!!.aessayer) {
                    reply = userFunctions!!.GetInbox(uid, username, iduser, which, getlangue)
                    val map = reply!![0]
                    val er = (map["er"] as String).toInt()
                    if (er == 0 || er == 3) break
                    SystemClock.sleep(1000)
                }
            }
            withContext(Dispatchers.Main) { openInboxResult(reply) }
        }
    }

    /**
     * Static state shared by every Filtering instance in the process. Session values come from the
     * launching intent in onCreate; place choices are written by the dialogs, cleared in onCreate
     * and read when the filter request is built.
     */
    companion object {
        var username: String? = null
        var iduser: String? = null
        var uid: String? = null
        var getlangue: String? = null
        var cityres: String? = null
        var prores: String? = null
        private var allplaces: String? = null
        private var livinginres: String? = null
        var depres: String? = null
        internal var choosehere: String?=null
    }
}
