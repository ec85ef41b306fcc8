/*
 * Runs one voice or video call screen from its intent extras. It builds a WebRTCClient whose first
 * callback closes the screen and whose second shows "Connected", and stores it in
 * WebRTCClientHolder. It then clears any ringing popup and notification, asks for missing
 * permissions, and places, rings or answers the call according to the "action" extra. The buttons
 * act on that same client, with caller_id as the peer, while micOn, speakerOn and cameraOn hold
 * the toggle states. The client must exist before answer() runs, because answer() reaches the call
 * only through it.
 */
package com.valretra.japanesechat

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valretra.japanesechat.databinding.ActivityCallBinding
import library.DatabaseHandler
import library.ISNSocket
import unnamed.CallNotificationManager
import unnamed.CallPopup
import unnamed.WebRTCClient
import unnamed.WebRTCClientHolder

/**
 * The call screen. action "" calls caller_id, "open" rings for an incoming call, "accept" answers
 * it at once. The call lives in a WebRTCClient published in WebRTCClientHolder until it ends.
 */
class CallActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCallBinding
    private var client: WebRTCClient? = null
    private var callerId = ""
    private var micOn = true
    private var speakerOn = false
    private var cameraOn = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCallBinding.inflate(layoutInflater)
        setContentView(binding.root)

        callerId = intent.getStringExtra("caller_id") ?: ""
        val isVideo = intent.getBooleanExtra("is_video", false)
        binding.txtCallerName.text = intent.getStringExtra("callerName")
        intent.getStringExtra("photoPath")?.let {
            Glide.with(this).load(it).apply(RequestOptions().circleCrop()).into(binding.imgCallerPhoto)
        }
        binding.videoContainer.visibility = if (isVideo) View.VISIBLE else View.GONE
        binding.containerCameraToggle.visibility = if (isVideo) View.VISIBLE else View.GONE

        // Created before the action branch below, because both invite and answer() go through it.
        // The first lambda finishes this activity and the second sets the status text.
        val c = WebRTCClient(this, { finish() }) { binding.txtCallStatus.text = "Connected" }
        client = c
        // The holder keeps the same instance as client, set before any invite or answer starts.
        WebRTCClientHolder.webRTCClient = c
        // Renderers are attached only for video; for a voice call the video container was hidden
        // above.
        if (isVideo) c.initRenderers(binding.localVideoView, binding.remoteVideoView)
        CallPopup.getInstance().dismiss()
        CallNotificationManager(this).dismissCallNotification()

        // take(2) asks for microphone and camera on a video call, take(1) for the microphone
        // alone, and filter keeps only those not yet granted. A voice call with the microphone
        // already granted therefore requests nothing. The branch below runs at once, without
        // waiting for the user's reply.
        val needed = listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA).take(if (isVideo) 2 else 1)
            .filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (needed.isNotEmpty()) ActivityCompat.requestPermissions(this, needed.toTypedArray(), 1)

        // A null or unknown action falls to the else branch and places an outgoing call.
        when (intent.getStringExtra("action")) {
            "open" -> {
                // While ringing, the incoming-call buttons stay and the ongoing-call bar is hidden
                // until answer() shows it.
                binding.layoutOngoingCall.visibility = View.GONE
                binding.txtCallStatus.text = if (isVideo) "Video call" else "Voice call"
                ISNSocket.getInstance().startRingtone()
            }
            "accept" -> answer()
            else -> {
                binding.layoutIncomingCall.visibility = View.GONE
                binding.txtCallStatus.setText(R.string.connecting)
                // me[0] is sent as the name (empty when null) and me[2] forms the photo path.
                val me = DatabaseHandler(this).userDetails
                c.invite(callerId, me[0] ?: "", "https://www.app-host.example/users/thumbs/" + me[2] + ".jpg", isVideo)
            }
        }

        // Decline and end both hang up the same peer; the ringing, answered and outgoing cases all
        // share these listeners.
        binding.btnAnswer.setOnClickListener { answer() }
        binding.btnDecline.setOnClickListener { client?.hangupCall(callerId) }
        binding.btnEndCall.setOnClickListener { client?.hangupCall(callerId) }
        // micOn starts true, so the first tap mutes and shows ic_mic_off.
        binding.btnMicToggle.setOnClickListener {
            micOn = !micOn
            client?.setMicEnabled(micOn)
            binding.btnMicToggle.setImageResource(if (micOn) R.drawable.ic_mic else R.drawable.ic_mic_off)
        }
        binding.btnSpeakerToggle.setOnClickListener {
            speakerOn = !speakerOn
            client?.setSpeakerOn(speakerOn)
            binding.btnSpeakerToggle.alpha = if (speakerOn) 1f else 0.5f
        }
        // Only the local preview's visibility and the button's alpha change here; no client method
        // is called.
        binding.btnCameraToggle.setOnClickListener {
            cameraOn = !cameraOn
            binding.localVideoView.visibility = if (cameraOn) View.VISIBLE else View.INVISIBLE
            binding.btnCameraToggle.alpha = if (cameraOn) 1f else 0.5f
        }
        // Dims the speaker button to match speakerOn, which starts false.
        binding.btnSpeakerToggle.alpha = 0.5f
    }

    /**
     * Shared by the "accept" action and btnAnswer. It stops the ringtone that the "open" branch
     * started and swaps the incoming layout for the ongoing one.
     */
    private fun answer() {
        client?.answer(callerId)
        ISNSocket.getInstance().stopRingtone()
        binding.layoutIncomingCall.visibility = View.GONE
        binding.layoutOngoingCall.visibility = View.VISIBLE
        binding.txtCallStatus.text = "Connected"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a ringtone still playing if the screen closes before the call is answered.
        ISNSocket.getInstance().stopRingtone()
        // Leaving the screen ends the call; after an end it does nothing.
        client?.hangupCall(callerId)
    }
}
