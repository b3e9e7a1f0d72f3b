/*
 * Declares five no-argument navigation callbacks for an implementer to provide.
 */
package com.sylalia.miamitrolley.interfaces;

public interface NavigationInterface {

    void navigateRoutes();
    void navigateNearMe();
    void navigateFavorites();
    void navigateReminders();
    void navigateMore();
}
