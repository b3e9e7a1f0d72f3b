/*
 * Declares callbacks for a clicked Route item and for closing all route drawers.
 */
package com.sylalia.miamitrolley.interfaces;

import com.sylalia.miamitrolley.Modules.Route;

public interface RouteItemInterfaceClickListener {

    public void onclickRouteItemListener(Route route);

    public void closeAllRoutesDrawers();
}
