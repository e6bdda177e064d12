/*
 * Opens a private SQLite database when the app starts, creating the search table if it is absent,
 * and offers a DAO that saves query strings and searches them by substring.
 */
package knf.nuclient.database

import android.app.Application
import android.content.Context

class App : Application() {
  override fun onCreate() {
    super.onCreate()
    DB.init(this)
  }
}

class DB private constructor(context: Context) {
  companion object {
    private lateinit var instance: DB
    /**
     * Must run, as App.onCreate does, before getInstance, whose lateinit read throws otherwise.
     */
    fun init(context: Context) { instance = DB(context) }
    fun getInstance() = instance
  }

  private val db = context.openOrCreateDatabase("nuclient.db", Context.MODE_PRIVATE, null)
    .apply { execSQL("CREATE TABLE IF NOT EXISTS search (text TEXT PRIMARY KEY)") }
  fun searchDao() = SearchDao()

  inner class SearchDao {
    fun insert(query: String) = db.execSQL("INSERT OR REPLACE INTO search VALUES (?)", arrayOf(query))
    // Returns rows whose text contains the argument, e.g. find("two") over "one piece" and "two"
    // gives ["two"].
    fun find(text: String) = db.rawQuery("SELECT text FROM search WHERE instr(text, ?)", arrayOf(text))
      .use { List(it.count) { _ -> it.moveToNext(); it.getString(0) } }
  }
}
