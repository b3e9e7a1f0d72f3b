/*
 * Abstract Fragment base class whose three methods each load one Proxima Nova font (semibold,
 * regular or light italic) from the assets of the Context passed in. That context must not be
 * null, and each call creates a new Typeface, with nothing cached.
 */
package com.sylalia.miamitrolley.classes;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

public abstract class TypeFaceClass extends Fragment {

    public Typeface getSemiboldType(Context currentContext) {
        Log.d("####", "in semiboldsss");
        Typeface type = Typeface.createFromAsset(currentContext.getAssets(),
                "fonts/proximanovasemibold.ttf");
        return type;


    }

    public Typeface getRegularType(Context currentContext) {
        Typeface type = Typeface.createFromAsset(currentContext.getAssets(),
                "fonts/proximanovaregular.ttf");
        return type;


    }

    public Typeface getItalicTypeFace(Context currentContext) {
        Typeface type = Typeface.createFromAsset(currentContext.getAssets(),
                "fonts/proximanovalightitalic.ttf");
        return type;
    }

}
