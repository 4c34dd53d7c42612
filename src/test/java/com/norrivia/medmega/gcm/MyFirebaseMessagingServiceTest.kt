/*
 * Delivers RemoteMessages built from Bundles to a freshly set-up MyFirebaseMessagingService, then
 * checks the alerts held by the NotificationManager and the page that tapping one opens. Every
 * test reads the one shadow captured at construction, and deliver advances the clock after each
 * message so the alerts stay distinct.
 */
package com.norrivia.medmega.gcm

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.webkit.WebView
import com.google.firebase.messaging.RemoteMessage
import com.norrivia.medmega.BrowserActivity
import com.norrivia.medmega.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds every alert posted during the test, across all deliver calls.
     */
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** Delivers a message with these data and notification-payload ("gcm.n.") keys. */
    private fun deliver(vararg values: Pair<String, String>) {
        val message = Bundle().apply { values.forEach { (key, value) -> putString(key, value) } }
        // setupService creates and starts a new service instance for each message.
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(message))
        // The alert's id is the clock's time: a later message is a later alert.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1000)
    }

    @Test
    fun dataMessagePostsAlertThatOpensItsPage() {
        // An earlier alert, not yet tapped, keeps its own page.
        deliver("notification_message" to "Earlier", "notification_url" to "http://localhost:8080/earlier")
        deliver("notification_message" to "Your order is ready", "notification_url" to " http://localhost:8080/ order ")
        // Two alerts exist, so this picks the later one by its text.
        val alert = notifications.allNotifications.single { shadowOf(it).contentText == "Your order is ready" }
        assertEquals(app.getString(R.string.default_notification_channel_id), alert.channelId)
        assertEquals(R.drawable.notification_icon, alert.smallIcon.resId)
        assertEquals(app.getString(R.string.app_name), shadowOf(alert).contentTitle)
        assertEquals("Your order is ready", shadowOf(alert).contentText)

        alert.contentIntent.send()
        val tap = shadowOf(app).nextStartedActivity
        // BrowserActivity loads the NOTIFICATION_URL extra when present, so the assertion checks
        // the page that the tap's intent carries.
        val page = Robolectric.buildActivity(BrowserActivity::class.java, tap).setup().get()
        assertEquals("http://localhost:8080/order", shadowOf(page.findViewById<WebView>(R.id.wvBrowser)).lastLoadedUrl)
    }

    @Test
    fun dataBodyWinsAndBodylessMessagePostsNothing() {
        // The first message has only a notification body, which becomes the text. The second has
        // both, and its data notification_message wins. The third has a title but no body, so no
        // alert is expected.
        deliver("gcm.n.e" to "1", "gcm.n.body" to "From the notification payload")
        deliver("gcm.n.e" to "1", "gcm.n.body" to "Not shown", "notification_message" to "From the data payload")
        deliver("gcm.n.e" to "1", "gcm.n.title" to "A title alone", "notification_url" to "http://localhost:8080/")
        assertEquals(
            setOf("From the notification payload", "From the data payload"),
            notifications.allNotifications.map { shadowOf(it).contentText }.toSet()
        )
        // The set ignores order. The count rules out a third alert and two alerts that share one
        // text.
        assertEquals(2, notifications.size())
    }
}
