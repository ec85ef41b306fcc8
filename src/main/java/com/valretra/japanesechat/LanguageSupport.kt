/*
 * Switches the app's locale by setting the JVM default and pushing a new Configuration into the
 * context's resources.
 */
package com.valretra.japanesechat

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

class LanguageSupport(private val context: Context) {

    fun UpdateLanguage(languageCode: String) {
        // The current locale string often includes a region, such as "en_US", so passing "en"
        // still counts as a change.
        val actualLanguage = context.resources.configuration.locale.toString()
        if (actualLanguage != languageCode) {
            val myLocale = Locale(languageCode)
            Locale.setDefault(myLocale)
            // A fresh Configuration carries only the locale, unlike updateAppLocale, which copies
            // the current configuration first.
            val config = Configuration()
            config.locale = myLocale
            context.resources.updateConfiguration(config, context.resources.displayMetrics)
        }
    }

    fun updateAppLocale(languageCode: String) {
        val myLocale = Locale(languageCode)
        Locale.setDefault(myLocale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(myLocale)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }

}
