package com.Syvelix.UserApp;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import d.g.a.c.i.c;
import d.g.a.c.i.h_2;

import f.o.a.e_2;

import java.util.Objects;

public class MapsActivity extends e_2 implements c {

    public d.g.a.c.i.a map;

    /**
     * Runs when the map is ready. It keeps the map, adds a titled marker at latitude -34,
     * longitude 151, and moves the camera to that same point.
     */
    @Override
    public void Y(d.g.a.c.i.a googleMap) {
        this.map = googleMap;
        LatLng position = new LatLng(-34.0d, 151.0d);
        d.g.a.c.i.a markerMap = this.map;
        d.g.a.c.i.f.b markerOptions = new d.g.a.c.i.f.b();
        markerOptions.b_3 = position;
        markerOptions.c = "Marker in Sydney";
        Objects.requireNonNull(markerMap);
        try {
            markerMap.a.C0(markerOptions);
            d.g.a.c.i.a cameraMap = this.map;
            try {
                d.g.a.c.i.e.a cameraFactory = d.g.a.c.c.a.e;
                d.g.a.c.c.a.n(cameraFactory, "CameraUpdateFactory is not initialized");
                d.g.a.c.f.b cameraUpdate = cameraFactory.I0(position);
                Objects.requireNonNull(cameraUpdate, "null reference");
                Objects.requireNonNull(cameraMap);
                try {
                    // Each remote map call can throw RemoteException. Every level rethrows it
                    // wrapped, and since this method declares no checked exceptions, the wrapper
                    // must be unchecked.
                    cameraMap.a.t(cameraUpdate);
                } catch (RemoteException e) {
                    throw new d.g.a.c.i.f.c(e);
                }
            } catch (RemoteException e2) {
                throw new d.g.a.c.i.f.c(e2);
            }
        } catch (RemoteException e3) {
            throw new d.g.a.c.i.f.c(e3);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_maps);
        SupportMapFragment supportMapFragment = (SupportMapFragment) f0().b(R.id.map);
        Objects.requireNonNull(supportMapFragment);
        // getMapAsync must be called on the main thread, and onCreate satisfies that.
        d.g.a.c.c.a.i("getMapAsync must be called on the main thread.");
        SupportMapFragment.b fragmentDelegate = supportMapFragment.V;
        d.g.a.c.f.c lifecycleDelegate = fragmentDelegate.a;
        // Register the callback directly once the map delegate exists, otherwise queue it
        if (lifecycleDelegate != null) {
            try {
                ((SupportMapFragment.a) lifecycleDelegate).b.A(new h_2(this));
            } catch (RemoteException e) {
                throw new d.g.a.c.i.f.c(e);
            }
        } else {
            fragmentDelegate.h.add(this);
        }
    }
}
