/*
 * Shows a scrollable about page in French or English, chosen by the getlangue extra. The page
 * includes the app version name and version code read from the package manager. A button handler
 * returns to the dashboard. The language is applied before super.onCreate, so the layout and
 * strings load in that language.
 */
package com.valretra.japanesechat

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat

class about : Activity() {
    protected var thetitle: TextView? = null
    var getlangue: String? = null
    var uid: String? = null
    var iduser: String? = null
    private var version: String? = null
    private var code: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate because the language update must come first. A
        // missing getlangue leaves the current language unchanged and shows the English text.
        iduser = intent.getStringExtra("iduser")
        uid = intent.getStringExtra("uid")
        getlangue = intent.getStringExtra("getlangue")
        val mLocaleHelper = LanguageSupport(this)
        getlangue?.let { mLocaleHelper.UpdateLanguage(it) }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about)
        thetitle = findViewById<TextView>(R.id.thetitle)
        // Set in code from abouttitle, so the title follows the language applied above.
        thetitle!!.text = getString(R.string.abouttitle)
        var pInfo: PackageInfo? = null
        // Both version values start as "Unknown" and stay so if the package lookup throws
        // NameNotFoundException.
        version = "Unknown"
        try {
            pInfo = packageManager.getPackageInfo(packageName, 0)
            // versionName is nullable, and a null here would appear as the text "null" in the
            // template.
            version = pInfo.versionName
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        code = "Unknown"
        try {
            // The package info is fetched a second time for the code. longVersionCode is a Long
            // joining the major and minor version codes and needs API 28.
            pInfo = packageManager.getPackageInfo(packageName, 0)
            code = pInfo.longVersionCode.toString()
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        // textView1 holds the whole page, and its text is replaced by one of the two HTML
        // templates below.
        val mTextView = findViewById<TextView>(R.id.textView1)
        // Only exactly "fr" picks the French text. Any other value, including null, falls through
        // to English.
        if (getlangue == "fr") {
            // FROM_HTML_MODE_LEGACY turns the markup into styled text. The site name and phone
            // number come from string resources put into the template.
            mTextView.text = HtmlCompat.fromHtml(
                """
                <div><b>v $version - $code</b><br/><br/>
                <font color="red">Demo-Portal.example</font> est une société européenne créée par un groupe de concepteurs et de développeurs Web professionnels qui se consacrent à la création d'applications mobiles et de sites Web puissants, efficaces et attrayants. 
                Notre style de conception audacieux et l'utilisation d'un code de balisage basé sur des normes ultra-propres se combinent pour produire des applications mobiles et des sites Web qui offrent des positions de résultats exceptionnelles dans les moteurs de recherche, 
                des conversions accrues et une fidélité supérieure des visiteurs.<br/><br/>
            
                Vous pouvez également vous connecter avec votre login sur le site de rencontre ${getString(R.string.inURL)}, nos membres s'inscrivent pour trouver l'âme sœur, une personne avec qui partager la vie, 
                une personne à rencontrer sur internet qui conduira à une relation durable, harmonieuse, heureuse et épanouissante, voire au mariage.<br/><br/>
            
                <b>Quelqu'un vous dérange ? Vous harcèle ?</b><br/>
                Sur ${getString(R.string.inURL)}, nous prenons très au sérieux les plaintes de nos clients et des options sont disponibles pour bloquer et signaler tout membre.<br/>
                Pour être encore plus efficace, nous avons développé un processus de réclamation afin de nous assurer que les commentaires de nos membres sont pris en compte et qu'ils contribuent à l'amélioration de nos services.<br/><br/>
            
                <b>Vous souhaitez nous aider ?</b><br/>
                Ce n'est pas obligatoire mais nous fera plaisir, tout don peut aider. Vous pouvez faire un don à tout moment : https://www.${getString(R.string.inURL)}<br/><br/>
            
                <b>Nous contacter</b><br/><br/>
                <b>Du lundi au vendredi</b><br/>
                9:30 à 18:00<br/>
                ${getString(R.string.phonenb)}<br/>
                <b>Support Technique :</b><br/>
                <a href="https://www.demo-portal.example">https://www.demo-portal.example</a><br/>
                </div>
                """.trimIndent(),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        } else {
            // Unlike the French text, the English text wraps the donation address in an anchor, so
            // only here does it respond to taps.
            mTextView.text = HtmlCompat.fromHtml(
                """
                <div><b>v $version - $code</b><br/><br/>
                <font color="red">Demo-Portal.example</font> is a European company created by a group of professional web designers and developers who are dedicated to creating powerful, effective, and engaging Mobile Apps and websites. 
                Our bold design style and use of ultra-clean, standards-based markup code combine to produce mobile applications and websites that boast exceptional search engine result positions, 
                increased conversions, and superior visitor loyalty.<br/><br/>
            
                You can also log in with your credentials on the dating site ${getString(R.string.inURL)}. 
                Our members sign up to find their soulmate, a person with whom to share life, someone to meet on the internet, leading to a lasting, harmonious, happy, and fulfilling relationship, even marriage.<br/><br/>
            
                <b>Someone disturbs you? Harasses you?</b><br/>
                At ${getString(R.string.inURL)}, we take complaints from our customers very seriously, and options are available to block and report any member.<br/>
                To be even more effective, we have developed a complaints process to ensure that our members' feedback is taken into account and that they contribute to the improvement of our services.<br/><br/>
            
                <b>Do you wish to help us?</b><br/>
                This is not mandatory but would make us happy. Any donation can help. 
                You can make a donation anytime: <a href="https://www.${getString(R.string.inURL)}">https://www.${getString(R.string.inURL)}</a><br/><br/>
            
                <b>Contact Us</b><br/><br/>
                <b>Monday to Friday</b><br/>
                9:30 to 18:00<br/>
                ${getString(R.string.phonenb)}<br/>
                <b>Technical Support:</b><br/>
                <a href="https://www.demo-portal.example">https://www.demo-portal.example</a><br/>
                </div>
                """.trimIndent(),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
        mTextView.movementMethod = ScrollingMovementMethod()
        // This replaces the previous assignment. LinkMovementMethod extends
        // ScrollingMovementMethod, so the text still scrolls and its anchors open when tapped.
        mTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Takes a View, the signature a layout onClick attribute needs. It opens DashboardActivity
     * with itemsel "100" and finishes this screen so Back does not return to it.
     */
    fun gohome(v: View?) {
        val intent = Intent(applicationContext, DashboardActivity::class.java)
        intent.putExtra("itemsel", "100")
        startActivity(intent)
        finish()
    }
}
