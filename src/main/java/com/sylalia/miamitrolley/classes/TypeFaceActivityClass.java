/*
 * Activity base class whose three methods each load one Proxima Nova font (semibold, regular or
 * light) from the app's assets. They use the application context returned by
 * MiamiTrolleyApplication.getAppContext() rather than the activity itself, and each call creates a
 * new Typeface, with nothing cached between calls.
 */
package com.sylalia.miamitrolley.classes;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;

import com.sylalia.miamitrolley.application.MiamiTrolleyApplication;

public class TypeFaceActivityClass extends Activity {

    public Typeface getSemiboldType() {
        Log.d("####", "in semiboldsss");
        Typeface type = Typeface.createFromAsset(MiamiTrolleyApplication
                .getAppContext().getAssets(),
                "fonts/proximanovasemibold.ttf");
        return type;


    }

    public Typeface getRegularType() {
        Typeface type = Typeface.createFromAsset(MiamiTrolleyApplication
                .getAppContext().getAssets(),
                "fonts/proximanovaregular.ttf");
        return type;


    }

    public Typeface getLightType() {
        Typeface type = Typeface.createFromAsset(MiamiTrolleyApplication
                .getAppContext().getAssets(),
                "fonts/proximanovalight.ttf");
        return type;


    }
}
