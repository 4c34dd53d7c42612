/*
 * Checks which URL BrowserActivity's web view loads after a launcher start and after a
 * notification start. It also checks that pull-to-refresh reloads the page and clears the spinner,
 * that a print link opens in a dialog rather than the main view, and what view binding requires of
 * the layout. Each test builds a fresh activity through start and reads its views back through
 * binding.
 */
package com.norrivia.medmega

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norrivia.medmega.databinding.BrowserBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {
    /**
     * A null intent lets Robolectric supply a default one with no extras. setup() runs the
     * activity through create and resume, so onCreate has already called loadUrl.
     */
    private fun start(intent: Intent? = null) = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()

    /**
     * Rebinds the first child of the content frame, which is the root that setContentView placed
     * there, giving a second binding over the activity's own views.
     */
    private fun binding(activity: BrowserActivity) =
        BrowserBinding.bind((activity.findViewById<View>(android.R.id.content) as FrameLayout).getChildAt(0))

    @Test
    fun launcherStartLoadsMainUrl() {
        val context = RuntimeEnvironment.getApplication()
        // The launcher intent has no NOTIFICATION_URL extra, so getStringExtra yields null and the
        // elvis operator falls back to MAIN_URL.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activity = start(launch)
        assertEquals(context.getString(R.string.MAIN_URL), shadowOf(binding(activity).wvBrowser).lastLoadedUrl)
    }

    @Test
    fun notificationUrlWinsOverMainUrl() {
        val intent = Intent(RuntimeEnvironment.getApplication(), BrowserActivity::class.java)
            .putExtra("NOTIFICATION_URL", "http://localhost:8080/news")
        assertEquals("http://localhost:8080/news", shadowOf(binding(start(intent)).wvBrowser).lastLoadedUrl)
    }

    @Test
    fun pullToRefreshReloadsAndStopsSpinner() {
        val binding = binding(start())
        val browser = shadowOf(binding.wvBrowser)
        // Counted before the refresh, so the check below sees exactly one added reload.
        val reloads = browser.reloadInvocations
        binding.root.isRefreshing = true
        // A pull let go past the threshold calls this listener at the end of the spinner's view
        // animation, which Robolectric never draws to its end.
        val listener = binding.root.javaClass.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(binding.root) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertEquals(reloads + 1, browser.reloadInvocations)
        assertFalse(binding.root.isRefreshing)
    }

    @Test
    fun printLinkOpensPrintDialog() {
        val browser = binding(start()).wvBrowser
        val link = "http://localhost:8080/makbuz_yazdirma?id=7"
        // True means the client took the link because it contains R.string.MAKBUZ_YAZDIRMA_KEY, so
        // the main view never loads it.
        assertTrue(shadowOf(browser).webViewClient.shouldOverrideUrlLoading(browser, link))
        shadowOf(android.os.Looper.getMainLooper()).idle() // the page loads; it goes to print
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog's own web view got the link, while the main view keeps MAIN_URL from
        // onCreate.
        assertEquals(link, shadowOf(dialog.findViewById<android.webkit.WebView>(R.id.webviewPrintDialog)).lastLoadedUrl)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.MAIN_URL), shadowOf(browser).lastLoadedUrl)
    }

    @Test
    fun bindNamesTheMissingView() {
        val root = SwipeRefreshLayout(RuntimeEnvironment.getApplication())
        root.addView(android.webkit.WebView(root.context).apply { id = R.id.wvBrowser })
        // The root has wvBrowser but no view with id viewFinder, so bind throws a
        // NullPointerException whose message ends with that view's resource name.
        val error = assertThrows(NullPointerException::class.java) { BrowserBinding.bind(root) }
        assertTrue(error.message!!.endsWith("id/viewFinder"))
    }
}
