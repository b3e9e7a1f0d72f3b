/*
 * Declares a fragment type that adds nothing to TypeFaceClass.
 */
package com.sylalia.miamitrolley.fragments;

import com.sylalia.miamitrolley.classes.TypeFaceClass;

public class RouteItemStopFragment extends TypeFaceClass {

}
