/*
 * Gives Parcelable implementers a describeContents of 0, declaring no special contents such as
 * file descriptors.
 */
package rs.mondo.android.util

import android.os.Parcelable

interface ParcelableDefaults : Parcelable {

    override fun describeContents(): Int {
        return 0
    }
}
