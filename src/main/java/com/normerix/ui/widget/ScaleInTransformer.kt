package com.normerix.ui.widget

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class ScaleInTransformer : ViewPager2.PageTransformer {

    private val mMinScale: Float = DEFAULT_MIN_SCALE

    override fun transformPage(view: View, position: Float) {
        // A page farther from the center gets a lower elevation, so the centered page (elevation
        // 0) draws above its neighbours.
        view.elevation = -abs(position)
        val pageWidth: Int = view.width
        view.pivotY = (view.height / 2).toFloat()
        view.pivotX = (pageWidth / 2).toFloat()
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.scaleX = mMinScale
            view.scaleY = mMinScale
            view.pivotX = pageWidth.toFloat()
        } else if (position <= 1) { // [-1,1]
            if (position < 0) { // [-1,0)
                // Scale the page up (between MIN_SCALE and 1)
                val scaleFactor: Float = 1 + position * (1 - mMinScale)
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                // The pivot moves from the middle (position 0) to the right edge (position -1), so
                // the left page shrinks toward the centered page.
                view.pivotX = pageWidth * (0.5f + 0.5f * -position)
            } else { // [0,1]
                // Scale the page down (between MIN_SCALE and 1)
                val scaleFactor: Float = 1 - position * (1 - mMinScale)
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                // The pivot moves from the middle (position 0) to the left edge (position 1),
                // mirroring the left-hand page.
                view.pivotX = pageWidth * (0.5f * (1 - position))
            }
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.pivotX = 0f
            view.scaleX = mMinScale
            view.scaleY = mMinScale
        }
    }

    companion object {
        const val DEFAULT_MIN_SCALE = 0.85f
        const val DEFAULT_CENTER = 0.5f
    }
}
