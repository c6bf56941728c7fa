/*
 * Runs an Android input method whose visible keyboard is a set of themed image buttons on three
 * panels: letters, numbers with punctuation, and extra symbols. Each button's numeric tag decides
 * in onClick what text is committed through the current input connection. Alongside it runs a
 * KeyboardView path fed by onKey and hardware keys; it builds a composing buffer in mComposing,
 * asks the spell checker for suggestions, and handles shift, symbols and switching input methods.
 * onCreateInputView needs the keyboards from onInitializeInterface, and it calls init before
 * applyRes because applyRes and the height setters read the views init finds. onStartInputView
 * rebuilds the whole view each time input starts, so stored size, theme, case, sound and vibration
 * settings are reloaded there, and voice input creates a fresh speech recognizer for each session.
 */
package com.velvetix.bigkeyboard.ts.Service;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.velvetix.bigkeyboard.ts.Activity.MainActivity;
import com.velvetix.bigkeyboard.ts.Constants;
import com.velvetix.bigkeyboard.ts.Keyboard.FontKeyboard;
import com.velvetix.bigkeyboard.ts.R;
import com.velvetix.bigkeyboard.ts.updatedkeyboard.LoadThemes;
import com.velvetix.bigkeyboard.ts.updatedkeyboard.SharedPreferenceData;
import com.velvetix.bigkeyboard.ts.updatedkeyboard.ThemeModel;
import com.velvetix.bigkeyboard.ts.updatedkeyboard.keyboard.CandidateView;
import com.velvetix.bigkeyboard.ts.updatedkeyboard.keyboard.LatinKeyboardView;
import com.velvetix.bigkeyboard.ts.updatedkeyboard.keyboard.MyLatinKeyboard;
import com.velvetix.bigkeyboard.ts.updatedkeyboard.util.MySharedPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves three listener roles at once. It gets KeyboardView actions through onKey, onText and the
 * swipe callbacks. It gets spell checker results through onGetSuggestions and
 * onGetSentenceSuggestions. It gets image-button clicks through onClick, where the view tag is the
 * key code.
 */
public class FontInputMethodServiceOld extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, SpellCheckerSession.SpellCheckerSessionListener, View.OnClickListener {

    /**
     * Because this is the constant true, the hardware-key translation in onKeyDown and the meta
     * tracking in onKeyUp depend only on mPredictionOn.
     */
    static final boolean PROCESS_HARD_KEYS = true;
    private static int keyboardCount;
    /**
     * Obtained in onCreate. It supplies the current subtype shown on the space key and performs
     * the switch to the next input method.
     */
    private InputMethodManager mInputMethodManager;
    /**
     * Assigned afresh by every onCreateInputView call. onStartInputView, onFinishInput,
     * handleShift and the listening runnable dereference it, so they rely on a view having been
     * created first.
     */
    public LatinKeyboardView mInputView;

    /**
     * Created in onCreateCandidatesView; setSuggestions and pickSuggestionManually check it for
     * null before use.
     */
    private CandidateView mCandidateView;
    /**
     * Filled by onDisplayCompletions only while mCompletionOn is true, and reset to null in
     * onStartInput. pickSuggestionManually reads it by index after a bounds check.
     */
    private CompletionInfo[] mCompletions;

    /**
     * Text typed through handleCharacter but not yet committed, shown in the editor as composing
     * text. It is emptied on input start and finish, when the cursor leaves the composing region,
     * and whenever commitTyped commits it.
     */
    public StringBuilder mComposing = new StringBuilder();
    /**
     * Turned on in onStartInput only for the text input class, and off again for password, visible
     * password, email, URI, filter and auto-complete fields. It decides whether characters go to
     * the composing buffer and whether hardware keys are translated.
     */
    private boolean mPredictionOn;
    /**
     * True only for auto-complete text fields while the editor is in fullscreen mode; it
     * suppresses spell checker requests in updateCandidates.
     */
    private boolean mCompletionOn;
    /**
     * Lets onInitializeInterface skip rebuilding the keyboards when getMaxWidth has not changed
     * since the last build.
     */
    private int mLastDisplayWidth;
    /**
     * When true, updateShiftKeyState and handleShift keep the KeyboardView shifted regardless of
     * cursor caps mode; checkToggleCapsLock flips it.
     */
    private boolean mCapsLock;
    /**
     * Time in milliseconds of the last single shift seen by checkToggleCapsLock, or 0 right after
     * a toggle.
     */
    private long mLastShiftTime;
    /**
     * Packed meta-key state for MetaKeyKeyListener, carried across hardware key down and up
     * events. It is reset to 0 only when input starts without restarting.
     */
    private long mMetaState;

    /**
     * The three keyboard objects are built together in onInitializeInterface from their XML
     * layouts. mInputView is switched between them by onKey and handleShift.
     */
    private MyLatinKeyboard mSymbolsKeyboard;
    private MyLatinKeyboard mSymbolsShiftedKeyboard;
    private MyLatinKeyboard mQwertyKeyboard;

    /**
     * Keyboard picked for the current field in onStartInput, reset to qwerty in onFinishInput, and
     * handed to the view in onStartInputView.
     */
    private MyLatinKeyboard mCurKeyboard;

    /**
     * Loaded once in onCreate from a string resource; isWordSeparator tests single characters
     * against it.
     */
    private String mWordSeparators;
    MySharedPreference mySharedPreference;

    RelativeLayout mainLayout;
    RelativeLayout micLayout;
    LottieAnimationView animation_view;
    Animation myAnim;
    /**
     * Last list given to setSuggestions; pickSuggestionManually replaces the composing text with
     * the entry at the picked index.
     */
    private List<String> mSuggestions;
    /**
     * The three panels share one height and the click handler keeps exactly one of them visible at
     * a time.
     */
    LinearLayout layout_category, ll_qwerty, ll_numbers, ll_numbers_second;
    ImageView speakTranslate, dictionary, select_theme, Emoji_Keyboard, mic;

    View popupView;
    /**
     * Spell checker session opened in onCreate and closed in onDestroy; updateCandidates checks it
     * for null before asking for suggestions.
     */
    private SpellCheckerSession mScs;
    /**
     * Both recognizer fields are replaced together by prepareVoice; startListening is always
     * called with the intent built alongside the current recognizer.
     */
    public SpeechRecognizer mSpeechRecognizer;
    public Intent mSpeechRecognizerIntent;
    /**
     * Set true by onReadyForSpeech and false by onEndOfSpeech or onError; the listening runnable
     * starts a new session only while it is false.
     */
    public boolean IsSttActive = false;
    /**
     * Buffer shared by onClick and addtextkb. addtextkb commits this field rather than its
     * argument, so each caller assigns it first, and it is reset to an empty string after a
     * successful commit.
     */
    String addtext = "";
    /**
     * Chooses upper or lower case for letter keys and the matching image set. The shift tag flips
     * it, and onCreateInputView reloads it from stored preferences.
     */
    boolean checkshift = false; // set Default as lowercase

    /**
     * Created when the service object is built, so the runnable it posts runs on that thread's
     * looper.
     */
    public Handler handler = new Handler();


    private static final int NOT_A_LENGTH = -1;

    /**
     * Found by string tag in init; the same tag string is parsed back to an int in onClick to
     * choose the action.
     */
    ImageView btnComma, btnDot, btnQ, btnW, btnE, btnR, btnT, btnY, btnU, btnI, btnO, btnP, btnA, btnS, btnD, btnF, btnG, btnH, btnJ, btnK, btnL, btnZ, btnX, btnC, btnV, btnB, btnN, btnM, btnDone, btnSpace, btnDel, btn123, btnShift, btnABC, btnDecreaseKb, btnIncreaseKb, btnABCSecond;
    ImageView btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnDotNumber, btnCommaNumber, btnapostrophe, btnQMark, btnExclamation, btnDoubleQuote, btnPlus, btnMinus, btnColon, btnAtRate, btnUnderscore, btnOpenSBracket, btnCloseSBracket, btnHash, btnPAge, btnAnd, btnAsterisk, btnSemiColon, btnFSlash, btnDelNumber, btnDoneNumber, btnSpaceNumber, btn1By2;
    ImageView btnNegation, btnCurleyDash, btnStraightLine, btnFilledDegree, btnSquareRoot, btnPie, btnDivide, btnMultiply, btnReverseP, btnTriangle, btnDollar, btnPound, btnEuro, btnEqual, btnOpenCurleyBracket, btnCloseCurleyBracket, btnYuan, btnCent, btnTopBracket, btnDegree, btnBackSlash, btnCopyRight, btnTrademark, btnTM, btnCbyO, btnOpenBigBracket, btnCloseBigBracket, btnSmallerThan, btnGreaterThan, btnDelNumberSecond, btnSpaceNumberSecond, btnDoneNumberSecond, btn2by2;
    /**
     * Rebuilt by applyRes in a fixed order; the button at list index i gets the drawable numbered
     * i + 1, so changing the order changes which image each key shows.
     */
    private ArrayList<ImageView> qwertyImages;
    private ArrayList<ImageView> numberImages;
    private ArrayList<ImageView> numberShiftImages;


    /**
     * Reads heightPixels of the default display on every call. onCreateInputView and the grow key
     * call it again each time, so a rotation is picked up without caching.
     */
    private static int getScreenHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * The preferences object is set up first because onCreateInputView and applyRes read it for
     * size, theme and image set.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mySharedPreference = MySharedPreference.getPreferences(FontInputMethodServiceOld.this);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mWordSeparators = getResources().getString(R.string.word_separators);
        final TextServicesManager tsm = (TextServicesManager) getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
        // The last argument true makes the session follow the system spell checker language
        // settings; the listener is this service, so results arrive in onGetSuggestions and
        // onGetSentenceSuggestions.
        mScs = tsm.newSpellCheckerSession(null, null, this, true);
    }

    /**
     * The session is closed before the service tears down so no suggestion callback arrives after
     * destruction.
     */
    @Override
    public void onDestroy() {
        if (mScs != null) {
            mScs.close();
        }
        super.onDestroy();
    }

    /**
     * Builds the three keyboards. The first call skips the width check and leaves
     * mLastDisplayWidth at 0, so the next call rebuilds once more and records the width; after
     * that only a width change causes another rebuild.
     */
    @Override
    public void onInitializeInterface() {
        if (mQwertyKeyboard != null) {
            int displayWidth = getMaxWidth();
            if (displayWidth == mLastDisplayWidth) return;
            mLastDisplayWidth = displayWidth;
        }
        mQwertyKeyboard = new MyLatinKeyboard(this, R.xml.qwerty_new_keyboard);
        mSymbolsKeyboard = new MyLatinKeyboard(this, R.xml.symbols_new);
        mSymbolsShiftedKeyboard = new MyLatinKeyboard(this, R.xml.symbols_shift_new);
    }

    /**
     * Current keyboard height in pixels, shared by onCreateInputView and the grow and shrink keys,
     * and mirrored into stored preferences whenever either changes it.
     */
    int keyboard_size = 0;
    /**
     * Rebuilds the input view from scratch. onStartInputView calls it on each input start, and the
     * framework can call it too. The steps run in order: inflate the layout, fix up the stored
     * height, find views in init, size and draw them, apply the theme, then redraw with the stored
     * case.
     */
    @Override
    public View onCreateInputView() {
        // Inflated without a parent; setInputView attaches the returned layout.
        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.input, null);

        // The KeyboardView inside the layout is kept for the KeyboardView action path.
        // setLatinKeyboard here needs onInitializeInterface to have built mQwertyKeyboard first.
        mInputView = layout.findViewById(R.id.keyboard123);
        mInputView.setOnKeyboardActionListener(this);
        mInputView.setPreviewEnabled(true);
        setLatinKeyboard(mQwertyKeyboard);
        // Up to 5 click sounds can overlap. A new pool is made on every view rebuild, and the old
        // one is released.
        if (soundPool != null) {
            // Releasing frees the native sound resources held by the pool from the previous
            // rebuild.
            soundPool.release();
        }
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        // The returned id is kept in soundId for playSound. Loading happens in the background, so
        // a click right after a rebuild may not sound.
        soundId = soundPool.load(this, R.raw.key_click, 1);


        // The keyboard height is rebuilt from two stored values. The first, sizeLevel, is a size
        // preference that defaults to 30 and moves in steps of 5. The second is the last pixel
        // height, which is kept. Worked example, taking _240sdp as 600 px and a screen that lets
        // the grow key reach 900: a stored height of 700 stays 700, and one of 1000 drops by 20
        // until it is no more than 900. With sizeLevel = 40 the next loop then adds 20 twice.
        int sizeLevel = SharedPreferenceData.Companion.getInt(this,Constants.Companion.getKeyboardSize(),30);
        // Stored pixel height last saved by this method or by the grow and shrink keys.
        keyboard_size = mySharedPreference.getKeyboardsize();

        // shrink the stored size in steps of 20 only while it is over both the base height and
        // the grow key's reach (screen height minus _180sdp, plus its last step), as after turning
        // the screen
        int height = keyboard_size;
        while (height > Math.max(getResources().getDimension(R.dimen._240sdp),
                FontInputMethodServiceOld.getScreenHeight(this) - getResources().getDimension(R.dimen._180sdp) + 20)) {
            height -= 20;
        }
        // The trimmed height is kept in memory but saved only by the loop below, so a stored value
        // above the cap stays in preferences until the next resize.
        keyboard_size = height;
        // Each 5 units of sizeLevel above 30 add 20 px. Growth stops early once the height reaches
        // the screen height minus _120sdp. Only this loop saves the height. With the default
        // sizeLevel of 30 it never runs, so the value saved from the last resize is not
        // overwritten.
        int level=30;
        while (level < sizeLevel && height < FontInputMethodServiceOld.getScreenHeight(this) - getResources().getDimension(R.dimen._120sdp)) {
            height += 20;
            level += 5;
            keyboard_size = height;
            mySharedPreference.setKeyboardsize(height);
        }

        // init must come before the height setters, applyRes and setThemeBackground, since all of
        // them read fields that init assigns.
        init(layout);
        // All three panels get the same height, so switching between letters and symbols does not
        // change the keyboard's size.
        setHeightABC(height);
        setHeight123(height);
        setHeight123_2(height);
        applyRes();
        // A rebuilt view opens on the letter panel whatever panel was shown before.
        ll_qwerty.setVisibility(View.VISIBLE);
        ll_numbers.setVisibility(View.GONE);
        ll_numbers_second.setVisibility(View.GONE);



        setThemeBackground();

        // These settings are read after applyRes, which drew the images with the checkshift value
        // left from before, so the images are drawn again for the stored one.
        checkshift = SharedPreferenceData.Companion.getBoolean(this,Constants.Companion.getCapitalKeyboard(),false);
        // Sound and vibration flags are read here on each rebuild, so a settings change takes
        // effect the next time input starts.
        soundCheck = SharedPreferenceData.Companion.getBoolean(this,Constants.Companion.getSoundKeyboard(),false);
        vibrationCheck = SharedPreferenceData.Companion.getBoolean(this,Constants.Companion.getVibrationKeyboard(),false);
        applyRes();
        return layout;
    }


    /**
     * Position 0 adds an activityAddress extra equal to 0, and positions 1 to 3 launch the same
     * activity without extras. Any other value starts nothing. FLAG_ACTIVITY_NEW_TASK is needed
     * because a service has no activity task to start from.
     */
    public void sendIntent(int position) {
        if (position == 0) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("activityAddress", position);
            startActivity(intent);
        } else if (position == 1) {
            Intent intent = new Intent(FontInputMethodServiceOld.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (position == 2) {
            Intent intent = new Intent(FontInputMethodServiceOld.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (position == 3) {
            Intent intent = new Intent(FontInputMethodServiceOld.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Lets a layout view trigger the same backspace logic as the KeyboardView path.
     */
    public void onBackspaceClick(View view) {
        handleBackspace();
    }

    /**
     * Blocks the five toolbar buttons for 1500 ms against repeated taps, then enableClick turns
     * them back on. Each call posts its own re-enable, so the earliest pending one ends the block.
     */
    public void disableClick() {
        speakTranslate.setEnabled(false);
        dictionary.setEnabled(false);
        Emoji_Keyboard.setEnabled(false);
        mic.setEnabled(false);
        select_theme.setEnabled(false);
        // Looper.myLooper() is the looper of the calling thread, so this must be called on a
        // thread that has one, such as the main thread.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                enableClick();
            }
        }, 1500);
    }

    public void enableClick() {
        speakTranslate.setEnabled(true);
        dictionary.setEnabled(true);
        Emoji_Keyboard.setEnabled(true);
        mic.setEnabled(true);
        select_theme.setEnabled(true);
    }

    /**
     * Looks up every view the service works with. Keys are found by tag, and each tag string
     * doubles as the code onClick switches on. The panel copies of dot, comma, space, delete and
     * done therefore use distinct longer tags such as 461 and 3211, so each tag leads to one view.
     */
    public void init(RelativeLayout parent) {
        layout_category = parent.findViewById(R.id.layout_category);
        speakTranslate = layout_category.findViewById(R.id.speakTranslate);
        dictionary = layout_category.findViewById(R.id.dictionary);
        Emoji_Keyboard = layout_category.findViewById(R.id.smiley);
        mic = layout_category.findViewById(R.id.mic);


        micLayout = parent.findViewById(R.id.micLayout);
        select_theme = layout_category.findViewById(R.id.theme);
        ll_qwerty = parent.findViewById(R.id.ll_qwerty);
        mainLayout = parent.findViewById(R.id.mainLayout);
        ll_numbers = parent.findViewById(R.id.ll_numbers);
        ll_numbers_second = parent.findViewById(R.id.ll_numbers_second);
        animation_view = parent.findViewById(R.id.animation_view);



        // The emoji button only empties the local composing buffer and blocks the toolbar; nothing
        // is sent to the editor.
        Emoji_Keyboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                clearComposingClick(view);
            }
        });

        // The overlay and animation are shown before listening starts. onEndOfSpeech or onError
        // hides them again.
        mic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                micLayout.setVisibility(View.VISIBLE);
                animation_view.setVisibility(View.VISIBLE);
                setMic();
            }
        });




        // Letter keys carry the code of their lowercase character as the tag, matching the onClick
        // cases. For example, 113 commits q, or Q when shift is on.
        btnQ = parent.findViewWithTag("113");
        btnE = parent.findViewWithTag("101");
        btnT = parent.findViewWithTag("116");
        btnU = parent.findViewWithTag("117");
        btnO = parent.findViewWithTag("111");
        btnW = parent.findViewWithTag("119");
        btnR = parent.findViewWithTag("114");
        btnY = parent.findViewWithTag("121");
        btnI = parent.findViewWithTag("105");
        btnP = parent.findViewWithTag("112");
        btnA = parent.findViewWithTag("97");
        btnD = parent.findViewWithTag("100");
        btnG = parent.findViewWithTag("103");
        btnJ = parent.findViewWithTag("106");
        btnL = parent.findViewWithTag("108");
        btnS = parent.findViewWithTag("115");
        btnF = parent.findViewWithTag("102");
        btnH = parent.findViewWithTag("104");
        btnK = parent.findViewWithTag("107");
        // Tag 8613 is the grow key and 8615 the shrink key in onClick; both live in the letter
        // panel.
        btnIncreaseKb = parent.findViewWithTag("8613");

        btnZ = parent.findViewWithTag("122");
        btnC = parent.findViewWithTag("99");
        btnB = parent.findViewWithTag("98");
        btnM = parent.findViewWithTag("109");
        btnDecreaseKb = parent.findViewWithTag("8615");


        btnX = parent.findViewWithTag("120");
        btnV = parent.findViewWithTag("118");
        btnN = parent.findViewWithTag("110");
        btnDot = parent.findViewWithTag("46");
        // Tags -5, -2 and -1 match Keyboard.KEYCODE_DELETE, KEYCODE_MODE_CHANGE and KEYCODE_SHIFT,
        // which onClick uses as case labels.
        btnDel = parent.findViewWithTag("-5");
        btn123 = parent.findViewWithTag("-2");
        btnShift = parent.findViewWithTag("-1");
        btnSpace = parent.findViewWithTag("32");
        btnComma = parent.findViewWithTag("44");
        btnDone = parent.findViewWithTag("10");
        // numbers
        btn0 = parent.findViewWithTag("48");//0
        btn1 = parent.findViewWithTag("49");//1
        btn2 = parent.findViewWithTag("50");//2
        btn3 = parent.findViewWithTag("51");//3
        btn4 = parent.findViewWithTag("52");//4
        btn5 = parent.findViewWithTag("53");//5
        btn6 = parent.findViewWithTag("54");//6
        btn7 = parent.findViewWithTag("55");//7
        btn8 = parent.findViewWithTag("56");//8
        btn9 = parent.findViewWithTag("57");//9
        btnDotNumber = parent.findViewWithTag("461");// dot
        btnCommaNumber = parent.findViewWithTag("441");// comma
        btnapostrophe = parent.findViewWithTag("39");// "apostrophe"
        btnQMark = parent.findViewWithTag("63");//?
        btnExclamation = parent.findViewWithTag("33");// "!"
        btnDoubleQuote = parent.findViewWithTag("34");// double quote
        btnPlus = parent.findViewWithTag("43");//+
        btnMinus = parent.findViewWithTag("45");// -
        btnColon = parent.findViewWithTag("58");//58 ":"
        btnAtRate = parent.findViewWithTag("64");// "@"
        btnUnderscore = parent.findViewWithTag("95");// "_"
        btnOpenSBracket = parent.findViewWithTag("40");// "("
        btnCloseSBracket = parent.findViewWithTag("41");// ")"
        btnHash = parent.findViewWithTag("35");// #
        btnPAge = parent.findViewWithTag("37");// %
        btnAnd = parent.findViewWithTag("38");//&
        btnAsterisk = parent.findViewWithTag("42");//*
        btnSemiColon = parent.findViewWithTag("59");//;
        btnFSlash = parent.findViewWithTag("47");//"/"
        // The first symbol panel has its own delete, ABC, page, space and done keys, whose tags
        // are the letter panel codes with a 1 appended.
        btnDelNumber = parent.findViewWithTag("-51");//delete
        btnABC = parent.findViewWithTag("-21");//ABC
        btn1By2 = parent.findViewWithTag("-11");//1/2
        btnSpaceNumber = parent.findViewWithTag("321");
        btnDoneNumber = parent.findViewWithTag("1011");
        btnNegation = parent.findViewWithTag("126");//~
        btnCurleyDash = parent.findViewWithTag("96");//`
        btnStraightLine = parent.findViewWithTag("124");//"|"
        btnFilledDegree = parent.findViewWithTag("8226");//•
        btnSquareRoot = parent.findViewWithTag("8730");//√
        btnPie = parent.findViewWithTag("960");//pi
        btnDivide = parent.findViewWithTag("10135");//÷
        btnMultiply = parent.findViewWithTag("10006");//×
        btnReverseP = parent.findViewWithTag("961");//ρ
        btnTriangle = parent.findViewWithTag("8704");//∀
        btnDollar = parent.findViewWithTag("36");//"$"
        btnPound = parent.findViewWithTag("163");//£
        btnEuro = parent.findViewWithTag("8364");//€
        btnEqual = parent.findViewWithTag("61");//=
        btnOpenCurleyBracket = parent.findViewWithTag("123");//{
        btnCloseCurleyBracket = parent.findViewWithTag("125");//}
        btnYuan = parent.findViewWithTag("165");//¥
        btnCent = parent.findViewWithTag("162");//¢
        btnTopBracket = parent.findViewWithTag("94");//^
        btnDegree = parent.findViewWithTag("176");//°
        btnBackSlash = parent.findViewWithTag("92");//"\\"
        btnCopyRight = parent.findViewWithTag("169");
        btnTrademark = parent.findViewWithTag("174");
        btnTM = parent.findViewWithTag("8482");//™
        btnCbyO = parent.findViewWithTag("8453");//℅
        btnOpenBigBracket = parent.findViewWithTag("91");//"["
        btnCloseBigBracket = parent.findViewWithTag("93");//"]"
        btnSmallerThan = parent.findViewWithTag("60");//"<"
        btnGreaterThan = parent.findViewWithTag("62");//">"
        // The second symbol panel repeats the pattern with 11 appended, or an extra 1, so -511
        // deletes, -211 returns to letters and -111 goes back to the first symbol panel.
        btnDelNumberSecond = parent.findViewWithTag("-511");//delete
        btnABCSecond = parent.findViewWithTag("-211");//ABC
        btn2by2 = parent.findViewWithTag("-111");//2/2
        btnSpaceNumberSecond = parent.findViewWithTag("3211");
        btnDoneNumberSecond = parent.findViewWithTag("10111");


        // The theme and dictionary buttons open the main activity without extras and, unlike the
        // openIntent click methods, do not block the toolbar.
        select_theme.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        dictionary.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }


    /**
     * The openIntent click methods launch the activity through sendIntent, then block the toolbar
     * for 1.5 seconds against double launches.
     */
    public void openIntent1Click(View view) {
        sendIntent(1);
        disableClick();
    }

    public void openIntent3Click(View view) {
        sendIntent(3);
        disableClick();
    }

    /**
     * Only the local buffer is emptied; any composing span already shown in the editor is left
     * there.
     */
    public void clearComposingClick(View view) {
        mComposing.delete(0, mComposing.length());
        disableClick();
    }

    /**
     * prepareVoice runs first, so each mic tap listens with a freshly created recognizer that
     * already has its listener attached.
     */
    public void setMic() {
        prepareVoice();
        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
        disableClick();
    }

    public void openIntent2Click(View view) {
        sendIntent(2);
        disableClick();
    }

    /**
     * Name prefixes of the default image set, used when getKbBtnPos is 0; sets 1 to 9 use t2_
     * through t10_ in the branches below.
     */
    String mDrawableNumber = "number_";
    String mDrawableNumberShift = "number_shift_";
    String mDrawableQwerty = "qwerty_";

    /**
     * Collects the buttons of each panel in a fixed order and draws them from a drawable set
     * chosen by getKbBtnPos. Index i maps to the resource named prefix + (i + 1), with a _small
     * suffix on letter keys when checkshift is false. For example, with set 2 and lowercase, btnE
     * at index 1 gets t3_2_small. It also makes this service the click listener for every button.
     */
    public void applyRes() {

        qwertyImages = new ArrayList<ImageView>();

        qwertyImages.add(this.btnQ);
        qwertyImages.add(this.btnE);
        qwertyImages.add(this.btnT);
        qwertyImages.add(this.btnU);
        qwertyImages.add(this.btnO);

        qwertyImages.add(this.btnW);
        qwertyImages.add(this.btnR);
        qwertyImages.add(this.btnY);
        qwertyImages.add(this.btnI);
        qwertyImages.add(this.btnP);

        qwertyImages.add(this.btnA);
        qwertyImages.add(this.btnD);
        qwertyImages.add(this.btnG);
        qwertyImages.add(this.btnJ);
        qwertyImages.add(this.btnL);

        qwertyImages.add(this.btnS);
        qwertyImages.add(this.btnF);
        qwertyImages.add(this.btnH);
        qwertyImages.add(this.btnK);
        qwertyImages.add(this.btnIncreaseKb);

        qwertyImages.add(this.btnZ);
        qwertyImages.add(this.btnC);
        qwertyImages.add(this.btnB);
        qwertyImages.add(this.btnM);
        qwertyImages.add(this.btnDecreaseKb);

        qwertyImages.add(this.btnX);
        qwertyImages.add(this.btnV);
        qwertyImages.add(this.btnN);
        qwertyImages.add(this.btnDot);
        qwertyImages.add(this.btnDel);

        qwertyImages.add(this.btn123);
        qwertyImages.add(this.btnShift);
        qwertyImages.add(this.btnSpace);
        qwertyImages.add(this.btnComma);
        qwertyImages.add(this.btnDone);


        // Stored set numbers outside 0 to 9 match no branch, so the buttons keep whatever image
        // they had.
        if (checkshift) {
            for (int i = 0; i < qwertyImages.size(); i++) {
                int j = i + 1;
                Resources r = getResources();
                if (mySharedPreference.getKbBtnPos() == 0) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier(mDrawableQwerty + j, "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 1) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t2_" + j, "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 2) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t3_" + j, "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 3) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t4_" + j, "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 4) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t5_" + j, "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 5) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t6_" + j, "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 6) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t7_" + j, "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 7) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t8_" + j, "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 8) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t9_" + j, "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 9) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t10_" + j, "drawable", getPackageName()));

                }
                // Listeners are set here on each applyRes call; onClick redraws images afterward
                // but does not set listeners again.
                qwertyImages.get(i).setOnClickListener(this);
            }

        } else {
            for (int i = 0; i < qwertyImages.size(); i++) {
                int j = i + 1;
                Resources r = getResources();
                if (mySharedPreference.getKbBtnPos() == 0) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier(mDrawableQwerty + j + "_small", "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 1) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t2_" + j + "_small", "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 2) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t3_" + j + "_small", "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 3) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t4_" + j + "_small", "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 4) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t5_" + j + "_small", "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 5) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t6_" + j + "_small", "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 6) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t7_" + j + "_small", "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 7) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t8_" + j + "_small", "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 8) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t9_" + j + "_small", "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 9) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t10_" + j + "_small", "drawable", getPackageName()));
                }
                qwertyImages.get(i).setOnClickListener(this);
            }


        }

// numbers | 0 - 9
        numberImages = new ArrayList<ImageView>();
        numberImages.add(this.btn1);
        numberImages.add(this.btn2);
        numberImages.add(this.btn3);
        numberImages.add(this.btn4);
        numberImages.add(this.btn5);

        numberImages.add(this.btn6);
        numberImages.add(this.btn7);
        numberImages.add(this.btn8);
        numberImages.add(this.btn9);
        numberImages.add(this.btn0);

        numberImages.add(this.btnDotNumber);
        numberImages.add(this.btnCommaNumber);
        numberImages.add(this.btnapostrophe);
        numberImages.add(this.btnQMark);
        numberImages.add(this.btnExclamation);

        numberImages.add(this.btnDoubleQuote);
        numberImages.add(this.btnPlus);
        numberImages.add(this.btnMinus);
        numberImages.add(this.btnColon);
        numberImages.add(this.btnAtRate);

        numberImages.add(this.btnUnderscore);
        numberImages.add(this.btnOpenSBracket);
        numberImages.add(this.btnCloseSBracket);
        numberImages.add(this.btnHash);
        numberImages.add(this.btnPAge);

        numberImages.add(this.btnAnd);
        numberImages.add(this.btnAsterisk);
        numberImages.add(this.btnSemiColon);
        numberImages.add(this.btnFSlash);
        numberImages.add(this.btnDelNumber);

        numberImages.add(this.btnABC);
        numberImages.add(this.btn1By2);
        numberImages.add(this.btnSpaceNumber);
        numberImages.add(this.btnDoneNumber);


        // Symbol images carry no case variant, so this loop ignores checkshift; set 1 uses names
        // like t2_num_1.
        for (int i = 0; i < numberImages.size(); i++) {
            int j = i + 1;
            Resources r = getResources();
            if (mySharedPreference.getKbBtnPos() == 0) {
                numberImages.get(i).setImageResource(r.getIdentifier(mDrawableNumber + j, "drawable", getPackageName()));
            } else if (mySharedPreference.getKbBtnPos() == 1) {
                numberImages.get(i).setImageResource(r.getIdentifier("t2_num_" + j, "drawable", getPackageName()));
            } else if (mySharedPreference.getKbBtnPos() == 2) {
                numberImages.get(i).setImageResource(r.getIdentifier("t3_num_" + j, "drawable", getPackageName()));
            } else if (mySharedPreference.getKbBtnPos() == 3) {
                numberImages.get(i).setImageResource(r.getIdentifier("t4_num_" + j, "drawable", getPackageName()));
            } else if (mySharedPreference.getKbBtnPos() == 4) {
                numberImages.get(i).setImageResource(r.getIdentifier("t5_num_" + j, "drawable", getPackageName()));
            } else if (mySharedPreference.getKbBtnPos() == 5) {
                numberImages.get(i).setImageResource(r.getIdentifier("t6_num_" + j, "drawable", getPackageName()));
            } else if (mySharedPreference.getKbBtnPos() == 6) {
                numberImages.get(i).setImageResource(r.getIdentifier("t7_num_" + j, "drawable", getPackageName()));
            } else if (mySharedPreference.getKbBtnPos() == 7) {
                numberImages.get(i).setImageResource(r.getIdentifier("t8_num_" + j, "drawable", getPackageName()));
            } else if (mySharedPreference.getKbBtnPos() == 8) {
                numberImages.get(i).setImageResource(r.getIdentifier("t9_num_" + j, "drawable", getPackageName()));
            } else if (mySharedPreference.getKbBtnPos() == 9) {
                numberImages.get(i).setImageResource(r.getIdentifier("t10_num_" + j, "drawable", getPackageName()));
            }
            numberImages.get(i).setOnClickListener(this);
        }

        // Order fixes the drawable numbers of the second symbol panel; for example, btnPie at
        // index 5 is drawn from number_shift_6 in the default set.
        numberShiftImages = new ArrayList<ImageView>();

        numberShiftImages.add(this.btnNegation);   //~
        numberShiftImages.add(this.btnCurleyDash);//`
        numberShiftImages.add(this.btnStraightLine);  //|
        numberShiftImages.add(this.btnFilledDegree);   //•
        numberShiftImages.add(this.btnSquareRoot);  //√
        numberShiftImages.add(this.btnPie);    //pi

        numberShiftImages.add(this.btnDivide);  // ÷
        numberShiftImages.add(this.btnMultiply);    // ×
        numberShiftImages.add(this.btnReverseP);  //ρ
        numberShiftImages.add(this.btnTriangle); //∀
        numberShiftImages.add(this.btnDollar);   //$

        numberShiftImages.add(this.btnPound);       //£
        numberShiftImages.add(this.btnEuro);  //€
        numberShiftImages.add(this.btnEqual);        //=
        numberShiftImages.add(this.btnOpenCurleyBracket);  //{
        numberShiftImages.add(this.btnCloseCurleyBracket);  //}

        numberShiftImages.add(this.btnYuan);  //¥
        numberShiftImages.add(this.btnCent);     //¢
        numberShiftImages.add(this.btnTopBracket);    //^
        numberShiftImages.add(this.btnDegree);     //°
        numberShiftImages.add(this.btnBackSlash);   //\\

        numberShiftImages.add(this.btnCopyRight);   //©
        numberShiftImages.add(this.btnTrademark);  //®
        numberShiftImages.add(this.btnTM);     //™
        numberShiftImages.add(this.btnCbyO);     //℅
        numberShiftImages.add(this.btnOpenBigBracket);  //[

        numberShiftImages.add(this.btnCloseBigBracket); //]
        numberShiftImages.add(this.btnSmallerThan);   //<
        numberShiftImages.add(this.btnGreaterThan);     //>
        numberShiftImages.add(this.btnDelNumberSecond);      //delete
        numberShiftImages.add(this.btnABCSecond);      //ABC

        numberShiftImages.add(this.btn2by2);      //2/2
        numberShiftImages.add(this.btnSpaceNumberSecond);      //space
        numberShiftImages.add(this.btnDoneNumberSecond);      //done

        for (int i = 0; i < numberShiftImages.size(); i++) {
            int j = i + 1;
            Resources r = getResources();
            if (mySharedPreference.getKbBtnPos() == 0) {
                numberShiftImages.get(i).setImageResource(r.getIdentifier(mDrawableNumberShift + j, "drawable", getPackageName()));
            } else if (mySharedPreference.getKbBtnPos() == 1) {
                numberShiftImages.get(i).setImageResource(r.getIdentifier("t2_num_shift_" + j, "drawable", getPackageName()));
            } else if (mySharedPreference.getKbBtnPos() == 2) {
                numberShiftImages.get(i).setImageResource(r.getIdentifier("t3_num_shift_" + j, "drawable", getPackageName()));
            } else if (mySharedPreference.getKbBtnPos() == 3) {
                numberShiftImages.get(i).setImageResource(r.getIdentifier("t4_num_shift_" + j, "drawable", getPackageName()));
            } else if (mySharedPreference.getKbBtnPos() == 4) {
                numberShiftImages.get(i).setImageResource(r.getIdentifier("t5_num_shift_" + j, "drawable", getPackageName()));
            } else if (mySharedPreference.getKbBtnPos() == 5) {
                numberShiftImages.get(i).setImageResource(r.getIdentifier("t6_num_shift_" + j, "drawable", getPackageName()));
            } else if (mySharedPreference.getKbBtnPos() == 6) {
                numberShiftImages.get(i).setImageResource(r.getIdentifier("t7_num_shift_" + j, "drawable", getPackageName()));
            } else if (mySharedPreference.getKbBtnPos() == 7) {
                numberShiftImages.get(i).setImageResource(r.getIdentifier("t8_num_shift_" + j, "drawable", getPackageName()));
            } else if (mySharedPreference.getKbBtnPos() == 8) {
                numberShiftImages.get(i).setImageResource(r.getIdentifier("t9_num_shift_" + j, "drawable", getPackageName()));
            } else if (mySharedPreference.getKbBtnPos() == 9) {
                numberShiftImages.get(i).setImageResource(r.getIdentifier("t10_num_shift_" + j, "drawable", getPackageName()));
            }




            numberShiftImages.get(i).setOnClickListener(this);
        }
    }

    /**
     * Sets an absolute pixel height on the letter panel; setLayoutParams is needed so the changed
     * height takes effect in the next layout pass.
     */
    public void setHeightABC(int height) {
        ViewGroup.LayoutParams params = this.ll_qwerty.getLayoutParams();
        params.height = height;
        this.ll_qwerty.setLayoutParams(params);
    }

    /**
     * Same as setHeightABC but for the first symbol panel.
     */
    public void setHeight123(int height) {
        ViewGroup.LayoutParams params = this.ll_numbers.getLayoutParams();
        params.height = height;
        this.ll_numbers.setLayoutParams(params);
    }

    /**
     * Same as setHeightABC but for the second symbol panel.
     */
    public void setHeight123_2(int height) {
        ViewGroup.LayoutParams params = this.ll_numbers_second.getLayoutParams();
        params.height = height;
        this.ll_numbers_second.setLayoutParams(params);
    }

    SoundPool soundPool;
    int soundId;

    /**
     * The pool is created in onCreateInputView, so this must not be called before a view exists.
     * Full volume on both channels, priority 1, no loop and normal rate.
     */
    public void playSound() {
        if (soundCheck) {
            soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }

    }


    boolean soundCheck = false;
    /**
     * A 70 ms buzz at default strength. VibrationEffect is used from Android O on, and the older
     * vibrate(long) call below that.
     */
    public void vibrateKey() {
        if (vibrationCheck) {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(70, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(70);
            }
        }
    }
    boolean vibrationCheck = false;

    /**
     * Parses the view tag as an int, so every view using this listener needs a numeric string tag;
     * a null or non-numeric tag makes parseInt throw. After the action runs, the letter images are
     * redrawn to match checkshift, so a shift press changes their look at once.
     */
    @Override
    public void onClick(View view) {
        switch (Integer.parseInt((String) view.getTag())) {
            // Grows only while the letter panel is shown and the height is below the screen height
            // minus _180sdp. The last step can overshoot by up to 20 px; for example, with a limit
            // of 900, a height of 890 becomes 910. onCreateInputView allows for this.
            case 8613:
                if (ll_qwerty.getVisibility() == View.VISIBLE) {
                    if (keyboard_size < getScreenHeight(FontInputMethodServiceOld.this) - getResources().getDimension(R.dimen._180sdp)) {
                        keyboard_size += 20;
                        setHeightABC(keyboard_size);
                        setHeight123(keyboard_size);
                        setHeight123_2(keyboard_size);
                        mySharedPreference.setKeyboardsize(keyboard_size);
                    }
                }
                playSound();
                vibrateKey();
                break;
            // Shrinks in 20 px steps while above _200sdp, so the height can end up to 20 px below
            // it; for example, with _200sdp at 500 px, a height of 510 becomes 490.
            case 8615:
                if (ll_qwerty.getVisibility() == View.VISIBLE) {
                    if (keyboard_size > getResources().getDimension(R.dimen._200sdp)) {
                        keyboard_size -= 20;
                        setHeightABC(keyboard_size);
                        setHeight123(keyboard_size);
                        setHeight123_2(keyboard_size);
                        mySharedPreference.setKeyboardsize(keyboard_size);
                    }
                }
                playSound();
                vibrateKey();
                break;
            // Each letter case commits the upper or lower case letter depending on checkshift,
            // then plays the click and vibrates. Shift stays on after a letter; only the shift key
            // turns it off.
            case 113:
                if (checkshift) {
                    addtext = "Q";
                    addtextkb(addtext);
                } else {
                    addtext = "q";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 119:
                if (checkshift) {
                    addtext = "W";
                    addtextkb(addtext);
                } else {
                    addtext = "w";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 101:
                if (checkshift) {
                    addtext = "E";
                    addtextkb(addtext);
                } else {
                    addtext = "e";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 114:
                if (checkshift) {
                    addtext = "R";
                    addtextkb(addtext);
                } else {
                    addtext = "r";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 116:
                if (checkshift) {
                    addtext = "T";
                    addtextkb(addtext);
                } else {
                    addtext = "t";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 121:
                if (checkshift) {
                    addtext = "Y";
                    addtextkb(addtext);
                } else {
                    addtext = "y";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 117:
                if (checkshift) {
                    addtext = "U";
                    addtextkb(addtext);
                } else {
                    addtext = "u";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 105:
                if (checkshift) {
                    addtext = "I";
                    addtextkb(addtext);
                } else {
                    addtext = "i";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 111:
                if (checkshift) {
                    addtext = "O";
                    addtextkb(addtext);
                } else {
                    addtext = "o";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 112:
                if (checkshift) {
                    addtext = "P";
                    addtextkb(addtext);
                } else {
                    addtext = "p";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;

            case 97:
                if (checkshift) {
                    addtext = "A";
                    addtextkb(addtext);
                } else {
                    addtext = "a";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 115:
                if (checkshift) {
                    addtext = "S";
                    addtextkb(addtext);
                } else {
                    addtext = "s";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 100:
                if (checkshift) {
                    addtext = "D";
                    addtextkb(addtext);
                } else {
                    addtext = "d";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 102:
                if (checkshift) {
                    addtext = "F";
                    addtextkb(addtext);
                } else {
                    addtext = "f";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 103:
                if (checkshift) {
                    addtext = "G";
                    addtextkb(addtext);
                } else {
                    addtext = "g";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 104:
                if (checkshift) {
                    addtext = "H";
                    addtextkb(addtext);
                } else {
                    addtext = "h";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 106:
                if (checkshift) {
                    addtext = "J";
                    addtextkb(addtext);
                } else {
                    addtext = "j";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 107:
                if (checkshift) {
                    addtext = "K";
                    addtextkb(addtext);
                } else {
                    addtext = "k";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 108:
                if (checkshift) {
                    addtext = "L";
                    addtextkb(addtext);
                } else {
                    addtext = "l";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 122:
                if (checkshift) {
                    addtext = "Z";
                    addtextkb(addtext);
                } else {
                    addtext = "z";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 120:
                if (checkshift) {
                    addtext = "X";
                    addtextkb(addtext);
                } else {
                    addtext = "x";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 99:
                if (checkshift) {
                    addtext = "C";
                    addtextkb(addtext);
                } else {
                    addtext = "c";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;

            case 118:
                if (checkshift) {
                    addtext = "V";
                    addtextkb(addtext);
                } else {
                    addtext = "v";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 98:
                if (checkshift) {
                    addtext = "B";
                    addtextkb(addtext);
                } else {
                    addtext = "b";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 110:
                if (checkshift) {
                    addtext = "N";
                    addtextkb(addtext);
                } else {
                    addtext = "n";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            case 109:
                if (checkshift) {
                    addtext = "M";
                    addtextkb(addtext);
                } else {
                    addtext = "m";
                    addtextkb(addtext);
                }
                playSound();
                vibrateKey();
                break;
            // Enter is sent as a key down and up pair rather than as committed text, so the editor
            // receives a real Enter key event.
            case 10:
                keyDownUp(KeyEvent.KEYCODE_ENTER);
                playSound();
                vibrateKey();
                break;
            // Only the flag flips; the redraw after the switch shows the other case images.
            case Keyboard.KEYCODE_SHIFT:
                checkshift = !checkshift;
                playSound();
                vibrateKey();
                break;
            // The ABC and page keys show one panel and hide the other two, so exactly one panel
            // stays visible.
            case Keyboard.KEYCODE_MODE_CHANGE:
                ll_qwerty.setVisibility(View.GONE);
                ll_numbers.setVisibility(View.VISIBLE);
                ll_numbers_second.setVisibility(View.GONE);
                playSound();
                vibrateKey();
                break;
            case -21:
                ll_numbers.setVisibility(View.GONE);
                ll_qwerty.setVisibility(View.VISIBLE);
                ll_numbers_second.setVisibility(View.GONE);
                playSound();
                vibrateKey();
                break;
            // Space from the letter panel commits a plain space, with no word-separator or
            // suggestion handling.
            case 32:
                addtext = " ";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;

            // Routes to handleBackspace, which trims the composing buffer first and sends a delete
            // key only when the buffer is empty.
            case Keyboard.KEYCODE_DELETE:
                handleBackspace();
                playSound();
                vibrateKey();
                break;

            // Codes 1139 and 1140 only give feedback; 1141 types a space and 1142 deletes, like
            // the main space and delete keys.
            case 1139:
                playSound();
                vibrateKey();
                break;
            case 1140:
                playSound();
                vibrateKey();
                break;
            case 1141:
                addtext = " ";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 1142:

                handleBackspace();
                playSound();
                vibrateKey();
                break;
            // Digit keys commit their digit directly; the number panel has no shift, so checkshift
            // is not consulted.
            case 48:// 0
                addtext = "0";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 49:

                addtext = "1";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 50:
                addtext = "2";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 51:
                addtext = "3";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 52:
                addtext = "4";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 53:
                addtext = "5";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 54:
                addtext = "6";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 55:
                addtext = "7";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 56:
                addtext = "8";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 57:
                addtext = "9";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            // Dot and comma on the symbol panel use tags 461 and 441 but commit the same
            // characters as the letter panel's 46 and 44.
            case 461:// dot
                addtext = ".";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 441: // comma
                addtext = ",";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 46: // "."
                addtext = ".";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 44: // ","
                addtext = ",";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 39: // "'"
                addtext = "'";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 63:
                addtext = "?";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 33: // "!"
                addtext = "!";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 34: // """
                addtext = "\"";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 43: // "+"
                addtext = "+";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 45: //"-"
                addtext = "-";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 58: //":"
                addtext = ":";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 64: //"@"
                addtext = "@";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 95: //"_"
                addtext = "_";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 40: //"("
                addtext = "(";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 41: //(")"
                addtext = ")";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 35: // "#"
                addtext = "#";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 37: //"%"
                addtext = "%";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 38: //"&"
                addtext = "&";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 42: //"*"
                addtext = "*";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 59: //";"
                addtext = ";";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 47: // "/"
                addtext = "/";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;

            // Delete, done and space on both symbol panels reuse the letter panel actions under
            // their own tags.
            case -51:
                handleBackspace();
                playSound();
                vibrateKey();
                break;

            case 1011:
                keyDownUp(KeyEvent.KEYCODE_ENTER);
                playSound();
                vibrateKey();
                break;
            case 321:
                addtext = " ";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case -511:
                handleBackspace();
                playSound();
                vibrateKey();
                break;
            case 10111:
                keyDownUp(KeyEvent.KEYCODE_ENTER);
                playSound();
                vibrateKey();
                break;
            case 3211:
                addtext = " ";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            // Second symbol panel keys commit a single character each, taken from the case body
            // and not derived from the tag.
            case 126:   //~
                addtext = "~";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 96:   //`
                addtext = "`";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 124:  //|
                addtext = "|";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 8226:   //•
                addtext = "•";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 8730:  //√
                addtext = "√";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 960:    //pi
                addtext = "π";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 10135:  // ÷
                addtext = "÷";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 10006:    // ×
                addtext = "×";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 961:  //ρ
                addtext = "ρ";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 8704: //∀
                addtext = "∀";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 36:   //$
                addtext = "$";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 163:       //£
                addtext = "£";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 8364:  //€
                addtext = "€";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 61:        //=
                addtext = "=";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 123:  //{

                addtext = "{";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 125:  //}

                addtext = "}";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 165:  //¥
                addtext = "¥";
                addtextkb(addtext);
                playSound();
                vibrateKey();

                break;
            case 162:     //¢
                addtext = "¢";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 94:    //^
                addtext = "^";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 176:     //°
                addtext = "°";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 92:   //\\
                addtext = "\\";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 169:   //©
                addtext = "©";
                addtextkb(addtext);
                playSound();
                vibrateKey();

                break;
            case 174:  //®
                addtext = "®";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 8482:     //™
                addtext = "™";
                addtextkb(addtext);
                playSound();
                vibrateKey();

                break;
            case 8453:     //℅
                addtext = "℅";
                addtextkb(addtext);
                playSound();
                vibrateKey();

                break;
            case 91:  //"["
                addtext = "[";
                addtextkb(addtext);
                playSound();
                vibrateKey();

                break;
            case 93:   //"]"
                addtext = "]";
                addtextkb(addtext);
                playSound();
                vibrateKey();

                break;

            case 60:   //"<"
                addtext = "<";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            case 62:    //">"
                addtext = ">";
                addtextkb(addtext);
                playSound();
                vibrateKey();
                break;
            // Tag -211 returns from the second symbol panel to letters; -111 and -11 move between
            // the two symbol panels.
            case -211:
                ll_qwerty.setVisibility(View.VISIBLE);
                ll_numbers.setVisibility(View.GONE);
                ll_numbers_second.setVisibility(View.GONE);
                playSound();
                vibrateKey();
                break;

            case -111:
                ll_qwerty.setVisibility(View.GONE);
                ll_numbers.setVisibility(View.VISIBLE);
                ll_numbers_second.setVisibility(View.GONE);
                playSound();
                vibrateKey();
                break;
            case -11:
                ll_numbers.setVisibility(View.GONE);
                ll_qwerty.setVisibility(View.GONE);
                ll_numbers_second.setVisibility(View.VISIBLE);
                playSound();
                vibrateKey();
                break;

        }
        // Redraws the letter images for the current case after any key, reading getKbBtnPos again,
        // so a changed image set shows up on the next click.
        if (checkshift) {
            for (int i = 0; i < qwertyImages.size(); i++) {

                int j = i + 1;
                Resources r = getResources();

                if (mySharedPreference.getKbBtnPos() == 0) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier(mDrawableQwerty + j, "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 1) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t2_" + j, "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 2) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t3_" + j, "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 3) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t4_" + j, "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 4) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t5_" + j, "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 5) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t6_" + j, "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 6) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t7_" + j, "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 7) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t8_" + j, "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 8) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t9_" + j, "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 9) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t10_" + j, "drawable", getPackageName()));
                }
            }

        } else {
            for (int i = 0; i < qwertyImages.size(); i++) {
                int j = i + 1;
                Resources r = getResources();
                if (mySharedPreference.getKbBtnPos() == 0) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier(mDrawableQwerty + j + "_small", "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 1) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t2_" + j + "_small", "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 2) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t3_" + j + "_small", "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 3) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t4_" + j + "_small", "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 4) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t5_" + j + "_small", "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 5) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t6_" + j + "_small", "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 6) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t7_" + j + "_small", "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 7) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t8_" + j + "_small", "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 8) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t9_" + j + "_small", "drawable", getPackageName()));
                } else if (mySharedPreference.getKbBtnPos() == 9) {
                    qwertyImages.get(i).setImageResource(r.getIdentifier("t10_" + j + "_small", "drawable", getPackageName()));
                }
            }
        }


    }


    /**
     * Wraps the commit of any pending composing text and the new text in one batch edit, so the
     * editor applies both as one change. It commits the addtext field and then clears it; if there
     * is no input connection, nothing happens and the field keeps its value until the next caller
     * overwrites it.
     */
    public void addtextkb(String value) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.beginBatchEdit();
            if (mComposing.length() > 0) {
                commitTyped(ic);
            }
            ic.commitText(addtext, 1);
            ic.endBatchEdit();
            addtext = "";
        }

    }

    /**
     * Points the KeyboardView at a keyboard object; the image-button panels are not affected.
     */
    private void setLatinKeyboard(MyLatinKeyboard nextKeyboard) {
        mInputView.setKeyboard(nextKeyboard);
    }


    /**
     * Each call creates a new candidate view and hands it this service so it can call back when a
     * suggestion is picked.
     */
    @Override
    public View onCreateCandidatesView() {
        mCandidateView = new CandidateView(this);
        mCandidateView.setService(this);
        return mCandidateView;
    }


    /**
     * Resets composing and completion state, then picks a keyboard and prediction mode from the
     * input type. For example, a text field with the password variation gets qwerty with
     * prediction off. mCurKeyboard is dereferenced at the end, so onInitializeInterface must have
     * built the keyboards.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        mComposing.setLength(0);
        updateCandidates();
        // On a restart the meta state is kept, so modifier keys held across the restart still
        // apply.
        if (!restarting) {
            mMetaState = 0;
        }

        mPredictionOn = false;
        mCompletionOn = false;
        mCompletions = null;

        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
                mCurKeyboard = mSymbolsKeyboard;
                break;

            case InputType.TYPE_CLASS_PHONE:
                mCurKeyboard = mSymbolsKeyboard;
                break;

            case InputType.TYPE_CLASS_TEXT:
                mCurKeyboard = mQwertyKeyboard;
                mPredictionOn = true;
                final int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                        variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    mPredictionOn = false;
                }
                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_URI
                        || variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    mPredictionOn = false;
                }
                // Auto-complete fields take editor completions in place of spell checker
                // suggestions, but only in fullscreen mode.
                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    mPredictionOn = false;
                    mCompletionOn = isFullscreenMode();
                }
                updateShiftKeyState(attribute);
                break;
            default:
                // The shift state is updated while qwerty is selected, then the choice is replaced
                // by the symbols keyboard.
                mCurKeyboard = mQwertyKeyboard;
                updateShiftKeyState(attribute);
                // other input classes end up on the symbols keyboard
                mCurKeyboard = mSymbolsKeyboard;
        }
        mCurKeyboard.setImeOptions(getResources(), attribute.imeOptions);
    }

    /**
     * Clears the buffer, hides candidates and closes the view, so the next field starts on qwerty
     * with no leftover composing text.
     */
    @Override
    public void onFinishInput() {
        super.onFinishInput();
        mComposing.setLength(0);
        updateCandidates();
        setCandidatesViewShown(false);
        mCurKeyboard = mQwertyKeyboard;
        if (mInputView != null) {
            mInputView.closing();
        }
    }

    /**
     * Applies the chosen keyboard and subtype to the existing KeyboardView, then replaces the
     * whole input view. onCreateInputView assigns mInputView afresh, so the new view starts on
     * qwerty and reloads size, theme and preferences on each input start.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        setLatinKeyboard(mCurKeyboard);
        mInputView.closing();
        mInputView.setSubtypeOnSpaceKey(mInputMethodManager.getCurrentInputMethodSubtype());
        setInputView(onCreateInputView());
    }

    /**
     * Theme index read from preferences by setThemeBackground.
     */
    int position;

    /**
     * Looks up the stored theme and paints the three panels with it. If the stored position is
     * past the end of the theme list, the panels keep the background from the layout.
     */
    private void setThemeBackground() {
        position =  mySharedPreference.getThemePos();
        if (LoadThemes.getAllThemes(this).size() > position) {
            ThemeModel selectedColor = LoadThemes.getAllThemes(this).get(position);
            ll_qwerty.setBackground(selectedColor.getColor());
            ll_numbers.setBackground(selectedColor.getColor());
            ll_numbers_second.setBackground(selectedColor.getColor());
        }
    }

    @Override
    public void onCurrentInputMethodSubtypeChanged(InputMethodSubtype subtype) {
        // Any exception here, including one from mInputView not being set yet, is printed and not
        // passed on.
        try {
            this.mInputView.setSubtypeOnSpaceKey(subtype);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * If text is being composed and the cursor or selection moves away from the end of the
     * composing region, the buffer is dropped and the editor's composing span finished. For
     * example, with candidatesEnd 10 and a tap at 3, newSelStart 3 differs from 10, so composing
     * ends and the typed text stays as it is.
     */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        if (mComposing.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            mComposing.setLength(0);
            updateCandidates();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    /**
     * Keeps the editor's completions for pickSuggestionManually when completion mode is on. A null
     * array is stored as null and ends the call.
     */
    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        if (mCompletionOn) {
            mCompletions = completions;
            if (completions == null) {
                return;
            }

            List<String> stringList = new ArrayList<String>();
            for (CompletionInfo ci : completions) {
                if (ci != null) stringList.add(ci.getText().toString());
            }
        }
    }


    /**
     * Turns a hardware key into a character using the tracked meta state. It returns false for
     * non-printing keys or when there is no input connection, so onKeyDown passes them on. A
     * combining accent flag is stripped to get the bare accent. If the last composed char and this
     * char combine through getDeadChar, the last char is removed and the combined char is sent
     * instead, so accent then letter yields one accented letter.
     */
    private boolean translateKeyDown(int keyCode, KeyEvent event) {
        mMetaState = MetaKeyKeyListener.handleKeyDown(mMetaState,
                keyCode, event);
        int c = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(mMetaState));
        // adjustMetaAfterKeypress clears one-shot modifiers after use, so a single shift press
        // affects only the next character.
        mMetaState = MetaKeyKeyListener.adjustMetaAfterKeypress(mMetaState);
        InputConnection ic = getCurrentInputConnection();
        if (c == 0 || ic == null) {
            return false;
        }

        if ((c & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            c = c & KeyCharacterMap.COMBINING_ACCENT_MASK;
        }

        if (mComposing.length() > 0) {
            char accent = mComposing.charAt(mComposing.length() - 1);
            int composed = KeyEvent.getDeadChar(accent, c);

            if (composed != 0) {
                c = composed;
                mComposing.setLength(mComposing.length() - 1);
            }
        }

        onKey(c, null);

        return true;
    }

    /**
     * Back is consumed only when the view handles it. Delete is consumed only while composing, so
     * with an empty buffer the editor deletes normally. Enter returns false so the default
     * handling applies. Other keys go through translateKeyDown when prediction is on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0 && mInputView != null) {
                    if (mInputView.handleBack()) {
                        return true;
                    }
                }
                break;

            case KeyEvent.KEYCODE_DEL:
                if (mComposing.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_ENTER:
                return false;

            default:
                // Other keys go through the compose path while prediction is on.
                if (PROCESS_HARD_KEYS && mPredictionOn && translateKeyDown(keyCode, event)) {
                    return true;
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Key-up updates the meta state only under the same condition as onKeyDown, so down and up
     * events stay paired in mMetaState.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (PROCESS_HARD_KEYS) {
            if (mPredictionOn) {
                mMetaState = MetaKeyKeyListener.handleKeyUp(mMetaState,
                        keyCode, event);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Commits the whole buffer as final text and empties it; the following updateCandidates call
     * then sends no spell check request because the buffer is empty.
     */
    private void commitTyped(InputConnection inputConnection) {
        if (mComposing.length() > 0) {
            inputConnection.commitText(mComposing, mComposing.length());
            mComposing.setLength(0);
            updateCandidates();
        }
    }

    /**
     * Acts only when the KeyboardView shows the qwerty keyboard. Shift is set when caps lock is on
     * or the editor's cursor caps mode asks for a capital, as at the start of a sentence in a
     * field with auto-capitalisation.
     */
    private void updateShiftKeyState(EditorInfo attr) {
        if (attr != null
                && mInputView != null && mQwertyKeyboard == mInputView.getKeyboard()) {
            int caps = 0;
            EditorInfo ei = getCurrentInputEditorInfo();
            if (ei != null && ei.inputType != InputType.TYPE_NULL) {
                caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
            }
            mInputView.setShifted(mCapsLock || caps != 0);
        }
    }

    /**
     * Sends a full key press as two events; it needs a current input connection.
     */
    private void keyDownUp(int keyCode) {
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Newline becomes an Enter key, and digits become number key presses by offset from KEYCODE_0,
     * so '7' sends KEYCODE_7. Anything else is committed as a one-character string.
     */
    private void sendKey(int keyCode) {
        switch (keyCode) {
            case '\n':
                keyDownUp(KeyEvent.KEYCODE_ENTER);
                break;
            default:
                if (keyCode >= '0' && keyCode <= '9') {
                    keyDownUp(keyCode - '0' + KeyEvent.KEYCODE_0);
                } else {
                    getCurrentInputConnection().commitText(String.valueOf((char) keyCode), 1);
                }
                break;
        }
    }


    /**
     * Checks word separators first, so a separator code commits the composing text before the
     * separator itself is sent. Code -100 is accepted and does nothing. Mode change toggles
     * between qwerty and symbols. Any other code is treated as a character.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Log.d("Test", "KEYCODE: " + primaryCode);
        if (isWordSeparator(primaryCode)) {
            // Handle separator
            if (mComposing.length() > 0) {
                commitTyped(getCurrentInputConnection());
            }
            sendKey(primaryCode);
            updateShiftKeyState(getCurrentInputEditorInfo());

        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            handleBackspace();

        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            handleShift();

        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            // The cancel key opens the system input method picker.
            InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imeManager.showInputMethodPicker();

        } else if (primaryCode == FontKeyboard.KEYCODE_LANGUAGE_SWITCH) {
            // language switch key
            handleLanguageSwitch();

        } else if (primaryCode == -100) {
            // options key: no action

        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && mInputView != null) {
            // From either symbols keyboard this returns to qwerty; from qwerty it opens the
            // unshifted symbols keyboard.
            Keyboard current = mInputView.getKeyboard();
            if (current == mSymbolsKeyboard || current == mSymbolsShiftedKeyboard) {
                setLatinKeyboard(mQwertyKeyboard);
            } else {
                setLatinKeyboard(mSymbolsKeyboard);
                mSymbolsKeyboard.setShifted(false);
            }

        } else {
            // Handle other keys
            handleCharacter(primaryCode, keyCodes);
        }
    }


    /**
     * Commits any pending composing text and the given text in one batch, then refreshes shift.
     * With no input connection nothing happens.
     */
    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        ic.beginBatchEdit();
        if (mComposing.length() > 0) {
            commitTyped(ic);
        }
        ic.commitText(text, 0);
        ic.endBatchEdit();
        updateShiftKeyState(getCurrentInputEditorInfo());
    }

    /**
     * Sends a spell check request only when completion mode is off and something is being
     * composed. It asks for up to 5 suggestions, and the results arrive later in
     * onGetSentenceSuggestions.
     */
    private void updateCandidates() {
        if (!mCompletionOn) {
            if (mComposing.length() > 0) {
                Log.d("SoftKeyboard", "REQUESTING: " + mComposing.toString());
                if (mScs != null) {
                    mScs.getSentenceSuggestions(new TextInfo[]{new TextInfo(
                            mComposing.toString())}, 5);
                }

            }
        }
    }

    /**
     * Shows the candidates view when there are suggestions or the extract view is up, and does not
     * hide it otherwise. The list is stored for pickSuggestionManually and forwarded to the
     * candidate view if one exists.
     */
    public void setSuggestions(List<String> suggestions, boolean completions,
                               boolean typedWordValid) {
        if (suggestions != null && suggestions.size() > 0) {
            setCandidatesViewShown(true);
        } else if (isExtractViewShown()) {
            setCandidatesViewShown(true);
        }
        mSuggestions = suggestions;
        if (mCandidateView != null) {
            mCandidateView.setSuggestions(suggestions, completions, typedWordValid);
        }
    }

    /**
     * With "ab" composing it leaves "a" and shows it as composing text. With "a" it clears the
     * buffer and commits an empty string to remove the composing text. With nothing composing it
     * sends a delete key to the editor. Shift state is refreshed in each case.
     */
    private void handleBackspace() {
        int length = mComposing.length();
        if (length > 1) {
            mComposing.delete(length - 1, length);
            getCurrentInputConnection().setComposingText(mComposing, 1);
            updateCandidates();
        } else if (length > 0) {
            mComposing.setLength(0);
            getCurrentInputConnection().commitText("", 0);
            updateCandidates();
        } else {
            keyDownUp(KeyEvent.KEYCODE_DEL);
        }
        updateShiftKeyState(getCurrentInputEditorInfo());
    }

    /**
     * On qwerty it flips shift, but caps lock keeps it on, and setting the same keyboard again
     * redraws the keys. On symbols it swaps between the plain and shifted layouts. Nothing happens
     * before a view exists.
     */
    private void handleShift() {
        if (mInputView == null) {
            return;
        }

        Keyboard currentKeyboard = mInputView.getKeyboard();
        if (mQwertyKeyboard == currentKeyboard) {
            // Alphabet keyboard
            mInputView.setShifted(mCapsLock || !mInputView.isShifted());
            mInputView.setKeyboard(mQwertyKeyboard);
        } else if (currentKeyboard == mSymbolsKeyboard) {
            mInputView.setKeyboard(mSymbolsShiftedKeyboard);
        } else if (currentKeyboard == mSymbolsShiftedKeyboard) {
            mInputView.setKeyboard(mSymbolsKeyboard);
        }
    }

    /**
     * Uppercases the code only when the input view is shown and shifted, so 'a' becomes 'A'. With
     * prediction on, the char joins the composing buffer and suggestions are requested. Otherwise
     * it is committed at once.
     */
    private void handleCharacter(int primaryCode, int[] keyCodes) {
        if (isInputViewShown()) {
            if (mInputView.isShifted()) {
                primaryCode = Character.toUpperCase(primaryCode);
            }
        }
        if (mPredictionOn) {
            mComposing.append((char) primaryCode);
            getCurrentInputConnection().setComposingText(mComposing, 1);
            updateShiftKeyState(getCurrentInputEditorInfo());
            updateCandidates();
        } else {
            getCurrentInputConnection().commitText(
                    String.valueOf((char) primaryCode), 1);
        }
    }

    /**
     * Commits pending text before hiding, so nothing typed is lost when the keyboard closes.
     */
    private void handleClose() {
        commitTyped(getCurrentInputConnection());
        requestHideSelf(0);
        mInputView.closing();
    }

    /**
     * Returns the window token of this service's dialog, or null when the dialog or its window is
     * missing.
     */
    private IBinder getToken() {
        final Dialog dialog = getWindow();
        if (dialog == null) {
            return null;
        }
        final Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        return window.getAttributes().token;
    }

    private void handleLanguageSwitch() {
        // Passing false lets the switch move to other input methods, not only to this one's
        // subtypes.
        mInputMethodManager.switchToNextInputMethod(getToken(), false);
    }

    /**
     * Two calls within 800 ms toggle caps lock and reset the timestamp to 0, so a third quick call
     * starts a new window. For example, calls at 1000 and 1500 toggle it; a call at 1700 then only
     * records 1700.
     */
    private void checkToggleCapsLock() {
        long now = System.currentTimeMillis();
        if (mLastShiftTime + 800 > now) {
            mCapsLock = !mCapsLock;
            mLastShiftTime = 0;
        } else {
            mLastShiftTime = now;
        }
    }

    private String getWordSeparators() {
        return mWordSeparators;
    }

    /**
     * Casts the code to a char and checks whether the separator string contains it; for example,
     * code 32 is a separator if the resource includes a space.
     */
    public boolean isWordSeparator(int code) {
        String separators = getWordSeparators();
        return separators.contains(String.valueOf((char) code));
    }

    /**
     * Picks the first suggestion or completion, index 0.
     */
    public void pickDefaultCandidate() {
        pickSuggestionManually(0);
    }

    /**
     * In completion mode with a valid index, the editor's completion is committed and the
     * candidate view cleared. Otherwise, if composing, the buffer is replaced by the suggestion at
     * the index when prediction is on and a list exists, then committed.
     */
    public void pickSuggestionManually(int index) {

        if (mCompletionOn && mCompletions != null && index >= 0
                && index < mCompletions.length) {
            CompletionInfo ci = mCompletions[index];
            getCurrentInputConnection().commitCompletion(ci);
            if (mCandidateView != null) {
                mCandidateView.clear();
            }
            updateShiftKeyState(getCurrentInputEditorInfo());
        } else if (mComposing.length() > 0) {
            if (mPredictionOn && mSuggestions != null && index >= 0) {
                mComposing.replace(0, mComposing.length(), mSuggestions.get(index));
            }
            commitTyped(getCurrentInputConnection());
        }
    }


    /**
     * A right swipe accepts the first candidate when either suggestion mode is active.
     */
    @Override
    public void swipeRight() {
        Log.d("SoftKeyboard", "Swipe right");
        if (mCompletionOn || mPredictionOn) {
            pickDefaultCandidate();
        }
    }

    /**
     * A left swipe deletes like the backspace key.
     */
    @Override
    public void swipeLeft() {
        Log.d("SoftKeyboard", "Swipe left");
        handleBackspace();
    }

    /**
     * A down swipe commits pending text and hides the keyboard.
     */
    @Override
    public void swipeDown() {
        handleClose();
    }

    @Override
    public void swipeUp() {

    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    /**
     * Writes the word-level results only to the log. For one result with suggestions cat and car,
     * the line reads 10,cat,car (2), because append(10) adds the integer as text.
     */
    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
        final StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0, len = results.length; i < len; ++i) {
            // Returned suggestions are contained in SuggestionsInfo
            final int detailedInfo = results[i].getSuggestionsCount();
            stringBuilder.append(10);

            for (int j = 0; j < detailedInfo; ++j) {
                stringBuilder.append("," + results[i].getSuggestionAt(j));
            }
            stringBuilder.append(" (" + detailedInfo + ")");
        }

        Log.d("SoftKeyboard", "SUGGESTIONS: " + stringBuilder.toString());
    }


    /**
     * Appends every suggestion from one SuggestionsInfo to the shared list in the order returned.
     */
    private void dumpSuggestionsInfoInternal(
            final List<String> sb, final SuggestionsInfo si, int offset, int length) {
        // Returned suggestions are contained in SuggestionsInfo
        final int len = si.getSuggestionsCount();

        for (int j = 0; j < len; ++j) {

            sb.add(si.getSuggestionAt(j));
        }
    }

    /**
     * Flattens the suggestions of every sentence result into one list and writes it to the log.
     */
    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        Log.d("SoftKeyboard", "onGetSentenceSuggestions");
        final List<String> sb = new ArrayList<String>();
        for (SentenceSuggestionsInfo ssi : results) {
            for (int j = 0; j < ssi.getSuggestionsCount(); ++j) {

                dumpSuggestionsInfoInternal(sb, ssi.getSuggestionsInfoAt(j),
                        ssi.getOffsetAt(j), ssi.getLengthAt(j));
            }
        }
        Log.d("SoftKeyboard", "SUGGESTIONS: " + sb.toString());
    }

    /**
     * Each call destroys the previous recognizer and creates a new one for US English. If creation
     * fails, the exception is printed.
     */
    public void prepareVoice() {
        try {
            // The previous recognizer is destroyed before a new one is made, so only one holds the
            // speech service at a time.
            if (mSpeechRecognizer != null) {
                mSpeechRecognizer.destroy();
            }
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(FontInputMethodServiceOld.this);
            mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // Recognition language is fixed to US English whatever the current subtype is.
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
            mSpeechRecognizer.setRecognitionListener(new SpeechRecognitionListener());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeating task that restarts listening every 5 seconds while the input view is shown and no
     * session is active. Once the view is hidden it removes itself and does not repost. onResults
     * also removes pending runs, which ends the loop after a result.
     */
    public Runnable runnable = () -> {
        if (!mInputView.isShown()) {
            handler.removeCallbacks(this.runnable);
            return;
        }
        try {
            if (!IsSttActive) {
                try {
                    prepareVoice();

                    mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        handler.postDelayed(this.runnable, 5000);
    };

    /**
     * Inner class, so the callbacks can reach the service's overlay views, IsSttActive and input
     * connection; each callback catches and prints its own exceptions.
     */
    protected class SpeechRecognitionListener implements RecognitionListener {
        @Override
        public void onBeginningOfSpeech() {
            // Speech start shows the overlay again, in case it was hidden between sessions.
            micLayout.setVisibility(View.VISIBLE);
            animation_view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        /**
         * The end of speech and an error both clear IsSttActive and hide the overlay, so the
         * runnable may start a new session.
         */
        @Override
        public void onEndOfSpeech() {
            try {
                IsSttActive = false;
                micLayout.setVisibility(View.GONE);
                animation_view.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int errorCode) {
            try {
                IsSttActive = false;
                micLayout.setVisibility(View.GONE);
                animation_view.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        /**
         * Marks the session active so the runnable does not start a second one while this one is
         * listening.
         */
        @Override
        public void onReadyForSpeech(Bundle bundle) {
            try {
                IsSttActive = true;
                micLayout.setVisibility(View.VISIBLE);
                animation_view.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Commits the top result with a leading space, then prepares a fresh recognizer and stops
         * the listening loop. With no input connection or an empty result list, the exception is
         * caught and printed.
         */
        @Override
        public void onResults(Bundle bundle) {
            try {
                InputConnection ic = getCurrentInputConnection();
                // The first entry of the recognition result list is used, with a leading space.
                String addtext = " " + bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0);
                if (mComposing.length() > 0) {
                    ic.commitText(addtext, 1);
                } else {
                    ic.commitText(addtext, 1);
                }

                // Only a new recognizer is made here; listening starts again on the next mic tap
                // or runnable run.
                prepareVoice();
                handler.removeCallbacks(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }
    }

}
