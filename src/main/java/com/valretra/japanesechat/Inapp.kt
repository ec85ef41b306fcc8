/*
 * Lists one one-time product and four subscription products, starts a purchase when a row is
 * tapped, and reports the outcome of each purchase. onCreate reads the user's identity and
 * language from the local database and fills the shared strings. It then calls initializeBilling,
 * whose products flow feeds processProductDetails and then updateProductsList, while its
 * purchaseStatus LiveData drives the success dialog and a server call that records the purchase.
 * mIsPremium and savedproductId are written by both paths and forwarded to other screens. The
 * other public methods are navigation handlers that query the server in a retry loop on an IO
 * coroutine, then open another activity or show an error dialog on the main thread.
 */
package com.valretra.japanesechat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import library.DatabaseHandler
import library.UserFunctions

import unnamed.BillingManager

/**
 * Per-user values and localized strings live in the companion object, so they are shared by every
 * instance of this activity and are overwritten on each onCreate.
 */
class Inapp : AppCompatActivity() {

    private lateinit var billingManager: BillingManager
    var mAdapter: InappAdapter? = null
    var progressBar1: ProgressBar? = null
    var list: ListView? = null
    protected var thetitle: TextView? = null
    private var thearray: ArrayList<HashMap<String, String?>>? = null
    /**
     * String flag, "0" or "1", passed as an extra to other activities. It becomes "1" on a
     * successful purchase or when processProductDetails finds any purchased product, and nothing
     * in this class sets it back to "0".
     */
    var mIsPremium: String = "0"
    var monthly3text: String? = null
    var monthly2text: String? = null
    var monthlytext: String? = null
    var abonnemtext: String? = null
    var premiumtext: String? = null
    var yearlytext: String? = null
    var unlimitedtext: String? = null
    /**
     * updateProductsList runs for every non-empty product list, so this flag keeps the "already
     * subscribed" dialog and its setGold call to at most once per activity instance.
     */
    private var hasShownAlreadyMemberDialog = false
    var alreadysubscribed: String? = null; var onetimetext: String? = null

    var userFunctions: UserFunctions? = null
    /**
     * Holds the row maps of SUBS-type products, while subsfound holds the one-time products. Both
     * are replaced with fresh lists on every processProductDetails call.
     */
    var premiumfound: ArrayList<HashMap<String, String?>>? = ArrayList()
    var subsfound: ArrayList<HashMap<String, String?>>? = ArrayList()
    /**
     * Assigned "" in onCreate before any reader runs. processProductDetails then sets it to the id
     * of the last purchased product in the list, which the "already member" setGold call sends.
     */
    lateinit var savedproductId: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userFunctions = UserFunctions()
        savedproductId = ""
        val db = DatabaseHandler(applicationContext)

        // userDetails is read by position, with 0 as username, 1 as uid, 2 as iduser and 3 as the
        // language code. A list with fewer than four entries throws here.
        val user = db.userDetails
        username = user[0]
        uid = user[1]
        iduser = user[2]
        getlangue = user[3]

        // Runs before setContentView and the getString calls below, so any locale change it makes
        // is in place before the layout and strings are loaded.
        val languageSupport = LanguageSupport(this)
        getlangue?.let { languageSupport.UpdateLanguage(it) }

        setContentView(R.layout.inapp_activity)
        list = findViewById(android.R.id.list)
        progressBar1 = findViewById(R.id.activityv)
        progressBar1!!.visibility = View.INVISIBLE
        thetitle = findViewById(R.id.thetitle)

        // This warning is chosen by language code in code rather than from string resources. Any
        // code not listed, including a null language, falls back to English.
        alreadymember = when (getlangue) {
            "fr" -> "Attention: Vous avez déjà un abonnement actif"
            "es" -> "Advertencia: ya tiene una suscripción activa"
            "de" -> "Warnung: Sie haben bereits ein aktives Abonnement"
            "it" -> "Attenzione: hai già un abbonamento attivo"
            "pt" -> "Aviso: você já tem uma assinatura ativa"
            "nl" -> "Waarschuwing: je hebt al een actief abonnement"
            "ar" -> "تحذير: لديك اشتراك نشط"
            else -> "Warning: You already have an active subscription"
        }

        // Strings are resolved once here so that billing callbacks, dialogs and background results
        // can use them later without a Context lookup.
        emptyfolder = getString(R.string.emptyfolder)
        cancel = getString(R.string.cancel)
        yes = getString(R.string.yes)
        no = getString(R.string.no)
        pleasewaitc = getString(R.string.pleasewait_content)
        serverpb = getString(R.string.serverpb)
        exception = getString(R.string.exception)
        internetpb = getString(R.string.internetpb)
        ok = getString(R.string.ok)
        dataerror = getString(R.string.dataerror)
        goldaccount = getString(R.string.goldaccount)
        cancelled = getString(R.string.cancelled)
        alreadysubscribed = getString(R.string.alreadysubscribed)
        monthlytext = getString(R.string.gold_monthly)
        monthly2text = getString(R.string.gold_monthly2)
        monthly3text = getString(R.string.gold_monthly3)
        yearlytext = getString(R.string.gold_yearly)
        premiumtext = getString(R.string.premium)
        unlimitedtext = getString(R.string.unlimited)
        abonnemtext = getString(R.string.abonnem)
        onetimetext = getString(R.string.onetime)

        thetitle!!.text = goldaccount

        // Billing starts last because its callbacks read the views and strings set up above.
        initializeBilling()
    }

    /**
     * Wires two independent streams from BillingManager: purchase results, observed as LiveData on
     * the main thread while the activity is started, and product lists, collected in
     * lifecycleScope until the activity is destroyed.
     */
    private fun initializeBilling() {
        try {
            // The one-time ids and the subscription ids are passed as two separate lists. Both
            // come from the companion arrays.
            billingManager = BillingManager(
                applicationContext,
                IN_APP_SKUS.toList(),
                SUBSCRIPTIONS_SKUS.toList()
            )

            // Observe purchase status
            billingManager.purchaseStatus.observe(this) { status ->
                try {
                    when (status) {
                        is BillingManager.PurchaseStatus.Success -> {
                            // Set first, so any navigation that happens afterwards forwards the
                            // premium flag as "1".
                            mIsPremium = "1"

                            // The dialog is shown before the empty check below, so it still
                            // appears when the purchases list is null or empty. It reads that same
                            // list to pick its text.
                            showPurchaseSuccessDialog()

                            // Get the purchase
                            val purchases = billingManager.purchases.value
                            if (purchases.isNullOrEmpty()) {
                                return@observe
                            }
                            // The last entry is treated as the newest. For example, if the list
                            // holds [premium, gold_yearly], only gold_yearly is recorded.
                            val purchase = purchases.last() // Get the latest purchase

                            // Set gold status
                            val orderId = purchase.orderId
                            val token = purchase.purchaseToken
                            // A purchase can carry several product ids, but only the first is sent
                            // to the server.
                            val productId = purchase.products[0]
                            val purchaseTime = purchase.purchaseTime

                            // The network call runs on the IO dispatcher inside lifecycleScope, so
                            // it is cancelled if the activity is destroyed. Its result is not
                            // read.
                            lifecycleScope.launch(Dispatchers.IO) {
                                userFunctions!!.setGold(
                                    iduser,
                                    uid,
                                    orderId,
                                    token,
                                    productId,
                                    purchaseTime.toString()
                                )
                            }
                        }

                        is BillingManager.PurchaseStatus.Canceled -> {
                            showToast(cancelled)
                        }

                        is BillingManager.PurchaseStatus.Error -> {
                            // The error text is the message carried by the Error status, shown as
                            // a long toast.
                            showToast("Error: ${status.message}")
                        }

                        is BillingManager.PurchaseStatus.Pending -> {
                            // Nothing to do while the purchase is pending
                        }
                    }
                } catch (g: Exception) {
                }
            }

            // Collect the product list
            lifecycleScope.launch {
                try {
                    // collect suspends for the whole life of lifecycleScope and re-runs
                    // processProductDetails for each non-empty emission. An empty emission is
                    // skipped, so the rows already shown stay in place.
                    billingManager.products.collect { productList ->
                        if (productList.isNotEmpty()) {
                            processProductDetails(productList)
                        }
                    }
                } catch (e: Exception) {
                    // Destroying the activity cancels lifecycleScope, and collect then throws this
                    // exception. It is ignored so that no toast appears after the screen has
                    // closed.
                    if (e is CancellationException) {
                        // The lifecycle scope was cancelled; nothing to report
                    } else {
                        // Handle other exceptions
                        showProgress(false)
                        showToast("Error loading products: ${e.message}")
                    }
                }
            }
        } catch (e: Exception) {
            // Catches failures in building the BillingManager or registering the observer and
            // collector. The user sees a toast instead of the activity crashing.
            showProgress(false)
            showToast("Could not initialize billing: ${e.message}")
        }
    }

    /**
     * Builds the success message from the newest purchase's first product id, falling back to the
     * one-time premium wording. For gold_monthly2 the message is "<monthly2text> - <abonnemtext>
     * (<unlimitedtext>)".
     */
    private fun showPurchaseSuccessDialog() {
        val title = goldaccount
        var duration = premiumtext ?: ""
        var time = onetimetext ?: ""

        val lastPurchase = billingManager.purchases.value?.lastOrNull()
        val productId = lastPurchase?.products?.firstOrNull() ?: ""

        // These literals duplicate the SKU constants. An id that matches none of them keeps the
        // premium and one-time defaults set above.
        when (productId) {
            "premium" -> {
                duration = premiumtext ?: ""
                time = onetimetext ?: ""
            }

            "gold_yearly" -> {
                duration = yearlytext ?: ""
                time = abonnemtext ?: ""
            }

            "gold_monthly" -> {
                duration = monthlytext ?: ""
                time = abonnemtext ?: ""
            }

            "gold_monthly2" -> {
                duration = monthly2text ?: ""
                time = abonnemtext ?: ""
            }

            "gold_monthly3" -> {
                duration = monthly3text ?: ""
                time = abonnemtext ?: ""
            }
        }

        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage("$duration - $time ($unlimitedtext)")
        // Always passes "1" to DashboardActivity and does not finish this activity, so it stays on
        // the back stack.
        builder.setPositiveButton("Ok") { _, _ ->
            val intent = Intent(applicationContext, DashboardActivity::class.java)
            intent.putExtra("mIsPremium", "1")
            startActivity(intent)
        }
        builder.show()
    }

    /**
     * Turns each ProductDetails into a row map with the keys duration, productdescription, offer,
     * producttitle, productprice, issubscribed and il, then rebuilds the list. It also marks the
     * user premium when any listed product is already purchased.
     */
    fun processProductDetails(productList: List<ProductDetails>) {
        // Fresh lists on each call mean that repeated product emissions replace the rows instead
        // of appending duplicates.
        premiumfound = ArrayList()
        subsfound = ArrayList()
        for (productDetails in productList) {
            val isSubscription = productDetails.productType == BillingClient.ProductType.SUBS
            val productId = productDetails.productId

            // Check if this product has already been purchased
            val isPurchased = billingManager.isPurchased(productId)

            // Update mIsPremium and savedproductId if the product has been purchased
            if (isPurchased) {
                savedproductId = productId
                mIsPremium = "1"
            }

            val product = HashMap<String, String?>()
            var price: String? = ""
            val description: String?
            var title = ""

            // The title and duration text come from the product id. An unknown id shows the raw id
            // as its title and gets no "duration" key at all.
            when (productId) {
                SKU_PREMIUM -> {
                    title = premiumtext ?: ""
                    product["duration"] = onetimetext
                }

                SKU_GOLD_MONTHLY -> {
                    title = monthlytext ?: ""
                    product["duration"] = abonnemtext
                }

                SKU_GOLD_MONTHLY2 -> {
                    title = monthly2text ?: ""
                    product["duration"] = abonnemtext
                }

                SKU_GOLD_MONTHLY3 -> {
                    title = monthly3text ?: ""
                    product["duration"] = abonnemtext
                }

                SKU_GOLD_YEARLY -> {
                    title = yearlytext ?: ""
                    product["duration"] = abonnemtext
                }

                else -> {
                    title = productId // Fallback to product ID
                }
            }
            // issubscribed holds either the localized "already subscribed" text or the literal
            // "0".
            val status = if (isPurchased) alreadysubscribed else "0"
            description = unlimitedtext
            product["productdescription"] = description

            product["offer"] = productId
            product["producttitle"] = title

            // Handle different types of products for price display
            if (isSubscription) {
                // For subscription products
                price = productDetails.subscriptionOfferDetails?.firstOrNull()
                    ?.pricingPhases?.pricingPhaseList?.firstOrNull()
                    ?.formattedPrice
            } else {
                // For one-time purchases
                price = productDetails.oneTimePurchaseOfferDetails?.formattedPrice
            }
            // A missing price is stored as an empty string, never null.
            product["productprice"] = price ?: ""
            product["issubscribed"] = status
            // "il" holds the same value as "offer", the product id.
            product["il"] = productId
            // SUBS products go into premiumfound and everything else into subsfound.
            if (isSubscription) {
                premiumfound?.add(product)
            } else {
                subsfound?.add(product)
            }
        }
        updateProductsList()
    }

    /**
     * Merges premiumfound and then subsfound into one list, so subscriptions come before the
     * one-time product. With all five products returned, that gives five rows with premium last.
     * When both lists are empty, the adapter, the click listener and the progress bar are all left
     * unchanged.
     */
    private fun updateProductsList() {
        val listedata = ArrayList<HashMap<String, String?>>()
        if (premiumfound != null && premiumfound!!.size > 0) {
            listedata.addAll(premiumfound!!)
        }
        if (subsfound != null && subsfound!!.size > 0) {
            listedata.addAll(subsfound!!)
        }
        if (listedata.isNotEmpty()) {
            showProgress(false)
            // thearray keeps a reference to the rows currently shown by the adapter.
            thearray = listedata
            val adapter = InappAdapter(this, listedata)
            mAdapter = adapter
            list!!.adapter = adapter

            list!!.setOnItemClickListener { listView, view, position, id ->
                val purchaseKey = view.findViewById<TextView>(R.id.ilotr).text.toString()
                launchPurchaseFlow(purchaseKey)
            }

            // mIsPremium here reflects the loop in processProductDetails or an earlier purchase
            // success.
            if (mIsPremium == "1" && !hasShownAlreadyMemberDialog) {
                hasShownAlreadyMemberDialog = true

                val builder = AlertDialog.Builder(this)
                builder.setTitle(goldaccount)
                builder.setMessage(alreadymember)
                builder.setNegativeButton("Ok") { _, _ -> }
                builder.show()

                // Reports savedproductId to the server with "1" as the order, token and time
                // arguments.
                lifecycleScope.launch(Dispatchers.IO) { userFunctions!!.setGold(iduser, uid, "1", "1", savedproductId, "1") }
            }
        }
    }


    /**
     * Asks billingManager for the ProductDetails matching the tapped id. When none is found, a
     * toast is shown and no purchase flow starts.
     */
    private fun launchPurchaseFlow(pukey: String) {
        val productDetails = billingManager.getProductDetails(pukey)

        if (productDetails != null) {
            billingManager.launchPurchaseFlow(this, productDetails)
        } else {
            showToast("Product details not available")
        }
    }

    private fun showToast(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Sets the final visibility at once, animates alpha to 1 or 0 over the platform's short
     * animation time, and applies the visibility again when the animation ends.
     */
    private fun showProgress(show: Boolean) {
        val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime)

        progressBar1!!.visibility = if (show) View.VISIBLE else View.INVISIBLE
        progressBar1!!.animate()
            .setDuration(shortAnimTime.toLong())
            .alpha((if (show) 1 else 0).toFloat())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    progressBar1!!.visibility = if (show) View.VISIBLE else View.INVISIBLE
                }
            })
    }

    /**
     * Closes the billing connection before the activity is torn down.
     */
    override fun onDestroy() {
        billingManager.endConnection()
        super.onDestroy()
    }

    /**
     * These handlers are public and take a View so they can be bound from layout onClick
     * attributes. The View argument is not used.
     */
    fun profileclicked(v: View?) {
        openmyprof()
    }

    fun searchclicked(v: View?) {
        opensearch()
    }

    fun chatclicked(v: View?) {
        openchat()
    }

    fun inboxclicked(v: View?) {
        openinbox("1")
    }

    fun goback(v: View?) {
        finish()
    }

    /**
     * Finishing after startActivity removes this screen from the back stack when going home.
     */
    fun gohome(v: View?) {
        val intent = Intent(applicationContext, DashboardActivity::class.java)
        startActivity(intent)
        finish()
    }




    /**
     * Fetches search results, retrying until the code "er" is 0 (success) or 100 (data error). It
     * then opens Searchlist or shows a message for the final code.
     */
    fun opensearch() {
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var contactList: ArrayList<HashMap<String, String>>? = null
            var totaltry = 0  // Track total retry attempts

            synchronized(this) {
                // Bounded by userFunctions.aessayer. For example, with a value of 3 and three
                // failures there are three calls and about three seconds of sleep, because the
                // sleep also runs after the last failed attempt. contactList is assigned only
                // inside this loop, so the !! below needs at least one attempt to run.
                while (totaltry < userFunctions!!.aessayer) {
                    contactList = userFunctions!!.getInfoForSearch(
                        getlangue, uid, username, iduser,
                        "1"
                    )
                    // The first map of the result carries the status code. A missing or
                    // non-numeric "er" throws here.
                    val map = contactList!![0]
                    val er = map["er"]!!.toInt()

                    // Stop retrying on success or a data error
                    if (er == 0 || er == 100) {
                        break
                    }
                    // Blocking sleep is tolerable because this code runs on Dispatchers.IO, not on
                    // the main thread.
                    SystemClock.sleep(1000)
                    totaltry++
                }
            }

            // Make contactList non-nullable
            val contacts = contactList!!

            // Execute UI updates on Main dispatcher
            withContext(Dispatchers.Main) {
                // After the retries run out, this holds the last failure code, which selects the
                // message below.
                val er = contacts[0]["er"]!!.toInt()
                if (er == 0) {
                    val i = Intent(applicationContext, Searchlist::class.java)
                    i.putExtra("mIsPremium", mIsPremium)
                    i.putExtra("filtered", "0")
                    i.putExtra("username", username)
                    i.putExtra("iduser", iduser)
                    i.putExtra("uid", uid)
                    i.putExtra("getlangue", getlangue)
                    i.putExtra("nbPage", contacts[0]["nbPage"])
                    // The whole result list is passed as a Serializable extra.
                    // FLAG_ACTIVITY_CLEAR_TOP brings back an existing Searchlist in the task
                    // instead of stacking a new one.
                    i.putExtra("contactList", contacts)
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(i)
                    progressBar1!!.visibility = View.INVISIBLE
                } else {
                    val builder = AlertDialog.Builder(this@Inapp)
                    // Maps server codes to messages. Any code not listed is shown as an internet
                    // problem.
                    when (er) {
                        100 -> builder.setMessage(dataerror)
                        50 -> builder.setMessage(serverpb)
                        500 -> builder.setMessage(exception)
                        3 -> builder.setMessage(emptyfolder)
                        else -> builder.setMessage(internetpb)
                    }
                    builder.setPositiveButton(ok) { _, _ -> }
                    builder.show()
                    progressBar1!!.visibility = View.INVISIBLE
                }
            }
        }
    }



    /**
     * Opens Chat directly with the user's identity extras and makes no server call first.
     */
    fun openchat() {
        val intent = Intent(applicationContext, Chat::class.java)
        intent.putExtra("mIsPremium", "" + mIsPremium)
        intent.putExtra("getlangue", getlangue)
        intent.putExtra("username", username)
        intent.putExtra("iduser", iduser)
        intent.putExtra("uid", uid)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }



    /**
     * Fetches the user's own profile and retries only until "er" is 0, so error codes such as 100
     * are retried as well.
     */
    fun openmyprof() {
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var contactList: ArrayList<HashMap<String, String>>? = null
            var totaltry = 0  // Track total retry attempts

            synchronized(this) {
                while (totaltry < userFunctions!!.aessayer) {
                    contactList = userFunctions!!.getInfoMyProfile(getlangue, uid, iduser)
                    val map = contactList!![0]
                    val er = map["er"]!!.toInt()

                    // Stop retrying on success
                    if (er == 0) {
                        break
                    }
                    SystemClock.sleep(1000)
                    totaltry++
                }
            }

            // Make contactList non-nullable
            val contacts = contactList!!

            // Execute UI updates on Main dispatcher
            withContext(Dispatchers.Main) {
                // Each profile field is copied from the first result map into its own extra. A key
                // missing from the map gives a null extra.
                val map = contacts[0]
                val er = map["er"]!!.toInt()
                if (er == 0) {
                    val i = Intent(applicationContext, MyProfile::class.java)
                    i.putExtra("username", username)
                    i.putExtra("iduser", iduser)
                    i.putExtra("uid", uid)
                    i.putExtra("email", map["email"])
                    i.putExtra("photo", map["photo"])
                    i.putExtra("livingin", map["livingin"])
                    i.putExtra("livinginc", map["livinginc"])
                    i.putExtra("job", map["job"])
                    i.putExtra("lookingfor", map["lookingfor"])
                    i.putExtra("actualrel", map["actualrel"])
                    i.putExtra("annonce", map["annonce"])
                    i.putExtra("registered", map["registered"])
                    i.putExtra("yeux", map["yeux"])
                    i.putExtra("cheuveux", map["cheuveux"])
                    i.putExtra("physique", map["physique"])
                    i.putExtra("demenage", map["demenage"])
                    i.putExtra("fumeur", map["fumeur"])
                    i.putExtra("aenfants", map["aenfants"])
                    i.putExtra("veuenfants", map["veuenfants"])
                    i.putExtra("religion", map["religion"])
                    i.putExtra("country", map["country"])
                    i.putExtra("age1", map["age1"])
                    i.putExtra("rating", map["rating"])
                    i.putExtra("getlangue", getlangue)
                    startActivity(i)
                    progressBar1!!.visibility = View.INVISIBLE
                } else {
                    val builder = AlertDialog.Builder(this@Inapp)
                    when (er) {
                        100 -> builder.setMessage(dataerror)
                        50 -> builder.setMessage(serverpb)
                        500 -> builder.setMessage(exception)
                        else -> builder.setMessage(internetpb)
                    }
                    builder.setPositiveButton(ok) { _, _ -> }
                    builder.setNegativeButton(cancel) { _, _ -> }
                    builder.create()
                    builder.show()
                    progressBar1!!.visibility = View.INVISIBLE
                }
            }
        }
    }



    /**
     * Fetches the inbox and stops retrying on 0 or on 3. Code 3 is a valid empty-folder answer and
     * is shown as such rather than treated as a failure.
     */
    fun openinbox(which: String) {
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var contactList: ArrayList<HashMap<String, String>>? = null
            var totaltry = 0  // Track total retry attempts

            synchronized(this) {
                while (totaltry < userFunctions!!.aessayer) {
                    contactList = userFunctions!!.GetInbox(uid, username, iduser, which, getlangue)
                    val map = contactList!![0]
                    val er = map["er"]!!.toInt()

                    // Stop retrying on success or an empty folder
                    if (er == 0 || er == 3) {
                        break
                    }
                    SystemClock.sleep(1000)
                    totaltry++
                }
            }

            // Make contactList non-nullable
            val contacts = contactList!!

            // Execute UI updates on Main dispatcher
            withContext(Dispatchers.Main) {
                val map = contacts[0]
                val er = map["er"]!!.toInt()
                if (er == 0) {
                    val i = Intent(applicationContext, Inboxlist::class.java)
                    i.putExtra("mIsPremium", mIsPremium)
                    i.putExtra("getlangue", getlangue)
                    i.putExtra("username", username)
                    i.putExtra("iduser", iduser)
                    i.putExtra("uid", uid)
                    i.putExtra("nbPage", map["nbPage"])
                    // As in opensearch, the full list goes to Inboxlist, together with the page
                    // count from the first map.
                    i.putExtra("contactList", contacts)
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(i)
                    progressBar1!!.visibility = View.INVISIBLE
                } else {
                    val builder = AlertDialog.Builder(this@Inapp)
                    when (er) {
                        // Code 3 reaches this branch without retries because the loop stopped on
                        // it.
                        3 -> builder.setMessage(emptyfolder)
                        50 -> builder.setMessage(serverpb)
                        100 -> builder.setMessage(dataerror)
                        500 -> builder.setMessage(exception)
                        else -> builder.setMessage(internetpb)
                    }
                    builder.setPositiveButton(ok) { _, _ -> }
                    builder.show()
                    progressBar1!!.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Static fields are shared by every Inapp instance and outlive any one of them. onCreate
     * reassigns the strings and user values each time it runs.
     */
    companion object {

        var iduser: String? = null
        var emptyfolder: String? = null
        var cancel: String? = null
        private var yes: String? = null
        private var no: String? = null
        private var pleasewaitc: String? = null
        var serverpb: String? = null
        var exception: String? = null
        var internetpb: String? = null
        var ok: String? = null
        var dataerror: String? = null
        private var goldaccount: String? = null
        private var cancelled: String? = null
        private var alreadymember: String? = null
        var getlangue: String? = null
        var uid: String? = null
        var username: String? = null

        /**
         * Referencing the constants declared below is fine because const vals are compile-time
         * constants inlined at each use.
         */
        val IN_APP_SKUS = arrayOf(SKU_PREMIUM)
        val SUBSCRIPTIONS_SKUS = arrayOf(
            SKU_GOLD_MONTHLY,
            SKU_GOLD_MONTHLY2,
            SKU_GOLD_MONTHLY3,
            SKU_GOLD_YEARLY
        )

        /**
         * These ids must match the string literals in showPurchaseSuccessDialog and the product
         * ids known to BillingManager. Otherwise products lose their titles or cannot be bought.
         */
        const val SKU_PREMIUM = "premium"
        const val SKU_GOLD_MONTHLY = "gold_monthly"
        const val SKU_GOLD_MONTHLY2 = "gold_monthly2"
        const val SKU_GOLD_YEARLY = "gold_yearly"
        const val SKU_GOLD_MONTHLY3 = "gold_monthly3"
    }
}
