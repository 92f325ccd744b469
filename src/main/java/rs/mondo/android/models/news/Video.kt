package rs.mondo.android.models.news

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.util.ParcelableDefaults

class Video : ParcelableDefaults {

    var posterPhotoUrl: String? = null
    var posterPhotoThumbnail: String? = null
    var posterPhotoMediumImageUrl: String? = null
    var copyRight: String? = null
    var videoType: String? = null
    var videoUrl: String? = null
    var duration: Long = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(posterPhotoUrl)
        dest.writeString(posterPhotoThumbnail)
        dest.writeString(posterPhotoMediumImageUrl)
        dest.writeString(copyRight)
        dest.writeString(videoType)
        dest.writeString(videoUrl)
        dest.writeLong(duration)
    }

    constructor()

    /**
     * Reads the seven fields in exactly the order writeToParcel writes them; a change to one side
     * must be mirrored in the other.
     */
    protected constructor(`in`: Parcel) {
        this.posterPhotoUrl = `in`.readString()
        this.posterPhotoThumbnail = `in`.readString()
        this.posterPhotoMediumImageUrl = `in`.readString()
        this.copyRight = `in`.readString()
        this.videoType = `in`.readString()
        this.videoUrl = `in`.readString()
        this.duration = `in`.readLong()
    }

    fun isM3u8Video(): Boolean {
        return TYPE_M3U8 == videoType
    }

    /**
     * True for m3u8 or mp4; a null or unknown videoType makes this and every other type check
     * false.
     */
    val isNativeVideo: Boolean
        get() = isM3u8Video() || isMp4Video()

    fun isMp4Video(): Boolean {
        return TYPE_MP4 == videoType
    }

    fun isYoutubeVideo(): Boolean {
        return TYPE_YOUTUBE == videoType
    }

    companion object {

        const val TYPE_YOUTUBE = "youtube"
        const val TYPE_M3U8 = "m3u8"
        const val TYPE_MP4 = "mp4"

        @JvmField
        val CREATOR: Parcelable.Creator<Video> = object : Parcelable.Creator<Video> {
            override fun createFromParcel(source: Parcel): Video {
                return Video(source)
            }

            override fun newArray(size: Int): Array<Video?> {
                return arrayOfNulls(size)
            }
        }
    }
}
