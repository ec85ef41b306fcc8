/*
 * Shows a user's photo album: a horizontal strip of thumbnails and one large picture, with the
 * large picture swapped when a thumbnail is tapped. onCreate reads the session values and a row
 * list from the launching Intent, where row 0 carries the photo count under "l" and rows 1..count
 * carry file names under "photos". getImages downloads the bitmaps on the IO dispatcher, then
 * builds GalleryAdapter and sizes the strip on the main thread. The four navigation handlers share
 * one pattern: call a UserFunctions method up to aessayer times, then either start the next
 * activity with the result or show an error dialog chosen by the "er" code.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import library.ISNSocket
import library.UserFunctions

import okhttp3.OkHttpClient
import okhttp3.Request

class galleryp : AppCompatActivity(){

    /**
     * Both base URLs are joined with the same "photos" file name, so one file has a thumbnail URL
     * and a full-size URL.
     */
    private val thumbnailUrl = "https://www.app-server.example/jqueryupload/server/php/files/thumbnail/"
    val pictureUrl = "https://www.app-server.example/jqueryupload/server/php/files/"

    /**
     * Assigned only inside the main-thread block of getImages; the width task posted right after
     * it reads validImages from it.
     */
    lateinit var thumbnailAdapter: GalleryAdapter

    companion object {
        @JvmField
        var getlangue: String? = null
        @JvmField
        var username: String? = null
        @JvmField
        var iduser: String? = null
        @JvmField
        var uid: String? = null
    }
    /**
     * Row 0 is a status row holding the count "l"; each later row is one photo, in the order the
     * thumbnails are shown.
     */
    var contactList: ArrayList<HashMap<String, String>>? = null
    /**
     * One slot per photo, indexed like the adapter positions; a slot stays null when that
     * thumbnail's download returns null.
     */
    lateinit var imageBitmaps:Array<Bitmap?>

    /**
     * The photo count read from row 0's "l"; it sizes imageBitmaps and bounds the download loop.
     */
    private var longue = 0
    lateinit var picGallery:RecyclerView
    var thetitle: TextView? = null
    var internet: ImageView? = null
    var progressBar1: ProgressBar? = null
    var userFunctions: UserFunctions? = null
    var cancel: String? = null
    var yes: String? = null
    var no: String? = null
    var pleasewaitc: String? = null
    var picView:ImageView? = null
    var serverpb: String? = null
    var exception: String? = null
    var internetpb: String? = null
    var ok: String? = null
    var dataerror: String? = null
    var emptyfolder: String? = null

/**
 * Shows one thumbnail per slot of the given array and reports taps by adapter position, which the
 * activity maps to its own list rows.
 */
class GalleryAdapter(
    private val images: Array<Bitmap?>,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<GalleryAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnailView: ImageView = view.findViewById(R.id.thumbnailImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.gallery_image, parent, false)
        return ViewHolder(view)
    }

    /**
     * A null slot is drawn as transparent, so the list keeps its length and positions stay aligned
     * with contactList rows.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        images[position]?.let { holder.thumbnailView.setImageBitmap(it) }
            ?: holder.thumbnailView.setImageResource(android.R.color.transparent)

        // The listener captures the position it was bound with; taps on a null slot do nothing.
        holder.itemView.setOnClickListener {
            if (images[position] != null) {
                onClick(position)
            }
        }
    }

    /**
     * Computed once at construction from the slots filled so far; for example five slots with one
     * null give four, and that count drives the strip width, not getItemCount.
     */
    val validImages: Array<Bitmap> = images.filterNotNull().toTypedArray()
    override fun getItemCount() = images.size
}


    /**
     * Setup order matters: the language is applied before setContentView so the layout and the
     * strings read below use it, and contactList must be read before getImages because the
     * download loop indexes into it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

// In the onCreate() method, you can use a StrictMode to allow network operations on the main thread:

        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)

        // These extras overwrite the shared companion values and are passed on unchanged by every
        // navigation method below.
        getlangue = intent.getStringExtra("getlangue")
        username = intent.getStringExtra("username")
        iduser = intent.getStringExtra("iduser")
        uid = intent.getStringExtra("uid")
        val langueSupport = LanguageSupport(this)
        getlangue?.let { langueSupport.UpdateLanguage(it) }
        setContentView(R.layout.galleryp)

        internet = findViewById(R.id.internet)
        progressBar1 = findViewById(R.id.activityv)
        progressBar1!!.visibility = View.INVISIBLE

        thetitle = findViewById(R.id.thetitle)
        thetitle!!.text = getString(R.string.albumtitle)

        userFunctions = UserFunctions()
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

        // From API 33 the typed overload is used; in both branches a missing or differently typed
        // extra becomes null through the safe cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            contactList = intent.getSerializableExtra("contactList",ArrayList::class.java) as? ArrayList<HashMap<String, String>>

        }
        else{

            @Suppress("DEPRECATION")
            contactList = intent.getSerializableExtra("contactList") as? ArrayList<HashMap<String, String>>
        }

        // This requires a non-empty list whose row 0 has a numeric "l"; a missing key, text that
        // isn't a number or an empty list throws here.
        val map = contactList!![0]
        longue = map["l"]!!.toInt()

        picView = findViewById(R.id.picture)
        picGallery = findViewById(R.id.gallery)

        // Runs after picView and picGallery are bound, because the main-thread block of getImages
        // writes to both.
        getImages()
    }

    public override fun onResume() {
        super.onResume()
        // The 100 ms delay queues the socket update behind the resume work on the main looper,
        // passing this activity and the screen tag "gallery".
        val h = Handler(Looper.getMainLooper())
        h.postDelayed(
            {
                val socket = ISNSocket.getInstance()
                socket.updateActivity(applicationContext, this@galleryp, "gallery")
            },
            100
        )
    }
    private fun getImages() {

        // The IO coroutine downloads every thumbnail and the first large picture, then builds the
        // list and shows the picture on the main thread, so the spinner stays up until the whole
        // batch is done.
        progressBar1!!.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            // Download the images
            imageBitmaps = arrayOfNulls(longue)
            // For the loop to stay in bounds, contactList needs at least longue + 1 rows; with
            // longue 0 it runs zero times and leaves an empty array.
            for (i in 0 until longue) {
                // A failed download leaves null in its slot. The adapter shows that cell as
                // transparent and ignores taps on it. Row 0 is the status row, so photo i is row i+1.
                imageBitmaps[i] = downloadBitmap(thumbnailUrl + contactList!![i + 1]["photos"])
            }
            // Row 1 is the first photo, so the large picture starts as the full-size file behind
            // thumbnail 0; with no photos nothing is fetched.
            val firstPic = if (longue > 0) downloadBitmap(pictureUrl + contactList!![1]["photos"]) else null

            // Update the RecyclerView on the main thread
            withContext(Dispatchers.Main) {
                progressBar1!!.visibility = View.INVISIBLE
                // The layout manager is set before the adapter is attached further down in this
                // block.
                picGallery.layoutManager = LinearLayoutManager(this@galleryp, LinearLayoutManager.HORIZONTAL, false)
                // The click handler downloads the full-size file on the IO dispatcher and shows it
                // on the main thread.
                thumbnailAdapter = GalleryAdapter(imageBitmaps) { position ->
                    picView!!.scaleType = android.widget.ImageView.ScaleType.FIT_CENTER
                    // The attribute array is recycled in finally, even when the block throws.
                    val picAttr = obtainStyledAttributes(R.styleable.PicGallery)
                    try {
                        progressBar1!!.visibility = View.VISIBLE
                        // Thumbnail position i maps to contactList[i + 1], so the adapter array and
                        // the list must stay in the same order.
                        lifecycleScope.launch(Dispatchers.IO) {
                            val bitmap: Bitmap? = downloadBitmap(pictureUrl + contactList!![position + 1]["photos"])
                            withContext(Dispatchers.Main) {
                                // A failed download returns null, and passing null here clears the
                                // large picture instead of keeping the previous one.
                                picView!!.setImageBitmap(bitmap)
                                progressBar1!!.visibility = View.INVISIBLE
                            }
                        }

                    } finally {
                        picAttr.recycle()
                    }
                }

                // Set up the width
                picGallery.post {
                    // Example with density 2.0: itemWidth is 200 + 8 * 2 = 216 px, so four valid
                    // images give 864 px.
                    val length = thumbnailAdapter.validImages.size
                    val sidePadding = 4
                    val width = 100
                    val density = resources.displayMetrics.density  // Pixels per DP
                    val itemWidth = (width * density).toInt() + (sidePadding * density).toInt() * 2
                    // With no valid images, max keeps the strip one item wide instead of zero.
                    val totalWidth = max(length * itemWidth, itemWidth)
                    val layoutParams = picGallery.layoutParams
                    layoutParams.width = totalWidth
                    picGallery.layoutParams = layoutParams
                    picGallery.requestLayout()

                }

                picView!!.scaleType = android.widget.ImageView.ScaleType.FIT_CENTER
                val picAttr = obtainStyledAttributes(R.styleable.PicGallery)
                try {
                    // With no photos, picView keeps whatever the layout gave it.
                    if (longue > 0) picView!!.setImageBitmap(firstPic)
                    picGallery.adapter = thumbnailAdapter
                } finally {
                    picAttr.recycle()
                }

            }
        }
    }

    /**
     * Blocks the calling thread, so callers run it on Dispatchers.IO. It returns a 400 x 400 copy
     * of the image, or null when the status isn't successful, the body is absent, decoding fails
     * or the call throws.
     */
    fun downloadBitmap(url: String): Bitmap? {
        // Each call builds its own client, so nothing such as a connection pool is shared between
        // downloads.
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(url)
            .build()

        return try {
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                // The return inside use leaves downloadBitmap directly with the scaled bitmap; the
                // null below is reached only when the body is null.
                response.body?.byteStream()?.use { inputStream ->
                    val bitmap: Bitmap = BitmapFactory.decodeStream(inputStream)
                    // The scale ignores aspect ratio, so every image comes out square whatever its
                    // source shape.
                    return Bitmap.createScaledBitmap(bitmap,400, 400, true)
                }
                null
            } else {
                // Only this branch closes the response explicitly; the successful path closes the
                // body stream through use.
                response.close()
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    /**
     * These click handlers ignore the View and only forward to the matching navigation method.
     */
    fun profileclicked(v:View){
        openmyprof()
    }

    fun searchclicked(v:View){

        opensearch()
    }

    fun chatclicked(v:View){
        openchat()
    }

    fun inboxclicked(v:View){
        openinbox()
    }
    /**
     * finish after starting the dashboard removes the gallery from the back stack.
     */
    fun gohome(view : View){
        val mIntent = Intent(applicationContext, DashboardActivity::class.java)

        startActivity(mIntent)
        finish()
    }
    /**
     * Fetches page "1" of search results and opens Searchlist with them; on any other code it
     * shows a dialog chosen by the code.
     */
    fun opensearch(){
        progressBar1!!.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {

            var searchInfo: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                var e = 0
                // Each failed attempt sleeps 1 s, the last one included, so aessayer = 3 with
                // every reply failing costs three calls and about 3 s. With aessayer at 0 or below
                // the result stays null and the !! on the main thread throws.
                while (e < userFunctions!!.aessayer) {
                    searchInfo = userFunctions!!.getInfoForSearch(getlangue, uid, username, iduser, "1")

                    val map = searchInfo!![0]

                    // Code 100 also ends the retries, because repeating the call is not expected
                    // to change it; it still leads to the error dialog below.
                    if (map["er"]!!.toInt() == 0 || map["er"]!!.toInt() == 100) {
                        break
                    } else {
                        SystemClock.sleep(1000)
                    }

                    e++
                }
            }

            // Switch to the Main thread to interact with UI elements
            withContext(Dispatchers.Main) {
                val map = searchInfo!![0]
                // Only code 0 opens the list, and the whole result list, status row included, goes
                // along as "contactList".
                if (map["er"]!!.toInt() == 0) {

                    val nbPage = searchInfo!![0]["nbPage"]
                    val mIntent = Intent(applicationContext, Searchlist::class.java)

                    mIntent.putExtra("filtered", "0")
                    mIntent.putExtra("username", username)
                    mIntent.putExtra("iduser", iduser)
                    mIntent.putExtra("uid", uid)
                    mIntent.putExtra("getlangue", getlangue)
                    mIntent.putExtra("nbPage", nbPage)
                    mIntent.putExtra("contactList", searchInfo)
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                    startActivity(mIntent)
                    progressBar1!!.visibility = View.INVISIBLE

                } else {
                    val alertDialog1 = AlertDialog.Builder(this@galleryp)
                    alertDialog1.setIcon(R.drawable.next)
                    // Code 100 shows dataerror, 500 shows exception, 50 shows serverpb and 3 shows
                    // emptyfolder; any other code falls back to internetpb.
                    if (map["er"]!!.toInt() == 100) {
                        alertDialog1.setTitle("Error")
                        alertDialog1.setMessage(dataerror)
                    } else if (map["er"]!!.toInt() == 500) {
                        alertDialog1.setTitle("INTERNET")
                        alertDialog1.setMessage(exception)
                    } else if (map["er"]!!.toInt() == 50) {
                        alertDialog1.setTitle("INTERNET")
                        alertDialog1.setMessage(serverpb)

                    } else if (map["er"]!!.toInt() == 3) {
                        alertDialog1.setTitle("EMPTY FOLDER")
                        alertDialog1.setMessage(emptyfolder)
                    } else {
                        alertDialog1.setTitle("INTERNET")
                        alertDialog1.setMessage(internetpb)
                    }
                    alertDialog1.setPositiveButton(ok
                    ) { _, _ -> }
                    alertDialog1.show()
                    progressBar1!!.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Fetches chat data and opens Chat with it, retrying with the same bounded one-second loop as
     * opensearch.
     */
    fun openchat() {
        progressBar1!!.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            var chatInfo: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                var e = 0
                while (e < userFunctions!!.aessayer) {
                    chatInfo = userFunctions!!.getInfoForChat(getlangue, uid, iduser)

                    val map = chatInfo!![0]
                    // Only code 0 stops the retries here, so codes such as 600 are retried until
                    // the attempts run out.
                    if (map["er"]!!.toInt() == 0) {
                        break
                    } else {
                        SystemClock.sleep(1000)
                    }

                    e++
                }
            }

            // Switch to the Main thread to interact with UI elements
            withContext(Dispatchers.Main) {
                val map = chatInfo!![0]
                if (map["er"]!!.toInt() == 0) {

                    val mIntent = Intent(applicationContext, Chat::class.java)
                    mIntent.putExtra("mIsPremium", "0")
                    mIntent.putExtra("getlangue", getlangue)
                    mIntent.putExtra("username", username)
                    mIntent.putExtra("iduser", iduser)
                    mIntent.putExtra("uid", uid)
                    mIntent.putExtra("contactList", chatInfo)
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(mIntent)
                    progressBar1!!.visibility = View.INVISIBLE

                } else if (map["er"]!!.toInt() == 600) {

                    // Code 600 gets the internetpb message; every other non-zero code gets the
                    // fixed English text in the next branch.
                    val alertDialog1 = AlertDialog.Builder(this@galleryp)

                    alertDialog1.setIcon(R.drawable.next)
                    alertDialog1.setTitle("INTERNET")
                    alertDialog1.setMessage(internetpb)
                    alertDialog1.setPositiveButton(ok
                    ) { _, _ -> }


                    alertDialog1.show()
                    progressBar1!!.visibility = View.INVISIBLE
                } else {
                    val alertDialog1 = AlertDialog.Builder(this@galleryp)

                    alertDialog1.setIcon(R.drawable.next)
                    alertDialog1.setTitle("PROBLEM")
                    alertDialog1.setMessage("a problem occured, try again!")
                    alertDialog1.setPositiveButton(ok
                    ) { _, _ -> }


                    alertDialog1.show()
                    progressBar1!!.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Fetches the user's profile and opens MyProfile with each field copied from row 0 into its
     * own extra.
     */
    fun openmyprof() {
        progressBar1!!.visibility = View.VISIBLE

        // Launch a coroutine on the IO thread
        lifecycleScope.launch(Dispatchers.IO) {
            var profileInfo: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                var e = 0
                while (e < userFunctions!!.aessayer) {
                    profileInfo = userFunctions!!.getInfoMyProfile(getlangue, uid, iduser)

                    val map = profileInfo!![0]

                    // Any non-zero code is retried, with the same attempt bound and one-second
                    // pause as the other methods.
                    if (map["er"]!!.toInt() == 0) {
                        break
                    } else {
                        SystemClock.sleep(1000)
                    }

                    e++
                }
            }

            // Switch to the Main thread to interact with UI elements
            withContext(Dispatchers.Main) {
                val map = profileInfo!![0]
                if (map["er"]!!.toInt() == 0) {
                    // Unlike the other targets, this Intent has no FLAG_ACTIVITY_CLEAR_TOP and no
                    // list extra, only the single fields; a missing key passes a null extra.
                    val mIntent = Intent(applicationContext, MyProfile::class.java)
                    mIntent.putExtra("username", username)
                    mIntent.putExtra("iduser", iduser)
                    mIntent.putExtra("uid", uid)
                    mIntent.putExtra("email", map["email"])
                    mIntent.putExtra("photo", map["photo"])
                    mIntent.putExtra("livingin", map["livingin"])
                    mIntent.putExtra("livinginc", map["livinginc"])
                    mIntent.putExtra("job", map["job"])
                    mIntent.putExtra("lookingfor", map["lookingfor"])
                    mIntent.putExtra("actualrel", map["actualrel"])
                    mIntent.putExtra("annonce", map["annonce"])
                    mIntent.putExtra("registered", map["registered"])
                    mIntent.putExtra("yeux", map["yeux"])
                    mIntent.putExtra("cheuveux", map["cheuveux"])
                    mIntent.putExtra("physique", map["physique"])
                    mIntent.putExtra("demenage", map["demenage"])
                    mIntent.putExtra("fumeur", map["fumeur"])
                    mIntent.putExtra("aenfants", map["aenfants"])
                    mIntent.putExtra("veuenfants", map["veuenfants"])
                    mIntent.putExtra("religion", map["religion"])
                    mIntent.putExtra("country", map["country"])
                    mIntent.putExtra("age1", map["age1"])
                    mIntent.putExtra("rating", map["rating"])
                    mIntent.putExtra("getlangue", getlangue)
                    startActivity(mIntent)
                    progressBar1!!.visibility = View.INVISIBLE
                } else {
                    val alertDialog1 = AlertDialog.Builder(this@galleryp)

                    alertDialog1.setIcon(R.drawable.next)
                    if (map["er"]!!.toInt() == 100) {
                        alertDialog1.setTitle("Error")
                        alertDialog1.setMessage(dataerror)
                    } else if (map["er"]!!.toInt() == 500) {
                        alertDialog1.setTitle("INTERNET")
                        alertDialog1.setMessage(exception)
                    } else if (map["er"]!!.toInt() == 50) {
                        alertDialog1.setTitle("INTERNET")
                        alertDialog1.setMessage(serverpb)
                    } else {
                        alertDialog1.setTitle("INTERNET")
                        alertDialog1.setMessage(internetpb)
                    }
                    alertDialog1.setPositiveButton(ok
                    ) { _, _ -> }

                    // Both buttons have empty listeners, so either one only dismisses the dialog.
                    alertDialog1.setNegativeButton(
                        cancel
                    ) { _, _ -> }

                    alertDialog1.create()
                    alertDialog1.show()
                    progressBar1!!.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Fetches inbox page "1" and opens Inboxlist, or shows a dialog for the returned code.
     */
    fun openinbox() {
        progressBar1!!.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            var inboxInfo: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                var e = 0
                while (e < userFunctions!!.aessayer) {
                    inboxInfo = userFunctions!!.GetInbox(uid, username, iduser, "1", getlangue)

                    val map = inboxInfo!![0]
                    // Code 3 ends the retries as well as 0, but only 0 opens the inbox; 3 goes to
                    // the empty-folder dialog.
                    if (map["er"]!!.toInt() == 0 || map["er"]!!.toInt() == 3) {
                        break
                    } else {
                        SystemClock.sleep(1000)
                    }

                    e++
                }
            }
            // Switch to the Main thread to interact with UI elements
            withContext(Dispatchers.Main) {
                val map = inboxInfo!![0]
                // nbPage is read from the status row and sent as its own extra, next to the full
                // result list.
                if (map["er"]!!.toInt() == 0) {
                    val nbPage = map["nbPage"]
                    val mIntent = Intent(applicationContext, Inboxlist::class.java)
                    mIntent.putExtra("mIsPremium", "0")
                    mIntent.putExtra("getlangue", getlangue)
                    mIntent.putExtra("username", username)
                    mIntent.putExtra("iduser", iduser)
                    mIntent.putExtra("uid", uid)
                    mIntent.putExtra("nbPage", nbPage)
                    mIntent.putExtra("contactList", inboxInfo)
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(mIntent)

                    progressBar1!!.visibility = View.INVISIBLE
                } else {
                    val alertDialog1 = AlertDialog.Builder(this@galleryp)

                    alertDialog1.setIcon(R.drawable.next)
                    when (map["er"]!!.toInt()) {
                        100 -> {
                            alertDialog1.setTitle("Error")
                            alertDialog1.setMessage(dataerror)
                        }

                        500 -> {
                            alertDialog1.setTitle("INTERNET")
                            alertDialog1.setMessage(exception)
                        }

                        50 -> {
                            alertDialog1.setTitle("INTERNET")
                            alertDialog1.setMessage(serverpb)
                        }

                        // Reaching here means the inbox call ended with code 3 and no activity was
                        // started.
                        3 -> {
                            alertDialog1.setTitle("EMPTY FOLDER")
                            alertDialog1.setMessage(emptyfolder)
                        }

                        else -> {
                            alertDialog1.setTitle("INTERNET")
                            alertDialog1.setMessage(internetpb)
                        }
                    }
                    alertDialog1.setPositiveButton(ok
                    ) { _, _ -> }
                    alertDialog1.show()
                    progressBar1!!.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Finishes without starting anything, returning to whatever activity is below in the back
     * stack.
     */
    fun goback(view : View){
        finish()
    }

}
