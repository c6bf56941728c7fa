/*
 * Runs a soft keyboard as an Android input method: it builds a keyboard panel with a row of font
 * tabs, turns key presses into text committed to the focused editor, and can insert
 * speech-recognition results. onCreate stores the service in FontService and loads the word
 * separators. onInitializeInterface builds the symbol and style keyboards, and onCreateInputView
 * builds the letter keyboards, then calls initalizeKeyboard to inflate the panel and wire its
 * buttons. onStartInput then picks a keyboard for each editor and reapplies the saved background,
 * while onKey, onText and the shift helpers act on whichever keyboard keyboardView shows. The size
 * level KeyAvg is replayed whenever lettersKeyboard is rebuilt, and the current font in
 * FontService decides whether each commit is followed by a cursor move left.
 */
package com.velvetix.bigkeyboard.ts.Service

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.inputmethodservice.InputMethodService
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.InputType
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Pair

import com.airbnb.lottie.LottieAnimationView
import com.velvetix.bigkeyboard.ts.Activity.MainActivity
import com.velvetix.bigkeyboard.ts.Activity.ThemeActivity
import com.velvetix.bigkeyboard.ts.FontInter
import com.velvetix.bigkeyboard.ts.FontService
import com.velvetix.bigkeyboard.ts.Keyboard.FontKeyboard
import com.velvetix.bigkeyboard.ts.Keyboard.FontKeyboard2
import com.velvetix.bigkeyboard.ts.Keyboard_Font.Sadu
import com.velvetix.bigkeyboard.ts.R
import com.velvetix.bigkeyboard.ts.SharedPreferenceclass
import com.velvetix.bigkeyboard.ts.SmallDataStore
import com.velvetix.bigkeyboard.ts.translator_activity.Text_Translator_Activity

import java.io.IOException
import java.net.URL
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Listens to its own keyboard view: initalizeKeyboard registers this service as the view's
 * OnKeyboardActionListener, so presses arrive in onKey and onText, while the press, release and
 * swipe callbacks do nothing. Most fields hold views that initalizeKeyboard fills in, and they are
 * replaced each time a new input view is created.
 */
class FontInputMethodService : InputMethodService(),
    KeyboardView.OnKeyboardActionListener {
    /**
     * Plain layouts built once in onInitializeInterface; style1 is what KEYCODE_MODE_CHANGE shows
     * when leaving anything other than the symbol keyboards.
     */
    private var style1: Keyboard? = null
    private var style2: Keyboard? = null
    private var style3: Keyboard? = null
    private var rateOverlay: ConstraintLayout? = null
    private var changeKeyboardOverlay: ConstraintLayout? = null
    lateinit var editor: SharedPreferences.Editor
    private var rateNowButton: Button? = null
    private var remindMeLaterButton: Button? = null
    private var changeKeyboardNotificationButton: Button? = null
    private var shareButton: ImageView? = null
    /**
     * Key-size level and its bounds. Each -15 press adds one to KeyAvg and each -16 press takes
     * one away, and its absolute value is how many resize steps get replayed on a newly built
     * letter keyboard. KeyAvg starts at 0, and only those two keys read it back from preferences.
     */
    var keyMin = 0
    var KeyAvg = 0
    var KeyMax = 0
    /**
     * Factor passed to changeKeyHeight and changeKeyWidth. It is 0.9 + 0.05 + 0.07 = 1.02 for a
     * positive level or a step up, and 0.9 + 0.05 + 0.02 = 0.97 otherwise, with value at its
     * starting 0.05.
     */
    var keyScale = 0.0
    lateinit var back_KB_btn: ImageButton
    lateinit var mic: ImageButton
    var lettersKeyboard: FontKeyboard? = null
    lateinit var keyboardBgLayout: LinearLayout
    var normalfontsKeyboard: FontKeyboard? = null
    lateinit var smallDataStore: SmallDataStore
    lateinit var inputMethodManager: InputMethodManager
    var CustomCardCorners: CardView? = null
    lateinit var horizontalScrollView: HorizontalScrollView
    private var container: ConstraintLayout? = null
    private var wordSeparators: String? = null
    lateinit var micimag: ImageView
    lateinit var animation_view: LottieAnimationView
    lateinit var btn_Translator: ImageButton
    lateinit var backEmogi: ImageButton
    lateinit var micLayout: RelativeLayout


    lateinit var btnTheme: ImageButton
    lateinit var btnDisc: ImageButton
    lateinit var btnlayout: LinearLayout
    /**
     * Background mode read from "mypref": "adapter" uses a bundled theme, "colorPicker" a stored
     * color, and any other value loads imgURI as a URL.
     */
    var onClick: String? = null
    var url: URL? = null
    var myImage: Bitmap? = null
    lateinit var prefe: SharedPreferences
    var color: Int = 0
    var imgURI: String? = null
    var SpeechText: String? = null
    /**
     * Becomes "initialize" once initalizeKeyboard has run. onStartInput reapplies the background
     * only after that, because keyboardBgLayout is lateinit and reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    var checkData: String = "start"
    var backgroundDrawable: Drawable? = null
    /**
     * Toggle states for the -10 and -9 keys. When flag is false, -10 builds style3 next, and when
     * it is true, style2. When flagABC is false, -9 builds style2 next, and when it is true,
     * style1. The two flags change independently of each other.
     */
    var flag = false
    var flagABC = false
    /**
     * Added into every keyScale; nothing in this class assigns it again.
     */
    var value = 0.05
    var CheckPlus = 0
    var CheckMinus = 0

    lateinit var sharedPreference: SharedPreferenceclass

    // Holds the font tab image views; read back as ImageView in selectFont
    var fontButtons: ArrayList<Pair<FontInter, Button>> = ArrayList()
    /**
     * Runs before any view exists. It publishes this service as FontService's context, loads the
     * separator characters that isWordSeparator reads, and creates the preference wrapper that
     * onInitializeInterface, onCreateInputView and onStartInput query. It also fetches the
     * InputMethodManager that handleLanguageSwitch uses.
     */
    override fun onCreate() {
        Log.d("test", "onCreate")
        FontService.INSTANCE.context = this
        wordSeparators = this.resources.getString(R.string.word_separators)
        sharedPreference = SharedPreferenceclass(this)

        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        super.onCreate()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        Log.d("test", "onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
    }

    fun getRateOverlay(): ConstraintLayout? {
        return rateOverlay
    }

    fun setRateOverlay(rateOverlay: ConstraintLayout?) {
        this.rateOverlay = rateOverlay
    }

    fun getRateNowButton(): Button? {
        return rateNowButton
    }

    fun setRateNowButton(rateNowButton: Button?) {
        this.rateNowButton = rateNowButton
    }

    fun getRemindMeLaterButton(): Button? {
        return remindMeLaterButton
    }

    fun setRemindMeLaterButton(remindMeLaterButton: Button?) {
        this.remindMeLaterButton = remindMeLaterButton
    }


    /**
     * Builds the whole keyboard panel into container, which onCreateInputView returns. The order
     * matters: keyboardView and keyboardBgLayout are bound before the background and listeners use
     * them. horizontalScrollView and btnlayout are bound before the share button and font tabs
     * whose clicks read them. fontButtons is filled before the closing selectFont tints the
     * initial tab.
     */
    private fun initalizeKeyboard() {
        Log.d("test", "initalizeKeyboard")
        Log.d("test", "initalizeKeyboard == null")
        // Inflated without a parent; the framework attaches the view that onCreateInputView
        // returns to the input window.
        container =
            layoutInflater.inflate(R.layout.style_container, null) as ConstraintLayout

        checkData = "initialize";
        Log.d("keyboarddd", "initalizeKeyboard")
        // Runs on every onCreateInputView, so the size range is rewritten. The stored level follows
        // the one in memory, which onCreateInputView has replayed on the new letter keyboard.
        editor = applicationContext.getSharedPreferences("mypref", MODE_PRIVATE).edit()
        // Stores the size range as 4 and -4, together with the level currently in memory. The
        // editor stays in the field and is reused by the -15 and -16 keys, so those keys need this
        // method to have run first.
        editor.putInt("KeyMAx", 4)
        editor.putInt("KeyAvg", KeyAvg)
        editor.putInt("KeyMin", -4)
        editor.apply()

        // keyboardView is replaced by the view in the new container; every later
        // setCurrentKeyboard and shift change goes to this one.
        keyboardView = container!!.findViewById<FontKeyboard2>(R.id.keyboard_view)
        keyboardBgLayout = container!!.findViewById<LinearLayout>(R.id.keyboardBgLayout)
        micLayout = container!!.findViewById<RelativeLayout>(R.id.micLayout)
        prefe = getSharedPreferences("mypref", MODE_PRIVATE)
        onClick = prefe.getString("onClick", "colorPicker");
        imgURI = prefe.getString("imgURI", " ");
        Log.d("onClick", "$onClick h:$imgURI")
        // Picks the background from the saved mode; onStartInput repeats the same choice when
        // later editors start.
        if (onClick.equals("adapter")) {
            setAdapterBG()
        } else if (onClick.equals("colorPicker")) {

            // The default color applies when no color has been saved.
            color = prefe.getInt("color", -0xd19d)
            keyboardBgLayout.setBackgroundColor(color)
        } else {
            // Opens imgURI as a URL and decodes its stream; use closes the stream after decoding.
            // A malformed URL or a failed read throws an IOException, which is caught, so the
            // layout keeps its previous background.
            try {
                url = URL(imgURI)
                myImage = url?.openConnection()?.getInputStream()?.use { BitmapFactory.decodeStream(it) }
                backgroundDrawable = BitmapDrawable(myImage)
                keyboardBgLayout.setBackgroundDrawable(backgroundDrawable)
            } catch (e: IOException) {
            }
        }

        // Registration makes key presses on this view reach onKey and onText.
        if (keyboardView != null) {
            keyboardView!!.setOnKeyboardActionListener(this)
        }
        if (keyboardView != null) {
            keyboardView!!.isPreviewEnabled = false
        }


        // The tab strip gets the share button first and then one tab per font, in that order.
        val fontTabsLayout = container!!.findViewById<LinearLayout>(R.id.fonts_tabs_linear_layout)
        btnlayout = container!!.findViewById<LinearLayout>(R.id.btnlayout)
        btnDisc = container!!.findViewById<ImageButton>(R.id.btnDisc)
        btnTheme = container!!.findViewById<ImageButton>(R.id.btnTheme)
        backEmogi = container!!.findViewById<ImageButton>(R.id.backEmogi)
        btn_Translator = container!!.findViewById<ImageButton>(R.id.btn_translator)
        animation_view = container!!.findViewById<LottieAnimationView>(R.id.animation_view)
        mic = container!!.findViewById<ImageButton>(R.id.mic)
        micimag = container!!.findViewById<ImageView>(R.id.micimag)


        back_KB_btn = container!!.findViewById<ImageButton>(R.id.back_KB_btn)


        horizontalScrollView =
            container!!.findViewById<HorizontalScrollView>(R.id.horizontal_scroll_view)
        // Swaps the keyboard for the microphone panel by hiding the key view and the background
        // layout and showing micLayout; back_KB_btn and backEmogi undo this.
        mic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                Toast.makeText(this@FontInputMethodService, "mic", Toast.LENGTH_SHORT).show()

                keyboardView!!.setVisibility(View.GONE)
                micLayout.setVisibility(View.VISIBLE)
                keyboardBgLayout.setVisibility(View.GONE)
            }
        })
        // Opens the translator screen. FLAG_ACTIVITY_NEW_TASK is needed because a service has no
        // task of its own to start an activity in, and the theme and main buttons below launch the
        // same way.
        btn_Translator.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(applicationContext, Text_Translator_Activity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        })

        // Start voice input
        micimag.setOnClickListener(object : View.OnClickListener {
            // Shows the listening animation and starts recognition. The listener hides the
            // animation again after a result with text or after an error.
            override fun onClick(view: View) {

                animation_view.setVisibility(View.VISIBLE)
                start()
            }
        })


        btnTheme.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(applicationContext, ThemeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        })
        btnDisc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(applicationContext, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        })
        // Restores the full keyboard by showing the background, font tab strip and key view and
        // hiding the button row and microphone panel. The keyboard object itself is left
        // unchanged.
        backEmogi.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                keyboardBgLayout.setVisibility(View.VISIBLE)
                horizontalScrollView.setVisibility(View.VISIBLE)
                btnlayout.setVisibility(View.GONE)
                keyboardView!!.setVisibility(View.VISIBLE)
                micLayout.setVisibility(View.GONE)
                Toast.makeText(this@FontInputMethodService, "emoji", Toast.LENGTH_SHORT).show()
            }
        })

        // Leaves the microphone panel with a fresh style1 letter keyboard, so any layout picked
        // earlier with the -9 or -10 keys is dropped, and makes the initial font current again.
        back_KB_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                lettersKeyboard = FontKeyboard(
                    applicationContext,
                    R.layout.style1
                )
                setCurrentKeyboard(lettersKeyboard)
                // Replays the saved size level on the new keyboard. With KeyAvg = 3 the factor is
                // 0.9 + 0.05 + 0.07 = 1.02, passed three times to each change method. With KeyAvg
                // = -2 it is 0.97, passed twice. With 0 the else loop runs zero times, and the
                // layout keeps its own sizes.
                if (KeyAvg > 0) {
                    keyScale = 0.9 + value + 0.07

                    for (i in 0 until KeyAvg) {
                        lettersKeyboard!!.changeKeyHeight(keyScale)
                        lettersKeyboard!!.changeKeyWidth(keyScale)
                    }
                } else {
                    val num = Math.abs(KeyAvg)
                    keyScale = 0.9 + value + 0.02
                    for (i in 0 until num) {

                        lettersKeyboard!!.changeKeyHeight(keyScale)
                        lettersKeyboard!!.changeKeyWidth(keyScale)

                    }
                }

                selectFont(FontService.INSTANCE.initialFont, true)


                keyboardView!!.setVisibility(View.VISIBLE)
                keyboardBgLayout.setVisibility(View.VISIBLE)
                micLayout.setVisibility(View.GONE)
            }
        })


        smallDataStore = SmallDataStore(this)
        // Built in code rather than inflated, tinted like an unselected tab and sized to fill its
        // parent. setShareButtonBehavior then gives it its click action and, outside one package,
        // an icon and margins.
        shareButton = ImageView(this)
        shareButton!!.setBackgroundTintList(
            ColorStateList.valueOf(
                resources.getColor(
                    R.color.colorKeyBackground
                )
            )
        )
        shareButton!!.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        setShareButtonBehavior()
        fontTabsLayout.addView(shareButton)

        val referenceButton = Button(this)
        val referenceButtonTextSize: Float = referenceButton.textSize


        // One tab per entry in FontService.fontOrder, in that order; each tab's click handler
        // captures its own font, so the click knows which font to select.
        for (font in FontService.INSTANCE.fontOrder) {

            val buttonView =
                LayoutInflater.from(this).inflate(R.layout.style_lay_button, null)
            val btn_font = buttonView.findViewById<ImageView>(R.id.btn_font)

            // 5 dp converted to pixels for the screen density. At a density of 2.0 this is 10 px,
            // and a font with extraPaddingDownFactor 1.5 gets a bottom padding of (10 *
            // 1.5).toInt() = 15 px.
            val paddingHorizontal = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5f, this.resources.displayMetrics
            ).toInt()
            btn_font.setPadding(
                paddingHorizontal,
                0,
                paddingHorizontal,
                (paddingHorizontal * font.extraPaddingDownFactor).toInt()
            )

            // The same drawable resource serves as the tab's background and, decoded, as its
            // image; selectFont tints that background.
            btn_font.setBackgroundResource(font.bitmap)
            Log.d("data1", "" + font.bitmap)
            btn_font.setImageBitmap(
                BitmapFactory.decodeResource(
                    this.resources,
                    font.bitmap
                )
            )


            // Tapping a tab rebuilds the letter keyboard for that font and replays the size level
            // wherever lettersKeyboard is replaced. It then makes the font current and redraws all
            // keys.
            btn_font.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    view.setSelected(true)

                    // Sadu uses the style1 layout. Other fonts use style_keyboard_layout, which is
                    // resized and kept as lettersKeyboard only when the language is "eng".
                    if (font is Sadu) {
                        lettersKeyboard = FontKeyboard(
                            applicationContext,
                            R.layout.style1
                        )
                        setCurrentKeyboard(lettersKeyboard)
                        if (KeyAvg > 0) {
                            keyScale = 0.9 + value + 0.07

                            for (i in 0 until KeyAvg) {
                                lettersKeyboard!!.changeKeyHeight(keyScale)
                                lettersKeyboard!!.changeKeyWidth(keyScale)
                            }
                        } else {
                            val num = Math.abs(KeyAvg)
                            keyScale = 0.9 + value + 0.02
                            for (i in 0 until num) {

                                lettersKeyboard!!.changeKeyHeight(keyScale)
                                lettersKeyboard!!.changeKeyWidth(keyScale)

                            }
                        }
                    } else {
                        if (sharedPreference.getLanguage().equals("eng")) {
                            lettersKeyboard = FontKeyboard(
                                applicationContext,
                                R.layout.style_keyboard_layout
                            )
                            setCurrentKeyboard(lettersKeyboard)
                            if (KeyAvg > 0) {
                                keyScale = 0.9 + value + 0.07

                                for (i in 0 until KeyAvg) {
                                    lettersKeyboard!!.changeKeyHeight(keyScale)
                                    lettersKeyboard!!.changeKeyWidth(keyScale)
                                }
                            } else {
                                val num = Math.abs(KeyAvg)
                                keyScale = 0.9 + value + 0.02
                                for (i in 0 until num) {

                                    lettersKeyboard!!.changeKeyHeight(keyScale)
                                    lettersKeyboard!!.changeKeyWidth(keyScale)

                                }
                            }

                        } else {
                            // The fresh keyboard is shown but not stored, so lettersKeyboard keeps
                            // its older instance, and later code that shows lettersKeyboard brings
                            // that one back.
                            setCurrentKeyboard(
                                FontKeyboard(
                                    applicationContext,
                                    R.layout.style_keyboard_layout
                                )
                            )
                        }
                    }

                    selectFont(font, true)
                    keyboardView?.invalidateAllKeys()

                }
            })

            // fontButtons keeps the same order as fontOrder and the tabs on screen.
            fontButtons.add(Pair(font, btn_font) as Pair<FontInter, Button>)
            fontTabsLayout.addView(buttonView)
        }
        // Shows a keyboard built by onCreateInputView: lettersKeyboard for Sadu or the "eng"
        // language, and normalfontsKeyboard otherwise.
        if (FontService.INSTANCE.initialFont is Sadu) {
            setCurrentKeyboard(lettersKeyboard)
        } else {
            if (sharedPreference.getLanguage().equals("eng")) {

                setCurrentKeyboard(lettersKeyboard)
            } else {
                setCurrentKeyboard(normalfontsKeyboard)
            }
        }

        // anim is false for this first selection; a tab click passes true.
        selectFont(FontService.INSTANCE.initialFont, false)
    }

    /**
     * The framework calls this before the input view is created. It builds the symbol keyboards
     * that onStartInput shows for number, phone and date fields, and that KEYCODE_MODE_CHANGE and
     * handleShift compare against.
     */
    override fun onInitializeInterface() {
        super.onInitializeInterface()
        Log.d("test", sharedPreference.getLanguage())
        symbolsKeyboard = Keyboard(this, R.layout.style_symbols)
        symbolsShiftedKeyboard = Keyboard(this, R.layout.style_symbols_shift)
        style1 = Keyboard(this, R.layout.style1)
        style2 = Keyboard(this, R.layout.style2)
        style3 = Keyboard(this, R.layout.style3)
        Log.d("keyboarddd", "onInitializeInterface")
    }

    /**
     * The framework calls this when it needs a new input view. Every call inflates a new panel
     * through initalizeKeyboard, so the views held from an earlier call are replaced.
     */
    override fun onCreateInputView(): View {
        Log.d("keyboarddd", "onCreateInputView")
        Log.d("test", "onCreateInputView")
        // For "eng" both keyboards are built before initalizeKeyboard, which selects one of them
        // at its end. Other languages keep the ones they have, and build them for the first view.
        when (sharedPreference.getLanguage()) {
            "eng" -> {

                // Two separate instances built from the same layout; only lettersKeyboard gets the
                // size steps.
                lettersKeyboard = FontKeyboard(this, R.layout.style1)
                normalfontsKeyboard = FontKeyboard(this, R.layout.style1)
                // The new letter keyboard has its layout's sizes, so the size level is replayed.
                keyScale = 0.9 + value + if (KeyAvg > 0) 0.07 else 0.02
                for (i in 0 until Math.abs(KeyAvg)) {
                    lettersKeyboard!!.changeKeyHeight(keyScale)
                    lettersKeyboard!!.changeKeyWidth(keyScale)
                }
            }
            else -> {
                // Existing instances are reused and keep any size steps already applied; a newly
                // created one starts from the layout's own sizes.
                lettersKeyboard = lettersKeyboard ?: FontKeyboard(this, R.layout.style1)
                normalfontsKeyboard = normalfontsKeyboard ?: FontKeyboard(this, R.layout.style1)
            }
        }

        // Must run after the letter keyboards are set, since it ends by showing one of them.
        initalizeKeyboard();
        return container as ConstraintLayout;
    }

    private fun hasSoftBottomButtons(): Boolean {
        return false
    }

    /**
     * Sets up the first item in the tab strip for the current editor, and onStartInput calls it
     * again each time the editor changes. It returns early until initalizeKeyboard has created
     * shareButton.
     */
    private fun setShareButtonBehavior() {
        if (shareButton == null) {
            return
        }
        // In one app, matched by package name, the button types the fixed text "@fonts" into the
        // field. In every other app it becomes a close button for the font tabs.
        if (currentInputEditorInfo.packageName.equals("com.instagram.android")) {
            shareButton?.setOnClickListener { currentInputConnection.commitText("@fonts", 1) }
        } else {
            if (shareButton != null) {
                val layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                // Negative side margins of 40 px let the button extend into the space on each side
                // of it in the strip.
                layoutParams.setMargins(-40, 0, -40, 0)
                shareButton?.setLayoutParams(layoutParams)
            }


            shareButton?.setImageBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.cancel_icn
                )
            )

            // Closing hides the tab strip and shows the button row. It also rebuilds the style1
            // letter keyboard, replays the size level as back_KB_btn does, and makes the initial
            // font current.
            shareButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    horizontalScrollView.visibility = View.GONE
                    btnlayout.setVisibility(View.VISIBLE)


                    lettersKeyboard = FontKeyboard(
                        applicationContext,
                        R.layout.style1
                    )
                    setCurrentKeyboard(lettersKeyboard)
                    if (KeyAvg > 0) {
                        keyScale = 0.9 + value + 0.07

                        for (i in 0 until KeyAvg) {
                            lettersKeyboard!!.changeKeyHeight(keyScale)
                            lettersKeyboard!!.changeKeyWidth(keyScale)
                        }
                    } else {
                        val num = Math.abs(KeyAvg)
                        keyScale = 0.9 + value + 0.02
                        for (i in 0 until num) {

                            lettersKeyboard!!.changeKeyHeight(keyScale)
                            lettersKeyboard!!.changeKeyWidth(keyScale)

                        }
                    }
                    selectFont(FontService.INSTANCE.initialFont, true)

                }
            })
        }
    }

    /**
     * Tabs are matched to the font with ==, so exactly the tab of that font is tinted as
     * selected.
     */
    fun selectFont(font: FontInter, anim: Boolean) {
        // Highlight the tab of the chosen font and make it the current font
        for (fontbtn: Pair<*, *> in fontButtons) {
            val fontImage = fontbtn.second as ImageView
            if (fontbtn.first == font) {
                fontImage.setBackgroundTintList(
                    ColorStateList.valueOf(
                        resources.getColor(R.color.colorKeySelected)
                    )
                )
                if (horizontalScrollView.getScrollX() <= fontImage.left && horizontalScrollView.getScrollX() + horizontalScrollView.getWidth() < fontImage.right) {
                    if (anim) {
                        fontImage.right
                    } else {
                        fontImage.right
                    }
                }
            } else {
                fontImage.setBackgroundTintList(
                    ColorStateList.valueOf(
                        resources.getColor(R.color.colorKeyBackground)
                    )
                )
            }
        }
        // Stored in the shared FontService; onKey, onText and handleBackspace read its
        // isUpsideDown flag for every key.
        FontService.INSTANCE.currentFont = font
    }

    /**
     * Called for each new editor, in this order: reapply the background, count the use, reset the
     * share button for the new package, then choose the keyboard for the field's input class.
     */
    override fun onStartInput(attribute: EditorInfo?, restarting: Boolean) {
        super.onStartInput(attribute, restarting)
        Log.d("keyboarddd", "onStartInput")
        Log.d("test", "onStartInput")
        // Skipped until the first panel exists (see checkData). After that, it picks up any change
        // saved to "mypref" since the panel was built.
        if (checkData.equals("initialize")) {

            prefe = getSharedPreferences("mypref", MODE_PRIVATE)
            onClick = prefe.getString("onClick", "colorPicker");
            imgURI = prefe.getString("imgURI", " ");
            Log.d("onClick", "$onClick h:$imgURI")

            if (onClick.equals("adapter")) {
                setAdapterBG()
            } else if (onClick.equals("colorPicker")) {
                color = prefe.getInt("color", -0xd19d)
                keyboardBgLayout.setBackgroundColor(color);
            } else {
                try {
                    url = URL(imgURI)
                    myImage = url?.openConnection()?.getInputStream()?.use { BitmapFactory.decodeStream(it) }
                    backgroundDrawable = BitmapDrawable(myImage)
                    keyboardBgLayout.setBackgroundDrawable(backgroundDrawable)
                } catch (e: IOException) {
                }
            }
        }

        // Counts a use at most once per 7000 ms from the stored date, and only once a panel
        // exists. If the last use was 10 s ago, the date moves to now and the count grows by one.
        // If it was 3 s ago, neither changes, so quick restarts do not push the date forward.
        if (System.currentTimeMillis() - sharedPreference.getLastUsedDate().getTime() > 7000 && container != null) {
            sharedPreference.setLastUsedDate(Date(System.currentTimeMillis()))
            sharedPreference.setUsedKeyboardCount(sharedPreference.getUsedKeyboardCount() + 1)
        }
        setShareButtonBehavior()
        // Pick the keyboard for the editor's input class
        if (attribute != null) {
            // Only the class bits count. A text password field has inputType TYPE_CLASS_TEXT |
            // TYPE_TEXT_VARIATION_PASSWORD = 0x81, and 0x81 and 0x0F = 0x01 = TYPE_CLASS_TEXT, so
            // it gets the letter keyboard.
            when (attribute.inputType and InputType.TYPE_MASK_CLASS) {
                InputType.TYPE_CLASS_TEXT -> {
                    // Shown at once when the view exists; before that the view's creation picks
                    // the keyboard.
                    setCurrentKeyboard(lettersKeyboard)
                    updateShiftKeyState(attribute)
                }

                // Number, phone and date fields open on the symbol keyboard built in
                // onInitializeInterface.
                InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_PHONE, InputType.TYPE_CLASS_DATETIME ->
                    setCurrentKeyboard(symbolsKeyboard)

                else -> {
                    // Other classes only set the field, so the view keeps the keyboard it already
                    // shows. updateShiftKeyState checks that shown keyboard, not this field.
                    currentKeyboard = lettersKeyboard
                    updateShiftKeyState(attribute)
                    currentKeyboard = symbolsKeyboard
                }
            }
            // Runs for every input class after the keyboard is chosen, so the editor's caps mode
            // applies to whatever is shown.
            updateShiftKeyState(attribute)
        }
    }


    override fun onPress(primaryCode: Int) {


    }

    override fun onRelease(primaryCode: Int) {}

    /**
     * Dispatches on the key code from the layout: the framework codes for delete, shift, done and
     * mode change, FontKeyboard's language switch, the custom codes -9 to -17, newline, and
     * otherwise a character. Nothing happens while no editor is connected.
     */
    override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
        val inputConnection = currentInputConnection
        if (inputConnection != null) {
            Log.d("test", "onKey $primaryCode")
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                handleBackspace()
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                handleShift()
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                // Done sends an Enter key down and up to the editor rather than an editor action.
                inputConnection.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_ENTER
                    )
                )
                inputConnection.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
            } else if (primaryCode == FontKeyboard.KEYCODE_LANGUAGE_SWITCH) {
                handleLanguageSwitch()
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                // Leaving a symbol keyboard returns to lettersKeyboard; the style1 branch first
                // clears the symbol keyboard's shift.
                val current = if (keyboardView != null) keyboardView!!.keyboard else null
                // The style1 branch is also taken when nothing is shown or lettersKeyboard is
                // null.
                if (current == null || current != symbolsKeyboard && current != symbolsShiftedKeyboard ||
                    lettersKeyboard == null
                ) {
                    if (symbolsKeyboard != null) {
                        symbolsKeyboard!!.setShifted(false)
                        setCurrentKeyboard(style1)
                    }
                } else if (lettersKeyboard != null) {
                    setCurrentKeyboard(lettersKeyboard)
                }
            } else if (primaryCode == -9) {
                if (symbolsKeyboard != null) {
                    if (!flagABC) {
                        symbolsKeyboard!!.setShifted(false)
                        lettersKeyboard = FontKeyboard(
                            applicationContext,
                            R.layout.
                                style2
                        )

                        setCurrentKeyboard(lettersKeyboard)
                        if (KeyAvg > 0) {
                            keyScale = 0.9 + value + 0.07

                            for (i in 0 until KeyAvg) {
                                lettersKeyboard!!.changeKeyHeight(keyScale)
                                lettersKeyboard!!.changeKeyWidth(keyScale)
                            }
                        } else {
                            val num = Math.abs(KeyAvg)
                            keyScale = 0.9 + value + 0.02
                            for (i in 0 until num) {

                                lettersKeyboard!!.changeKeyHeight(keyScale)
                                lettersKeyboard!!.changeKeyWidth(keyScale)

                            }
                        }
                        flagABC = true
                    } else {
                        symbolsKeyboard!!.setShifted(false)
                        lettersKeyboard = FontKeyboard(
                            applicationContext,
                            R.layout.
                                style1
                        )

                        setCurrentKeyboard(lettersKeyboard)
                        if (KeyAvg > 0) {
                            keyScale = 0.9 + value + 0.07

                            for (i in 0 until KeyAvg) {
                                lettersKeyboard!!.changeKeyHeight(keyScale)
                                lettersKeyboard!!.changeKeyWidth(keyScale)
                            }
                        } else {
                            val num = Math.abs(KeyAvg)
                            keyScale = 0.9 + value + 0.02
                            for (i in 0 until num) {

                                lettersKeyboard!!.changeKeyHeight(keyScale)
                                lettersKeyboard!!.changeKeyWidth(keyScale)

                            }
                        }
                        flagABC = false
                    }
                }
            } else if (primaryCode == -10) {
                if (symbolsKeyboard != null) {
                    if (!flag) {
                        symbolsKeyboard!!.setShifted(false)
                        lettersKeyboard = FontKeyboard(
                            applicationContext,
                            R.layout.
                                style3
                        )

                        setCurrentKeyboard(lettersKeyboard)
                        if (KeyAvg > 0) {
                            keyScale = 0.9 + value + 0.07

                            for (i in 0 until KeyAvg) {
                                lettersKeyboard!!.changeKeyHeight(keyScale)
                                lettersKeyboard!!.changeKeyWidth(keyScale)
                            }
                        } else {
                            val num = Math.abs(KeyAvg)
                            keyScale = 0.9 + value + 0.02
                            for (i in 0 until num) {

                                lettersKeyboard!!.changeKeyHeight(keyScale)
                                lettersKeyboard!!.changeKeyWidth(keyScale)

                            }
                        }
                        flag = true
                    } else {
                        symbolsKeyboard!!.setShifted(false)
                        lettersKeyboard = FontKeyboard(
                            applicationContext,
                            R.layout.
                                style2
                        )

                        setCurrentKeyboard(lettersKeyboard)
                        flag = false
                        if (KeyAvg > 0) {
                            keyScale = 0.9 + value + 0.07

                            for (i in 0 until KeyAvg) {
                                lettersKeyboard!!.changeKeyHeight(keyScale)
                                lettersKeyboard!!.changeKeyWidth(keyScale)
                            }
                        } else {
                            val num = Math.abs(KeyAvg)
                            keyScale = 0.9 + value + 0.02
                            for (i in 0 until num) {

                                lettersKeyboard!!.changeKeyHeight(keyScale)
                                lettersKeyboard!!.changeKeyWidth(keyScale)

                            }
                        }
                    }
                }
            } else if (primaryCode == -11) {
                inputConnection.commitText("]", 1)
            } else if (primaryCode == -12) {
                inputConnection.commitText("`", 1)
            } else if (primaryCode == -13) {
                inputConnection.commitText("_", 1)
            } else if (primaryCode == -14) {
                handleShift();
            } else if (primaryCode == -15) {
                // -15 makes keys one step larger. It reloads the level and the bound from
                // "mypref", with a default bound of 4, and proceeds while KeyAvg is at or below
                // the bound, so a level of 4 with a bound of 4 becomes 5. One 1.02 step goes to
                // the current lettersKeyboard, whereas rebuilt keyboards replay all the steps.
                val prefe = getSharedPreferences("mypref", MODE_PRIVATE)
                KeyMax = prefe.getInt("KeyMax", 4)
                KeyAvg = prefe.getInt("KeyAvg", 0)
                if (KeyAvg <= KeyMax) {
                    KeyAvg += 1
                    editor.putInt("KeyAvg", KeyAvg)
                    editor.apply()
                    keyScale = 0.9 + value + 0.07



                    Log.d("dataaa", "$CheckPlus $CheckMinus")

                    lettersKeyboard!!.changeKeyHeight(keyScale)
                    lettersKeyboard!!.changeKeyWidth(keyScale)

                    // Writes a text size of 60 under "txtSize" in the separate "mypre" file on
                    // each step.
                    val prefd = getSharedPreferences("mypre", MODE_PRIVATE).edit()
                    prefd.putFloat("txtSize", 60.0F)
                    prefd.apply()
                    // Shows lettersKeyboard after resizing, even if another keyboard was on
                    // screen, and makes the initial font current in place of any font picked from
                    // a tab.
                    setCurrentKeyboard(lettersKeyboard)
                    selectFont(FontService.INSTANCE.initialFont, true)
                }
            } else if (primaryCode == -16) {
                // -16 is the step down. Its bound comes from "KeyMin", which initalizeKeyboard
                // stores as -4, with 4 used only when nothing is stored. It proceeds while KeyAvg
                // is at or above that bound, so a level of -4 becomes -5, and each step applies
                // 0.97 once.
                val prefe = getSharedPreferences("mypref", MODE_PRIVATE)
                keyMin = prefe.getInt("KeyMin", 4)

                KeyAvg = prefe.getInt("KeyAvg", 0)

                if (KeyAvg >= keyMin) {
                    KeyAvg -= 1
                    editor.putInt("KeyAvg", KeyAvg)
                    editor.apply()
                    keyScale = 0.9 + value + 0.02



                    Log.d("dataaa", "$CheckPlus $CheckMinus")

                    lettersKeyboard!!.changeKeyHeight(keyScale)
                    lettersKeyboard!!.changeKeyWidth(keyScale)

                    val prefd = getSharedPreferences("mypre", MODE_PRIVATE).edit()
                    prefd.putFloat("txtSize", 60.0F)
                    prefd.apply()

                    setCurrentKeyboard(lettersKeyboard)
                    selectFont(FontService.INSTANCE.initialFont, true)
                }
            } else if (primaryCode == -17) {

                // -17 starts voice input without opening the microphone panel or showing the
                // animation.
                start()

            } else if (primaryCode == '\n'.code) {
                // A newline code sends an Enter key event instead of committing the character.
                keyDownUp(KeyEvent.KEYCODE_ENTER)

            } else {
                // Commits the code as one character, upper-cased with the default locale while
                // caps lock is on or the shown keyboard is shifted; code 97 gives "a", or "A" when
                // shifted.
                if (!capsLockOn && !(keyboardView!!.keyboard.isShifted)) {
                    inputConnection.commitText(primaryCode.toChar().toString(), 1)
                } else {
                    inputConnection.commitText(
                        primaryCode.toChar().toString().uppercase(Locale.getDefault()),
                        1
                    )
                }


                // On the letter keyboard, shift is recomputed from capsLockOn and the editor's
                // caps mode at the new cursor position, and the keys are redrawn to match.
                if (keyboardView!!.keyboard == lettersKeyboard) {
                    updateShiftKeyState(currentInputEditorInfo)
                    keyboardView!!.invalidateAllKeys()
                }
                // For an upside-down font the cursor moves one place left after each commit, so
                // the next character lands in front of this one. Typing a, b, c leaves "cba" with
                // the cursor before the c.
                if (FontService.INSTANCE.currentFont.isUpsideDown) {
                    inputConnection.sendKeyEvent(
                        KeyEvent(
                            KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DPAD_LEFT
                        )
                    )
                    inputConnection.sendKeyEvent(
                        KeyEvent(
                            KeyEvent.ACTION_UP,
                            KeyEvent.KEYCODE_DPAD_LEFT
                        )
                    )
                }
                // A separator character updates the shift state again, whichever keyboard is
                // shown.
                if (isWordSeparator(primaryCode)) {
                    updateShiftKeyState(currentInputEditorInfo)
                }
            }
        }
    }

    /**
     * Output of a key that produces several characters. It is committed as one piece and, for
     * upside-down fonts, followed by a single left move, so the whole string stays in front of the
     * next input as a block.
     */
    override fun onText(text: CharSequence?) {
        val inputConnection = currentInputConnection
        if (inputConnection != null) {
            inputConnection.commitText(text, 1)
            if (FontService.INSTANCE.currentFont.isUpsideDown) {
                currentInputConnection.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DPAD_LEFT
                    )
                )
                currentInputConnection.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DPAD_LEFT
                    )
                )
            }
            updateShiftKeyState(currentInputEditorInfo)
        }
    }

    override fun swipeLeft() {}
    override fun swipeRight() {}
    override fun swipeDown() {}
    override fun swipeUp() {}
    /**
     * Keeps the field and the view in step. Before a view exists only the field is set, and
     * initalizeKeyboard later shows its own choice.
     */
    fun setCurrentKeyboard(keyboard: Keyboard?) {
        currentKeyboard = keyboard
        keyboardView?.keyboard = currentKeyboard
    }

    /**
     * On API 28 and up, the service's own switch is used when the system offers one. Otherwise the
     * InputMethodManager is asked, using this window's token. If neither offers a switch, only the
     * navigation check runs and the keyboard stays as it is.
     */
    private fun handleLanguageSwitch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && shouldOfferSwitchingToNextInputMethod()) {
            switchToNextInputMethod(false)
        } else {
            if (inputMethodManager.shouldOfferSwitchingToNextInputMethod(getToken())) {
                inputMethodManager.switchToNextInputMethod(getToken(), false)
            } else {
                hasNavigationKeyboardSwitchButton()
            }
        }
    }

    private fun getToken(): IBinder? {
        // The IME window's token, or null when the window or its attributes are missing.
        return window?.window?.attributes?.token
    }

    /**
     * For upside-down text the cursor sits before the last typed character. A right move puts it
     * after that character, and DEL then removes it, so typing "abc" and then backspace leaves
     * "ba".
     */
    private fun handleBackspace() {
        if (FontService.INSTANCE.currentFont.isUpsideDown) {
            currentInputConnection.sendKeyEvent(
                KeyEvent(
                    KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DPAD_RIGHT
                )
            )
            currentInputConnection.sendKeyEvent(
                KeyEvent(
                    KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_DPAD_RIGHT
                )
            )
        }
        keyDownUp(KeyEvent.KEYCODE_DEL)
        updateShiftKeyState(currentInputEditorInfo)
    }

    /**
     * One key press, sent to the current editor as a down event then an up event.
     */
    private fun keyDownUp(keyEventCode: Int) {
        currentInputConnection.sendKeyEvent(
            KeyEvent(
                KeyEvent.ACTION_DOWN,
                keyEventCode
            )
        )
        currentInputConnection.sendKeyEvent(
            KeyEvent(
                KeyEvent.ACTION_UP,
                keyEventCode
            )
        )
    }

    /**
     * Checks the single character for the code against the separator string loaded in onCreate, so
     * onCreate must have run; a code whose character appears in that string returns true.
     */
    fun isWordSeparator(code: Int): Boolean {
        return wordSeparators!!.contains(code.toChar().toString())
    }

    /**
     * Returns true when the service gets no WindowManager. Otherwise it compares the full display
     * with the area that apps may use.
     */
    fun hasNavigationKeyboardSwitchButton(): Boolean {
        // A large gap between the real and the usable display size means on-screen navigation bars
        val windowManager = this.getSystemService(WINDOW_SERVICE)
        if (windowManager !is WindowManager) {
            return true
        }

        val d = windowManager.defaultDisplay

        val realDisplayMetrics = DisplayMetrics()
        d.getRealMetrics(realDisplayMetrics)

        val realHeight = realDisplayMetrics.heightPixels
        val realWidth = realDisplayMetrics.widthPixels

        val displayMetrics = DisplayMetrics()
        d.getMetrics(displayMetrics)

        val displayHeight = displayMetrics.heightPixels
        val displayWidth = displayMetrics.widthPixels

        // For example, a real height of 2400 px with 2270 usable gives 130 > 125, so the result is
        // true. 2400 against 2300 gives 100, so with equal widths the result is false.
        return realWidth - displayWidth > 125 || realHeight - displayHeight > 125
    }

    /**
     * Set only by checkToggleCapsLock. While true, onKey upper-cases each typed character and
     * updateShiftKeyState keeps the letter keyboards shifted.
     */
    private var capsLockOn = false
    private fun updateShiftKeyState(attr: EditorInfo?) {
        // Only normalfontsKeyboard or lettersKeyboard take shift from the editor, and only while
        // shown. Both branches need normalfontsKeyboard to be non-null.
        if (attr != null && normalfontsKeyboard != null && keyboardView != null && normalfontsKeyboard == if (keyboardView != null) keyboardView!!.keyboard else null) {
            // caps is non-zero when the editor's capitalisation flags call for a capital at the
            // cursor; a field of TYPE_NULL always leaves it at 0.
            var caps = 0
            if (currentInputEditorInfo != null && currentInputEditorInfo.inputType != InputType.TYPE_NULL) {
                caps = currentInputConnection.getCursorCapsMode(attr.inputType)
            }
            normalfontsKeyboard!!.setShifted(capsLockOn || caps != 0)
        } else if (attr != null && normalfontsKeyboard != null && keyboardView != null && keyboardView!!.keyboard == lettersKeyboard) {
            var caps = 0
            if (currentInputEditorInfo != null && currentInputEditorInfo.inputType != InputType.TYPE_NULL) {
                caps = currentInputConnection.getCursorCapsMode(attr.inputType)
            }

            lettersKeyboard?.setShifted(capsLockOn || caps != 0)
        }
    }

    /**
     * Time of a first shift tap that is still waiting for a second one; 0 means there is none.
     */
    private var lastShiftTime: Long = 0
    /**
     * Toggles shift on the shown keyboard, and a quick double tap turns caps lock on or off.
     */
    private fun handleShift() {
        // Shift does nothing until normalfontsKeyboard and both symbol keyboards exist.
        // normalfontsKeyboard is assigned in onCreateInputView.
        if (normalfontsKeyboard == null || symbolsKeyboard == null || symbolsShiftedKeyboard == null) return
        Log.d("fire", "fire")
        val current = if (keyboardView != null) keyboardView!!.keyboard else null
        if (current == normalfontsKeyboard) {
            checkToggleCapsLock()
            Log.d("fire1", "fire")
            if (keyboardView != null) {
                Log.d("fire2", "fire")
                // One tap on an unshifted keyboard shifts it. A second tap within 400 ms turns
                // caps lock on and the keyboard stays shifted. A third tap turns caps lock off and
                // unshifts it.
                keyboardView!!.setShifted(capsLockOn || !keyboardView!!.isShifted)
            }
        } else if (keyboardView != null) {
            val currentKeyboard = keyboardView!!.keyboard
            Log.d("fir4", "fire")
            checkToggleCapsLock()
            Log.d("fir5", "fire")
            if (keyboardView != null) {
                Log.d("fir6", "fire")
                keyboardView!!.setShifted(capsLockOn || !keyboardView!!.isShifted)
            }
        } else if (lettersKeyboard == null) {
            checkToggleCapsLock()
            Log.d("fir5", "fire")
            if (keyboardView != null) {
                Log.d("fir6", "fire")
                keyboardView!!.setShifted(capsLockOn || !keyboardView!!.isShifted)
            }
        } else if (currentKeyboard === symbolsKeyboard) {
            Log.d("fire7", "fire")
            symbolsKeyboard?.setShifted(true)
            Log.d("fire8", "fire")
            setCurrentKeyboard(symbolsShiftedKeyboard)
            if (symbolsShiftedKeyboard != null) symbolsShiftedKeyboard!!.setShifted(true)
        } else if (currentKeyboard === symbolsShiftedKeyboard) {
            if (symbolsKeyboard != null) symbolsKeyboard!!.setShifted(false)
            setCurrentKeyboard(symbolsKeyboard ?: throw NullPointerException().also {
                Log.d(
                    "fire9",
                    "fire"
                )
            })
            if (symbolsShiftedKeyboard != null) symbolsShiftedKeyboard!!.setShifted(false)
        } else {
            if (style1 != null) style1!!.setShifted(false)
        }
    }

    /**
     * Decides caps lock from tap timing. A tap within 400 ms of a recorded first tap, or any tap
     * while caps lock is on, flips capsLockOn and clears the record; any other tap records its own
     * time. Taps 300 ms apart turn caps lock on, while taps 500 ms apart only move the record.
     */
    private fun checkToggleCapsLock() {
        val now = System.currentTimeMillis()
        if (lastShiftTime + 400 > now || capsLockOn) {
            capsLockOn = !capsLockOn
            lastShiftTime = 0
        } else {
            lastShiftTime = now
        }
    }

    /**
     * Last keyboard requested through setCurrentKeyboard or onStartInput; it may differ from the
     * one keyboardView shows.
     */
    private var currentKeyboard: Keyboard? = null
    /**
     * Null until initalizeKeyboard runs, and rebound to the new panel for each input view.
     */
    var keyboardView: FontKeyboard2? = null
    private var symbolsKeyboard: Keyboard? = null
    private var symbolsShiftedKeyboard: Keyboard? = null
    fun starting() {

    }

    /**
     * Starts one recognition request for free-form speech, with US English preferred and a single
     * result. Each call creates a new recognizer, stored in the companion, whose listener commits
     * the recognised text to the current field.
     */
    fun start() {
        val speechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        speechRecognizerIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
            "en-US"
        )
        speechRecognizerIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, packageName)
        speechRecognizerIntent.putExtra(
            RecognizerIntent.EXTRA_MAX_RESULTS,
            1
        )
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this)
        mSpeechRecognizer.setRecognitionListener(SpeechRecognitionListener())
        mSpeechRecognizer.startListening(speechRecognizerIntent)
        Log.d("startCall", "call")

    }

    private val LOG_TAG = "VoiceRecognitionActivity"
    private val maxLinesInput = 10

    //**********************adapter bg
    var adapterPOS: Int = 0
    /**
     * Sets one of ten bundled backgrounds by the stored index, 0 to 9. With nothing stored the
     * index is -1, no branch matches, and the background is left as it was.
     */
    fun setAdapterBG() {
        prefe = getSharedPreferences("mypref", MODE_PRIVATE)
        adapterPOS = prefe.getInt("adapterPOS", -1);
        Log.d("adapterPOS", "" + adapterPOS)

        when (adapterPOS) {
            0 -> {

                myImage =
                    BitmapFactory.decodeResource(resources, R.drawable.theme1)
                backgroundDrawable = BitmapDrawable(myImage)

                keyboardBgLayout.setBackgroundDrawable(backgroundDrawable)
            }
            1 -> {


                myImage =
                    BitmapFactory.decodeResource(resources, R.drawable.theme2)
                backgroundDrawable = BitmapDrawable(myImage)

                keyboardBgLayout.setBackgroundDrawable(backgroundDrawable)

            }
            2 -> {

                myImage =
                    BitmapFactory.decodeResource(resources, R.drawable.theme3)
                backgroundDrawable = BitmapDrawable(myImage)

                keyboardBgLayout.setBackgroundDrawable(backgroundDrawable)

            }
            3 -> {

                myImage =
                    BitmapFactory.decodeResource(resources, R.drawable.theme4)
                backgroundDrawable = BitmapDrawable(myImage)

                keyboardBgLayout.setBackgroundDrawable(backgroundDrawable)
            }
            4 -> {

                myImage =
                    BitmapFactory.decodeResource(resources, R.drawable.theme5)
                backgroundDrawable = BitmapDrawable(myImage)

                keyboardBgLayout.setBackgroundDrawable(backgroundDrawable)
            }
            5 -> {

                myImage =
                    BitmapFactory.decodeResource(resources, R.drawable.theme6)
                backgroundDrawable = BitmapDrawable(myImage)

                keyboardBgLayout.setBackgroundDrawable(backgroundDrawable)
            }
            6 -> {

                myImage =
                    BitmapFactory.decodeResource(resources, R.drawable.theme7)
                backgroundDrawable = BitmapDrawable(myImage)

                keyboardBgLayout.setBackgroundDrawable(backgroundDrawable)
            }
            7 -> {

                myImage =
                    BitmapFactory.decodeResource(resources, R.drawable.theme8)
                backgroundDrawable = BitmapDrawable(myImage)

                keyboardBgLayout.setBackgroundDrawable(backgroundDrawable)
            }
            8 -> {

                myImage =
                    BitmapFactory.decodeResource(resources, R.drawable.theme9)
                backgroundDrawable = BitmapDrawable(myImage)

                keyboardBgLayout.setBackgroundDrawable(backgroundDrawable)
            }
            9 -> {
                myImage =
                    BitmapFactory.decodeResource(resources, R.drawable.theme10)
                backgroundDrawable = BitmapDrawable(myImage)

                keyboardBgLayout.setBackgroundDrawable(backgroundDrawable)
            }
        }

    }


    /**
     * Shared by every instance of the service class rather than held per instance; start sets
     * mSpeechRecognizer and replaces it on each call.
     */
    companion object {
        private var mIslistening: Boolean = false
        private lateinit var mSpeechRecognizer: SpeechRecognizer
    }

    /**
     * Receives the recognizer's callbacks. Most of them only log, while onResults commits text and
     * onError hides the animation.
     */
    private inner class SpeechRecognitionListener : RecognitionListener {
        override fun onBeginningOfSpeech() {
            mIslistening = true
            Log.e("checkData", "big")
        }

        override fun onBufferReceived(p0: ByteArray?) {
            Log.e("checkData", "buff")
        }

        override fun onEndOfSpeech() {
            Log.e("checkData", "endspe")
        }

        /**
         * Hides the listening animation, so the panel stops showing it after a failed attempt.
         */
        override fun onError(error: Int) {
            mIslistening = false
            Log.e("checkData", "error" + getErrorText(error))
            animation_view.setVisibility(View.GONE)
        }

        override fun onEvent(p0: Int, p1: Bundle?) {
            Log.e("checkData", "event")
        }

        /**
         * Partial results are only logged; nothing reaches the editor until onResults.
         */
        override fun onPartialResults(partialResults: Bundle) {
            val res: ArrayList<String>? =
                partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            if (res != null && res.size > 0) {
                Log.e("checkData", "" + res[0])
            }
        }


        override fun onReadyForSpeech(p0: Bundle?) {
            Log.e("checkData", "ready")
        }

        /**
         * Commits only the first entry, since start asked for one result. If the list is empty,
         * nothing is typed and the animation stays visible.
         */
        override fun onResults(results: Bundle?) {
            Log.e("checkData", "ok")
            val res = results!!.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            if (res != null && res.size > 0) {
                Log.e("checkData", "res-----" + res[0])
                animation_view.visibility = View.GONE;
                SpeechText = res.get(0)
                val textInputConnection = currentInputConnection
                if (textInputConnection != null) {
                    textInputConnection.commitText(SpeechText, 1)
                }
            }
            mIslistening = false
        }

        override fun onRmsChanged(p0: Float) {
            Log.e("checkData", "rms")
        }

        /**
         * Turns a SpeechRecognizer error code into a short message for the error log; any other
         * code gets a general retry message.
         */
        fun getErrorText(errorCode: Int): String {
            return when (errorCode) {
                SpeechRecognizer.ERROR_AUDIO -> "Audio recording error"
                SpeechRecognizer.ERROR_CLIENT -> "Client side error"
                SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> "Insufficient permissions"
                SpeechRecognizer.ERROR_NETWORK -> "Network error"
                SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> "Network timeout"
                SpeechRecognizer.ERROR_NO_MATCH -> "No match"
                SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> "RecognitionService busy"
                SpeechRecognizer.ERROR_SERVER -> "error from server"
                SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> "No speech input"
                else -> "Didn't understand, please try again."
            }
        }



    }


}
