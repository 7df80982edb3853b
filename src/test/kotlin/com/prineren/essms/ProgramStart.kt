/*
 * Starts the app's launcher screen under Robolectric against a local PortalServer with a seeded
 * user signed in. It waits until the home list has rows, then prints the visible text tree and
 * saves the drawn window to target/screenshots/start.png. The sign-in writes the saved user and
 * school address before the activity is built and set up.
 */
package com.prineren.essms

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prineren.essms.app.App
import com.prineren.stub.PortalServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (see README): the portal stand-in on this machine, a signed-in user
 * (-Dessms.user, default teacher), the launcher screen; prints what it shows and saves a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
class ProgramStart {
    @Test
    fun start() = PortalServer().use { server ->
        val app = RuntimeEnvironment.getApplication() as App
        TestPortal.signIn(server, System.getProperty("essms.user") ?: "teacher")
        // The screen is taken from the manifest's launch intent, not named here, so whatever
        // activity the package declares as launcher is opened; the !! fails the run when none is
        // declared.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val component = launch.component!!.className
        val activity = Robolectric.buildActivity(Class.forName(component).asSubclass(android.app.Activity::class.java), launch).setup().get()
        // Waits up to the default 10 seconds for the home list to show at least one row; a missing
        // list or adapter counts as zero rows.
        TestPortal.idleUntil { (activity.findViewById<RecyclerView>(R.id.home_recyclerView)?.adapter?.itemCount ?: 0) > 0 }
        // A predicate that is never true turns this into a fixed 3-second run of the main looper,
        // where late answers are delivered.
        TestPortal.idleUntil(3_000) { false }
        // Advances the main looper's clock by 200 ms, so posts delayed by up to that long run
        // before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        println("Portal stand-in at ${server.base}; screen ${activity.javaClass.simpleName}:")
        print(activity.window.decorView, "")
        val root = activity.window.decorView
        // setup() has already laid out the decor view at the configured qualifiers, so its size is
        // not zero; NATIVE graphics mode makes draw() put real pixels into the bitmap.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screenshots/start.png").apply { parentFile.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture of the screen: ${out.path}")
    }

    /**
     * A depth-first walk that prints each non-blank TextView, indenting two spaces per level; a
     * view that is not VISIBLE is skipped together with its whole subtree.
     */
    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("$indent${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
