/*
 * Holds the search screen's root layout, search field and toolbar views.
 */
package knf.nuclient.databinding

class ActivitySearchBinding(
  val root: androidx.constraintlayout.widget.ConstraintLayout,
  val search: com.google.android.material.textfield.TextInputEditText,
  val toolbar: com.google.android.material.appbar.MaterialToolbar,
)
