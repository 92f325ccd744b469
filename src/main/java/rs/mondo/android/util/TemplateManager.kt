/*
 * Renders HTML templates from app assets by replacing ${name} placeholders with values from a map.
 * Template text is read from "web/<path>.html" on first use and kept in an in-memory cache shared
 * by every caller for the life of the process. renderTemplate loads the template, then fills it.
 */
package rs.mondo.android.util

import android.content.Context
import android.text.TextUtils
import android.util.Log
import java.io.IOException

object TemplateManager {

    private val TEMPLATE_CACHE = HashMap<String, String>()

    /**
     * Only successful reads are cached. After a failed read the error is logged and an empty
     * string is returned, and the next call tries the asset again.
     */
    private fun loadTemplate(context: Context, templatePath: String): String {
        if (!TEMPLATE_CACHE.containsKey(templatePath)) {
            try {
                val assets = context.assets
                val template = assets.open("web/$templatePath.html").bufferedReader().use { it.readText() }
                TEMPLATE_CACHE[templatePath] = template
                return template
            } catch (e: IOException) {
                Log.e("TemplateManager", "Error while loading template: $templatePath")
            }
        }
        return TEMPLATE_CACHE[templatePath] ?: ""
    }

    private fun fillPlaceholders(templateVariables: Map<String, String?>?, template: String): String {
        // An empty template, or a null variable map, yields an empty result.
        if (TextUtils.isEmpty(template) || templateVariables == null) {
            return ""
        }

        val builder = StringBuilder()
        var i = 0
        val charArray = template.toCharArray()

        while (true) {
            // Copies characters one by one until it meets "${". It then scans forward to the
            // closing brace and takes the text between them as the key.
            if (charArray[i] == '$' && charArray[i + 1] == '{') {
                i += 2
                val pos = i
                //find closing }
                var j = i
                while (charArray[j] != '}' && j < charArray.size - 1) {
                    j += 1
                }
                i = j + 1
                val key = template.substring(pos, j)
                // Keys that are missing or mapped to null are dropped from the output. For
                // example, "a${x}b" with no x renders as "ab".
                if (templateVariables[key] != null) {
                    builder.append(templateVariables[key])
                }
            } else {
                builder.append(charArray[i])
                i++
            }
            if (i >= charArray.size) {
                break
            }
        }
        return builder.toString()
    }

    fun renderTemplate(context: Context, templatePath: String, templateVariables: Map<String, String?>): String {
        return fillPlaceholders(templateVariables, loadTemplate(context, templatePath))
    }
}
