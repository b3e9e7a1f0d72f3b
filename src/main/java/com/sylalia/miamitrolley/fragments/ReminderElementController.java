/*
 * Drives one row of a reminders list. It binds a saved route alarm and its stop to the row's
 * views, and lets the user open an option bar to favorite the stop, edit the reminder's time and
 * weekdays, share, or jump to the map. The constructor loads routes into a static list once and
 * stores the row's alarm and stop; initializaAllVariables then wires the listeners, fills the time
 * fields from the first alarm module, marks the weekdays and collapses every drawer. The hours,
 * minutes and meridian strings and selectedDaysArray hold the editing state: the +/- buttons,
 * AM/PM toggle and weekday taps change it, and the save button reads it back into new alarm
 * modules. The adapter is cast both to ReminderEtasInterface, for action callbacks, and to
 * RemindersAdapter, whose position-to-controller map lets one opening row close the others;
 * enabling or disabling writes the alarm to the database and schedules or cancels it.
 */
package com.sylalia.miamitrolley.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.sylalia.miamitrolley.activities.MapActivity;
import com.sylalia.miamitrolley.classes.SocialHandle;
import com.sylalia.miamitrolley.classes.TypeFaceActivityClass;
import com.sylalia.miamitrolley.customAlarm.AlarmManagerBroadcastReceiver;
import com.sylalia.miamitrolley.util.Utilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Handles clicks on the row and on the four option-bar buttons itself; anonymous listeners handle
 * the drawer controls.
 */
public class ReminderElementController implements OnClickListener{
	public static ArrayList<Favorite> favorites = null;
	/**
	 * Shared by every instance: the first constructor that finds it null fills it from
	 * RouteDataSource, and later rows reuse that list.
	 */
	public static ArrayList<Route> routes = null;
	
	/**
	 * Key of this row in the adapter's reminderViewDictionary; used to skip this row when closing
	 * the others and to drop its entry on delete.
	 */
	private int position;
	private View optionBar;
	private View view,reminderDrawer,socialDrawer;
	
	private ImageView tooltip,socialTooltip;
	private Context context;
	private SocialHandle socialHandle;
	
	/**
	 * Two-digit hour and minute strings plus "AM" or "PM", kept in step with the drawer labels and
	 * joined into the corner text, e.g. "07:05 PM".
	 */
	String hours,minutes,meridian;
	/**
	 * Ordinals 0 to 6 index selectedDaysArray, and the stored alarm day is ordinal + 1, so SUN is
	 * day 1 and SAT day 7; lowercased names build resource ids such as fsr_img_mon and
	 * fsr_mon_lbl.
	 */
	private enum Days{
		SUN, MON,TUE,WED,THR,FR,SAT,NONE
	}
	
	/**
	 * One flag per weekday in Days order, 1 meaning selected; filled from the alarm modules and
	 * read back when saving.
	 */
	private int [] selectedDaysArray = {0,0,0,0,0,0,0};
	/**
	 * Toggle state of a tap on the row body: FIRST means the option bar is open, SECOND means it
	 * is closed.
	 */
	public  enum ReminderItemCount{
		FIRST, SECOND
	}
	public RouteAlarm routeAlarmCurrent;
	/**
	 * Starts at SECOND so the first tap flips it to FIRST and opens the option bar.
	 */
	private ReminderItemCount currentTapCount = ReminderItemCount.SECOND;
	/**
	 * The favorite matching this alarm's route, stop and direction, or null; it picks the star
	 * icon and decides whether a star click deletes or creates.
	 */
	private Favorite currentFavorite = null;
	private FavoriteDataSource favoriteDataSource;
	/**
	 * 1 or 0; stored with a new favorite, written into a saved alarm and passed to the map screen.
	 */
	public byte currentDirection = 0;
	private RouteStopsStops currentRouteStop;
	private ArrayAdapter<RouteAlarm> arrayAdapter;
	
	
	/**
	 * Fields must be set before initializaAllVariables and updateUiForData run, since both read
	 * the view, context, alarm, adapter and stop.
	 */
	public ReminderElementController(View v,int position,Context context,RouteAlarm routeAlarm,ArrayAdapter<RouteAlarm> arrayAdapter,RouteStopsStops routeStopsStops){
		this.view = v;
		this.position = position;
		this.routeAlarmCurrent = routeAlarm;
		this.arrayAdapter = arrayAdapter;
		this.currentRouteStop = routeStopsStops;
		this.context = context;
		// If the query throws, the exception is only printed and routes stays null, so the next
		// row built tries again.
		if(routes == null){
			RouteDataSource rSource = new RouteDataSource(context);
			try {
				rSource.open();
				routes = rSource.getAllRoutes();
				rSource.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// updateUiForData below recomputes this from currentDirection == 1, so any stored
		// direction other than 1, e.g. 2, ends up as 0.
		this.currentDirection = (byte)routeAlarm.getDirection();
		
		initializaAllVariables();
		updateUiForData(currentRouteStop, currentDirection == 1);
	}
	
	/**
	 * Assumes the alarm has at least one module, since the time fields come from module 0. The
	 * order matters: listeners first, then data, then collapse and fonts.
	 */
	public void initializaAllVariables(){
		
		optionBar = view.findViewById(R.id.fsebo_parent_layout);
		// Taps on the whole row reach onClick, whose switch falls to default for ids it does not
		// handle.
		view.setOnClickListener(this);
		((ImageView)optionBar.findViewById(R.id.fsebo_star_icon)).setImageDrawable(context.getResources().getDrawable(R.drawable.star_white));
		((ImageView)optionBar.findViewById(R.id.fsebo_reminder_icon)).setImageDrawable(context.getResources().getDrawable(R.drawable.clock_normal));
		((ImageView)optionBar.findViewById(R.id.fsebo_share_icon)).setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_fav));
		((ImageView)optionBar.findViewById(R.id.fsebo_static_map_icon)).setImageDrawable(context.getResources().getDrawable(R.drawable.static_map_icon));
		// The reminder tip stays hidden until the reminder button opens the drawer.
		tooltip = (ImageView) view.findViewById(R.id.fsebo_rimender_tip);
		tooltip.setVisibility(View.INVISIBLE);
		reminderDrawer = view.findViewById(R.id.fsr_reminder_drawer);
		socialDrawer = view.findViewById(R.id.fsm_social_drawer);
		socialTooltip = (ImageView) view.findViewById(R.id.fsebo_social_tip);
		// Hidden straight away so every new row starts with its social drawer closed.
		socialHandle = new SocialHandle(socialDrawer,socialTooltip,context);
		socialHandle.hideSocialDrawer();
		((Button) view.findViewById(R.id.fsebo_add_remove_fav)).setOnClickListener(this);
		((Button) view.findViewById(R.id.fsebo_add_remove_reminder)).setOnClickListener(this);
		((Button) view.findViewById(R.id.fsebo_share_action)).setOnClickListener(this);
		((Button) view.findViewById(R.id.fsebo_go_static_map)).setOnClickListener(this);
		
		
		// Row taps only toggle when the adapter implements ReminderEtasInterface; otherwise they
		// do nothing.
		view.findViewById(R.id.fse_submain_layout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(arrayAdapter instanceof ReminderEtasInterface){
					// Flips the state: SECOND becomes FIRST and the bar opens, FIRST becomes
					// SECOND and everything closes.
					currentTapCount = currentTapCount == ReminderItemCount.FIRST ? ReminderItemCount.SECOND : ReminderItemCount.FIRST;
					openCloseTheFirstDrawer(currentRouteStop,currentTapCount);
				}
			}
		});
		
		
		// "%02d" pads single digits, e.g. 7 becomes "07"; only the first module supplies the
		// displayed time.
		hours =String.format("%02d",routeAlarmCurrent.getAlarmModules().get(0).getAlarmHours());
		minutes = String.format("%02d",routeAlarmCurrent.getAlarmModules().get(0).getAlarmMinutes());
		meridian = routeAlarmCurrent.getAlarmModules().get(0).isAlarmAM() ? "AM" : "PM";
		// setReminderDataSource ends by enabling or disabling the row, which writes the alarm to
		// the database and schedules or cancels it, so building a row has those side effects.
		setReminderDependencies();
		setReminderDataSource();
		closeAllDrawers();
		applyFonts();
	}

	/**
	 * Shows the stored time in the corner and the drawer, marks each module's weekday, repaints
	 * the day buttons and applies the active look.
	 */
	private void setReminderDataSource() {
		((TextView)view.findViewById(R.id.fr_time_right_corner)).setText(hours+":"+minutes+" "+meridian);
		for(int x=0;x<routeAlarmCurrent.getAlarmModules().size();x++){
			AlarmModule alarmModule = routeAlarmCurrent.getAlarmModules().get(x);
			// Day 1 to 7 maps to index 0 to 6, e.g. day 2 sets index 1, Monday; a day outside that
			// range would throw ArrayIndexOutOfBoundsException.
			selectedDaysArray[alarmModule.getAlarmDay() - 1] = 1;
		}
		
		((TextView)view.findViewById(R.id.fsr_hours_lbl)).setText(hours);
		((TextView)view.findViewById(R.id.fsr_minutes_lbl)).setText(minutes);
		((Button)view.findViewById(R.id.fsr_region_btn)).setText(meridian);
		// Saving reads AM/PM from the selected state, which the toggle keeps set for PM.
		((Button)view.findViewById(R.id.fsr_region_btn)).setSelected(meridian.equals("PM"));
		
		// changeArray is false, so the flags just set are only painted, not flipped.
		for(int x=0;x<selectedDaysArray.length;x++){
			setTheWeekDaysButton(Days.values()[x],false);
		}
		
		// Only an active value of 1 counts as enabled; any other value takes the disabled path.
		if(routeAlarmCurrent.getActive() == 1)setLayoutEnabled();
		else setLayoutDisable();
	}
	
	public void closeReminderDrawer(){
		reminderDrawer.setVisibility(View.GONE);
		tooltip.setVisibility(View.GONE);
	}
	
	/**
	 * Resets the tap state so the next tap opens again, and resets the star to white; the favorite
	 * is queried afresh on each open.
	 */
	public void closeAllDrawers(){
		currentTapCount = ReminderItemCount.SECOND;
		optionBar.setVisibility(View.GONE);
		((ImageView)optionBar.findViewById(R.id.fsebo_star_icon)).setImageDrawable(context.getResources().getDrawable(R.drawable.star_white));
		closeReminderDrawer();
		socialHandle.hideSocialDrawer();
	}
	
	/**
	 * FIRST closes every other row, shows this row's option bar, loads its favorite state and
	 * tells the adapter; any other value collapses this row.
	 */
	public void openCloseTheFirstDrawer(RouteStopsStops r,ReminderItemCount currentTap){
		if(currentTap == ReminderItemCount.FIRST){
			// The Integer key unboxes for the != test, so positions compare by value; requires the
			// adapter to be a RemindersAdapter.
			for(Map.Entry<Integer,ReminderElementController> entry: ((RemindersAdapter)arrayAdapter).reminderViewDictionary.entrySet()) {
				if(entry.getKey() != position)entry.getValue().closeAllDrawers();
			}
			optionBar.setVisibility(View.VISIBLE);
			openFavoriteDatasource();
			// The source is opened just for this lookup and closed right after.
			currentFavorite = favoriteDataSource.getFavoriteByRouteIDStopIDDirection(routeAlarmCurrent.getRaRouteID(), routeAlarmCurrent.getRaStopID(), (byte)routeAlarmCurrent.getDirection());
			closeFavoriteDatasource();
			if(currentFavorite!= null)((ImageView)optionBar.findViewById(R.id.fsebo_star_icon)).setImageDrawable(context.getResources().getDrawable(R.drawable.star_yellow));
			((ReminderEtasInterface)arrayAdapter).itemClosestStopGotTapped(currentRouteStop , currentTapCount , optionBar);
			return;
		}else{
			closeAllDrawers();
			return;
		}
	}
	
	/**
	 * The context must be a TypeFaceActivityClass or these casts throw ClassCastException.
	 */
	private void applyFonts(){
		((TextView)view.findViewById(R.id.fse_stop_name)).setTypeface(((TypeFaceActivityClass)context).getSemiboldType());
		((TextView)view.findViewById(R.id.fse_route_name)).setTypeface(((TypeFaceActivityClass)context).getRegularType());
		((TextView)view.findViewById(R.id.fr_time_right_corner)).setTypeface(((TypeFaceActivityClass)context).getSemiboldType());
	}
	
	/**
	 * Sets currentDirection from the flag, then fills the mini icons, stop name, street line and
	 * the route-coloured bar image.
	 */
	public void updateUiForData(RouteStopsStops stopInfor,Boolean direction){
		currentDirection = (byte)(direction == true ? 1 : 0);
		int directionCurrent = direction == true ? 1 : 0;
		Utilities.addLittleIcons(view.findViewById(R.id.fse_mini_icons), stopInfor.routeStop.routeID, stopInfor.routeStop.stopID, directionCurrent,context);
		((TextView)view.findViewById(R.id.fse_stop_name)).setText(stopInfor.stopWithStopEtas.getStopShortName());
		String streetName = "";
		// Four cases on empty strings: both empty gives "", only cross street gives it alone, only
		// street name gives it alone, both give "<street> <at_str> <cross>". A null value would
		// throw on compareTo.
		if(stopInfor.stopWithStopEtas.getStreetName().compareTo("") == 0 && stopInfor.stopWithStopEtas.getCrossStreet().compareTo("") == 0){
			streetName = "";
		}else if(stopInfor.stopWithStopEtas.getStreetName().compareTo("") == 0 && stopInfor.stopWithStopEtas.getCrossStreet().compareTo("") != 0){
			streetName = stopInfor.stopWithStopEtas.getCrossStreet();
		}else if(stopInfor.stopWithStopEtas.getStreetName().compareTo("") != 0 && stopInfor.stopWithStopEtas.getCrossStreet().compareTo("") == 0){
			streetName = stopInfor.stopWithStopEtas.getStreetName();
		}else{
			// at_str is looked up by name through Utilities.getResId rather than by a generated
			// constant.
			streetName = stopInfor.stopWithStopEtas.getStreetName() + " "+
							context.getResources().getString(Utilities.getResId("at_str", R.string.class))+" "+
							stopInfor.stopWithStopEtas.getCrossStreet();
		}
		((TextView)view.findViewById(R.id.fse_route_name)).setText(streetName);
		((ImageView)view.findViewById(R.id.fse_bar_left_img)).setImageDrawable(context.getResources().getDrawable(Utilities.getResId(Utilities.getRouteColorName((int) currentRouteStop.stopWithStopEtas.getRouteID())+"_close", R.drawable.class)));
		
	}
	
	@Override
	public void onClick(View viewIn) {
		// Dispatches on the id of the clicked option-bar button; the row view itself lands in
		// default.
		switch (viewIn.getId()) {
		// Closes the other drawers, then removes the favorite if one exists or creates it,
		// swapping the star icon to match.
		case R.id.fsebo_add_remove_fav:{
			// star click
			closeReminderDrawer();
			socialHandle.hideSocialDrawer();
			openFavoriteDatasource();
			if(currentFavorite != null){
				favoriteDataSource.deleteFavorite(currentFavorite.getFav_id());
				currentFavorite = null;
				((ImageView)optionBar.findViewById(R.id.fsebo_star_icon)).setImageDrawable(context.getResources().getDrawable(R.drawable.star_white));
			}else{
				// Ids and direction are passed as strings, direction as "0" or "1".
				currentFavorite = favoriteDataSource.createFavoriteEntry(Long.toString(currentRouteStop.routeStop.routeID), Long.toString(currentRouteStop.routeStop.stopID)
																		, currentRouteStop.stopWithStopEtas.getStopShortName(), "RRRRRR",Byte.toString(currentDirection));
				((ImageView)optionBar.findViewById(R.id.fsebo_star_icon)).setImageDrawable(context.getResources().getDrawable(R.drawable.star_yellow));
			}
			// Closed before the adapter callback, so the callback runs with no open source from
			// here.
			closeFavoriteDatasource();
			((ReminderEtasInterface)arrayAdapter).itemClosestStopFavoriteButtonClicked(currentRouteStop , viewIn);
		}break;
		// Opens the reminder drawer in its edit state: delete button hidden, time panel shown,
		// delete confirmation hidden.
		case R.id.fsebo_add_remove_reminder:{
			// reminder click
			reminderDrawer.setVisibility(View.VISIBLE);
			tooltip.setVisibility(View.VISIBLE);
			socialHandle.hideSocialDrawer();
			view.findViewById(R.id.fsr_delete_reminder_button).setVisibility(View.GONE);
			view.findViewById(R.id.fsr_reminder_set_time).setVisibility(View.VISIBLE);
			view.findViewById(R.id.fsr_hidden_confirm_delete).setVisibility(View.GONE);
			((ReminderEtasInterface)arrayAdapter).itemClosestStopReminderButtonClicked(currentRouteStop , viewIn); 
		}break;
		// Shows the social drawer and closes the reminder drawer so only one is open.
		case R.id.fsebo_share_action:{
			// share click
			closeReminderDrawer();
			socialHandle.showSocialDrawer();
			((ReminderEtasInterface)arrayAdapter).itemClosestStopShareButtonClicked(currentRouteStop , viewIn);  
		}break;
		// The adapter is told first, then the map opens with ids as strings and direction as a
		// boolean; the context must be an Activity because it is finished afterwards.
		case R.id.fsebo_go_static_map:{
			// static map click
			((ReminderEtasInterface)arrayAdapter).itemClosestStopStaticMapButtonClicked( currentRouteStop , viewIn); 
			Intent i=new Intent(context,MapActivity.class); 
			i.putExtra(MapActivity.ROUTE_ID_INTENT, "" + currentRouteStop.routeStop.routeID);
			i.putExtra(MapActivity.STOP_ID_INTENT, "" + currentRouteStop.routeStop.stopID);
			i.putExtra(MapActivity.DIRECTION_INTENT, (currentDirection == 1) ? true: false);
			context.startActivity(i); 
			((Activity) context).finish();
		}break;
		default:break;
		}
	}

	/**
	 * Callbacks the adapter implements to hear about actions on a row; the controller casts its
	 * adapter to this type.
	 */
	public interface ReminderEtasInterface{
		public void itemClosestStopFavoriteButtonClicked(RouteStopsStops stopInfor,View view);
		public void itemClosestStopReminderButtonClicked(RouteStopsStops stopInfor,View view);
		public void itemClosestStopShareButtonClicked(RouteStopsStops stopInfor,View view);
		public void itemClosestStopStaticMapButtonClicked(RouteStopsStops stopInfor,View view);
		public void itemAllarmWasSet(RouteAlarm routeAlarm);
		/**
		 * Also receives the option bar view so the adapter can act on it.
		 */
		public void itemClosestStopGotTapped(RouteStopsStops stopInfor,ReminderItemCount currentTapCount,View optionbar);
	}
	
	// Reminder Operations
	private void setReminderDependencies(){
		
		// Cancelling a delete returns to the time panel and hides the confirmation.
		reminderDrawer.findViewById(R.id.fsr_delete_reminder_cancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				view.findViewById(R.id.fsr_reminder_set_time).setVisibility(View.VISIBLE);
				view.findViewById(R.id.fsr_hidden_confirm_delete).setVisibility(View.GONE);
			}
		});
		// Deletion takes two steps: this button swaps the time panel for the confirmation and
		// hides itself.
		reminderDrawer.findViewById(R.id.fsr_delete_reminder_button).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				view.findViewById(R.id.fsr_reminder_set_time).setVisibility(View.GONE);
				view.findViewById(R.id.fsr_hidden_confirm_delete).setVisibility(View.VISIBLE);
				view.findViewById(R.id.fsr_delete_reminder_button).setVisibility(View.GONE);
			}
		});
		((ImageButton)reminderDrawer.findViewById(R.id.frg_hours_up_btn)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the label, adds one and lets setHours wrap, e.g. 12 becomes 13, shown as
				// "01".
				int value = Integer.parseInt(((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).getText().toString());
				value++;
				setHours(((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)),value);
			}
		});
		((ImageButton)reminderDrawer.findViewById(R.id.frg_hours_down_btn)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Subtracts one; 1 becomes 0, which setHours shows as "12".
				int value = Integer.parseInt(((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).getText().toString());
				value--;
				setHours(((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)),value);
			}
		});
		((ImageButton)reminderDrawer.findViewById(R.id.frg_min_up_btn)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Adds one; 59 becomes 60, which setMinutes shows as "00".
				int value = Integer.parseInt(((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).getText().toString());
				value++;
				setMinutes(((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)),value);
			}
		});
		((ImageButton)reminderDrawer.findViewById(R.id.frg_min_down_btn)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Subtracts one; 0 becomes -1, which setMinutes shows as "59".
				int value = Integer.parseInt(((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).getText().toString());
				value--;
				setMinutes(((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)),value);
			}
		});
		((Button)reminderDrawer.findViewById(R.id.fsr_region_btn)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Any text other than the am string counts as PM and flips to AM; the selected
				// state set here is what saving reads.
				if(((Button)view).getText().toString().compareTo(context.getResources().getString(R.string.am)) == 0){
					((Button)view).setText(context.getResources().getString(R.string.pm));
					meridian = "PM";
					((Button)view).setSelected(true);
				}else{
					((Button)view).setText(context.getResources().getString(R.string.am));
					meridian = "AM";
					((Button)view).setSelected(false);
				}
				((Button)ReminderElementController.this.view.findViewById(R.id.fsr_region_btn)).setText(meridian);
				((TextView)ReminderElementController.this.view.findViewById(R.id.fr_time_right_corner)).setText(hours+":"+minutes+" "+meridian);
			}
		});
		// Removes the row from the adapter and its map, cancels the scheduled alarm, then deletes
		// the database row by id.
		view.findViewById(R.id.fsr_delete_reminder_confirm).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				arrayAdapter.remove(routeAlarmCurrent);
				((RemindersAdapter)arrayAdapter).reminderViewDictionary.remove(position);
				AlarmManagerBroadcastReceiver alarmManagerBroadcastReceiver = new AlarmManagerBroadcastReceiver();
				alarmManagerBroadcastReceiver.cancelAlarm(routeAlarmCurrent, context);
				RouteAlarmDataSource routeAlarmDataSource = new RouteAlarmDataSource(context);
				try {
					routeAlarmDataSource.open();
				} catch (SQLException e) {
					e.printStackTrace();
					}
				// Runs even when open threw, since the exception is only printed.
				routeAlarmDataSource.deleteRouteAlarm(routeAlarmCurrent.getRouteAlarmID());
				routeAlarmDataSource.close();
			}
		});
		// Tapping the delete area reveals the delete button with black text.
		reminderDrawer.findViewById(R.id.fsr_delete_reminder_main).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Button) view.findViewById(R.id.fsr_delete_reminder_button)).setTextColor(context.getResources()
																										.getColor(android.R.color.black));
				view.findViewById(R.id.fsr_delete_reminder_button).setVisibility(View.VISIBLE);
			}
		});
		// Flips active between 1 and 0; the layout methods it calls also persist the alarm and set
		// or cancel it.
		view.findViewById(R.id.fr_img_enable_disable).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(routeAlarmCurrent.getActive() == 1){
					routeAlarmCurrent.setActive((short) 0);
					setLayoutDisable();
				}else {
					routeAlarmCurrent.setActive((short) 1);
					setLayoutEnabled();
				}
			}
		});
		((ImageButton)reminderDrawer.findViewById(R.id.fsr_confirm_save_reminder_btn)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A reminder with no weekday is refused: an alert is shown and nothing is saved or
				// cancelled.
				if(!isAnyDaySelected()){
					new AlertDialog.Builder(context)
					.setTitle(context.getResources().getString(R.string.alert))
					.setMessage(context.getResources().getString(R.string.please_select_days))
					.setNeutralButton(context.getResources().getString(R.string.close), null).show(); 
					return;
					}
				// The old schedule is cancelled before the replacement is built, so the old times
				// stop firing.
				AlarmManagerBroadcastReceiver alarmManagerBroadcastReceiver = new AlarmManagerBroadcastReceiver();
				alarmManagerBroadcastReceiver.cancelAlarm(routeAlarmCurrent, context);
				RouteAlarm routeAlarm = new RouteAlarm();
				routeAlarm.setRaRouteID(currentRouteStop.routeStop.routeID);
				routeAlarm.setRaStopID(currentRouteStop.routeStop.stopID);
				// Keeps the row's current active flag on the new alarm.
				short active = routeAlarmCurrent.getActive();
				routeAlarm.setActive(active);
				routeAlarm.setDirection(currentDirection);
				
				ArrayList<AlarmModule> alarmModules = new ArrayList<AlarmModule>();
				// Builds one module per selected day, e.g. Monday and Wednesday at 07:30 PM give
				// days 2 and 4, each with hours 19 and minutes 30.
				for( int idx = 0 ; idx < selectedDaysArray.length ; idx++ ){
					if(selectedDaysArray[idx] == 1){
						AlarmModule alarmModule = new AlarmModule();
						// AM when the region button is not selected.
						alarmModule.setAlarmAM(!(((Button)reminderDrawer.findViewById(R.id.fsr_region_btn)).isSelected()));
						alarmModule.setAlarmDay((short)(idx+1));
						int hours = Integer.parseInt(((TextView)reminderDrawer.findViewById(R.id.fsr_hours_lbl)).getText().toString());
						if(!alarmModule.isAlarmAM()){
							// PM hours move to 24-hour form, e.g. 7 becomes 19, while PM 12 stays
							// 12; AM hours are kept unchanged.
							if(hours != 12)hours+=12;
						}
						alarmModule.setAlarmHours((short)(hours));
						alarmModule.setAlarmMinutes(Short.parseShort(((TextView)reminderDrawer.findViewById(R.id.fsr_minutes_lbl)).getText().toString()));
						alarmModules.add(alarmModule);
					}
				}
				routeAlarm.setAlarmModules(alarmModules);
				// Carries the existing id over to the new object before it is stored.
				routeAlarm.setRouteAlarmID(routeAlarmCurrent.getRouteAlarmID());
				
				RouteAlarmDataSource routeAlarmDataSource = new RouteAlarmDataSource(context);
				try {
					routeAlarmDataSource.open();
				} catch (SQLException e) {}
				// The open exception is swallowed, so this call runs whether or not open
				// succeeded.
				routeAlarmDataSource.createRouteAlarmEntry(routeAlarm);
				routeAlarmDataSource.close();
				((ReminderEtasInterface)arrayAdapter).itemAllarmWasSet(routeAlarm);
				// The list's own RouteAlarm takes the new ids and times, so a redrawn row or a
				// delete works on the saved reminder.
				routeAlarmCurrent.setRouteAlarmID(routeAlarm.getRouteAlarmID());
				routeAlarmCurrent.setAlarmModules(routeAlarm.getAlarmModules());
				// Reschedules only when the row is active; an inactive row stays cancelled after
				// saving.
				if(routeAlarmCurrent.getActive() == 1){
					alarmManagerBroadcastReceiver = new AlarmManagerBroadcastReceiver();
					alarmManagerBroadcastReceiver.setAlarm(routeAlarmCurrent, context);
				}
			}
		});
		
		((ImageView)reminderDrawer.findViewById(R.id.fsr_img_mon)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Monday toggles its flag here and repaints from asset images; the other days go
				// through setTheWeekDaysButton.
				if(selectedDaysArray[Days.MON.ordinal()] == 1){
					((ImageView)v).setImageBitmap(Utilities.getBitmapFromAsset(context, "blackcircle.png"));
					((TextView)reminderDrawer.findViewById(R.id.fsr_mon_lbl)).setTextColor(Color.WHITE);
					selectedDaysArray[Days.MON.ordinal()] = 0;
				}else{
					selectedDaysArray[Days.MON.ordinal()] = 1;
					((ImageView)v).setImageBitmap(Utilities.getBitmapFromAsset(context, "round_button.png"));
					((TextView)reminderDrawer.findViewById(R.id.fsr_mon_lbl)).setTextColor(Color.BLACK);
				}
			}
		});
		((ImageView)reminderDrawer.findViewById(R.id.fsr_img_sun)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each remaining day flips its flag and repaints through the shared helper.
				setTheWeekDaysButton(Days.SUN,true);
			}
		});
		((ImageView)reminderDrawer.findViewById(R.id.fsr_img_tue)).setOnClickListener(new OnClickListener()  {
			
			@Override
			public void onClick(View v) {
				setTheWeekDaysButton(Days.TUE,true);
			}
		});
		((ImageView)reminderDrawer.findViewById(R.id.fsr_img_wed)).setOnClickListener(new OnClickListener()  {
			
			@Override
			public void onClick(View v) {
				setTheWeekDaysButton(Days.WED,true);
			}
		});
		((ImageView)reminderDrawer.findViewById(R.id.fsr_img_thr)).setOnClickListener(new OnClickListener()  {
			
			@Override
			public void onClick(View v) {
				setTheWeekDaysButton(Days.THR,true);
			}
		});
		((ImageView)reminderDrawer.findViewById(R.id.fsr_img_fr)).setOnClickListener(new OnClickListener()  {
			
			@Override
			public void onClick(View v) {
				setTheWeekDaysButton(Days.FR,true);
			}
		});
		((ImageView)reminderDrawer.findViewById(R.id.fsr_img_sat)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTheWeekDaysButton(Days.SAT,true);
			}
		});
	}
	
	/**
	 * Wraps the hour into 1 to 12, stores it in hours, then redraws the corner text and every
	 * drawer label from the fields.
	 */
	private void setHours(TextView textView,Integer value ){
		
		// Checks run in order: above 12 becomes "01", 0 or below becomes "12", 1 to 9 gets padded,
		// and 10 to 12 take the last branch.
		if(value > 12){
			textView.setText("01");
			hours = "01";
		}else if(value <= 0) {
			textView.setText("12");
			hours = "12";
		}else if(value >=0 && value < 10){
			textView.setText(String.format("%02d", value));
			hours = String.format("%02d", value);
		}else{
			// The label is not set here, but the redraw below writes hours into it anyway.
			hours = value.toString();
		}
		((TextView) view.findViewById(R.id.fr_time_right_corner)).setText(hours+":"+minutes+" "+meridian);
		((TextView)view.findViewById(R.id.fsr_hours_lbl)).setText(hours);
		((TextView)view.findViewById(R.id.fsr_minutes_lbl)).setText(minutes);
		((Button)view.findViewById(R.id.fsr_region_btn)).setText(meridian);
	}
	/**
	 * Wraps the minute into 0 to 59 the same way, stores it in minutes, then redraws every label.
	 */
	private void setMinutes(TextView textView,Integer value ){
		
		// 60 or more becomes "00", -1 or below becomes "59", 0 to 9 get padded, and 10 to 59 take
		// the last branch.
		if(value >= 60){
			textView.setText("00");
			minutes = "00";
		}else if(value <= -1) {
			textView.setText("59");
			minutes = "59";
		}else if(value >=0 && value < 10){
			textView.setText(String.format("%02d", value));
			minutes = String.format("%02d", value);
		}else{
			minutes = value.toString();
		}
		((TextView) view.findViewById(R.id.fr_time_right_corner)).setText(hours+":"+minutes+" "+meridian);
		((TextView)view.findViewById(R.id.fsr_hours_lbl)).setText(hours);
		((TextView)view.findViewById(R.id.fsr_minutes_lbl)).setText(minutes);
		((Button)view.findViewById(R.id.fsr_region_btn)).setText(meridian);
	}
	/**
	 * Optionally flips the day's flag, then paints it: flag 0 gives the black circle and a white
	 * label, flag 1 gives the round button and a black label.
	 */
	private void setTheWeekDaysButton(Days d,Boolean changeArray){
		if(changeArray)selectedDaysArray[d.ordinal()] = selectedDaysArray[d.ordinal()] == 1 ? 0 : 1;
		// View ids come from the enum name, e.g. TUE looks up fsr_img_tue and fsr_tue_lbl.
		View v = reminderDrawer.findViewById(Utilities.getResId("fsr_img_"+d.toString().toLowerCase(), R.id.class));
		
		TextView weekLabel = (TextView) reminderDrawer.findViewById(Utilities.getResId("fsr_"+d.toString().toLowerCase()+"_lbl", R.id.class));
		if(selectedDaysArray[d.ordinal()]== 0 ){
			((ImageView)v).setImageDrawable(context.getResources().getDrawable(R.drawable.blackcircle));
			weekLabel.setTextColor(Color.WHITE);
		}else{
			((ImageView)v).setImageDrawable(context.getResources().getDrawable(R.drawable.round_button));
			weekLabel.setTextColor(Color.BLACK);
		}
	}
	
	/**
	 * True as soon as one weekday flag is 1; saving needs this.
	 */
	private boolean isAnyDaySelected(){
		for(int x : selectedDaysArray)if(x == 1)return true;
		return false;
	}
	
	
	// ================ Favorite Datasource ================
	private void openFavoriteDatasource(){
		// A new source is made on every open and must be paired with closeFavoriteDatasource; an
		// open failure is only printed.
		favoriteDataSource = new FavoriteDataSource(context);
		try {
			favoriteDataSource.open();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	private void closeFavoriteDatasource(){
		// Closes the source made by the last openFavoriteDatasource call.
		favoriteDataSource.close();
	}
	// ================ End Favorite Datasource ================
	
	private void setLayoutEnabled(){
		((TextView)view.findViewById(R.id.fr_time_right_corner)).setTextColor(context.getResources().getColor(R.color.reminder_enabled));
		((TextView)view.findViewById(R.id.fse_stop_name)).setTextColor(context.getResources().getColor(R.color.reminder_enabled));
		((TextView)view.findViewById(R.id.fse_route_name)).setTextColor(context.getResources().getColor(R.color.reminder_enabled));
		((ImageView)view.findViewById(R.id.fr_img_enable_disable)).setImageDrawable(context.getResources().getDrawable(R.drawable.reminder_enabled));
		// After the recolouring, writes the alarm to the database and schedules it; this runs on
		// load as well as on toggle, so building an active row sets its alarm again.
		RouteAlarmDataSource routeAlarmDataSource = new RouteAlarmDataSource(context);
		try {
			routeAlarmDataSource.open();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		routeAlarmDataSource.updateRouteAlarm(routeAlarmCurrent);
		routeAlarmDataSource.close();
		AlarmManagerBroadcastReceiver alarmManagerBroadcastReceiver = new AlarmManagerBroadcastReceiver();
		alarmManagerBroadcastReceiver.setAlarm(routeAlarmCurrent, context);
	}
	private void setLayoutDisable(){
		((TextView)view.findViewById(R.id.fr_time_right_corner)).setTextColor(context.getResources().getColor(R.color.reminder_disable));
		((TextView)view.findViewById(R.id.fse_stop_name)).setTextColor(context.getResources().getColor(R.color.reminder_disable));
		((TextView)view.findViewById(R.id.fse_route_name)).setTextColor(context.getResources().getColor(R.color.reminder_disable));
		((ImageView)view.findViewById(R.id.fr_img_enable_disable)).setImageDrawable(context.getResources().getDrawable(R.drawable.reminder_disabled));
		// Mirror of the enabled path: writes the alarm to the database, then cancels its schedule.
		RouteAlarmDataSource routeAlarmDataSource = new RouteAlarmDataSource(context);
		try {
			routeAlarmDataSource.open();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		routeAlarmDataSource.updateRouteAlarm(routeAlarmCurrent);
		routeAlarmDataSource.close();
		AlarmManagerBroadcastReceiver alarmManagerBroadcastReceiver = new AlarmManagerBroadcastReceiver();
		alarmManagerBroadcastReceiver.cancelAlarm(routeAlarmCurrent, context);
	}
}
