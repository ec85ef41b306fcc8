/*
 * Runs one private chat screen, from the extras it starts with to every network call it makes.
 * onCreate reads the extras and, unless the first history row's er is 3, trims menuItems to 20
 * rows and hands it to PrivateAdapter, then opens the socket through start(). ChatSocketListener
 * shows or hides the typing label and reloads the history when a chat_message for this
 * conversation arrives. Text goes out through sendmessage, and voice, image and video through
 * SendMedia and uploadFile; each does its network work on the IO dispatcher and passes the result
 * to a callback on the main thread. onPause sets activityStopped and closes the socket, and
 * onResume clears it and calls start() again when the listener has cleared firstStart.
 */
package com.valretra.japanesechat

import android.Manifest
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import library.DatabaseHandler
import library.ISNSocket
import library.UserFunctions
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONException
import org.json.JSONObject
import unnamed.CallNotificationManager
import unnamed.CallPopup

/**
 * Chat screen for one private conversation. It loads the history passed in the intent, keeps a
 * WebSocket open for typing notices and new-message pings, and handles text, voice, image and
 * video sending plus a pinch-zoom image viewer. The conversation state belongs to each instance;
 * only activityStopped sits in the companion object, shared by every instance of this activity.
 */
class ChatPrivateActivity : AppCompatActivity() {
    /**
     * True from the moment the "*it*" marker is sent until the trimmed field is empty again, so
     * one burst of typing sends one start marker rather than one per keystroke.
     */
    var typingsent: Boolean = false
    /**
     * Set from the "m" field of a sendmessage reply when its er is one of the recognized codes;
     * applySendMessage runs on the main thread after the loop.
     */
    var limitedmessage: String? = null
    var adapter: PrivateAdapter? = null
    /**
     * Row view whose play button was tapped last; ReadAudio and onBackPressed set that row's icon
     * back to ic_play.
     */
    var clickedRow: View? = null
    /**
     * True from a granted start in startRecording until stopRecording; while it holds, the timer
     * keeps ticking and both the record button and the back key go to stopRecording.
     */
    var isrecording: Boolean = false
    /**
     * Seconds counted by startTimer; startRecording resets it to 0, and the recording stops once
     * it goes past 10.
     */
    private var timerseconds: Int = 0
    /**
     * Set only when the server sends its connectionId message and cleared by the closing, closed
     * and failure callbacks; the typing watcher sends nothing while it is false.
     */
    var isConnected: Boolean = false
    /**
     * Close code used by every WebSocket.close call in this class; 1000 is the WebSocket
     * protocol's normal-closure code.
     */
    var closeStatus: Int = 1000
    /**
     * Initialized as the last step of onCreate; the call_invite handler uses it to show the
     * incoming-call notification.
     */
    private lateinit var callNotificationManager: CallNotificationManager
    /**
     * Filled from the server's connectionId message, the same message that sets isConnected.
     */
    var connectionId: String = ""

    var terms: String? = null
    var readterms: String? = null
    var agree: String? = null
    /**
     * Set from user[6] in onCreate: "0" leaves it false. While it is false, sendmessage sends
     * nothing and ShowUpload opens the terms dialog again.
     */
    var termsaccepted: Boolean = false
    var dbHandler: DatabaseHandler? = null
    /**
     * Row from DatabaseHandler.userDetails; only index 6 is read here, to decide whether the terms
     * dialog opens.
     */
    lateinit var user: Array<String?>
    var cancel: String? = null
    var no: String? = null
    var yes: String? = null
    /**
     * Adapter position of the row last tapped or long-pressed.
     */
    var actualpos: Int = 0


    /**
     * Recording bar that replaces the text field and attachment button while a voice message is
     * recorded; its cancel and send buttons appear only after stopRecording.
     */
    var audiobox: RelativeLayout? = null
    var cancelrecord: ImageButton? = null
    var sendrecord: ImageButton? = null
    var recordb: ImageButton? = null
    var timertext: TextView? = null


    /**
     * Overlay that holds videoView; ReadVideo shows it and the back key hides it again.
     */
    var boxvideo: RelativeLayout? = null
    var relnotsent: RelativeLayout? = null
    var progressBar1: ProgressBar? = null

    var recyclerView: RecyclerView? = null

    var pleasewaitc: String? = null
    var pleasewaitt: String? = null
    var serverpb: String? = null
    var exception: String? = null
    var internetpb: String? = null
    var ok: String? = null

    /**
     * Keeps start() from opening a second socket. onCreate and onResume set it before calling
     * start(), and the listener clears it when the socket closes or fails, so the next onResume
     * reconnects.
     */
    var firstStart: Boolean = false
    /**
     * True while the full-screen image overlay is visible; check() opens nothing while it is set,
     * and the back key closes the overlay before doing anything else.
     */
    var isshown: Boolean = false
    var isshownv: Boolean = false
    /**
     * True from prepareAsync until the clip completes or is stopped; a finished clip leaves
     * mediaPlayer non-null with this false.
     */
    var isPlaying: Boolean = false
    private var mediaPlayer: MediaPlayer? = null
    /**
     * True from ReadVideo's start until the back key or onPause stops the video.
     */
    var isPlayingv: Boolean = false
    private var mediaController: MediaController? = null
    var videoView: VideoView? = null

    var imagenotauthorized: String? = null
    var imageerror: String? = null
    var limits: String? = null

    var addimage: Button? = null
    var choosepicture: String? = null
    var fromcam: String? = null
    var fromgal: String? = null

    /**
     * Blink animation run on iswriting while the other side's typing marker is active.
     */
    var animblink: Animation? = null

    var emptyfolder: String? = null
    var userFunctions: UserFunctions? = null
    var moremsgTitle: String? = null
    var moremsgContent: String? = null
    var notsentt: String? = null

    /**
     * Label shown, blinking, between the other side's "*it*" and "*st*" markers.
     */
    var iswriting: TextView? = null
    /**
     * The copy and delete buttons are visible only in selection mode, and each long press rebinds
     * them to the row just pressed.
     */
    var trashbutton: ImageButton? = null
    var copybutton: ImageButton? = null

    var imgbig: ImageView? = null
    var btn_video_call: ImageButton? = null
    var btn_audio_call: ImageButton? = null

    /**
     * True while the copy and delete toolbar for a long-pressed message is shown; the back key or
     * a second long press leaves this mode through disableSelectionMode.
     */
    var actions: Boolean = false
    var deleteothers: String? = null
    var copymessage: String? = null
    var deletethismess: String? = null


    var backbutton: ImageButton? = null
    var report: ImageButton? = null
    var notsent: TextView? = null
    var layoutload: RelativeLayout? = null

    var imgchat: ImageView? = null
    var flag: ImageView? = null
    var sendchat: EditText? = null
    /**
     * Replaced by a new client on every start() call.
     */
    private var mClient: OkHttpClient? = null
    @JvmField
    var mWebSocket: WebSocket? = null

    /**
     * Read from R.string.websitesocket in onCreate; it supplies the room and website values of the
     * socket URL and the prefix of each connectionId sent or matched here.
     */
    var websitesocket: String = ""


    var audiofile: File? = null

    /**
     * Cache path of the latest recording; the send-recording button uploads whatever file this
     * path names.
     */
    private var currentRecordPath: String? = null

    private var audioRecorder: MediaRecorder? = null

    var audiocall: String? = null
    var videocall: String? = null
    var isoutside: Boolean = false
    var isKeyboardShowing: Boolean = false

    var sendb: Button? = null

    var dataerror: String? = null


    /**
     * History rows from the contactList extra, each a map of strings; the first row also supplies
     * er, finalid, age, li and sl, and the adapter callbacks index this same list by position.
     */
    var menuItems: ArrayList<HashMap<String, String>>? = null

    /**
     * HTTP status of the last upload.
     */
    var serverResponseCode: Int = 0

    /**
     * Last upload status as text; uploadFile returns it whenever the reply gives no body line to
     * return instead.
     */
    var ResponseUpload: String = ""

    /**
     * Image to upload: createImageFile sets it before the camera runs and the gallery copy sets it
     * in onActivityResult; the CAPTURE_IMAGE result uploads it unchanged.
     */
    var imagePath = ""


    /**
     * Multipart endpoint that uploadFile posts every media type to.
     */
    private val upLoadServerUri = "https://www.app-host.example/Android/uploadimagechat.php"

    /**
     * Base of profile thumbnails; the header avatar loads this base plus hisid and ".jpg".
     */
    private val downloadUrl = "https://www.app-host.example/users/thumbs/"
    /**
     * Request codes that let onActivityResult tell gallery picks, photo captures and video
     * captures apart.
     */
    private val PICK_IMAGE: Int = 1
    private val CAPTURE_IMAGE: Int = 2
    private val CAPTURE_VIDEO: Int = 3


    /**
     * Sends the hardware back key through onBackPressed, so the same order of closing overlays
     * applies; returning true stops the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each press undoes one state, in this order: image overlay, recording, video, audio,
     * selection mode. Only when none of them is active does the activity close.
     */
    override fun onBackPressed() {
        if (isshown) {
            isshown = false
            // Only the overlay is hidden; the touch listener and matrices stay, and the next
            // check() replaces them.
            layoutload!!.visibility = View.GONE

        }  else
            if (isrecording) {
                stopRecording()
            } else
                if (!isPlayingv && !videoView!!.isPlaying) {
                    if (!isPlaying && mediaPlayer == null) {
                        if (!actions) {
                            super.onBackPressed()
                        } else {
                            disableSelectionMode()
                        }
                    } else {
                        // This branch also runs when isPlaying is false but mediaPlayer is not
                        // null (a clip that finished). clickedRow is then the row whose play
                        // button was last tapped.
                        mediaPlayer!!.reset()
                        mediaPlayer!!.release()
                        mediaPlayer = null
                        isPlaying = false
                        val playButton = clickedRow!!.findViewById<ImageButton>(R.id.btn_play_audio)
                        playButton.setImageResource(R.drawable.ic_play)
                    }
                } else {
                    videoView!!.stopPlayback()
                    mediaController!!.hide()
                    isPlayingv = false
                    boxvideo!!.visibility=View.GONE
                }
    }


    /**
     * Swaps the copy and delete buttons back for report and the two call buttons, the reverse of
     * what the long-press handler shows.
     */
    fun disableSelectionMode() {
        copybutton!!.visibility = View.GONE
        trashbutton!!.visibility = View.GONE
        report!!.visibility = View.VISIBLE
        btn_video_call!!.visibility = View.VISIBLE
        btn_audio_call!!.visibility = View.VISIBLE
        actions = false
    }


    /**
     * UpdateLanguage runs before setContentView and before any getString call below. The
     * contactList extra must hold at least one row, because its first row is read without a size
     * check.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        username = intent.getStringExtra("username")
        iduser = intent.getStringExtra("iduser")
        uid = intent.getStringExtra("uid")
        // These go through toString(), so a missing extra becomes the text "null" instead of a
        // null value.
        hisid = intent.getStringExtra("idchat").toString()
        photo = intent.getStringExtra("photo").toString()
        ulotr = intent.getStringExtra("titre").toString()
        getlangue = intent.getStringExtra("getlangue")
        // The empty list is replaced at once by the contactList extra; that cast may give null,
        // and the !! uses further down expect a list.
        menuItems = ArrayList()
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        menuItems = intent.getSerializableExtra("contactList") as ArrayList<HashMap<String, String>>?

        val languageSupport = LanguageSupport(this)
        if (getlangue != null) {
            languageSupport.UpdateLanguage(getlangue!!)
        }

        setContentView(R.layout.activity_chat_private)

        userFunctions = UserFunctions()
        websitesocket = getString(R.string.websitesocket)


        // openprofile only tries while activityStopped is false, so a value left set by an earlier
        // instance is cleared here.
        activityStopped = false

        // Setup RecyclerView
        finalid = 0
        limit = 0

        recyclerView = findViewById(R.id.recycler_chat)
        recyclerView?.layoutManager = LinearLayoutManager(this).apply {
            stackFromEnd = true // New messages appear at bottom
        }

        layoutload = findViewById(R.id.layoutload)
        boxvideo = findViewById(R.id.boxvideo)

        // Both overlays start hidden; onBackPressed decides what to close from isshown and
        // isPlayingv, not from these visibilities.
        layoutload!!.visibility = View.GONE
        boxvideo!!.visibility = View.GONE

        imgbig = findViewById(R.id.imgbig)

        progressBar1 = findViewById(R.id.progress_bar)
        progressBar1!!.visibility = View.INVISIBLE
        notsent = findViewById(R.id.notsent)

        iswriting = findViewById(R.id.iswriting)

        relnotsent = findViewById(R.id.relnotsent)
        relnotsent!!.visibility = View.GONE


        imgchat = findViewById(R.id.img_profile)
        backbutton = findViewById(R.id.btn_back)

        report = findViewById(R.id.btn_report)
        btn_audio_call = findViewById(R.id.btn_audio_call)
        btn_video_call = findViewById(R.id.btn_video_call)
        sendb = findViewById(R.id.btn_send)
        copybutton = findViewById(R.id.btn_copy)
        trashbutton = findViewById(R.id.btn_trash)


        copybutton!!.visibility = View.GONE
        trashbutton!!.visibility = View.GONE
        report!!.visibility = View.VISIBLE
        // The send button stays hidden until text is typed; the text watcher and sendmsg swap it
        // with the record button.
        sendb!!.visibility = View.GONE


        addimage = findViewById(R.id.btn_attachment)

        recordb = findViewById(R.id.btn_record)



        sendrecord = findViewById(R.id.sendrecord)
        cancelrecord = findViewById(R.id.cancelrecord)
        audiobox = findViewById(R.id.audiobox)
        timertext = findViewById(R.id.timertext)
        audiobox!!.visibility = View.GONE
        cancelrecord!!.visibility = View.GONE
        sendrecord!!.visibility = View.GONE


        videoView = findViewById(R.id.videoView)


        // photo values "2" and "3" pick the two bundled drawables, and any other value loads the
        // remote thumbnail. skipMemoryCache(true) with DiskCacheStrategy.ALL means each load comes
        // from the disk cache or the network, never from memory.
        if ("2" != photo && "3" != photo) {
            Glide.with(applicationContext)
                .load("$downloadUrl$hisid.jpg")
                .apply(
                    RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                )
                .into(imgchat!!)
        } else if ("2" == photo) {
            Glide.with(applicationContext)
                .load(R.drawable.unknmale)
                .apply(
                    RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                )
                .into(imgchat!!)
        } else {
            Glide.with(applicationContext)
                .load(R.drawable.unknfemale)
                .apply(
                    RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                )
                .into(imgchat!!)
        }


        readterms = getString(R.string.readterms)
        agree = getString(R.string.agree)
        terms = getString(R.string.terms)
        deleteothers = getString(R.string.deleteothers)
        copymessage = getString(R.string.copytext)
        deletethismess = getString(R.string.deletethismess)
        hintsend = getString(R.string.typemess)
        cancel = getString(R.string.cancel)
        yes = getString(R.string.yes)
        no = getString(R.string.no)
        pleasewaitc = getString(R.string.pleasewait_content)
        pleasewaitt = getString(R.string.pleasewait_title)
        serverpb = getString(R.string.serverpb)
        exception = getString(R.string.exception)
        internetpb = getString(R.string.internetpb)
        ok = getString(R.string.ok)
        dataerror = getString(R.string.dataerror)
        emptyfolder = getString(R.string.emptyfolder)
        moremsgTitle = getString(R.string.moremsgTitle)
        moremsgContent = getString(R.string.moremsgContent)
        choosepicture = getString(R.string.choosepicture)
        fromcam = getString(R.string.fromcam)
        fromgal = getString(R.string.fromgal)
        imageerror = getString(R.string.imageerror)
        imagenotauthorized = getString(R.string.imagenotauthorized)
        limits = getString(R.string.limits)
        profilepic = getString(R.string.profilepic)
        dontwant = getString(R.string.dontwant)
        desactiv = getString(R.string.desactiv)
        hedesactiv = getString(R.string.hedesactiv)
        notsentt = getString(R.string.notsentt)
        // The call labels start in English and are replaced for fr, ar, es, pt and it; any other
        // getlangue keeps English.
        videocall = "Video Call"
        audiocall = "Audio Call"
        if (getlangue == "fr") {
            videocall = "Appel vidéo"
            audiocall = "Appel audio"
        } else if (getlangue == "ar") {
            videocall = "مكالمة فيديو"
            audiocall = "مكالمة صوتية"
        } else if (getlangue == "es") {
            videocall = "Videollamada"
            audiocall = "Llamada de audio"
        } else if (getlangue == "pt") {
            videocall = "Chamada de vídeo"
            audiocall = "Chamada de áudio"
        } else if (getlangue == "it") {
            videocall = "Videochiamata"
            audiocall = "Chiamata audio"
        }


        sendchat = findViewById(R.id.edit_message)
        sendchat!!.setHint(hintsend)
        // Enter or IME Done sends the trimmed text, and every other editor action clears the
        // field; returning false leaves the event unconsumed.
        sendchat!!.setOnEditorActionListener { _, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                // trim { it <= ' ' } strips leading and trailing spaces and control characters, so
                // a field of only newlines becomes empty.
                val message: String = sendchat!!.getText().toString().trim { it <= ' ' }
                if (!message.isEmpty() && message != "\n") {
                    sendmessage(message)
                } else {
                    sendchat!!.setText(null)
                }
            } else {
                sendchat!!.setText(null)
            }
            false
        }
        sendchat!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Sends the start marker once, when the trimmed text first becomes non-empty, and the
            // stop marker after every edit that leaves it empty; while not connected it sends
            // nothing and leaves the buttons as they are.
            override fun afterTextChanged(s: Editable) {
                if (isConnected) {
                    val obj = JSONObject()
                    val dataObj = JSONObject()
                    try {
                        val text: String = sendchat!!.getText().toString().trim { it <= ' ' }
                        if (!typingsent && text.length > 0) {
                            obj.put("type", "chat_message")
                            // The connectionId sent is websitesocket + hisid, the same value
                            // onMessage compares incoming chat_message events against.
                            dataObj.put("connectionId", "" + websitesocket + hisid)
                            dataObj.put("OtherUserId", hisid) // get other-user's id
                            dataObj.put("message", "*it*") // typing started
                            obj.put("data", dataObj)
                            mWebSocket!!.send(obj.toString())
                            typingsent = true
                            // With isKeyboardShowing at its starting value of false, the first
                            // typed character swaps the record button for the send button.
                            if (!isKeyboardShowing) {
                                sendb!!.setEnabled(true)
                                sendb!!.visibility = View.VISIBLE
                                recordb!!.setEnabled(false)
                                recordb!!.visibility = View.GONE
                            }
                        } else if (text.length == 0) {
                            obj.put("type", "chat_message")
                            dataObj.put("connectionId", "" + websitesocket + hisid)
                            dataObj.put("OtherUserId", hisid) // get other-user's id
                            dataObj.put("message", "*st*") // typing stopped
                            obj.put("data", dataObj)
                            mWebSocket!!.send(obj.toString())
                            typingsent = false
                            isKeyboardShowing = false
                            sendb!!.setEnabled(false)
                            sendb!!.setVisibility(View.GONE)
                            recordb!!.setEnabled(true)
                            recordb!!.setVisibility(View.VISIBLE)
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                        mWebSocket!!.close(closeStatus, "Socket Closed !!")
                    }
                }
            }
        })


        // The first history row is read for er, finalid, age, li and sl; an empty list makes this
        // line throw.
        val item: HashMap<String, String> = menuItems!![0]


        // Only when er is 0 is finalid taken from the row; otherwise it keeps the 0 set above.
        if (item["er"]!!.toInt() == 0) {
            finalid = item["finalid"]!!.toInt()
        }
        val age = item["age"]
        val li = item["li"]
        val user_name = findViewById<TextView>(R.id.tv_user_name)
        val user_status = findViewById<TextView>(R.id.tv_user_status)

        // For Arabic the send label becomes an arrow, the header texts align right and the back
        // arrow turns 180 degrees.
        if (getlangue == "ar") {
            sendb!!.setText("←")
            user_name.gravity = Gravity.RIGHT
            user_status.gravity = Gravity.RIGHT
            backbutton!!.setRotation(180F)
        }


        user_name.setText(ulotr)
        // With li "A" and age "30" the status line reads "A - 30".
        user_status.text = String.format("%s - %s", li, age)
        val er = menuItems!![0]["er"]

        // The socket is closed before the profile opens; once the listener clears firstStart, the
        // next onResume opens a new one.
        imgchat?.setOnClickListener {
            try {
                if (isConnected) {
                    mWebSocket?.close(closeStatus, "Socket Closed !!")
                }
            } catch (Ignored: Exception) {

            }
            openprofile(hisid, ulotr, photo)
        }

        backbutton?.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // With er equal to 3 no adapter is attached here; any other er trims and shows the
        // history.
        if (er!!.toInt() != 3) {
            // Keep only the last 20 messages
            if (menuItems!!.size > 20) {
                // Rows are removed from the front: 27 rows lose seven, keeping the last 20.
                // sommelu is read after this, so it comes from the row that is first once trimming
                // is done.
                val numberToRemove: Int = menuItems!!.size - 20
                for (i in 0..<numberToRemove) {
                    menuItems!!.removeAt(0)
                }
            }
            sommelu = menuItems!![0]["sl"]!!.toInt()
            setupRecyclerView()

        }


        // A video call needs both CAMERA and RECORD_AUDIO; if either is missing, the tap only
        // requests permissions, and the user taps again once they are granted.
        btn_video_call!!.setOnClickListener {
            // Check for permissions before starting call
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
            ) {
                // Request permissions
                checkAndRequestPermissions()
            } else {
                startActivity(Intent(this, CallActivity::class.java).apply {
                    putExtra("isIncomingCall", false)
                    putExtra("is_video", true)
                    putExtra("caller_id", hisid)
                    putExtra("callerName", ulotr)
                    putExtra("action", "")
                })
            }
        }

        // An audio call needs only RECORD_AUDIO; without it the tap only requests permissions.
        btn_audio_call!!.setOnClickListener {

            // Check for permissions before starting call
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Request permissions
                checkAndRequestPermissions()
            } else {
                startActivity(Intent(this, CallActivity::class.java).apply {
                    putExtra("isIncomingCall", false)
                    putExtra("is_video", false)
                    putExtra("caller_id", hisid)
                    putExtra("callerName", ulotr)
                    putExtra("action", "")
                })
            }
        }


        report!!.setOnClickListener { v: View -> openblock(v) }



        if (getlangue == "ar") {
            sendb!!.setText("←")
        }



        sendb!!.setOnClickListener { v: View -> sendmsg(v) }

        addimage!!.setOnClickListener { v: View -> ShowUpload(v) }


        dbHandler = DatabaseHandler(applicationContext)

        user = dbHandler!!.userDetails




        // While this dialog is open the chat is still shown, but sendmessage and ShowUpload stay
        // blocked until agree is tapped.
        if (user[6] == "0") {
            termsaccepted = false
            acceptterms()
        } else {
            termsaccepted = true
        }

        // firstStart is false in a new instance, so this opens the socket; onResume, which follows
        // onCreate, then finds it set and does not open a second one.
        if (!firstStart) {
            firstStart = true
            start()
        }


        // START Voice recording
        animblink = AnimationUtils.loadAnimation(applicationContext, R.anim.blink)


        // The same button starts and stops a recording, depending on isrecording.
        recordb!!.setOnClickListener {
            if (isrecording) {
                stopRecording()
            } else {
                startRecording()
            }
        }
        // The second stopRecording call finds isrecording false and does nothing; the bar is
        // hidden and the text input comes back.
        cancelrecord!!.setOnClickListener {
            if (isrecording) {
                stopRecording()
            }
            audiobox!!.visibility = View.GONE
            sendchat!!.visibility = View.VISIBLE
            addimage!!.visibility = View.VISIBLE
            if (isrecording) {
                stopRecording()
            }

        }
        // uploadFile answers "0" when currentRecordPath is null or names no file, and that answer
        // goes to onSendMediaResult like any other.
        sendrecord!!.setOnClickListener {
            if (isrecording) {
                stopRecording()
            }
            audiobox!!.visibility = View.GONE
            sendchat!!.visibility = View.VISIBLE
            addimage!!.visibility = View.VISIBLE
            if (isrecording) {
                stopRecording()
            }
            SendMedia(currentRecordPath, "audio")
        }


        //END Voice recording


        callNotificationManager = CallNotificationManager(this)


    }

    /**
     * Builds the adapter over menuItems with four callbacks: a tap opens an image, a long press
     * toggles selection mode, and the last two play audio or video. The list submitted is the list
     * the callbacks index, so adapter positions map directly to menuItems rows.
     */
    fun setupRecyclerView() {
        adapter = PrivateAdapter(
            this,
            iduser ?: "",
            getlangue,
            0,

            /* onItemClick = */ { position ->
                // Click → open image content
                actualpos = position
                check(position)
            },

            /* onItemLongClick = */ { position, view ->
                actualpos = position
                if (actions) {
                    disableSelectionMode()
                } else {
                    actions = true
                    val item: HashMap<String, String> = menuItems!![position]
                    val msgid = item["msgid"]
                    val message = item["message"]
                    // Show actions UI
                    copybutton!!.visibility = View.VISIBLE
                    trashbutton!!.visibility = View.VISIBLE

                    report!!.visibility = View.GONE
                    btn_video_call!!.visibility = View.GONE
                    btn_audio_call!!.visibility = View.GONE

                    copybutton!!.setOnClickListener {
                        val clipboard =
                            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        // The stored message text is copied as is, so an image message copies its
                        // text with the image marker.
                        val clip = ClipData.newPlainText("text", message)
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(this, copymessage, Toast.LENGTH_LONG).show()
                    }
                    trashbutton!!.setOnClickListener {
                        // msgid!! throws if the pressed row has no msgid.
                        DelMessage(msgid!!)
                    }
                }

                true
            },

            /* readAudio = */ { url, view ->
                ReadAudio(url, view)
            },

            /* readVideo = */ { url ->
                ReadVideo(url)
            }
        )


        adapter!!.submitList(menuItems)
        recyclerView!!.adapter = adapter

        // scroll to bottom
        recyclerView!!.scrollToPosition(menuItems!!.size - 1)
    }


    /**
     * Toggles playback of one audio message. Tapping the row that is playing stops it. Tapping
     * another row stops the current clip and starts the new one. clickedRow holds the row last
     * tapped.
     */
    fun ReadAudio(audioUrl: String, convertView: View) {

        var prepare = true

        val playButton: ImageButton


        // Only a clip still marked as playing is stopped here. Its icon is reset on clickedRow
        // when there is one, otherwise on the tapped row.
        if (isPlaying) {
            //Stop sound if playing
            mediaPlayer!!.release()
            val oldButton: ImageButton
            val newButton = convertView.findViewById<ImageButton>(R.id.btn_play_audio)


            //Reset old button image if it's not newButton
            if (clickedRow != null)
            {
                oldButton = clickedRow!!.findViewById<ImageButton>(R.id.btn_play_audio)

                //if newButton is the same of oldButton, no need to change it
                if (clickedRow == convertView) {
                prepare = false
            }
            } else
            {
                oldButton = newButton
            }

            oldButton.setImageResource(R.drawable.ic_play)

            isPlaying = false
            // Dropping the reference after release keeps mediaPlayer?.release() further down from
            // releasing this player again.
            mediaPlayer = null
        }

        if (prepare) {
            playButton = convertView.findViewById(R.id.btn_play_audio)

            // A finished clip's player is released; each clip gets a new one.
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer()

            // A failure in setDataSource is only logged; prepareAsync then throws
            // IllegalStateException and the row keeps its play icon.
            try {
                mediaPlayer!!.setDataSource(audioUrl)
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            try {
                // prepareAsync returns at once, so a remote URL does not block the UI; the clip
                // starts once prepared, and one that fails to load ends in the completion listener.
                mediaPlayer!!.prepareAsync()
                // isPlaying and the pause icon are set when loading starts, not when sound starts,
                // so a second tap during loading stops the clip as if it were playing.
                isPlaying = true

                playButton.setImageResource(R.drawable.ic_pause)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The listeners are attached after prepareAsync; the player reports to the main
            // looper, which cannot run it until this method returns, so both are in place before
            // either fires.
            mediaPlayer!!.setOnPreparedListener { it.start() }

            // On completion the player is kept, not released. The next tap releases it and makes
            // a new one.
            mediaPlayer!!.setOnCompletionListener {
                isPlaying = false
                playButton.setImageResource(R.drawable.ic_play)
            }
        }

        // Set even when the tap only stopped playback, so onBackPressed and the next tap find the
        // row used last.
        clickedRow = convertView

    }

    /**
     * Shows the overlay and plays the URL in videoView through one MediaController, created on the
     * first call and reused after.
     */
    fun ReadVideo(videoUrl: String) {


        boxvideo!!.visibility = View.VISIBLE
        if (isPlayingv) {
            mediaPlayer!!.stop()
            isPlayingv = false
        }

        if (mediaController == null) {
            mediaController = MediaController(this)
        }

        // The controller is anchored to videoView before it is attached, so its bar is placed over
        // the video.
        mediaController!!.setAnchorView(videoView)

        val video = Uri.parse(videoUrl)
        videoView!!.setMediaController(mediaController)
        videoView!!.setVideoURI(video)

        videoView!!.requestFocus()
        // start() may be called before the video is ready; VideoView starts playing once it has
        // prepared.
        videoView!!.start()

        isshownv = true
        isPlayingv = true
    }


    /**
     * Opens the full-screen overlay for an image message and installs the pan and zoom handler;
     * tapping a non-image row, or any row while the overlay is open, does nothing.
     */
    fun check(position: Int) { //Image
        if (!isshown) {
            val resp = menuItems!![position]["message"]!!

            if (resp.lowercase(Locale.ROOT).contains("*|*image*|*")) {

                layoutload!!.visibility = View.VISIBLE

                isshown = true
                // Removing the marker leaves the file name, which is appended to the profiles base
                // path: a message "*|*image*|*a.jpg" loads that base plus "a.jpg".
                val imageUrl =
                    "https://www.app-host.example/users/emails/profiles/" + resp.replace(
                        "*|*image*|*",
                        ""
                    )

                Glide.with(this)
                    .load(imageUrl)
                    .into(imgbig!!)
                firsttouch = true

                // width and height are captured by the listener for the one-time resize, while
                // minZoom and center read the screen size again each time they run.
                val (width, height) = getScreenResolution()
                firsttouch = true

                //Set the variables
                matrix = Matrix()
                savedMatrix = Matrix()
                // just set the imageView's scaleType
                imgbig!!.scaleType = ImageView.ScaleType.FIT_CENTER


                // Setup is deferred to the first touch because the Glide load is asynchronous.
                // Touches that come before Glide has set a BitmapDrawable are ignored.
                imgbig!!.setOnTouchListener { v, e ->
                    val view = v as ImageView
                    if (view.drawable !is BitmapDrawable) return@setOnTouchListener true

                    // On the first usable touch the bitmap is scaled to fit the screen with its
                    // aspect ratio kept, minZoom and center place it, and from then on the view
                    // draws through matrix.
                    if (firsttouch) {
                        view.scaleType = ImageView.ScaleType.MATRIX
                        val image = (view.drawable as BitmapDrawable).bitmap

                        bitmap = BitmapResizer(image, width, height)
                        view.setImageBitmap(bitmap)
                        val rect = RectF(0F, 0F, width.toFloat(), height.toFloat())
                        matrix!!.mapRect(rect)
                        minZoom()
                        center()
                        firsttouch = false
                    }

                    dumpEvent(e)

                    // One finger drags from the saved matrix. A second finger more than 5 px from
                    // the first switches to zoom around their midpoint, and any lift ends the
                    // gesture.
                    when (e.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_DOWN -> {
                            savedMatrix!!.set(matrix)
                            // Kotlin's indexed assignment on PointF calls set(x, y), so this
                            // records the touch-down point.
                            start[e.x] = e.y
                            isoutside = false
                            mode = DRAG
                        }

                        MotionEvent.ACTION_OUTSIDE -> {
                            isoutside = true
                            mode = NONE
                        }

                        MotionEvent.ACTION_UP ->   // first finger lifted
                            mode = NONE

                        MotionEvent.ACTION_POINTER_UP ->   // second finger lifted
                            mode = NONE

                        MotionEvent.ACTION_POINTER_DOWN ->   // first and second finger down
                        {
                            oldDist = spacing(e)
                            if (oldDist > 5f) {
                                savedMatrix!!.set(matrix)
                                midPoint(mid, e)
                                mode = ZOOM
                            }
                        }

                        MotionEvent.ACTION_MOVE ->
                            if (mode == DRAG) {
                                // Each move applies the whole offset from the touch-down point to
                                // the saved matrix, so steps do not add up across moves.
                                matrix!!.set(savedMatrix)
                                matrix!!.postTranslate(e.x - start.x, e.y - start.y) //Move matrix
                            } else if (!isoutside && mode == ZOOM) {
                                val newDist = spacing(e)
                                if (newDist > 10f) {
                                    matrix!!.set(savedMatrix)
                                    // The scale is current spacing over starting spacing: fingers
                                    // 100 px apart that move to 150 px give 1.5 around the
                                    // midpoint. Spacings of 10 px or less are skipped.
                                    savedscale = newDist / oldDist
                                    matrix!!.postScale(
                                        savedscale,
                                        savedscale,
                                        mid.x,
                                        mid.y
                                    ) // Scale matrix
                                }
                            }
                    } // Apply the matrix and verify the Bounds
                    // After the matrix is applied, CheckView clamps its scale and shifts it, so
                    // the picture stays centred or covers the screen edge to edge.
                    view.imageMatrix = matrix
                    CheckView()

                    true // indicate event was handled
                }
            }

        }
    }

    /**
     * Installs the same drag and pinch handling as check(), except that the screen size is read on
     * every touch; matrix and savedMatrix must already exist, as check() creates them.
     */
    private fun setupImageTouchListener() {

        imgbig!!.setOnTouchListener { v, e ->
            val view = v as ImageView
            if (view.drawable !is BitmapDrawable) return@setOnTouchListener true
            val (width, height) = getScreenResolution()

            if (firsttouch) {
                view.scaleType = ImageView.ScaleType.MATRIX
                val image = (view.drawable as BitmapDrawable).bitmap

                bitmap = BitmapResizer(image, width, height)
                view.setImageBitmap(bitmap)
                val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
                matrix!!.mapRect(rect)
                minZoom()
                center()
                firsttouch = false
            }

            dumpEvent(e)


            when (e.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    savedMatrix!!.set(matrix)
                    start[e.x] = e.y
                    isoutside = false
                    mode = DRAG
                }
                MotionEvent.ACTION_OUTSIDE -> {
                    isoutside = true
                    mode = NONE
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                    mode = NONE
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    oldDist = spacing(e)
                    if (oldDist > 5f) {
                        savedMatrix!!.set(matrix)
                        midPoint(mid, e)
                        mode = ZOOM
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (mode == DRAG) {
                        matrix!!.set(savedMatrix)
                        matrix!!.postTranslate(e.x - start.x, e.y - start.y)
                    } else if (!isoutside && mode == ZOOM) {
                        val newDist = spacing(e)
                        if (newDist > 10f) {
                            matrix!!.set(savedMatrix)
                            savedscale = newDist / oldDist
                            matrix!!.postScale(savedscale, savedscale, mid.x, mid.y)
                        }
                    }
                }
            }

            view.imageMatrix = matrix
            CheckView()
            true
        }
    }

    /**
     * True until the first touch after an image opens has resized the bitmap and set up the
     * matrix.
     */
    var firsttouch = true
    /**
     * matrix is the live transform; savedMatrix is the transform at the start of the current
     * gesture, which drag and zoom steps start from.
     */
    var matrix: Matrix? = null
    var savedMatrix: Matrix? = null
    var mode = NONE
    var start = PointF()
    var mid = PointF()
    /**
     * Finger spacing when the second finger went down; the zoom ratio divides by it.
     */
    var oldDist = 1f
    var savedscale = 0f
    var bitmap: Bitmap? = null
    /**
     * Scale at which the whole bitmap fits the screen, computed by minZoom; CheckView resets any
     * pinch that goes below it.
     */
    var minScaleR = 0f

    /**
     * Uses the smaller of the two screen-to-bitmap ratios and applies it only when it shrinks. A
     * bitmap already resized to 1080x540 on a 1080x2340 screen gives min(1.0, 4.33) = 1.0, so
     * nothing is applied.
     */
    private fun minZoom() {
        val (width, height) = getScreenResolution()
        val scaleX = width.toFloat() / bitmap!!.getWidth()
        val scaleY = height.toFloat() / bitmap!!.getHeight()
        minScaleR = min(scaleX, scaleY)
        if (minScaleR < 1.0) {
            matrix!!.postScale(minScaleR, minScaleR)
        }
    }

    /**
     * Below minScaleR the matrix is reset to that scale with no translation; above MAX_SCALE (4x)
     * the gesture's starting matrix is restored; center() then fixes the position. Only the X
     * scale is read because every scale used here is uniform.
     */
    private fun CheckView() {
        val p = FloatArray(9)
        matrix!!.getValues(p)
        if (mode == ZOOM) {
            if (p[Matrix.MSCALE_X] < minScaleR) {
                matrix!!.setScale(minScaleR, minScaleR)
            }
            if (p[Matrix.MSCALE_X] > MAX_SCALE) {
                matrix!!.set(savedMatrix)
            }
        }
        center()
    }

    private fun center() {
        center(true, true)
    }

    /**
     * Maps the bitmap through matrix and shifts it on each axis: a side smaller than the screen is
     * centred, and a larger side has any gap at its near or far edge closed. A mapped height of
     * 1000 with top 100 on a 2000 px screen gives deltaY = (2000 - 1000) / 2 - 100 = 400.
     */
    protected fun center(horizontal: Boolean, vertical: Boolean) {
        val m = Matrix()
        m.set(matrix)
        val w = bitmap!!.getWidth().toFloat()
        val h = bitmap!!.getHeight().toFloat()
        val rect = RectF(0f, 0f, w, h)
        m.mapRect(rect)

        val height = rect.height()
        val width = rect.width()

        var deltaX = 0f
        var deltaY = 0f

        if (vertical) {
            val screenHeight: Float = getScreenResolution().second.toFloat()
            if (height < screenHeight) {
                deltaY = (screenHeight - height) / 2 - rect.top
            } else if (rect.top > 0) {
                deltaY = -rect.top
            } else if (rect.bottom < screenHeight) {
                deltaY = imgbig!!.getHeight() - rect.bottom
            }
        }
        if (horizontal) {
            val screenWidth = getScreenResolution().first.toFloat()
            if (width < screenWidth) {
                deltaX = (screenWidth - width) / 2 - rect.left
            } else if (rect.left > 0) {
                deltaX = -rect.left
            } else if (rect.right < screenWidth) {
                deltaX = screenWidth - rect.right
            }
        }
        // The shift is applied after any scaling, so it is in screen pixels.
        matrix!!.postTranslate(deltaX, deltaY)
    }


    /** Determine the space between the first two fingers  */
    private fun spacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return Math.sqrt((x * x + y * y).toDouble()).toFloat()
    }


    /** Calculate the mid point of the first two fingers  */
    private fun midPoint(point: PointF, event: MotionEvent) {
        val x = event.getX(0) + event.getX(1)
        val y = event.getY(0) + event.getY(1)
        point[x / 2] = y / 2
    }

    /** Build a text description of an event (the result is not used)  */
    private fun dumpEvent(event: MotionEvent) {
        val names: Array<String?> = arrayOf(
            "DOWN",
            "UP",
            "MOVE",
            "CANCEL",
            "OUTSIDE",
            "POINTER_DOWN",
            "POINTER_UP",
            "7?",
            "8?",
            "9?"
        )
        val sb = StringBuilder()
        val action = event.action
        val actionCode = action and MotionEvent.ACTION_MASK
        sb.append("event ACTION_").append(names[actionCode])
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN
            || actionCode == MotionEvent.ACTION_POINTER_UP
        ) {
            // The pointer index sits in the bits above ACTION_POINTER_INDEX_SHIFT.
            sb.append("(pid ").append(action shr MotionEvent.ACTION_POINTER_INDEX_SHIFT)
            sb.append(")")
        }
        sb.append("[")
        for (i in 0..<event.pointerCount) {
            sb.append("#").append(i)
            sb.append("(pid ").append(event.getPointerId(i))
            sb.append(")=").append(event.getX(i).toInt())
            sb.append(",").append(event.getY(i).toInt())
            if (i + 1 < event.pointerCount) sb.append(";")
        }
        sb.append("]")
    }

    /**
     * Returns width and height in pixels. From Android R on, the current window bounds are used;
     * before that the deprecated display metrics are, and the two can differ on one device because
     * window bounds include the system bars.
     */
    fun getScreenResolution(): Pair<Int, Int> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            val bounds = windowMetrics.bounds
            Pair(bounds.width(), bounds.height())
        } else {
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            Pair(displayMetrics.widthPixels, displayMetrics.heightPixels)
        }
    }

    /**
     * Opens a socket to the host in R.string.socket_url with room, website, userid and uid as
     * query values; ChatSocketListener logs in once it opens.
     */
    fun start() {
        mClient = OkHttpClient()

        val request: Request = Request.Builder().url(
            "wss://" + getString(R.string.socket_url) + "/wss/?room=isn_" + websitesocket +
                    "&website=" + websitesocket + "&userid=" + iduser + "&uid=" + uid + "&w=1&a=0&ios=0"
        ).build()

        val listener = ChatSocketListener()
        mWebSocket = mClient!!.newWebSocket(request, listener)

        // Shutting down this client's dispatcher executor right after newWebSocket lets the queued
        // connect finish but refuses new calls on it, so every reconnect goes through a new
        // start().
        mClient!!.dispatcher.executorService.shutdown()
        mClient!!.connectionPool.evictAll()

    }

    /**
     * These callbacks run on OkHttp's threads, not the main thread: UI changes go through
     * runOnUiThread, while isConnected and firstStart are written directly.
     */
    private inner class ChatSocketListener : WebSocketListener() {

        /**
         * The first frame is a login carrying whether the device has a microphone and any camera,
         * plus a fixed a of 1.
         */
        override fun onOpen(webSocket: WebSocket, response: Response) {
            val obj = JSONObject()
            val dataObj = JSONObject()
            try {
                obj.put("type", "login")
                dataObj.put(
                    "hasAudioDevice",
                    packageManager.hasSystemFeature(
                        PackageManager.FEATURE_MICROPHONE
                    )
                )
                dataObj.put(
                    "hasVideoDevice",
                    packageManager.hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_ANY
                    )
                )
                dataObj.put("a", 1)
                obj.put("data", dataObj)
                mWebSocket!!.send(obj.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
                mWebSocket!!.close(closeStatus, "Socket Closed !!")
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            // Handle incoming JSON message

            try {
                val jsonResponse = JSONObject(text)
                val type = jsonResponse.getString("type")
                // getString turns a data object into its JSON text, so only a literal empty array
                // is skipped; any other data that is not an object makes getJSONObject throw,
                // which closes the socket. Types not listed below are dropped.
                if (jsonResponse.has("data") && jsonResponse.getString("data") != "[]") {
                    val jsonObject = jsonResponse.getJSONObject("data")

                    when (type) {
                        "call_drop" -> {
                            // Dismisses the incoming-call popup if it is showing, and the call
                            // notification through a new CallNotificationManager rather than the
                            // field.
                            kotlin.run {
                                    // Dismiss call popup
                                    if (CallPopup.getInstance().isShowing) {
                                        CallPopup.getInstance().dismiss()
                                    }
                                    // Dismiss notification
                                    CallNotificationManager(applicationContext).dismissCallNotification()
                            }
                        }

                        "call_invite" -> {
                            // Handle incoming call invite
                            val connectionIdRaw = jsonObject.getString("connectionId")
                            // The caller id is connectionId with every non-digit removed, so
                            // "abc123" gives "123"; the call counts as video only when data type
                            // is exactly "video".
                            val callerId = connectionIdRaw.replace("[^0-9]".toRegex(), "")
                            val isvideocall = jsonObject.getString("type")=="video"
                            callNotificationManager.showIncomingCallNotification(
                                callerId = callerId,
                                callerName = jsonObject.getString("name"),
                                photoPath = jsonObject.getString("image"),
                                callerPhoto = null,
                                isVideo = isvideocall
                            )
                        }

                        "chat_message" -> {

                            val message = jsonObject.getString("message")
                            // Only frames whose connectionId equals websitesocket + hisid touch
                            // this screen: the two typing markers toggle the blinking label and
                            // return, and any other text reloads the history from the server.
                            if (jsonObject.getString("connectionId")==websitesocket + hisid) {
                                if (message =="*it*") {
                                    runOnUiThread {
                                        iswriting!!.visibility = View.VISIBLE
                                        iswriting!!.startAnimation(animblink)
                                    }
                                    return
                                } else {
                                    if (message == "*st*") {
                                        runOnUiThread {
                                            iswriting!!.visibility = View.GONE
                                            iswriting!!.clearAnimation()
                                        }
                                        return
                                    }
                                }
                                // Handle message
                                reloadprivate()
                            }


                        }

                        "connectionId" -> {
                            // We were given an ID from Server side; meaning connection success
                            connectionId = jsonObject.getString("connectionId")
                            // isConnected turns true here rather than in onOpen, so typing markers
                            // wait until the server has assigned an id.
                            isConnected = true

                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                webSocket.close(closeStatus, "Socket Closed !!")
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            isConnected=false
            // Clearing firstStart is what lets onResume call start() again; refreshupdate
            // reconnects on isConnected instead.
            firstStart = false
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            isConnected=false
            firstStart = false
        }


        /**
         * A failed connection is not retried here; only a later onResume or refreshupdate opens a
         * new one.
         */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            isConnected=false
            // Handle connection failures
            firstStart = false

        }


    }

    /**
     * Read opens the terms page for getlangue in a browser, cancel opens DashboardActivity with
     * itemsel "100" and finishes, and agree stores acceptance through SetTerms. All three buttons
     * dismiss the dialog, so after read termsaccepted stays false and the next send or attach
     * opens it again.
     */
    fun acceptterms() {
        val builder = AlertDialog.Builder(this)
        builder.setIcon(R.drawable.block)
        builder.setTitle("Terms & Conditions")
        builder.setMessage(terms)
        builder.setNeutralButton(
            readterms
        ) {
            _: DialogInterface?, _: Int -> startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www." + getString(R.string.inURL) + "/" + getlangue + "/termsofuse")
                )
            )
        }
        builder.setNegativeButton(
            cancel
        ) {
            _: DialogInterface?, _: Int ->
            val intent = Intent(applicationContext, DashboardActivity::class.java)
            intent.putExtra("itemsel", "100")
            startActivity(intent)
            finish()
        }
        builder.setPositiveButton(
            agree
        ) { _: DialogInterface?, _: Int ->
            termsaccepted = true
            dbHandler!!.SetTerms()
        }

        builder.create()
        builder.show()
    }


    /**
     * Shows progressBar1, fetches the block state on the IO dispatcher and passes it to
     * onOpenblockResult on the main thread.
     */
    fun openblock(v: View?) {
        progressBar1!!.visibility = View.VISIBLE // To show ProgressBar
        lifecycleScope.launch(Dispatchers.IO) {
            // Background thread: fetch block status
            val result = userFunctions!!.getblock(iduser, hisid, uid)
            withContext(Dispatchers.Main) {
                onOpenblockResult(result)
            }
        }
    }



    var hintsend: String? = null


    /**
     * Send-button handler: a blank field is cleared and the buttons go back to record mode;
     * otherwise the trimmed text goes to sendmessage.
     */
    fun sendmsg(v: View?) {
        val message: String = sendchat!!.getText().toString().trim { it <= ' ' }
        if (message.isEmpty()) {
            sendchat!!.setText(null)
            sendb!!.isEnabled = false
            sendb!!.visibility = View.GONE
            recordb!!.isEnabled = true
            recordb!!.visibility = View.VISIBLE
        } else {
            sendmessage(message)
        }
    }


    /**
     * Sends one text message on the IO dispatcher, trying at most 3 times with 1 s between tries,
     * until the server returns a recognized "er" code. The tries go on only while activityStopped
     * is true: this method sets it, and onResume clearing it stops further retries.
     */
    fun sendmessage(message: String) {
        activityStopped = true
        lifecycleScope.launch(Dispatchers.IO) {
            // msgcode starts at 5, outside the accepted codes, so a reply with no readable er
            // counts as a failed try.
            var msgcode = 5
            var pinfo: PackageInfo
            var version: String? = ""
            var versionc:String = ""
            try {
                // The app's version name and long version code are sent with each message.
                pinfo = packageManager.getPackageInfo(packageName, 0)
                version = pinfo.versionName
                versionc = pinfo.longVersionCode.toString() + ""
            } catch (e: PackageManager.NameNotFoundException) {

            }
                if (!termsaccepted) {
                    // 987 is a local code for "terms not accepted". applySendMessage receives it
                    // without any request being made.
                    msgcode = 987
                    activityStopped = false
                } else {
                    var retry = true
                    var tries = 0
                    // At most 3 requests, each failed one followed by a 1 s sleep: two
                    // unrecognized replies and then er 0 take three requests and about 2 s.
                    while (retry && activityStopped && tries < 3) {
                        synchronized(this) {
                            // synchronized on the coroutine scope
                            val json = userFunctions!!.sendmessage(
                                getlangue + "", iduser,
                                hisid, uid, message, version!!, versionc
                            )
                            try {
                                msgcode = json!!.getString("er").toInt()

                                // The same eleven codes decide both whether m is kept and whether
                                // retrying stops.
                                if (msgcode == 0 || msgcode == 1 || msgcode == 222 || msgcode == 101 || msgcode == 888 || msgcode == 666 || msgcode == 777 || msgcode == 333 || msgcode == 111 || msgcode == 444 || msgcode == 555) {
                                    limitedmessage = json.getString("m")
                                }

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            if (msgcode == 0 || msgcode == 1 || msgcode == 222 || msgcode == 101 || msgcode == 888 || msgcode == 666 || msgcode == 777 || msgcode == 333 || msgcode == 111 || msgcode == 444 || msgcode == 555) {
                                activityStopped = false
                                retry = false
                            } else {
                                SystemClock.sleep(1000)
                            }
                            tries++
                        }
                    }
                    // After any tries the flag is cleared; openprofile depends on this, since its
                    // loop runs only while the flag is false.
                    if (tries > 0) {
                        activityStopped = false
                    }
                }

            withContext(Dispatchers.Main) {
                // applySendMessage receives a server code, 987 when terms are not accepted, or the
                // last value seen if no try succeeded.
                applySendMessage(msgcode)
            }
        }
    }

    var profilepic: String? = null
    var dontwant: String? = null
    var desactiv: String? = null
    var hedesactiv: String? = null


    /**
     * Loads the user's own profile, trying up to userFunctions.aessayer times with 1 s pauses
     * until the first row's er is 0, then passes the last result to onOpenmyprofResult; unlike
     * openprofile it ignores activityStopped.
     */
    fun openmyprof() {
        progressBar1!!.visibility = View.VISIBLE // To show ProgressBar
        lifecycleScope.launch(Dispatchers.IO) {
            var result: ArrayList<*>? = null // result could be non-ArrayList type, handle carefully
            var i = 0
            synchronized(this) {
                // synchronized on the coroutine scope
                while (i < userFunctions!!.aessayer) {
                    result = userFunctions!!.getInfoMyProfile(getlangue, uid, iduser)
                    // The first row must be a map whose er is a string that parses as an integer;
                    // anything else throws inside the coroutine.
                    val responseC = (result!![0] as HashMap<*, *>)["er"] as String
                    if (responseC.toInt() == 0) {
                        break
                    } else {
                        SystemClock.sleep(1000)
                    }
                    i++
                }
            }
            withContext(Dispatchers.Main) {
                @Suppress("UNCHECKED_CAST")
                onOpenmyprofResult(result as ArrayList<HashMap<String, String>>)
            }
        }
    }


    /**
     * Fetches the conversation on the IO dispatcher with the current finalid, limit and sommelu
     * and hands the result to applyReloadPrivate on the main thread; the socket listener calls it
     * from its own thread.
     */
    fun reloadprivate() {
        lifecycleScope.launch(
            Dispatchers.IO
        ) {
            // Background thread: fetch history
            val result = userFunctions!!.getChatPrivate3(
                getlangue, iduser, uid,
                photo, ulotr, hisid, finalid, limit, sommelu
            )
            withContext(Dispatchers.Main) {
                applyReloadPrivate(result)
            }
        }
    }

    /**
     * Unlike reloadprivate it sends 0 for finalid and sommelu, and it first calls start() when the
     * socket is not connected.
     */
    fun refreshupdate() {
        if (!isConnected) {
            start()
        }
        lifecycleScope.launch(
            Dispatchers.IO
        ) {
            // Background thread: fetch history
            val result = userFunctions!!.getChatPrivate3(
                getlangue, iduser, uid,
                photo, ulotr, hisid, 0, limit, 0
            )
            withContext(Dispatchers.Main) {
                applyRefreshUpdate(result)
            }
        }
    }

    /**
     * Deletes one message by msgid on the IO dispatcher; the progress dialog shows only when
     * pleasewaitc is set and is passed to onDelMessageResult with the server code.
     */
    fun DelMessage(msgid: String) {
        val pdhelper = ProgressDialogHelper(this)
        if (pleasewaitc != null) {
            pdhelper.showProgressDialog(pleasewaitc!!)
        }
        lifecycleScope.launch(
            Dispatchers.IO
        ) {
            val code = userFunctions!!.delMessage(uid, iduser, msgid)
            withContext(Dispatchers.Main) {
                onDelMessageResult(code, pdhelper)
            }
        }
    }


    /**
     * Swaps the input row for the recording bar, then records only if RECORD_AUDIO is granted;
     * otherwise it requests permissions, and the user taps record again.
     */
    private fun startRecording() {
        sendchat!!.visibility = View.GONE
        addimage!!.visibility = View.GONE
        audiobox!!.visibility = View.VISIBLE
        cancelrecord!!.visibility = View.GONE
        sendrecord!!.visibility = View.GONE

        // Check permissions before starting recording
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            checkAndRequestPermissions()
        } else {
            isrecording = true
            sendb!!.isEnabled = false
            sendb!!.visibility = View.GONE
            recordb!!.isEnabled = true
            recordb!!.visibility = View.VISIBLE
            recordb!!.setImageResource(R.drawable.ic_mic_off)

            // Release previous resources
            audioRecorder?.release()

            // Each recording goes to a new cache file named after the current second.
            currentRecordPath = getRecordPath(applicationContext)

            @Suppress("DEPRECATION")
            audioRecorder = MediaRecorder()
            // The platform requires this order: source, then format, then encoder, then output
            // file, all before prepare().
            audioRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            audioRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            audioRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            audioRecorder!!.setOutputFile(currentRecordPath)

            // An IOException from prepare() is only logged; isrecording and the timer still start,
            // and stopRecording catches the failing stop.
            try {
                audioRecorder!!.prepare()
                audioRecorder!!.start()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            timerseconds = 0
            startTimer()
        }
    }

    /**
     * Finalizes the current recording. stop() throws when almost no audio was captured, and that
     * is swallowed here. The recorder is always released and dropped afterwards.
     */
    private fun stopRecording() {
        if (audioRecorder != null) {
            // The cancel and send buttons appear only now, so a clip can be sent or dropped only
            // once recording has ended.
            cancelrecord!!.visibility = View.VISIBLE
            sendrecord!!.visibility = View.VISIBLE

            isrecording = false
            sendb!!.isEnabled = false
            sendb!!.visibility = View.GONE
            recordb!!.isEnabled = true
            recordb!!.visibility = View.VISIBLE
            recordb!!.setImageResource(R.drawable.ic_mic)

            try {
                audioRecorder!!.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            audioRecorder!!.release()
            audioRecorder = null
            timertext!!.text = "Record Finish"
        }
    }

    /**
     * Names files by epoch seconds: a time of 5000 ms gives "record5.AAC", and two recordings in
     * the same second share one name.
     */
    private fun getRecordPath(context: Context): String {
        val time = System.currentTimeMillis() / 1000
        return context.cacheDir.absolutePath + "/record" + time + ".AAC"
    }

    /**
     * The first tick runs at once with count 1 and then one every second on the main looper. The
     * icon alternates each tick, and the tick that brings the count to 11, about 10 s in, stops
     * the recording. Once isrecording is cleared elsewhere, the next tick ends the loop.
     */
    private fun startTimer() {
        // Use Handler + Runnable
        val handler = Handler(Looper.getMainLooper())
        handler.post(object : Runnable {
            override fun run() {
                if (isrecording) {
                    timerseconds++
                    timertext!!.text = timerseconds.toString() + " recording.."

                    if (timerseconds % 2 == 0) {
                        recordb!!.setImageResource(R.drawable.ic_mic)
                    } else {
                        recordb!!.setImageResource(R.drawable.ic_mic_off)
                    }

                    if (timerseconds > 10) {
                        stopRecording()
                    } else {
                        handler.postDelayed(this, 1000)
                    }
                }
            }
        })
    }


    /**
     * Blocked by the terms dialog until accepted; otherwise it requests any missing permissions
     * and offers gallery, camera or video. Camera and video need CAMERA; without it a tap requests
     * permissions and leaves the dialog open.
     */
    fun ShowUpload(v: View) {
        if (!termsaccepted) {
            acceptterms()
        } else {
            checkAndRequestPermissions()

            // NOSENSOR makes the screen ignore the rotation sensor from here on.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
            val options = arrayOfNulls<CharSequence>(3)
            options[0] = fromgal
            options[1] = fromcam
            options[2] = getString(R.string.videofile)
            AlertDialog.Builder(this)
                .setTitle("Options")
                .setNegativeButton(
                    cancel
                ) { _: DialogInterface?, _: Int -> }
                .setSingleChoiceItems(options, -1, DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                    when (which) {
                        0 -> { //From gallery
                            dialog.dismiss()
                            startActivityForResult(
                                PhotoPicker.pickImageIntent(this),
                                PICK_IMAGE
                            )
                        }

                        1 -> { //From Camera
                            if (ContextCompat.checkSelfPermission(
                                    this,
                                    Manifest.permission.CAMERA
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                // Request permissions
                                checkAndRequestPermissions()
                                return@OnClickListener
                            } else {
                                dialog.dismiss()
                                dispatchTakePictureIntent()
                            }
                        }
                        2 -> { //Video file
                            if (ContextCompat.checkSelfPermission(
                                    this,
                                    Manifest.permission.CAMERA
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                // Request permissions
                                checkAndRequestPermissions()
                                return@OnClickListener
                            } else {
                                dialog.dismiss()
                                dispatchTakeVideoIntent()
                            }
                        }
                    }
                }).create().show()
        }
    }

    /**
     * EXTRA_OUTPUT points the camera app at a FileProvider URI for a new file, so the full photo
     * is written there and the result intent carries no image. The authority must match the
     * provider declared in the manifest, or getUriForFile throws IllegalArgumentException.
     */
    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            // Create the File where the photo should go
            val photoFile: File
            try {
                photoFile = createImageFile()
                // Continue only if the File was successfully created
                val photoURI = FileProvider.getUriForFile(
                    this,
                    "com.valretra.japanesechat.fileprovider",
                    photoFile
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, CAPTURE_IMAGE)
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
    }

    private fun dispatchTakeVideoIntent() {
        // The first intent only checks that a camera app exists; the second asks for at most 10 s
        // at low quality (0) and 21966080 bytes, about 20.9 MiB, and the result returns the
        // video's URI.
        val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (takeVideoIntent.resolveActivity(packageManager) != null) {
            try {
                val tmpIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                tmpIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10)
                tmpIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0)
                tmpIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 21966080L)
                startActivityForResult(tmpIntent, CAPTURE_VIDEO)

            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Creates an empty file in the app's external Pictures folder, named JPEG_ plus the local date
     * and time as yyyyMMdd_HHmmss, then random digits and .jpg. When getExternalFilesDir returns
     * null, createTempFile uses the system temp folder.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        // Remember the path to upload after capture
        imagePath = image.absolutePath
        return image
    }

    @JvmField
    var finalid: Int = 0
    var getlangue: String? = null
    var iduser: String? = null
    /**
     * Reset to 0 in onCreate and passed unchanged to both history requests.
     */
    private var limit: Int = 0
    @JvmField
    var sommelu: Int = 0
    var uid: String? = null
    var username: String? = null
    var hisid: String = ""
    @JvmField
    var ulotr: String = ""
    /**
     * Avatar selector from the intent: "2" and "3" pick the two bundled drawables, and any other
     * value loads the remote thumbnail.
     */
    private var photo: String = ""

    companion object {
        /**
         * NONE, DRAG and ZOOM are the overlay's gesture modes; MAX_SCALE is the largest scale
         * CheckView keeps.
         */
        const val DRAG: Int = 1
        const val MAX_SCALE: Float = 4.0f
        const val NONE: Int = 0
        const val REQUEST_ID_MULTIPLE_PERMISSIONS = 1
        const val ZOOM: Int = 2

        // Set while the activity is paused or a message is being sent
        @Volatile
        var activityStopped: Boolean = false

        /**
         * Scales the image to the largest size that fits the bounds with its aspect ratio kept,
         * enlarging smaller images too; non-positive bounds return it unchanged. A 4000x3000 image
         * in 1080x2340 has ratio 1.33 against 0.46, so height becomes 1080 / 1.333 = 810, giving
         * 1080x810.
         */
        private fun BitmapResizer(image: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
            var width = maxWidth
            var height = maxHeight
            if (height > 0 && width > 0) {
                val ratioBitmap = image.width.toFloat() / image.height.toFloat()
                val ratioMax = width.toFloat() / height.toFloat()
                if (ratioMax > ratioBitmap) {
                    width = (height.toFloat() * ratioBitmap).toInt()
                } else {
                    height = (width.toFloat() / ratioBitmap).toInt()
                }
                return Bitmap.createScaledBitmap(image, width, height, true)
            } else {
                return image
            }
        }
    }

    /**
     * Requests, in one system dialog, whichever of camera, microphone and the two location
     * permissions is not yet held, whatever the caller needs; it returns true only when all four
     * are held, and answers arrive in onRequestPermissionsResult.
     */
    private fun checkAndRequestPermissions(): Boolean {
        val permissionsNeeded = mutableListOf<String>().apply {
            if (ContextCompat.checkSelfPermission(this@ChatPrivateActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                add(Manifest.permission.CAMERA)
            if (ContextCompat.checkSelfPermission(this@ChatPrivateActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                add(Manifest.permission.RECORD_AUDIO)
            if (ContextCompat.checkSelfPermission(this@ChatPrivateActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                add(Manifest.permission.ACCESS_FINE_LOCATION)
            if (ContextCompat.checkSelfPermission(this@ChatPrivateActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }

        return if (permissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                permissionsNeeded.toTypedArray(),
                REQUEST_ID_MULTIPLE_PERMISSIONS
            )
            false // Will return result in onRequestPermissionsResult
        } else {
            true
        }
    }

    /**
     * Uploads on the IO dispatcher and passes onSendMediaResult a two-item list: what uploadFile
     * returned, then the type.
     */
    fun SendMedia(path: String?, type: String) {
        val pdhelper = ProgressDialogHelper(this)
        if (pleasewaitc != null) {
            pdhelper.showProgressDialog(pleasewaitc!!)
        }
        lifecycleScope.launch(
            Dispatchers.IO
        ) {
            // Wrap all parameters in an ArrayList<String>
            val result: ArrayList<String> = ArrayList()
            result.add(0, uploadFile(path, type))
            result.add(1, type)

            withContext(Dispatchers.Main) {
                onSendMediaResult(pdhelper, result)
            }
        }
    }


    /**
     * Posts the file as one multipart part named imageFile. Its filename is
     * iduser_hisid_getlangue_time with .mp3 for audio, .mp4 for video and .jpg otherwise: ids 7
     * and 9, language en and time 123 give 7_9_en_123.jpg.
     */
    fun uploadFile(sourceFileUri: String?, filetype: String): String {
        val lineEnd = "\r\n"
        val twoHyphens = "--"
        val boundary = "*****"
        var bytesAvailable: Int
        var bufferSize: Int
        val maxBufferSize = 1024 * 1024
        var bytesRead: Int
        val sourceFile = if (sourceFileUri != null) File(sourceFileUri) else null

        // A null or non-file path returns "0" before any connection is opened.
        if (sourceFile == null || !sourceFile.isFile) {
            runOnUiThread {
            }
            return "0"
        }

        try {
            // open a URL connection
            val fileInputStream = FileInputStream(sourceFile)
            val url = URL(upLoadServerUri)

            // Open a HTTP  connection to  the URL
            val conn = url.openConnection() as HttpURLConnection
            conn.doInput = true
            conn.doOutput = true
            conn.useCaches = false
            conn.requestMethod = "POST"
            conn.setRequestProperty("Connection", "Keep-Alive")
            conn.setRequestProperty("ENCTYPE", "multipart/form-data")
            conn.setRequestProperty(
                "Content-Type",
                "multipart/form-data;boundary=$boundary"
            )
            conn.setRequestProperty("imageFile", sourceFileUri)


            val dos = DataOutputStream(conn.outputStream)

            // The body is the boundary line, the Content-Disposition line, a blank line, the file
            // bytes, CRLF, then the closing boundary with trailing dashes; the boundary must match
            // the one in Content-Type.
            dos.writeBytes(twoHyphens + boundary + lineEnd)

            val timeS = System.currentTimeMillis()
            if (filetype == "audio") {

                dos.writeBytes(
                    ("Content-Disposition: form-data; name=\"imageFile\";filename=\"" + iduser + "_" + hisid + "_"
                            + getlangue + "_" + timeS
                            + ".mp3\"" + lineEnd)
                )
            } else if (filetype == "video") {

                dos.writeBytes(
                    ("Content-Disposition: form-data; name=\"imageFile\";filename=\"" + iduser + "_" + hisid + "_"
                            + getlangue + "_" + timeS
                            + ".mp4\"" + lineEnd)
                )
            } else {

                dos.writeBytes(
                    ("Content-Disposition: form-data; name=\"imageFile\";filename=\"" + iduser + "_" + hisid + "_"
                            + getlangue + "_" + timeS
                            + ".jpg\"" + lineEnd)
                )
            }

            dos.writeBytes(lineEnd)

            // create a buffer of  maximum size
            bytesAvailable = fileInputStream.available()

            bufferSize = bytesAvailable.coerceAtMost(maxBufferSize)
            val buffer = ByteArray(bufferSize)

            // read file and write it into form...
            bytesRead = fileInputStream.read(buffer, 0, bufferSize)

            while (bytesRead > 0) {
                dos.write(buffer, 0, bufferSize)
                bytesAvailable = fileInputStream.available()
                bufferSize = bytesAvailable.coerceAtMost(maxBufferSize)
                bytesRead = fileInputStream.read(buffer, 0, bufferSize)
            }

            // send multipart form data necesssary after file data...
            dos.writeBytes(lineEnd)
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd)

            // Response code from the server
            serverResponseCode = conn.responseCode
            ResponseUpload = "" + conn.responseCode

            //close the streams //
            fileInputStream.close()
            dos.flush()
            dos.close()

            try {
                val bufferReader = BufferedReader(InputStreamReader(conn.inputStream))
                val res = bufferReader.readLine()
                // Only the first line of the reply body is returned; an empty body falls through
                // to the status text.
                if (res != null) {
                    return res
                }
                bufferReader.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } catch (e: MalformedURLException) {
            e.printStackTrace()
            runOnUiThread {
                Toast.makeText(
                    this@ChatPrivateActivity, "MalformedURLException", Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runOnUiThread {
                Toast.makeText(
                    this@ChatPrivateActivity, "Exception: " + e.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        return ResponseUpload
    }


    /**
     * Loads another user's profile with up to 3 tries 1 s apart until er is 0, stopping early once
     * activityStopped is set, then passes the last result to onOpenprofileResult.
     */
    fun openprofile(hisidt: String, ulotrt: String, photot: String) {
        progressBar1!!.visibility = View.VISIBLE // To show ProgressBar
        lifecycleScope.launch(Dispatchers.IO) {
            var result: ArrayList<*>? = null // result could be non-ArrayList type, handle carefully
            var responseC: String
            var i = 0
            synchronized(this) {
                // synchronized on the coroutine scope
                while (i < 3 && !activityStopped) {
                    result = userFunctions!!.getInfoProfile(
                        getlangue, uid, iduser, hisidt, ulotrt,
                        photot
                    )
                    responseC = (result!![0] as HashMap<*, *>)["er"] as String
                    if (responseC.toInt() == 0) {
                        break
                    } else {
                        SystemClock.sleep(1000)
                    }
                    i++
                }
            }
            withContext(Dispatchers.Main) {
                @Suppress("UNCHECKED_CAST")
                onOpenprofileResult(result as ArrayList<HashMap<String, String>>)
            }
        }


    }


    /**
     * Only RESULT_OK is handled. Gallery picks are copied to the cache and uploaded; a photo
     * capture uploads the file made by createImageFile; a video is copied as mp4 or, failing that,
     * resolved to a path through the MediaStore DATA column.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val selectedImage: Uri?
        if (resultCode != RESULT_CANCELED) {
            if (resultCode == RESULT_OK) {
                if (requestCode == PICK_IMAGE) {
                    selectedImage = data?.data // The URI with the location of the image file.
                    if (selectedImage != null) {
                        val imgfile = PhotoPicker.copyToCache(this, selectedImage)

                        if (imgfile != null) {
                            imagePath = imgfile
                            SendMedia(imagePath, "image")
                        }
                    }
                } else if (requestCode == CAPTURE_IMAGE) {
                    // No intent data is read for this code, because the camera wrote straight to
                    // imagePath.
                    SendMedia(imagePath, "image")
                } else if (requestCode == CAPTURE_VIDEO) {
                    var pathnew: String? = null
                    if (data != null && data.data != null) {
                        pathnew = PhotoPicker.copyToCache(this, data.data!!, "mp4")

                        if (pathnew == null) {
                            pathnew = getPathFromUri(data.data!!)
                        }

                        if (pathnew != null) {
                            SendMedia(pathnew, "video")
                        }
                    }
                }
            }

        }
    }

    /**
     * Asks the content resolver for the URI's DATA column; getColumnIndexOrThrow throws if the
     * provider has no such column.
     */
    private fun getPathFromUri(uri: Uri): String? {
        var path: String? = null
        @Suppress("DEPRECATION")
        val projection = arrayOf(MediaStore.Video.Media.DATA)
        val cursor = contentResolver.query(uri, projection, null, null, null)
        cursor?.let {
            @Suppress("DEPRECATION")
            val columnIndex = it.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
            // An empty cursor leaves path null.
            if (it.moveToFirst()) path = it.getString(columnIndex)
            it.close()
        }
        return path
    }

    /**
     * A denial only shows a toast, and nothing is retried, so the user repeats the tap after
     * granting; an empty result array from a cancelled request also counts as denied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            var allGranted = grantResults.isNotEmpty()
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false
                    break
                }
            }

            if (!allGranted) {
                Toast.makeText(
                    this,
                    "Some permissions are not granted",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        activityStopped = false
        if (!firstStart) {
            firstStart = true
            start()
        }
        // The shared ISNSocket gets this activity with the tag "chat" each time the screen
        // resumes.
        ISNSocket.getInstance().updateActivity(applicationContext, this, "chat")
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isConnected) {
            mWebSocket?.close(closeStatus, "Socket Closed !!")
        }

        // The player is released here only while isPlaying; onPause, which runs before onDestroy,
        // has already released a finished one.
        if (isPlaying && mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        if (isrecording) {
            stopRecording()
        }
    }

    override fun onPause() {
        super.onPause()

        // Setting the flag also ends openprofile's retry loop; the socket closes when connected,
        // and its close callbacks then clear firstStart so onResume can reopen it.
        activityStopped = true
        if (isConnected) {
            mWebSocket?.close(closeStatus, "Socket Closed !!")
        }

        if (isrecording) {
            stopRecording()
        }
        if (mediaPlayer != null) {
            mediaPlayer?.reset()
            mediaPlayer?.release()
            mediaPlayer = null
        }
        isPlaying = false
        mediaController?.hide()
        isPlayingv = false
    }
}
