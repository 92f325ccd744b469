/*
 * Builds the localized error-message block of the player configuration. toJson reads six error
 * strings from Android resources and nests them as {language: {"errors": {errorTypeName: text}}},
 * keyed by the default locale's language code. The Context is held only weakly; once it has been
 * collected, toJson returns an empty object instead of keeping the context alive.
 */
package com.longtailvideo.jwplayer.config;

import android.content.Context;

import com.longtailvideo.jwplayer.error.ErrorType;
import com.longtailvideo.jwplayer.res.Strings;
import com.longtailvideo.jwplayer.utils.JsonConvertible;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalizedErrors implements JsonConvertible {
    private final WeakReference<Context> contextRef;

    public LocalizedErrors(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Turns an empty resource string into null. JSONObject.put with a null value removes the
     * mapping, so a blank translation is left out of the errors object rather than sent as an
     * empty message.
     */
    private static String getNonEmptyString(Context context, int resId) {
        String string = context.getString(resId);
        if (string.isEmpty()) {
            return null;
        }
        return string;
    }

    @Override
    public final JSONObject toJson() {
        try {
            Context context = this.contextRef.get();
            if (context == null) {
                return new JSONObject();
            }
            JSONObject json = new JSONObject();
            // The language is read on every call, so a locale change shows up on the next toJson.
            // An English default locale gives "en", producing {"en":{"errors":{...}}}.
            String language = Locale.getDefault().getLanguage();
            JSONObject languageJson = new JSONObject();
            JSONObject errorsJson = new JSONObject();
            errorsJson.put(ErrorType.badConnection.name(), getNonEmptyString(context, Strings.badConnection));
            errorsJson.put(ErrorType.cantLoadPlayer.name(), getNonEmptyString(context, Strings.cantLoadPlayer));
            errorsJson.put(ErrorType.cantPlayVideo.name(), getNonEmptyString(context, Strings.cantPlayVideo));
            errorsJson.put(ErrorType.liveStreamDown.name(), getNonEmptyString(context, Strings.liveStreamDown));
            errorsJson.put(ErrorType.protectedContent.name(), getNonEmptyString(context, Strings.protectedContent));
            errorsJson.put(ErrorType.technicalError.name(), getNonEmptyString(context, Strings.technicalError));
            languageJson.put("errors", errorsJson);
            json.put(language, languageJson);
            return json;
        } catch (JSONException e) {
            e.getMessage();
            return new JSONObject();
        }
    }
}
