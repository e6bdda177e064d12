/*
 * Robolectric tests: one checks that startup asks the search activity for the notification
 * permission, the other checks query filtering and that the home item finishes the activity.
 */
package knf.nuclient

import android.widget.*
import dev.jallanor.permissionktx.*
import knf.nuclient.search.SearchActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class AppTest {
  @Test
  fun startAsksForPermissions() {
    val app = RuntimeEnvironment.getApplication()
    app.contentResolver.acquireContentProviderClient("knf.nuclient.startup")!!.close()
    assertThrows(IllegalStateException::class.java) { PermissionInitializer().create(app) }
    // Runs work posted to the main looper before the activity is set up.
    idleMainLooper()
    val activity = Shadows.shadowOf(Robolectric.setupActivity(SearchActivity::class.java))
    assertArrayEquals(arrayOf("android.permission.POST_NOTIFICATIONS"), activity.lastRequestedPermission.requestedPermissions)
    // With no requested permissions and the global instance cleared, a fresh create is expected to
    // return without throwing.
    Shadows.shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).requestedPermissions = null
    PermissionProvider.instance = null
    PermissionInitializer().create(app)
  }

  @Test
  fun searchClearAndUp() {
    val activity = Robolectric.setupActivity(SearchActivity::class.java)
    val search = activity.findViewById<TextView>(R.id.search)!!
    val list = activity.findViewById<ListView>(android.R.id.list)!!
    // onEditorAction fires the field's editor action listener as a keyboard submit.
    fun submit(text: String) = search.setText(text).also { search.onEditorAction(search.imeOptions) }
    fun shown() = List(list.count) { list.getItemAtPosition(it) }
    submit("one piece")
    submit("two")
    assertEquals(listOf("two"), shown())
    // Trimmed to empty, so the listener neither saves it nor runs onSearch.
    submit(" ")
    assertEquals(listOf("one piece", "two"), shown())
    Shadows.shadowOf(activity).clickMenuItem(android.R.id.home)
    assertTrue(activity.isFinishing)
  }
}
