/*
 * Lists saved queries that contain the search field's text and reloads that list after a query is
 * submitted. The fragment sets its load as the activity-scoped view model's onSearch when started,
 * so the editor listener, after passing a non-blank trimmed query to saveQuery, runs onSearch to
 * refresh the list.
 */
package knf.nuclient.search

import android.view.KeyEvent
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.ListFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import knf.nuclient.R
import knf.nuclient.database.DB

class SearchViewModel : ViewModel() { var onSearch = {} }

class SearchResultsFragment : ListFragment() {
  override fun onStart() {
    super.onStart()
    activityViewModels<SearchViewModel>().value.onSearch = ::load
    load()
  }

  private fun load() {
    val text = requireActivity().findViewById<TextView>(R.id.search)!!.text.trim().toString()
    listAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, DB.getInstance().searchDao().find(text))
  }
}

class EditorActionListener(val activity: SearchActivity) : TextView.OnEditorActionListener {
  override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
    val query = v.text.trim().toString()
    if (query.isNotEmpty()) {
      activity.saveQuery(query)
      activity.viewModels<SearchViewModel>().value.onSearch()
    }
    // Returning true marks the action handled, also for blank input.
    return true
  }
}
