package com.sylalia.miamitrolley.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylalia.miamitrolley.Modules.RouteStop;
import com.sylalia.miamitrolley.Modules.RouteStopsStops;
import com.sylalia.miamitrolley.Modules.StopBusTime;
import com.sylalia.miamitrolley.Modules.StopWithStopEtas;
import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.SqlLite.RouteStopDataSource;
import com.sylalia.miamitrolley.application.MiamiTrolleyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utilities {
	public static final String TAG = "UTILITIES_CLASS";

	/**
	 * 120000 ms, the window isBetterLocation uses to call a fix significantly newer or older.
	 */
	public static final int TWO_MINUTES = 1000 * 60 * 2;

	/**
	 * @param time
	 * @param stripesBackground
	 * @param drawSurface
	 * @param progressNoDraw
	 * @param context
	 */
	public static void drawProgressIndicator(int time,
			ImageView stripesBackground, ImageView drawSurface,
			ImageView progressNoDraw, Context context) {
		// angle = |2 * time - 360| in integer degrees. Time 0 gives 360 (full circle), 90 gives
		// 180, 180 gives 0, and 270 gives 180 again. The three views are reset first, so every
		// call starts from the cleared images and a fresh blank bitmap.
		Utilities.setupLoadingIndicator(drawSurface, stripesBackground,
				progressNoDraw, context);
		// Setup the progress drawable
		int angle = Math.abs(((time * 360) / 180) - 360);

		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		int sizeHeight = (int) context.getResources().getDimension(
				R.dimen.etas_progress);

		Bitmap progressDrawableBack = Bitmap.createBitmap(sizeHeight,
				sizeHeight, conf);
		Canvas mDrawCanvas = new Canvas();
		mDrawCanvas.setBitmap(progressDrawableBack);
		mDrawCanvas.drawColor(Color.TRANSPARENT);

		Paint progressDrawPaint = new Paint();
		progressDrawPaint.setColor(Color.parseColor("#01AC4A"));
		progressDrawPaint.setAntiAlias(true);
		progressDrawPaint.setStyle(Paint.Style.FILL);
		progressDrawPaint.setStrokeWidth(5);

		// The wedge starts at 90 degrees, the bottom of the circle in Android's clockwise angle
		// system, and is inset 5 pixels on the top and left only.
		mDrawCanvas.drawArc(new RectF(5, 5, sizeHeight + 0, sizeHeight + 0),
				90, angle, true, progressDrawPaint);

		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);

		drawSurface.setImageBitmap(progressDrawableBack);

		// Only a full sweep, reached at time 0 or time 360, swaps in the finished image.
		if (angle >= 360) {
			progressNoDraw.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.loading_done));
		}

	}

	/**
	 * @param drawSurface
	 * @param stripesBackground
	 * @param progressNoDraw
	 * @param context
	 */
	public static void setupLoadingIndicator(ImageView drawSurface,
			ImageView stripesBackground, ImageView progressNoDraw,
			Context context) {

		// Setup the stripes
		stripesBackground.setImageDrawable(context.getResources()
				.getDrawable(R.drawable.stripes_bgd));

		// Setup the background with no drawing
		progressNoDraw.setImageDrawable(context.getResources()
				.getDrawable(R.drawable.loading_clear));

		// Setup the progress drawable
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		int sizeHeight = (int) context.getResources().getDimension(
				R.dimen.etas_progress);

		Bitmap progressDrawableBack = Bitmap.createBitmap(sizeHeight,
				sizeHeight, conf);
		drawSurface.setImageBitmap(progressDrawableBack);

	}

	/**
	 * @param routeID
	 * @param direction
	 *            <p>
	 *            true = north or east, false = south or west
	 *            </p>
	 * @return
	 */
	public static String getRouteDirectionName(long routeID,
			boolean direction) {
		// Routes 1, 3 and 4 ignore direction. Every ID not handled explicitly, including 6, gets
		// "Design District" or "Brickell".
		String returnValue = "";

		// 1 = overtown, 2 = allapattah, 3 = health district inner , 4 = health
		// district, 5 = brickell, 6 = biscayne, 7 = coral way

		returnValue = (routeID == 1) ? "Overtown" : (routeID == 2) ? ((direction == true) ? "NW 27 Ave"
				: "Omni")
				: (routeID == 3) ? "Health District"
						: (routeID == 4) ? "Stadium"
								: (routeID == 5) ? ((direction == true) ? "Mercy Hospital"
										: "Brickell Key")
										: (routeID == 7) ? ((direction == true) ? "Miracle Mile"
												: "Flagler Street")
												: ((direction == true) ? "Design District"
														: "Brickell");

		return returnValue;
	}

	/**
	 * @param routeID
	 * @param context
	 * @return
	 */
	public static int getColorForRouteID(long routeID,
			Context context) {
		// Stays transparent for an unknown ID.
		int returnValue = Color.TRANSPARENT;

		// 1 = overtown, 2 = allapattah, 3 = health district inner , 4 = health
		// district, 5 = brickell, 6 = biscayne, 7 = coral way

		if (routeID == 1) {
			returnValue = context.getResources().getColor(
					R.color.route_purple);
		} else if (routeID == 2) {
			returnValue = context.getResources().getColor(
					R.color.route_green);
		} else if (routeID == 3) {
			returnValue = context.getResources().getColor(
					R.color.route_lightblue);
		} else if (routeID == 4) {
			returnValue = context.getResources().getColor(
					R.color.route_blue);
		} else if (routeID == 6) {
			returnValue = context.getResources().getColor(
					R.color.route_red);
		} else if (routeID == 5) {
			returnValue = context.getResources().getColor(
					R.color.route_orange);
		} else if (routeID == 7) {
			returnValue = context.getResources().getColor(
					R.color.route_pink);
		}

		return returnValue;

	}

	/**
	 * Gets the route color name for the given route ID
	 * 
	 * @param routeID
	 * @return
	 */
	public static String getRouteColorName(int routeID) {
		// Stays empty for an unknown ID.
		String returnValue = "";

		// 1 = overtown, 2 = allapattah, 3 = health district inner , 4 = health
		// district, 5 = brickell, 6 = biscayne, 7 = coral way

		if (routeID == 1) {
			returnValue = "purple";
		} else if (routeID == 2) {
			returnValue = "green";
		} else if (routeID == 3) {
			returnValue = "lightblue";
		} else if (routeID == 4) {
			returnValue = "blue";
		} else if (routeID == 6) {
			returnValue = "red";
		} else if (routeID == 5) {
			returnValue = "orange";
		} else if (routeID == 7) {
			returnValue = "pink";
		}

		return returnValue;

	}

	/**
	 * Adds small indicator icons for the stop's amenities to the given
	 * LinearLayout.
	 * 
	 * @param viewToAdd
	 * @param routeID
	 * @param stopID
	 * @param directionOfTheRoute
	 * @param context
	 */
	public final static void addLittleIcons(View viewToAdd, long routeID,
			long stopID, int directionOfTheRoute, Context context) {

		((LinearLayout) viewToAdd).removeAllViews();
		// viewToAdd must be a LinearLayout or the cast throws ClassCastException. It is cleared
		// first so repeated calls do not stack icons.
		RouteStopDataSource routeStopDataSource = new RouteStopDataSource(
				context);
		RouteStop routeStop;
		ArrayList<RouteStop> routeStops = new ArrayList<RouteStop>();
		try {
			routeStopDataSource.open();
			// Routes 2, 5, 6 and 7 are looked up with direction. A directionOfTheRoute of 1
			// selects true, any other value false.
			if (Utilities.routeIdHasDirection(routeID)) {
				routeStops = routeStopDataSource.getRouteStopsWithDirection(
						routeID, stopID, directionOfTheRoute == 1);
			} else {
				routeStops = routeStopDataSource.getRouteStopsFor(routeID,
						stopID);
			}
			routeStopDataSource.close();

			// Only the first matching row is shown. With no rows the layout stays empty.
			if (routeStops.size() != 0) {
				// Just use the very first element from the list
				routeStop = routeStops.get(0);

				Log.d(Utilities.TAG, viewToAdd.toString());

				float dp = 10f;
				Resources r = context.getResources();
				// Icons are 10 dp square, for example 20 px at a density of 2.0. The left margin
				// of 5 below is in raw pixels, not dp.
				float iconSizePx = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());

				// Each flag shows its icon only when it is exactly 1, and icons appear left to
				// right in the order of these checks. A missing asset gives an ImageView with no
				// bitmap.
				ImageView reusableImageView = null;
				LinearLayout.LayoutParams lls = null;

				// save a reference to the image
				if (routeStop.ao == 1) {
					reusableImageView = new ImageView(context);
					reusableImageView.setImageBitmap(Utilities
							.getBitmapFromAsset(context, "ao.png"));
					lls = new LinearLayout.LayoutParams((int) iconSizePx, (int) iconSizePx);
					lls.setMargins(5, 0, 0, 0);
					reusableImageView.setLayoutParams(lls);
					((LinearLayout) viewToAdd).addView(reusableImageView);

				}

				if (routeStop.bys == 1) {
					reusableImageView = new ImageView(context);
					reusableImageView.setImageBitmap(Utilities
							.getBitmapFromAsset(context, "by.png"));
					reusableImageView.setLayoutParams(new LinearLayout.LayoutParams(
							(int) iconSizePx, (int) iconSizePx));
					lls = new LinearLayout.LayoutParams((int) iconSizePx, (int) iconSizePx);
					lls.setMargins(5, 0, 0, 0);
					reusableImageView.setLayoutParams(lls);
					((LinearLayout) viewToAdd).addView(reusableImageView);

				}

				if (routeStop.bk == 1) {
					reusableImageView = new ImageView(context);
					reusableImageView.setImageBitmap(Utilities
							.getBitmapFromAsset(context, "bk.png"));
					reusableImageView.setLayoutParams(new LinearLayout.LayoutParams(
							(int) iconSizePx, (int) iconSizePx));
					lls = new LinearLayout.LayoutParams((int) iconSizePx, (int) iconSizePx);
					lls.setMargins(5, 0, 0, 0);
					reusableImageView.setLayoutParams(lls);
					((LinearLayout) viewToAdd).addView(reusableImageView);
				}

				if (routeStop.hd == 1) {
					reusableImageView = new ImageView(context);
					reusableImageView.setImageBitmap(Utilities
							.getBitmapFromAsset(context, "hd.png"));
					reusableImageView.setLayoutParams(new LinearLayout.LayoutParams(
							(int) iconSizePx, (int) iconSizePx));
					lls = new LinearLayout.LayoutParams((int) iconSizePx, (int) iconSizePx);
					lls.setMargins(5, 0, 0, 0);
					reusableImageView.setLayoutParams(lls);
					((LinearLayout) viewToAdd).addView(reusableImageView);
				}

				if (routeStop.hds == 1) {
					reusableImageView = new ImageView(context);
					reusableImageView.setImageBitmap(Utilities
							.getBitmapFromAsset(context, "hds.png"));
					reusableImageView.setLayoutParams(new LinearLayout.LayoutParams(
							(int) iconSizePx, (int) iconSizePx));
					lls = new LinearLayout.LayoutParams((int) iconSizePx, (int) iconSizePx);
					lls.setMargins(5, 0, 0, 0);
					reusableImageView.setLayoutParams(lls);
					((LinearLayout) viewToAdd).addView(reusableImageView);
				}

				if (routeStop.oh == 1) {
					reusableImageView = new ImageView(context);
					reusableImageView.setImageBitmap(Utilities
							.getBitmapFromAsset(context, "oh.png"));
					reusableImageView.setLayoutParams(new LinearLayout.LayoutParams(
							(int) iconSizePx, (int) iconSizePx));
					lls = new LinearLayout.LayoutParams((int) iconSizePx, (int) iconSizePx);
					lls.setMargins(5, 0, 0, 0);
					reusableImageView.setLayoutParams(lls);
					((LinearLayout) viewToAdd).addView(reusableImageView);
				}

				if (routeStop.mb == 1) {
					reusableImageView = new ImageView(context);
					reusableImageView.setImageBitmap(Utilities
							.getBitmapFromAsset(context, "mb.png"));
					reusableImageView.setLayoutParams(new LinearLayout.LayoutParams(
							(int) iconSizePx, (int) iconSizePx));
					lls = new LinearLayout.LayoutParams((int) iconSizePx, (int) iconSizePx);
					lls.setMargins(5, 0, 0, 0);
					reusableImageView.setLayoutParams(lls);
					((LinearLayout) viewToAdd).addView(reusableImageView);
				}

				if (routeStop.mr == 1) {
					reusableImageView = new ImageView(context);
					reusableImageView.setImageBitmap(Utilities
							.getBitmapFromAsset(context, "mr.png"));
					reusableImageView.setLayoutParams(new LinearLayout.LayoutParams(
							(int) iconSizePx, (int) iconSizePx));
					lls = new LinearLayout.LayoutParams((int) iconSizePx, (int) iconSizePx);
					lls.setMargins(5, 0, 0, 0);
					reusableImageView.setLayoutParams(lls);
					((LinearLayout) viewToAdd).addView(reusableImageView);
				}

				if (routeStop.mm == 1) {
					reusableImageView = new ImageView(context);
					reusableImageView.setImageBitmap(Utilities
							.getBitmapFromAsset(context, "mm.png"));
					reusableImageView.setLayoutParams(new LinearLayout.LayoutParams(
							(int) iconSizePx, (int) iconSizePx));
					lls = new LinearLayout.LayoutParams((int) iconSizePx, (int) iconSizePx);
					lls.setMargins(5, 0, 0, 0);
					reusableImageView.setLayoutParams(lls);
					((LinearLayout) viewToAdd).addView(reusableImageView);
				}

				if (routeStop.pk == 1) {
					reusableImageView = new ImageView(context);
					reusableImageView.setImageBitmap(Utilities
							.getBitmapFromAsset(context, "pk.png"));
					reusableImageView.setLayoutParams(new LinearLayout.LayoutParams(
							(int) iconSizePx, (int) iconSizePx));
					lls = new LinearLayout.LayoutParams((int) iconSizePx, (int) iconSizePx);
					lls.setMargins(5, 0, 0, 0);
					reusableImageView.setLayoutParams(lls);
					((LinearLayout) viewToAdd).addView(reusableImageView);
				}

				Log.d(Utilities.TAG, routeStops.toString());
			}
		} catch (SQLException e) {

			e.printStackTrace();
		}
	}

	/**
	 * @param routeStop
	 * @param context
	 * @return
	 */
	public static String getCrossStreetName(RouteStopsStops routeStop,
			Context context) {
		String returnValue = "";
		// st_name and cross_st must not be null, since compareTo is called on them. An empty part
		// is dropped instead of being joined with at_str.
		if (routeStop.routeStop.st_name.compareTo("") == 0
				&& routeStop.routeStop.cross_st.compareTo("") == 0) {
			returnValue = "";
		} else if (routeStop.routeStop.st_name.compareTo("") == 0
				&& routeStop.routeStop.cross_st.compareTo("") != 0) {
			returnValue = routeStop.routeStop.cross_st;
		} else if (routeStop.routeStop.st_name.compareTo("") != 0
				&& routeStop.routeStop.cross_st.compareTo("") == 0) {
			returnValue = routeStop.routeStop.st_name;
		} else {
			// Joins st_name, the at_str string and cross_st with spaces. If at_str is not found,
			// getResId returns -1 and getString throws Resources.NotFoundException.
			returnValue = routeStop.routeStop.st_name
					+ " "
					+ context.getResources().getString(
							Utilities.getResId("at_str", R.string.class)) + " "
					+ routeStop.routeStop.cross_st;
			// Every "Between" is removed, but only when the combined text contains " con " with
			// spaces around it.
			if (returnValue.indexOf(" con ") >= 0) {
				returnValue = returnValue.replace("Between", "");
			}
		}
		return returnValue;
	}

	/**
	 * Utility method to return resource ID
	 * 
	 * @param variableName
	 * @param c
	 * @return
	 */
	public static int getResId(String variableName, Class<?> c) {
		try {
			Field idField = c.getDeclaredField(variableName);
			// For a static field the object argument is ignored, so passing the Field itself
			// works. Any failure, such as an unknown name, returns -1.
			return idField.getInt(idField);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * @param routeID
	 * @return
	 */
	public static boolean routeIdHasDirection(long routeID) {
		boolean returnValue = false;
		returnValue = (routeID == 2 || routeID == 5 || routeID == 6 || routeID == 7) ? true
				: false;

		return returnValue;
	}

	/**
	 * Calculate the closest stop
	 * 
	 * @param currentLocation
	 * @param stopList
	 * @return
	 */
	public static StopWithStopEtas closestStop(Location currentLocation,
			Map<StopWithStopEtas, View> stopList) {
		// Returns null for an empty map. On equal distances the entry iterated first wins.
		int i = 0;
		StopWithStopEtas closetsStop = null;
		float minDistance = 0;
		for (java.util.Map.Entry<StopWithStopEtas, View> listItem : stopList
				.entrySet()) {
			if (i == 0) {
				// Copying currentLocation keeps its other fields. Only latitude and longitude are
				// replaced before measuring.
				Location locationTemp = new Location(currentLocation);
				locationTemp.setLatitude(listItem.getKey().getStopLat());
				locationTemp.setLongitude(listItem.getKey().getStopLong());
				minDistance = currentLocation.distanceTo(locationTemp);

				closetsStop = listItem.getKey();
			} else {
				Location locationTemp = new Location(currentLocation);
				locationTemp.setLatitude(listItem.getKey().getStopLat());
				locationTemp.setLongitude(listItem.getKey().getStopLong());
				float tempDistance = currentLocation.distanceTo(locationTemp);
				if (minDistance > tempDistance) {
					minDistance = tempDistance;
					closetsStop = listItem.getKey();
				}
			}

			i++;
		}

		return closetsStop;

	}

	/**
	 * Calculate the closest stop
	 * 
	 * @param currentLocation
	 * @param stopListArray
	 * @return
	 */
	public static StopWithStopEtas closestStopInArrayList(
			Location currentLocation, ArrayList<StopWithStopEtas> stopListArray) {

		int i = 0;
		StopWithStopEtas closetsStop = null;
		float minDistance = 0;
		for (StopWithStopEtas listItem : stopListArray) {
			if (i == 0) {
				Location locationTemp = new Location(currentLocation);
				locationTemp.setLatitude(listItem.getStopLat());
				locationTemp.setLongitude(listItem.getStopLong());
				minDistance = currentLocation.distanceTo(locationTemp);

				closetsStop = listItem;
			} else {
				Location locationTemp = new Location(currentLocation);
				locationTemp.setLatitude(listItem.getStopLat());
				locationTemp.setLongitude(listItem.getStopLong());
				float tempDistance = currentLocation.distanceTo(locationTemp);
				// Distances are compared as whole meters, so stops within the same meter count as
				// a tie and the one met first is kept. For example, 12.9 m and 12.1 m both compare
				// as 12.
				if ((int) minDistance > (int) tempDistance) {
					minDistance = tempDistance;
					closetsStop = listItem;
				}
			}

			i++;
		}

		return closetsStop;
	}

	/**
	 * Rearranges the map so that it starts after the given stop and wraps
	 * around to the entries before it. Returns null if nothing remains.
	 * 
	 * @param map
	 * @param closetsStop
	 * @return
	 */
	public static Map<StopWithStopEtas, View> refractorMapViewForClosesStop(
			Map<StopWithStopEtas, View> map, StopWithStopEtas closetsStop) {
		// Together the two loops copy every entry except closetsStop. If closetsStop is absent,
		// the first loop adds nothing and the second copies the whole map. Which entries count as
		// "after" depends on the input map's iteration order.
		Map<StopWithStopEtas, View> temporaryMap = new LinkedHashMap<StopWithStopEtas, View>();

		boolean foundCurrentStopInList = false;

		// add the entries that come after the given stop
		for (java.util.Map.Entry<StopWithStopEtas, View> entry : map
				.entrySet()) {

			if (closetsStop.equals(entry.getKey())) {
				// this is the point where we will start
				foundCurrentStopInList = true;
			} else if (foundCurrentStopInList) {
				temporaryMap.put(entry.getKey(), entry.getValue());
			}
		}

		// then add the entries that come before the given stop
		for (java.util.Map.Entry<StopWithStopEtas, View> entry : map
				.entrySet()) {

			if (closetsStop.equals(entry.getKey())) {
				break;
			} else {
				temporaryMap.put(entry.getKey(), entry.getValue());
			}

		}

		if (temporaryMap.size() == 0) {
			return null;
		}

		return temporaryMap;

	}

	/**
	 * @param arrayListToLookIn
	 * @param stopToFind
	 * @return
	 */
	public static ArrayList<StopWithStopEtas> refractorArrayList(
			ArrayList<StopWithStopEtas> arrayListToLookIn,
			StopWithStopEtas stopToFind) {
		// Rotates the list to start just after stopToFind: for [A, B, C, D] and C the result is
		// [D, A, B]. Every occurrence of stopToFind is left out. If it is absent, the result is a
		// copy of the whole list. Null is returned when nothing remains, as for an empty list or
		// one holding only stopToFind.
		ArrayList<StopWithStopEtas> tempStopList = new ArrayList<StopWithStopEtas>();

		boolean foundCurrentStopInList = false;

		// add the stops that come after the given stop
		for (StopWithStopEtas currentStopValue : arrayListToLookIn) {

			if (stopToFind.equals(currentStopValue)) {
				// this is the point where we will start
				foundCurrentStopInList = true;
			} else if (foundCurrentStopInList) {
				tempStopList.add(currentStopValue);
			}
		}

		// then add the stops that come before the given stop
		for (StopWithStopEtas currentStopValue : arrayListToLookIn) {
			// Stops at the first occurrence, so with duplicates only the items before that first
			// one wrap around.
			if (stopToFind.equals(currentStopValue)) {
				break;
			} else {
				tempStopList.add(currentStopValue);
			}

		}

		if (tempStopList.size() == 0) {
			return null;
		}

		return tempStopList;

	}

	/**
	 * Utility function to get a bitmap from an asset of image names
	 * 
	 * @param strName
	 * @return
	 */
	public static Bitmap getBitmapFromAsset(Context context, String strName) {
		AssetManager assetManager = context.getAssets();

		InputStream istr;
		Bitmap bitmap = null;
		try {
			// Returns null when the asset cannot be opened. decodeStream also gives null for data
			// it cannot decode.
			istr = assetManager.open(strName);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {
			return null;
		}

		return bitmap;
	}

	/**
	 * @param stopID
	 * @param routeID
	 * @return
	 */
	public static ArrayList<StopBusTime> getTimingForStopID(int stopID,
			int routeID) {
		// 1 = overtown, 2 = allapattah, 3 = health district inner , 4 = health
		// district, 5 = brickell south, 6 = biscayne north, 7 = coral way

		ArrayList<StopBusTime> busTimeResult = new ArrayList<StopBusTime>();
		
		
		// Each route's array is read while holding that array's own monitor. A null array or an
		// unknown routeID gives an empty list.
		switch (routeID) {
		case 1:
			if (MiamiTrolleyApplication.stops_overtown_etas == null)
				return busTimeResult;
			synchronized (MiamiTrolleyApplication.stops_overtown_etas) {
				busTimeResult = populateArrayWithStopTimeFromJsonArray(
						MiamiTrolleyApplication.stops_overtown_etas, stopID);
			}

			break;
		case 2:
			if (MiamiTrolleyApplication.stops_allapattha_etas == null)
				return busTimeResult;
			synchronized (MiamiTrolleyApplication.stops_allapattha_etas) {
				busTimeResult = populateArrayWithStopTimeFromJsonArray(
						MiamiTrolleyApplication.stops_allapattha_etas, stopID);
			}

			break;
		case 3:
			if (MiamiTrolleyApplication.stops_health_district_inner_etas == null)
				return busTimeResult;

			synchronized (MiamiTrolleyApplication.stops_health_district_inner_etas) {
				busTimeResult = populateArrayWithStopTimeFromJsonArray(
						MiamiTrolleyApplication.stops_health_district_inner_etas,
						stopID);
			}

			break;
		case 4:
			if (MiamiTrolleyApplication.stops_health_distict_etas == null)
				return busTimeResult;

			synchronized (MiamiTrolleyApplication.stops_health_distict_etas) {
				busTimeResult = populateArrayWithStopTimeFromJsonArray(
						MiamiTrolleyApplication.stops_health_distict_etas,
						stopID);
			}

			break;
		case 5:
			if (MiamiTrolleyApplication.stops_brickel_south_etas == null)
				return busTimeResult;

			synchronized (MiamiTrolleyApplication.stops_brickel_south_etas) {
				busTimeResult = populateArrayWithStopTimeFromJsonArray(
						MiamiTrolleyApplication.stops_brickel_south_etas,
						stopID);
			}

			break;
		case 6:
			if (MiamiTrolleyApplication.stops_biscayne_north_etas == null)
				return busTimeResult;

			synchronized (MiamiTrolleyApplication.stops_biscayne_north_etas) {
				busTimeResult = populateArrayWithStopTimeFromJsonArray(
						MiamiTrolleyApplication.stops_biscayne_north_etas,
						stopID);
			}
			break;
		case 7:
			if (MiamiTrolleyApplication.stops_coral_way_etas == null)
				return busTimeResult;

			synchronized (MiamiTrolleyApplication.stops_coral_way_etas) {
				busTimeResult = populateArrayWithStopTimeFromJsonArray(
						MiamiTrolleyApplication.stops_coral_way_etas, stopID);
			}
			break;
		default:
			break;

		}

		return busTimeResult;
	}

	/**
	 * @param routeID
	 * @return
	 */
	public static long getReverseRoute(long routeID) {

		// Pairs 3 with 4 and 5 with 6, maps 2 to itself, and gives 0 for 1, 7 and any other ID.
		long returnValue = 0;

		// 1 = overtown, 2 = allapattah, 3 = health district inner , 4 = health
		// district, 5 = brickell, 6 = biscayne, 7 = coral way

		returnValue = (routeID == 1) ? 0
				: (routeID == 2) ? 2
						: (routeID == 3) ? 4
								: (routeID == 4) ? 3 : (routeID == 5) ? 6
										: (routeID == 6) ? 5 : 0;

		return returnValue;
	}

	public static ArrayList<StopBusTime> populateArrayWithStopTimeFromJsonArray(
			JSONArray array, int stopID) {
		ArrayList<StopBusTime> stopBusTime = new ArrayList<StopBusTime>();
		JSONObject json = null;

		try {
			for (int i = 0; i < array.length(); i++) {
				json = array.getJSONObject(i);

				// Every object with a matching id contributes, so duplicate ids can yield more
				// than three times.
				if (json.getInt("id") == stopID) {
					// at most the first three buses en route are used
					for (int j = 0; j < json.getJSONArray("enRoute").length(); j++) {
						// Only the first three en-route entries are kept. With five entries, j = 3
						// breaks the loop.
						if (j < 3) {
							JSONObject temp = json.getJSONArray("enRoute")
									.getJSONObject(j);
							StopBusTime newStopBusTime = new StopBusTime();
							newStopBusTime.setId(stopID);
							// getString also returns a JSON number as text, so both "4" and 4
							// parse. A value such as "3.5" throws NumberFormatException and ends
							// the whole scan.
							newStopBusTime.setEquipmentID(Integer
									.parseInt(temp.getString("equipmentID")));
							newStopBusTime.setMinutesToStop(Integer
									.parseInt(temp.getString("minutes")));
							stopBusTime.add(newStopBusTime);
						} else {
							break;
						}
					}

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// any other failure leaves the list as filled so far
		}
		// Any exception, including a null array, ends the scan and returns what was collected so
		// far, possibly an empty list.
		return stopBusTime;

	}

	/**
	 * Util function used to create an inputstream from assets
	 * 
	 * @param context
	 * @param filename
	 * @return
	 */
	public static InputStream getAssetRessource(Context context, String filename) {
		AssetManager assetManager = context.getAssets();

		InputStream inputStream = new InputStream() {

			@Override
			public int read() throws IOException {
				return -1;
			}
		};

		try {
			// On failure the placeholder stream is returned instead. It is empty: its read()
			// returns -1 at once. Names are looked up under the "Files/" asset folder.
			inputStream = assetManager.open("Files/" + filename);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return inputStream;
	}

	public static Bitmap getBitmapFromExpantion(Context context, String strName) {
		return null;
	}

	/**
	 * This method converts dp unit to equivalent pixels, depending on device
	 * density.
	 * 
	 * @param dp
	 *            A value in dp (density independent pixels) unit. Which we need
	 *            to convert into pixels
	 * @param context
	 *            Context to get resources and device specific display metrics
	 * @return A float value to represent px equivalent to dp depending on
	 *         device density
	 */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// 160 dpi is the baseline density, so 10 dp at 480 dpi is 30 px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * This method converts device specific pixels to density independent
	 * pixels.
	 * 
	 * @param px
	 *            A value in px (pixels) unit. Which we need to convert into dp
	 * @param context
	 *            Context to get resources and device specific display metrics
	 * @return A float value to represent dp equivalent to px value
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Inverse of convertDpToPixel: 30 px at 480 dpi is 10 dp.
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * @param currentContext
	 * @return
	 */
	public static boolean haveNetworkConnection(Context currentContext) {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) currentContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			// Type names are matched case-insensitively. Only WIFI and MOBILE count, so other
			// network types never make this true.
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	/**
	 * Determines whether one Location reading is better than the current
	 * Location fix
	 * 
	 * @param location
	 *            The new Location that you want to evaluate
	 * @param currentBestLocation
	 *            The current Location fix, to which you want to compare the new
	 *            one
	 */
	public static boolean isBetterLocation(Location location,
			Location currentBestLocation) {
		boolean returnValue = false;

		// location must not be null; only currentBestLocation may be.
		if (currentBestLocation == null) {
			// A new location is always better than no location
			return true;
		}

		// Check whether the new location fix is newer or older
		long timeDelta = location.getTime() - currentBestLocation.getTime();
		// A delta of exactly 120000 ms is neither significantly newer nor significantly older.
		boolean isSignificantlyNewer = timeDelta > Utilities.TWO_MINUTES;
		boolean isSignificantlyOlder = timeDelta < -Utilities.TWO_MINUTES;
		boolean isNewer = timeDelta > 0;

		// If it's been more than two minutes since the current location, use
		// the new location
		if (isSignificantlyNewer) {
			return true;
			// If the new location is more than two minutes older, it is
			// treated as worse
		} else if (isSignificantlyOlder) {
			return false;
		}

		// Check whether the new location fix is more or less accurate
		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
				.getAccuracy());
		// Accuracy is a radius in meters, so a larger value is worse. The difference is truncated
		// to int, so fixes 0.5 m apart count as equal.
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		// Example: a fix 30 s newer with accuracy 150 m against 50 m has a delta of 100. It is
		// less accurate but not by more than 200, so it wins only from the same provider.
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		// Check if the old and new location are from the same provider
		boolean isFromSameProvider = isSameProvider(location.getProvider(),
				currentBestLocation.getProvider());

		// Determine location quality using a combination of timeliness and
		// accuracy
		if (isMoreAccurate) {
			returnValue = true;
		} else if (isNewer && !isLessAccurate) {
			returnValue = true;
		} else if (isNewer && !isSignificantlyLessAccurate
				&& isFromSameProvider) {
			returnValue = true;
		}
		return returnValue;
	}

	/** Checks whether two providers are the same */
	private static boolean isSameProvider(String provider1, String provider2) {
		// Two null providers count as the same.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}
}
