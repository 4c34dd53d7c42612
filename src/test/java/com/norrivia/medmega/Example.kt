/*
 * Walks through the app as a device user would and prints each result instead of asserting it. The
 * steps are: a launcher start, a start from a notification, a pushed message shown as an alert and
 * then tapped, the three cloud_messaging link keys, and a print link. Firebase and
 * PlayServicesStandIn are set up only before the messaging steps, and the web view from the
 * launcher start is reused for the links.
 */
package com.norrivia.medmega

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.provider.FirebaseInitProvider
import com.norrivia.medmega.gcm.MyFirebaseMessagingService
import com.norrivia.medmega.gcm.follow
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.PlayServicesStandIn

/** The README's example: the app under Robolectric, started and used as Android would. */
@RunWith(RobolectricTestRunner::class)
class Example {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(intent: Intent): WebView =
        Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get().findViewById(R.id.wvBrowser)!!

    @Test
    fun run() {
        val browser = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        println("Launcher start loads: " + shadowOf(browser).lastLoadedUrl)
        val news = Intent(app, BrowserActivity::class.java).putExtra("NOTIFICATION_URL", "http://localhost:8080/news")
        println("Start from a notification loads: " + shadowOf(open(news)).lastLoadedUrl)

        // Registers Firebase's init provider under the application id plus
        // ".firebaseinitprovider", as Firebase's manifest does, so the default FirebaseApp exists
        // before messages and registration.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrivia.medmega.firebaseinitprovider")
        PlayServicesStandIn(app)
        val message = Bundle().apply {
            putString("notification_message", "Your test results are ready")
            // The space before ?id=42 is sent as is. MyFirebaseMessagingServiceTest expects spaces
            // to be dropped from the page URL.
            putString("notification_url", "http://localhost:8080/results ?id=42")
        }
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(message))
        // single() fails unless this message posted exactly one alert.
        val alert = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        println("Alert: " + shadowOf(alert).contentTitle + ": " + shadowOf(alert).contentText)
        // Under Robolectric, sending the alert's PendingIntent records the activity start, and the
        // next line reads it back.
        alert.contentIntent.send()
        println("Tapping it loads: " + shadowOf(open(shadowOf(app).nextStartedActivity)).lastLoadedUrl)

        for (key in listOf("register", "subscribe", "unsubscribe")) {
            val link = "http://localhost:8080/cloud_messaging?key=$key&topic=news&url=http://localhost:8080/topics?a%3D1"
            println("Link with key=$key loads: " + follow(browser, link))
        }
        // The dialog is shown synchronously, so getLatestDialog finds it without idling the
        // looper.
        shadowOf(browser).webViewClient.shouldOverrideUrlLoading(browser, "http://localhost:8080/makbuz_yazdirma?id=42")
        val printed = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.webviewPrintDialog)
        println("Print dialog loads: " + shadowOf(printed).lastLoadedUrl)
    }
}
