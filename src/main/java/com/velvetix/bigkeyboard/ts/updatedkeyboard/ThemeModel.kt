/*
 * Pairs a theme's list position with two nullable drawables.
 */
package com.velvetix.bigkeyboard.ts.updatedkeyboard

import android.graphics.drawable.Drawable

data class ThemeModel (
    val position: Int,
    val keyboardImage: Drawable?,
    val color: Drawable?
)
