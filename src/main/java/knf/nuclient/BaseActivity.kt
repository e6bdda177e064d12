/*
 * Base activity that calls setupViews right after super.onCreate, so subclasses build their views
 * there.
 */
package knf.nuclient

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
  abstract fun setupViews()

  override fun onCreate(state: Bundle?) {
    super.onCreate(state)
    setupViews()
  }
}
