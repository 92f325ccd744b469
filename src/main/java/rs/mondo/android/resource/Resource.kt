package rs.mondo.android.resource

/** The state of a load that a screen observes: in progress, done with its data, or failed. */
sealed class Resource<out T> {
    class Progress<out T>(val isLoading: Boolean) : Resource<T>()

    /**
     * data may be null even on success.
     */
    class Success<out T>(val data: T?, val hasMore: Boolean = false) : Resource<T>()

    class Failure<out T>(val error: Throwable?, val isLoadMore: Boolean = false) : Resource<T>()

    companion object {
        fun <T> progress(isLoading: Boolean): Resource<T> = Progress(isLoading)
        fun <T> success(data: T?, hasMore: Boolean = false): Resource<T> = Success(data, hasMore)
        /**
         * Named error, but it builds a Failure. The Throwable may be null.
         */
        fun <T> error(error: Throwable? = null, isLoadMore: Boolean = false): Resource<T> = Failure(error, isLoadMore)
    }
}
