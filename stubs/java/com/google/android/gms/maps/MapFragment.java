// Stand-in for Google Maps' MapFragment (a renderer, not rebuilt here): a plain coloured area
// whose GoogleMap keeps the markers and camera target it is given.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View area = new View(getActivity());
        area.setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD8));
        return area;
    }

    public GoogleMap getMap() {
        // Never null, whereas Google Maps' getMap gives null until the map is ready.
        return map;
    }
}
