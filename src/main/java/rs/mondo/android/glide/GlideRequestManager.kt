package rs.mondo.android.glide

/** The request manager the screens hand to their holders: Glide's generated GlideRequests. */
typealias GlideRequestManager = GlideRequests
