/*
 * Binds one saved favourite stop to a list row view, showing its upcoming arrival times and an
 * option bar with favourite, reminder, share and static-map actions. The constructor looks up the
 * stop's route and ETA data, wires every view and listener, closes all drawers and then fills the
 * row with data; the widgets must be wired before the first data fill because that fill draws into
 * them. Taps on the row alternate between opening and closing the option bar, and opening it
 * closes the drawers of the adapter's other rows. Button actions write favourites and reminder
 * alarms to the local database and report each action back to the adapter through EtasInterface.
 * Both the adapter and the context are cast to specific types, so they must implement those types.
 */
package com.sylalia.miamitrolley.fragments;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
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
import com.sylalia.miamitrolley.SqlLite.StopDataSource;
import com.sylalia.miamitrolley.classes.SocialHandle;
import com.sylalia.miamitrolley.classes.TypeFaceActivityClass;
import com.sylalia.miamitrolley.customAlarm.AlarmManagerBroadcastReceiver;
import com.sylalia.miamitrolley.util.Utilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Also registered as the click listener of the row's root view and of the four option-bar buttons;
 * onClick tells them apart by view id.
 */
public class EtasElement implements View.OnClickListener{

    private View view;
    private ImageView drawSurface;
    private ImageView stripesBackground;
    private ImageView progressNoDraw;
    private Context context;
    /**
     * Never assigned in this class; the stop data actually used is held in currentRouteStop.
     */
    private RouteStopsStops currentRoute;
    /**
     * Non-null while this stop is stored as a favourite and null after it has been removed, so the
     * star button both reads it and rewrites it.
     */
    private Favorite currentFavorite = null;
    /**
     * One slot per weekday, indexed by Days ordinal with Sunday at 0 and Saturday at 6; 1 means
     * the day is picked for the reminder and 0 means it is not. Every day handler toggles one
     * slot, and restoreReminderDefault clears all seven.
     */
    private int[] selectedDaysArray = new int[]{0,0,0,0,0,0,0};
    private View optionBar;
    private ImageView tooltip, socialTooltip;
    private View reminderDrawer, socialDrawer;
    /**
     * Identifies this row when the adapter is called back, and is the key that
     * openCloseTheFirstDrawer skips when it closes the other rows.
     */
    private int position;
    /**
     * The favourite row this element was built from; its direction and route name are reused when
     * a favourite or alarm is recreated, even after currentFavorite has been cleared.
     */
    public Favorite favoriteData;
    private ArrayAdapter<Favorite> arrayAdapter;
    /**
     * Starts at SECOND so the first tap on the row flips it to FIRST, which opens the option bar.
     */
    private EtasItemCount currentTapCount = EtasItemCount.SECOND;
    private RouteStopsStops currentRouteStop;
    /**
     * Refreshed on every data update and supplies the colour used to pick the row's side bar
     * image.
     */
    private Route currentRouteRoute;
    private FavoriteDataSource favoriteDataSource;
    private SocialHandle socialHandle;

    public Favorite getCurrentFavorite() {
        return currentFavorite;
    }

    public void setCurrentFavorite(Favorite currentFavorite) {
        this.currentFavorite = currentFavorite;
    }

    /**
     * Opens the stop table just long enough to load the route, stop and direction record, treating
     * a stored direction of 1 as true. It then wires the view and fills it with data. If opening
     * fails, the stack trace is printed and the lookup is still attempted.
     */
    public EtasElement(View viewIn, int position, Context contextIn, Favorite favoriteIn,
                       ArrayAdapter<Favorite> passedArrayAdapter){
        this.view = viewIn;
        this.position = position;
        this.context = contextIn;
        favoriteData = favoriteIn;
        arrayAdapter = passedArrayAdapter;
        StopDataSource stopDataSource = new StopDataSource(context);
        try {
            stopDataSource.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        this.currentRouteStop = stopDataSource.getStopForRouteIdAndStopID(favoriteIn.getFav_routeID(),
                favoriteIn.getFav_stopID(), favoriteIn.getFav_direction() == 1);
        stopDataSource.close();
        // Both fields begin with the same favourite; later only currentFavorite changes, as the
        // star button adds or removes the entry.
        currentFavorite = favoriteData;
        // Must come before updateUiForData, because that method draws into the image views
        // assigned here.
        initializeAllVariables(this.view);
        updateUiForData(currentRouteStop, favoriteIn.getFav_direction() == 1);

    }

    /**
     * Reads from the field view, which the constructor set to the same view it passes in.
     * optionBar and reminderDrawer are assigned before restoreReminderDefault runs, and
     * socialHandle is built before closeAllDrawers runs, because both of those calls use them.
     */
    private void initializeAllVariables(View viewIn){
        stripesBackground = (ImageView)view.findViewById(R.id.imageStripes);
        progressNoDraw = (ImageView)view.findViewById(R.id.imageProgressNoDraw);
        drawSurface = (ImageView)view.findViewById(R.id.imageProgress);
        optionBar = view.findViewById(R.id.fsebo_parent_layout);
        // The root id matches none of the cases in onClick, so a click there passes through the
        // switch with no action unless the layout gives it one of those ids.
        view.setOnClickListener(this);
        ((ImageView)optionBar.findViewById(R.id.fsebo_star_icon)).setImageDrawable(this.context.getResources().getDrawable(R.drawable.star_yellow));
        ((ImageView)optionBar.findViewById(R.id.fsebo_reminder_icon)).setImageDrawable(this.context.getResources().getDrawable(R.drawable.clock_normal));
        ((ImageView)optionBar.findViewById(R.id.fsebo_share_icon)).setImageDrawable(this.context.getResources().getDrawable(R.drawable.share_icon_fav));
        ((ImageView)optionBar.findViewById(R.id.fsebo_static_map_icon)).setImageDrawable(this.context.getResources().getDrawable(R.drawable.static_map_icon));
        tooltip = (ImageView)view.findViewById(R.id.fsebo_rimender_tip);
        tooltip.setVisibility(View.INVISIBLE);
        reminderDrawer = view.findViewById(R.id.fsr_reminder_drawer);
        // Runs right after reminderDrawer is found, because the reset writes into the drawer's
        // labels and day images.
        restoreReminderDefault();
        socialDrawer = view.findViewById(R.id.fsm_social_drawer);
        socialTooltip = (ImageView)view.findViewById(R.id.fsebo_social_tip);
        socialHandle = new SocialHandle(socialDrawer, socialTooltip, this.context);
        socialHandle.hideSocialDrawer();
        Button btnHolderInside = (Button)view.findViewById(R.id.fsebo_add_remove_fav);
        btnHolderInside.setOnClickListener(this);
        btnHolderInside = (Button)view.findViewById(R.id.fsebo_add_remove_reminder);
        btnHolderInside.setOnClickListener(this);
        btnHolderInside = (Button)view.findViewById(R.id.fsebo_share_action);
        btnHolderInside.setOnClickListener(this);
        btnHolderInside = (Button)view.findViewById(R.id.fsebo_go_static_map);
        btnHolderInside.setOnClickListener(this);
        favoriteDataSource = new FavoriteDataSource(context);
        //Listen for clicks on the main frame
        this.view.findViewById(R.id.fse_submain_layout).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Taps are ignored unless the adapter implements EtasInterface, since opening the
                // bar calls back into it.
                if(arrayAdapter instanceof EtasInterface) {
                    // Alternates the state on each tap: FIRST opens the option bar and SECOND
                    // closes everything.
                    currentTapCount = currentTapCount == EtasItemCount.FIRST ? EtasItemCount.SECOND : EtasItemCount.FIRST;
                    openCloseTheFirstDrawer(currentRouteStop, currentTapCount);
                }

            }

        });
        // Listeners are attached once here; the reset methods only change the displayed values, so
        // the handlers stay in place.
        setReminderDependencies();
        closeAllDrawers();
        applyFonts();
    }

    /**
     * Resetting the tap state to SECOND means the next tap on this row opens it again, even when
     * another row closed it. The star is set to white here, and openCloseTheFirstDrawer turns it
     * yellow again on open if a favourite is found.
     */
    public void closeAllDrawers(){
        currentTapCount = EtasItemCount.SECOND;
        optionBar.setVisibility(View.GONE);
        ((ImageView)optionBar.findViewById(R.id.fsebo_star_icon)).setImageDrawable(this.context.getResources().getDrawable(R.drawable.star_white));
        closeReminderDrawer();
        socialHandle.hideSocialDrawer();
    }

    /**
     * Called at the start of every data refresh so the progress images are laid out before a new
     * indicator is drawn.
     */
    public void retarangeLayout(){
        Utilities.setupLoadingIndicator(drawSurface, stripesBackground, progressNoDraw, context);
    }

    /**
     * Requires the context to be a TypeFaceActivityClass; any other context makes the cast throw.
     */
    private void applyFonts(){
        ((TextView)view.findViewById(R.id.fse_stop_name)).setTypeface(((TypeFaceActivityClass)context).getSemiboldType());
        ((TextView)view.findViewById(R.id.fse_route_name)).setTypeface(((TypeFaceActivityClass) context).getRegularType());
        ((TextView)view.findViewById(R.id.fse_minutes_main)).setTypeface(((TypeFaceActivityClass) context).getSemiboldType());
        ((TextView)view.findViewById(R.id.fse_minutes_main_txt)).setTypeface(((TypeFaceActivityClass) context).getSemiboldType());
        ((TextView)view.findViewById(R.id.fse_minutes_second)).setTypeface(((TypeFaceActivityClass) context).getSemiboldType());
        ((TextView)view.findViewById(R.id.fse_minutes_third)).setTypeface(((TypeFaceActivityClass) context).getSemiboldType());
        ((TextView)view.findViewById(R.id.fse_trolley_arriving_main)).setTypeface(((TypeFaceActivityClass) context).getSemiboldType());
    }

    /**
     * Hides the drawer and its tooltip, then puts the time, the AM/PM toggle and the day picks
     * back to their defaults.
     */
    public void closeReminderDrawer(){

        reminderDrawer.setVisibility(View.GONE);
        tooltip.setVisibility(View.GONE);
        restoreReminderDefault();

    }

    /**
     * Defaults are 12:00 AM with no day selected. The save handler reads the selected state of the
     * AM/PM button, not its text, so the text and the selected flag are reset together.
     */
    private void restoreReminderDefault(){
        ((ImageView)optionBar.findViewById(R.id.fsebo_reminder_icon)).setImageDrawable(this.context.getResources().getDrawable(R.drawable.clock_normal));
        ((ImageView)optionBar.findViewById(R.id.fsebo_share_icon)).setImageDrawable(this.context.getResources().getDrawable(R.drawable.share_icon_fav));
        ((ImageView)optionBar.findViewById(R.id.fsebo_static_map_icon)).setImageDrawable(this.context.getResources().getDrawable(R.drawable.static_map_icon));
        ((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).setText("12");
        ((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).setText("00");
        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_sun)).setImageBitmap(Utilities.getBitmapFromAsset(this.context, "blackcircle.png"));
        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_mon)).setImageBitmap(Utilities.getBitmapFromAsset(this.context, "blackcircle.png"));
        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_tue)).setImageBitmap(Utilities.getBitmapFromAsset(this.context, "blackcircle.png"));
        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_wed)).setImageBitmap(Utilities.getBitmapFromAsset(this.context, "blackcircle.png"));
        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_thr)).setImageBitmap(Utilities.getBitmapFromAsset(this.context, "blackcircle.png"));
        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_fr)).setImageBitmap(Utilities.getBitmapFromAsset(this.context, "blackcircle.png"));
        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_sat)).setImageBitmap(Utilities.getBitmapFromAsset(this.context, "blackcircle.png"));
        ((TextView)reminderDrawer.findViewById(R.id.fsr_sun_lbl)).setTextColor(Color.WHITE);
        ((TextView)reminderDrawer.findViewById(R.id.fsr_mon_lbl)).setTextColor(Color.WHITE);
        ((TextView)reminderDrawer.findViewById(R.id.fsr_thr_lbl)).setTextColor(Color.WHITE);
        ((TextView)reminderDrawer.findViewById(R.id.fsr_tue_lbl)).setTextColor(Color.WHITE);
        ((TextView)reminderDrawer.findViewById(R.id.fsr_wed_lbl)).setTextColor(Color.WHITE);
        ((TextView)reminderDrawer.findViewById(R.id.fsr_fr_lbl)).setTextColor(Color.WHITE);
        ((TextView)reminderDrawer.findViewById(R.id.fsr_sat_lbl)).setTextColor(Color.WHITE);
        ((Button)reminderDrawer.findViewById(R.id.fsr_region_btn)).setText(context.getResources().getString(R.string.am));
        // Hides the delete controls and shows the time picker, so the drawer always opens ready to
        // create a reminder.
        reminderDrawer.findViewById(R.id.fsr_hidden_confirm_delete).setVisibility(View.GONE);
        reminderDrawer.findViewById(R.id.fsr_delete_reminder_button).setVisibility(View.GONE);
        reminderDrawer.findViewById(R.id.fsr_reminder_set_time).setVisibility(View.VISIBLE);
        ((Button)reminderDrawer.findViewById(R.id.fsr_region_btn)).setSelected(false);
        // Clears the picks that isAnyDaySelected and the save handler read; without this, days
        // chosen earlier would carry into the next reminder.
        for(int k = 0; k < selectedDaysArray.length; k++){
            selectedDaysArray[k] = 0;
        }
    }

    /**
     * Each handler reads the current label text, changes it and writes it back, so the labels
     * themselves hold the picker state.
     */
    private void setReminderDependencies(){

        ((ImageButton)reminderDrawer.findViewById(R.id.frg_hours_up_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The hour runs from 1 to 12 and wraps upward: 12 becomes "01", 9 becomes "10" and
                // 11 becomes "12".
                if(Integer.parseInt(((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).getText().toString()) == 12) {
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).setText("01");
                }else {
                    Integer i = Integer.parseInt(((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).getText().toString());
                    i++;
                    // Single-digit results get a leading zero so the label stays two characters
                    // wide.
                    if(i >= 1 && i <= 9){
                        ((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).setText("0" + i);
                    }else {
                        ((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).setText(i.toString());
                    }

                }

            }

        });

        ((ImageButton)reminderDrawer.findViewById(R.id.frg_hours_down_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Wraps downward from 1 to "12"; for example, 10 becomes "09" through the
                // zero-padding branch.
                if(Integer.parseInt(((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).getText().toString()) == 1) {
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).setText("12");
                }else {
                    Integer i = Integer.parseInt(((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).getText().toString());
                    i--;
                    if(i >= 1 && i <= 9){
                        ((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).setText("0" + i);
                    }else {
                        ((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).setText(i.toString());
                    }
                }

            }

        });

        ((ImageButton)reminderDrawer.findViewById(R.id.frg_min_up_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Minutes wrap from 59 to "00"; for example, 8 becomes "09" and 9 becomes "10".
                if(Integer.parseInt(((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).getText().toString()) == 59) {
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).setText("00");
                }else {
                    Integer i = Integer.parseInt(((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).getText().toString());
                    i++;
                    if(i >= 0 && i <= 9){
                        ((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).setText("0" + i);
                    }else {
                        ((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).setText(i.toString());
                    }

                }

            }

        });

        ((ImageButton)reminderDrawer.findViewById(R.id.frg_min_down_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Going down from 00 wraps to "59"; any other value is decremented and padded to
                // two digits.
                if(Integer.parseInt(((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).getText().toString()) == 0) {
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).setText("59");
                }else {
                    Integer i = Integer.parseInt(((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).getText().toString());
                    i--;
                    if(i >= 0 && i <= 9){
                        ((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).setText("0" + i);
                    }else {
                        ((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).setText(i.toString());
                    }
                }

            }

        });


        ((Button)reminderDrawer.findViewById(R.id.fsr_region_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles by comparing the text with the AM string. The selected flag is kept in
                // step with the text because the save handler reads isSelected to decide between
                // AM and PM.
                if(((Button) view).getText().toString().compareTo(context.getResources().getString(R.string.am)) == 0) {
                    ((Button) view).setText(context.getResources().getString(R.string.pm));
                    ((Button) view).setSelected(true);
                } else {
                    ((Button) view).setText(context.getResources().getString(R.string.am));
                    ((Button) view).setSelected(false);
                }
            }

        });

        ((ImageButton)reminderDrawer.findViewById(R.id.fsr_delete_reminder_main)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing cancels the edit: closeReminderDrawer also clears the time and the
                // picked days.
                closeReminderDrawer();
            }

        });

        ((ImageButton)reminderDrawer.findViewById(R.id.fsr_confirm_save_reminder_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving does nothing until at least one weekday is picked.
                if(isAnyDaySelected()){
                    // The alarm keys on the route and stop of the loaded stop record, and on the
                    // direction of the favourite this row was built from.
                    RouteAlarm routeAlarm = new RouteAlarm();
                    routeAlarm.setRaRouteID(currentRouteStop.routeStop.routeID);
                    routeAlarm.setRaStopID(currentRouteStop.routeStop.stopID);
                    routeAlarm.setActive((short)1);
                    routeAlarm.setDirection(favoriteData.getFav_direction());
                    ArrayList<AlarmModule> alarmModuleList = new ArrayList<>();
                    // Adds one module per picked day. Each module shares the same time, and its
                    // day number is the array index plus one, so Sunday is 1 and Saturday is 7.
                    for(int k = 0; k < selectedDaysArray.length; k++){
                        if(selectedDaysArray[k] == 1){
                            AlarmModule alarmModule = new AlarmModule();
                            alarmModule.setAlarmAM(!((Button)reminderDrawer.findViewById(R.id.fsr_region_btn)).isSelected());
                            alarmModule.setAlarmDay((short)(k + 1));
                            int hours = Integer.parseInt(((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).getText().toString());
                            // Turns a 12-hour label into 24-hour form for PM: 3 PM becomes 15,
                            // while 12 PM stays 12. With AM the label value is kept, so 12 AM is
                            // stored as 12 with the AM flag set.
                            if(!alarmModule.isAlarmAM() && hours != 12)hours+=12;
                            alarmModule.setAlarmHours((short)hours);
                            alarmModule.setAlarmMinutes(Short.parseShort(((TextView) reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).getText().toString()));
                            alarmModuleList.add(alarmModule);
                        }
                    }
                    routeAlarm.setAlarmModules(alarmModuleList);
                    RouteAlarmDataSource routeAlarmDataSource = new RouteAlarmDataSource(context);
                    try {
                        routeAlarmDataSource.open();
                    } catch (SQLException e) { }
                    // The entry is written even if open throws, because the exception is caught
                    // and execution continues.
                    routeAlarmDataSource.createRouteAlarmEntry(routeAlarm);
                    routeAlarmDataSource.close();
                    ((EtasInterface)arrayAdapter).itemAllarmWasSet(routeAlarm, position);
                    // Runs after the module list is built, because it clears selectedDaysArray.
                    // The drawer stays visible and shows its default inputs again.
                    restoreReminderDefault();
                    AlarmManagerBroadcastReceiver alarmManagerBroadcastReceiver = new AlarmManagerBroadcastReceiver();
                    // Schedules the alarm with the system only after it has been stored and
                    // reported to the adapter.
                    alarmManagerBroadcastReceiver.setAlarm(routeAlarm, context);
                }
            }

        });

        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_mon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A picked day shows the round_button image with black label text, and an unpicked
                // day shows blackcircle with white text. Each tap flips the array slot and the
                // visuals together.
                if(selectedDaysArray[Days.MON.ordinal()] == 1) {
                    ((ImageView) view).setImageBitmap(Utilities.getBitmapFromAsset(context, "blackcircle.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_mon_lbl)).setTextColor(Color.WHITE);
                    selectedDaysArray[Days.MON.ordinal()] = 0;
                } else {
                    selectedDaysArray[Days.MON.ordinal()] = 1;
                    ((ImageView) view).setImageBitmap(Utilities.getBitmapFromAsset(context, "round_button.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_mon_lbl)).setTextColor(Color.BLACK);
                }

            }

        });

        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_sun)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same toggle as Monday, applied to Sunday's slot at index 0.
                if(selectedDaysArray[Days.SUN.ordinal()] == 1) {
                    ((ImageView) view).setImageBitmap(Utilities.getBitmapFromAsset(context, "blackcircle.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_sun_lbl)).setTextColor(Color.WHITE);
                    selectedDaysArray[Days.SUN.ordinal()] = 0;
                } else {
                    selectedDaysArray[Days.SUN.ordinal()] = 1;
                    ((ImageView) view).setImageBitmap(Utilities.getBitmapFromAsset(context, "round_button.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_sun_lbl)).setTextColor(Color.BLACK);
                }

            }

        });

        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_tue)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same toggle, applied to Tuesday's slot at index 2.
                if(selectedDaysArray[Days.TUES.ordinal()] == 1) {
                    ((ImageView) view).setImageBitmap(Utilities.getBitmapFromAsset(context, "blackcircle.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_tue_lbl)).setTextColor(Color.WHITE);
                    selectedDaysArray[Days.TUES.ordinal()] = 0;
                } else {
                    selectedDaysArray[Days.TUES.ordinal()] = 1;
                    ((ImageView) view).setImageBitmap(Utilities.getBitmapFromAsset(context, "round_button.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_tue_lbl)).setTextColor(Color.BLACK);
                }

            }

        });

        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_wed)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same toggle, applied to Wednesday's slot at index 3.
                if(selectedDaysArray[Days.WED.ordinal()] == 1) {
                    ((ImageView) view).setImageBitmap(Utilities.getBitmapFromAsset(context, "blackcircle.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_wed_lbl)).setTextColor(Color.WHITE);
                    selectedDaysArray[Days.WED.ordinal()] = 0;
                } else {
                    selectedDaysArray[Days.WED.ordinal()] = 1;
                    ((ImageView) view).setImageBitmap(Utilities.getBitmapFromAsset(context, "round_button.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_wed_lbl)).setTextColor(Color.BLACK);
                }

            }

        });

        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_thr)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same toggle, applied to Thursday's slot at index 4.
                if(selectedDaysArray[Days.THR.ordinal()] == 1) {
                    ((ImageView) view).setImageBitmap(Utilities.getBitmapFromAsset(context, "blackcircle.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_thr_lbl)).setTextColor(Color.WHITE);
                    selectedDaysArray[Days.THR.ordinal()] = 0;
                } else {
                    selectedDaysArray[Days.THR.ordinal()] = 1;
                    ((ImageView) view).setImageBitmap(Utilities.getBitmapFromAsset(context, "round_button.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_thr_lbl)).setTextColor(Color.BLACK);
                }

            }

        });

        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_fr)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same toggle, applied to Friday's slot at index 5.
                if(selectedDaysArray[Days.FR.ordinal()] == 1) {
                    ((ImageView) view).setImageBitmap(Utilities.getBitmapFromAsset(context, "blackcircle.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_fr_lbl)).setTextColor(Color.WHITE);
                    selectedDaysArray[Days.FR.ordinal()] = 0;
                } else {
                    selectedDaysArray[Days.FR.ordinal()] = 1;
                    ((ImageView) view).setImageBitmap(Utilities.getBitmapFromAsset(context, "round_button.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_fr_lbl)).setTextColor(Color.BLACK);
                }

            }

        });

        ((ImageView)reminderDrawer.findViewById(R.id.fsr_img_sat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same toggle, applied to Saturday's slot at index 6, the last slot of the
                // array.
                if(selectedDaysArray[Days.SAT.ordinal()] == 1) {
                    ((ImageView) view).setImageBitmap(Utilities.getBitmapFromAsset(context, "blackcircle.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_sat_lbl)).setTextColor(Color.WHITE);
                    selectedDaysArray[Days.SAT.ordinal()] = 0;
                } else {
                    selectedDaysArray[Days.SAT.ordinal()] = 1;
                    ((ImageView) view).setImageBitmap(Utilities.getBitmapFromAsset(context, "round_button.png"));
                    ((TextView)reminderDrawer.findViewById(R.id.fsr_sat_lbl)).setTextColor(Color.BLACK);
                }

            }

        });
    }

    /**
     * Refreshes only when the update is for this favourite's route. It fetches new arrival timings
     * by stop id and route id, then redraws using the favourite's direction.
     */
    public void newItemReceivedForRouteID(int routeID){
        if(routeID == favoriteData.getFav_routeID()){
            currentRouteStop.stopWithStopEtas.setBusses(Utilities.getTimingForStopID((int)currentRouteStop.stopWithStopEtas.getId(), (int)currentRouteStop.routeStop.routeID));
            updateUiForData(currentRouteStop, favoriteData.getFav_direction() == 1);
        }
    }

    /**
     * Puts the three ETA labels back to "--" first, so any slot with no bus keeps showing "--". It
     * then fills as many labels as there are buses, up to three. With no buses, the progress
     * indicator and the arriving/not-arriving banners are left as they were.
     */
    public void updateUiForData(RouteStopsStops stopInfor, Boolean directionIn){
        retarangeLayout();
        currentRouteStop = stopInfor;
        int directionFlag = 0;
        if(directionIn) {
            directionFlag = 1;
        }

        Utilities.addLittleIcons(view.findViewById(R.id.fse_mini_icons), stopInfor.routeStop.routeID, stopInfor.routeStop.stopID, directionFlag, context);

        ((TextView)view.findViewById(R.id.fse_minutes_main)).setText("--");
        ((TextView)view.findViewById(R.id.fse_minutes_second)).setText("--");
        ((TextView)view.findViewById(R.id.fse_minutes_third)).setText("--");

        // The progress indicator is always driven by the first, soonest listed bus.
        if(stopInfor.stopWithStopEtas.getBusses().size() > 0){
            Utilities.drawProgressIndicator(stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop(),
                    stripesBackground, drawSurface, progressNoDraw, context);
            if(stopInfor.stopWithStopEtas.getBusses().size() >= 3){
                // A first ETA of 1 minute or less shows the arriving banner. For example, ETAs of
                // 1, 7 and 15 give a main label of "1" with the banner shown, then "7" and "15" in
                // the second and third labels.
                if(stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop() <= 1) {
                    ((TextView) view.findViewById(R.id.fse_minutes_main)).setText("" + stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop());
                    view.findViewById(R.id.fse_trolley_arriving).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.fse_trolley_not_arriving).setVisibility(View.GONE);
                }
                else {
                    ((TextView) view.findViewById(R.id.fse_minutes_main)).setText("" + stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop());
                    view.findViewById(R.id.fse_trolley_arriving).setVisibility(View.GONE);
                    view.findViewById(R.id.fse_trolley_not_arriving).setVisibility(View.VISIBLE);

                }
                ((TextView)view.findViewById(R.id.fse_minutes_second)).setText("" + stopInfor.stopWithStopEtas.getBusses().get(1).getMinutesToStop());
                ((TextView)view.findViewById(R.id.fse_minutes_third)).setText("" + stopInfor.stopWithStopEtas.getBusses().get(2).getMinutesToStop());
            }else {
                // With exactly two buses, the third label keeps "--".
                if(stopInfor.stopWithStopEtas.getBusses().size() == 2 ){
                    if(stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop() <= 1) {
                        ((TextView) view.findViewById(R.id.fse_minutes_main)).setText("" + stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop());
                        view.findViewById(R.id.fse_trolley_arriving).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.fse_trolley_not_arriving).setVisibility(View.GONE);
                    }
                    else {
                        ((TextView) view.findViewById(R.id.fse_minutes_main)).setText("" + stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop());
                        view.findViewById(R.id.fse_trolley_arriving).setVisibility(View.GONE);
                        view.findViewById(R.id.fse_trolley_not_arriving).setVisibility(View.VISIBLE);
                    }
                    ((TextView) view.findViewById(R.id.fse_minutes_main)).setText("" + stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop());
                    ((TextView)view.findViewById(R.id.fse_minutes_second)).setText("" + stopInfor.stopWithStopEtas.getBusses().get(1).getMinutesToStop());
                }
                else{
                    // Reached only with a single bus, because the list was checked as non-empty
                    // above; only the main label is filled.
                    if(stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop() <= 1) {
                        ((TextView) view.findViewById(R.id.fse_minutes_main)).setText("" + stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop());
                        view.findViewById(R.id.fse_trolley_arriving).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.fse_trolley_not_arriving).setVisibility(View.GONE);
                    }
                    else {
                        ((TextView) view.findViewById(R.id.fse_minutes_main)).setText(Integer.toString(stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop()));
                        view.findViewById(R.id.fse_trolley_arriving).setVisibility(View.GONE);
                        view.findViewById(R.id.fse_trolley_not_arriving).setVisibility(View.VISIBLE);
                    }
                    ((TextView) view.findViewById(R.id.fse_minutes_main)).setText("" + stopInfor.stopWithStopEtas.getBusses().get(0).getMinutesToStop());
                }
            }
        }


        ((TextView)view.findViewById(R.id.fse_stop_name)).setText(stopInfor.stopWithStopEtas.getStopShortName());

        // Reloads the route on every refresh to get its colour; if open throws, the stack trace is
        // printed and the lookup still runs.
        RouteDataSource routeDataSource = new RouteDataSource(context);
        try {
            routeDataSource.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        this.currentRouteRoute = routeDataSource.getRouteWithRouteID(stopInfor.routeStop.routeID);
        routeDataSource.close();
        String addressLine = "";
        // Builds the address from whichever parts are non-empty: neither gives an empty line, one
        // gives that part alone, and both give street, then the localized at_str string, then the
        // cross street.
        if(stopInfor.stopWithStopEtas.getStreetName().compareTo("") == 0 &&
                        stopInfor.stopWithStopEtas.getCrossStreet().compareTo("") == 0){
            addressLine = "";
        }
        else if (stopInfor.stopWithStopEtas.getStreetName().compareTo("") == 0 &&
                stopInfor.stopWithStopEtas.getCrossStreet().compareTo("") != 0) {
            addressLine = stopInfor.stopWithStopEtas.getCrossStreet();
        }else {
            if (stopInfor.stopWithStopEtas.getStreetName().compareTo("") != 0 &&
                    stopInfor.stopWithStopEtas.getCrossStreet().compareTo("") == 0) {
                addressLine = stopInfor.stopWithStopEtas.getStreetName();
            }

            else {
                addressLine = stopInfor.stopWithStopEtas.getStreetName() + " "
                        + context.getResources().getString(Utilities.getResId("at_str", R.string.class))
                        + " " + stopInfor.stopWithStopEtas.getCrossStreet();
                // When the joined line contains " con ", every "Between" is removed from it.
                if(addressLine.indexOf(" con ") >= 0)
                    addressLine = addressLine.replace("Between", "");
            }

        }

        ((TextView)view.findViewById(R.id.fse_route_name)).setText(addressLine);
        ((ImageView)view.findViewById(R.id.fse_bar_left_img))
                .setImageDrawable(context.getResources().getDrawable(Utilities.getResId(currentRouteRoute.getRouteColor() + "_close",R.drawable.class)));
    }

    /**
     * The two tap states of a row: FIRST means the option bar should open, and SECOND means every
     * drawer should close.
     */
    public enum EtasItemCount{
        FIRST,
        SECOND
    }

    /**
     * Implemented by the row adapter, which each action reports to along with this row's position.
     * The casts in this class require the adapter to implement it.
     */
    public interface EtasInterface{
        public void itemClosestStopStaticMapButtonClicked(RouteStopsStops stopsForRoute, View views, int itemPosition);
        public void itemClosestStopShareButtonClicked(RouteStopsStops stopsForRoute, View views, int itemPosition);
        public void itemClosestStopReminderButtonClicked(RouteStopsStops stopsForRoute, View views, int itemPosition);
        public void itemClosestStopFavoriteButtonClicked(RouteStopsStops stopsForRoute, View views, int itemPosition);
        public void itemClosestStopGotTapped(RouteStopsStops stopsForRoute, EtasItemCount tapCount, View optionalBar, int itemPosition);
        /**
         * Called after a reminder has been written to the database and before the alarm is
         * scheduled.
         */
        public void itemAllarmWasSet(RouteAlarm routeAlarm, int itemPosition);
    }

    /**
     * The ordinals of SUN through SAT index selectedDaysArray; NONE, at ordinal 7, lies past the
     * array's seven slots and is not used by any handler here.
     */
    private enum Days{
        SUN,
        MON,
        TUES,
        WED,
        THR,
        FR,
        SAT,
        NONE
    }

    /**
     * Gates reminder saving: it returns true as soon as it finds a slot set to 1.
     */
    private boolean isAnyDaySelected(){
        for(int k : selectedDaysArray){
            if(k == 1) return true;
        }
        return false;
    }

    /**
     * On FIRST it opens this row and, on SECOND, it closes all of this row's drawers. Opening
     * requires the adapter to be a FavoriteListAdapter, since its row map is read directly.
     */
    public void openCloseTheFirstDrawer(RouteStopsStops stopsForRoute, EtasItemCount tapCount){
        if(tapCount == EtasItemCount.FIRST){

            // Closes the drawers of every other row in the adapter's map, so only one row's option
            // bar is open at a time.
            for(Map.Entry<Integer, EtasElement> entry : ((FavoriteListAdapter)arrayAdapter).routesViewDictionary.entrySet())
                if(entry.getKey() != position){
                    entry.getValue().closeAllDrawers();
                }
            optionBar.setVisibility(View.VISIBLE);
            openFavoriteDatasource();
            // Queries the database again when the bar opens, so the star shows the stored state
            // rather than a cached one.
            currentFavorite = favoriteDataSource.getFavoriteByRouteIDStopIDDirection(currentRouteStop.routeStop.routeID,
                     currentRouteStop.routeStop.stopID, favoriteData.getFav_direction());
            closeFavoriteDatasource();
            if(currentFavorite != null)
                ((ImageView)optionBar.findViewById(R.id.fsebo_star_icon)).setImageDrawable(this.context.getResources().getDrawable(R.drawable.star_yellow));
            ((EtasInterface)arrayAdapter).itemClosestStopGotTapped(currentRouteStop, currentTapCount, optionBar, position);
        }else{

            closeAllDrawers();
        }

    }

    /**
     * Prints and swallows an open failure, so the query or write that follows still runs.
     */
    private void openFavoriteDatasource(){
        try {
            favoriteDataSource.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void closeFavoriteDatasource(){
        favoriteDataSource.close();
    }

    @Override
    public void onClick(View views) {
        // Each case first hides any drawer that would overlap the one it shows; the static-map
        // case only informs the adapter.
        switch (views.getId()){
            case R.id.fsebo_add_remove_fav:
                closeReminderDrawer();
                socialHandle.hideSocialDrawer();
                openFavoriteDatasource();
                // The star acts as a toggle on currentFavorite. If set, the favourite is deleted
                // and the field cleared. If null, a new entry is created from the stop's ids and
                // name and from the original favourite's route name and direction, passed as
                // strings.
                if(currentFavorite != null) {
                    favoriteDataSource.deleteFavorite(currentFavorite.getFav_id());
                    currentFavorite = null;
                    ((ImageView) optionBar.findViewById(R.id.fsebo_star_icon)).setImageDrawable(this.context.getResources().getDrawable(R.drawable.star_white));
                }else {
                    currentFavorite = favoriteDataSource.createFavoriteEntry(Long.toString(currentRouteStop.routeStop.routeID),
                            Long.toString(currentRouteStop.routeStop.stopID), currentRouteStop.stopWithStopEtas.getStopShortName(),
                            favoriteData.getFav_route_name(), Byte.toString(favoriteData.getFav_direction()));
                    ((ImageView) optionBar.findViewById(R.id.fsebo_star_icon)).setImageDrawable(this.context.getResources().getDrawable(R.drawable.star_yellow));
                }
                closeFavoriteDatasource();
                ((EtasInterface)arrayAdapter).itemClosestStopFavoriteButtonClicked(currentRouteStop, views, position);
                break;
            case R.id.fsebo_add_remove_reminder:
                // Opens the reminder drawer without resetting it; defaults were already restored
                // on the last close or save.
                reminderDrawer.setVisibility(View.VISIBLE);
                tooltip.setVisibility(View.VISIBLE);
                socialHandle.hideSocialDrawer();
                ((EtasInterface)arrayAdapter).itemClosestStopReminderButtonClicked(currentRouteStop, views, position);
                break;
            case R.id.fsebo_share_action:
                // Closes the reminder drawer, which also clears its inputs, before showing the
                // share drawer.
                closeReminderDrawer();
                socialHandle.showSocialDrawer();
                ((EtasInterface)arrayAdapter).itemClosestStopShareButtonClicked(currentRouteStop, views, position);
                break;
            case R.id.fsebo_go_static_map:
                ((EtasInterface)arrayAdapter).itemClosestStopStaticMapButtonClicked(currentRouteStop, views, position);
                break;
        }

    }

    public View getView(){
        return view;
    }

}
