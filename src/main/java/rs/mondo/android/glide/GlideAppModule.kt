/*
 * Sets Glide's app-wide defaults: requests decode to RGB_565 with hardware bitmaps disallowed, the
 * disk cache lives in the app's internal cache directory capped at 20 MB, and the memory cache is
 * an LRU sized for three screens' worth of pixels.
 */
package rs.mondo.android.glide

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class GlideAppModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory but drops alpha;
        // disallowing the hardware config keeps decoded bitmaps in ordinary memory.
        val requestOptionsExtension = RequestOptions().apply {
            format(DecodeFormat.PREFER_RGB_565)
        }.disallowHardwareConfig()
        builder.setDefaultRequestOptions(requestOptionsExtension)

        // 1024 * 1024 * 20 = 20,971,520 bytes, converted to Long for the factory.
        val diskCacheSize = 1024 * 1024 * 20 // 20 MB
        val diskCacheLocation = InternalCacheDiskCacheFactory(
                context,
                diskCacheSize.toLong())
        builder.setDiskCache(diskCacheLocation)

        val calculatorBuilder = MemorySizeCalculator.Builder(context)
        // The calculator sizes one screen as width × height × 4 bytes and multiplies it by this
        // factor, within its own cap; for example 1080 × 1920 × 4 × 3 ≈ 24.9 MB.
        calculatorBuilder.setMemoryCacheScreens(3f)
        val calculator = calculatorBuilder.build()

        builder.setMemoryCache(
                LruResourceCache(
                        calculator.memoryCacheSize.toLong())
        )
    }

    /**
     * Glide modules declared in the manifest are not parsed.
     */
    override fun isManifestParsingEnabled(): Boolean = false
}
