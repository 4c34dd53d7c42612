package com.norrivia.medmega.gcm

import android.content.Context
import android.os.Looper
import android.webkit.WebView
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.provider.FirebaseInitProvider
import com.norrivia.medmega.BrowserActivity
import com.norrivia.medmega.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.PlayServicesStandIn

/** Follows a link in the page as a tap would, and returns the URL that this loads. */
internal fun follow(browser: WebView, link: String): String {
    val before = shadowOf(browser).lastLoadedUrl
    shadowOf(browser).webViewClient.shouldOverrideUrlLoading(browser, link)
    // The link's result arrives asynchronously. The loop idles the main looper, where
    // PlayServicesStandIn's handler answers, and sleeps 10 ms between checks for up to 20 seconds.
    val deadline = System.currentTimeMillis() + 20_000
    while (shadowOf(browser).lastLoadedUrl == before && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    // After the deadline this is still the old URL, so the caller's assertion fails on it.
    return shadowOf(browser).lastLoadedUrl
}

@RunWith(RobolectricTestRunner::class)
class RegisterAppTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var playServices: PlayServicesStandIn
    private lateinit var browser: WebView

    @Before
    fun start() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrivia.medmega.firebaseinitprovider")
        // Kept so tests can read the topics that each app instance subscribed to.
        playServices = PlayServicesStandIn(app)
        browser = Robolectric.buildActivity(BrowserActivity::class.java).setup().get().findViewById(R.id.wvBrowser)!!
    }

    /** Firebase keeps its app and its token store in static fields, which outlive a test. */
    @After
    fun stop() {
        FirebaseApp.clearInstancesForTest()
        // clearStoreForTest is private and static, so it is made accessible and invoked with a
        // null receiver.
        FirebaseMessaging::class.java.getDeclaredMethod("clearStoreForTest").apply { isAccessible = true }.invoke(null)
    }

    @Test
    fun registrationStoresAndPostsTheToken() {
        val loaded = follow(browser, "http://localhost:8080/cloud_messaging?key=register")
        val token = app.getSharedPreferences("BrowserActivity", Context.MODE_PRIVATE).getString("registration_id", "")!!
        assertEquals(app.getString(R.string.NOTIFICATION_POST_URL, token), loaded)
        // Rules out a match in which the preference default "" was formatted into the URL.
        assertTrue(token.isNotEmpty())
    }

    @Test
    fun subscribeAndUnsubscribeATopic() {
        val link = "http://localhost:8080/cloud_messaging?topic=news&url=http://localhost:8080/topics?t%3D1&key="
        assertEquals("http://localhost:8080/topics?t=1&subscribe=true", follow(browser, link + "subscribe"))
        // PlayServicesStandIn stores the gcm.topic it receives, here /topics/news, for the single
        // app instance.
        assertEquals(setOf("/topics/news"), playServices.topics.values.single())
        assertEquals("http://localhost:8080/topics?t=1&unsubscribe=true", follow(browser, link + "unsubscribe"))
        assertEquals(emptySet<String>(), playServices.topics.values.single())
    }

    @Test
    fun emptyTopicIsRefused() {
        // With topic empty, the expected page is the url parameter followed by &subscribe=false.
        assertEquals("http://localhost:8080/t&subscribe=false",
            follow(browser, "http://localhost:8080/cloud_messaging?key=subscribe&topic=&url=http://localhost:8080/t"))
    }
}
