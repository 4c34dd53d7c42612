/*
 * Runs one Firebase messaging action, chosen by key, and then loads a URL built from its outcome
 * into the given WebView. execute starts on the main thread, and performAction does the work on
 * IO. The result is either a URL or a string starting with "Error". Registration also saves the
 * token in the "BrowserActivity" preferences under "registration_id". The helpers catch their own
 * failures and return false or an empty string, so execute only sees an error text for other
 * exceptions.
 */
package com.norrivia.medmega.gcm

import android.content.Context
import android.util.Log
import android.webkit.WebView
import android.widget.Toast
import com.norrivia.medmega.R
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * Only the two companion constants choose topic actions. Any other key, including null, means
 * token registration.
 */
class RegisterApp(
    private val ctx: Context,
    private val browser: WebView,
    private val key: String?,
    private val topic: String?,
    private val postUrl: String?
) {

    companion object {
        const val SUBSCRIBE = "subscribe"
        const val UNSUBSCRIBE = "unsubscribe"
    }

    private val TAG = "RegisterApp"

    /**
     * Kicks off the coroutine to perform all actions and eventually load a URL
     */
    fun execute() {
        // This starts on Main because the Toast and WebView.loadUrl are called on the result.
        CoroutineScope(Dispatchers.Main).launch {
            val result = performAction()

            // An empty result is neither shown nor loaded.
            when {
                result.startsWith("Error") -> {
                    Toast.makeText(ctx, result, Toast.LENGTH_LONG).show()
                }

                result.isNotEmpty() -> {
                    browser.loadUrl(result)
                }
            }
        }
    }

    /**
     * All network and side-effect operations happen in IO
     */
    private suspend fun performAction(): String = withContext(Dispatchers.IO) {
        try {
            when (key) {
                SUBSCRIBE -> {
                    // A null topic is passed as "". With postUrl "p?id=1" and success true, the
                    // result is "p?id=1&subscribe=true".
                    val success = subscribeToTopic(topic ?: "")
                    "$postUrl&subscribe=$success"
                }
                UNSUBSCRIBE -> {
                    val success = unsubscribeFromTopic(topic ?: "")
                    "$postUrl&unsubscribe=$success"
                }
                else -> {
                    val fcmToken = registerFCM()
                    // The token is formatted into the resource string. If the token fetch failed,
                    // "" is inserted.
                    ctx.resources.getString(R.string.NOTIFICATION_POST_URL, fcmToken)
                }
            }
        } catch (e: Exception) {
            "Error: ${e.message}"
        }
    }

    private suspend fun registerFCM(): String {
        return try {
            // await suspends until the Task completes and throws if it failed, which sends control
            // to the catch below.
            val token = FirebaseMessaging.getInstance().token.await()
            Log.e(TAG, "FCM Registration Token received")
            // The token is saved before it is returned, so the stored value matches the one put
            // into the URL.
            storeRegistrationToken(token)
            token
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get FCM token", e)
            ""
        }
    }

    private fun storeRegistrationToken(token: String) {
        val prefs = ctx.getSharedPreferences("BrowserActivity", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString("registration_id", token)
        // apply writes to disk in the background, and the in-memory preferences update at once.
        editor.apply()
    }

    /**
     * This returns false instead of throwing, so the URL always ends in true or false.
     */
    private suspend fun subscribeToTopic(topic: String): Boolean {
        return try {
            FirebaseMessaging.getInstance().subscribeToTopic(topic).await()
            Log.e(TAG, "Subscribed to topic: $topic")
            true
        } catch (e: Exception) {
            Log.e(TAG, "Topic subscribe error: ${e.message}")
            false
        }
    }

    private suspend fun unsubscribeFromTopic(topic: String): Boolean {
        return try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).await()
            Log.e(TAG, "Unsubscribed from topic: $topic")
            true
        } catch (e: Exception) {
            Log.e(TAG, "Topic unsubscribe error: ${e.message}")
            false
        }
    }
}
