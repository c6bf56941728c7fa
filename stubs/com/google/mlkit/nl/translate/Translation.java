// Stand-in for ML Kit translation (not served here): hands out the stand-in Translator.
package com.google.mlkit.nl.translate;

public class Translation {
    public static Translator getClient(TranslatorOptions options) {
        return new Translator(options);
    }
}
