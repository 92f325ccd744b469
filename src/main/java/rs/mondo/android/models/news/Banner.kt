/*
 * Names a section and its optional keywords, with the keywords null when omitted.
 */
package rs.mondo.android.models.news

class Banner(val sectionId: String?, val keywords: List<String>? = null)
