// Stand-in for androidx.viewbinding, served by no registry
package androidx.viewbinding

import android.view.View

object ViewBindings {
  fun <T : View> findChildViewById(root: View, id: Int): T? = root.findViewById(id)
}
