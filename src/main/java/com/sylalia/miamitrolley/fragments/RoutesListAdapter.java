/*
 * Builds each route row, reusing a recycled row when one is given, fills in name and description
 * with fonts taken from the hosting activity, and picks images and colors by resource names built
 * from the route color. Every row's drawer layer gets an OnSwipeTouchListener whose
 * GestureListener turns flings and taps into hook calls: a right fling slides the drawer open, a
 * left fling closes it, and a tap goes to whichever listener interface the context implements. The
 * context must be a TypeFaceActivityClass, because the font lookups cast it without checking.
 */
package com.sylalia.miamitrolley.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalia.miamitrolley.Modules.Route;
import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.activities.MapActivity;
import com.sylalia.miamitrolley.classes.TypeFaceActivityClass;
import com.sylalia.miamitrolley.interfaces.RouteItemInterfaceClickListener;
import com.sylalia.miamitrolley.util.Utilities;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 *  List adapter for the list of routes, with swipeable route items
 * 
 */
public class RoutesListAdapter extends ArrayAdapter<Route>{
	
	
	
	public interface OnMapRouteItemInterfaceClickListener{
			public abstract void onMapRouteItemClicked(Route r);	
	}
	
	public interface RouteListAdapterInterface{
		public abstract void routeListAdapteStaticMapClicked(View v, Route r);
	}
	
	/**
	 * Keyed by Route and only added to, never cleared, so a recycled row may stay recorded under
	 * an earlier route as well as under its current one.
	 */
	public Map<Route, View> routesViewDictionary = new Hashtable<Route, View>();
	
	private Context context;
	int resource;
	
	public RoutesListAdapter(Context context, int textViewResourceId, List<Route> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		resource = textViewResourceId ;
		
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 
		final Route item = getItem(position);
	 
	    	String routeTitle = item.getRouteName();
	        String routeDescription = item.getRouteDescription();
	        int routeId = (int) item.getId();
	        
	        final LinearLayout routeView;
	        // A new row is a LinearLayout wrapper with the resource inflated into it, which is why
	        // a convertView is cast back to LinearLayout.
	        if (convertView == null) {
	        	routeView = new LinearLayout(getContext());
	            String inflater = Context.LAYOUT_INFLATER_SERVICE;
	            LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflater);
	            li.inflate(resource, routeView, true);
	        } 
	        else {
	        	routeView = (LinearLayout)convertView;
	        }
	        
	        routesViewDictionary.put(item,routeView);
	        
	        final TextView routeNameTxtView =  (TextView)routeView.findViewById(R.id.route_name_route_item);
	        final TextView routeDescriptionTxtView =  (TextView)routeView.findViewById(R.id.route_description_route_item);
	        
	        routeNameTxtView.setTypeface(((TypeFaceActivityClass)getContext()).getSemiboldType());
	        routeDescriptionTxtView.setTypeface(((TypeFaceActivityClass)getContext()).getRegularType());
	        
	        ImageView staticImage =   (ImageView)routeView.findViewById(R.id.ri_static_map_image);
	        staticImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The static map tap is forwarded only if the context implements
					// RouteListAdapterInterface; otherwise it is dropped.
					if(getContext() instanceof RouteListAdapterInterface){
						((RouteListAdapterInterface)getContext()).routeListAdapteStaticMapClicked(v, item);
					}
					
				}
			});
	        
	        
	        // Map screens hide the arrow. The close bar image uses the drawable named by the route
	        // color plus "_close", and the slide bar uses the color resource named "route_" plus
	        // the route color.
	        if(context instanceof MapActivity) 
	        	routeView.findViewById(R.id.arow_item_route).setVisibility(View.GONE);
	    			
	        ((ImageView) routeView.findViewById(R.id.close_bar_image)).setImageDrawable(context.getResources().getDrawable(Utilities.getResId(item.getRouteColor() +"_close",
	        	    			   										   R.drawable.class)));
	        
	        ((ImageView) routeView.findViewById(R.id.image_slide_with_tooltip)).setBackgroundColor(context.getResources().getColor(Utilities.getResId("route_"+item.getRouteColor(),
    			   R.color.class)));
	        
	        ((ImageView) routeView.findViewById(R.id.route_item_announcement)).setVisibility(View.INVISIBLE);;
	        
	        routeNameTxtView.setText(routeTitle);
	        routeDescriptionTxtView.setText(routeDescription);
	        
	        final View viewToAnimate = routeView.findViewById(R.id.open_drawer_layout);
	        // A recycled row may have been left open for its last route: it starts closed, untinted.
	        viewToAnimate.setTranslationX(0);
	        ((ImageView) routeView.findViewById(R.id.close_bar_image)).setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
	        
	        
	        
	        // The anonymous subclass overrides the empty hooks of OnSwipeTouchListener; vertical
	        // swipes only log.
	        viewToAnimate.setOnTouchListener(new OnSwipeTouchListener() {
				// The host is asked to close all drawers before this one opens. Then this row's
				// close bar is tinted with the route color and the drawer slides right by 109 dp,
				// which is 218 pixels on a screen of density 2.
				public void onSwipeRight() {
					if(context instanceof RouteItemInterfaceClickListener){
						((RouteItemInterfaceClickListener)context).closeAllRoutesDrawers();
						((ImageView) routeView.findViewById(R.id.close_bar_image)).setBackgroundColor(context.getResources().getColor(Utilities.getResId("route_"+item.getRouteColor(),
			    			   			R.color.class)));	
						
						viewToAnimate.animate().translationX(TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 109, getContext().getResources().getDisplayMetrics()));
					}
					
				}
				
				// Closing undoes both steps of opening: the drawer returns to offset 0 and the
				// tint is cleared. Nothing happens unless the context implements
				// RouteItemInterfaceClickListener.
				public void onSwipeLeft() {
					if(context instanceof RouteItemInterfaceClickListener){
				    	viewToAnimate.animate().translationX(0);
				    	((ImageView) routeView.findViewById(R.id.close_bar_image)).setBackgroundColor(context.getResources().getColor(
				    			android.R.color.transparent));
					}
					
				}
				public void onSwipeTop() {
					Log.d("Swipping", "Top");
				}
				public void onSwipeBottom() {
					Log.d("Swipping", "Bottom");
				}
				
				// Not called by GestureListener, whose taps go to onClick.
				public void functionClicked(){
					Log.d("Swipping", "Clicked");
				}
				
				// RouteItemInterfaceClickListener wins if the context implements both interfaces;
				// with neither, the tap is ignored.
				public void onClick(){
					if(context instanceof RouteItemInterfaceClickListener){
						((RouteItemInterfaceClickListener)context).onclickRouteItemListener(item);
					}else if(context instanceof OnMapRouteItemInterfaceClickListener){
						((OnMapRouteItemInterfaceClickListener)context).onMapRouteItemClicked(item);
					}
				}
				
			});	
	        
	        
	        
	  
	     return routeView;
	    
	    
	}

	
	
	/**
	 * Base listener with empty hooks: onTouch hands every event to the GestureDetector and returns
	 * its verdict, and subclasses override only the hooks they need.
	 */
	public class OnSwipeTouchListener implements View.OnTouchListener {

	    private final GestureDetector gestureDetector;

	    @SuppressLint("ClickableViewAccessibility") 
		public OnSwipeTouchListener() {
	        gestureDetector = new GestureDetector(new GestureListener());
	    }

	    public boolean onTouch(View v, MotionEvent event) {
	        return gestureDetector.onTouchEvent(event);
	    }

	    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

	        /**
	         * Both limits compare raw MotionEvent values, so distance is in pixels and velocity in
	         * pixels per second.
	         */
	        private static final int SWIPE_THRESHOLD = 70;
	        private static final int SWIPE_VELOCITY_THRESHOLD = 10;

	        /**
	         * Claiming the down event makes the detector report it handled, so the view keeps
	         * receiving the rest of the gesture that taps and flings need.
	         */
	        @Override
	        public boolean onDown(MotionEvent e) {
	            return true;
	        }
	        
	        /**
	         * A completed single tap calls the onClick hook.
	         */
	        public boolean onSingleTapUp(MotionEvent e) {
	        	OnSwipeTouchListener.this.onClick();
	            return false;
	        }
	        

	        //Catch the Fling touch event caught in the layout and send it to the swipe callbacks
	        @Override
	        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	            // Never set to true, so a fling is always reported as unhandled even when a hook
	            // ran.
	            boolean result = false;
	            try {
	                float diffY = e2.getY() - e1.getY();
	                float diffX = e2.getX() - e1.getX();
	                // The larger axis decides. With diffX -90, diffY 20 and velocityX -500, the
	                // values exceed 70 and 10, so onSwipeLeft runs; equal magnitudes only log.
	                if (Math.abs(diffX) > Math.abs(diffY)) {
	                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
	                        if (diffX > 0) {
	                        	
	                        	OnSwipeTouchListener.this.onSwipeRight();
	                        } else {
	                            OnSwipeTouchListener.this.onSwipeLeft();
	                        }
	                    }
	                } 
	                else if (Math.abs(diffX) < Math.abs(diffY)) {
	                	if(Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
	                        // Screen y grows downward, so a positive diffY is a swipe toward the
	                        // bottom.
	                        if (diffY > 0) {
	                        	
	                        	
	                            OnSwipeTouchListener.this.onSwipeBottom();
	                        } else {
	                            OnSwipeTouchListener.this.onSwipeTop();
	                        }
	                	}
	                }else{
	                	Log.d("Swipes", "YES");
	                }
	            }catch (Exception exception) {
	                exception.printStackTrace();
	            }
	            return result;
	        }

	    }

	    /**
	     * These hooks do nothing by default; the GestureListener calls them and subclasses
	     * override them.
	     */
	    public void onSwipeRight() {
	    }

	    public void onSwipeLeft() {
	    }

	    public void onSwipeTop() {
	    }

	    public void onSwipeBottom() {
	    }
	    
	    public void onClick() {
	    }
	    
	    public void functionClicked(){
	    	
	    }
	    
	    
	}


	
	
}
