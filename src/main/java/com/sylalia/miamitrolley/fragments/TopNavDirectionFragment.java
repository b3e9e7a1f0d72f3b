/*
 * Inflates a top bar that shows a route name, a direction label with a coloured triangle, a left
 * button and a change-direction button, and forwards both button clicks to the host activity
 * through OnItemClickedNavigationTopListener. onAttach rejects any host that does not implement
 * that interface, and each click handler casts the current activity to it when the click happens.
 * The public setters write into views that onCreateView looks up, so they must be called only
 * after the view has been created; until then those fields are null.
 */
package com.sylalia.miamitrolley.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.activities.MapActivity;
import com.sylalia.miamitrolley.application.MiamiTrolleyApplication;
import com.sylalia.miamitrolley.classes.TypeFaceClass;
import com.sylalia.miamitrolley.util.Utilities;

public class TopNavDirectionFragment extends TypeFaceClass{

    private OnItemClickedNavigationTopListener listener;

    private String TAG = "TopNavDirectionFragment TAG";
    public View fragmentView;
    protected ImageButton xBtnRed;
    protected ImageButton changeRouteDirectionBtn;
    protected TextView topTextRouteName;
    protected TextView topTextRouteDirection;
    private ImageView arrowTriangleRouteDirection;

    public enum ImageType{
        ROUTE,
        MORE,
        FAVORITE,
        REMINDER
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("Error trace", "In Topnav direction fragment");
        // attachToRoot is false because the fragment machinery attaches the returned view to
        // container itself.
        fragmentView = inflater.inflate(R.layout.fragment_top_bar_with_direction,container, false);

        //left red button

        xBtnRed = (ImageButton)fragmentView.findViewById(R.id.top_nav_direction_button_left);

        // Inside MapActivity the left button shows a down arrow on the multiple-routes colour; any
        // other host gets a back arrow on the layout's own background.
        if(getActivity() instanceof MapActivity){
            xBtnRed.setImageBitmap(Utilities.getBitmapFromAsset(getActivity(),"down_arrow_icon.png"));
            xBtnRed.setBackgroundColor(getResources().getColor(R.color.color_multiple_routes_button));
        }else{
            xBtnRed.setImageBitmap(Utilities.getBitmapFromAsset(getActivity(),"go_back_top_nav_arrow.png"));
        }
        // Clicks only reach the host's xButtonClicked, so what the button does is decided by each
        // activity, not here.
        xBtnRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (  (OnItemClickedNavigationTopListener)(getActivity())).xButtonClicked();
            }
        });

        changeRouteDirectionBtn = (ImageButton)fragmentView.findViewById(R.id.top_nav_change_direction_btn);
        changeRouteDirectionBtn.setImageBitmap(Utilities.getBitmapFromAsset(getActivity(),"double_arrow_direction.png"));
        changeRouteDirectionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (  (OnItemClickedNavigationTopListener)(getActivity())).routeChangedBtnClicked();
            }
        });


        ((TextView) fragmentView.findViewById(R.id.top_nav_direction_map_specific_multiple_routes)).setTypeface(getItalicTypeFace(MiamiTrolleyApplication.getAppContext()));

        topTextRouteName = (TextView)fragmentView.findViewById(R.id.top_nav_direction_route_name);
        topTextRouteName.setTypeface(getSemiboldType(MiamiTrolleyApplication.getAppContext()));

        // Must run after fragmentView is assigned, because setIconBar looks its image view up
        // inside fragmentView.
        setIconBar(ImageType.ROUTE);

        topTextRouteDirection = (TextView)fragmentView.findViewById(R.id.top_nav_direction_route_direction);
        topTextRouteDirection.setTypeface(getRegularType(MiamiTrolleyApplication.getAppContext()));

        arrowTriangleRouteDirection = (ImageView)fragmentView.findViewById(R.id.top_nav_direction_small_arrow);

        return fragmentView;
    }

    public void setRouteName(String title){
        topTextRouteName.setText(title);
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    /**
     * Sets the button to half opacity or restores it to full; it does not change visibility or
     * whether clicks are handled, and a null Boolean throws on unboxing.
     */
    public void hideDirectionRouteButton(Boolean hide){
        if(hide){
            changeRouteDirectionBtn.setAlpha(0.5f);
        }else{
            changeRouteDirectionBtn.setAlpha(1f);
        }
    }

    public void setRouteDirectionName(String direction){
        topTextRouteDirection.setText(direction);
    }

    /**
     * Code 1 gives a yellow label with an orange triangle and 2 a green label with a green
     * triangle; any other value leaves both as they were.
     */
    public void setRouteDirectionNameColor(int color){
        if(color == 1){
            topTextRouteDirection.setTextColor(getResources().getColor(R.color.direction_label_yellow));
            arrowTriangleRouteDirection.setImageBitmap(Utilities.getBitmapFromAsset(getActivity(),"orange_triangle.png"));
        }
        else if(color == 2){
            topTextRouteDirection.setTextColor(getResources().getColor(R.color.direction_label_green));
            arrowTriangleRouteDirection.setImageBitmap(Utilities.getBitmapFromAsset(getActivity(),"green_triangle.png"));
        }
    }

    /**
     * Looks the icon view up on every call, so it works only once fragmentView exists; the
     * non-ROUTE types leave the current image unchanged.
     */
    public void setIconBar(ImageType imageType){
        ImageView iconTopDirectionBusIcon = (ImageView)fragmentView.findViewById(R.id.icon_top_direction_bus_icon);
        // Only the route type has an icon.
        if(imageType == ImageType.ROUTE){
            iconTopDirectionBusIcon.setImageBitmap(Utilities.getBitmapFromAsset(getActivity().getApplicationContext(),"busIcon.png"));
        }

    }

    /**
     * Fails at attach time with a ClassCastException that names the interface when the host
     * activity does not implement it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnItemClickedNavigationTopListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement TopNavDirectionFragment.OnItemClickedNavigationTopListener");
        }
    }

    /**
     * Implemented by the host activity; xButtonClicked fires for the left button and
     * routeChangedBtnClicked for the change-direction button.
     */
    public interface OnItemClickedNavigationTopListener {
        public void xButtonClicked();
        public void routeChangedBtnClicked();
    }
}
