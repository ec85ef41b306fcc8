/*
 * Launch screen that animates the logo while a background thread loads the stored user row. The
 * thread applies the stored or default language and, for a logged-in user, polls the premium
 * status. Back on the UI thread, the result picks the next screen. A user counts as logged in when
 * index 4 of the user array is non-empty. Such users go to DashboardActivity with the status as
 * the mIsPremium extra, and all others go to LoginActivity. The user array must be filled before
 * updateLocaleSettings and checkGoldStatus run, since both read it.
 */
package com.valretra.japanesechat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import library.DatabaseHandler
import library.UserFunctions

class SplashScreen : Activity() {
    var BigLogo: Animation? = null
    var imgLogo: ImageView? = null

    var dbHandler: DatabaseHandler? = null
    /**
     * Set on the background thread before any read. Index 3 holds the language code, indices 1 and
     * 2 are passed to isGold, and index 4 marks a login.
     */
    lateinit var user: Array<String?>

    var userFunction: UserFunctions? = null
    /**
     * Status from isGold, left at 0 when it is not checked. It is passed on as a string extra.
     */
    var isgold = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splashsreen)
        imgLogo = findViewById<ImageView>(R.id.imgLogo)
        BigLogo = AnimationUtils.loadAnimation(applicationContext, R.anim.biglogo)
        if(imgLogo!=null){
            imgLogo!!.startAnimation(BigLogo)
        }
        
        // Execute initialization in background thread
        Thread {
            dbHandler = DatabaseHandler(applicationContext)
            // A null result becomes an empty array, so every getOrNull read below yields null and
            // the user is treated as logged out.
            user = (dbHandler?.userDetails ?: arrayOf<String?>())

            updateLocaleSettings()
            val isLoggedIn = user.getOrNull(4)?.isNotEmpty() == true
            
            if (isLoggedIn) {
                checkGoldStatus()
            }

            // Views and activity starts belong on the main thread, so navigation is posted back
            // there.
            runOnUiThread {
                imgLogo?.clearAnimation()
                
                if (!isLoggedIn) {
                    val intent = Intent(applicationContext, LoginActivity::class.java)
                    startActivity(intent)
                } else {
                    // If starting the dashboard throws, the login screen opens with itemsel "100"
                    // and the same status.
                    try {
                        val intentf = Intent(applicationContext, DashboardActivity::class.java)
                        intentf.putExtra("mIsPremium", isgold.toString())
                        startActivity(intentf)
                    } catch (e: Exception) {
                        val intentf = Intent(applicationContext, LoginActivity::class.java)
                        intentf.putExtra("itemsel", "100")
                        intentf.putExtra("mIsPremium", isgold.toString())
                        startActivity(intentf)
                    }
                }
                // Finishing after navigating keeps Back from returning to the splash.
                finish()
            }
        }.start()
    }
    
    private fun updateLocaleSettings() {
        val currentLocale: String = resources.configuration.locales.get(0).toString()
        // With no stored language, a default row is added with mainlang, and the language is
        // switched only when the device locale differs from it.
        if (user.getOrNull(3) == null) {
            dbHandler?.addUserBegin(getString(R.string.mainlang))
            if (currentLocale != getString(R.string.mainlang)) {
                val mLocaleHelper = LanguageSupport(this)
                mLocaleHelper.UpdateLanguage(getString(R.string.mainlang))
            }
        } else if (currentLocale != user[3]) {
            val mLocaleHelper = LanguageSupport(this)
            mLocaleHelper.UpdateLanguage(user[3] ?: getString(R.string.mainlang))
        }
    }
    
    private fun checkGoldStatus() {
        userFunction = UserFunctions()
        var i = 0
        synchronized(this) {
            // Tries up to aessayer times, or 3 when userFunction is null, with a one-second sleep
            // between attempts.
            while (i < (userFunction?.aessayer ?: 3)) {
                val idUser = user.getOrNull(1)
                val uidUser = user.getOrNull(2)
                
                if (idUser == null || uidUser == null) {
                    isgold = 0
                    break
                }
                
                isgold = userFunction?.isGold(idUser, uidUser) ?: 0
                // 900, 1000 and 600 trigger another attempt, and any other value is kept as final.
                // Example: results 900, 900, 0 stop on the third call with isgold 0, while three
                // 900s end the loop with isgold 900.
                if (isgold !in listOf(900, 1000, 600)) {
                    break
                }
                
                SystemClock.sleep(1000)
                i++
            }
        }
    }

}
