/*
 * Writes Booleans as 1 or 0; reading treats any nonzero int as true.
 */
package rs.mondo.android.util

import android.os.Parcel

fun Parcel.readBooleanValue(): Boolean {
    return readInt() != 0
}

fun Parcel.writeBooleanValue(value: Boolean) {
    writeInt(if (value) 1 else 0)
}
