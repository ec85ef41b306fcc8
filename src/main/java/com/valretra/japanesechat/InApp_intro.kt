/*
 * Shows a subscription pitch in the user's language with a purchase button, and lets the user
 * navigate to the search, inbox, own-profile and chat screens. onCreate reads the stored user row
 * and applies its language code. It then loads the dialog strings from resources, picks a
 * hard-coded text block by language code, and wires the button to open Inapp with the user's
 * identifiers. The search, profile and inbox handlers share one pattern: show the wait overlay,
 * call UserFunctions on Dispatchers.IO up to aessayer times with one-second pauses, then, on the
 * main thread, either start the next screen with the result as extras or show an error dialog
 * picked by the numeric "er" code. Every navigation method reads the user fields set in onCreate,
 * so it depends on onCreate having run.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import library.DatabaseHandler
import library.UserFunctions

/**
 * Turns off unused-member warnings, for example for the View-taking click handlers below, which no
 * Kotlin code in this class calls.
 */
@Suppress("unused")
class InApp_intro : AppCompatActivity() {
    /**
     * Dialog message for er 500 in all three fetch methods. Like the other resource strings below,
     * it stays null until onCreate fills it in, so the dialogs rely on onCreate having run.
     */
    var exception: String? = null
    /**
     * Message shown under the INTERNET title when the fetch ends with er 50.
     */
    var serverpb: String? = null
    /**
     * Catch-all message for any er code that no branch names, for example 7. In openmyprof it is
     * also used for 3.
     */
    var internetpb: String? = null
    var pleasewaitc: String? = null
    /**
     * Full-screen overlay toggled by setWaitScreen. It is lateinit, so calling setWaitScreen
     * before onCreate's findViewById throws UninitializedPropertyAccessException.
     */
    private lateinit var mScreenWait: RelativeLayout
    var dbHandler: DatabaseHandler? = null
    /**
     * Row returned by dbHandler.userDetails and read by position: 0 is username, 1 uid, 2 iduser
     * and 3 the language code. The row needs at least four entries, or onCreate throws
     * ArrayIndexOutOfBoundsException.
     */
    lateinit var user: Array<String?>
    var userFunctions: UserFunctions? = null
    var username: String? = null
    var uid: String? = null
    var iduser: String? = null
    /**
     * Language code that picks the text block in onCreate. It is forwarded as the getlangue extra
     * to every screen launched here and forms the path segment of the terms link.
     */
    var getlangue: String? = null
    /**
     * Passed as the mIsPremium extra to Searchlist, Chat and Inboxlist. No code in this class
     * changes it from "0".
     */
    var mIsPremium = "0"
    private var inapptext: String? = null
    private var purchasebutton: String? = null
    /**
     * Host part of the terms link. It must be set before the language branches, because each text
     * template reads it at the moment the string is built.
     */
    private var websiteURL: String? = null
    var yes: String? = null
    var no: String? = null
    var cancel: String? = null
    var ok: String? = null
    /**
     * Shown under EMPTY FOLDER when er is 3, and only in opensearch and openinbox.
     */
    var emptyfolder: String? = null
    /**
     * Shown under the Error title when er is 100.
     */
    var dataerror: String? = null
    private var alreadymember: String? = null

    /**
     * The order of steps matters: the user row must be read before the language is applied, the
     * language applied before setContentView and getString, and websiteURL read before the text
     * templates that embed it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dbHandler = DatabaseHandler(applicationContext)
        user = dbHandler!!.userDetails
        userFunctions = UserFunctions()
        username = user[0]
        uid = user[1]
        iduser = user[2]
        getlangue = user[3]
        val updatelg = LanguageSupport(this)
        // A null code skips the language update; later, null matches none of the codes and takes
        // the English else branch.
        if (getlangue != null) {
            updatelg.UpdateLanguage(getlangue!!)
        }
        // Inflates the layout before any findViewById; calling them earlier would return null for
        // the overlay and the views.
        setContentView(R.layout.inappintro)
        // Read before the language branches because every inapptext template interpolates it. If
        // it were still null at that point, Kotlin would print the word null into the link.
        websiteURL = getString(R.string.inURL)
        mScreenWait = findViewById(R.id.screen_wait)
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
        // Exact, case-sensitive match on the code: "fr" picks French, while "FR" or "fr-CA" falls
        // through to the English else branch.
        if (getlangue == "fr") {
            alreadymember = "Vous avez déjà un abonnement valide, vous ne pouvez pas le renouveler avant sa date d'expiration. Cependant, vous pouvez toujours l'annuler depuis votre compte Google."
            inapptext = """
                Le compte Gold vous offre plusieurs avantages, dont:
                
                1. Messages et options illimités
                2. Votre compte pourra être utilisé avec toutes les connections internet sans être automatiquement banni à cause d'un blacklistage
                3. Votre compte pourra être utilisé depuis tous les pays sans se soucier d'un blacklistage
                4. Vous pourrez utiliser des connections internet privées ou cachée et des VPNs
                5. Site rapide, sécurisé et sans publicité (pour le site web)
                6. Vous aurez aussi plusieurs avantages dont les autres profils ne possèdent pas
                7. Un badge Gold valorisant votre profil
                8. Vous aurez une aide précieuse sur chaque profil pour savoir s'il est de confiance
                9. Diffusion de publicités très limitées
                10. Ainsi que d'autres avantages intéressants
                
                PS: Votre paiement ne vous donnera pas le droit de désobéir à nos termes et conditions. Toutes nos conditions seront appliquées et votre profil peut être banni si vous ne les respectez pas, aucun remboursement ne sera alors fait. Veuillez lire attentivement nos termes et conditions du site sur ce lien: https://www.$websiteURL/$getlangue/termsofuse
                """.trimIndent()
            purchasebutton = "S'abonner"
        } else if (getlangue == "it") {
            alreadymember = "Hai già un abbonamento valido, non puoi rinnovarlo prima della data di scadenza. Tuttavia, puoi sempre annullarlo dal tuo account Google."
            inapptext = """
                L'account Gold offre numerosi vantaggi, tra cui:
                
                1. Messaggi illimitati e opzioni
                2. Il tuo account può essere utilizzato con tutte le connessioni Internet senza essere automaticamente bannato a causa di una lista nera
                3. Il tuo account può essere utilizzato da qualsiasi paese senza preoccuparti della lista nera
                4. Puoi utilizzare connessioni Internet private o nascoste e VPN
                5. Sito veloce, sicuro e senza pubblicità (per il sito Web)
                6. Avrai anche diversi vantaggi che altri profili non hanno
                7. Un badge Gold che valorizza il tuo profilo
                8. Avrai un valido aiuto su ciascun profilo per sapere se è affidabile
                9. E altri vantaggi interessanti
                
                PS: Il tuo pagamento non ti darà il diritto di disobbedire ai nostri termini e condizioni. Verranno applicate tutte le nostre condizioni e il tuo profilo potrebbe essere vietato se non le rispetti, non verrà effettuato alcun rimborso. Ti preghiamo di leggere attentamente i nostri termini e condizioni del sito su questo link: https://www.$websiteURL/$getlangue/termsofuse
                """.trimIndent()
            purchasebutton = "Iscriviti"
        } else if (getlangue == "es") {
            alreadymember = "Ya tiene una suscripción válida, no puede renovarla antes de su fecha de vencimiento. Sin embargo, siempre puede cancelarla desde su cuenta de Google"
            inapptext = """
                La cuenta Gold le ofrece varias ventajas, que incluyen:
                
                1. Mensajes y opciones ilimitados
                2. Su cuenta se puede usar con todas las conexiones a Internet sin que sea automáticamente bloqueada debido a una lista negra
                3. Su cuenta se puede usar desde cualquier país sin preocuparse por las listas negras
                4. Puede usar conexiones de Internet privadas o ocultas y VPN
                5. Sitio rápido, seguro y sin publicidad (para el sitio web)
                6. También tendrá varios beneficios que otros perfiles no tienen
                7. Una insignia de oro que valora tu perfil
                8. Tendrá una valiosa ayuda en cada perfil para saber si es confiable
                9. Y otras ventajas interesantes
                
                PD: Su pago no le dará el derecho de desobedecer nuestros términos y condiciones. Se aplicarán todas nuestras condiciones y su perfil puede ser prohibido si no las respeta, no se realizará ningún reembolso. Lea detenidamente nuestros términos y condiciones del sitio en este enlace: https://www.$websiteURL/$getlangue/termsofuse
                """.trimIndent()
            purchasebutton = "Suscribirse"
        } else if (getlangue == "pt") {
            alreadymember = "Você já tem uma assinatura válida, não pode renová-la antes da data de vencimento. No entanto, você sempre pode cancelá-la da sua conta do Google."
            inapptext = """
                A conta Gold oferece várias vantagens, incluindo:
                
                1. Mensagens e opções ilimitadas
                2. Sua conta pode ser usada com todas as conexões à Internet sem ser automaticamente banida devido a uma lista negra
                3. Sua conta pode ser usada em qualquer país sem se preocupar com a lista negra
                4. Você pode usar conexões à Internet privadas ou ocultas e VPNs
                5. Site rápido, seguro e sem anúncios (para o site)
                6. Você também terá vários benefícios que outros perfis não têm
                7. Um selo ouro avaliando seu perfil
                8. Você terá uma ajuda valiosa em cada perfil para saber se é confiável
                9. E outras vantagens interessantes
                
                PS: Seu pagamento não lhe dará o direito de desobedecer aos nossos termos e condições. Todas as nossas condições serão aplicadas e seu perfil poderá ser banido se você não as respeitar, nenhum reembolso será feito. Leia com atenção nossos termos e condições do site neste link: https://www.$websiteURL/$getlangue/termsofuse
                """.trimIndent()
            purchasebutton = "Inscrever-se"
        } else if (getlangue == "de") {
            alreadymember = "Sie haben bereits ein gültiges Abonnement. Sie können es nicht vor dem Ablaufdatum verlängern. Sie können es jedoch jederzeit über Ihr Google-Konto kündigen."
            inapptext = """
                Das Gold-Konto bietet Ihnen mehrere Vorteile, darunter:
                
                1. Unbegrenzte Anzahl von Nachrichten und Optionen
                2. Ihr Konto kann mit allen Internetverbindungen verwendet werden, ohne dass es aufgrund einer schwarzen Liste automatisch gesperrt wird
                3. Ihr Konto kann von jedem Land aus verwendet werden, ohne sich Gedanken über die schwarze Liste machen zu müssen
                4. Sie können private oder versteckte Internetverbindungen und VPNs verwenden
                5. Schnelle, sichere und werbefreie Website (für die Website)
                6. Sie haben auch mehrere Vorteile, die andere Profile nicht haben
                7. Ein Goldabzeichen, das Ihr Profil bewertet
                8. Sie haben wertvolle Hilfe für jedes Profil, um festzustellen, ob es vertrauenswürdig ist
                9. Und andere interessante Vorteile
                
                PS: Ihre Zahlung gibt Ihnen nicht das Recht, gegen unsere Allgemeinen Geschäftsbedingungen zu verstoßen. Alle unsere Bedingungen werden angewendet und Ihr Profil kann gesperrt werden, wenn Sie sie nicht respektieren. Es erfolgt keine Rückerstattung. Bitte lesen Sie unsere Allgemeinen Geschäftsbedingungen sorgfältig durch der Website unter diesem Link: https://www.$websiteURL/$getlangue/termsofuse
                """.trimIndent()
            purchasebutton = "Abonnieren"
        } else if (getlangue == "nl") {
            alreadymember = "Je hebt al een geldig abonnement, je kunt het niet verlengen voor de vervaldatum. Je kunt het echter altijd annuleren via je Google-account."
            inapptext = """
                Het Gold-account biedt u verschillende voordelen, waaronder:
                
                1. Onbeperkte berichten en opties
                2. Uw account kan worden gebruikt met alle internetverbindingen zonder automatisch te worden verbannen vanwege een zwarte lijst
                3. Uw account kan vanuit elk land worden gebruikt zonder u zorgen te maken over zwarte lijsten
                4. U kunt privé- of verborgen internetverbindingen en VPN's gebruiken
                5. Snelle, veilige en advertentievrije site (voor de website)
                6. U heeft ook verschillende voordelen die andere profielen niet hebben
                7. Een gouden badge die uw profiel waardeert
                8. U krijgt bij elk profiel waardevolle hulp om te weten of het vertrouwd is
                9. En andere interessante voordelen
                
                PS: uw betaling geeft u niet het recht om onze algemene voorwaarden te negeren. Al onze voorwaarden zullen worden toegepast en uw profiel kan worden verbannen als u ze niet respecteert, er zal geen terugbetaling plaatsvinden. Lees onze algemene voorwaarden zorgvuldig door van de site op deze link: https://www.$websiteURL/$getlangue/termsofuse
                """.trimIndent()
            purchasebutton = "Abonneren"
        } else if (getlangue == "ar") {
            alreadymember = "لديك بالفعل اشتراك صالح ، لا يمكنك تجديده قبل تاريخ انتهاء صلاحيته. ومع ذلك ، يمكنك دائمًا إلغاؤه من حساب Google الخاص بك."
            inapptext = """
                يقدم لك الحساب الذهبي العديد من المزايا ، بما في ذلك:
                
                1. رسائل وخيارات غير محدودة
                2. يمكن استخدام حسابك مع جميع اتصالات الإنترنت دون أن يتم حظره تلقائيًا بسبب القائمة السوداء
                3. يمكن استخدام حسابك من أي بلد دون القلق بشأن القائمة السوداء
                4. يمكنك استخدام اتصالات الإنترنت الخاصة أو المخفية والشبكات الافتراضية الخاصة
                5. موقع سريع وآمن وخالي من الإعلانات (لموقع الويب)
                6. ستحصل أيضًا على العديد من الفوائد التي لا تمتلكها الملفات الشخصية الأخرى
                7. شارة ذهبية تثمن ملفك الشخصي
                8. سيكون لديك مساعدة قيمة في كل ملف تعريف لمعرفة ما إذا كان موثوقًا به
                9. توزيع إعلانات محدود للغاية
                9. ومزايا أخرى مثيرة للاهتمام
                
                ملاحظة: لن تمنحك دفعتك الحق في عدم الامتثال لأحكامنا وشروطنا. سيتم تطبيق جميع شروطنا وقد يتم حظر ملفك الشخصي إذا لم تحترمها ، فلن يتم استرداد أي أموال. يرجى قراءة الشروط والأحكام بعناية الموقع على هذا الرابط: https://www.$websiteURL/$getlangue/termsofuse
                """.trimIndent()
            purchasebutton = "اشتراك"
        } else {
            alreadymember = "You already have a valid subscription, you cannot renew it before its expiration date. However, you can always cancel it from your Google account."
            inapptext = """
                The Gold account offers you several advantages, including:
                
                1. Unlimited messages and options
                2. Your account can be used with all internet connections without being automatically banned because of a blacklisting
                3. Your account can be used from any country without worrying about blacklisting
                4. You can use private or hidden internet connections and VPNs
                5. Fast, secure and ad-free site (for the website)
                6. You will also have several benefits that other profiles do not have
                7. A Gold badge valuing your profile
                8. You will have valuable help on each profile to know if it is trusted
                9. Very limited advertising distribution
                10. And other interesting advantages
                
                PS: Your payment will not give you the right to disobey our terms and conditions. All our conditions will be applied and your profile may be banned if you do not respect them, no refund will be made.Please read carefully our terms and conditions of the site on this link: https://www.$websiteURL/$getlangue/termsofuse
                """.trimIndent()
            purchasebutton = "Subscribe"
        }
        // Shows the selected text block. The view's own layout attributes decide scrolling and
        // wrapping.
        val textView = findViewById<TextView>(R.id.free_or_premium)
        textView.text = inapptext
        val purchase_button = findViewById<Button>(R.id.button_purchase)
        purchase_button.text = purchasebutton
        // Each tap calls startActivity for Inapp with the language, username, uid and iduser
        // extras. No flags are added, so this screen stays on the back stack behind it.
        purchase_button.setOnClickListener {
            val intent = Intent(applicationContext, Inapp::class.java)
            intent.putExtra("getlangue", getlangue)
            intent.putExtra("username", username)
            intent.putExtra("uid", uid)
            intent.putExtra("iduser", iduser)
            startActivity(intent)
        }
        // Hides the wait overlay once the screen is built, whatever its starting visibility in the
        // layout.
        setWaitScreen(false)
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden overlay takes no layout space and does not
     * catch touches.
     */
    fun setWaitScreen(set: Boolean) {
        mScreenWait.visibility = if (set) View.VISIBLE else View.GONE
    }

    /**
     * Has the one-View-parameter form that android:onClick handlers need; the View argument is
     * ignored.
     */
    fun profileclicked(v: View?) {
        openmyprof()
    }

    fun searchclicked(v: View?) {
        // Passes "1" as the which argument, which opensearch forwards unchanged to
        // getInfoForSearch.
        opensearch("1")
    }

    fun chatclicked(v: View?) {
        openchat()
    }

    fun inboxclicked(v: View?) {
        // Passes "1" as the which argument, which openinbox forwards unchanged to GetInbox.
        openinbox("1")
    }

    fun goback(v: View?) {
        // Ends this activity and returns to whatever sits below it on the back stack.
        finish()
    }

    /**
     * Starts DashboardActivity, then finishes this one, so pressing back from the dashboard does
     * not come back here.
     */
    fun gohome(v: View?) {
        val wpage = Intent(applicationContext, DashboardActivity::class.java)
        startActivity(wpage)
        finish()
    }

    /**
     * Fetches search results in the background, then opens Searchlist or shows an error dialog.
     * The which argument is passed straight to getInfoForSearch.
     */
    fun opensearch(which: String) {
        // The overlay goes up on the main thread before the background work starts. Each result
        // branch hides it again.
        setWaitScreen(true)
        // lifecycleScope cancels this job when the activity is destroyed. withContext checks for
        // cancellation on entry, so after a destroy, neither the navigation nor the dialog runs.
        lifecycleScope.launch(Dispatchers.IO) {
            var contacts: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                var i = 0
                // Makes up to aessayer attempts. Codes 0 (success) and 100 (data error) end the
                // loop at once; any other code sleeps one second and tries again. Example: with
                // aessayer at 3 and every call returning 50, there are three calls and about three
                // seconds of sleep, then the serverpb dialog.
                while (i < userFunctions!!.aessayer) {
                    contacts = userFunctions!!.getInfoForSearch(getlangue, uid, username, iduser, which)
                    // The status is the "er" entry of the first map in the returned list. It is
                    // expected to parse as a decimal int.
                    if (Integer.parseInt((contacts!![0]["er"])!!) == 0 || Integer.parseInt((contacts!![0]["er"])!!) == 100) {
                        break
                    }
                    // SystemClock.sleep blocks this IO-pool thread, not the UI thread, and ignores
                    // interruption.
                    SystemClock.sleep(1000)
                    i++
                }
            }
            // Switches back to the main thread, which startActivity, the dialog and view changes
            // need. contacts now holds the result of the last attempt.
            withContext(Dispatchers.Main) {
                val er = Integer.parseInt(contacts!![0]["er"]!!)
                if (er == 0) {
                    // nbPage comes from the same first map that carries the status, and is
                    // forwarded as a string extra.
                    val nbPage = contacts!![0]["nbPage"]
                    val intent = Intent(applicationContext, Searchlist::class.java)
                    intent.putExtra("mIsPremium", mIsPremium)
                    intent.putExtra("filtered", "0")
                    intent.putExtra("username", username)
                    intent.putExtra("iduser", iduser)
                    intent.putExtra("uid", uid)
                    intent.putExtra("getlangue", getlangue)
                    intent.putExtra("nbPage", nbPage)
                    // Sends the whole list, status map included, through the Serializable overload
                    // of putExtra.
                    intent.putExtra("contactList", contacts)
                    // CLEAR_TOP: if a Searchlist is already in the task, the activities above it
                    // are removed and the intent goes to that entry instead of stacking another
                    // copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    setWaitScreen(false)
                } else {
                    // IF ERROR
                    val dialog = AlertDialog.Builder(this@InApp_intro)
                    dialog.setIcon(R.drawable.next)
                    // Maps the status to a title and message: 100 gives Error with dataerror, 500
                    // and 50 give INTERNET with exception or serverpb, 3 gives EMPTY FOLDER, and
                    // anything else gives INTERNET with internetpb. Because 3 does not end the
                    // retry loop here, an empty result is fetched aessayer times before this
                    // dialog appears.
                    if (er == 100) {
                        dialog.setTitle("Error")
                        dialog.setMessage(dataerror)
                    } else if (er == 500) {
                        dialog.setTitle("INTERNET")
                        dialog.setMessage(exception)
                    } else if (er == 50) {
                        dialog.setTitle("INTERNET")
                        dialog.setMessage(serverpb)
                    } else if (er == 3) {
                        dialog.setTitle("EMPTY FOLDER")
                        dialog.setMessage(emptyfolder)
                    } else {
                        dialog.setTitle("INTERNET")
                        dialog.setMessage(internetpb)
                    }
                    // OK has an empty listener; AlertDialog closes itself on a button tap, so the
                    // button just dismisses the dialog.
                    dialog.setPositiveButton(ok) { _: DialogInterface?, _: Int -> }
                    dialog.show()
                    // Lowered right after show, so the user sees the dialog without the overlay
                    // behind it.
                    setWaitScreen(false)
                }
            }
        }
    }

    /**
     * Needs no fetch, so it starts Chat at once with the user extras and the premium flag. The
     * overlay is raised and lowered within the same main-thread call.
     */
    fun openchat() {
        setWaitScreen(true)
        val intent = Intent(applicationContext, Chat::class.java)
        intent.putExtra("mIsPremium", mIsPremium)
        intent.putExtra("getlangue", getlangue)
        intent.putExtra("username", username)
        intent.putExtra("iduser", iduser)
        intent.putExtra("uid", uid)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        setWaitScreen(false)
    }

    /**
     * Uses the same fetch pattern as opensearch, but only er 0 ends the retries. Codes 100 and 3
     * are retried like network errors until aessayer attempts are used up.
     */
    fun openmyprof() {
        setWaitScreen(true)
        lifecycleScope.launch(Dispatchers.IO) {
            var contacts: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                var i = 0
                while (i < userFunctions!!.aessayer) {
                    contacts = userFunctions!!.getInfoMyProfile(getlangue, uid, iduser)
                    // Success-only break. Example: a data error of 100 on every call still costs
                    // aessayer calls and one second of sleep after each.
                    if (Integer.parseInt((contacts!![0]["er"])!!) == 0) {
                        break
                    }
                    SystemClock.sleep(1000)
                    i++
                }
            }
            withContext(Dispatchers.Main) {
                val er = Integer.parseInt((contacts!![0]["er"])!!)
                if (er == 0) {
                    // Reads each profile field from the first map. A missing key yields null,
                    // which is then passed on as a null string extra rather than causing a failure
                    // here.
                    val photo = contacts!![0]["photo"]
                    val email = contacts!![0]["email"]
                    val job = contacts!![0]["job"]
                    val lookingfor = contacts!![0]["lookingfor"]
                    val actualrel = contacts!![0]["actualrel"]
                    val annonce = contacts!![0]["annonce"]
                    val annonce2 = contacts!![0]["annonce2"]
                    val registered = contacts!![0]["registered"]
                    val yeux = contacts!![0]["yeux"]
                    val cheuveux = contacts!![0]["cheuveux"]
                    val physique = contacts!![0]["physique"]
                    val demenage = contacts!![0]["demenage"]
                    val fumeur = contacts!![0]["fumeur"]
                    val aenfants = contacts!![0]["aenfants"]
                    val veuenfants = contacts!![0]["veuenfants"]
                    val religion = contacts!![0]["religion"]
                    val country = contacts!![0]["country"]
                    val age1 = contacts!![0]["age1"]
                    val rating = contacts!![0]["rating"]
                    val livingin = contacts!![0]["livingin"]
                    val livinginc = contacts!![0]["livinginc"]
                    // MyProfile gets the profile fields plus the user identifiers. Unlike
                    // Searchlist and Inboxlist, it gets no mIsPremium extra and no CLEAR_TOP flag.
                    val intent = Intent(applicationContext, MyProfile::class.java)
                    intent.putExtra("username", username)
                    intent.putExtra("iduser", iduser)
                    intent.putExtra("uid", uid)
                    intent.putExtra("email", email)
                    intent.putExtra("photo", photo)
                    intent.putExtra("livingin", livingin)
                    intent.putExtra("livinginc", livinginc)
                    intent.putExtra("job", job)
                    intent.putExtra("lookingfor", lookingfor)
                    intent.putExtra("actualrel", actualrel)
                    intent.putExtra("annonce", annonce)
                    intent.putExtra("annonce2", annonce2)
                    intent.putExtra("registered", registered)
                    intent.putExtra("yeux", yeux)
                    intent.putExtra("cheuveux", cheuveux)
                    intent.putExtra("physique", physique)
                    intent.putExtra("demenage", demenage)
                    intent.putExtra("fumeur", fumeur)
                    intent.putExtra("aenfants", aenfants)
                    intent.putExtra("veuenfants", veuenfants)
                    intent.putExtra("religion", religion)
                    intent.putExtra("country", country)
                    intent.putExtra("age1", age1)
                    intent.putExtra("rating", rating)
                    intent.putExtra("getlangue", getlangue)
                    startActivity(intent)
                    setWaitScreen(false)
                } else {
                    // IF ERROR
                    val dialog = AlertDialog.Builder(this@InApp_intro)
                    dialog.setIcon(R.drawable.next)
                    // There is no case for 3 here, so an er of 3 shows INTERNET with internetpb.
                    if (er == 100) {
                        dialog.setTitle("Error")
                        dialog.setMessage(dataerror)
                    } else if (er == 500) {
                        dialog.setTitle("INTERNET")
                        dialog.setMessage(exception)
                    } else if (er == 50) {
                        dialog.setTitle("INTERNET")
                        dialog.setMessage(serverpb)
                    } else {
                        dialog.setTitle("INTERNET")
                        dialog.setMessage(internetpb)
                    }
                    dialog.setPositiveButton(ok) { _: DialogInterface?, _: Int -> }
                    // Cancel has an empty listener too, so both buttons only dismiss; show is then
                    // called on the builder.
                    dialog.setNegativeButton(cancel) { _: DialogInterface?, _: Int -> }
                            .create()
                    dialog.show()
                    setWaitScreen(false)
                }
            }
        }
    }

    // GET INBOX ACTIVITY
    fun openinbox(which: String) {
        // Fetches the inbox with the same pattern as opensearch. Here 0 and 3 end the retries, so
        // an empty inbox goes straight to the EMPTY FOLDER dialog without retry delays, while 100
        // keeps retrying.
        setWaitScreen(true)
        lifecycleScope.launch(Dispatchers.IO) {
            var contacts: ArrayList<HashMap<String, String>>? = null
            synchronized(this) {
                var i = 0
                while (i < userFunctions!!.aessayer) {
                    // The argument order differs from getInfoForSearch: the language code comes
                    // last, after which.
                    contacts = userFunctions!!.GetInbox(uid, username, iduser, which, getlangue)
                    // Example: a first call returning 3 breaks at once, with no sleep, and the
                    // dialog shows emptyfolder.
                    if (Integer.parseInt((contacts!![0]["er"])!!) == 0 || Integer.parseInt((contacts!![0]["er"])!!) == 3) {
                        break
                    }
                    SystemClock.sleep(1000)
                    i++
                }
            }
            withContext(Dispatchers.Main) {
                val er = Integer.parseInt((contacts!![0]["er"])!!)
                if (er == 0) {
                    val nbPage = contacts!![0]["nbPage"]
                    val intent = Intent(applicationContext, Inboxlist::class.java)
                    intent.putExtra("mIsPremium", mIsPremium)
                    intent.putExtra("getlangue", getlangue)
                    intent.putExtra("username", username)
                    intent.putExtra("iduser", iduser)
                    intent.putExtra("uid", uid)
                    intent.putExtra("nbPage", nbPage)
                    // Passes the whole list, status map included, as a Serializable extra,
                    // together with nbPage taken from its first entry.
                    intent.putExtra("contactList", contacts)
                    // CLEAR_TOP: an Inboxlist already in the task gets this intent, and the
                    // activities above it are removed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    setWaitScreen(false)
                } else {
                    val dialog = AlertDialog.Builder(this@InApp_intro)
                    dialog.setIcon(R.drawable.next)
                    // The same code-to-message mapping as opensearch, written as a when. Any code
                    // not listed, for example 7, shows INTERNET with internetpb.
                    when (er) {
                        100 -> {
                            dialog.setTitle("Error")
                            dialog.setMessage(dataerror)
                        }
                        500 -> {
                            dialog.setTitle("INTERNET")
                            dialog.setMessage(exception)
                        }
                        50 -> {
                            dialog.setTitle("INTERNET")
                            dialog.setMessage(serverpb)
                        }
                        3 -> {
                            dialog.setTitle("EMPTY FOLDER")
                            dialog.setMessage(emptyfolder)
                        }
                        else -> {
                            dialog.setTitle("INTERNET")
                            dialog.setMessage(internetpb)
                        }
                    }
                    // A single OK button with an empty listener; tapping it only dismisses the
                    // dialog.
                    dialog.setPositiveButton(ok) { _: DialogInterface?, _: Int -> }
                    dialog.show()
                    // Hides the overlay once the dialog is up, matching the success branch, so
                    // every finished fetch leaves the overlay gone.
                    setWaitScreen(false)
                }
            }
        }
    }
}
