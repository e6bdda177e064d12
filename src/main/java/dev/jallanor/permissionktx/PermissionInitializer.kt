/*
 * Creates the single PermissionProvider at app startup through androidx.startup. It registers
 * activity lifecycle callbacks on the Application and wraps them in a PermissionRequester. It
 * reads the permissions the app's manifest requests and pairs them with that requester in a
 * PermissionTask. The task is queued on the main looper, so it runs only after create has
 * returned.
 */
package dev.jallanor.permissionktx

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import androidx.annotation.Keep
import androidx.startup.Initializer

@Keep
class PermissionInitializer : Initializer<PermissionProvider> {
  override fun create(context: Context): PermissionProvider {
    check(PermissionProvider.instance == null) {
      "PermissionProvider instance was already initialized, " +
          "if you are calling this method manually ensure you disabled the PermissionInitializer"
    }

    val lifecycleCallbacks = PermissionLifecycleCallbacks(context)
    (context.applicationContext as Application).registerActivityLifecycleCallbacks(
        lifecycleCallbacks,
    )

    val requester = PermissionRequester(lifecycleCallbacks)

    // requestedPermissions is null when the manifest requests nothing, so orEmpty turns that case
    // into an empty list.
    val declaredPermissions =
        context
            .packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions.orEmpty()
            .toList()
    val task = PermissionTask(requester, declaredPermissions)

    // Run the task once the main thread is free
    Handler(context.mainLooper)
        .post(task::run)

    // The provider is stored in the static field before it is returned, so the posted task runs
    // with the instance already set.
    PermissionProvider.instance = PermissionProvider(requester, task)

    return PermissionProvider.instance!!
  }

  override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
