/*
 * Robolectric tests run SplashActivity against a local HTTP server on port 8531 and check which
 * activity it starts next. Each test first sets the server's answers or the stored user in shared
 * preferences, then calls launch. It then checks the started intent, the saved user and how many
 * registrations the server counted.
 */
package com.tellato

import android.content.Context
import android.content.Intent
import android.os.Looper
import app.fetch.RedirectTask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.Backend
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    val backend = Backend(8531)
    val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)

    @After
    fun stop() = backend.server.stop(0)

    /**
     * The splash screen's network calls run off the main thread and post their results back to it.
     * So this loop idles the main looper up to 100 times, 50 ms apart (about 5 seconds in all). It
     * returns the first intent the activity started, or fails if none appeared.
     */
    fun launch(): Intent {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("nothing started")
    }

    @Test
    fun firstLaunchRegistersAndOpensLink() {
        backend.redirectBody = """{"link":"https://example.org/x"}"""
        val intent = launch()
        assertEquals("user", prefs.getString("user", null))
        assertEquals(1, backend.registrations)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.org/x", intent.dataString)
    }

    @Test
    fun returningUserWithMarkerOpensApp() {
        // A stored user makes the splash screen skip registration, so the test expects zero
        // registrations.
        prefs.edit().putString("user", "user").commit()
        backend.redirectBody = "stay openapp"
        assertEquals(MainActivity::class.java.name, launch().component!!.className)
        assertEquals(0, backend.registrations)
    }

    @Test
    fun refusedRegistrationWithEmptyAnswerOpensApp() {
        backend.registerStatus = 500
        assertEquals(MainActivity::class.java.name, launch().component!!.className)
        assertFalse(prefs.contains("user"))
    }

    @Test
    fun goneScreenStartsNothing() {
        // Both tasks finish with an empty screen reference and the looper is idled; the test
        // passes as long as nothing throws.
        SplashActivity.UserRegisterTask(WeakReference(null)).execute().get()
        RedirectTask(WeakReference(null)).execute().get()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
