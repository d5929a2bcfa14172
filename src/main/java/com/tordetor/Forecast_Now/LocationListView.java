/*
 * Keeps up to eight saved forecast places and lets the user pick the active one, delete entries,
 * or add a place by typing a town or by using the current position. onCreate reads the places from
 * the "WelcomeView" preferences into locations. Changes are made in memory, and
 * updateStoredLocations writes the whole list back after each add or delete. The click handlers,
 * dialog callbacks and result callbacks all share locations, the active index locationNum and
 * changeMode. A new place comes either through onActivityResult from the manual entry screen or
 * through UpdateAddress from the address lookup; accepted places from both paths go to
 * updateLocations.
 */
package com.tordetor.Forecast_Now;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.FullscreenPlacement;
import com.taltator.addapptr.StickyBannerPlacement;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Serves as the click listener for both the add and delete buttons (onClick) and the list rows
 * (onItemClick).
 */
public class LocationListView extends Activity implements View.OnClickListener, ListRecyclerViewAdapter.ItemClickListener {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 232;

    /**
     * Values of changeMode. In SELECT_MODE a row tap makes that place active and closes the
     * screen; in DELETE_MODE a row tap asks whether to delete that row.
     */
    private static final int SELECT_MODE = 202;
    private static final int DELETE_MODE = 201;
    /**
     * Values put in each row's LocationObject.objectState: CLEAR for a plain row, CHECKED for the
     * active place, DELETE while delete mode is on.
     */
    private static final int CLEAR = 0;
    private static final int CHECKED = 1;
    private static final int DELETE = 2;
    /**
     * Upper bound on saved places. Storage slots run from 0 to kMaxLocations - 1, and adding to a
     * full list drops its first entry.
     */
    private static final int kMaxLocations = 8;

    /**
     * The order matches the storage slots: index 0 uses the keys with no suffix, and index i uses
     * the keys ending in i.
     */
    private ArrayList<LocationObject> locations = null;
    private ListRecyclerViewAdapter mRecyclerAdapter;
    /**
     * Index in locations of the active place, or -1 when there is none. Removals and shifts adjust
     * it so it keeps pointing at the same place.
     */
    private int locationNum;
    private int changeMode;
    private Button deleteButton;
    private FrameLayout adContainerView;
    private StickyBannerPlacement mBannerAd;
    private StickyBannerPlacement bannerPlacement;
    private boolean removeAdsPurchased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences userPrefs = getSharedPreferences("WelcomeView", Activity.MODE_PRIVATE );

        super.onCreate(savedInstanceState);

        setContentView(R.layout.location_list);

        adContainerView = findViewById(R.id.ad_view_container);

        locations = new ArrayList<>();

        // Stays -1 when no place has been selected yet.
        locationNum = userPrefs.getInt("LOCATIONNUM", -1);

        // Slots are read in order, and loading stops at the first slot whose latitude is not
        // positive. A missing key yields -1, so the list always ends at the first gap: with slots
        // 0 and 1 stored and LATITUDE2 absent, two places load even if slot 3 holds data.
        for (int i = 0; i < kMaxLocations; i++) {
            LocationObject obj = new LocationObject();

            if (i < 1) {
                obj.cityName = userPrefs.getString("CITY", "");
                obj.stateCode = userPrefs.getString("STATE","");
                obj.zipCode = userPrefs.getString("ZIPCODE", "");
                obj.latitude = userPrefs.getFloat("LATITUDE",-1);
                obj.longitude = userPrefs.getFloat("LONGITUDE",1);
            } else {
                obj.cityName = userPrefs.getString("CITY" + i, "");
                obj.stateCode = userPrefs.getString("STATE" + i,"");
                obj.zipCode = userPrefs.getString("ZIPCODE" + i,"");
                obj.latitude = userPrefs.getFloat("LATITUDE" + i,-1);
                obj.longitude = userPrefs.getFloat("LONGITUDE" + i,1);
            }

            if(obj.latitude > 0) {
                locations.add(obj);
                // Marks the stored active slot. If locationNum points past the loaded places, no
                // row is checked.
                if (i == locationNum) {
                    obj.objectState = CHECKED;
                }
            } else {
                break;
            }
        }

        // The screen always opens in select mode.
        changeMode = SELECT_MODE;

        RecyclerView recyclerView = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Every later change to locations is followed by notifyDataSetChanged.
        mRecyclerAdapter = new ListRecyclerViewAdapter(this, locations);
        mRecyclerAdapter.setClickListener(this);
        recyclerView.setAdapter(mRecyclerAdapter);

        Button addButton = findViewById(R.id.add_button);
        addButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        // With nothing to delete, the button starts disabled; the add and delete paths enable or
        // disable it again later.
        if(locations.isEmpty()){
            deleteButton.setEnabled(false);
        }

        // Read once per creation. When it is true, onResume and onPause skip all ad work.
        removeAdsPurchased = userPrefs.getBoolean("REMOVEADS", false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(!removeAdsPurchased) {
            // Paired with AATKit.onActivityPause in onPause.
            AATKit.onActivityResume(this);

            ForecastNowApp app = ForecastNowApp.getInstance();

            if (app != null) {
                FullscreenPlacement fullscreenPlacement = app.getInterstitialIfAvailable();

                // The banner is only added when no interstitial is ready to show.
                if (fullscreenPlacement != null) {
                    fullscreenPlacement.show();
                } else {
                    bannerPlacement = app.getBannerIfAvailable();
                    if (bannerPlacement != null) {
                        bannerPlacement.setContentGravity(Gravity.CENTER);
                        final View view = bannerPlacement.getPlacementView();

                        adContainerView.addView(view);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Undoes the onResume ad setup: stops banner reloads, pauses AATKit, then detaches the
        // banner view, because onResume adds it again on every resume.
        if(!removeAdsPurchased) {
            if (bannerPlacement != null) {
                bannerPlacement.stopAutoReload();
            }
            AATKit.onActivityPause(this);
            adContainerView.removeAllViews();
        }
        super.onPause();
    }

    @Override
    public void onItemClick(View view, final int position) {
        // position is the tapped row's index in locations; what happens depends on changeMode.
        switch (changeMode) {
            case DELETE_MODE:
                // User wants to delete entry, show dialog to confirm deletion

                Context ctx = this;
                final AlertDialog dialog = new AlertDialog.Builder(ctx).create();

                dialog.setTitle(R.string.confirm_title);
                dialog.setMessage(getResources().getString(R.string.confirm_message));

                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        (dialog1, which) -> {
                            locations.remove(position);

                            // Removing a row before the active one moves the active place up one
                            // index, so locationNum follows it. Example: four places with the
                            // fourth active (locationNum 3); deleting the second makes locationNum
                            // 2.
                            if (locationNum > position) {
                                locationNum--;
                            }

                            ForecastNowApp app = ForecastNowApp.getInstance();

                            int count = locations.size();
                            // After the loop, loc holds the last row visited. The block below uses
                            // it when the deleted row was the last one.
                            LocationObject loc = null;

                            for (int i = 0; i < count; i++) {
                                loc = locations.get(i);
                                loc.objectState = CLEAR;

                                // If the selected row itself was removed, the row that slid into
                                // its index becomes checked. locationNum keeps its value, and the
                                // forecast is fetched once the list is stored.
                                if ((position == i) && (position == locationNum)) {
                                    loc.objectState = CHECKED;
                                } else if (locationNum == i) {
                                    loc.objectState = CHECKED;
                                }
                            }

                            // The active row was the last one and is gone, so the loop checked
                            // nothing. The new last row becomes active and is saved at once.
                            // Example: three places, locationNum 2, delete index 2: count is 2,
                            // locationNum becomes 1, and its forecast is fetched here.
                            if((count > 0) && (position == count) && (position == locationNum)) {
                                // need to select last entry
                                loc.objectState = CHECKED;
                                locationNum = count - 1;
                                SharedPreferences toPrefs = getSharedPreferences("WelcomeView", Activity.MODE_PRIVATE );
                                SharedPreferences.Editor toEditor = toPrefs.edit();
                                toEditor.putInt("LOCATIONNUM", locationNum);
                                toEditor.apply();

                                if(null != app) {
                                    app.downloadForecast();
                                }
                            }

                            // An empty list has no active place.
                            if(count == 0) {
                                locationNum = -1;
                            }

                            // Rewrites every slot and LOCATIONNUM, and removes the keys of the
                            // slot that fell off the end.
                            updateStoredLocations();
                            changeMode = SELECT_MODE;

                            // The position < count test keeps this apart from the last-row case
                            // above, which has already fetched.
                            if ((position < count) && (position == locationNum) && (null != app)) {
                                app.downloadForecast();
                            }

                            mRecyclerAdapter.notifyDataSetChanged();

                            // Delete stays disabled once the list is empty.
                            deleteButton.setEnabled(count > 0);
                        });

                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.dialog_negative),
                        (dialog12, which) -> {
                            int count = locations.size();
                            for (int i = 0; i < count; i++) {
                                LocationObject loc = locations.get(i);
                                loc.objectState = CLEAR;
                                if (i == locationNum) {
                                    loc.objectState = CHECKED;
                                }
                            }
                            changeMode = SELECT_MODE;
                            mRecyclerAdapter.notifyDataSetChanged();
                        });

                dialog.show();
                break;
            case SELECT_MODE:
                // Tapping the place that is already active writes nothing and fetches nothing; in
                // both cases the screen closes.
                if (locationNum != position) {
                    // Only LOCATIONNUM is written here; the place slots are left as they are.
                    SharedPreferences toPrefs = getSharedPreferences("WelcomeView", Activity.MODE_PRIVATE );
                    SharedPreferences.Editor toEditor = toPrefs.edit();
                    toEditor.putInt("LOCATIONNUM", position);
                    toEditor.apply();

                    locationNum = position;
                    ForecastNowApp app = ForecastNowApp.getInstance();
                    if(null != app) {
                        app.downloadForecast();
                    }
                }

                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The buttons are told apart by their text, compared with the add and delete string
        // resources. A button with any other text does nothing.
        Button button = (Button)v;
        if (button.getText().toString().equals(getString(R.string.add))) {
            showLocationChoiceDialog();
        } else if (button.getText().toString().equals(getString(R.string.delete))) {
            changeMode = DELETE_MODE;
            // Every row carries the DELETE mark until a dialog choice or a returning activity
            // resets the marks.
            for (LocationObject loc: locations) {
                loc.objectState = DELETE;
            }
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Any finished child activity lands here, whatever its request code. Only places whose
        // COUNTRY extra is exactly "US" are added; any other country shows an error dialog.
        if (resultCode == RESULT_OK) {
            if(intent != null) {
                String country = intent.getStringExtra("COUNTRY");
                if((country != null) && country.equals("US")) {
                    // Missing coordinates fall back to the same -1 and 1 that LocationObject uses
                    // for an empty place.
                    float lat = intent.getFloatExtra("LATITUDE",-1);
                    float lon = intent.getFloatExtra("LONGITUDE",1);
                    String city = intent.getStringExtra("CITY");
                    String state = intent.getStringExtra("STATE");
                    String zip = intent.getStringExtra("ZIP");

                    LocationObject obj = new LocationObject();

                    obj.latitude = lat;
                    obj.longitude = lon;
                    obj.cityName = city;
                    obj.stateCode = state;
                    obj.zipCode = zip;

                    updateLocations(obj);

                    deleteButton.setEnabled(!locations.isEmpty());
                } else {
                    final AlertDialog dialog = new AlertDialog.Builder(LocationListView.this).create();
                    dialog.setTitle("Location Error");
                    dialog.setMessage("Forecast Now only provides the weather forecast for towns in the USA.");

                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.dialog_positive),
                            (dialog1, which) -> {
                            });

                    dialog.show();
                }
            }
        } else if(resultCode == RESULT_CANCELED) {
            if (intent != null) {
                // A cancel without ERROR set is silent. isDestroyed keeps the dialog from being
                // shown on an activity that is gone.
                Boolean error = intent.getBooleanExtra("ERROR", false);
                if (error && !isDestroyed()) {
                    final AlertDialog dialog = new AlertDialog.Builder(LocationListView.this).create();
                    dialog.setTitle("Location Error");
                    dialog.setMessage("Unknown town.");

                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.dialog_positive),
                            (dialog1, which) -> {
                            });

                    dialog.show();
                }
            }
        }
        // Whatever the result, the marks are reset and select mode is restored, so returning from
        // another activity ends delete mode.
        int count = locations.size();
        for (int i = 0; i < count; i++) {
            LocationObject loc = locations.get(i);
            loc.objectState = CLEAR;
            if (i == locationNum) {
                loc.objectState = CHECKED;
            }
        }
        changeMode = SELECT_MODE;
        mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Offers three choices. Manual entry opens CityStateDialog for a result; current location
     * needs ACCESS_FINE_LOCATION; the third button only dismisses the dialog.
     */
    private void showLocationChoiceDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(LocationListView.this)
                .setTitle(R.string.new_location_title)
                .setMessage(getString(R.string.new_location_message))
                .setNegativeButton(getString(R.string.add_manually),
                        (dialog1, which) -> {
                            Intent intent = new Intent(LocationListView.this, CityStateDialog.class);
                            startActivityForResult(intent, 100);
                        })
                .setNeutralButton(getString(R.string.current_location),
                        (dialog12, which) -> {
                            // With permission granted, the last known location goes to
                            // FetchAddressIntentService, and its reply returns through
                            // AddressResultReceiver to UpdateAddress. A null last location ends
                            // here, and nothing is added.
                            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(LocationListView.this);

                                fusedLocationClient.getLastLocation()
                                        .addOnSuccessListener(LocationListView.this, location -> {
                                            if (location != null) {
                                                Intent intent = new Intent(LocationListView.this, FetchAddressIntentService.class);
                                                intent.putExtra(FetchAddressIntentService.RECEIVER, new AddressResultReceiver(new LocationListView.UpdateAddress(LocationListView.this)));
                                                intent.putExtra(FetchAddressIntentService.LOCATION_DATA_EXTRA,
                                                        location);


                                                FetchAddressIntentService.enqueueWork(LocationListView.this, intent);
                                            }
                                        });
                            } else {
                                // You can directly ask for the permission.
                                ActivityCompat.requestPermissions(LocationListView.this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE },
                                        REQUEST_LOCATION_PERMISSION);
                            }
                        })
                .setPositiveButton(getString(R.string.dialog_negative), null).create();

        // The dialog is not shown once the activity has been destroyed.
        if (!isDestroyed()) {
            dialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
                // Only the first result is checked, which is ACCESS_FINE_LOCATION because it comes
                // first in the request array. If it is granted, the same lookup runs as for the
                // neutral button.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    final LocationListView context = this;

                    FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(LocationListView.this);

                    fusedLocationClient.getLastLocation()
                            .addOnSuccessListener(LocationListView.this, location -> {
                                if (location != null) {
                                    Intent intent = new Intent(LocationListView.this, FetchAddressIntentService.class);
                                    intent.putExtra(FetchAddressIntentService.RECEIVER, new AddressResultReceiver(new LocationListView.UpdateAddress(context)));
                                    intent.putExtra(FetchAddressIntentService.LOCATION_DATA_EXTRA,
                                            location);

                                    FetchAddressIntentService.enqueueWork(LocationListView.this, intent);
                                }
                            });
                } else {
                    // If permission is denied, the user falls back to manual town entry.
                    Intent intent = new Intent(this, CityStateDialog.class);
                    startActivityForResult(intent, 100);
                }
            default:
                break;
        }
    }

    /**
     * Receives the address lookup result. It holds the activity only through a WeakReference, so a
     * reply that arrives after the activity is gone is dropped rather than keeping the activity
     * alive.
     */
    public static class UpdateAddress extends Handler {
        private final WeakReference<LocationListView> locationListViewWeakReference;

        public UpdateAddress(@NonNull LocationListView view) {
            this.locationListViewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            LocationListView view = locationListViewWeakReference.get();
            if (view != null) {
                // The resolved location arrives in msg.obj; null means it could not be resolved.
                if (msg.what == WelcomeView.ADDRESS_MESSAGE) {
                    // Messages with any other what value are ignored.
                    LocationObject obj = (LocationObject) msg.obj;
                    // An unresolved location falls back to manual entry.
                    if (obj != null) {
                        // Runs on the UI thread because updateLocations changes the list and
                        // refreshes the adapter.
                        view.runOnUiThread(() -> {
                            view.updateLocations(obj);
                        });
                    } else {
                        view.runOnUiThread(() -> {
                            Intent intent = new Intent(view, CityStateDialog.class);
                            view.startActivityForResult(intent, 100);
                        });
                    }
                }
            }
        }
    }

    /**
     * Adds a place and keeps at most kMaxLocations. When the list is full, index 0 is dropped,
     * every other entry moves down one index, the new place goes last, and locationNum moves with
     * its place. Example: a full list with locationNum 3 ends with locationNum 2 and the new place
     * at index 7.
     */
    private void updateLocations(LocationObject obj) {
        if(locations.size() < kMaxLocations) {
            locations.add(obj);
        } else {
            for(int i = 1; i < kMaxLocations; i++) {
                LocationObject info = locations.get(i);
                // If the dropped first entry was the active one, the entry taking its index
                // becomes checked, and locationNum stays 0.
                if((i == 1) && (locationNum == 0)) {
                    info.objectState = CHECKED;
                }
                locations.set(i - 1, info);
            }
            locations.set(kMaxLocations - 1, obj);

            if(locationNum > 0) {
                locationNum--;
            }
        }

        // Covers both a dropped active entry and a list with no active place (locationNum -1),
        // such as the first add to an empty list: the first row becomes active.
        if(locationNum <= 0) {
            locations.get(0).objectState = CHECKED;
            locationNum = 0;
        }

        updateStoredLocations();
        mRecyclerAdapter.notifyDataSetChanged();

        // The first row may now hold another place, the added one when the list was empty: its
        // forecast is fetched, as picking a place does.
        ForecastNowApp app = ForecastNowApp.getInstance();
        if(locationNum == 0 && null != app) {
            app.downloadForecast();
        }
    }

    /**
     * Writes the whole list and LOCATIONNUM to the preferences that onCreate reads, one slot per
     * index. apply() saves in the background.
     */
    public void updateStoredLocations() {
        SharedPreferences userPrefs = getSharedPreferences("WelcomeView", Activity.MODE_PRIVATE );
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putInt("LOCATIONNUM",locationNum);
        // Slots from count up to kMaxLocations - 1 have their keys removed below, so a shorter
        // list leaves no stale entries for onCreate to load. For example, three places write slots
        // 0-2 and remove slots 3-7.
        int count = locations.size();
        for(int i = 0; i < count; i++) {
            LocationObject info = locations.get(i);
            if(i > 0) {
                editor.putFloat("LATITUDE" + i,info.latitude);
                editor.putFloat("LONGITUDE" + i,info.longitude);
                editor.putString("CITY" + i,info.cityName);
                editor.putString("STATE" + i,info.stateCode);
                editor.putString("ZIPCODE" + i,info.zipCode);
            } else {
                editor.putFloat("LATITUDE",info.latitude);
                editor.putFloat("LONGITUDE",info.longitude);
                editor.putString("CITY",info.cityName);
                editor.putString("STATE",info.stateCode);
                editor.putString("ZIPCODE",info.zipCode);
            }
        }

        // RADARCODE keys, which ForecastNowApp writes for the new API, are removed here too.
        for(;count < kMaxLocations; count++) {
            // count 0 means an empty list, so the slot-0 keys with no suffix are cleared too.
            if(count > 0) {
                editor.remove("CITY" + count);
                editor.remove("STATE" + count);
                editor.remove("ZIPCODE" +count);
                editor.remove("RADARCODE" + count);
                editor.remove("LATITUDE" + count);
                editor.remove("LONGITUDE" + count);
            } else {
                editor.remove("CITY");
                editor.remove("STATE");
                editor.remove("ZIPCODE");
                editor.remove("RADARCODE");
                editor.remove("LATITUDE");
                editor.remove("LONGITUDE");
            }
        }
        editor.apply();
    }
}
