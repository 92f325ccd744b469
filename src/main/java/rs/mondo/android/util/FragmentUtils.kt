/*
 * Extension functions that swap the fragment shown in a container view, fading the old one out and
 * the new one in. Each first tries a normal commit. If anything throws, such as the
 * IllegalStateException commit raises after the host has saved its state, it builds a fresh
 * transaction with the same animation and replacement and commits it allowing state loss. The swap
 * still happens, but it may be dropped if the host is later restored. addFragment records the swap
 * on the back stack so Back undoes it; changeFragment and changeChildFragment do not.
 */
package rs.mondo.android.util

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Replaces whatever fragment is in frameId with fragment, using the activity's own fragment
 * manager.
 */
fun AppCompatActivity.addFragment(frameId: Int, fragment: Fragment) {
    val fm = supportFragmentManager
    try {
        val transaction = fm.beginTransaction()

        // Animations should be set BEFORE add() replace()
        transaction.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
        transaction.replace(frameId, fragment)
        transaction.addToBackStack(null)

        transaction.commit()
    } catch (ex: java.lang.Exception) {
        val transaction = fm.beginTransaction()

        // Animations should be set BEFORE add() replace()
        transaction.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
        transaction.replace(frameId, fragment)
        transaction.addToBackStack(null)

        transaction.commitAllowingStateLoss()
    }


}

/**
 * Works on this fragment's child manager, so frameId must be a container inside this fragment's
 * view.
 */
fun Fragment.changeChildFragment(frameId: Int, fragment: Fragment) {
    val fm = childFragmentManager
    try {

        val transaction = fm.beginTransaction()

        // Animations should be set BEFORE add() replace()
        transaction.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )

        transaction.replace(frameId, fragment)

        transaction.commit()
    } catch (ex: java.lang.Exception) {
        val transaction = fm.beginTransaction()

        // Animations should be set BEFORE add() replace()
        transaction.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )

        transaction.replace(frameId, fragment)
        transaction.commitAllowingStateLoss()
    }

}

fun AppCompatActivity.changeFragment(frameId: Int, fragment: Fragment) {
    val fm = supportFragmentManager
    try {

        val transaction = fm.beginTransaction()

        // Animations should be set BEFORE add() replace()
        transaction.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )

        transaction.replace(frameId, fragment)

        transaction.commit()
    } catch (ex: java.lang.Exception) {
        val transaction = fm.beginTransaction()

        // Animations should be set BEFORE add() replace()
        transaction.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )

        transaction.replace(frameId, fragment)
        transaction.commitAllowingStateLoss()
    }

}
