package rs.mondo.android

/** The view ids, as R.id: the same names are read both ways. */
typealias ViewIds = rs.mondobosna.android.R.id
