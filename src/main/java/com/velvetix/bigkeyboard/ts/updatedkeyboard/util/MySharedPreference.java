/*
 * Stores keyboard settings (click action, theme position and colour, keyboard size, button
 * position) in one private preferences file through a single shared instance. getPreferences must
 * run first, because it opens the file and creates the static editor. Each setter then writes
 * through that editor and applies asynchronously, and each getter returns its own default for an
 * unset key.
 */
package com.velvetix.bigkeyboard.ts.updatedkeyboard.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvetix.bigkeyboard.ts.Constants;
import com.velvetix.bigkeyboard.ts.R;

public class MySharedPreference {
    private static MySharedPreference myPreferences;
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    Context context;

    private MySharedPreference(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // One editor is created here and reused by every setter.
        editor = sharedPreferences.edit();
        editor.apply();
    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static MySharedPreference getPreferences(Context context) {
        if (MySharedPreference.myPreferences == null) {
            MySharedPreference.myPreferences = new MySharedPreference(context);
        }
        return myPreferences;
    }

    public void setClick(String click){
        editor.putString("onClick", click);
        editor.apply();
    }

    public String getClick(){
        return sharedPreferences.getString("onClick", "colorPicker");
    }

    public void setThemePos(String pos){
        // Stored as the int that getThemePos reads.
        editor.putInt("adapterPOS", Integer.parseInt(pos));
        editor.apply();
    }
    public void setThemePos(int pos){
        editor.putInt("adapterPOS", pos);
        editor.apply();
    }

    public int getThemePos(){
        return sharedPreferences.getInt("adapterPOS", 0);
    }

    public void setThemeColor(int color){
        editor.putInt("color", color);
        editor.apply();
    }

    public int getThemeColor(){
        return sharedPreferences.getInt("color", 0xFFFF2E63);
    }

    public int getKeyboardsize(){
        // When unset, the default is the base height, the _240sdp dimension in pixels for the
        // current display, truncated to an int.
        return  sharedPreferences.getInt(Constants.KB_SIZE, (int) context.getResources().getDimension(R.dimen._240sdp));
    }
    /**
     * A stored value replaces the dimension-based default in getKeyboardsize.
     */
    public  void setKeyboardsize(int size){
        editor.putInt(Constants.KB_SIZE,size);
        editor.apply();
    }

    public int getKbBtnPos() {
        return sharedPreferences.getInt("keyboard_btn_position", 0);
    }

    public void setKbBtnPos(int position) {
        editor.putInt("keyboard_btn_position", position);
        editor.apply();
    }
}
