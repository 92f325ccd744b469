package rs.mondo.android.cache

import com.google.gson.reflect.TypeToken
import rs.mondo.android.models.BannerData

/**
 * Gives Gson the full generic map type for parsing the key-based banner JSON.
 */
class BannerMappingType : TypeToken<Map<String, BannerData>>()
