package com.velvetix.bigkeyboard.ts

/**
 * Preference keys. KB_SIZE is the pixel height in MySharedPreference; the others are read through
 * SharedPreferenceData.
 */
class Constants {
    companion object {
        const val KB_SIZE = "kb_size"
        val keyboardSize = "keyboardSize"
        val capitalKeyboard = "capitalKeyboard"
        val soundKeyboard = "soundKeyboard"
        val vibrationKeyboard = "vibrationKeyboard"
    }
}
