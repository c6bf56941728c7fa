/*
 * Builds the suggestion strip as a row of plain TextViews, one per string, and rebuilds it from
 * scratch on each setSuggestions call. A tap sends back only the entry's position, so that
 * position matches only the list that was passed in last.
 */
package com.velvetix.bigkeyboard.ts.updatedkeyboard.keyboard;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetix.bigkeyboard.ts.Service.FontInputMethodServiceOld;

import java.util.List;

/**
 * The suggestion strip: one word per entry; a tap picks that entry through the service.
 */
public class CandidateView extends LinearLayout {

    private FontInputMethodServiceOld mService;

    public CandidateView(Context context) {
        super(context);
    }

    /**
     * Must be called before the first tap: a tap with no service set throws NullPointerException.
     */
    public void setService(FontInputMethodServiceOld listener) {
        mService = listener;
    }

    public void setSuggestions(List<String> suggestions, boolean completions, boolean typedWordValid) {
        clear();
        if (suggestions == null) {
            return;
        }
        for (int i = 0; i < suggestions.size(); i++) {
            // A final copy of the loop index, so each listener keeps its own position.
            final int index = i;
            TextView word = new TextView(getContext());
            word.setText(suggestions.get(i));
            word.setPadding(24, 12, 24, 12);
            word.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    mService.pickSuggestionManually(index);
                }
            });
            addView(word);
        }
    }

    public void clear() {
        removeAllViews();
    }
}
