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
    onResumed = {}
  }

  override fun onActivityPaused(a: Activity) { resumed = null }
  override fun onActivityCreated(a: Activity, b: Bundle?) {}
  override fun onActivityStarted(a: Activity) {}
  override fun onActivityStopped(a: Activity) {}
  override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
  override fun onActivityDestroyed(a: Activity) {}
}

class PermissionRequester(val callbacks: PermissionLifecycleCallbacks) {
  fun request(permissions: Array<String>) {
    val activity = callbacks.resumed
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
