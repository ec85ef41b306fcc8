/*
 * Polls the splash for the activity it starts, then builds that activity at the w360dp-h640dp
 * qualifiers with native graphics. The screen is drawn into a bitmap and written to target/screens
 * under the class's simple name. printTexts walks the view tree depth first and skips hidden
 * branches.
 */
package com.valretra.japanesechat

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The start: runs the launcher as a device would, follows the screen it starts, saves it as a PNG and prints its texts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {

    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        var next = shadowOf(splash).nextStartedActivity
        // Up to 100 tries of 100 ms each, about ten seconds in all. Each try sleeps, runs what is
        // queued on the main looper and checks again. If no activity has started by then, next
        // stays null and the !! below fails.
        for (i in 0 until 100) {
            if (next != null) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(splash).nextStartedActivity
        }
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(next!!.component!!.className) as Class<Activity>
        // The started intent is reused, so the screen gets the extras the splash put in it.
        val screen = Robolectric.buildActivity(screenClass, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = screen.window.decorView
        // The bitmap takes the size of the laid-out decor view; native graphics mode makes draw
        // produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screens/${screenClass.simpleName}.png").apply { parentFile!!.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started ${screenClass.simpleName}, saved $png")
        printTexts(root)
    }

    private fun printTexts(view: View) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there for both
        // INVISIBLE and GONE.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
