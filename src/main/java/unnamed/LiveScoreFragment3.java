/*
 * A Fragment that shows one cricket match's live score, with sound effects, spoken updates and an
 * optional embedded stream. Arguments from newInstance give the match key, team names and status,
 * and onCreateView reads them before it loads sounds and ads, binds the views and sets up the
 * stream WebView, in that order. onResume builds the feed requests with this fragment as listener.
 * Each onDataReceived copies the feed fields into the TextViews and may play a clip or speak, as
 * decided by speechEnabled, speechMuted, soundOn, active and speechCount. onDestroy shuts down
 * speech and sounds, drops delayed tasks and unregisters the network receiver.
 */
package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.qualaria.liveline.score.Activity.Detail_Pager_Activity;
import com.qualaria.liveline.score.R;
import com.qualaria.liveline.score.Utils.Utility;
import com.qualaria.liveline.score.VideoEnabledWebView;
import com.rilixtech.materialfancybutton.MaterialFancyButton;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

/**
 * Live score screen: shows the match data, plays sounds and speaks updates,
 * and hosts an embedded video player.
 */
public class LiveScoreFragment3 extends Fragment implements DataListener {
    /**
     * Static, so every instance shares this WebView reference, and the last view created
     * overwrites it; the close button, the web client and the fullscreen setup all act on it.
     */
    public static VideoEnabledWebView webView;
    /**
     * Static overlay holding the stream; the watch dialog shows it and the close button, network
     * receiver and external-link handling hide it.
     */
    public static RelativeLayout videoContainer;
    /**
     * Static handler for the delayed watch prompt and over announcement; bindViews replaces it
     * with a new Handler, and onDestroy clears every callback posted to it.
     */
    public static Handler handler = new Handler();
    /**
     * Request for the HTML message shown in messageText; onResume rebuilds it with an anonymous
     * listener.
     */
    private DataRequest msgRequest = null;
    /**
     * Score feed request; onResume rebuilds it on each resume, with this fragment as its listener.
     */
    private DataRequest liveRequest;
    private TextView headerText, venueText, valueText, battingTeamText, runsText, oversText, crrText, sessionText, sessionOversText, oversInSessionText,
            runsXText, ballsXText, bowlerNameText, ball1Text, ball2Text, ball3Text, ball4Text, ball5Text, ball6Text,
            rrrText, ballsRemainingText,
            runsNeededText, teamBNameText, runsBText, commentsText, marketAText, marketBText, favouriteText, nonStrikerNameText,
            nonStrikerRunsText, strikerRunsText, strikerNameText, messageText;
    private ImageView marketSoundIcon, closeButton;
    private SwitchCompat speechSwitch;
    private TextToSpeech tts;
    private VideoHelper videoHelper;
    private LinearLayout scrollContainer, scrollContainer1;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * Mirrors speechSwitch; speakScore and announceOver stay silent while it is false, and
     * onDestroy clears it first.
     */
    private boolean speechEnabled;
    String androidId = "";
    private boolean whatsappInstalled;
    /**
     * Holds whichever of ExitPromptDialog or ExitAdDialog was created last, cast back to that type
     * wherever it is used.
     */
    private Object adHelper;
    String matchKey = "";
    String title = "";
    private String team1Name;
    private String team2Name;
    private String team1FullName;
    private String team2FullName;
    private String flag1Url;
    private String flag2Url;
    private String matchStatus;
    /**
     * Preference wrapper that keeps the launch and rate counters compared in onCreateView.
     */
    private PreferenceStore prefs;
    private MaterialFancyButton shareButton;
    private FirebaseAnalytics mFirebaseAnalytics;
    private DataRequest dataRequest;
    private String keyValue;


    /**
     * Builds a new fragment carrying the match data in its arguments, so it is an instance method
     * that does not touch the fragment it is called on. The bundle keys must stay the same as
     * those read in onCreateView. A status of "1" lets the watch dialog show the stream, and "2"
     * makes playCommentSound only speak.
     */
    public LiveScoreFragment3 newInstance(String key, String team1, String team2, String team1Full, String team2Full, String flag1, String flag2, String status) {
        LiveScoreFragment3 fragment = new LiveScoreFragment3();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("team1", team1);
        args.putString("team2", team2);
        args.putString("team1_full", team1Full);
        args.putString("team2_full", team2Full);
        args.putString("flag1", flag1);
        args.putString("flag2", flag2);
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set to "1" in onResume and "0" in onPause.
     */
    private String visibleFlag = "1";

    /**
     * Builds the view and starts every long-lived resource of the screen. The order matters:
     * webView must be found before setupVideo uses it, and bindViews must run before closeButton
     * gets its listener below. When the device is offline, finish() is requested but the method
     * still runs to the end, so all later setup still happens.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_demo_new_1, container, false);

        // Replaces the thread policy for the whole process with permitAll, so disk and network
        // work on the main thread is not flagged afterwards.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Keeps the display awake while the score screen is up; leaving fullscreen video clears
        // this same flag in the fullscreen callback.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (!Utility.isOnline(getActivity())) {
            Toast.makeText(getActivity(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        if (getArguments() != null) {
            matchKey = getArguments().getString("key");
            team1Name = getArguments().getString("team1");
            team2Name = getArguments().getString("team2");
            team1FullName = getArguments().getString("team1_full");
            team2FullName = getArguments().getString("team2_full");
            flag1Url = getArguments().getString("flag1");
            flag2Url = getArguments().getString("flag2");
            matchStatus = getArguments().getString("status");
            // With no arguments, title stays empty and the team and status fields stay null;
            // showWatchDialog and playCommentSound call equals on matchStatus.
            title = team1FullName + " Vs " + team2FullName;
        }
        // Later code uses the static Detail_Pager_Activity.activity instead of getActivity() for
        // toasts, sounds, speech and receivers, so that activity must already be set.
        AppState.setActivity(Detail_Pager_Activity.activity);
        dataRequest = ApiClient.getInstance().getDataRequest();
        Log.e("keyDetail1", matchKey);
        // Registered on the host activity, not on the fragment, so onDestroy must unregister it
        // from the same activity.
        registerNetworkReceiver();
        if (!Utility.isOnline(Detail_Pager_Activity.activity)) {
            Toast.makeText(Detail_Pager_Activity.activity, "Please Connect Internet", Toast.LENGTH_SHORT).show();
        }
        scrollContainer = (LinearLayout) view.findViewById(R.id.hscrollContainer);
        scrollContainer1 = (LinearLayout) view.findViewById(R.id.hscrollContainer1);

        shareButton = (MaterialFancyButton) view.findViewById(R.id.shareapp);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs a Firebase Analytics event before opening the share chooser, with a
                // plain-text message built from the sharing string and this app's package name.
                Bundle bundle = new Bundle();
                bundle.putString("btn_share_live", "btn_share_live");
                mFirebaseAnalytics.logEvent("Live_fragment", bundle);

                Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
                txtIntent.setType("text/plain");
                txtIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Title Of The Post");
                txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.sharing) + " https://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName());

                startActivity(Intent.createChooser(txtIntent, "Share link!"));
            }
        });


        // Two banner loads, one into each horizontal container, both with the same "2" argument.
        new AdBannerHelper().load(Detail_Pager_Activity.activity, scrollContainer, "2");

        new AdBannerHelper().load(Detail_Pager_Activity.activity, scrollContainer1, "2");


        // The rate dialog opens when the stored launch count equals the stored rate count,
        // compared as strings; both default to "" so a fresh install with neither key also
        // matches. showRateDialog then writes "0" to the rate count.
        prefs = new PreferenceStore(Detail_Pager_Activity.activity);
        String launchCount = prefs.getString(prefs.keyLaunchCount, "");
        String rateCount = prefs.getString(prefs.keyRateCount, "");

        if (launchCount.equals(rateCount)) {
            showRateDialog();
        }
        // Sounds load before active is set and before any feed request exists, since onResume
        // creates those requests after this method returns.
        initSounds();
        active = true;

        // An ad type of "0", also the default, selects the video ad; any other value selects the
        // interstitial.
        keyValue = PrefsHelper.getString(PrefKeys.KEY_AD_TYPE, "0");
        if (keyValue.equals("0")) {
            loadVideoAd();
        } else {
            loadInterstitialAd();
        }
        webView = (VideoEnabledWebView) view.findViewById(R.id.webView);
        bindViews(view);
        setupVideo(view);

        // The device's ANDROID_ID is read through the activity's content resolver and kept in
        // androidId.
        androidId = Settings.Secure.getString(Detail_Pager_Activity.activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Hides the stream overlay and sends a new load to the WebView.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoContainer.setVisibility(View.GONE);
                webView.loadUrl("");
            }
        });

        // Checked once here; showRateDialog reads the stored result and does not check the package
        // again.
        whatsappInstalled = isPackageInstalled("com.whatsapp");

        return view;
    }

    /**
     * Reacts only to the custom action registered in registerNetworkReceiver, hiding the stream
     * and showing a toast when the broadcast's status is "NotConnected".
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            // Expects a "status" extra on every broadcast; without one, status is null and the
            // equals call throws inside onReceive.
            String status = intent.getStringExtra("status");
            if (status.equals("NotConnected")) {
                Toast.makeText(Detail_Pager_Activity.activity, "Please Connect Internet", Toast.LENGTH_SHORT).show();
                videoContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any exception during registration is printed and ignored, leaving the screen without
     * connectivity broadcasts.
     */
    private void registerNetworkReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            // Only broadcasts sent with exactly this action string reach the receiver.
            intentFilter.addAction("com.androiderstack.broadcastreceiverdemo.NetworkChangeReceiver");
            Detail_Pager_Activity.activity.registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Created when the fragment object is built, so it already exists when onCreateView registers
     * it.
     */
    NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver();


    /**
     * Created and filled by initSounds and released in onDestroy.
     */
    private SoundPool soundPool;

    /**
     * Sample IDs returned by SoundPool.load; playCommentSound picks one per commentary pattern.
     */
    private int startSoundID;
    private int khaliSoundID;
    private int singleSoundID;
    private int doubleSoundID;
    private int chaukaSoundID;
    private int teenSoundID;
    private int sixSoundID;
    private int wideSoundID;
    private int wicketSoundID;
    private int noballSoundID;
    private int freehitSoundID;

    private AudioManager audioManager;
    /**
     * Ratio of current to maximum music volume, taken once in initSounds; for example 6 of 15
     * gives 0.4, used for both channels of each play.
     */
    private float volume;

    /**
     * Sends the hardware volume keys to the music stream, creates a pool of up to 10 streams and
     * starts loading eleven clips. The clips and the audio service come from the static host
     * activity.
     */
    private void initSounds() {
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener());
        startSoundID = soundPool.load(Detail_Pager_Activity.activity, R.raw.chalu, 1);
        khaliSoundID = soundPool.load(Detail_Pager_Activity.activity, R.raw.khali, 1);
        singleSoundID = soundPool.load(Detail_Pager_Activity.activity, R.raw.single, 1);
        doubleSoundID = soundPool.load(Detail_Pager_Activity.activity, R.raw.double_run, 1);
        chaukaSoundID = soundPool.load(Detail_Pager_Activity.activity, R.raw.chauka, 1);
        teenSoundID = soundPool.load(Detail_Pager_Activity.activity, R.raw.teen, 1);
        sixSoundID = soundPool.load(Detail_Pager_Activity.activity, R.raw.six, 1);
        wideSoundID = soundPool.load(Detail_Pager_Activity.activity, R.raw.wide, 1);
        wicketSoundID = soundPool.load(Detail_Pager_Activity.activity, R.raw.wicket, 1);
        noballSoundID = soundPool.load(Detail_Pager_Activity.activity, R.raw.noball, 1);
        freehitSoundID = soundPool.load(Detail_Pager_Activity.activity, R.raw.freehit, 1);

        audioManager = (AudioManager) Detail_Pager_Activity.activity.getSystemService(Context.AUDIO_SERVICE);
        // Computed only here, so volume changes made after the screen opens do not affect clip
        // loudness.
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }


    /**
     * Its callback body is empty, so nothing waits for the clips to finish loading before
     * playCommentSound plays them.
     */
    class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

        }
    }

    /**
     * Returns true when the package manager has package info for the name, and false when
     * getPackageInfo throws NameNotFoundException.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return false;
    }

    /**
     * Connects the stream WebView to VideoHelper, the JavaScript bridge and the link-filtering
     * client, then loads the stream URL. webView must already be assigned, because onCreateView
     * finds it before this call.
     */
    private void setupVideo(View view) {
        View nonVideoLayout = view.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) view.findViewById(R.id.videoLayout);
        //noinspection all
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

        // VideoHelper is passed to setWebChromeClient below, so it acts as the WebView's chrome
        // client; the empty onProgressChanged override shows no progress.
        videoHelper = new VideoHelper(nonVideoLayout, videoLayout, loadingView, webView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };

        // Entering fullscreen sets FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON and dims the system
        // bars on API 14 and above; leaving clears both flags and restores the system UI.
        videoHelper.setFullscreenCallback(new VideoHelper.FullscreenCallback() {
            @Override
            public void onFullscreenChanged(boolean fullscreen) {
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

            }
        });
        webView.setWebChromeClient(videoHelper);

        webView.getSettings().setJavaScriptEnabled(true);
        // The name HTMLOUT must match the window.HTMLOUT object used in the script that
        // onPageFinished injects.
        webView.addJavascriptInterface(new JsBridge(), "HTMLOUT");
        webView.setWebViewClient(new LiveWebViewClient());
        // Loads the stream address stored under KEY_VIDEO_URL, or the built-in default, which
        // begins with the same prefix LiveWebViewClient allows.
        webView.loadUrl(PrefsHelper.getString(PrefKeys.KEY_VIDEO_URL, "http://stream.example/"));
    }

    /**
     * Finds every score view and attaches the speech switch and sound icon listeners. It also
     * schedules the optional watch prompt and creates the TextToSpeech engine, whose init callback
     * can speak once speechCount passes 2.
     */
    private void bindViews(View view) {
        headerText = (TextView) view.findViewById(R.id.tv_header);
        headerText.setText(title);
        marketSoundIcon = (ImageView) view.findViewById(R.id.market_sound);
        speechSwitch = (SwitchCompat) view.findViewById(R.id.speech);
        speechSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // speechEnabled follows the switch and speechMuted holds the opposite, so both
                // change together on every tap.
                speechEnabled = speechSwitch.isChecked();

                if (speechSwitch.isChecked()) {
                    speechMuted = false;
                } else {
                    speechMuted = true;
                }
            }
        });
        // Reads the switch's starting state so speechEnabled is correct before any tap.
        speechEnabled = speechSwitch.isChecked();
        venueText = (TextView) view.findViewById(R.id.venuDetails);
        valueText = (TextView) view.findViewById(R.id.valueToDisplay);
        battingTeamText = (TextView) view.findViewById(R.id.battingTeam);
        runsText = (TextView) view.findViewById(R.id.runs);
        oversText = (TextView) view.findViewById(R.id.overs);

        teamBNameText = (TextView) view.findViewById(R.id.teamBName);
        runsBText = (TextView) view.findViewById(R.id.runsB);
        marketAText = (TextView) view.findViewById(R.id.marketValueTeamA);
        marketBText = (TextView) view.findViewById(R.id.marketValueTeamB);
        favouriteText = (TextView) view.findViewById(R.id.favouriteTeam);

        crrText = (TextView) view.findViewById(R.id.crr);
        sessionText = (TextView) view.findViewById(R.id.session);
        sessionOversText = (TextView) view.findViewById(R.id.sessionOvers);
        oversInSessionText = (TextView) view.findViewById(R.id.OversInSession);
        runsXText = (TextView) view.findViewById(R.id.runsx);
        ballsXText = (TextView) view.findViewById(R.id.ballsx);

        strikerNameText = (TextView) view.findViewById(R.id.strikerName);
        strikerRunsText = (TextView) view.findViewById(R.id.strikerruns);
        nonStrikerNameText = (TextView) view.findViewById(R.id.nonStrikerName);
        nonStrikerRunsText = (TextView) view.findViewById(R.id.nonStrikerruns);
        bowlerNameText = (TextView) view.findViewById(R.id.bowlername);
        commentsText = (TextView) view.findViewById(R.id.comments);

        ball1Text = (TextView) view.findViewById(R.id.txtBall1);
        ball2Text = (TextView) view.findViewById(R.id.txtBall2);
        ball3Text = (TextView) view.findViewById(R.id.txtBall3);
        ball4Text = (TextView) view.findViewById(R.id.txtBall4);
        ball5Text = (TextView) view.findViewById(R.id.txtBall5);
        ball6Text = (TextView) view.findViewById(R.id.txtBall6);

        rrrText = (TextView) view.findViewById(R.id.rrr);
        ballsRemainingText = (TextView) view.findViewById(R.id.ballremaining);
        runsNeededText = (TextView) view.findViewById(R.id.runneeded);
        messageText = (TextView) view.findViewById(R.id.msg);

        videoContainer = (RelativeLayout) view.findViewById(R.id.tv_layout);

        closeButton = (ImageView) view.findViewById(R.id.img_close_livematch);

        // Toggles soundOn, which gates speak(), so market rate changes are spoken only while the
        // icon shows sound on.
        marketSoundIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!soundOn) {
                    soundOn = true;
                    marketSoundIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sound_on));
                } else {
                    soundOn = false;
                    marketSoundIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sound_off));
                }
            }
        });
        // Replaces the static handler, so tasks posted earlier on the old handler can't be removed
        // through this field.
        handler = new Handler();
        // When KEY_WATCH_PROMPT is "1", the watch dialog appears 15000 ms after the views are
        // bound; onDestroy cancels it if the screen closes first.
        if (PrefsHelper.getString(PrefKeys.KEY_WATCH_PROMPT, "0").equals("1")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showWatchDialog();
                }
            }, 15000);


        }


        // Initialisation finishes asynchronously; speakScore and speak may run before onInit.
        tts = new TextToSpeech(Detail_Pager_Activity.activity, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    // Shares speechCount with playCommentSound, so onInit speaks only when the
                    // counter passes 2 and speech isn't muted.
                    speechCount++;
                    if (!speechMuted) {
                        if (speechCount > 2)
                            speakScore();
                    }

                }
            }
        });


    }


    /**
     * Reads the commentary from valueText, not from a parameter, so callers must set valueText
     * first; QUEUE_FLUSH drops any speech still queued.
     */
    private void speakScore() {
        if (speechEnabled) {
            tts.setLanguage(Locale.UK);
            tts.speak(valueText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Speaks the given text only while soundOn is true, which is how market rate changes are
     * voiced.
     */
    private void speak(String msg) {
        if (soundOn) {
            tts.setLanguage(Locale.UK);
            tts.speak(msg, TextToSpeech.QUEUE_FLUSH, null);
        }
    }


    /**
     * Exposed to page JavaScript as HTMLOUT; onPageFinished passes the page's inner markup wrapped
     * in head tags to processHTML.
     */
    class JsBridge {
        // This annotation is required in Jelly Bean and later:
        @JavascriptInterface
        public void processHTML(String html) {
            // Reacts only when the markup contains "404 Not Found", reading the stored token from
            // the "GCM" preferences.
            if (html.contains("404 Not Found")) {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GCM", Context.MODE_PRIVATE);
                String token = sharedPreferences.getString(AppKeys.KEY_GCM_TOKEN, "");
            }
        }
    }

    // Links that leave the stream site are handed to an external app.
    class LiveWebViewClient extends WebViewClient {

        /**
         * Any page whose URL does not start with the stream prefix hides the overlay and is also
         * offered to an external app through a browsable VIEW intent. A parse or start failure is
         * printed and ignored.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                if (!url.startsWith("http://stream.example")) {
                    videoContainer.setVisibility(View.GONE);
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector leaves the system free to pick the
                    // target app from the URI and category alone.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after each page load and hands the whole document markup to
            // JsBridge.processHTML through the HTMLOUT interface.
            webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        }


        /**
         * Returning true keeps the WebView from loading an off-site link after handing it to
         * another app; returning false lets stream links load in place.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (!url.startsWith("http://stream.example")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Counts TTS initialisation and every playCommentSound call; clips play only after it passes
     * 1.
     */
    private int speechCount = 0;
    /**
     * Stream ID returned by the most recent SoundPool.play call.
     */
    int lastStream = 0;
    /**
     * The inverse of speechSwitch, reset in onResume and on each switch tap; it blocks clips and
     * the fallback speech in playCommentSound.
     */
    boolean speechMuted = false;
    private boolean soundOn = false;
    /**
     * Cleared in onPause, but onDataReceived sets it back to true before each playCommentSound
     * call while speech is enabled.
     */
    boolean active = false;

    private String lastMessage = "";
    private String scoreRuns;
    private String scoreWickets;
    private Float overValue;
    /**
     * 1 means the next over end may be announced; announceOver's delayed task sets it to 0, and
     * any score that is not at an over boundary sets it back to 1.
     */
    private int overAnnounced = 1;
    private String overRateText = "0.0";


    /**
     * Copies one feed snapshot into the views. Only header and title fall back to the match title
     * on error; any other missing key or bad value throws into the outer catch, and every view
     * after that point keeps its old text.
     */
    @Override
    public void onDataReceived(DataResponse response) {
        try {
            if (response.getData() != null) {

                try {
                    headerText.setText(response.get("header").getData().toString());
                } catch (Exception e) {
                    headerText.setText(title);
                }
                try {
                    venueText.setText(response.get("title").getData().toString());
                } catch (Exception e) {
                    venueText.setText(title);
                }
                lastMessage = response.get("message").getData().toString();

                // The new message is compared with the text still on screen before it replaces it,
                // so sound or speech happens only when the commentary changes.
                if (!lastMessage.equals(valueText.getText().toString())) {
                    valueText.setText(response.get("message").getData().toString());

                    if (speechEnabled) {
                        String message = valueText.getText().toString();
                        active = true;
                        playCommentSound(message);
                    }
                }
                String score = response.get("score").getData().toString();
                // Expects "runs/wickets"; for "120/3" runs is "120" and wickets "3". A score
                // without a slash throws at parts[1], and the rest of this update is skipped.
                String[] parts = score.split("/");

                scoreRuns = parts[0];
                scoreWickets = parts[1];

                // Overs converted to balls; a multiple of 6 means an over has just ended
                overValue = Float.parseFloat(response.get("over").getData().toString()) * 6;

                // For over "5.0", 5.0 × 6 = 30 and 30 % 6 == 0, so an announcement is queued when
                // overAnnounced is 1. For "5.3", 31.8 is not a multiple of 6, so overAnnounced
                // goes back to 1. An over of 0 does neither.
                if (overValue != 0) {
                    if (overValue % 6 == 0) {
                        if (overAnnounced == 1) {
                            if (speechEnabled) {
                                active = true;
                                announceOver();
                            }
                        }
                    } else {
                        overAnnounced = 1;
                    }
                }

                battingTeamText.setText(response.get("team_name_A").getData().toString());
                oversText.setText(response.get("over").getData().toString());
                runsText.setText(response.get("score").getData().toString());
                teamBNameText.setText(response.get("team_name_B").getData().toString());
                runsBText.setText(response.get("team_score_B").getData().toString());

                // Compared before the setText calls below so a change can still be seen. If A
                // changed, or only B changed, both rates are spoken once together.
                String newMarketA = response.get("marketrate_A").getData().toString();
                String newMarketB = response.get("marketrate_B").getData().toString();

                if (!marketAText.getText().toString().equals(newMarketA)) {
                    if (soundOn)
                        speak(response.get("marketrate_A").getData().toString() + " " + response.get("marketrate_B").getData().toString());
                } else if (!marketBText.getText().toString().equals(newMarketB)) {
                    if (soundOn)
                        speak(response.get("marketrate_A").getData().toString() + " " + response.get("marketrate_B").getData().toString());
                }
                marketAText.setText(response.get("marketrate_A").getData().toString());
                marketBText.setText(response.get("marketrate_B").getData().toString());
                favouriteText.setText(response.get("favourite").getData().toString());

                crrText.setText(response.get("current_rr").getData().toString());
                sessionText.setText(response.get("session_A").getData().toString());
                sessionOversText.setText(response.get("session_B").getData().toString());
                oversInSessionText.setText(response.get("session_over").getData().toString());
                runsXText.setText(response.get("run_X").getData().toString());
                ballsXText.setText(response.get("ball_X").getData().toString());

                strikerNameText.setText(response.get("batsman_name_1").getData().toString());
                strikerRunsText.setText(response.get("batsman_score_1").getData().toString());
                nonStrikerNameText.setText(response.get("batsman_name_2").getData().toString());
                nonStrikerRunsText.setText(response.get("batsman_score_2").getData().toString());
                bowlerNameText.setText(response.get("bowler_name").getData().toString());
                commentsText.setText(response.get("comment").getData().toString());

                // The last balls arrive joined by "/"; showLast6Balls fills in missing entries.
                String balls[] = response.get("last6balls").getData().toString().split("/");
                showLast6Balls(balls);
                rrrText.setText(response.get("require_rr").getData().toString());
                ballsRemainingText.setText(response.get("ball_required").getData().toString());
                runsNeededText.setText(response.get("run_needed").getData().toString());

            }
        } catch (Exception e) {
            // Any failure while reading the response ends the update here, with the failure
            // printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onDataError(DataError error) {

    }

    /**
     * Runs on every return to the screen. It marks the screen active, re-syncs speechMuted from
     * the switch and builds new score and message requests with their listeners.
     */
    @Override
    public void onResume() {
        super.onResume();
        visibleFlag = "1";
        active = true;

        if (speechSwitch.isChecked()) {
            speechMuted = false;
        } else {
            speechMuted = true;
        }

        // A known match key requests that match's path; an empty key falls back to "match_data".
        // matchKey is null when the arguments lack "key", and equals would then throw.
        if (!matchKey.equals("")) {
            liveRequest = ApiClient.getInstance().newRequest("CJ_Muiltiple_Live_Line/" + matchKey);
            liveRequest.setListener(this);
        } else {
            liveRequest = ApiClient.getInstance().newRequest("match_data");
            liveRequest.setListener(this);
        }

        // Message feed: its value is shown as HTML with clickable links, and any failure clears
        // the text.
        msgRequest = ApiClient.getInstance().newRequest("CJ_LiveTv").child("msg");
        msgRequest.setListener(new DataListener() {
            @Override
            public void onDataReceived(DataResponse response) {
                try {
                    String htmlAsString = response.getData().toString();
                    messageText.setText(Html.fromHtml(htmlAsString));
                    messageText.setMovementMethod(LinkMovementMethod.getInstance());
                } catch (Exception e) {
                    messageText.setText("");
                }
            }

            @Override
            public void onDataError(DataError error) {

            }
        });
    }

    /**
     * Clears speechEnabled and soundOn first, then stops and shuts down TTS and releases the sound
     * pool.
     */
    @Override
    public void onDestroy() {
        speechEnabled = false;
        soundOn = false;

        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (soundPool != null) {
            soundPool.release();
        }
        // Drops the pending watch prompt and over announcement with the screen.
        handler.removeCallbacksAndMessages(null);

        // Unregistering a receiver that was never registered throws; the exception is caught and
        // printed.
        try {
            Detail_Pager_Activity.activity.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Clearing active stops clips in playCommentSound until onResume or the next message sets it
     * back to true.
     */
    @Override
    public void onPause() {
        super.onPause();
        visibleFlag = "0";
        active = false;
    }

    /**
     * Entries past the sixth are dropped by the copy; for ["1","4"] the last four slots are null
     * and show as "-".
     */
    private void showLast6Balls(String arr[]) {
        // Early in an innings fewer than six balls are sent; the missing ones show as "-".
        arr = Arrays.copyOf(arr, 6);
        setBallView(arr[0], ball1Text);
        setBallView(arr[1], ball2Text);
        setBallView(arr[2], ball3Text);
        setBallView(arr[3], ball4Text);
        setBallView(arr[4], ball5Text);
        setBallView(arr[5], ball6Text);

    }

    /**
     * Picks text, background and text colour for one ball. "W" is red; "HW", "LB", "CO", "BO",
     * "RO" and "SO" are red and shown as "W", in any case. "4" is blue, "6" green, other values
     * plain, and null, the text "null" or an empty string show "-".
     */
    void setBallView(String ballVal, TextView over) {
        if (ballVal != null && !"null".equals(ballVal) && ballVal.length() > 0) {
            over.setText(ballVal);
            if (ballVal.equalsIgnoreCase("W")) {
                over.setBackgroundResource(R.drawable.ic_ball_red);
                over.setTextColor(getResources().getColor(R.color.black));
            } else if (ballVal.equalsIgnoreCase("HW") || ballVal.equalsIgnoreCase("HW") || ballVal.equalsIgnoreCase("LB") ||
                    ballVal.equalsIgnoreCase("CO") || ballVal.equalsIgnoreCase("BO") || ballVal.equalsIgnoreCase("RO") || ballVal.equalsIgnoreCase("SO")) {
                over.setBackgroundResource(R.drawable.ic_ball_red);
                over.setTextColor(getResources().getColor(R.color.black));
                over.setText("W");
            } else {
                if (ballVal.equalsIgnoreCase("4")) {
                    over.setBackgroundResource(R.drawable.ic_ball_blue);
                    over.setTextColor(getResources().getColor(R.color.black));
                } else if (ballVal.equalsIgnoreCase("6")) {
                    over.setBackgroundResource(R.drawable.ic_ball_green);
                    over.setTextColor(getResources().getColor(R.color.dark_gray_2));
                } else {
                    over.setBackgroundResource(R.drawable.ic_ball);
                    over.setTextColor(getResources().getColor(R.color.dark_gray_2));
                }
            }
        } else {
            over.setText("-");
            over.setBackgroundResource(R.drawable.ic_ball);
            over.setTextColor(getResources().getColor(R.color.dark_gray_2));
        }
    }


    /**
     * Writes "0" to the rate counter before showing the dialog, so the launch and rate counts no
     * longer match and the dialog does not return until they match again.
     */
    private void showRateDialog() {
        prefs.putString(prefs.keyRateCount, "0");
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.share_dialog);
        TextView txtRateNow = (TextView) dialog.findViewById(R.id.txtRateNow);

        txtRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With the remembered package present, the share intent is pinned to it with
                // setPackage; otherwise the chooser offers every app that accepts plain text.
                if (whatsappInstalled) {
                    Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
                    txtIntent.setType("text/plain");

                    txtIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Title Of The Post");
                    txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.sharing) + " https://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName());
                    txtIntent.setPackage("com.whatsapp");
                    startActivity(Intent.createChooser(txtIntent, "Share link!"));
                } else {
                    Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
                    txtIntent.setType("text/plain");

                    txtIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Title Of The Post");
                    txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.sharing) + " https://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName());

                    startActivity(Intent.createChooser(txtIntent, "Share link!"));
                }
            }
        });
        dialog.show();
    }


    /**
     * Waits 2000 ms and then speaks the over shown in oversText with runs and wickets from the
     * latest update, read when the task runs. It says "for no loss" when wickets are "0" and gives
     * the wicket count otherwise.
     */
    private void announceOver() {
        if (speechEnabled) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // overAnnounced is cleared only when the task runs, so updates that arrive
                    // during the 2000 ms delay can queue more announcements.
                    overAnnounced = 0;
                    tts.setLanguage(Locale.UK);
                    if (scoreWickets.equals("0")) {
                        tts.speak("Over " + oversText.getText().toString() + "," + scoreRuns + "for no loss", TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        tts.speak("Over " + oversText.getText().toString() + "," + scoreRuns + "for" + scoreWickets + "wicket", TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            }, 2000);

        }
    }

    private void showWatchDialog() {
        final Dialog dialog = new Dialog(Detail_Pager_Activity.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.watch_dialog);
        // The dialog can't be closed by touching outside it; its own button dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView txtWatch = (TextView) dialog.findViewById(R.id.txtRateNow);

        txtWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Only status "1" reveals the stream; any other status keeps it hidden and shows a
                // busy message.
                if (matchStatus.equals("1"))
                    videoContainer.setVisibility(View.VISIBLE);
                else {
                    videoContainer.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Server is busy, due to heavy traffic", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Creates and shows an ExitPromptDialog; once it is dismissed, a new one is created in its
     * place.
     */
    public void loadInterstitialAd() {
        adHelper = new ExitPromptDialog();
        ((ExitPromptDialog) adHelper).setCallback(new ExitPromptDialog.ExitPromptCallback() {
            @Override
            public void onDismissed() {
                loadInterstitialAd();
            }

            @Override
            public void onLoaded() {
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onShown() {
            }
        });
        ((ExitPromptDialog) adHelper).show(Detail_Pager_Activity.activity);
    }

    /**
     * Same loop as loadInterstitialAd but with ExitAdDialog; adHelper always points at the newest
     * dialog.
     */
    public void loadVideoAd() {
        adHelper = new ExitAdDialog();
        ((ExitAdDialog) adHelper).setCallback(new ExitAdDialog.ExitAdCallback() {
            @Override
            public void onDismissed() {
                loadVideoAd();
            }

            @Override
            public void onLoaded() {
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onShown() {
            }
        });
        ((ExitAdDialog) adHelper).show(Detail_Pager_Activity.activity);
    }

    // Plays a sound matching the ball commentary, or speaks the commentary otherwise.
    private void playCommentSound(String comment) {
        // Counted on every call, even when nothing plays, so the first change after the screen
        // opens only speaks and later ones can play clips.
        speechCount++;

        // A match status of "2" skips clips entirely and speaks the commentary.
        if (matchStatus.equals("2")) {
            speakScore();
        } else {
            // Clips need speech unmuted, more than one counted call and an active screen;
            // otherwise the commentary is spoken unless muted.
            if (!speechMuted && speechCount > 1 && active) {

                // Checks run top to bottom and the first match wins. "1 Run Out" contains "1 Run"
                // and plays singleSoundID, and "Not Out" reaches the "Not" check and is spoken
                // before the wicket check.
                if (comment.contains("Ball Started") || comment.equals("BALL") || comment.equals("Ball")) {
                    lastStream = soundPool.play(startSoundID, volume, volume, 1, 0, 1f);
                } else if (comment.contains("0 Run") || comment.equals("0")) {
                    lastStream = soundPool.play(khaliSoundID, volume, volume, 1, 0, 1f);
                } else if (comment.contains("1 Run") || comment.equals("1")) {
                    lastStream = soundPool.play(singleSoundID, volume, volume, 1, 0, 1f);
                } else if (comment.contains("2 Runs") || comment.equals("2")) {
                    lastStream = soundPool.play(doubleSoundID, volume, volume, 1, 0, 1f);
                } else if (comment.contains("3 Runs") || comment.equals("3")) {
                    lastStream = soundPool.play(teenSoundID, volume, volume, 1, 0, 1f);
                } else if (comment.contains("4 Runs") || comment.equals("4-4-4") || comment.equals("4-4-4-4") || comment.equals("4")) {
                    lastStream = soundPool.play(chaukaSoundID, volume, volume, 1, 0, 1f);
                } else if (comment.contains("6 Runs") || comment.equals("6-6-6") || comment.equals("6-6-6-6") || comment.equals("6")) {
                    lastStream = soundPool.play(sixSoundID, volume, volume, 1, 0, 1f);
                } else if (comment.contains("NB") || comment.contains("0NB") || comment.contains("1NB") || comment.contains("2NB") || comment.contains("3NB") || comment.contains("4NB") || comment.contains("6NB")) {
                    lastStream = soundPool.play(noballSoundID, volume, volume, 1, 0, 1f);
                } else if (comment.contains("Wide") || comment.contains("0 Wide") || comment.contains("1 Wide") || comment.contains("2 Wide") || comment.contains("3 Wide") || comment.contains("4 Wide")) {
                    lastStream = soundPool.play(wideSoundID, volume, volume, 1, 0, 1f);
                } else if (comment.contains("Freehit")) {
                    lastStream = soundPool.play(freehitSoundID, volume, volume, 1, 0, 1f);
                } else if (comment.contains("Not") || comment.contains("NOT") || comment.contains("not")) {
                    speakScore();
                } else if (comment.contains("Time") || comment.contains("TIME") || comment.contains("time")) {
                    speakScore();
                } else if (comment.contains("won") || comment.contains("WON") || comment.contains("Won")) {
                    speakScore();
                } else if (comment.contains("Out") || comment.contains("out") || comment.contains("WICKET") || comment.contains("wicket") || comment.contains("Wicket") || comment.contains("Catch Out") || comment.contains("L B W Out") || comment.contains("Bowled Out") || comment.contains("Out Stumpped") || comment.contains("Hit-Wicket Out") || comment.contains("Retired Hurt Out")) {
                    // Reached only after the run, extra, not, time and won checks above all
                    // failed.
                    lastStream = soundPool.play(wicketSoundID, volume, volume, 1, 0, 1f);
                } else {
                    // Any commentary that matches no pattern is spoken through speakScore.
                    speakScore();
                }
            } else {
                if (!speechMuted) {
                    speakScore();
                }
            }
        }
    }

}
