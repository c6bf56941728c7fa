package com.velvetix.bigkeyboard.ts

/**
 * A keyboard font: its tab image, its 29-entry letter tables and its sizing. The defaults compile
 * into FontInter.DefaultImpls, which the Java fonts call.
 */
interface FontInter {
    val name: String
    val bitmap: Int
    val lowercase: Array<CharSequence>
    val uppercase: Array<CharSequence>

    val sizeFactorKeys: Float
        get() = 1.0f
    val sizeFactorButton: Float
        get() = 1.0f
    val extraPaddingDownFactor: Float
        get() = 1.0f
    val isUpsideDown: Boolean
        get() = false

    /**
     * The tables follow Sadu's key order; a key whose code is not one of those letters gets null
     * and keeps its own label and code.
     */
    fun letter(code: Int, shifted: Boolean): CharSequence? {
        val index = "qetuowryipadgjlsfhkzcbmxvn".indexOf(code.toChar())
        if (index < 0) return null
        return if (shifted) uppercase[index] else lowercase[index]
    }
}
