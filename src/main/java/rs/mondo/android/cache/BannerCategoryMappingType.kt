package rs.mondo.android.cache

import com.google.gson.reflect.TypeToken
import rs.mondo.android.models.BannerData

/**
 * Gives Gson the full generic map type for parsing the category banner JSON.
 */
class BannerCategoryMappingType : TypeToken<Map<String, BannerData>>()
