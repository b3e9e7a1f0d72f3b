/*
 * Shows arrival estimates for one trolley stop, with an option bar, a reminder drawer and a social
 * drawer tied to that stop. The host calls updateUiForData with the stop's ETAs and direction.
 * That call stores the stop, direction and route that the favorite and reminder actions read
 * later, so it must run before those buttons are used. Tapping the card flips currentTapCount to
 * open or close the option bar, whose buttons toggle a favorite row, open the reminder or share
 * drawer, or forward to the host through StopEtasInterface. The reminder drawer keeps its hour,
 * minute and AM/PM state in its own labels and button, keeps its chosen days in selectedDaysArray,
 * and turns them into a stored RouteAlarm on save.
 */
package com.sylalia.miamitrolley.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalia.miamitrolley.Modules.AlarmModule;
import com.sylalia.miamitrolley.Modules.Favorite;
import com.sylalia.miamitrolley.Modules.Route;
import com.sylalia.miamitrolley.Modules.RouteAlarm;
import com.sylalia.miamitrolley.Modules.RouteStopsStops;
import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.SqlLite.FavoriteDataSource;
import com.sylalia.miamitrolley.SqlLite.RouteAlarmDataSource;
import com.sylalia.miamitrolley.SqlLite.RouteDataSource;
import com.sylalia.miamitrolley.activities.MapActivity;
import com.sylalia.miamitrolley.classes.SocialHandle;
import com.sylalia.miamitrolley.classes.TypeFaceClass;
import com.sylalia.miamitrolley.util.Utilities;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The host activity is cast to StopEtasInterface for button, tap and alarm callbacks, so the host
 * must implement it; only the card tap listener checks this with instanceof first.
 */
public class StopEtasFragment extends TypeFaceClass implements View.OnClickListener {
    /**
     * Callbacks the host receives after the fragment has done its own work for an action; each
     * item method gets the current stop, plus the tapped view or, for taps, the option bar.
     */
    public interface StopEtasInterface
    {
        /**
         * Called only from the opening branch of openCloseTheFirstDrawer, so the count passed is
         * FIRST and closing the bar is never reported here.
         */
        public void itemClosestStopGotTapped(RouteStopsStops routeStop, StopEtasFragment.TapItemCount currentTapCount, View optionBarView);
        public void itemClosestStopFavoriteButtonClicked(RouteStopsStops routeStop, View itemCard);
        public void itemClosestStopShareButtonClicked(RouteStopsStops routeStop, View itemCard);
        public void itemClosestStopReminderButtonClicked(RouteStopsStops routeStop, View itemCard);
        public void itemClosestStopStaticMapButtonClicked(RouteStopsStops routeStop, View itemCard);
        /**
         * Called after the alarm row has been written, with the same RouteAlarm object that was
         * stored.
         */
        public void itemAllarmWasSet(RouteAlarm alarm);
    }
    /**
     * Ordinals index selectedDaysArray, SUN at 0 through SAT at 6, and a saved alarm day is
     * ordinal plus one, so SUN is stored as 1 and SAT as 7; NONE has no slot in the seven-entry
     * array.
     */
    private enum Days {
        SUN,
        MON,
        TUES,
        WED,
        THR,
        FR,
        SAT,
        NONE
    }
    private View reminderDrawer;
    private View socialDrawer;
    /**
     * drawSurface, stripesBackground and progressNoDraw are the three images the Utilities
     * loading-indicator helpers draw on; they are passed together to both setup and drawing.
     */
    private ImageView drawSurface;
    private ImageView tooltip;
    private ImageView socialTooltip;
    private ImageView stripesBackground;
    private ImageView progressNoDraw;
    /**
     * Root view inflated in onCreateView; every lookup in this class goes through it or through
     * the option bar and drawers found inside it.
     */
    public View view;
    /**
     * Holds the favorite, reminder, share and static map buttons; closeAllDrawers hides it and a
     * FIRST tap shows it.
     */
    private View optionBar;
    private String TAG="StopEtasFragment_TAG";
    /**
     * Favorite row for the current stop and direction, or null when there is none; the favorite
     * button deletes or creates based on it, so openCloseTheFirstDrawer refreshes it each time the
     * bar opens.
     */
    private Favorite currentFavorite=null;

    /**
     * Set by updateUiForData; the tap, favorite, share and save handlers dereference it, so they
     * depend on that call having run.
     */
    private RouteStopsStops currentRouteStop;
    /**
     * Looked up in updateUiForData; supplies the route color for the left bar image and the route
     * name when a favorite is created.
     */
    private Route currentRoute;
    /**
     * 1 when updateUiForData received direction true, otherwise 0; used for the favorite lookup,
     * favorite creation and saved alarms.
     */
    private byte currentDirection;
    /**
     * One slot per weekday, 1 when selected and 0 when not, indexed by Days ordinals;
     * restoreReminderDefault clears it and the save handler reads it.
     */
    private int[] selectedDaysArray=new int[] {0,0,0,0,0,0,0};

    /**
     * Built in onCreateView from the social drawer and its tooltip; every show and hide of that
     * drawer goes through it.
     */
    private SocialHandle socialHandle;

    /**
     * FIRST means the last card tap opened the option bar, SECOND means it is closed.
     */
    public enum TapItemCount
    {
        FIRST,
        SECOND
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_stop_etas, container, false);
        stripesBackground = (ImageView) view.findViewById(R.id.imageStripes);
        progressNoDraw = (ImageView) view.findViewById(R.id.imageProgressNoDraw);
        drawSurface = (ImageView) view.findViewById(R.id.imageProgress);

        optionBar= view.findViewById(R.id.fsebo_parent_layout);
        view.setOnClickListener(this);
        tooltip=(ImageView)view.findViewById(R.id.fsebo_rimender_tip);
        // Starts invisible; restoreReminderDefault just below fetches it again and sets it GONE.
        tooltip.setVisibility(View.INVISIBLE);

        reminderDrawer=view.findViewById(R.id.fsr_reminder_drawer);
        // Must come after optionBar, tooltip and reminderDrawer are assigned, because the reset
        // reads all three plus view.
        restoreReminderDefault();

        socialDrawer=view.findViewById(R.id.fsm_social_drawer);
        socialTooltip=(ImageView)view.findViewById(R.id.fsebo_social_tip);
        // Needs socialDrawer and socialTooltip found first; the drawer is hidden right away so it
        // starts closed.
        socialHandle=new SocialHandle(socialDrawer, socialTooltip, getActivity());
        socialHandle.hideSocialDrawer();

        ((Button) view.findViewById(R.id.fsebo_add_remove_fav)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.fsebo_add_remove_reminder)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.fsebo_share_action)).setOnClickListener(this);
        // Inside MapActivity the static map button gets no listener and its icon is dimmed to 0.7
        // alpha, so that onClick case only fires in other hosts.
        if(!(getActivity() instanceof MapActivity))
            ((Button) view.findViewById(R.id.fsebo_go_static_map)).setOnClickListener(this);
        else view.findViewById(R.id.fsebo_static_map_icon).setAlpha(0.7f);
        // Created before any click can reach the favorite handlers; each use opens and closes it
        // around a single query or change.
        favoriteDataSource=new FavoriteDataSource(getActivity());


        // Card tap toggles the option bar; it does nothing when the host does not implement
        // StopEtasInterface.
        view.findViewById(R.id.fse_submain_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() instanceof StopEtasInterface)
                {
                    // Starting from SECOND, the first tap yields FIRST and opens the bar, and the
                    // next yields SECOND and closes every drawer.
                    currentTapCount=(currentTapCount==TapItemCount.FIRST)?TapItemCount.SECOND:TapItemCount.FIRST;
                    openCloseTheFirstDrawer(currentRouteStop, currentTapCount);
                }
            }
        });

        // Wires the reminder drawer's hour and minute steppers, AM/PM toggle, day toggles, delete
        // and save buttons once for this view.
        setReminderDependencies();

        // Leaves the option bar, reminder drawer and social drawer closed, the star white and the
        // tap count at SECOND.
        closeAllDrawers();


        // Runs last, after every text view it styles exists in the inflated layout.
        applyFonts();
        return view;
    }

    /**
     * Starts at SECOND so the first card tap flips it to FIRST and opens the bar.
     */
    private TapItemCount currentTapCount=TapItemCount.SECOND;

    /**
     * Hiding alone would keep partly entered time and days; the reset makes the next opening start
     * at 12:00 AM with no day selected.
     */
    public void closeReminderDrawer()
    {
        reminderDrawer.setVisibility(View.GONE);
        restoreReminderDefault();
    }

    public void closeAllDrawers()
    {
        // Reset so the next card tap, which flips the count, opens the bar again even when the
        // close came from somewhere other than a tap.
        currentTapCount=TapItemCount.SECOND;
        // The star is reset to white here; openCloseTheFirstDrawer turns it yellow again on the
        // next opening if a favorite exists.
        optionBar.setVisibility(View.GONE);
        ((ImageView) optionBar.findViewById(R.id.fsebo_star_icon)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.star_white));
        closeReminderDrawer();
        socialHandle.hideSocialDrawer();
    }

    /**
     * On FIRST it shows the bar, refreshes currentFavorite from the database for the
     * currentRouteStop field and currentDirection, sets the star, then notifies the host; any
     * other value closes every drawer.
     */
    public void openCloseTheFirstDrawer(RouteStopsStops r, StopEtasFragment.TapItemCount currentTap)
    {
        if(currentTap==TapItemCount.FIRST)
        {
            optionBar.setVisibility(View.VISIBLE);
            openFavoriteDatasource();
            // A null result leaves the star white, as closeAllDrawers set it; a match turns it
            // yellow.
            currentFavorite= favoriteDataSource.getFavoriteByRouteIDStopIDDirection(currentRouteStop.routeStop.routeID, currentRouteStop.routeStop.stopID, currentDirection);
            closeFavoriteDatasource();
            if(currentFavorite!=null)
            {
                ((ImageView) optionBar.findViewById(R.id.fsebo_star_icon)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.star_yellow));
            }
            ((StopEtasInterface) getActivity()).itemClosestStopGotTapped(currentRouteStop, currentTapCount, optionBar);
        }
        else
        {
            closeAllDrawers();
        }
    }

    /**
     * Rebuilds the loading-indicator images; updateUiForData runs it before drawing new progress.
     */
    public void retarangeLayout()
    {
        Utilities.setupLoadingIndicator(drawSurface, stripesBackground, progressNoDraw, getActivity());
    }

    /**
     * Used to set the fonts for the important fields
     */
    private void applyFonts()
    {
        ((TextView)view.findViewById(R.id.fse_stop_name)).setTypeface(getSemiboldType(getActivity()));
        ((TextView)view.findViewById(R.id.fse_route_name)).setTypeface(getRegularType(getActivity()));
        ((TextView)view.findViewById(R.id.fse_minutes_main)).setTypeface(getSemiboldType(getActivity()));
        ((TextView)view.findViewById(R.id.fse_minutes_main_txt)).setTypeface(getSemiboldType(getActivity()));
        ((TextView)view.findViewById(R.id.fse_minutes_second)).setTypeface(getSemiboldType(getActivity()));
        ((TextView)view.findViewById(R.id.fse_minutes_third)).setTypeface(getSemiboldType(getActivity()));
        ((TextView)view.findViewById(R.id.fse_trolley_arriving_main)).setTypeface(getSemiboldType(getActivity()));
    }

    /**
     * Update the ui with the right information received by other fragment
     * @param stopInfor stopEtas for the current stop to be inserted
     */
    public synchronized void updateUiForData(RouteStopsStops stopInfor, Boolean direction) {
        // Resetting the indicator first gives drawProgressIndicator below a fresh setup for the
        // new data.
        retarangeLayout();
        // Stored as a byte, 1 for true and 0 for false; the mini icons below get the same value as
        // an int.
        currentDirection=(byte)((direction)?1:0);
        currentRouteStop=stopInfor;

        Utilities.addLittleIcons(view.findViewById(R.id.fse_mini_icons), stopInfor.routeStop.routeID, stopInfor.routeStop.stopID, (direction)?1:0, getActivity());
        // Logs the bus list so the incoming ETAs can be checked against what is shown.
        Log.d(TAG, stopInfor.stopWithStopEtas.getBusses().toString());
        //clear old data from view
        ((TextView)view.findViewById(R.id.fse_minutes_main)).setText("--");
        ((TextView)view.findViewById(R.id.fse_minutes_second)).setText("--");
        ((TextView)view.findViewById(R.id.fse_minutes_third)).setText("--");
        // An empty list skips all of this: the minute labels stay at "--" and the arriving views
        // keep their previous visibility. Otherwise the first bus drives the progress indicator
        // and the main label.
        if (stopInfor.stopWithStopEtas.getBusses().size() > 0)
        {
            Utilities.drawProgressIndicator(stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop(), stripesBackground, drawSurface, progressNoDraw, getActivity());
            // Three or more buses fill all three labels from the first three entries; for example
            // minutes 1, 7 and 15 show "1", "7" and "15", and any fourth bus is ignored.
            if(stopInfor.stopWithStopEtas.getBusses().size()>=3)
            {
                // One minute or less counts as arriving: 1 shows fse_trolley_arriving and hides
                // the other view, while 2 shows fse_trolley_not_arriving instead.
                if(stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop()<=1)
                {
                    ((TextView) view.findViewById(R.id.fse_minutes_main)).setText(Integer.toString(stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop()));
                    view.findViewById(R.id.fse_trolley_arriving).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.fse_trolley_not_arriving).setVisibility(View.GONE);
                }
                else
                {
                    ((TextView) view.findViewById(R.id.fse_minutes_main)).setText(Integer.toString(stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop()));
                    view.findViewById(R.id.fse_trolley_arriving).setVisibility(View.GONE);
                    view.findViewById(R.id.fse_trolley_not_arriving).setVisibility(View.VISIBLE);
                }
                ((TextView) view.findViewById(R.id.fse_minutes_second)).setText(Integer.toString(stopInfor.stopWithStopEtas.getBusses().get(1).getMinutesToStop()));
                ((TextView) view.findViewById(R.id.fse_minutes_third)).setText(Integer.toString(stopInfor.stopWithStopEtas.getBusses().get(2).getMinutesToStop()));
            }
            else if(stopInfor.stopWithStopEtas.getBusses().size()==2)
            {
                // Two buses: same arriving test, the second label gets the next bus and the third
                // stays "--".
                if(stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop()<=1)
                {
                    ((TextView) view.findViewById(R.id.fse_minutes_main)).setText(Integer.toString(stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop()));
                    view.findViewById(R.id.fse_trolley_arriving).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.fse_trolley_not_arriving).setVisibility(View.GONE);
                }
                else
                {
                    ((TextView) view.findViewById(R.id.fse_minutes_main)).setText(Integer.toString(stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop()));
                    view.findViewById(R.id.fse_trolley_arriving).setVisibility(View.GONE);
                    view.findViewById(R.id.fse_trolley_not_arriving).setVisibility(View.VISIBLE);
                }
                ((TextView) view.findViewById(R.id.fse_minutes_main)).setText(Integer.toString(stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop()));
                ((TextView) view.findViewById(R.id.fse_minutes_second)).setText(Integer.toString(stopInfor.stopWithStopEtas.getBusses().get(1).getMinutesToStop()));
            }
            else
            {
                // One bus: only the main label gets a number; the second and third stay "--".
                if(stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop()<=1)
                {
                    ((TextView) view.findViewById(R.id.fse_minutes_main)).setText(Integer.toString(stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop()));
                    view.findViewById(R.id.fse_trolley_arriving).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.fse_trolley_not_arriving).setVisibility(View.GONE);
                }
                else
                {
                    // Logs the single bus's minutes when it is not yet arriving.
                    Log.d(TAG, Integer.toString(stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop()));
                    ((TextView) view.findViewById(R.id.fse_minutes_main)).setText(Integer.toString(stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop()));
                    view.findViewById(R.id.fse_trolley_arriving).setVisibility(View.GONE);
                    view.findViewById(R.id.fse_trolley_not_arriving).setVisibility(View.VISIBLE);
                }
                ((TextView) view.findViewById(R.id.fse_minutes_main)).setText(Integer.toString(stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop()));
            }
        }

        ((TextView)view.findViewById(R.id.fse_stop_name)).setText(stopInfor.stopWithStopEtas.getStopShortName());
        // Opened only for this one route lookup and closed right after it.
        RouteDataSource routeDataSource=new RouteDataSource(getActivity());
        try {
            routeDataSource.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // getRouteColor plus "_close" names a drawable that getResId resolves from R.drawable; a
        // color value c loads the drawable named c_close.
        this.currentRoute=routeDataSource.getRouteWithRouteID(stopInfor.routeStop.routeID);
        routeDataSource.close();
        ((TextView)view.findViewById(R.id.fse_route_name)).setText(Utilities.getCrossStreetName(stopInfor, getActivity()));
        ((ImageView)view.findViewById(R.id.fse_bar_left_img)).setImageDrawable(getActivity().getResources().getDrawable(Utilities.getResId(currentRoute.getRouteColor()+"_close", R.drawable.class)));
    }

    @Override
    public void onClick(View viewIn) {
        // Handles the four option bar buttons registered in onCreateView, each also forwarding the
        // tap to the host with the current stop.
        switch (viewIn.getId())
        {
            // Favorite toggle: the reminder and social drawers are closed first so only the bar
            // stays open.
            case R.id.fsebo_add_remove_fav:
                closeReminderDrawer();//if the current button wass pressed we must close the reminder drawer and social drawer
                socialHandle.hideSocialDrawer();
                openFavoriteDatasource();
                // currentFavorite decides the action: non-null deletes that row by id and clears
                // the field, null creates a row and keeps it.
                if(currentFavorite!=null)
                {
                    favoriteDataSource.deleteFavorite(currentFavorite.getFav_id());
                    currentFavorite=null;
                    ((ImageView) optionBar.findViewById(R.id.fsebo_star_icon)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.star_white));
                }
                else
                {
                    // Ids are stored as strings and the direction as "1" or "0"; the route name
                    // comes from currentRoute, so updateUiForData must have run.
                    currentFavorite=favoriteDataSource.createFavoriteEntry(Long.toString(currentRouteStop.routeStop.routeID), Long.toString(currentRouteStop.routeStop.stopID), currentRouteStop.stopWithStopEtas.getStopShortName(), currentRoute.getRouteName(), Byte.toString(currentDirection));
                    ((ImageView) optionBar.findViewById(R.id.fsebo_star_icon)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.star_yellow));
                }
                // Closed before the host callback, so the host sees the database after the change.
                closeFavoriteDatasource();
                ((StopEtasInterface)getActivity()).itemClosestStopFavoriteButtonClicked(currentRouteStop, viewIn);
                break;
            case R.id.fsebo_add_remove_reminder:
                socialHandle.hideSocialDrawer();
                // Opens the reminder drawer and tooltip without resetting the entered values; the
                // social drawer is hidden so only one drawer shows.
                reminderDrawer.setVisibility(View.VISIBLE);
                tooltip.setVisibility(View.VISIBLE);
                ((StopEtasInterface)getActivity()).itemClosestStopReminderButtonClicked(currentRouteStop, viewIn);
                break;
            case R.id.fsebo_share_action:
                // Closing the reminder drawer also resets its inputs before the social drawer
                // opens.
                closeReminderDrawer();
                socialHandle.showSocialDrawer();
                ((StopEtasInterface)getActivity()).itemClosestStopShareButtonClicked(currentRouteStop, viewIn);
                break;
            // Reached only when the host is not a MapActivity, since only then does this button
            // get a listener.
            case R.id.fsebo_go_static_map:
                ((StopEtasInterface)getActivity()).itemClosestStopStaticMapButtonClicked(currentRouteStop, viewIn);
                break;
        }
    }

    /**
     * Bring back the reminder drawer original state
     */
    private void restoreReminderDefault()
    {
        ((ImageView) optionBar.findViewById(R.id.fsebo_reminder_icon)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.clock_normal));
        ((ImageView) optionBar.findViewById(R.id.fsebo_share_icon)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.share_icon_fav));
        ((ImageView) optionBar.findViewById(R.id.fsebo_static_map_icon)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.static_map_icon));

        // Reassigns tooltip from view before hiding it, so this reset does not depend on the field
        // already holding the view.
        tooltip=(ImageView)view.findViewById(R.id.fsebo_rimender_tip);
        tooltip.setVisibility(View.GONE);

        ((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).setText("12");
        ((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).setText("00");

        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_sun)).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "blackcircle.png"));
        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_mon)).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "blackcircle.png"));
        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_tue)).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "blackcircle.png"));
        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_wed)).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "blackcircle.png"));
        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_thr)).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "blackcircle.png"));
        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_fr)).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "blackcircle.png"));
        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_sat)).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "blackcircle.png"));

        ((TextView)reminderDrawer.findViewById(R.id.fsr_sun_lbl)).setTextColor(Color.WHITE);
        ((TextView)reminderDrawer.findViewById(R.id.fsr_mon_lbl)).setTextColor(Color.WHITE);
        ((TextView)reminderDrawer.findViewById(R.id.fsr_thr_lbl)).setTextColor(Color.WHITE);
        ((TextView)reminderDrawer.findViewById(R.id.fsr_tue_lbl)).setTextColor(Color.WHITE);
        ((TextView)reminderDrawer.findViewById(R.id.fsr_wed_lbl)).setTextColor(Color.WHITE);
        ((TextView)reminderDrawer.findViewById(R.id.fsr_fr_lbl)).setTextColor(Color.WHITE);
        ((TextView)reminderDrawer.findViewById(R.id.fsr_sat_lbl)).setTextColor(Color.WHITE);
        ((Button)reminderDrawer.findViewById(R.id.fsr_region_btn)).setText(getResources().getString(R.string.am));
        // Delete controls hidden and the set-time section shown: the state for entering a new
        // reminder.
        reminderDrawer.findViewById(R.id.fsr_hidden_confirm_delete).setVisibility(View.GONE);
        reminderDrawer.findViewById(R.id.fsr_delete_reminder_button).setVisibility(View.GONE);
        reminderDrawer.findViewById(R.id.fsr_reminder_set_time).setVisibility(View.VISIBLE);
        ((Button)reminderDrawer.findViewById(R.id.fsr_region_btn)).setSelected(false);

        // Clears every day; together with the black circles and white labels above, the array and
        // the drawn days stay in step.
        for(int i = 0; i < selectedDaysArray.length; i++)
        {
            selectedDaysArray[i]=0;
        }
    }

    /**
     * Set the UI dependencies
     */
    private void setReminderDependencies()
    {
        ((ImageButton)reminderDrawer.findViewById(R.id.frg_hours_up_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hour up wraps 12 to "01"; the label must hold a number, since it is parsed each
                // time.
                if(Integer.parseInt(((TextView) reminderDrawer.findViewById(R.id.fsr_hours_lbl)).getText().toString())==12)
                {
                    ((TextView) reminderDrawer.findViewById(R.id.fsr_hours_lbl)).setText("01");
                }
                else
                {
                    Integer i=Integer.parseInt(((TextView) reminderDrawer.findViewById(R.id.fsr_hours_lbl)).getText().toString());
                    i++;
                    // Hours 1 to 9 get a leading zero: "08" becomes "09", and "09" becomes "10".
                    if(i>=1 && i<=9)
                    {
                        ((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).setText("0"+i);
                    }
                    else
                    {
                        ((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).setText(i.toString());
                    }
                }
            }
        });

        ((ImageButton)reminderDrawer.findViewById(R.id.frg_hours_down_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hour down wraps 1 to "12"; otherwise "10" becomes "09" and "12" becomes "11".
                if(Integer.parseInt(((TextView) reminderDrawer.findViewById(R.id.fsr_hours_lbl)).getText().toString())==1)
                {
                    ((TextView) reminderDrawer.findViewById(R.id.fsr_hours_lbl)).setText("12");
                }
                else
                {
                    Integer i=Integer.parseInt(((TextView) reminderDrawer.findViewById(R.id.fsr_hours_lbl)).getText().toString());
                    i--;
                    if(i>=1 && i<=9)
                    {
                        ((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).setText("0"+i);
                    }
                    else
                    {
                        ((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).setText(i.toString());
                    }
                }
            }
        });

        ((ImageButton)reminderDrawer.findViewById(R.id.frg_min_up_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minute up wraps 59 to "00"; otherwise "08" becomes "09" and "09" becomes "10".
                if(Integer.parseInt(((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).getText().toString())==59)
                {
                    ((TextView) reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).setText("00");
                }
                else
                {
                    Integer i=Integer.parseInt(((TextView) reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).getText().toString());
                    i++;
                    if(i>=0  && i<=9)
                    {
                        ((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).setText("0"+i);
                    }
                    else
                    {
                        ((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).setText(i.toString());
                    }
                }
            }
        });

        ((ImageButton)reminderDrawer.findViewById(R.id.frg_min_down_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minute down wraps 0 to "59"; otherwise "10" becomes "09".
                if(Integer.parseInt(((TextView) reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).getText().toString())==0)
                {
                    ((TextView) reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).setText("59");
                }
                else
                {
                    Integer i=Integer.parseInt(((TextView) reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).getText().toString());
                    i--;
                    if(i>=0  && i<=9)
                    {
                        ((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).setText("0"+i);
                    }
                    else
                    {
                        ((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).setText(i.toString());
                    }
                }
            }
        });

        ((Button)reminderDrawer.findViewById(R.id.fsr_region_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the button text with the am string; the selected state is set true for
                // PM and false for AM, and saving reads that state, not the text.
                if(((Button)view).getText().toString().compareTo(getResources().getString(R.string.am))==0)
                {
                    ((Button)view).setText(getResources().getString(R.string.pm));
                    ((Button)view).setSelected(true);
                }
                else
                {
                    ((Button)view).setText(getResources().getString(R.string.am));
                    ((Button)view).setSelected(false);
                }
            }
        });

        ((ImageButton)reminderDrawer.findViewById(R.id.fsr_delete_reminder_main)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes and resets the drawer; nothing is removed from the database here.
                closeReminderDrawer();
            }
        });

        ((ImageButton)reminderDrawer.findViewById(R.id.fsr_confirm_save_reminder_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no day selected the tap does nothing: no alarm is built and the drawer
                // keeps its values.
                if(isAnyDaySelected())
                {
                    RouteAlarm routeAlarm=new RouteAlarm();
                    routeAlarm.setRaRouteID(currentRouteStop.routeStop.routeID);
                    routeAlarm.setRaStopID(currentRouteStop.routeStop.stopID);
                    // New alarms are stored as active, with the stop, route and direction captured
                    // from the current fields.
                    routeAlarm.setActive((short)1);
                    routeAlarm.setDirection(currentDirection);
                    ArrayList<AlarmModule> alarmModules=new ArrayList<>();

                    // One AlarmModule per selected day, all with the same time; Monday and Friday
                    // selected give two modules with days 2 and 6.
                    for (int i=0; i<selectedDaysArray.length; i++)
                    {
                        if(selectedDaysArray[i]==1)
                        {
                            AlarmModule alarmModule=new AlarmModule();
                            // AM is true when the region button is not selected, which the toggle
                            // keeps in step with the AM text.
                            alarmModule.setAlarmAM(!((Button) reminderDrawer.findViewById(R.id.fsr_region_btn)).isSelected());
                            alarmModule.setAlarmDay((short)(i+1));
                            int hours=Integer.parseInt(((TextView) reminderDrawer.findViewById(R.id.fsr_hours_lbl)).getText().toString());
                            // Converts to 24-hour time for PM: 3 PM stores 15, while 12 PM stays
                            // 12.
                            if(!alarmModule.isAlarmAM() && hours!=12)
                            {
                                hours+=12;
                            }

                            alarmModule.setAlarmHours((short)hours);
                            // "05" parses to 5, so the label's leading zero does not matter.
                            alarmModule.setAlarmMinutes(Short.parseShort(((TextView) reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).getText().toString()));
                            alarmModules.add(alarmModule);
                        }
                    }

                   routeAlarm.setAlarmModules(alarmModules);

                   // Opened for this single insert and closed right after it.
                   RouteAlarmDataSource routeAlarmDataSource=new RouteAlarmDataSource(getActivity());
                    try
                    {
                        routeAlarmDataSource.open();
                    }catch (SQLException e)
                    {

                    }
                    routeAlarmDataSource.createRouteAlarmEntry(routeAlarm);
                    routeAlarmDataSource.close();
                    ((StopEtasInterface)getActivity()).itemAllarmWasSet(routeAlarm);
                    // The reset clears days and time but hides the tooltip, so it is shown again
                    // afterwards; the drawer itself stays visible.
                    restoreReminderDefault();
                    tooltip.setVisibility(View.VISIBLE);
                }
            }
        });

        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_mon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each day image toggles its slot: selecting shows round_button.png with a black
                // label, clearing shows blackcircle.png with a white label, the same look
                // restoreReminderDefault gives.
                if(selectedDaysArray[Days.MON.ordinal()]==1)
                {
                    ((ImageView)view).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "blackcircle.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_mon_lbl)).setTextColor(Color.WHITE);
                    selectedDaysArray[Days.MON.ordinal()]=0;
                }
                else
                {
                    selectedDaysArray[Days.MON.ordinal()]=1;
                    ((ImageView)view).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "round_button.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_mon_lbl)).setTextColor(Color.BLACK);
                }
            }
        });
        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_sun)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle for Sunday, slot 0, which saves as day 1.
                if(selectedDaysArray[Days.SUN.ordinal()]==1)
                {
                    ((ImageView)view).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "blackcircle.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_sun_lbl)).setTextColor(Color.WHITE);
                    selectedDaysArray[Days.SUN.ordinal()]=0;
                }
                else
                {
                    selectedDaysArray[Days.SUN.ordinal()]=1;
                    ((ImageView)view).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "round_button.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_sun_lbl)).setTextColor(Color.BLACK);
                }
            }
        });
        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_tue)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle for Tuesday; the enum constant is TUES while the views use tue.
                if(selectedDaysArray[Days.TUES.ordinal()]==1)
                {
                    ((ImageView)view).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "blackcircle.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_tue_lbl)).setTextColor(Color.WHITE);
                    selectedDaysArray[Days.TUES.ordinal()]=0;
                }
                else
                {
                    selectedDaysArray[Days.TUES.ordinal()]=1;
                    ((ImageView)view).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "round_button.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_tue_lbl)).setTextColor(Color.BLACK);
                }
            }
        });
        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_wed)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedDaysArray[Days.WED.ordinal()]==1)
                {
                    ((ImageView)view).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "blackcircle.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_wed_lbl)).setTextColor(Color.WHITE);
                    selectedDaysArray[Days.WED.ordinal()]=0;
                }
                else
                {
                    selectedDaysArray[Days.WED.ordinal()]=1;
                    ((ImageView)view).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "round_button.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_wed_lbl)).setTextColor(Color.BLACK);
                }
            }
        });
        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_thr)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedDaysArray[Days.THR.ordinal()]==1)
                {
                    ((ImageView)view).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "blackcircle.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_thr_lbl)).setTextColor(Color.WHITE);
                    selectedDaysArray[Days.THR.ordinal()]=0;
                }
                else
                {
                    selectedDaysArray[Days.THR.ordinal()]=1;
                    ((ImageView)view).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "round_button.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_thr_lbl)).setTextColor(Color.BLACK);
                }
            }
        });
        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_fr)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedDaysArray[Days.FR.ordinal()]==1)
                {
                    ((ImageView)view).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "blackcircle.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_fr_lbl)).setTextColor(Color.WHITE);
                    selectedDaysArray[Days.FR.ordinal()]=0;
                }
                else
                {
                    selectedDaysArray[Days.FR.ordinal()]=1;
                    ((ImageView)view).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "round_button.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_fr_lbl)).setTextColor(Color.BLACK);
                }
            }
        });
        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_sat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle for Saturday, slot 6, which saves as day 7.
                if(selectedDaysArray[Days.SAT.ordinal()]==1)
                {
                    ((ImageView)view).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "blackcircle.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_sat_lbl)).setTextColor(Color.WHITE);
                    selectedDaysArray[Days.SAT.ordinal()]=0;
                }
                else
                {
                    selectedDaysArray[Days.SAT.ordinal()]=1;
                    ((ImageView)view).setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "round_button.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_sat_lbl)).setTextColor(Color.BLACK);
                }
            }
        });
    }

    /**
     * Returns true as soon as any day is selected and false when none is. Saving depends on this
     * check.
     */
    private boolean isAnyDaySelected()
    {
        boolean result;
        result=false;
        // Stops at the first selected slot, so the result is true when at least one of the seven
        // entries is 1.
        for(int value : selectedDaysArray)
        {
            if(value==1)
            {
                result=true;
                break;
            }
        }
        return result;
    }

    /**
     * Created in onCreateView; opened and closed around each favorite lookup or change.
     */
    private FavoriteDataSource favoriteDataSource;

    /**
     * Pairs with closeFavoriteDatasource; each caller opens, runs one query or change, then
     * closes.
     */
    private void openFavoriteDatasource()
    {
        try {
            favoriteDataSource.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void closeFavoriteDatasource()
    {
        favoriteDataSource.close();
    }
}
