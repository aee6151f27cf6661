/*
 * Hosts a Unity game inside a NativeActivity and connects it to ads, in-app billing, Firebase
 * analytics, Google Play Games and a microphone permission prompt. Unity calls the public static
 * methods, which mostly build a Message and pass it straight to handleMessage of the handler
 * created in onCreate. Each handler case then posts its UI work with runOnUiThread. Results go
 * back to Unity through UnitySendMessage to the "Receiver" method of "ExternalInterfaceHandler",
 * with strings such as "true", "false" or "VideoAds_false". The static fields handler,
 * billingHelper, editor and mFirebaseAnalytics are assigned in onCreate, so the static entry
 * points need onCreate to have run first.
 */
package com.alladex.stuntbiker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.appcoins.util;
import com.dumadu.iab.util.IabHelper;
import com.dumadu.iab.util.IabResult;
import com.dumadu.iab.util.Inventory;
import com.dumadu.iab.util.Purchase;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class StuntBiker extends NativeActivity implements RewardedVideoAdListener {
    /**
     * Assigned in onCreate. Static callers invoke its handleMessage directly rather than sending a
     * message, so the switch runs on the calling thread, and each case relies on runOnUiThread to
     * reach the UI thread.
     */
    static private Handler handler;
    /**
     * Becomes true when RECORD_AUDIO is already granted at INITIALIZE, or when it is granted in
     * onRequestPermissionsResult. MicrophoneDenyListener reads it to decide whether to load an
     * interstitial.
     */
    static boolean alphonsServiceInitialized = false;

    private static final String API_KEY = "";

    /**
     * Message codes read by the handler. OPTOUT, START_PELLALIN and STOP_PELLALIN have no case in
     * handleMessage, so those messages do nothing.
     */
    private static final int INITIALIZE = 1;
    private static final int OPTOUT = 2;
    private static final int START_PELLALIN = 3;
    private static final int STOP_PELLALIN = 4;
    private static final int SHOW_TOAST = 5;
    private static final int SHOW_INTERSTITIAL = 6;
    private static final int SHOW_EXIT = 7;
    private static final int GOOGLE_LOGIN = 8;
    private static final int SHOW_BANNER_TOP = 9;
    private static final int SHOW_BANNER_BOTTOM = 10;
    private static final int HIDE_BANNER = 11;
    private static final int SHOW_VIDEO = 12;

    /**
     * Created in onCreate and handed every lifecycle, focus, configuration, key and motion event
     * below.
     */
    protected UnityPlayer mUnityPlayer;
    private FrameLayout layout;
    private View mDecorView;
    /**
     * Set to this activity in onCreate.
     */
    private static Activity activity;

    /**
     * Static so that gameanalyticsEvent and analyticsScreen can log without an instance; it is
     * null until onCreate assigns it.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    private ResultReceiver mStatusReceiver = null;

    private ResultReceiver mIdentificationReceiver = null;

    /**
     * Shown by SHOW_INTERSTITIAL and SHOW_EXIT. When it closes, its listener either opens the exit
     * dialog or requests the next ad.
     */
    InterstitialAd interstitial;
    /**
     * Banner view taken from the layout. SHOW_BANNER_TOP and SHOW_BANNER_BOTTOM move it by
     * replacing its RelativeLayout parameters.
     */
    private AdView banner;
    /**
     * Non-null only from a successful GOOGLE_LOGIN connection until gameServicesLogout. While it
     * is null, submitScore and unlockAchievement store their values in the "GameServices"
     * preferences instead.
     */
    private static GoogleApiClient gamesClient;

    /**
     * Created in onCreate. purchaseItem and onActivityResult both go through it.
     */
    private static IabHelper billingHelper;
    private static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /**
     * Ownership flags, set true by the inventory query or a finished purchase. Nothing in this
     * class sets them back to false, so they hold for the rest of the process. RemovedAds gates
     * every interstitial and banner load.
     */
    static boolean RemovedAds;
    private static final String REMOVE_ADS_SKU = "com.stuntbiker.removeads";

    private static boolean UnlockLevles;
    private static final String UNLOCK_All_LEVELS = "com.stuntbiker.unlocklevels";

    /**
     * Request code given to launchPurchaseFlow. The purchase result comes back through
     * onActivityResult to billingHelper, which calls purchaseFinishedListener.
     */
    private final static int RC_INAPP = 20001;

    /**
     * Key in the "PellalinMicStatus" preferences. True means the player declined the microphone,
     * and INITIALIZE then returns at once.
     */
    static final String KEY_OPTOUT_CLICK = "optout_Click";
    static final String KEY_OPTOUT_CLICK_TEMP = "optout_Click_temp";

    /**
     * Static editor created in onCreate from sharedpreferences and shared with the static
     * setOptoutOption.
     */
    static SharedPreferences.Editor editor;
    SharedPreferences sharedpreferences;
    /**
     * True from the moment an exit interstitial is shown until the player picks "No" in the exit
     * dialog. The interstitial's onAdClosed reads it to open the exit dialog instead of reloading
     * an ad.
     */
    static boolean exit;
    RewardedVideoAd mRewardedVideoAd;

    /**
     * Kept between SHOW_VIDEO calls, so repeated "No Videos Available.." notices update one toast
     * rather than creating a new one each time.
     */
    Toast toast;
    /**
     * Written by showToastMsg and SHOW_VIDEO before the UI-thread runnable reads it, so the text
     * shown is whatever was stored last.
     */
    static String toastmessage = "";

    /**
     * Runs once billing setup has succeeded and marks each product found in the inventory as
     * owned. A failed query returns early and leaves both flags as they were.
     */
    private static IabHelper.QueryInventoryFinishedListener inventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            if (result.isFailure()) {
                return;
            }
            Purchase removeAdsPurchase = inv.getPurchase(REMOVE_ADS_SKU);

            if (removeAdsPurchase != null) {
                RemovedAds = true;
            }
            Purchase unlockLevles = inv.getPurchase(UNLOCK_All_LEVELS);

            if (unlockLevles != null) {
                UnlockLevles = true;
            }
        }
    };

    /**
     * On failure, Unity receives "false". On success with one of the two known SKUs, the matching
     * flag is set and Unity receives "true". A successful purchase of any other SKU sends nothing.
     */
    private static IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            if (result.isFailure()) {
                purchaseFailure();
            } else if (info.getSku().equals(REMOVE_ADS_SKU)) {
                RemovedAds = true;
                purchaseSuccess();
            } else if (info.getSku().equals(UNLOCK_All_LEVELS)) {
                UnlockLevles = true;
                purchaseSuccess();
            }
        }
    };

    /**
     * Reports a consume result to Unity: "true" on success and "false" otherwise.
     */
    private static IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result.isSuccess()) {
                purchaseSuccess();
            } else {
                purchaseFailure();
            }
        }
    };

    /**
     * Builds the Unity view, the ad objects, the billing setup and the message handler in that
     * order. The handler is assigned near the end, so the static entry points need onCreate to
     * have reached that point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Initialize SDK for the Application.
        setApplicationContextSDK();
        // WalletUtils receives the application context on the line before, ahead of the wallet
        // check in launchPOA.
        launchPOA();
        // Window features have to be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.unity_game_screen);
        layout = findViewById(R.id.game_view);
        // Hands the window surface back from NativeActivity so the Unity view added below can draw
        // inside the layout. The window format is then set to RGBX_8888.
        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        // The Unity view takes focus and goes into the game_view container, so key input reaches
        // Unity.
        mUnityPlayer = new UnityPlayer(this);
        mUnityPlayer.requestFocus();
        layout.addView(mUnityPlayer.getView());
        mDecorView = getWindow().getDecorView();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_interstitial));

        // After an interstitial closes, the exit dialog follows if this was the exit ad. Otherwise
        // a new ad is requested, unless ads were removed.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (exit) nativeExitPopup();
                else if (!RemovedAds) loadInterstitialAd();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adsanalyticsEvent("IntShown", null);
            }
        });

        banner = findViewById(R.id.adViewTop);
        // A failed banner load immediately requests another one, so the banner keeps retrying for
        // as long as loads fail.
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                banner.loadAd(new AdRequest.Builder().build());
            }
        });

        // The activity is its own rewarded-video listener. The first load starts here, and each
        // close or failed load requests another.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();


        activity = this;

        // Private preferences that hold the microphone opt-out. The editor is kept in a static
        // field so setOptoutOption can write without an instance.
        sharedpreferences = getSharedPreferences("PellalinMicStatus", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        // Both product SKUs are passed to the inventory query, so ownership of each is known once
        // setup finishes.
        List<String> additionalSkuList = new ArrayList<String>();
        additionalSkuList.add(REMOVE_ADS_SKU);
        additionalSkuList.add(UNLOCK_All_LEVELS);

        billingHelper = new IabHelper(this, base64EncodedPublicKey);

        // The inventory query starts only after setup succeeds. If setup fails, the ownership
        // flags stay false until a purchase in this session sets them.
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess())
                    billingHelper.queryInventoryAsync(true, additionalSkuList, inventoryFinishedListener);
            }
        });

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Unless the player opted out, a granted microphone initializes the service;
                    // without the permission, a dialog asks for it.
                    case INITIALIZE:
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // An opt-out stored by the Deny button stops any further prompt.
                                // Cancelling the dialog stores nothing, so the next INITIALIZE
                                // asks again.
                                if (sharedpreferences.getBoolean(KEY_OPTOUT_CLICK, false)) return;
                                if (checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                                    alphonsServiceInitialized = true;
                                    return;
                                }
                                // The dialog is shown only when the permission is missing. "Allow"
                                // requests RECORD_AUDIO with INITIALIZE as the request code, which
                                // onRequestPermissionsResult checks.
                                new AlertDialog.Builder(StuntBiker.this)
                                        .setTitle(getString(R.string.app_name))
                                        .setMessage("PellalinService needs microphone permission.")
                                        .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, INITIALIZE);
                                            }
                                        })
                                        .setNegativeButton("Deny", new MicrophoneDenyListener(StuntBiker.this))
                                        .setOnCancelListener(new MicrophoneCancelListener(StuntBiker.this))
                                        .create()
                                        .show();
                            }
                        });
                        break;
                    case SHOW_TOAST:
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(StuntBiker.this, toastmessage,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    // With ads removed this does nothing, not even the log. Otherwise the request
                    // is logged; if no ad is loaded yet, a load is started and nothing is shown
                    // this time.
                    case SHOW_INTERSTITIAL:
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (!RemovedAds) {
                                    adsanalyticsEvent("IntGameReq", null);
                                    if (interstitial.isLoaded()) {
                                        interstitial.show();
                                    } else loadInterstitialAd();
                                }
                            }
                        });
                        break;
                    // On the first exit request with a loaded ad, the ad is shown and exit is set,
                    // and onAdClosed then opens the dialog. If exit is already true or no ad is
                    // loaded, the dialog opens at once.
                    case SHOW_EXIT:
                        runOnUiThread(new Runnable() {
                            public void run() {
                                adsanalyticsEvent("IntGameReq", null);
                                if (!exit && interstitial.isLoaded()) {
                                    interstitial.show();
                                    exit = true;
                                } else nativeExitPopup();
                            }
                        });
                        break;
                    // Once signed in, what was kept while signed out is sent to the game service.
                    case GOOGLE_LOGIN:
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // A new client is built on each login request. gamesClient is
                                // assigned only in onConnected, so a connection that never
                                // completes leaves it null and storage stays local.
                                final GoogleApiClient client = new GoogleApiClient.Builder(StuntBiker.this)
                                        .addApi(Games.API)
                                        .build();
                                client.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                                    public void onConnected(Bundle connectionHint) {
                                        gamesClient = client;
                                        // Sends the scores and achievements kept in "GameServices"
                                        // while signed out.
                                        updateGameServices(getSharedPreferences("GameServices", Context.MODE_PRIVATE));
                                    }
                                });
                                client.connect();
                            }
                        });
                        break;
                    case SHOW_BANNER_TOP:
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Replacing the layout params centres the banner horizontally and
                                // pins it to the top edge of its RelativeLayout parent.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                banner.setLayoutParams(params);
                                banner.setVisibility(View.VISIBLE);
                            }
                        });
                        break;
                    case SHOW_BANNER_BOTTOM:
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Same as the top case, but pinned to the bottom edge of the
                                // parent.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                banner.setLayoutParams(params);
                                banner.setVisibility(View.VISIBLE);
                            }
                        });
                        break;
                    case HIDE_BANNER:
                        runOnUiThread(new Runnable() {
                            public void run() {
                                banner.setVisibility(View.GONE);
                            }
                        });
                        break;
                    // A loaded video is shown. Otherwise the player sees a toast, Unity receives
                    // "VideoAds_false", and a new load starts.
                    case SHOW_VIDEO:
                        runOnUiThread(new Runnable() {
                            public void run() {
                                adsanalyticsEvent("RewardedVideoGameReq", null);
                                if (mRewardedVideoAd.isLoaded()) {
                                    mRewardedVideoAd.show();
                                    Log.e("test", "isLoaded");
                                } else {
                                    toastmessage = "No Videos Available..";
                                    // On the first miss toast is null, so getView throws and the
                                    // catch creates the toast. Later misses reach setText and
                                    // reuse that same toast.
                                    try {
                                        toast.getView().isShown();
                                        toast.setText(toastmessage);
                                    } catch (Exception e) {
                                        toast = Toast
                                                .makeText(
                                                        StuntBiker.this,
                                                        toastmessage,
                                                        Toast.LENGTH_SHORT);
                                    }
                                    toast.show();
                                    UnityPlayer.UnitySendMessage(
                                            "ExternalInterfaceHandler",
                                            "Receiver", "VideoAds_false");
                                    Log.e("test", "Video Ad Failed: is not Loaded");
                                    Log.e("test", "is not Loaded");
                                    loadRewardedVideoAd();
                                }
                            }
                        });
                        break;
                }
            }
        };

        // The listener that hides the system bars again uses flags added in KitKat, so it is
        // installed only from API 19 up.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            UiChangeListener(); // set the listener
        }
    }


    /**
     * Each start loads the banner and an interstitial unless ads are removed. RemovedAds may only
     * be set later by the asynchronous inventory query, after these loads have already been
     * requested.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!RemovedAds) {
            banner.loadAd(new AdRequest.Builder().build());
            loadInterstitialAd();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Unity shuts down before the activity's own teardown.
     */
    protected void onDestroy() {
        mUnityPlayer.quit();
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    /**
     * The billing helper sees the result first. Only results it does not claim are passed to the
     * superclass.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the INITIALIZE request whose first result is granted sets the flag. An empty result
     * array, which Android delivers when the request is interrupted, leaves it false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == INITIALIZE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            alphonsServiceInitialized = true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Unity is told about focus changes before immersive mode is applied again.
        mUnityPlayer.windowFocusChanged(hasFocus);
        // Re-applies immersive sticky mode each time focus returns.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to Unity, while others pass through normal dispatch to
        // onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Key-down events, as well as key-up events, go to Unity, and its return value is reported as
     * whether the event was handled.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * The dialog cannot be cancelled, so only a button closes it. "Yes" finishes the activity.
     * "No" clears exit so the next exit request can show an ad again, and loads an interstitial
     * unless ads were removed.
     */
    public void nativeExitPopup() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle(getString(R.string.app_name));

        alertDialogBuilder
                // set dialog message
                .setMessage("Do you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        StuntBiker.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        exit = false;
                        dialog.cancel();
                        if (!RemovedAds) loadInterstitialAd();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * A load is requested only when a network is present. Callers check RemovedAds themselves
     * before calling this.
     */
    void loadInterstitialAd() {
        if (!interstitial.isLoading() || !interstitial.isLoaded()) {
            if (this.isNetworkAvailable())
                interstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * No request is made while a video is already loaded. Each request passes the "_noRefresh"
     * extra to the AdMob adapter.
     */
    void loadRewardedVideoAd() {
        if (!mRewardedVideoAd.isLoaded()) {
            Bundle extras = new Bundle();
            extras.putBoolean("_noRefresh", true);

            mRewardedVideoAd.loadAd(getString(R.string.admob_rewarded_video), new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build());
        }
    }

    /**
     * Any active network counts as available, whether it is connected or not; only a null network
     * info returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void UiChangeListener() {
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Runs whenever the fullscreen flag is cleared, for example after the player
                // swipes the bars in, and restores the same immersive flags that
                // onWindowFocusChanged applies.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    // The status bar came back; hide the system bars again.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                            View.SYSTEM_UI_FLAG_FULLSCREEN | //hide status bar
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        });
    }

    //calling unity
    public static void purchaseItem(String item, Activity activity) {
        // For a product already owned, Unity receives "true" and the player sees a toast, with no
        // new purchase; for Remove Ads the banner is also hidden. Otherwise the purchase flow
        // starts and purchaseFinishedListener reports the outcome.
        if (RemovedAds && item.equals(REMOVE_ADS_SKU)) {
            StuntBiker.hideBanner(true, activity);
            UnityPlayer.UnitySendMessage("ExternalInterfaceHandler", "Receiver", "true");
            showToastMsg("You've already purchased this item", activity);
        } else if (UnlockLevles && item.equals(UNLOCK_All_LEVELS)) {
            UnityPlayer.UnitySendMessage("ExternalInterfaceHandler", "Receiver", "true");
            showToastMsg("You've already purchased this item", activity);
        } else {
            billingHelper.launchPurchaseFlow(activity, item, RC_INAPP, purchaseFinishedListener, null);
        }

    }

    /**
     * The text is stored first because the SHOW_TOAST runnable reads it from the static field and
     * not from the message.
     */
    public static void showToastMsg(String msg, Activity activity) {
        toastmessage = msg;
        Message message = new Message();
        message.what = SHOW_TOAST;
        handler.handleMessage(message);
    }

    public static void showIntrestitial(final int i, final Activity activity) {
        Message message = new Message();
        message.what = SHOW_INTERSTITIAL;
        handler.handleMessage(message);
    }

    /**
     * With ads removed, a request to show the banner hides it instead.
     */
    public static void showBanner(boolean top, Activity activity) {
        if (!RemovedAds) {
            if (top) {
                Message message = new Message();
                message.what = SHOW_BANNER_TOP;
                handler.handleMessage(message);
            } else {
                Message message = new Message();
                message.what = SHOW_BANNER_BOTTOM;
                handler.handleMessage(message);
            }
        } else {
            Message message = new Message();
            message.what = HIDE_BANNER;
            handler.handleMessage(message);
        }
    }

    public static void hideBanner(boolean top, Activity activity) {
        Message message = new Message();
        message.what = HIDE_BANNER;
        handler.handleMessage(message);
    }

    /**
     * Goes through SHOW_VIDEO, which either shows a video or tells Unity "VideoAds_false".
     */
    public static void showVideoAd(Activity activity) {
        Message message = new Message();
        message.what = SHOW_VIDEO;
        handler.handleMessage(message);
    }

    /**
     * showAchievements and showLeaderBoards start this same login when the player is signed out.
     */
    public static void gameServicesLogin(Activity activity) {
        Message message = new Message();
        message.what = GOOGLE_LOGIN;
        handler.handleMessage(message);
    }

    /**
     * Signs out, disconnects and clears the client, after which scores and achievements are stored
     * locally again. Unity is then sent "GoogleSignIn_true".
     */
    public static void gameServicesLogout(Activity activity) {
        Games.signOut(gamesClient);
        gamesClient.disconnect();
        gamesClient = null;
        UnityPlayer.UnitySendMessage("ExternalInterfaceHandler", "Receiver", "GoogleSignIn_true");
    }

    /**
     * While signed out, the best score per leaderboard is kept under the leaderboard ID. For
     * example, a stored 120 and a new 90 keep 120. With nothing stored the default 0 is compared,
     * so a negative score is stored as 0.
     */
    public static void submitScore(String leaderboardID, int score, Activity activity) {
        if (gamesClient != null) {
            Games.Leaderboards.submitScore(gamesClient, leaderboardID, score);
        } else {
            SharedPreferences preferences = activity.getSharedPreferences("GameServices", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            int oldScore = preferences.getInt(leaderboardID, 0);
            editor.putInt(leaderboardID, Math.max(score, oldScore));
            editor.commit();
        }
    }

    /**
     * While signed out, the achievement ID is stored as true, so updateGameServices unlocks it
     * after the next sign-in.
     */
    public static void unlockAchievement(String id, Activity activity) {
        if (gamesClient != null) {
            Games.Achievements.unlock(gamesClient, id);
        } else {
            SharedPreferences preferences = activity.getSharedPreferences("GameServices", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(id, true);
            editor.commit();
        }

    }

    /**
     * While signed out, this starts a login instead of opening the screen, so the player has to
     * ask again once connected.
     */
    public static void showAchievements(Activity activity) {
        if (gamesClient != null) {
            activity.startActivityForResult(Games.Achievements.getAchievementsIntent(gamesClient), 5001);
        } else {
            Message message = new Message();
            message.what = GOOGLE_LOGIN;
            handler.handleMessage(message);
        }
    }

    /**
     * Same as showAchievements, but for the list of all leaderboards.
     */
    public static void showLeaderBoards(Activity activity) {
        if (gamesClient != null) {
            activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gamesClient), 5001);
        } else {
            Message message = new Message();
            message.what = GOOGLE_LOGIN;
            handler.handleMessage(message);
        }
    }

    /**
     * Logs the message as an event name with no parameters.
     */
    public void adsanalyticsEvent(final String message, Activity activity) {
        Log.e("test", "Firebase Analytics: " + message);

        mFirebaseAnalytics.logEvent(message, null);
    }

    /**
     * The message needs at least three parts separated by "_". For example, "Menu_Click_Play" logs
     * event "Menu" with Action "Click" and Label "Play". StringTokenizer skips empty parts, so
     * "Menu__Click_Play" gives the same result. Parts after the third are dropped, and fewer than
     * three make nextToken throw NoSuchElementException.
     */
    public static void gameanalyticsEvent(final String message, Activity activity) {
        Log.e("test", "Firebase Analytics: " + message);

        StringTokenizer stringTokenizer = new StringTokenizer(message, "_");
        String category = stringTokenizer.nextToken();
        String action = stringTokenizer.nextToken();
        String label = stringTokenizer.nextToken();

        Bundle params = new Bundle();
        params.putString("Action", action);
        params.putString("Label", label);

        mFirebaseAnalytics.logEvent(category, params);
    }
    /**
     * Reports the screen name for the given activity.
     */
    public static void analyticsScreen(final String message, Activity activity) {
        mFirebaseAnalytics.setCurrentScreen(activity, message, null);
    }

    /**
     * With ads removed, the game closes at once with no confirmation dialog.
     */
    public static void showExitPopUp(Activity activity) {
        if (!RemovedAds) {
            Message message = new Message();
            message.what = SHOW_EXIT;
            handler.handleMessage(message);
        } else {
            activity.finish();
        }
    }

    /**
     * Runs the microphone flow in the INITIALIZE case.
     */
    public static void initialize(Activity activity) {
        Message message = new Message();
        message.what = INITIALIZE;
        handler.handleMessage(message);
    }

    /**
     * Stores the player's microphone choice; true opts out.
     */
    public static void setOptoutOption(boolean optout) {
        // commit writes synchronously, so the opt-out is saved before INITIALIZE next reads it.
        editor.putBoolean(KEY_OPTOUT_CLICK, optout);
        editor.commit();
    }

    /**
     * Sends what was kept while signed out: each Integer entry as that leaderboard's score, each
     * true Boolean entry as an unlocked achievement.
     */
    private void updateGameServices(SharedPreferences sharedpreferences) {
        // Entries stay in the preferences after they are sent, so every later connection sends
        // them again. Boolean false values and other types are skipped.
        for (Map.Entry<String, ?> entry : sharedpreferences.getAll().entrySet()) {
            if (entry.getValue() instanceof Integer)
                Games.Leaderboards.submitScore(gamesClient, entry.getKey(), (Integer) entry.getValue());
            else if (Boolean.TRUE.equals(entry.getValue()))
                Games.Achievements.unlock(gamesClient, entry.getKey());
        }
    }

    /**
     * The same "true" string is used for an item already owned in purchaseItem and for a granted
     * reward.
     */
    private static void purchaseSuccess() {
        UnityPlayer.UnitySendMessage("ExternalInterfaceHandler", "Receiver", "true");
    }

    private static void purchaseFailure() {
        UnityPlayer.UnitySendMessage("ExternalInterfaceHandler", "Receiver", "false");
    }

    /**
     * Unity receives "true" only here, when a reward is earned. Closing the video early only
     * triggers a reload.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        adsanalyticsEvent("RewardedVideoRewarded", null);
        UnityPlayer.UnitySendMessage("ExternalInterfaceHandler", "Receiver", "true");
    }

    /**
     * Each close and each failed load requests another video, so one is ready for the next
     * SHOW_VIDEO once a load succeeds.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
        adsanalyticsEvent("RewardedVideoStarted", null);
    }

    /**
     * Starts the AppCoins POA flow when a wallet is installed.
     */
    public void launchPOA() {
        // The POA flow starts only when WalletUtils reports an installed wallet.
        if (WalletUtils.hasWalletInstalled()){
            util.startPOA(this.getApplication(),this);
        }

    }
    /**
     * This is used for Initializing SDK with application Context.
     */
    public void setApplicationContextSDK() {
        /* Setting ApplicationContext for WalletUtils to use in whole application. */
        WalletUtils.setContext(getApplicationContext());
    }
	
    /**
     * The Deny button shows a toast, stores the opt-out so later INITIALIZE calls stop asking, and
     * loads an interstitial only if the service flag was already set.
     */
    static class MicrophoneDenyListener implements DialogInterface.OnClickListener {
        final StuntBiker stuntBiker;

        MicrophoneDenyListener(StuntBiker stuntBiker) {
            this.stuntBiker = stuntBiker;
        }

        public void onClick(DialogInterface dialog, int id) {
            Log.e("callback", "PellalinService cannot be instantiated without microphone permissions!!!");
            Toast.makeText(this.stuntBiker, "PellalinService cannot be instantiated without microphone permissions.", Toast.LENGTH_LONG).show();
            if (StuntBiker.alphonsServiceInitialized) {
                this.stuntBiker.loadInterstitialAd();
            }
            this.stuntBiker.setOptoutOption(true);
        }
    }

    /**
     * Cancelling only shows the toast. No opt-out is stored, so the prompt can appear again on the
     * next INITIALIZE.
     */
    static class MicrophoneCancelListener implements DialogInterface.OnCancelListener {
        final StuntBiker stuntBiker;

        MicrophoneCancelListener(StuntBiker stuntBiker) {
            this.stuntBiker = stuntBiker;
        }

        public void onCancel(DialogInterface dialog) {
            Log.e("callback", "PellalinService cannot be instantiated without microphone permissions!!!");
            Toast.makeText(this.stuntBiker, "PellalinService cannot be instantiated without microphone permissions.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The parent that the four runnables below reach the activity through. The handler in onCreate
     * runs the same work itself.
     */
    static class RunnableParent {
        final StuntBiker stuntBiker;

        RunnableParent(StuntBiker stuntBiker) {
            this.stuntBiker = stuntBiker;
        }
    }

    static class LoadInterstitialRunnable implements Runnable {
        final RunnableParent parent;

        LoadInterstitialRunnable(RunnableParent parent) {
            this.parent = parent;
        }

        /**
         * Loads an interstitial through the activity held by the parent.
         */
        public void run() {
            this.parent.stuntBiker.loadInterstitialAd();
        }
    }

    static class ShowToastRunnable implements Runnable {
        final RunnableParent parent;

        ShowToastRunnable(RunnableParent parent) {
            this.parent = parent;
        }

        public void run() {
            Toast.makeText(this.parent.stuntBiker, StuntBiker.toastmessage, Toast.LENGTH_SHORT).show();
        }
    }

    static class ShowExitRunnable implements Runnable {
        final RunnableParent parent;

        ShowExitRunnable(RunnableParent parent) {
            this.parent = parent;
        }

        /**
         * Same decision as SHOW_EXIT with the test reversed. If exit is set or no ad is loaded,
         * the dialog opens; otherwise the ad is shown and exit is set.
         */
        public void run() {
            this.parent.stuntBiker.adsanalyticsEvent("IntGameReq", null);
            if (StuntBiker.exit || !this.parent.stuntBiker.interstitial.isLoaded()) {
                this.parent.stuntBiker.nativeExitPopup();
                return;
            }
            this.parent.stuntBiker.interstitial.show();
            StuntBiker.exit = true;
        }
    }

    static class ShowVideoRunnable implements Runnable {
        final RunnableParent parent;

        ShowVideoRunnable(RunnableParent parent) {
            this.parent = parent;
        }

        /**
         * Same flow as SHOW_VIDEO: show a loaded video, or show a toast, tell Unity
         * "VideoAds_false" and reload.
         */
        public void run() {
            this.parent.stuntBiker.adsanalyticsEvent("RewardedVideoGameReq", null);
            if (this.parent.stuntBiker.mRewardedVideoAd.isLoaded()) {
                this.parent.stuntBiker.mRewardedVideoAd.show();
                Log.e("test", "isLoaded");
                return;
            }
            StuntBiker.toastmessage = "No Videos Available..";
            // While the activity's toast is still null, getView throws and the catch creates the
            // toast. After that, setText reuses it.
            try {
                this.parent.stuntBiker.toast.getView().isShown();
                this.parent.stuntBiker.toast.setText(StuntBiker.toastmessage);
            } catch (Exception e) {
                this.parent.stuntBiker.toast = Toast.makeText(this.parent.stuntBiker, StuntBiker.toastmessage, Toast.LENGTH_SHORT);
            }
            this.parent.stuntBiker.toast.show();
            UnityPlayer.UnitySendMessage("ExternalInterfaceHandler", "Receiver", "VideoAds_false");
            Log.e("test", "Video Ad Failed: is not Loaded");
            Log.e("test", "is not Loaded");
            this.parent.stuntBiker.loadRewardedVideoAd();
        }
    }
}
