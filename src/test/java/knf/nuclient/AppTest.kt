package knf.nuclient

import android.widget.ListView
import android.widget.TextView
import dev.jallanor.permissionktx.PermissionInitializer
import knf.nuclient.search.SearchActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.setupActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class AppTest {
  @Test
  fun startAsksForPermissions() {
    val app = getApplication()
    app.contentResolver.acquireContentProviderClient("knf.nuclient.startup")!!.close()
    assertThrows(IllegalStateException::class.java) { PermissionInitializer().create(app) }
    idleMainLooper()
    val activity = shadowOf(setupActivity(SearchActivity::class.java))
    assertArrayEquals(arrayOf("android.permission.POST_NOTIFICATIONS"), activity.lastRequestedPermission.requestedPermissions)
  }

  @Test
  fun searchClearAndUp() {
    val activity = setupActivity(SearchActivity::class.java)
    val search = activity.findViewById<TextView>(R.id.search)!!
    val list = activity.findViewById<ListView>(android.R.id.list)!!
    fun submit(text: String) = search.setText(text).also { search.onEditorAction(search.imeOptions) }
    fun shown() = List(list.count) { list.getItemAtPosition(it) }
    submit("one piece")
    submit("two")
    assertEquals(listOf("two"), shown())
    submit(" ")
    assertEquals(listOf("one piece", "two"), shown())
    shadowOf(activity).clickMenuItem(android.R.id.home)
    assertTrue(activity.isFinishing)
  }
}
