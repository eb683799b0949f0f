/*
 * Lets the user pick an address on a map and returns it, with its postal code, to the calling
 * activity. On resume it checks fine-location permission and connectivity, reads a position from
 * LocationTracker and centres the map there. Each time the camera settles, the marker moves to the
 * camera target and Geocoder fills the address box and pincode. Typing in the box instead queries
 * a places search URL and lists matches through MapAddressAdapter. Most state is static and shared
 * between these callbacks, and suppressSearch keeps the geocoder's own text updates from starting
 * a search.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.hp.yaantrabuyback.Adapter.MapAddressAdapter;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.LocationTracker;
import com.example.hp.yaantrabuyback.Util.MapHelper;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.callback.GeoInterpolator;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.Location;
import com.example.hp.yaantrabuyback.network.ApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class LoadMapActivity extends AppCompatActivity {
    /**
     * Static state outlives this instance. onBackPressed and the save handler reset gpsTracker,
     * currentMarker, pincode, googleMap and geocoder, so a later launch starts again from the
     * first-idle branch with no tracked marker.
     */
    static LocationTracker gpsTracker;
    static Marker currentMarker;
    /**
     * Postal code of the last reverse-geocoded point. It starts empty, is overwritten on each
     * successful geocode, and can be null when Geocoder has no postal code for that address.
     */
    public static String pincode = "";
    public static MapView mapView;
    public static GoogleMap googleMap;
    static Geocoder geocoder;
    /**
     * Set true just before the camera-idle handler writes a geocoded address into addressEditText,
     * so the TextWatcher does not treat that text as a search. A click on the box sets it false
     * again.
     */
    public static boolean suppressSearch;
    public static RecyclerView placesRecycler;
    public static EditText addressEditText;
    /**
     * Rebuilt from scratch on each OK search response and handed to a new MapAddressAdapter.
     */
    public static ArrayList<Location> places;
    /**
     * Last position read from LocationTracker in checkGpsAndLocate.
     */
    public static double latitude;
    public static double longitude;
    ProgressBar progressBar;
    /**
     * Captured in beforeTextChanged so onTextChanged can tell a shrink in length from an
     * insertion.
     */
    int previousLength;
    boolean isDeleting;
    Button saveButton;
    String locationPermission = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Gets the map asynchronously, centres it on latLng and registers the camera-idle listener
     * that keeps the marker and the address box in step with the map centre. Nothing is done
     * unless fine or coarse location permission is held.
     */
    public static void showLocation(final Activity activity, final LatLng latLng) {

        mapView.getMapAsync(new OnMapReadyCallback() {


            @Override
            public void onMapReady(GoogleMap googleMap1) {

                googleMap = googleMap1;


                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    // Turns on the my-location layer, which needs one of the two permissions
                    // checked above.
                    googleMap.setMyLocationEnabled(true);
                    googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

                    // Zoom 16 gives a street-level view around the starting point.
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(latLng)
                            .zoom(16)
                            .build();

                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                        @Override
                        public void onCameraMoveStarted(int reason) {
                            //Notifies why the camera started to move
                        }
                    });
                    // Runs after every camera movement ends, including the end of the animation
                    // started above.
                    googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                        @Override
                        public void onCameraIdle() {
                            //finish camera moved


                            CameraPosition cameraPosition = googleMap.getCameraPosition();
                            LatLng cameraTarget = cameraPosition.target;


                            // First idle since the static state was cleared: create the tracked
                            // marker at the starting point and reverse-geocode that point rather
                            // than the camera target.
                            if (currentMarker == null) {
                                BuybackUtil.logDebugText("TAG ", "IF");
                                // Set before setText so the TextWatcher skips the search for this
                                // programmatic text.
                                suppressSearch = true;
                                // the first marker is placed at the initial location, not at the camera target
                                currentMarker = googleMap.addMarker(new MarkerOptions()
                                        .position(latLng)
                                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                                // Any failure here, such as an empty geocoder result making get(0)
                                // throw or a geocoder I/O error, is caught below and leaves the
                                // box and pincode unchanged.
                                try {

                                    List<Address> addresses;

                                    addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1); // 1 is the maximum number of results
                                    String address = addresses.get(0).getAddressLine(0);

                                    addressEditText.setText(address);
                                    // Moves the cursor to the end of the inserted address; the
                                    // later-idle branch does not do this.
                                    addressEditText.setSelection(addressEditText.getText().length());
                                    pincode = addresses.get(0).getPostalCode();
                                    BuybackUtil.logDebugText("TAG ", "pincode " + pincode);


                                } catch (Exception e) {


                                }

                            } else {

                                // Later idles: slide the existing marker to the new map centre
                                // along a spherical path, then geocode that centre into the box
                                // and pincode.
                                suppressSearch = true;
                                BuybackUtil.logDebugText("TAG ", "ELSE");

                                MapHelper.animateMarker(currentMarker, cameraTarget, new GeoInterpolator.SphericalInterpolator());
                                try {


                                    List<Address> addresses;

                                    addresses = geocoder.getFromLocation(cameraTarget.latitude, cameraTarget.longitude, 1); // 1 is the maximum number of results
                                    String address = addresses.get(0).getAddressLine(0);

                                    addressEditText.setText(address);
                                    pincode = addresses.get(0).getPostalCode();
                                    BuybackUtil.logDebugText("TAG ", "pincode " + pincode);

                                } catch (Exception e) {
                                }
                            }

                        }
                    });
                }


            }

        });

    }

    /**
     * Creates a new LocationTracker on every call. If it can report a position, that position is
     * stored in the static latitude and longitude and shown on the map; otherwise a dialog offers
     * the system location settings, and its OK button opens them and finishes this activity.
     */
    public void checkGpsAndLocate(final Activity activity) {
        gpsTracker = new LocationTracker(activity);
        if (gpsTracker.canGetLocation()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);
            showLocation(activity, latLng);

        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            final AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(activity);

            // Setting Dialog Title
            builder.setTitle("GPS Settings");

            // Setting Dialog Message
            builder.setMessage("GPS is not enabled. Do you want to go to settings ?");

            builder.setIcon(R.drawable.phone_cash_dialog);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });


            // Showing Alert Message
            builder.create().show();
        }
    }

    /**
     * Sends a GET to PLACES_SEARCH_URL with the address appended unchanged, so the caller does any
     * encoding (the text watcher only turns spaces into %20). The progress bar is hidden on both
     * success and error.
     */
    void fetchPlaces(final Activity activity, String address) {
        ApiClient.getInstance(activity).new GetRequestTask(AppConstants.PLACES_SEARCH_URL + address, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressBar.setVisibility(View.GONE);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Results are shown only when status is OK in any letter case; any other
                    // status leaves the list hidden and places unchanged.
                    if (jsonObject.getString("status").toUpperCase().equals("OK")) {
                        places = new ArrayList<>();

                        JSONArray results = jsonObject.getJSONArray("results");
                        JSONObject current;
                        for (int i = 0; i < results.length(); i++) {
                            current = results.getJSONObject(i);
                            Location location = new Location();
                            // Null or missing text fields become empty strings, but a missing
                            // geometry.location or lat/lng throws, which ends the whole parse
                            // before the list is shown.
                            location.setAddress(current.isNull("formatted_address") ? "" : current.getString("formatted_address"));
                            location.setIcon(current.isNull("icon") ? "" : current.getString("icon"));
                            location.setName(current.isNull("name") ? "" : current.getString("name"));

                            current = current.getJSONObject("geometry").getJSONObject("location");
                            location.setLatitude(current.getDouble("lat"));
                            location.setLongitude(current.getDouble("lng"));
                            places.add(location);
                        }
                        // A new layout manager and adapter are attached on every successful
                        // search.
                        placesRecycler.setVisibility(View.VISIBLE);
                        placesRecycler.setHasFixedSize(true);
                        placesRecycler.setLayoutManager(new LinearLayoutManager(activity));
                        placesRecycler.setAdapter(new MapAddressAdapter(activity, places));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
            }
        }).execute();

    }

    /**
     * Same gate as onResume but for any Activity: without fine-location permission it requests it
     * with code 123, which that activity's onRequestPermissionsResult receives; offline it only
     * shows a toast.
     */
    public void checkPermissionAndLocate(final Activity activity) {
        try {
            if (ContextCompat.checkSelfPermission(activity, locationPermission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{locationPermission}, 123);

            } else {

                if (!NetworkUtils.isOnline(activity)) {
                    BuybackUtil.showToastSafe(activity, "Please Check Internet Connection");
                } else {


                    checkGpsAndLocate(activity);

                }

            }


        } catch (Exception e) {
            e.printStackTrace();


        }
    }

    /**
     * Locates and centres the map, then resumes the MapView. It is reached from onResume and from
     * a granted permission result, and each call runs getMapAsync again and registers the map
     * listeners again.
     */
    void startLocating() {
        checkGpsAndLocate(this);
        mapView.onResume();
        BuybackUtil.logDebugText("TAG ", "onResume");
    }

    @Override
    public void onBackPressed() {
        // Clears the static state so a later launch begins with no marker and an empty pincode,
        // then returns RESULT_CANCELED with an empty intent.
        gpsTracker = null;
        currentMarker = null;
        pincode = "";
        googleMap = null;
        geocoder = null;

        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_layout);
        BuybackUtil.setupToolbar(this, "Personal Information");
        // Geocoder uses the device locale, which sets the language of the address lines it
        // returns.
        geocoder = new Geocoder(LoadMapActivity.this, Locale.getDefault());
        try {
            mapView = (MapView) findViewById(R.id.mapView);


            // The MapView must be forwarded the activity lifecycle events; errors in this setup
            // are only printed.
            mapView.onCreate(savedInstanceState);
            mapView.onResume();
            MapsInitializer.initialize(this);


        } catch (Exception e) {
            e.printStackTrace();
        }


        placesRecycler = (RecyclerView) findViewById(R.id.places_recycler);
        addressEditText = (EditText) findViewById(R.id.map_reg_text);
        addressEditText.requestFocus();
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        saveButton = (Button) findViewById(R.id.btn_save_location);

        addressEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuybackUtil.logDebugText("TAG", "On Click Button");

                // A user click re-enables searching after the geocoder has filled the box.
                suppressSearch = false;
            }
        });


        addressEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                try {
                    addressEditText.requestFocus();
                    // Selects the whole address on touch so typing replaces it; returning false
                    // lets normal touch handling, including the click listener above, still run.
                    addressEditText.selectAll();

                } catch (Exception ignored) {
                }
                return false;
            }
        });


        addressEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any drop in length, even a replacement with shorter text, counts as deleting and
                // only hides the list.
                isDeleting = previousLength > s.length();

                if (isDeleting) {
                    placesRecycler.setVisibility(View.GONE);
                } else {
                    placesRecycler.setVisibility(View.GONE);

                    // count is the number of characters inserted by this one change, so typing key
                    // by key (count 1) never searches, while a paste or setText of four or more
                    // characters does. For example, pasting "MG Road" gives count 7 and a search
                    // for MG%20Road.
                    if (count > 3) {
                        // The online check comes before suppressSearch, so when offline a
                        // programmatic setText of more than three characters still shows the
                        // no-internet dialog.
                        if (NetworkUtils.isOnline(LoadMapActivity.this)) {
                            // The two branches differ only in replacing spaces with %20; no other
                            // characters are encoded.
                            if (s.toString().contains(" ")) {
                                if (suppressSearch) return;
                                progressBar.setVisibility(View.VISIBLE);
                                fetchPlaces(LoadMapActivity.this, s.toString().replace(" ", "%20"));


                            } else {
                                if (suppressSearch) return;
                                progressBar.setVisibility(View.VISIBLE);


                                fetchPlaces(LoadMapActivity.this, s.toString());
                            }
                        } else {
                            NetworkUtils.showNoInternetDialog(LoadMapActivity.this);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns the box's current text under "result" and the static pincode under
                // "pincode", then clears the static state as onBackPressed does.
                Intent intent = new Intent();
                intent.putExtra("result", addressEditText.getText().toString());
                intent.putExtra("pincode", pincode);
                setResult(RESULT_OK, intent);
                gpsTracker = null;
                currentMarker = null;
                pincode = "";
                googleMap = null;
                geocoder = null;
                finish();
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BuybackUtil.logDebugText("TAG ", "Destroy");
        // MapView needs the destroy event forwarded along with the other lifecycle events.
        mapView.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the go-home item is handled here, behind a confirmation; any other item falls
        // through to the default handling.
        if (id != R.id.action_goToHome) {
            return super.onOptionsItemSelected(item);
        }
        BuybackUtil.showConfirmToMain(this, "Are you sure you want to go home ?");
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        BuybackUtil.logDebugText("TAG ", "onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 123 matches the requests made in onResume and checkPermissionAndLocate. A single
        // granted result starts locating, while a denial or an empty result array (a cancelled
        // request) finishes the activity with a toast.
        if (requestCode == 123) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocating();

            } else {

                finish();
                Toast.makeText(getApplicationContext(), "User denied the location permission", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();


        // Runs on every resume, including the return from the permission dialog or from location
        // settings, so locating restarts each time the activity comes back to the foreground.
        if (ContextCompat.checkSelfPermission(this, locationPermission) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{locationPermission}, 123);

        } else {


            if (!NetworkUtils.isOnline(this)) {
                BuybackUtil.showToastSafe(this, "Please Check Internet Connection");
            } else {

                startLocating();

            }

        }

    }
}
