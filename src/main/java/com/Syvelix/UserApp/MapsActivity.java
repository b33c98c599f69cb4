/*
 * Shows a map fragment and, once the map is ready, places one titled marker at fixed coordinates
 * and moves the camera onto it.
 */
package com.Syvelix.UserApp;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    public GoogleMap map;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        // The latitude and longitude are in degrees, and the marker and the camera share this one
        // point.
        LatLng position = new LatLng(-34.0d, 151.0d);
        this.map.addMarker(new MarkerOptions().position(position).title("Marker in Sydney"));
        this.map.moveCamera(CameraUpdateFactory.newLatLng(position));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_maps);
        // getMapAsync calls onMapReady on this activity later, so map stays null until then. The
        // cast expects R.id.map in the layout to hold a SupportMapFragment.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(this);
    }
}
