/*
 * Applies the language saved under "check_language" in the private "language_change" preferences
 * before super.onCreate runs, so the activity starts with it.
 */
package app.listeners

import android.content.SharedPreferences
import android.os.Bundle
import language.LanguageManager
import ui.ActivityContext

open class LanguageAwareActivity : ActivityContext() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val prefs: SharedPreferences = getSharedPreferences("language_change",
            0
        )
        val lang: String? = prefs.getString("check_language", "")
        LanguageManager.applyLanguage(lang, this)
        super.onCreate(savedInstanceState)
    }
}
