/*
 * Stand-in for Google Play services, the host program that Firebase's messaging library talks to
 * on a device and that cannot be had here. It installs the package com.google.android.gms in
 * Robolectric's package manager, with the registration service that the library binds to, and
 * answers the library's requests on this machine: one token for each app instance, kept and
 * answered again, and the topics that each instance subscribes to.
 */
package stubs

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import java.util.UUID
import org.robolectric.Shadows.shadowOf

class PlayServicesStandIn(app: Application) {
    private val tokens = HashMap<String, String>()

    /** The topics subscribed to, by app instance. */
    val topics = HashMap<String, MutableSet<String>>()

    init {
        val packageManager = shadowOf(app.packageManager)
        packageManager.installPackage(PackageInfo().apply {
            packageName = PACKAGE
            applicationInfo = ApplicationInfo().apply { packageName = PACKAGE }
            longVersionCode = 12_000_000
            requestedPermissions = arrayOf("com.google.android.c2dm.permission.SEND")
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
        })
        val service = ComponentName(PACKAGE, "$PACKAGE.RegistrationService")
        packageManager.addServiceIfNotPresent(service)
        packageManager.addIntentFilterForService(service, IntentFilter(REGISTER))
        val messenger = Messenger(Handler(Looper.getMainLooper()) { answer(it); true })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(REGISTER).setPackage(PACKAGE), service, messenger.binder
        )
    }

    private fun answer(request: Message) {
        val data = request.data.getBundle("data")!!
        val instance = data.getString("appid")!!
        val token = tokens.getOrPut(instance) { UUID.randomUUID().toString() }
        data.getString("gcm.topic")?.let { topic ->
            val subscribed = topics.getOrPut(instance) { mutableSetOf() }
            if (data.containsKey("delete")) subscribed.remove(topic) else subscribed.add(topic)
        }
        val reply = Bundle().apply { putString("registration_id", token) }
        request.replyTo.send(Message.obtain().apply {
            arg1 = request.arg1
            this.data = Bundle().apply { putBundle("data", reply) }
        })
    }

    companion object {
        const val PACKAGE = "com.google.android.gms"
        const val REGISTER = "com.google.android.c2dm.intent.REGISTER"
    }
}
