/*
 * Shows the search screen, which hosts SearchResultsFragment in its container under a toolbar with
 * an up arrow. The layout is inflated by hand into ActivitySearchBinding. The search field sends
 * editor actions to EditorActionListener. Clearing the field calls the view model's onSearch.
 * saveQuery stores a query string through the DB search DAO.
 */
package knf.nuclient.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.commit
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import knf.nuclient.BaseActivity
import knf.nuclient.R
import knf.nuclient.database.DB
import knf.nuclient.databinding.ActivitySearchBinding

class SearchActivity : BaseActivity() {
    companion object {
        const val START_FLAG = 0
    }

    override fun setupViews() {}

    /**
     * Inflation is deferred until onCreate first reads binding.value, when layoutInflater is ready
     * to use.
     */
    private val binding = lazy<ActivitySearchBinding> {
        val view = layoutInflater.inflate(R.layout.activity_search, null, false)
        // Id of the first required view that could not be found
        var missingId = R.id.container
        if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.container) != null) {
            missingId = R.id.search
            val search = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.search)
            if (search != null) {
                missingId = R.id.toolbar
                val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolbar)
                if (toolbar != null) {
                    // The root is cast to ConstraintLayout, so a layout with a different root type
                    // throws ClassCastException here.
                    return@lazy ActivitySearchBinding(view as ConstraintLayout, search, toolbar)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    private val viewModel by viewModels<SearchViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.value.apply {
            setContentView(root)
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)


            // This replace runs on every onCreate, including recreation, so any restored fragment
            // in container is swapped for a new one.
            supportFragmentManager.commit {
                replace(R.id.container, SearchResultsFragment())
            }

            search.apply {
                setOnEditorActionListener(EditorActionListener(this@SearchActivity))
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // This fires for empty or whitespace-only text, such as after the field is
                        // cleared. Non-blank input does nothing here.
                        if (s.isNullOrBlank())
                            viewModel.onSearch.invoke()
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                })
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation is handled the same way as a back press.
        onBackPressed()
        return true
    }

    fun saveQuery(query: String) {
        DB.getInstance().searchDao().insert(query)
    }
}
