/*
 * Shows a list of nine forecast views for the saved location, opens the one tapped, and shows a
 * banner ad in a container unless ad removal is owned. onCreate detects which store exists and
 * reads connectivity once, then registers the Amazon listener or starts the Google Play billing
 * client, with Amazon winning when both exist. onStart reads the active location slot, gathers ad
 * consent and requests the forecast, onResume refreshes purchases and attaches the banner, and
 * onPause detaches it. Both billing paths write removeAdsPurchased and the REMOVEADS preference,
 * then invalidate the options menu so its purchase items are rebuilt.
 */
package com.tordetor.Forecast_Now;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.common.collect.ImmutableList;
import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.AATKitRuntimeConfiguration;
import com.taltator.addapptr.NonIABConsent;
import com.taltator.addapptr.SimpleConsent;
import com.taltator.addapptr.StickyBannerPlacement;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class WelcomeView extends Activity implements TitleRecyclerViewAdapter.ItemClickListener, PurchasesUpdatedListener {

	/**
	 * Subscription product id used for Amazon purchases, Google Play queries and the key into
	 * mProductDetailsMap, so all three must agree.
	 */
	private static final String REMOVE_ADS_SKU = "com.tordetor.forecastnow.iap.removeads";
	/**
	 * Request code checked in onRequestPermissionsResult; it has to equal the code passed when
	 * location permission was requested.
	 */
	private static final int REQUEST_LOCATION_PERMISSION = 231;
	private BillingClient mBillingClient;
	/**
	 * Google Play product details keyed by product id, filled by queryProductDetails;
	 * onPrepareOptionsMenu treats a present REMOVE_ADS_SKU entry as "purchase can be offered".
	 */
	private final Map<String, ProductDetails> mProductDetailsMap = new HashMap<>();
	/**
	 * True only after onBillingSetupFinished reports OK; cleared at the start of every connection
	 * attempt and on disconnect.
	 */
	private boolean mIsGooglePurchaseConnected = false;
	/**
	 * Limits automatic reconnection to one retry for the life of this activity, because nothing
	 * here sets it back to false.
	 */
	private boolean retriedBillingConnection = false;
	private boolean isAmazonStoreAvailable = false;
	private boolean isPlayStoreAvailable = false;
	/**
	 * Makes the first onResume after creation ask Amazon for a full receipt reset; onResume clears
	 * it so later resumes fetch only updates.
	 */
	private boolean checkAmazonPurchaseReceipts = true;
	private boolean isPrivacyOptionsRequired = false;
	private boolean isOnline;
	/**
	 * Cached ad-free state, seeded from the REMOVEADS preference and overwritten by whichever
	 * billing callback reports last.
	 */
	private boolean removeAdsPurchased;
	private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
	private FrameLayout adContainerView;
	private StickyBannerPlacement bannerPlacement;
	private TitleRecyclerViewAdapter mRecyclerAdapter;
	/**
	 * Set true in onCreate; onStart shows the no-location warning only while it is false.
	 */
	public static boolean firstExecution;
	/**
	 * Message ids understood by showWarning; any other value makes showWarning return without a
	 * dialog.
	 */
	private static final int NO_LOCATIONS = 20;
	private static final int OFFLINE = 21;
	public static final int ADDRESS_MESSAGE = 67;
	/**
	 * Guards onStart so only one of the consent callback and the canRequestAds check starts a
	 * forecast request per start.
	 */
	private boolean forecastCanBeCalled = true;
	/**
	 * Position in this array is the position handled by onItemClick's switch, so reordering titles
	 * requires reordering those cases; entry 2 is rewritten when winter data arrives.
	 */
	private static final int[] TITLES = { R.string.detailed, R.string.hourly, R.string.hazard_view,
			R.string.forecast_chart, R.string.aqi, R.string.uv_index, R.string.current_conds, R.string.base_reflectivity,
			R.string.wide_satellite };

	public static final String NO_CONTENT = "<h4>Forecast is currently unavailable.<br />Please try again " +
			"later.</h4>";
	public static final String ENDING = "</body></html>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_view);

		adContainerView = findViewById(R.id.ad_view_container);

		// The "WelcomeView" preferences file holds purchase state, the open counter and every
		// saved location slot read throughout this class.
		SharedPreferences settings = getSharedPreferences("WelcomeView", 0);
		removeAdsPurchased = settings.getBoolean("REMOVEADS", false);

		RecyclerView recyclerView = findViewById(R.id.list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
		recyclerView.addItemDecoration(dividerItemDecoration);
        // This activity receives item taps through onItemClick; no extra data is passed to the
        // adapter.
        mRecyclerAdapter = new TitleRecyclerViewAdapter(this, TITLES, null);
		mRecyclerAdapter.setClickListener(this);
		recyclerView.setAdapter(mRecyclerAdapter);

		// Count the number of times the app has been opened, capped at 8
		int timesOpened = settings.getInt("TIMESOPENED", 0) + 1;
		// Example: a stored 7 becomes 8 and is kept; a stored 8 becomes 9 and is clamped back to
		// 8, so the value never exceeds 8.
		if (timesOpened > 7)
			timesOpened = 8;
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("TIMESOPENED", timesOpened);
		editor.apply();

		// Store detection runs once per creation and decides which billing path, menu items and
		// purchase dialogs are used later.
		isPlayStoreAvailable = WelcomeView.hasGooglePlayMarket(getApplicationContext());
		isAmazonStoreAvailable = hasAmazonAppStore(getApplicationContext());
		GoogleApiAvailability.getInstance();

		// Determine Network Connectivity
		isOnline = isOnline(this);

		// Connectivity is sampled only here; onItemClick relies on this cached value until the
		// activity is recreated.
		if (!isOnline)
			showWarning(OFFLINE);

		checkAmazonPurchaseReceipts = true;
		firstExecution = true;

		// Amazon takes precedence, so on a device with both stores the Google billing client is
		// never started here.
		if (isAmazonStoreAvailable)
			PurchasingService.registerListener(WelcomeView.this, purchasingListener);
		else if (isPlayStoreAvailable) {
			startBillingConnection();
		}

	}

	@Override
	protected void onStart() {

		super.onStart();

		SharedPreferences locationSettings = getSharedPreferences("WelcomeView", 0);
		// Slot 0 (or missing) uses plain keys such as LATITUDE and CITY; slot n from 1 up uses
		// suffixed keys such as LATITUDE3.
		int locationNum = locationSettings.getInt("LOCATIONNUM", 0);
		String cityName;
		String zipCode;
		float startLatitude;

		if (locationNum >= 1) {
			startLatitude = locationSettings.getFloat("LATITUDE" + locationNum, -1.0f);
		} else {
			startLatitude = locationSettings.getFloat("LATITUDE", -1.0f);
		}

		// A negative latitude is the "no location saved" sentinel, so the user is sent to pick
		// one; the default of -1 makes a missing key take this path.
		if (startLatitude < 0.0)
			startActivity(new Intent(this, LocationListView.class));

		final ForecastNowApp app = ForecastNowApp.getInstance();

		if (startLatitude > 0.0) {
			if (locationNum < 1) {
				cityName = locationSettings.getString("CITY", "");
				zipCode = locationSettings.getString("ZIPCODE", "");
			} else {
				cityName = locationSettings.getString("CITY" + locationNum, "");
				zipCode = locationSettings.getString("ZIPCODE" + locationNum, "");
			}

			if (!cityName.isEmpty())
				setTitle(cityName.replace("%20", " "));
			else
				setTitle(zipCode);

			// The forecast is requested only when the application instance exists and a positive
			// latitude was found.
			if (app != null) {
				forecastCanBeCalled = true;
				if (!removeAdsPurchased) {
					googleMobileAdsConsentManager = new GoogleMobileAdsConsentManager(this);
					// The callback reconfigures AATKit with obtained consent whatever error value
					// it receives, then refreshes the menu so the privacy item can switch to
					// privacy options.
					googleMobileAdsConsentManager.gatherConsent(error -> {
						AATKitRuntimeConfiguration configuration = new AATKitRuntimeConfiguration();
						configuration.setConsent(new SimpleConsent(NonIABConsent.OBTAINED));
						AATKit.reconfigure(configuration);

						isPrivacyOptionsRequired = googleMobileAdsConsentManager.isPrivacyOptionsRequired();
						if (isPrivacyOptionsRequired) {
							runOnUiThread(this::invalidateOptionsMenu);
						}

						// The flag is cleared before the request so a later canRequestAds check in
						// this same start cannot issue a second request.
						if (forecastCanBeCalled) {
							forecastCanBeCalled = false;
							// The forecast callback may arrive off the main thread, so the title
							// change and adapter refresh are posted to the UI thread.
							app.getForecast(forecast -> runOnUiThread(() -> {
								if (app.hasWinterData) {
									TITLES[2] =  R.string.hazard_snow;
								} else {
									TITLES[2] = R.string.hazard_view;
								}

								mRecyclerAdapter.notifyDataSetChanged();
							}));
						}

					});

					// Covers consent already gathered on an earlier run, where ads can be
					// requested before the consent callback fires.
					if (googleMobileAdsConsentManager.canRequestAds() && forecastCanBeCalled) {
						forecastCanBeCalled = false;
						app.getForecast(forecast -> runOnUiThread(() -> {
							if (app.hasWinterData) {
								TITLES[2] = R.string.hazard_snow;
							} else {
								TITLES[2] = R.string.hazard_view;
							}

							mRecyclerAdapter.notifyDataSetChanged();
						}));
					}
				} else {
					// Ad-free users skip consent entirely and request the forecast straight away.
					forecastCanBeCalled = false;
					app.getForecast(forecast -> runOnUiThread(() -> {
						if (app.hasWinterData) {
							TITLES[2] = R.string.hazard_snow;
						} else {
							TITLES[2] = R.string.hazard_view;
						}

						mRecyclerAdapter.notifyDataSetChanged();
					}));
				}
			}
		} else if (!firstExecution) {
			showWarning(NO_LOCATIONS);
		}
	}

    @Override
	protected void onResume() {

		super.onResume();

		if (isAmazonStoreAvailable) {
			PurchasingService.getUserData();
			// Passing true asks Amazon for the full receipt history; that happens only when ads
			// are already marked removed and this is the first resume since creation.
			PurchasingService.getPurchaseUpdates(removeAdsPurchased && checkAmazonPurchaseReceipts);
			final Set<String> skus = new HashSet<>();
			skus.add(REMOVE_ADS_SKU);
			PurchasingService.getProductData(skus);
			// Cleared after the request so later resumes ask only for receipt changes.
			checkAmazonPurchaseReceipts = false;
		} else if (mIsGooglePurchaseConnected) {
			// Play purchases are re-queried on each resume only once the billing connection is up;
			// otherwise onBillingSetupFinished performs the first query.
			queryGooglePurchases();
		}

		// Ad lifecycle calls and banner attachment happen only for users without the ad-free
		// purchase, matching the removal in onPause.
		if (!removeAdsPurchased) {
			AATKit.onActivityResume(this);

			final ForecastNowApp app = ForecastNowApp.getInstance();
			if (app != null) {
				bannerPlacement = app.getBannerIfAvailable();
				if (bannerPlacement != null) {
					bannerPlacement.setContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					View view = bannerPlacement.getPlacementView();
					if (view != null) {
						// The banner view is added here and removed in onPause, so each resume
						// attaches it once to an emptied container.
						adContainerView.addView(view);
						bannerPlacement.startAutoReload();
					}
				}
			}
		}
	}

    @Override
	protected void onPause() {

		// Mirrors onResume: stop reloading, pause AATKit, and empty the container so the next
		// resume can add the banner view again.
		if (!removeAdsPurchased) {
			if (bannerPlacement != null)
				bannerPlacement.stopAutoReload();

			AATKit.onActivityPause(this);

			adContainerView.removeAllViews();
		}

		super.onPause();

	}

    @Override
	protected void onDestroy() {

		// Releases the billing connection opened by startBillingConnection; the client is null
		// when that was never called.
		if (mBillingClient != null)
			mBillingClient.endConnection();

		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		final SharedPreferences settings = getSharedPreferences("WelcomeView", 0);

		ForecastNowApp app = ForecastNowApp.getInstance();

		if (requestCode == REQUEST_LOCATION_PERMISSION) {

			// An empty result array counts as denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				@SuppressLint("MissingPermission") FusedLocationProviderClient fusedLocationClient =
						LocationServices.getFusedLocationProviderClient(this);
				// Only a non-null last known location is used; a null location leaves stored
				// settings untouched and nothing else happens.
				fusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
                    if (location != null) {
                        Intent intent = new Intent(WelcomeView.this, FetchAddressIntentService.class);
                        // The address lookup replies through UpdateAddress, which writes city,
                        // state and zip code into slot 0 once the address is resolved.
                        intent.putExtra(
                                FetchAddressIntentService.RECEIVER,
                                new AddressResultReceiver(new UpdateAddress(WelcomeView.this)));
                        intent.putExtra(FetchAddressIntentService.LOCATION_DATA_EXTRA, location);
                        FetchAddressIntentService.enqueueWork(WelcomeView.this, intent);

                        // Coordinates are saved to slot 0 at once, before the address arrives, so
                        // the forecast download below already has a location.
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putInt("LOCATIONNUM", 0);
                        editor.putFloat("LATITUDE", (float) location.getLatitude());
                        editor.putFloat("LONGITUDE", (float) location.getLongitude());
                        editor.apply();

                        if (app != null)
                            app.downloadForecast();
                    }
                });
			} else {
                // On denial the user is sent to the location list only when slot 0 has no saved
                // latitude.
                float startLatitude = settings.getFloat("LATITUDE", -1.0f);
                if (startLatitude < 0)
                    startActivity(new Intent(WelcomeView.this, LocationListView.class));
            }
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.welcomemenu, menu);

		// Without either store the ad-free item is removed; the cancel item needs Google Play
		// specifically.
		if (!isPlayStoreAvailable && !isAmazonStoreAvailable) {
			menu.removeItem(R.id.adfree);
		}

		if (!isPlayStoreAvailable)
			menu.removeItem(R.id.cancel_sub);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean prepared = super.onPrepareOptionsMenu(menu);

		// On Google Play the purchase can be offered only after product details for REMOVE_ADS_SKU
		// have loaded; on Amazon it is always offered.
		final boolean available = ((isPlayStoreAvailable && mProductDetailsMap.containsKey(REMOVE_ADS_SKU)) ||
				isAmazonStoreAvailable);

		if (prepared) {
			final MenuItem item = menu.findItem(R.id.adfree);
			if (item != null) {
				if (isPlayStoreAvailable) {
					if (available) {
						item.setChecked(removeAdsPurchased);
						item.setEnabled(!removeAdsPurchased);
					} else {
						// Missing details trigger another connection attempt; queryProductDetails
						// invalidates the menu on success, which re-runs this method and enables
						// the item.
						startBillingConnection();
						item.setEnabled(false);
					}
				} else {
					item.setChecked(removeAdsPurchased);
					item.setEnabled(!removeAdsPurchased);
				}
			}

			final MenuItem policy = menu.findItem(R.id.privacy);
			// The title set here is what onOptionsItemSelected compares against to decide between
			// opening the policy and showing the consent form.
			if (isPrivacyOptionsRequired)
				policy.setTitle(R.string.privacy_options);
			else
				policy.setTitle(R.string.privacy_policy);

			// invalidateOptionsMenu re-inflates the menu, so this removal is redone each time and
			// the cancel item returns once ads are marked removed.
			final MenuItem cancelSub = menu.findItem(R.id.cancel_sub);
			if (cancelSub != null) {
				if (!removeAdsPurchased)
					menu.removeItem(R.id.cancel_sub);
			}
		}
		return prepared;
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Items are matched by their order value rather than their id, so the orders in the menu
		// resource must stay 100, 101, 104 and 105.
		switch (item.getOrder()) {
            case 100 -> {
                Intent intent = new Intent(this, LocationListView.class);
                intent.putExtra("classFrom", WelcomeView.class.toString());
                startActivity(intent);
                return true;
            }

            case 101 -> {
                showSubscriptionOption();
                return true;
            }

            // One menu slot serves two actions, chosen by comparing the current title with the two
            // string resources.
            case 104 -> {
                String title = Objects.requireNonNull(item.getTitle()).toString();
                if (title.equals(getString(R.string.privacy_policy))) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://www.weather-maker.example/privacy/privacy_policy.html"));
                        startActivity(Intent.createChooser(intent, "Open with..."));
                    } catch (Exception e) {
                        // swallow error
                    }
                    return true;
                } else if (title.equals(getString(R.string.privacy_options))) {
                    // Reached only after consent gathering has created
                    // googleMobileAdsConsentManager and set the privacy-options title.
                    googleMobileAdsConsentManager.showPrivacyOptionsForm(this, formError -> {
                        if (formError != null)
                            Toast.makeText(WelcomeView.this, formError.getMessage(), Toast.LENGTH_SHORT).show();
                    });
                }
                return true;
            }
            // Opens the Play Store subscription page for this package and product so the user can
            // manage or cancel it.
            case 105 -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://play.google.com/store/account/subscriptions?package=com.tordetor.Forecast_Now&sku=" +
                        REMOVE_ADS_SKU));
                intent.setPackage("com.android.vending");
                startActivity(intent);
                return true;
            }
       }

       return super.onOptionsItemSelected(item);

	}

	private void showSubscriptionOption() {

		if (isAmazonStoreAvailable)
			PurchasingService.purchase(REMOVE_ADS_SKU);

		else if (mIsGooglePurchaseConnected) {
			// The loop takes the first non-null offer and the first non-null pricing phase within
			// it, e.g. the title becomes subscribe_title, the formatted price and
			// subscribe_month_link joined by spaces.
			String subMonth = null;
			String offerToken = null;
			final ProductDetails productDetails = mProductDetailsMap.get(REMOVE_ADS_SKU);
			if (productDetails != null) {
				List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = productDetails.getSubscriptionOfferDetails();
				if (offerDetailsList != null) {
					for (final ProductDetails.SubscriptionOfferDetails offerDetails : offerDetailsList) {
						if (offerDetails != null) {
							offerToken = offerDetails.getOfferToken();
							final List<ProductDetails.PricingPhase> pricingPhases = offerDetails.getPricingPhases().getPricingPhaseList();
							for (final ProductDetails.PricingPhase pricingPhase : pricingPhases) {
								if (pricingPhase != null) {
									subMonth = getString(R.string.subscribe_title) + " " + pricingPhase.getFormattedPrice()
											+ " " + getString(R.string.subscribe_month_link);
									break;
								}
							}
							break;
						}
					}
				}
			}

			// Without loaded details or pricing the dialog falls back to the plain ad-free title
			// and has no offer token.
			if (subMonth == null)
				subMonth = getString(R.string.ad_free);
			final String finalOfferToken = offerToken;
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setTitle(subMonth)
					.setMessage(R.string.subscribe_message)
					.setNeutralButton(R.string.privacy_policy, (dialog, which) -> {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("https://www.weather-maker.example/privacy/privacy_policy.html"));
							startActivity(Intent.createChooser(intent, "Open with..."));
						} catch (Exception e) {
							// swallow error
						}
					})
					.setNegativeButton(R.string.subscribe, (dialog, which) -> {

					// The billing flow starts only when an offer token was found; otherwise this
					// button just closes the dialog. The result arrives in onPurchasesUpdated.
					if (finalOfferToken != null) {
						ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetails)
												.setOfferToken(finalOfferToken)
                                                .build()
                                );

						final BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
						mBillingClient.launchBillingFlow(WelcomeView.this, billingFlowParams);
					}

						dialog.cancel();
					})
					.setPositiveButton(getString(R.string.dialog_negative), null)
					.create();
			// Avoids showing a dialog on an activity that has already been destroyed.
			if (!isDestroyed())
				alertDialog.show();
		}
    }

	private void showWarning(int messageID) {

		// Both warnings are built with literal English text rather than string resources.
		if (!isDestroyed()) {
			String title;
			String message;

			switch (messageID) {

				case NO_LOCATIONS -> {
					title = "Location Error";
					message = "No location is selected.";
				}
				case OFFLINE -> {
					title = "Network Error";
					message = "No connection to the Internet.";
				}
				default -> {
					return;
				}
			}

			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(R.string.dialog_positive, null)
					.create();
			alertDialog.show();

		}
    }

	/**
	 * Receives the address lookup result; holding the activity weakly lets a pending reply arrive
	 * after the activity is gone without keeping it in memory.
	 */
	public static class UpdateAddress extends Handler {

		private final WeakReference<WelcomeView> welcomeViewWeakReference;

		public UpdateAddress(WelcomeView activity) {
			welcomeViewWeakReference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(@NonNull Message inputMessage) {
			final ForecastNowApp app = ForecastNowApp.getInstance();
			final WelcomeView activity = welcomeViewWeakReference.get();
			if (app != null && activity != null) {
				// Only ADDRESS_MESSAGE is handled; any other message id is ignored.
				switch (inputMessage.what) {

					case ADDRESS_MESSAGE -> {
						// A null result means no address was found, so the user is sent to pick a
						// location by hand.
						LocationObject currentLocation = (LocationObject) inputMessage.obj;
						if (currentLocation != null) {
							// Overwrites slot 0 with the full resolved location, then downloads
							// the forecast and updates the title on the UI thread.
							SharedPreferences.Editor editor = app.getSharedPreferences("WelcomeView", 0).edit();
							editor.putInt("LOCATIONNUM", 0);
							editor.putFloat("LATITUDE", currentLocation.latitude);
							editor.putFloat("LONGITUDE", currentLocation.longitude);
							editor.putString("CITY", currentLocation.cityName);
							editor.putString("STATE", currentLocation.stateCode);
							editor.putString("ZIPCODE", currentLocation.zipCode);
							editor.apply();

							app.downloadForecast();
							activity.runOnUiThread(() -> activity.setTitle(currentLocation.cityName));
						} else {
							activity.startActivity(new Intent(activity, LocationListView.class));
						}
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		Intent intent = null;
		final ForecastNowApp app = ForecastNowApp.getInstance();
		if (app == null)
			return;
		Bundle extras = new Bundle();

		SharedPreferences location = getSharedPreferences("WelcomeView", 0);
		// The default here is -1, so a missing LOCATIONNUM key counts as no location; onStart uses
		// 0 for the same key.
		int locationNum = location.getInt("LOCATIONNUM", -1);

		// The offline check comes first and uses the connectivity value cached in onCreate.
		if (!isOnline) {
			showWarning(OFFLINE);
			return;
		}

		if (locationNum < 0) {
			showWarning(NO_LOCATIONS);
			return;
		}

		// Cases 0, 1, 2 and 6 pick between two activities according to app.useNewApi; the others
		// always open one activity.
		switch (position) {

			case 0 -> {

				if (app.useNewApi)
					intent = new Intent(this, DailyViewNewApi.class);
				else
					intent = new Intent(this, DetailView.class);

			}

			case 1 -> {

				if (app.useNewApi)
					intent = new Intent(this, HourlyView.class);
				else
					intent = new Intent(this, HourlyForecastView.class);

			}

			case 2 -> {

				if (app.useNewApi)
					intent = new Intent(this, HazardListNewApiDialog.class);
				else
					intent = new Intent(this, HazardView.class);

			}

			case 3 -> {

				intent = new Intent(this, ForecastChartView.class);

			}

			case 4 -> {

				intent = new Intent(this, AirView.class);

			}

			case 5 -> {

				intent = new Intent(this, UVIndexView.class);

			}

			case 6 -> {

				if (app.useNewApi)
					intent = new Intent(this, CurrentViewNewApi.class);
				else
					intent = new Intent(this, ConditionsView.class);

			}

			case 7 -> {

				intent = new Intent(this, RadarView.class);

			}

			// Picks a satellite sector page and image base URL from the coordinates of the active
			// slot and passes them as URL and CDNURL extras.
			case 8 -> {
				float startLatitude;
				float startLongitude;

				if (locationNum < 1) {
					startLatitude = location.getFloat("LATITUDE", -1.0f);
					startLongitude = location.getFloat("LONGITUDE", 1.0f);
				} else {
					startLatitude = location.getFloat("LATITUDE" + locationNum, -1.0f);
					startLongitude = location.getFloat("LONGITUDE" + locationNum, 1.0f);
				}

				// Branches are tried in order and the first match wins. Example: latitude 40,
				// longitude -75 takes the first branch; latitude 30, longitude -85 fails it and
				// takes the second; latitude 35.005, longitude -75 fails both and takes the third.
				if ((startLongitude > -80.0) && (startLatitude > 35.01)) {
					intent = new Intent(this, GOESView.class);
					extras.putString("URL", "https://www.star.nesdis.noaa.gov/GOES/sector_band.php?sat=G19&sector=ne&band" +
							"=zz&length=12");
					extras.putString("CDNURL", "https://cdn.star.nesdis.noaa.gov/GOES19/ABI/SECTOR/ne/zz/");
				} else if ((startLongitude > -90.0) && (startLatitude < 35.0)) {
					intent = new Intent(this, GOESView.class);
					extras.putString("URL", "https://www.star.nesdis.noaa.gov/GOES/sector_band.php?sat=G19&sector=se&band" +
							"=zz&length=12");
					extras.putString("CDNURL", "https://cdn.star.nesdis.noaa.gov/GOES19/ABI/SECTOR/se/zz/");
				} else if ((startLongitude > -95.0) && (startLatitude > 33.01)) {
					intent = new Intent(this, GOESView.class);
					extras.putString("URL", "https://www.star.nesdis.noaa.gov/GOES/sector_band.php?sat=G19&sector=cgl&band" +
							"=zz&length=12");
					extras.putString("CDNURL", "https://cdn.star.nesdis.noaa.gov/GOES19/ABI/SECTOR/cgl/zz/");
				} else if ((startLongitude > -95.0) && (startLatitude < 33.0)) {
					intent = new Intent(this, GOESView.class);
					extras.putString("URL", "https://www.star.nesdis.noaa.gov/GOES/sector_band.php?sat=G19&sector=smv&band" +
							"=zz&length=12");
					extras.putString("CDNURL", "https://cdn.star.nesdis.noaa.gov/GOES19/ABI/SECTOR/smv/zz/");
				} else if ((startLongitude > -104.0) && (startLatitude > 37.01)) {
					intent = new Intent(this, GOESView.class);
					extras.putString("URL", "https://www.star.nesdis.noaa.gov/GOES/sector_band.php?sat=G19&sector=umv&band" +
							"=zz&length=12");
					extras.putString("CDNURL", "https://cdn.star.nesdis.noaa.gov/GOES19/ABI/SECTOR/umv/zz/");
				} else if ((startLongitude > -104.0) && (startLatitude < 37.0)) {
					intent = new Intent(this, GOESView.class);
					extras.putString("URL", "https://www.star.nesdis.noaa.gov/GOES/sector_band.php?sat=G19&sector=sp&band" +
							"=zz&length=12");
					extras.putString("CDNURL", "https://cdn.star.nesdis.noaa.gov/GOES19/ABI/SECTOR/sp/zz/");
				} else if (startLongitude > -128.0) {
					intent = new Intent(this, GOESView.class);
					extras.putString("URL", "https://www.star.nesdis.noaa.gov/GOES/sector_band.php?sat=G17&sector=wus&band" +
							"=zz&length=12");
					extras.putString("CDNURL", "https://cdn.star.nesdis.noaa.gov/GOES18/ABI/SECTOR/wus/zz/");
				} else if (startLatitude > 50.0) {
					intent = new Intent(this, GOESView.class);
					extras.putString("URL", "https://www.star.nesdis.noaa.gov/GOES/sector_band.php?sat=G17&sector=ak&band" +
							"=zz&length=12");
					extras.putString("CDNURL", "https://cdn.star.nesdis.noaa.gov/GOES18/ABI/SECTOR/ak/zz/");
				} else {
					intent = new Intent(this, GOESView.class);
					extras.putString("URL", "https://www.star.nesdis.noaa.gov/GOES/sector_band.php?sat=G17&sector=hi&band" +
							"=zz&length=12");
					extras.putString("CDNURL", "https://cdn.star.nesdis.noaa.gov/GOES18/ABI/SECTOR/hi/zz/");
				}

			}
        }

		// Positions without a case leave intent null and open nothing.
		if (intent != null && !isDestroyed()) {
			intent.putExtras(extras);
			startActivity(intent);
		}
	}

	private static boolean isOnline(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = null;

		if (connectivityManager != null) {
			activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		}

		// Online means an active network that reports both available and connected; a missing
		// connectivity service counts as offline.
		return activeNetworkInfo != null && activeNetworkInfo.isAvailable()
				&& activeNetworkInfo.isConnected();
	}

	/**
	 * Resolves activities for the Amazon store's URI scheme and reports true only when one belongs
	 * to that store's package.
	 */
	private static boolean hasAmazonAppStore(Context context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse("amzn://apps/android?s=amazon");
		intent.setData(uri);
		List<ResolveInfo> list = context.getPackageManager()
				.queryIntentActivities(intent, 0);
		for (ResolveInfo info : list) {
			if (info.activityInfo.packageName.contains("com.amazon.venezia"))
				return true;
		}
		return false;
	}

	/**
	 * Same approach as hasAmazonAppStore, using the market scheme and the Play Store package name.
	 */
	private static boolean hasGooglePlayMarket(Context context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse("market://search?q=foo");
		intent.setData(uri);
		List<ResolveInfo> list = context.getPackageManager()
				.queryIntentActivities(intent, 0);
		for (ResolveInfo info : list) {
			if (info.activityInfo.packageName.contains("com.android.vending"))
				return true;
		}
		return false;
	}

	//############################Amazon########################################
	final PurchasingListener purchasingListener = new PurchasingListener() {

		@Override
		public void onProductDataResponse(ProductDataResponse productDataResponse) {

		}

		@Override
		public void onPurchaseResponse(PurchaseResponse purchaseResponse) {

            // Successful purchases are reported fulfilled and failed ones unavailable; other
            // statuses send nothing. The ad-free flag itself changes only in
            // onPurchaseUpdatesResponse.
            switch (purchaseResponse.getRequestStatus()) {
				case SUCCESSFUL -> PurchasingService.notifyFulfillment(purchaseResponse.getReceipt().getReceiptId(),
                        FulfillmentResult.FULFILLED);

				case FAILED -> PurchasingService.notifyFulfillment(purchaseResponse.getReceipt().getReceiptId(),
                        FulfillmentResult.UNAVAILABLE);
            }
		}

		@Override
		public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {

			String noReceiptError;
			switch (response.getRequestStatus()) {

				case SUCCESSFUL -> {
					final SharedPreferences settings = getSharedPreferences("WelcomeView", 0);
					final SharedPreferences.Editor editor = settings.edit();
					for (final Receipt receipt : response.getReceipts()) {
						// Receipts are applied in order, so for the same SKU a later receipt
						// overrides an earlier one: active sets ad-free, canceled clears it.
						if (receipt.getSku().equals(REMOVE_ADS_SKU) && !receipt.isCanceled()) {
							removeAdsPurchased = true;
							editor.putBoolean("REMOVEADS", true);
							editor.putInt("CHART", 4);
						} else if (receipt.getSku().equals(REMOVE_ADS_SKU)) {
							removeAdsPurchased = false;
							editor.putBoolean("REMOVEADS", false);
						}
					}
					editor.apply();

					// When more pages remain, the next page is requested without reset and the
					// menu refresh is left to the final page.
					if (response.hasMore()) {
						PurchasingService.getPurchaseUpdates(false);
						break;
					}

					// The listener may run after the activity has finished, so the menu refresh is
					// skipped in that case.
					if (!isDestroyed() && !isFinishing())
						runOnUiThread(() -> invalidateOptionsMenu());
				}

				// A failed query shows a short toast and leaves stored purchase state as it was.
				case FAILED -> {
					noReceiptError = getString(R.string.iap_unavailable);
					runOnUiThread(() -> Toast.makeText(WelcomeView.this, noReceiptError, Toast.LENGTH_SHORT).show());
				}
			}
		}

		@Override
		public void onUserDataResponse(UserDataResponse userDataResponse) {

			String err;
			final UserDataResponse.RequestStatus status = userDataResponse.getRequestStatus();
			switch (status) {

				// Only failure or lack of support produces the no-account toast; a successful user
				// lookup needs no action here.
				case FAILED, NOT_SUPPORTED -> {
					err = getString(R.string.no_account);
					runOnUiThread(() -> Toast.makeText(WelcomeView.this, err, Toast.LENGTH_LONG).show());
				}
			}

		}
	};

	//############################Google########################################
	@Override
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		switch (result.getResponseCode()) {

			// An already-owned result is handled like a new purchase; null purchases leave the
			// state unchanged. This path only sets ad-free and never clears it.
			case BillingClient.BillingResponseCode.OK, BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
				if (purchases != null) {
					final SharedPreferences settings = getSharedPreferences("WelcomeView", 0);
					final SharedPreferences.Editor editor = settings.edit();
					for (Purchase purchase : purchases) {
						handlePurchase(purchase);
						// Each purchase is acknowledged first; only a PURCHASED purchase
						// containing REMOVE_ADS_SKU sets the flag and preferences.
						if (purchase.getSkus().contains(REMOVE_ADS_SKU)
								&& purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
							removeAdsPurchased = true;
							editor.putBoolean("REMOVEADS", true);
							editor.putInt("CHART", 4);
							editor.apply();
						}
					}
					if (!isDestroyed() && !isFinishing())
						runOnUiThread(() -> invalidateOptionsMenu());
				}
			}

			// A user cancel shows no message; every other failure code gets the short unavailable
			// toast.
			case BillingClient.BillingResponseCode.USER_CANCELED -> {
				// do nothing
			}

			default -> {
				final String noPurchaseError = getString(R.string.iap_unavailable);
				runOnUiThread(() -> Toast.makeText(WelcomeView.this, noPurchaseError, Toast.LENGTH_SHORT).show());
			}
		}
	}

	private void queryGooglePurchases() {

		// Quietly does nothing until the client exists and is connected.
		if (mBillingClient == null || !mBillingClient.isReady())
			return;

		mBillingClient.queryPurchasesAsync(
				QueryPurchasesParams.newBuilder()
						.setProductType(BillingClient.ProductType.SUBS)
						.build(),
				new PurchasesResponseListener() {
					public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
						SharedPreferences settings = getSharedPreferences("WelcomeView", 0);

						if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
							// State is rebuilt from the query result: cleared first, then set only
							// if an active purchase of the product is found.
							removeAdsPurchased = false;
							SharedPreferences.Editor editor = settings.edit();
							// An empty result means no subscription, so ad-free is stored as
							// false.
							if (purchases.isEmpty()) {
								editor.putBoolean("REMOVEADS", false);
								editor.apply();
								removeAdsPurchased = false;
							} else {
								// The first matching purchased entry wins and the scan stops;
								// pending or unrelated purchases leave the flag false.
								for (Purchase purchase : purchases) {
									if (purchase.getProducts().contains(REMOVE_ADS_SKU)
											&& purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
										removeAdsPurchased = true;
										editor.putBoolean("REMOVEADS", true);
										editor.putInt("CHART", 4);
										editor.apply();
										break;
									}
								}

								if (!removeAdsPurchased) {
									editor.putBoolean("REMOVEADS", false);
									editor.apply();
								}
							}

							// Runs only on an OK result; other response codes leave stored
							// purchase state and the menu untouched.
							if (!isFinishing() && !isDestroyed())
								runOnUiThread(() -> invalidateOptionsMenu());
						}
					}
				}
		);

	}

	//#########################Google#############################################
	private void startBillingConnection() {
		// Cleared up front so menu and purchase code treat billing as unavailable until setup
		// reports OK.
		mIsGooglePurchaseConnected = false;
		// The client is built once and reused on later attempts, with this activity as its
		// purchase listener.
		if (mBillingClient == null) {
			mBillingClient = BillingClient.newBuilder(WelcomeView.this)
					.enablePendingPurchases()
					.setListener(WelcomeView.this)
					.build();
		}
		mBillingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {

				// On success the product details and existing purchases are both requested; each
				// updates the menu when its reply arrives.
				mIsGooglePurchaseConnected = (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
				if (mIsGooglePurchaseConnected) {
					queryProductDetails();
					queryGooglePurchases();
				}  else if (!retriedBillingConnection) {
					// retry once after a short delay
					retriedBillingConnection = true;
					final Handler handler = new Handler();
					handler.postDelayed(() -> startBillingConnection(), 500);
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				mIsGooglePurchaseConnected = false;
				// A disconnect uses the same single retry as a failed setup; once it has been
				// spent, only onPrepareOptionsMenu starts new attempts.
				if (!retriedBillingConnection) {
					retriedBillingConnection = true;
					final Handler handler = new Handler();
					handler.postDelayed(() -> startBillingConnection(), 500);
				}
			}
		});
	}

	/**
	 * Requests subscription details for the single ad-free product; results fill
	 * mProductDetailsMap.
	 */
	private void queryProductDetails() {

		QueryProductDetailsParams queryProductDetailsParams =
				QueryProductDetailsParams.newBuilder()
						.setProductList(ImmutableList.of(
								QueryProductDetailsParams.Product.newBuilder()
										.setProductId(REMOVE_ADS_SKU)
										.setProductType(BillingClient.ProductType.SUBS)
										.build()))
						.build();

		if (mBillingClient != null && mBillingClient.isReady()) {
			mBillingClient.queryProductDetailsAsync(
					queryProductDetailsParams,
					new ProductDetailsResponseListener() {
						@Override
						public void onProductDetailsResponse(
								@NonNull BillingResult billingResult,
								@NonNull List<ProductDetails> productDetailsList) {
							// A non-OK result leaves the map unchanged, so the ad-free menu item
							// stays disabled on Google Play.
							if (billingResult == null || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
								return;
							}

							if (productDetailsList != null) {
								for (final ProductDetails productDetails : productDetailsList) {
									// Entries are keyed by product id and replace any earlier
									// details for the same id.
									mProductDetailsMap.put(productDetails.getProductId(), productDetails);
								}
								runOnUiThread(() -> invalidateOptionsMenu());
							}
						}
					}
			);
		}
	}

	/**
	 * Only purchases that are purchased and not yet acknowledged are sent for acknowledgement;
	 * pending or already acknowledged ones are skipped.
	 */
	private void handlePurchase(Purchase purchase) {
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			if (!purchase.isAcknowledged()) {
				final AcknowledgePurchaseResponseListener listener =
						new AcknowledgePurchaseResponseListener() {
							@Override
							public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
								billingResult.getResponseCode();
							}
				};
				final AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
						.setPurchaseToken(purchase.getPurchaseToken())
						.build();
				mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
			}
		}
	}

}
