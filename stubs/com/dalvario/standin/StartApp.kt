/*
 * The start command (README): runs the app in Robolectric, its host, with the backend stand-in of
 * AppHost serving it, prints the screen it reached with its visible texts and saves a picture of
 * the window in target/start-screen.png. With -Dpin=<PIN> (and -Dcustomer=<id>) it also signs in.
 * Not a test: surefire runs it only when asked for by name (-Dtest=StartApp).
 */
package com.dalvario.standin

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        AppHost.backend().use {
            val activity = AppHost.launch()
            System.getProperty("pin")?.let { pin ->
                AppHost.signIn(activity, System.getProperty("customer") ?: AppHost.CUSTOMER_ID, pin)
                AppHost.waitFor(10_000) { AppHost.screen(activity) != "loginScreen" }
            }
            AppHost.waitFor(2_000) { false }
            val window = activity.window.decorView
            println("Screen: ${AppHost.screen(activity)}")
            AppHost.visibleTexts(window).forEach { println("  $it") }
            val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
            window.draw(Canvas(bitmap))
            val png = File("target/start-screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture: ${png.absolutePath}")
        }
    }
}
