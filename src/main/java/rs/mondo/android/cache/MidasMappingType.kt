package rs.mondo.android.cache

import com.google.gson.reflect.TypeToken

/**
 * Gives Gson the string-to-string map type for parsing the midas mapping JSON.
 */
class MidasMappingType : TypeToken<Map<String, String>>()
