/*
 * Builds a list of ten ThemeModel entries from drawable resources the first time getAllThemes is
 * called, then returns that same list on later calls. getAllThemes is an extension on Context, so
 * the caller's context supplies the resources that initThemes loads through getMyDrawable. The
 * list lives in a singleton object, so it is shared across the process and callers receive the
 * cached instance itself.
 */
package com.velvetix.bigkeyboard.ts.updatedkeyboard

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.velvetix.bigkeyboard.ts.R

object LoadThemes {

    /**
     * Filled from whichever context first calls getAllThemes, then kept for the life of the
     * process.
     */
    private val themeList = ArrayList<ThemeModel>()

    private fun initThemes(context: Context) {
        // Position equals list index (0 to 9); every keyboardImage is theme1, while color runs
        // theme1 through theme10.
        themeList.add(ThemeModel(0, getMyDrawable(context, R.drawable.theme1), getMyDrawable(context, R.drawable.theme1)))
        themeList.add(ThemeModel(1, getMyDrawable(context, R.drawable.theme1), getMyDrawable(context, R.drawable.theme2)))
        themeList.add(ThemeModel(2, getMyDrawable(context, R.drawable.theme1), getMyDrawable(context, R.drawable.theme3)))
        themeList.add(ThemeModel(3, getMyDrawable(context, R.drawable.theme1), getMyDrawable(context, R.drawable.theme4)))
        themeList.add(ThemeModel(4, getMyDrawable(context, R.drawable.theme1), getMyDrawable(context, R.drawable.theme5)))
        themeList.add(ThemeModel(5, getMyDrawable(context, R.drawable.theme1), getMyDrawable(context, R.drawable.theme6)))
        themeList.add(ThemeModel(6, getMyDrawable(context, R.drawable.theme1), getMyDrawable(context, R.drawable.theme7)))
        themeList.add(ThemeModel(7, getMyDrawable(context, R.drawable.theme1), getMyDrawable(context, R.drawable.theme8)))
        themeList.add(ThemeModel(8, getMyDrawable(context, R.drawable.theme1), getMyDrawable(context, R.drawable.theme9)))
        themeList.add(ThemeModel(9, getMyDrawable(context, R.drawable.theme1), getMyDrawable(context, R.drawable.theme10)))
    }

    // Themes are built once and cached for later calls
    @JvmStatic
    fun Context.getAllThemes(): ArrayList<ThemeModel> {
        // Emptiness is the only cache check, so if a caller clears the returned list, the next
        // call rebuilds it.
        if (themeList.size == 0) {
            initThemes(this)
        }
        return themeList
    }

    /**
     * A null theme means the drawable is loaded without applying any Resources.Theme.
     */
    private fun getMyDrawable(context: Context, resourceId: Int): Drawable? {
        return ResourcesCompat.getDrawable(context.resources, resourceId, null)
    }

}
