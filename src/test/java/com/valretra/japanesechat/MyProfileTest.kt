/*
 * Opens the member's own profile screen with the extras the server reports for that member, then
 * works it like a user: dialog buttons, the search link, the photo picker and the album page. Each
 * test registers a fresh member through ProfileTestSupport. Results are read from the intents the
 * screen starts, via next(), or straight from the server with get(), post() and uf calls.
 */
package com.valretra.japanesechat

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Button
import com.valretra.japanesechat.ProfileTestSupport.Mem
import com.valretra.japanesechat.ProfileTestSupport.ctx
import com.valretra.japanesechat.ProfileTestSupport.get
import com.valretra.japanesechat.ProfileTestSupport.jpeg
import com.valretra.japanesechat.ProfileTestSupport.me
import com.valretra.japanesechat.ProfileTestSupport.member
import com.valretra.japanesechat.ProfileTestSupport.next
import com.valretra.japanesechat.ProfileTestSupport.post
import com.valretra.japanesechat.ProfileTestSupport.uf
import com.valretra.japanesechat.ProfileTestSupport.until
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyProfileTest {
    // the own profile as the app's callers open it (handleMyProfResult)
    private fun open(a: Mem) = Robolectric.buildActivity(MyProfile::class.java, Intent(ctx, MyProfile::class.java).me(a).apply {
        // Every key and value of the first map from getInfoMyProfile becomes a string extra on top
        // of the identity extras from me(), so the screen starts from the server's view of the
        // member.
        uf.getInfoMyProfile("en", a.uid, a.id)[0].forEach { (k, v) -> putExtra(k, v) }
    }).setup().get()

    /**
     * The bio button must show the text member() registered. The age dialog's negative button
     * starts a view intent for the login page, and searchclicked on the age field starts a search
     * with filtered "0". A file picked for imguser must end up in the waiting folder on the
     * server, which the final 200 status checks.
     */
    @Test
    fun fieldsWebsiteSearchAndGalleryUploadWaitingForValidation() {
        val a = member()
        val m = open(a)
        assertEquals("bio of ${a.name}", m.findViewById<Button>(R.id.annonce).text.toString())

        m.findViewById<View>(R.id.age).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertEquals("https://www.app-host.example/en/login", next(m).dataString)

        m.searchclicked(m.findViewById(R.id.age))
        assertEquals("0", next(m).getStringExtra("filtered"))

        m.findViewById<View>(R.id.imguser).performClick()
        // Item 0 of the photo dialog starts the picker for a result; its own request intent is
        // handed back to receiveResult so the answer reaches that same request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val pick = shadowOf(m).nextStartedActivityForResult
        // jpeg() writes a real 8x6 image, so the picked file decodes as an image; it is handed
        // over as a file URI in the result's data.
        val f = File(ctx.cacheDir, "pick.jpg").apply { writeBytes(jpeg()) }
        shadowOf(m).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
        until { ShadowToast.showedToast(m.getString(R.string.waitingforpic)) }
        assertEquals(200, get("https://www.profilehost.example/users/profileswaiting/${a.id}.jpg"))
    }

    /**
     * The album button's intent is built into an Album activity whose WebView must have loaded a
     * URL with this member's uid followed by "*". Posting a file to that URL does what the page's
     * form does: the reply must call the bridge's close function, and the album's "l" entry
     * becomes "1".
     */
    @Test
    fun albumPageAddsPhotosAndClosesFromThePage() {
        val a = member()
        val m = open(a)
        m.findViewById<View>(R.id.album).performClick()
        val album = Robolectric.buildActivity(Album::class.java, next(m)).setup().get()
        val web = shadowOf(album.findViewById<WebView>(R.id.content_frame))
        assertTrue(web.lastLoadedUrl.contains("uidapp=${a.uid}*"))

        // what the page's form and close link do in a browser
        assertTrue(post(web.lastLoadedUrl, "files", "mine.jpg").contains("Android.closeMyActivity()"))
        assertEquals("1", uf.getAlbum(a.uid, a.id, a.id)[0]["l"])
        // The bridge is looked up under the name the page calls. closeMyActivity must carry
        // @JavascriptInterface, without which a WebView on API 17 and later does not expose it to
        // script; invoking it by reflection then has to finish the activity.
        val bridge = web.getJavascriptInterface("Android")
        val close = bridge.javaClass.getMethod("closeMyActivity")
        assertNotNull(close.getAnnotation(JavascriptInterface::class.java))
        close.invoke(bridge)
        assertTrue(album.isFinishing)
    }
}
