/*
 * Turns touch events into four-direction swipe callbacks. onTouch hands each event to a
 * GestureDetector, whose inner listener classifies a fling by its dominant axis and calls the
 * matching SwipeEventListener method. The interface has empty default bodies, so callers override
 * only the directions they care about.
 */
package com.dalvario.smartlock.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

open class OnSwipeTouchListener(ctx: Context?,
  var swipeEventListener: SwipeEventListener
) : View.OnTouchListener {
  private val gestureDetector: GestureDetector = GestureDetector(ctx, GestureListener())
  override fun onTouch(v: View, event: MotionEvent): Boolean {
    return gestureDetector.onTouchEvent(event)
  }

  private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent): Boolean {
      // Returning true from onDown claims the gesture; without that the later events
      // of that touch, including the fling, may not reach onFling.
      return true
    }

    override fun onFling(
      e1: MotionEvent,
      e2: MotionEvent,
      velocityX: Float,
      velocityY: Float
    ): Boolean {
      var result = false
      try {
        val diffY = e2.y - e1.y
        val diffX = e2.x - e1.x
        // The larger of horizontal and vertical travel picks the axis, so a diagonal fling reports
        // one direction only; dx=150, dy=-80 counts as horizontal.
        if (abs(diffX) > abs(diffY)) {
          // Both travel and speed must exceed 100; a 150-pixel drag at 80 px/s is ignored and
          // onFling returns false.
          if (abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
            if (diffX > 0) {
             swipeEventListener.onSwipeRight()
            } else {
             swipeEventListener.onSwipeLeft()
            }
            result = true
          }
        } else if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
          // Screen y grows downward, so a positive diffY means the finger moved down.
          if (diffY > 0) {
            swipeEventListener.onSwipeBottom()
          } else {
           swipeEventListener.onSwipeTop()
          }
          result = true
        }
      } catch (exception: Exception) {
        // If a callback throws, result is still false and the fling is reported as unhandled.
        exception.printStackTrace()
      }
      return result
    }

  }


  interface SwipeEventListener {
    fun onSwipeRight() {}

    fun onSwipeLeft() {}

    fun onSwipeTop() {}

    fun onSwipeBottom() {}
  }

  companion object {
    private const val SWIPE_THRESHOLD = 100
    private const val SWIPE_VELOCITY_THRESHOLD = 100
  }
}
