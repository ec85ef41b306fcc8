/*
 * Wraps a Play Billing client: construction builds the client and starts a connection, and a
 * successful setup loads product details for the configured in-app and subscription IDs and the
 * user's owned purchases into state flows. Store results arrive in onPurchasesUpdated and pass
 * through processPurchases, which replaces the purchase list, acknowledges purchased items that
 * are not yet acknowledged, and posts status to a LiveData. Callers launch purchase flows, consume
 * purchases and read cached prices or ownership. Async work runs in an IO coroutine scope, with
 * billing callbacks bridged by suspendCoroutine or nested callbacks. Only isReady and
 * endConnection check that billingClient was assigned; the other members read it directly, so they
 * need initialize to have succeeded.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Manages Google Play Billing operations 
 */
class BillingManager(
    private val context: Context,
    private val inAppProducts: List<String> = emptyList(),
    private val subscriptionProducts: List<String> = emptyList()
) : PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Assigned only in initialize; if the builder throws there, it stays unassigned.
     */
    private lateinit var billingClient: BillingClient
    private val TAG = "BillingManager"

    // Coroutine scope for async operations
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    // Available products details
    private val _products = MutableStateFlow<List<ProductDetails>>(emptyList())
    /**
     * Replaced as a whole by queryProductDetails, with in-app details first and then subscription
     * details.
     */
    val products = _products.asStateFlow()

    // User's active purchases
    private val _purchases = MutableStateFlow<List<Purchase>>(emptyList())
    /**
     * Replaced as a whole on each processPurchases call, so it holds exactly the last list passed
     * in: either the combined INAPP and SUBS query result or only the purchases from one
     * onPurchasesUpdated delivery.
     */
    val purchases = _purchases.asStateFlow()

    // Purchase status updates
    private val _purchaseStatus = MutableLiveData<PurchaseStatus>()
    /**
     * Written with postValue so background billing threads can set it; postValue keeps only the
     * latest value not yet dispatched to the main thread.
     */
    val purchaseStatus: LiveData<PurchaseStatus> = _purchaseStatus

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below TAG and the
     * state fields that initialize and the callbacks use.
     */
    init {
        // Initialize the billing client
        initialize()
    }

    /**
     * Initialization of billing client
     */
    private fun initialize() {
        try {
            // Setting this object as listener routes store results to onPurchasesUpdated; enabling
            // pending purchases lets PENDING purchases reach processPurchases.
            billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases(
                    PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .enablePrepaidPlans()
                        .build()
                )
                .build()

            connectToGooglePlay()
        } catch (e: Exception) {
            Log.e(TAG, "Error initializing BillingClient: ${e.message}", e)
        }
    }

    /**
     * Connect to Google Play Billing Service
     */
    private fun connectToGooglePlay() {
        try {
            // Asynchronous; the outcome arrives in onBillingSetupFinished or
            // onBillingServiceDisconnected on this same object.
            billingClient.startConnection(this)
        } catch (e: Exception) {
            Log.e(TAG, "Error connecting to Google Play: ${e.message}", e)
        }
    }

    /**
     * BillingClientStateListener implementation
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            Log.d(TAG, "Billing client connected successfully")
            // Both queries start together and run independently; each rechecks readiness on its
            // own.
            queryProductDetails()
            queryPurchases()
        } else {
            Log.e(TAG, "Billing client connection failed: ${billingResult.debugMessage}")
            _purchaseStatus.postValue(PurchaseStatus.Error("Setup failed: ${billingResult.debugMessage}"))
        }
    }

    /**
     * Reconnects at once with no delay or retry limit; when a reconnect succeeds,
     * onBillingSetupFinished runs both queries again and refreshes state.
     */
    override fun onBillingServiceDisconnected() {
        Log.d(TAG, "Billing service disconnected, reconnecting...")
        connectToGooglePlay()
    }

    /**
     * Handle purchase updates
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                // An OK result with a null list posts no status at all.
                if (purchases != null) {
                    processPurchases(purchases)
                    // Posted after processPurchases, so a Pending posted during processing can be
                    // superseded by this Success before observers see it.
                    _purchaseStatus.postValue(PurchaseStatus.Success)
                }
            }
            BillingResponseCode.USER_CANCELED -> {
                _purchaseStatus.postValue(PurchaseStatus.Canceled)
            }
            // Only posts an Error; the purchase list is not re-queried here.
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                _purchaseStatus.postValue(PurchaseStatus.Error("Item already owned"))
            }
            else -> {
                _purchaseStatus.postValue(PurchaseStatus.Error(billingResult.debugMessage))
            }
        }
    }

    /**
     * Query product details for all products
     */
    private fun queryProductDetails() {
        // Exceptions from either fetch end the whole coroutine, and in that case _products keeps
        // its previous value.
        coroutineScope.launch {
            try {
                // Combine products of all types into one list
                val allProducts = mutableListOf<ProductDetails>()

                // Fetch in-app products
                if (inAppProducts.isNotEmpty()) {
                    // Suspends until the in-app result resumes, so the subscription fetch only
                    // starts afterwards.
                    val inAppDetails = fetchProductsByType(BillingClient.ProductType.INAPP)
                    Log.d(TAG, "Retrieved ${inAppDetails.size} INAPP products")
                    allProducts.addAll(inAppDetails)
                }

                // Fetch subscription products
                if (subscriptionProducts.isNotEmpty()) {
                    val subsDetails = fetchProductsByType(BillingClient.ProductType.SUBS)
                    Log.d(TAG, "Retrieved ${subsDetails.size} SUBS products")
                    allProducts.addAll(subsDetails)
                }

                // Update state with all found products
                Log.d(TAG, "Total products loaded: ${allProducts.size}")
                // A failed type contributes nothing. Example: two in-app IDs return two details
                // and the subscription query fails, so products holds those two.
                _products.value = allProducts

            } catch (e: Exception) {
                Log.e(TAG, "Error querying product details: ${e.message}", e)
            }
        }
    }

    /**
     * Helper method to fetch product details by type
     */
    private suspend fun fetchProductsByType(productType: String): List<ProductDetails> {
        // Returns empty instead of throwing, so a disconnected client leads queryProductDetails to
        // publish an empty product list.
        if (!billingClient.isReady) {
            Log.e(TAG, "Billing client not ready when querying $productType products")
            return emptyList()
        }

        // Determine which product IDs to query based on the product type
        val productIds = when (productType) {
            // Picks the configured ID list that matches the requested type; any other type string
            // yields no query.
            BillingClient.ProductType.INAPP -> inAppProducts
            BillingClient.ProductType.SUBS -> subscriptionProducts
            else -> emptyList()
        }

        // If there are no products of this type, return empty list
        if (productIds.isEmpty()) return emptyList()

        // Build the query for this type of products
        val productDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                productIds.map { productId ->
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType)
                        .build()
                }
            )
            .build()

        // Suspend until the async query delivers its result
        return suspendCoroutine { continuation ->
            billingClient.queryProductDetailsAsync(productDetailsParams) { billingResult, productDetailsResult ->
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    // Successfully retrieved products of this type
                    continuation.resume(productDetailsResult.productDetailsList ?: emptyList())
                } else {
                    // Error occurred, log and return empty list for this type
                    Log.e(TAG, "Failed to retrieve $productType details: ${billingResult.debugMessage}")
                    // Both branches resume exactly once, which suspendCoroutine requires. A failed
                    // query therefore looks the same to the caller as a type with no matching
                    // products.
                    continuation.resume(emptyList())
                }
            }
        }
    }

    /**
     * Query user's purchases
     */
    private fun queryPurchases() {
        // Checked before launching, so a client that is not ready skips the refresh without
        // posting any status.
        if (!billingClient.isReady) {
            Log.e(TAG, "Billing client not ready when querying purchases")
            return
        }

        coroutineScope.launch {
            // Covers only exceptions thrown while starting the in-app query; the callbacks run
            // later, outside this try.
            try {
                // Query in-app purchases
                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                ) { billingResult, inAppPurchases ->
                    if (billingResult.responseCode == BillingResponseCode.OK) {
                        // The subscription query is nested here so both result lists are in scope
                        // together, which means it only starts after the in-app query succeeds.
                        Log.d(TAG, "Successfully retrieved ${inAppPurchases.size} in-app purchases")

                        // Query subscriptions 
                        billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()
                        ) { subsResult, subscriptionPurchases ->
                            val allPurchases = mutableListOf<Purchase>()
                            // In-app purchases go first, so the combined list is ordered in-app
                            // then subscriptions.
                            allPurchases.addAll(inAppPurchases)

                            // A subscription failure still publishes the in-app list. Example: one
                            // in-app purchase and a failed SUBS query gives processPurchases a
                            // list of one.
                            if (subsResult.responseCode == BillingResponseCode.OK) {
                                Log.d(TAG, "Successfully retrieved ${subscriptionPurchases.size} subscription purchases")
                                allPurchases.addAll(subscriptionPurchases)
                            } else {
                                Log.e(TAG, "Failed to query subscriptions: ${subsResult.debugMessage}")
                            }

                            // Process all purchases
                            processPurchases(allPurchases)
                        }
                    } else {
                        // Nothing is published in this case, so _purchases keeps its old value and
                        // subscriptions are not queried.
                        Log.e(TAG, "Failed to query in-app purchases: ${billingResult.debugMessage}")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error querying purchases: ${e.message}", e)
            }
        }
    }

    /**
     * Process and acknowledge purchases
     */
    private fun processPurchases(purchases: List<Purchase>) {
        // Set before the loop, so observers see the new list even while acknowledgements are still
        // in flight.
        _purchases.value = purchases

        for (purchase in purchases) {
            when (purchase.purchaseState) {
                // Acknowledges every unacknowledged PURCHASED item of either product type,
                // including ones a caller may later pass to consumePurchase.
                Purchase.PurchaseState.PURCHASED -> {
                    // Handle purchased state
                    if (!purchase.isAcknowledged) {
                        // Acknowledge purchases that are not acknowledged yet
                        acknowledgePurchase(purchase)
                    }
                }
                // Posts Pending once for each pending purchase in the list.
                Purchase.PurchaseState.PENDING -> {
                    // Handle pending purchases
                    _purchaseStatus.postValue(PurchaseStatus.Pending)
                }
                else -> {
                    // Handle unspecified state
                    Log.d(TAG, "Purchase in unknown state: ${purchase.purchaseState}")
                }
            }
        }
    }

    /**
     * Acknowledge a purchase
     */
    private fun acknowledgePurchase(purchase: Purchase) {
        if (!billingClient.isReady) {
            Log.e(TAG, "Billing client not ready when acknowledging purchase")
            return
        }

        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        // The result is only logged; the stored Purchase still reports not acknowledged until the
        // next queryPurchases replaces the list.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
            if (billingResult.responseCode == BillingResponseCode.OK) {
                Log.d(TAG, "Purchase acknowledged successfully")
            } else {
                Log.e(TAG, "Failed to acknowledge purchase: ${billingResult.debugMessage}")
            }
        }
    }

    /**
     * Launch purchase flow
     */
    fun launchPurchaseFlow(activity: Activity, productDetails: ProductDetails) {
        // Checked synchronously, so the caller's status observer gets an Error before any
        // coroutine starts.
        if (!billingClient.isReady) {
            Log.e(TAG, "Billing client not ready when launching purchase flow")
            _purchaseStatus.postValue(PurchaseStatus.Error("Billing client not ready"))
            return
        }

        coroutineScope.launch {
            try {
                // Determine if it's a subscription and get offer token if needed
                val productType = productDetails.productType
                // Subscriptions use the first offer's token, or an empty string when the product
                // has no offers; in-app products never use a token.
                val offerToken = if (productType == BillingClient.ProductType.SUBS) {
                    // For subscriptions, get the first offer token
                    val offerToken = productDetails.subscriptionOfferDetails
                        ?.firstOrNull()?.offerToken ?: ""
                    offerToken
                } else {
                    ""
                }

                // Build the product details params
                val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)

                // Add offer token for subscriptions
                if (productType == BillingClient.ProductType.SUBS && offerToken.isNotEmpty()) {
                    // With an empty token, subscription params are built without an offer token.
                    productDetailsParamsBuilder.setOfferToken(offerToken)
                }

                // Each flow buys exactly one product.
                val productDetailsParamsList = listOf(productDetailsParamsBuilder.build())

                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()

                // Switch to the main thread to launch billing flow
                withContext(Dispatchers.Main) {
                    Log.d(TAG, "Launching billing flow for ${productDetails.productId}")
                    // Called on the main thread. This result only says whether the flow opened;
                    // the purchase outcome arrives later in onPurchasesUpdated.
                    val result = billingClient.launchBillingFlow(activity, billingFlowParams)
                    if (result.responseCode != BillingResponseCode.OK) {
                        _purchaseStatus.postValue(
                            PurchaseStatus.Error("Failed to launch billing flow: ${result.debugMessage}")
                        )
                    }
                }
            } catch (e: Exception) {
                // Covers exceptions raised while building params or launching the flow, reporting
                // them both to the log and to status observers.
                Log.e(TAG, "Error launching purchase flow: ${e.message}", e)
                _purchaseStatus.postValue(PurchaseStatus.Error("Error: ${e.message}"))
            }
        }
    }

    /**
     * Check if a product is purchased
     */
    fun isPurchased(productId: String): Boolean {
        // Reads the cached list, so it can only be as current as the last processPurchases call. A
        // purchase may cover several product IDs, and a PENDING purchase returns false.
        return purchases.value.any { purchase ->
            purchase.products.contains(productId) &&
                    purchase.purchaseState == Purchase.PurchaseState.PURCHASED
        }
    }

    /**
     * Get product details by ID
     */
    fun getProductDetails(productId: String): ProductDetails? {
        // Returns the first match, or null when details have not loaded yet or the ID was not
        // configured.
        return products.value.find { it.productId == productId }
    }

    /**
     * Consume a consumable purchase
     */
    fun consumePurchase(purchase: Purchase, onSuccess: () -> Unit, onError: (String) -> Unit) {
        if (!billingClient.isReady) {
            // Called synchronously here, while the other outcomes reach the callbacks
            // asynchronously from consumeAsync.
            onError("Billing client not ready")
            return
        }

        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        billingClient.consumeAsync(consumeParams) { billingResult, _ ->
            if (billingResult.responseCode == BillingResponseCode.OK) {
                Log.d(TAG, "Purchase consumed successfully")
                // Runs before queryPurchases, so the cached purchase list still contains the
                // consumed purchase when onSuccess executes.
                onSuccess()

                // Update purchases after consumption
                queryPurchases()
            } else {
                Log.e(TAG, "Failed to consume purchase: ${billingResult.debugMessage}")
                onError(billingResult.debugMessage)
            }
        }
    }

    /**
     * Get formatted price for a product
     */
    fun getFormattedPrice(productId: String): String? {
        // Null when details are missing, when the matching offer data is absent, or when the
        // product type is neither INAPP nor SUBS.
        val productDetails = getProductDetails(productId) ?: return null
        return when (productDetails.productType) {
            BillingClient.ProductType.INAPP -> {
                productDetails.oneTimePurchaseOfferDetails?.formattedPrice
            }
            BillingClient.ProductType.SUBS -> {
                // Takes the first pricing phase of the first offer; for an offer that starts with
                // an introductory phase, this is that phase rather than the recurring price.
                productDetails.subscriptionOfferDetails?.firstOrNull()
                    ?.pricingPhases?.pricingPhaseList?.firstOrNull()
                    ?.formattedPrice
            }
            else -> null
        }
    }

    /**
     * Check if billing client is ready
     */
    fun isReady(): Boolean {
        // Checks assignment first, so it returns false instead of throwing when initialize failed.
        return ::billingClient.isInitialized && billingClient.isReady
    }

    /**
     * End billing connection
     */
    fun endConnection() {
        // Skips the call when initialize never assigned the client.
        if (::billingClient.isInitialized) {
            billingClient.endConnection()
        }
    }

    /**
     * Purchase status sealed class
     */
    sealed class PurchaseStatus {
        /**
         * Success is posted only for an OK update with a non-null list, Pending once per pending
         * purchase in processPurchases, and Canceled only for USER_CANCELED.
         */
        object Success : PurchaseStatus()
        object Pending : PurchaseStatus()
        object Canceled : PurchaseStatus()
        /**
         * The message is either fixed text or a billing debugMessage, so observers can only tell
         * causes apart by their text.
         */
        data class Error(val message: String) : PurchaseStatus()
    }
}
