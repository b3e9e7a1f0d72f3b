/*
 * Declares accessors for a regular and a semibold Typeface.
 */
package com.sylalia.miamitrolley.interfaces;

import android.graphics.Typeface;

public interface TypeFaceInterface {

    Typeface getRegularType();
    Typeface getSemiboldType();
}
