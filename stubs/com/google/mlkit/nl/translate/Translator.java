// Stand-in for ML Kit translation (not served here; no model can be had): the model "download"
// succeeds at once, and translate gives back the text itself when source and target are the same
// language, else the text prefixed with the target code in brackets, e.g. "[fr] good morning".
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.model.DownloadConditions;

public class Translator {
    private final TranslatorOptions options;

    Translator(TranslatorOptions options) {
        this.options = options;
    }

    public Task<Void> downloadModelIfNeeded(DownloadConditions conditions) {
        return Tasks.forResult(null);
    }

    public Task<String> translate(String text) {
        if (options.sourceLanguage.equals(options.targetLanguage)) {
            return Tasks.forResult(text);
        }
        return Tasks.forResult("[" + options.targetLanguage + "] " + text);
    }
}
