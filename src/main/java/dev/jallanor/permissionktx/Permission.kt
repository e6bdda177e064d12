/*
 * Tracks the resumed activity through lifecycle callbacks so permission requests go to a
 * foreground activity. PermissionTask keeps the declared permissions not yet granted and hands
 * them to PermissionRequester, which asks the resumed activity at once or, if none is resumed,
 * stores a retry that the callbacks run on the next resume.
 */
package dev.jallanor.permissionktx

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle

class PermissionLifecycleCallbacks(val context: Context) : Application.ActivityLifecycleCallbacks {
  var resumed: Activity? = null
  var onResumed = {}

  override fun onActivityResumed(activity: Activity) {
    resumed = activity
    onResumed()
    // Reset after running so a stored request fires on one resume only.
    onResumed = {}
  }

  override fun onActivityPaused(activity: Activity) { resumed = null }
  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
  override fun onActivityStarted(activity: Activity) {}
  override fun onActivityStopped(activity: Activity) {}
  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
  override fun onActivityDestroyed(activity: Activity) {}
}

class PermissionRequester(val callbacks: PermissionLifecycleCallbacks) {
  fun request(permissions: Array<String>) {
    val activity = callbacks.resumed
    // Only one deferred request is held; a later one replaces it.
    if (activity == null) callbacks.onResumed = { request(permissions) }
    else activity.requestPermissions(permissions, 0)
  }
}

class PermissionTask(val requester: PermissionRequester, val declaredPermissions: List<String>) {
  fun run() {
    val missing = declaredPermissions.filter { requester.callbacks.context.checkSelfPermission(it) != PERMISSION_GRANTED }
    if (missing.isNotEmpty()) requester.request(missing.toTypedArray())
  }
}
