/*
 * Turns a failure into UI feedback on any ErrorHost. Action errors show a short snackbar and keep
 * the screen as it is, while load errors clear the host's content and put a full error view with
 * an image and title in its place. Both paths first ask isNetworkError, which picks connection
 * wording over server wording. Snackbars go to getSnackBarGroup unless a view is passed in, and
 * error views go to getContentGroup. When getContext() is null, the message strings become null
 * before they reach SnackbarUtils.
 */
package rs.mondo.android.ui.error

import android.view.View
import android.view.ViewGroup
import java.net.ConnectException
import rs.mondo.android.util.ErrorViews
import rs.mondo.android.util.NetworkUtils
import rs.mondo.android.util.SnackbarUtils
import rs.mondobosna.android.R

/**
 * The snackbar is placed in the content group here, not in the snackbar group that the other
 * no-view helpers use.
 */
fun ErrorHost.handleActionError(throwable: Throwable?, onRetry: (() -> Unit)? = null) {
    handleActionError(getContentGroup(), throwable, onRetry)
}

fun ErrorHost.handleActionError(group: ViewGroup?, throwable: Throwable?, onRetry: (() -> Unit)?) =
        if (isNetworkError(throwable))
            showNoConnectionSnackBar(group, onRetry)
        else
            showServerErrorSnackBar(group, onRetry)

/**
 * The default group is read from the receiver at call time. onRetry has no default, so a caller
 * that skips group must pass it by name or as a trailing lambda.
 */
fun ErrorHost.handleLoadError(throwable: Throwable?, group: ViewGroup? = getContentGroup(), onRetry: (() -> Unit)?) {
        if (isNetworkError(throwable))
            showConnectionError(group, onRetry)
        else
            showServerError(group, onRetry)
}

// Treats connection failures and a missing network as network errors
fun ErrorHost.isNetworkError(throwable: Throwable?) =
        throwable is ConnectException || !NetworkUtils.NetworkChecker.isNetworkAvailable(getContext())

/**
 * Returns whatever ErrorViews builds, so callers can keep or inspect the error view.
 */
fun ErrorHost.showConnectionError(group: ViewGroup?, onRetry: (() -> Unit)?): View? {
    return showErrorView(
        group,
        R.drawable.ic_error_icon_no_connection,
        R.string.error_connection_title,
        -1,
        onRetry
    )
}

/**
 * The message is looked up through the host's resources. A null context gives a null message, but
 * the snackbar is still requested.
 */
fun ErrorHost.showErrorSnackBar(messageRes: Int, retry: (() -> Unit)? = null) {
    showSnackBar(
        getSnackBarGroup(),
        getContext()?.resources?.getString(messageRes),
        R.drawable.bg_snackbar_error,
        retry
    )
}

fun ErrorHost.showErrorSnackBar(view: View?, message: String?, retry: (() -> Unit)? = null) =
    showSnackBar(
        view,
        message,
        R.drawable.bg_snackbar_error,
        retry
    )

fun ErrorHost.showErrorView(
    group: ViewGroup?,
    imgRes: Int,
    titleRes: Int,
    subtitleRes: Int,
    retry: (() -> Unit)?
): View? {
    // clearContent runs before the error view is added, so the host can remove its content first;
    // the default implementation does nothing.
    clearContent()

    return ErrorViews.showError(
        group,
        imgRes,
        titleRes,
        subtitleRes,
        retry
    )
}

fun ErrorHost.showNoConnectionSnackBar(view: View?, retry: (() -> Unit)?) =
        showErrorSnackBar(view, getContext()?.getString(R.string.error_connection_title), retry)

fun ErrorHost.showNoConnectionSnackBar(retry: (() -> Unit)? = null) =
        showErrorSnackBar(getSnackBarGroup(), getContext()?.getString(R.string.error_connection_title), retry)

/**
 * Like showServerError, but with the no-data image and text; the group defaults to the content
 * group.
 */
fun ErrorHost.showNoDataError(
    group: ViewGroup? = getContentGroup(),
    retry: (() -> Unit)?
): View? {
    return showErrorView(
        group,
        R.drawable.ic_error_icon_no_data,
        R.string.error_no_data,
        -1,
        retry
    )
}

fun ErrorHost.showServerError(group: ViewGroup?, retry: (() -> Unit)?): View? {
    return showErrorView(
        group,
        R.drawable.ic_error_icon_server_error,
        R.string.error_server_title,
        -1,
        retry
    )
}

fun ErrorHost.showServerErrorSnackBar(view: View?, retry: (() -> Unit)?) =
    showErrorSnackBar(view, getContext()?.getString(R.string.error_server_title), retry)

fun ErrorHost.showServerErrorSnackBar(retry: (() -> Unit)? = null) =
    showErrorSnackBar(getSnackBarGroup(), getContext()?.getString(R.string.error_server_title), retry)

/**
 * Shows a plain message with no background resource and no retry action.
 */
fun ErrorHost.showSnackBar(text: String) =
        showSnackBar(getSnackBarGroup(), text, null, null)

fun ErrorHost.showSnackBar(view: View?, message: String?, bgRes: Int?, retry: (() -> Unit)?) {
    SnackbarUtils.showSnackbar(view, message, bgRes, retry)
}

fun ErrorHost.showSuccessSnackBar(messageRes: Int) =
        showSuccessSnackBar(getSnackBarGroup(), getContext()?.getString(messageRes))

fun ErrorHost.showSuccessSnackBar(view: View?, message: String?) =
        showSnackBar(view, message, R.drawable.bg_snackbar_success, null)
