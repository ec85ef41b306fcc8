/*
 * Robolectric test of the photo gallery. Eleven photos are posted to one member's album, and
 * another member opens the gallery with that album list. Every photo must get a thumbnail, and
 * tapping one must load a new large picture.
 */
package com.valretra.japanesechat

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.valretra.japanesechat.ProfileTestSupport.albumUrl
import com.valretra.japanesechat.ProfileTestSupport.ctx
import com.valretra.japanesechat.ProfileTestSupport.me
import com.valretra.japanesechat.ProfileTestSupport.member
import com.valretra.japanesechat.ProfileTestSupport.post
import com.valretra.japanesechat.ProfileTestSupport.uf
import com.valretra.japanesechat.ProfileTestSupport.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    @Test
    fun thumbnailsOfEveryPhotoAndATapShowsOneLarge() {
        val b = member()
        repeat(11) { post(albumUrl(b), "files", "p$it.jpg") }
        val a = member()
        // the extras Profile's gallery button sends (openGalleryOrError)
        val list = uf.getAlbum(a.uid, a.id, b.id)
        val g = Robolectric.buildActivity(galleryp::class.java, Intent(ctx, galleryp::class.java).me(a).putExtra("contactList", list))
            .setup().get()
        // Position 1 needs a laid-out holder before it can be tapped below.
        until { g.picGallery.adapter != null && g.picGallery.findViewHolderForAdapterPosition(1) != null }
        assertEquals(11, g.thumbnailAdapter.validImages.size)

        // This bitmap is kept to compare by identity with the one shown after the tap.
        val first = (g.picView!!.drawable as BitmapDrawable).bitmap
        g.picGallery.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // the large picture downloads off the main thread, with the spinner up meanwhile
        assertEquals(View.VISIBLE, g.progressBar1!!.visibility)
        // The spinner turning invisible marks the end of the download.
        until { g.progressBar1!!.visibility == View.INVISIBLE }
        assertNotSame(first, (g.picView!!.drawable as BitmapDrawable).bitmap)
    }
}
