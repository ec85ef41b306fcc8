package com.valretra.japanesechat

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** What's new: the new visitors and unread messages counts the dashboard last received from jsonnow. */
class Whatsup : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before setContentView, so the layout's strings use that language.
        intent.getStringExtra("getlangue")?.let { LanguageSupport(this).UpdateLanguage(it) }
        setContentView(R.layout.whatsup)
        // A missing extra is appended as the text "null".
        findViewById<TextView>(R.id.newvisitors).text = getString(R.string.action_seen) + ": " + intent.getStringExtra("howmanynew22")
        findViewById<TextView>(R.id.newinbox).text = getString(R.string.action_inbox) + ": " + intent.getStringExtra("howmsgs2")
    }
}
