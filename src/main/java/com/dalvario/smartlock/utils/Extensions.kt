/*
 * Small view and number helpers: visibility shortcuts, an enabled look, and fade animations. The
 * content swaps run as fade-out, change, then fade-in. There is also a density-based px
 * conversion, a layout callback that fires once, and an hours-to-milliseconds conversion.
 */
package com.dalvario.smartlock.utils

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView

fun View.gone() {
    this.visibility =  View.GONE
}

fun View.inVisible() {
    this.visibility =  View.INVISIBLE
}

fun View.visible() {
    this.visibility =  View.VISIBLE
}

fun View.enabled(value: Boolean) {
    // Disabled views are drawn at half opacity, so the state shows even when the view gives no
    // other visual cue.
    this.alpha = if (value) 1f else 0.5f
    isEnabled = value
}


/**
 * Fades only down to 0.3 alpha, not 0, then applies the given visibility in the end action, so the
 * view stays at 0.3 alpha once hidden.
 */
fun View.fadOutAnimation(duration: Long = 500, visibility: Int = View.INVISIBLE, completion: (() -> Unit)? = null) {
    this.animate().alpha(0.3f).setDuration(duration).withEndAction {
        this.visibility = visibility
        completion?.invoke()
    }
}

fun View.fadInAnimation(duration: Long = 500, completion: (() -> Unit)? = null) {
    // Starts from the 0.3 alpha that fadOutAnimation ends on, so a fade-out and fade-in pair has
    // no jump in opacity.
    this.alpha = 0.3f
    this.visibility = View.VISIBLE
    this.animate().alpha(1f).setDuration(duration).withEndAction {
        completion?.invoke()
    }
}

/**
 * The whole swap takes about twice duration: with the default, 500 ms out, text change, then 500
 * ms in, so about 1000 ms before completion runs.
 */
fun AppCompatTextView.setTextAnimation(text: String, duration: Long = 500, completion: (() -> Unit)? = null) {
    fadOutAnimation(duration, View.INVISIBLE) {
        this.text = text
        fadInAnimation(duration) {
            completion?.invoke()
        }
    }
}

fun ImageView.setImageAnimation(resource: Int, duration: Long = 500, completion: (() -> Unit)? = null) {
    fadOutAnimation(duration, View.INVISIBLE) {
        this.setImageResource(resource)
        fadInAnimation(duration) {
            completion?.invoke()
        }
    }
}

fun CardView.setBackgroundColorAnimation(color: Int, duration: Long = 500, completion: (() -> Unit)? = null) {
    fadOutAnimation(duration, View.INVISIBLE)  {
        // color is a color resource id, resolved through resources, not a packed ARGB value.
        this.setCardBackgroundColor(this.resources.getColor(color))
        fadInAnimation(duration) {
            completion?.invoke()
        }
    }
}





/**
 * Example: on a screen with density 2.0, 16.toPx gives 32f. Uses the system display metrics from
 * Resources.getSystem(), not a context's.
 */
val Number.toPx: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )

/**
 * The listener removes itself after its first call, so action runs once per call. If the captured
 * observer is no longer alive, removal goes through the view's current observer, because a dead
 * ViewTreeObserver throws on use.
 */
inline fun View.doOnGlobalLayout(crossinline action: (view: View) -> Unit) {
    val vto = viewTreeObserver
    vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            action(this@doOnGlobalLayout)
            if (vto.isAlive) {
                vto.removeOnGlobalLayoutListener(this)
            } else {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    })
}

fun Long.hoursToMilliseconds():Long {
    // Example: 2L gives 7,200,000. Values above about 2.56 trillion hours wrap around Long without
    // an error.
    return this * 60 * 60 * 1000
}
