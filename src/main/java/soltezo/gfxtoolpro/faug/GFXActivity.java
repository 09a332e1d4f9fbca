/*
 * Lets the user pick a build variant with radio buttons and a set of graphics options with
 * spinners, then rewrites that variant's settings file on external storage and copies bundled
 * asset files next to it. A radio click fixes versionType and four relative paths, and the spinner
 * listeners lock or unlock dependent options. The apply button first runs writeBlock for the
 * preset and then replaceSetting once per option, all against the same file. The first apply flips
 * settingsApplied to 1, and after that the same button launches the chosen package instead.
 * Spinner positions are saved to SharedPreferences on every click and restored in onCreate, and
 * banner and interstitial ads from the com.facebook.ads SDK are shown along the way.
 */
package soltezo.gfxtoolpro.faug;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Every key, value, path, marker and message comes from StringFunctions.getStringVal by index, so
 * the literal file syntax never appears here. Indices are grouped per option: for example, 70 is
 * the shadow-distance key and 71 to 75 are its values.
 */
public class GFXActivity extends AppCompatActivity {

    /**
     * Progress dialog shown while the interstitial loads. Each loadFBFullAds call replaces it, and
     * every load, display, dismissal or error callback dismisses it.
     */
    private ProgressDialog ad_dialog;
    /**
     * Opened in onCreate under the name from index 13. setPreferenceValues reads it and
     * editPreferenceValues writes it.
     */
    private SharedPreferences preferences;
    InterstitialAd ad_fb_interstitial;
    AdView adFBView;

    /**
     * Static handle to the live instance. It is set in onCreate and cleared in onDestroy only
     * while it still points to that same instance.
     */
    public static Activity setting_activity;
    /**
     * Set from controlsSelector by readControls. When true, applyFps skips the texture asset copy
     * for variants 1, 2, 3, 4 and 5. It is a boxed Boolean, assigned false in onCreate before
     * anything unboxes it.
     */
    private Boolean saveControls;

    /**
     * Variant code written by the radio handlers: 1 play, 2 china, 3 south korea, 4 vietnam, 5
     * taiwan, 7 beta. It picks the launch package, which apply branch runs, and which preset and
     * fps value rows are used. The default of 1 is never acted on, because the apply button does
     * nothing until a radio sets versionSelected.
     */
    public int versionType = 1;
    /**
     * Relative paths assigned by the radio handlers. The private methods of the same names prefix
     * them with the external storage root. All four are null until a variant radio is clicked.
     */
    public String settingsPath, soundPath, texturePath, presetPath;

    public Spinner graphicsSelector, gpuSelector, graphicsAPISelector, detailModeSelector, textureQualitySelector, renderingQualitySelector, shadowsSelector, shadowsDistanceSelector, lightEffectsSelector, improvementEffectsSelector, movingShadowsSelector;
    private Spinner fpsSelector, resolutionSelector, antiAliasingSelector, colorFormatSelector, controlsSelector,
            stylesSelector, objectsDistanceSelector, foliageDistanceSelector, effectsQualitySelector, soundSelector ;

    public Button applySettingsButton;
    /**
     * Gate for the apply button. It is false until any variant radio is clicked, and nothing in
     * this class sets it back to false afterwards.
     */
    public Boolean versionSelected;
    public RadioButton playVersionRadio, chinaVersionRadio, southKoreaVersionRadio, vietnamVersionRadio, taiwanVersionRadio, betaVersionRadio;
    public LinearLayout layoutAntiAliasing, layoutStyles, layoutMovingShadows, layoutTextureQuality, layoutColorFormat, layoutDetailMode, layoutLightEffects, layoutSoundQuality, layoutSaveControls;
    /**
     * 0 before the first apply with a variant and 1 afterwards. At 1 the apply button launches the
     * chosen package instead of rewriting files, and nothing here resets it to 0.
     */
    public int settingsApplied = 0;
    private TextView getPro;
    LinearLayout linearAdsBanner;
        int val;
    /**
     * Reports whether the active network is connected or connecting. getActiveNetworkInfo returns
     * null when there is no active network, and the resulting NullPointerException lands in the
     * catch, so offline reads as false instead of crashing.
     */
    private boolean isOnline() {
        try{
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
        }
        catch (Exception e){
            return false;
        }
    }
    /**
     * Puts a 50dp-high banner into the linearAds container. The child-count check makes repeated
     * calls idempotent: once a banner view is attached, later calls add nothing and issue no new
     * request.
     */
    void addFBBannerAds() {
        linearAdsBanner = findViewById(R.id.linearAds);

        // Registers GfxMyApps.HASH_ID as a test device with the ads SDK before any banner request
        // is made from this method.
        AdSettings.addTestDevice(GfxMyApps.HASH_ID);
        if (isOnline()) {
            if (linearAdsBanner.getChildCount() > 0)
                return;
            // The new view is kept in adFBView. addFBBannerLargeAds overwrites the same field, so
            // after showBannerAds the field refers to the 90dp banner.
            adFBView = new AdView(this, GfxMyApps.ADS_FACEBOOK_BANNER_ID, AdSize.BANNER_HEIGHT_50);
            linearAdsBanner.addView(adFBView);
            adFBView.loadAd();
        }
    }
    /**
     * Same steps as addFBBannerAds, but into linearAdsLarge with a 90dp-high banner. It uses a
     * local container variable, so the linearAdsBanner field is left pointing at the small
     * container.
     */
    void addFBBannerLargeAds() {
        LinearLayout linearAdsBanner = findViewById(R.id.linearAdsLarge);

        AdSettings.addTestDevice(GfxMyApps.HASH_ID);
        if (isOnline()) {
            if (linearAdsBanner.getChildCount() > 0)
                return;
            adFBView = new AdView(this, GfxMyApps.ADS_FACEBOOK_BANNER_ID, AdSize.BANNER_HEIGHT_90);
            linearAdsBanner.addView(adFBView);
            adFBView.loadAd();
        }
    }
    /**
     * Adds both banners when online. Each add method checks connectivity again itself, so this
     * outer check only avoids calling them while offline.
     */
    private void showBannerAds(){
        if (isOnline()) {
            addFBBannerAds();
            addFBBannerLargeAds();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById below, including the banner
        // containers that showBannerAds looks up.
        setContentView(R.layout.gfx_fragment_gfx);
        setting_activity = this;

        // Ad failures are caught and printed, so an exception from the ads SDK cannot stop the
        // rest of the settings screen from being built.
        if (isOnline()) {
                try {
                    showBannerAds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        // Preferences must be open before setPreferenceValues reads them near the end of onCreate.
        preferences = getSharedPreferences(StringFunctions.getStringVal(13), MODE_PRIVATE);

        applySettingsButton = findViewById(R.id.accept);
        // The button stays disabled while views are looked up and positions restored. It is
        // re-enabled once its click listener is about to be attached.
        applySettingsButton.setEnabled(false);

        layoutAntiAliasing = findViewById(R.id.layoutAntiAliasing);
        layoutStyles = findViewById(R.id.layoutStyles);
        layoutMovingShadows = findViewById(R.id.layoutMovingShadows);
        layoutTextureQuality = findViewById(R.id.layoutTextureQuality);
        layoutColorFormat = findViewById(R.id.layoutColorFormat);
        layoutDetailMode = findViewById(R.id.layoutDetailMode);
        layoutLightEffects = findViewById(R.id.layoutLightEffects);
        layoutSoundQuality = findViewById(R.id.layoutSoundQuality);
        layoutSaveControls = findViewById(R.id.layoutSaveControls);

        // The spinner IDs do not all match the field names: resolutionSelector is bound to
        // spinnerGraphics and graphicsSelector to spinnerPresets. Keep this in mind when editing
        // the layout.
        resolutionSelector = findViewById(R.id.spinnerGraphics);
        fpsSelector = findViewById(R.id.spinnerFps);
        antiAliasingSelector = findViewById(R.id.spinnerMSAA);
        lightEffectsSelector = findViewById(R.id.spinnerBl);
        renderingQualitySelector = findViewById(R.id.spinnerRe);
        detailModeSelector = findViewById(R.id.spinnerDetailMode);
        textureQualitySelector = findViewById(R.id.spinnerTextureQuality);
        improvementEffectsSelector = findViewById(R.id.spinnerImprovementEffects);
        objectsDistanceSelector = findViewById(R.id.spinnerObjectsDistance);
        foliageDistanceSelector = findViewById(R.id.spinnerFoliageDistance);
        effectsQualitySelector = findViewById(R.id.spinnerEffectsQuality);
        colorFormatSelector = findViewById(R.id.spinnerColorFormat);
        shadowsSelector = findViewById(R.id.spinnerShadows);
        shadowsDistanceSelector = findViewById(R.id.spinnerShadowsDistance);
        movingShadowsSelector = findViewById(R.id.spinnerMovingShadows);
        graphicsSelector = findViewById(R.id.spinnerPresets);
        stylesSelector = findViewById(R.id.spinnerStyles);
        controlsSelector = findViewById(R.id.spinnerControls);
        gpuSelector = findViewById(R.id.spinnerGPU);
        graphicsAPISelector = findViewById(R.id.spinnerGraphicsAPI);
        soundSelector = findViewById(R.id.spinnerSound);


        playVersionRadio = findViewById(R.id.google_play);
        chinaVersionRadio = findViewById(R.id.china);
        southKoreaVersionRadio = findViewById(R.id.kr);
        vietnamVersionRadio = findViewById(R.id.vn);
        taiwanVersionRadio = findViewById(R.id.lite);
        betaVersionRadio = findViewById(R.id.beta);

        // Both flags are reset before the restore, and setPreferenceValues does not touch them. A
        // fresh screen therefore always needs a radio click before apply will write anything.
        versionSelected = false;
        saveControls = false;
        // Spinner positions are restored here, before any of the selection listeners below are
        // attached.
        setPreferenceValues();
        applySettingsButton.setEnabled(true);
        applySettingsButton.setOnClickListener(new onApplySettingsClick());
        // The three spinner listeners keep dependent options locked or unlocked as preset,
        // rendering quality and shadows change. The radio listeners set the variant, the paths and
        // the lock state of the graphics API spinner.
        graphicsSelector.setOnItemSelectedListener(new onGraphicsSelectorChange());
        renderingQualitySelector.setOnItemSelectedListener(new onRenderingQualityChange());
        shadowsSelector.setOnItemSelectedListener(new onShadowsChange());
        playVersionRadio.setOnClickListener(new onPlayVersionSelect());
        chinaVersionRadio.setOnClickListener(new onChinaVersionSelect());
        southKoreaVersionRadio.setOnClickListener(new onSouthKoreaVersionSelect());
        vietnamVersionRadio.setOnClickListener(new onVietnamVersionSelect());
        taiwanVersionRadio.setOnClickListener(new onTaiwanVersionSelect());
        betaVersionRadio.setOnClickListener(new onBetaVersionSelect());

        // presetPath is still null at this point because no radio has been clicked on this screen,
        // so this call returns at its null check.
        copyPresetFile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check leaves the static reference alone if a newer instance has already
        // replaced it before this one is destroyed.
        if (setting_activity == this)
            setting_activity = null;
    }

    /**
     * Two-phase button. Without a variant it only shows a toast. On the first click with a variant
     * it requests an interstitial, writes the preset block and every option into the settings
     * file, copies the preset asset, sets settingsApplied to 1 and restyles the button. On any
     * later click it resolves a package name from versionType, starts that package and finishes
     * the activity. Spinner positions are saved at the end of every click, including the toast
     * case.
     */
    class onApplySettingsClick implements View.OnClickListener {
        public void onClick(View v) {
                // This default package is used for versionType 1; the ifs below replace it for 2,
                // 3, 4, 5 and 7. Example: versionType 4 starts from index 2 and then takes index
                // 5.
                String package_name = StringFunctions.getStringVal(2);
                if (!versionSelected){
                    Toast.makeText(GFXActivity.this, StringFunctions.getStringVal(8), Toast.LENGTH_SHORT).show();
                }
                else {
                    if (settingsApplied == 1){
                        if(versionType == 2){
                            package_name = StringFunctions.getStringVal(3);
                        }
                        if(versionType == 3){
                            package_name = StringFunctions.getStringVal(4);
                        }
                        if(versionType == 4){
                            package_name = StringFunctions.getStringVal(5);
                        }
                        if(versionType == 5){
                            package_name = StringFunctions.getStringVal(6);
                        }
                        if(versionType == 7){
                            package_name = StringFunctions.getStringVal(7);
                        }
                        // getLaunchIntentForPackage returns null when the package is missing or
                        // has no launcher entry. Nothing is started in that case, but the activity
                        // still finishes.
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(package_name);
                        if (launchIntent != null)
                            startActivity(launchIntent);
                        finish();
                    }
                    else{
                        // The interstitial loads asynchronously, so the file writes below run
                        // while its progress dialog is showing.
                        loadFBFullAds();
                        // Full option set for variants 1 to 6. readControls must run before
                        // applyFps, which reads saveControls. applyGraphicsPreset runs first
                        // because writeBlock rewrites the whole file; each later apply call then
                        // edits that rewritten content through replaceSetting.
                        if (versionType == 1 || versionType == 2 || versionType == 3 || versionType == 4 || versionType == 5 || versionType == 6){
                            readControls();
                            applyGraphicsPreset();
                            applyGpu();
                            applyFps();
                            applyResolution();
                            applyShadows();
                            applyShadowsDistance();
                            applyMovingShadows();
                            applyAntiAliasing();
                            applyStyles();
                            applyLightEffects();
                            applyRenderingQuality();
                            applyDetailMode();
                            applyTextureQuality();
                            applyImprovementEffects();
                            applyObjectsDistance();
                            applyFoliageDistance();
                            applyEffectsQuality();
                            applyColorFormat();
                            applySound();
                        }
                        else{
                            // Beta branch (versionType 7). The options whose layouts
                            // onBetaVersionSelect hides are skipped, and applyGraphicsApi runs
                            // only here. readControls is not called, so saveControls keeps its
                            // previous value, which applyFps ignores for this variant anyway.
                            applyGraphicsPreset();
                            applyGpu();
                            applyGraphicsApi();
                            applyFps();
                            applyResolution();
                            applyShadows();
                            applyShadowsDistance();
                            applyRenderingQuality();
                            applyImprovementEffects();
                            applyObjectsDistance();
                            applyFoliageDistance();
                            applyEffectsQuality();
                        }
                        // presetPath is set by now, because versionSelected only becomes true
                        // after a radio handler has assigned all four paths.
                        copyPresetFile();
                        // From this point the button launches the package instead of applying. The
                        // gradient below marks that change.
                        settingsApplied = 1;
                        applySettingsButton.setText(R.string.run_game);
                        setButtonOnApplySettings();
                    }
                }
                // Runs on every click, so spinner positions are saved even when no variant is
                // selected and only the toast is shown.
                editPreferenceValues();
        }
    }

    /**
     * Every radio handler follows the same order. resetLayout undoes whatever the beta handler hid
     * or locked. The six radios are checked by hand so only one stays on. The four relative paths
     * and versionType are assigned. Finally versionSelected opens the apply button.
     */
    class onPlayVersionSelect implements View.OnClickListener {
        public void onClick(View v) {
            resetLayout();
            playVersionRadio.setChecked(true);
            chinaVersionRadio.setChecked(false);
            southKoreaVersionRadio.setChecked(false);
            vietnamVersionRadio.setChecked(false);
            taiwanVersionRadio.setChecked(false);
            betaVersionRadio.setChecked(false);
            settingsPath = StringFunctions.getStringVal(322);
            soundPath = StringFunctions.getStringVal(323);
            texturePath = StringFunctions.getStringVal(324);
            presetPath = StringFunctions.getStringVal(325);
            versionType = 1;
            // The graphics API spinner goes to position 3 on API level 24 (N) and above, and to 2
            // below that, then it is locked. Example: on an API 23 device it becomes 2.
            // applyGraphicsApi only runs in the beta branch, so for this variant the position is
            // just saved to preferences.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                graphicsAPISelector.setSelection(3);
            else
                graphicsAPISelector.setSelection(2);
            graphicsAPISelector.setEnabled(false);
            graphicsAPISelector.setClickable(false);
            versionSelected = true;
        }
    }

    /**
     * Same steps as the Play handler, with path indices 314 to 317 and versionType 2.
     */
    class onChinaVersionSelect implements View.OnClickListener {
        public void onClick(View v) {
            resetLayout();
            playVersionRadio.setChecked(false);
            chinaVersionRadio.setChecked(true);
            southKoreaVersionRadio.setChecked(false);
            vietnamVersionRadio.setChecked(false);
            taiwanVersionRadio.setChecked(false);
            betaVersionRadio.setChecked(false);
            settingsPath = StringFunctions.getStringVal(314);
            soundPath = StringFunctions.getStringVal(315);
            texturePath = StringFunctions.getStringVal(316);
            presetPath = StringFunctions.getStringVal(317);
            versionType = 2;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                graphicsAPISelector.setSelection(3);
            else
                graphicsAPISelector.setSelection(2);
            graphicsAPISelector.setEnabled(false);
            graphicsAPISelector.setClickable(false);
            versionSelected = true;
        }
    }

    /**
     * Same steps as the Play handler, with path indices 326 to 329 and versionType 3.
     */
    class onSouthKoreaVersionSelect implements View.OnClickListener {
        public void onClick(View v) {
            resetLayout();
            playVersionRadio.setChecked(false);
            chinaVersionRadio.setChecked(false);
            southKoreaVersionRadio.setChecked(true);
            vietnamVersionRadio.setChecked(false);
            taiwanVersionRadio.setChecked(false);
            betaVersionRadio.setChecked(false);
            settingsPath = StringFunctions.getStringVal(326);
            soundPath = StringFunctions.getStringVal(327);
            texturePath = StringFunctions.getStringVal(328);
            presetPath = StringFunctions.getStringVal(329);
            versionType = 3;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                graphicsAPISelector.setSelection(3);
            else
                graphicsAPISelector.setSelection(2);
            graphicsAPISelector.setEnabled(false);
            graphicsAPISelector.setClickable(false);
            versionSelected = true;
        }
    }

    /**
     * Same steps as the Play handler, with path indices 310 to 313 and versionType 4.
     */
    class onVietnamVersionSelect implements View.OnClickListener {
        public void onClick(View v) {
            resetLayout();
            playVersionRadio.setChecked(false);
            chinaVersionRadio.setChecked(false);
            southKoreaVersionRadio.setChecked(false);
            vietnamVersionRadio.setChecked(true);
            taiwanVersionRadio.setChecked(false);
            betaVersionRadio.setChecked(false);
            settingsPath = StringFunctions.getStringVal(310);
            soundPath = StringFunctions.getStringVal(311);
            texturePath = StringFunctions.getStringVal(312);
            presetPath = StringFunctions.getStringVal(313);
            versionType = 4;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                graphicsAPISelector.setSelection(3);
            else
                graphicsAPISelector.setSelection(2);
            graphicsAPISelector.setEnabled(false);
            graphicsAPISelector.setClickable(false);
            versionSelected = true;
        }
    }

    /**
     * Same steps as the Play handler, with path indices 330 to 333 and versionType 5.
     */
    class onTaiwanVersionSelect implements View.OnClickListener {
        public void onClick(View v) {
            resetLayout();
            playVersionRadio.setChecked(false);
            chinaVersionRadio.setChecked(false);
            southKoreaVersionRadio.setChecked(false);
            vietnamVersionRadio.setChecked(false);
            taiwanVersionRadio.setChecked(true);
            betaVersionRadio.setChecked(false);
            settingsPath = StringFunctions.getStringVal(330);
            soundPath = StringFunctions.getStringVal(331);
            texturePath = StringFunctions.getStringVal(332);
            presetPath = StringFunctions.getStringVal(333);
            versionType = 5;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                graphicsAPISelector.setSelection(3);
            else
                graphicsAPISelector.setSelection(2);
            graphicsAPISelector.setEnabled(false);
            graphicsAPISelector.setClickable(false);
            versionSelected = true;
        }
    }

    /**
     * Sets versionType 7 and paths 318 to 321. Unlike the other handlers, it locks the preset at
     * position 2, unlocks the graphics API spinner, and hides the layouts of options the beta
     * apply branch never writes.
     */
    class onBetaVersionSelect implements View.OnClickListener {
        public void onClick(View v) {
            resetLayout();
            playVersionRadio.setChecked(false);
            chinaVersionRadio.setChecked(false);
            southKoreaVersionRadio.setChecked(false);
            vietnamVersionRadio.setChecked(false);
            taiwanVersionRadio.setChecked(false);
            betaVersionRadio.setChecked(true);
            settingsPath = StringFunctions.getStringVal(318);
            soundPath = StringFunctions.getStringVal(319);
            texturePath = StringFunctions.getStringVal(320);
            presetPath = StringFunctions.getStringVal(321);
            versionType = 7;

                // If this changes the preset position, onGraphicsSelectorChange then handles
                // position 2. That unlocks detail mode, shadows and shadow distance, and locks
                // moving shadows at 0.
                graphicsSelector.setSelection(2);
                graphicsSelector.setEnabled(false);
                graphicsSelector.setClickable(false);
                graphicsAPISelector.setEnabled(true);
                graphicsAPISelector.setClickable(true);
                // Hidden layouts stay hidden until the next radio click calls resetLayout. Their
                // spinner positions are still saved to preferences.
                layoutAntiAliasing.setVisibility(View.GONE);
                layoutStyles.setVisibility(View.GONE);
                layoutMovingShadows.setVisibility(View.GONE);
                layoutTextureQuality.setVisibility(View.GONE);
                layoutColorFormat.setVisibility(View.GONE);
                layoutDetailMode.setVisibility(View.GONE);
                layoutLightEffects.setVisibility(View.GONE);
                layoutSoundQuality.setVisibility(View.GONE);
                layoutSaveControls.setVisibility(View.GONE);

            versionSelected = true;
        }
    }

    /**
     * Locks the options a preset cannot use. Positions 0 and 1 force shadows, shadow distance,
     * moving shadows and detail mode to 0 and lock them, and 1 also locks texture quality at 0.
     * Positions 2 and 3 unlock shadows and distance but keep moving shadows locked at 0. Positions
     * 4 to 6 unlock all of them. Example: choosing 1 and then 3 leaves texture quality locked at
     * 0, since only 4 to 6 unlock it.
     */
    class onGraphicsSelectorChange implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
            switch(graphicsSelector.getSelectedItemPosition()){
                 case 0:
                    shadowsSelector.setSelection(0);
                    shadowsSelector.setEnabled(false);
                    shadowsSelector.setClickable(false);
                    shadowsDistanceSelector.setSelection(0);
                    shadowsDistanceSelector.setEnabled(false);
                    shadowsDistanceSelector.setClickable(false);
                    // Light effects are reset to 0 here but never locked, so the user can still
                    // change them under this preset.
                    lightEffectsSelector.setSelection(0);
                    movingShadowsSelector.setSelection(0);
                    movingShadowsSelector.setEnabled(false);
                    movingShadowsSelector.setClickable(false);
                    detailModeSelector.setSelection(0);
                    detailModeSelector.setEnabled(false);
                    detailModeSelector.setClickable(false);
                     break;
                case 1:
                    shadowsSelector.setSelection(0);
                    shadowsSelector.setEnabled(false);
                    shadowsSelector.setClickable(false);
                    shadowsDistanceSelector.setSelection(0);
                    shadowsDistanceSelector.setEnabled(false);
                    shadowsDistanceSelector.setClickable(false);
                    lightEffectsSelector.setSelection(0);
                    movingShadowsSelector.setSelection(0);
                    movingShadowsSelector.setEnabled(false);
                    movingShadowsSelector.setClickable(false);
                    detailModeSelector.setSelection(0);
                    detailModeSelector.setEnabled(false);
                    detailModeSelector.setClickable(false);
                    textureQualitySelector.setSelection(0);
                    textureQualitySelector.setEnabled(false);
                    textureQualitySelector.setClickable(false);
                    break;
                case 2:
                    detailModeSelector.setEnabled(true);
                    detailModeSelector.setClickable(true);
                    shadowsSelector.setEnabled(true);
                    shadowsSelector.setClickable(true);
                    shadowsDistanceSelector.setEnabled(true);
                    shadowsDistanceSelector.setClickable(true);
                    movingShadowsSelector.setSelection(0);
                    movingShadowsSelector.setEnabled(false);
                    movingShadowsSelector.setClickable(false);
                    break;
                // Case 3 does not touch detail mode or texture quality, so they keep the state an
                // earlier selection left them in.
                case 3:
                    shadowsSelector.setEnabled(true);
                    shadowsSelector.setClickable(true);
                    shadowsDistanceSelector.setEnabled(true);
                    shadowsDistanceSelector.setClickable(true);
                    movingShadowsSelector.setSelection(0);
                    movingShadowsSelector.setEnabled(false);
                    movingShadowsSelector.setClickable(false);
                    break;
                case 4:
                case 5:
                case 6:
                    detailModeSelector.setEnabled(true);
                    detailModeSelector.setClickable(true);
                    textureQualitySelector.setEnabled(true);
                    textureQualitySelector.setClickable(true);
                    shadowsSelector.setEnabled(true);
                    shadowsSelector.setClickable(true);
                    shadowsDistanceSelector.setEnabled(true);
                    shadowsDistanceSelector.setClickable(true);
                    movingShadowsSelector.setEnabled(true);
                    movingShadowsSelector.setClickable(true);
                    break;
            }
        }
        public void onNothingSelected(AdapterView<?> view) {
        }
    }

    /**
     * Position 0 means no shadows, so distance and moving shadows are reset to 0 and locked.
     * Positions 1 to 5 do nothing while rendering quality is 0. Otherwise they unlock distance,
     * and for presets above 3, position 1 locks moving shadows at 0 while 2 to 5 unlock them.
     * Example: preset 5, rendering 1 and shadows 1 leave distance unlocked and moving shadows at
     * 0; switching shadows to 2 unlocks moving shadows.
     */
    class onShadowsChange implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
            switch(shadowsSelector.getSelectedItemPosition()){
                case 0:
                    shadowsDistanceSelector.setSelection(0);
                    shadowsDistanceSelector.setEnabled(false);
                    shadowsDistanceSelector.setClickable(false);
                    movingShadowsSelector.setSelection(0);
                    movingShadowsSelector.setEnabled(false);
                    movingShadowsSelector.setClickable(false);
                    break;
                case 1:
                    // Rendering quality 0 has already forced shadows and its dependants to 0 and
                    // locked them in onRenderingQualityChange, so this case leaves them alone.
                    if (renderingQualitySelector.getSelectedItemPosition() == 0)
                        break;
                    shadowsDistanceSelector.setEnabled(true);
                    shadowsDistanceSelector.setClickable(true);
                    // Presets 0 to 3 keep moving shadows locked through onGraphicsSelectorChange,
                    // so only presets 4 to 6 are handled here.
                    if(graphicsSelector.getSelectedItemPosition() > 3){
                        movingShadowsSelector.setSelection(0);
                        movingShadowsSelector.setEnabled(false);
                        movingShadowsSelector.setClickable(false);
                    }
                    break;
                case 2:
                    if (renderingQualitySelector.getSelectedItemPosition() == 0)
                        break;
                    shadowsDistanceSelector.setEnabled(true);
                    shadowsDistanceSelector.setClickable(true);
                    if(graphicsSelector.getSelectedItemPosition() > 3){
                        movingShadowsSelector.setEnabled(true);
                        movingShadowsSelector.setClickable(true);
                    }
                    break;
                case 3:
                    if (renderingQualitySelector.getSelectedItemPosition() == 0)
                        break;
                    shadowsDistanceSelector.setEnabled(true);
                    shadowsDistanceSelector.setClickable(true);
                    if(graphicsSelector.getSelectedItemPosition() > 3){
                        movingShadowsSelector.setEnabled(true);
                        movingShadowsSelector.setClickable(true);
                    }
                    break;
                case 4:
                    if (renderingQualitySelector.getSelectedItemPosition() == 0)
                        break;
                    shadowsDistanceSelector.setEnabled(true);
                    shadowsDistanceSelector.setClickable(true);
                    if(graphicsSelector.getSelectedItemPosition() > 3){
                        movingShadowsSelector.setEnabled(true);
                        movingShadowsSelector.setClickable(true);
                    }
                    break;
                case 5:
                    if (renderingQualitySelector.getSelectedItemPosition() == 0)
                        break;
                    shadowsDistanceSelector.setEnabled(true);
                    shadowsDistanceSelector.setClickable(true);
                    if(graphicsSelector.getSelectedItemPosition() > 3){
                        movingShadowsSelector.setEnabled(true);
                        movingShadowsSelector.setClickable(true);
                    }
                    break;
            }
        }

        public void onNothingSelected(AdapterView<?> view) {
        }
    }

    /**
     * Rendering quality 0 forces shadows, distance and moving shadows to 0 and locks them.
     * Positions 1 and 2 unlock the shadows spinner. Distance, and moving shadows for presets above
     * 3, are unlocked only if shadows is already non-zero; otherwise they stay as position 0 left
     * them.
     */
    class onRenderingQualityChange implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
            switch(renderingQualitySelector.getSelectedItemPosition()){
                case 0:
                    shadowsSelector.setSelection(0);
                    shadowsSelector.setEnabled(false);
                    shadowsSelector.setClickable(false);
                    shadowsDistanceSelector.setSelection(0);
                    shadowsDistanceSelector.setEnabled(false);
                    shadowsDistanceSelector.setClickable(false);
                    movingShadowsSelector.setSelection(0);
                    movingShadowsSelector.setEnabled(false);
                    movingShadowsSelector.setClickable(false);
                    break;
                case 1:
                    shadowsSelector.setEnabled(true);
                    shadowsSelector.setClickable(true);
                    if(shadowsSelector.getSelectedItemPosition() == 0)
                        break;
                    shadowsDistanceSelector.setEnabled(true);
                    shadowsDistanceSelector.setClickable(true);
                    if(graphicsSelector.getSelectedItemPosition() > 3){
                        movingShadowsSelector.setEnabled(true);
                        movingShadowsSelector.setClickable(true);
                    }
                    break;
                case 2:
                    shadowsSelector.setEnabled(true);
                    shadowsSelector.setClickable(true);
                    if(shadowsSelector.getSelectedItemPosition() == 0)
                        break;
                    shadowsDistanceSelector.setEnabled(true);
                    shadowsDistanceSelector.setClickable(true);
                    if(graphicsSelector.getSelectedItemPosition() > 3){
                        movingShadowsSelector.setEnabled(true);
                        movingShadowsSelector.setClickable(true);
                    }
                    break;
            }
        }

        public void onNothingSelected(AdapterView<?> view) {
        }
    }

    /**
     * Rewrites one key in the settings file. The key's start is the text of prefix 220 followed by
     * settings, and the edited span ends at the last terminator 221 within 80 characters of that
     * start. That span is replaced by prefix, key, value and suffix 222, and the rest of the file
     * is kept. If the key is absent nothing is written; read or index failures are printed and
     * leave the file unchanged.
     */
    public void replaceSetting(String settings, String value){
        String before = "", toEdit = "", after = "";

        try (FileInputStream fis = new FileInputStream(settingsPath())) {
            // The buffer is sized by available() and filled by a single read call, then decoded
            // with the platform default charset.
            byte[] data = new byte[fis.available()];
            fis.read(data);
            String content = new String(data);
            if(content.contains(StringFunctions.getStringVal(220)+settings)){
                int split = content.indexOf(StringFunctions.getStringVal(220)+settings);
                // Example: the key is found at 100 and the window is content from 100 to 180; if
                // the last terminator in it is at offset 30, split2 is 130. Math.min keeps the
                // window inside the string when the key sits within 80 characters of the end. With
                // no terminator in the window, lastIndexOf gives -1, split2 becomes 99, and the
                // substring below throws before anything is written.
                int split2 = split+content.substring(split, Math.min(split+80, content.length())).lastIndexOf(StringFunctions.getStringVal(221));
                toEdit = content.substring(split, split2);
                // before ends just ahead of the terminator, so after starts with the terminator
                // itself and is written back as it was.
                before = content.substring(0,split2);
                after = content.substring(split2);
                before = before.replace(toEdit, StringFunctions.getStringVal(220) + settings + value + StringFunctions.getStringVal(222));
                // Opening the output stream truncates the file; it is opened only after the whole
                // content has been read into memory.
                try (FileOutputStream fos = new FileOutputStream(settingsPath())) {
                    fos.write((before+after).getBytes());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the head of the settings file with block. When marker 213 is present, the text from
     * the first 214 up to the first 215 is kept, trimmed, and written after block and separator
     * 216; everything outside that range is dropped. writeTail then always runs on the file as
     * just written.
     */
    public void writeBlock(String block){
        String after = "", before = "";

        try (FileInputStream fis = new FileInputStream(settingsPath())) {
            byte[] data = new byte[fis.available()];
            fis.read(data);
            String content = new String(data);

            if(content.contains(StringFunctions.getStringVal(213))){
                // indexOf gives -1 when 214 or 215 is missing even though 213 was found. The
                // substring then throws, so the file keeps its old content before writeTail runs.
                int split = content.indexOf(StringFunctions.getStringVal(214));
                int split2 = content.indexOf(StringFunctions.getStringVal(215));
                after = content.substring(split,split2);
                after = after.trim();
                try (FileOutputStream fos = new FileOutputStream(settingsPath())) {
                    fos.write((block+StringFunctions.getStringVal(216)+after).getBytes());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not the head write above happened, so the tail step is attempted on
        // every preset apply.
        writeTail(block);
    }

    /**
     * Rewrites the file as block, separator 219, and everything from the first 218 to the end,
     * trimmed; the text before 218 is dropped. Nothing is written unless marker 217 is present.
     * When called from writeBlock, the content it searches already begins with the block that
     * method just wrote.
     */
    public void writeTail(String block){
        try (FileInputStream fis = new FileInputStream(settingsPath())) {
            byte[] data = new byte[fis.available()];
            fis.read(data);
            String content = new String(data);
            if(content.contains(StringFunctions.getStringVal(217))){
                int split = content.indexOf(StringFunctions.getStringVal(218));
                // With 217 present but 218 missing, indexOf gives -1 and substring throws, so the
                // file is left as writeBlock wrote it.
                String after = content.substring(split);
                after = after.trim();
                try (FileOutputStream fos = new FileOutputStream(settingsPath())) {
                    fos.write((block+StringFunctions.getStringVal(219)+after).getBytes());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Streams a bundled asset over the file at texturePath() in 1024-byte chunks, truncating the
     * destination first. On failure the stack trace is printed and any bytes written before it
     * remain. try-with-resources closes both streams.
     */
    public void copyAssetToTexturePath(String fileName) {
        try (InputStream in = getAssets().open(fileName);
             OutputStream out = new FileOutputStream(texturePath())) {
            byte[] buffer = new byte[1024];
            int length = 0;
            while((length = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, length);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same copy loop as copyAssetToTexturePath, but the destination is soundPath().
     */
    public void copyAssetToSoundPath(String fileName) {
        try (InputStream in = getAssets().open(fileName);
             OutputStream out = new FileOutputStream(soundPath())) {
            byte[] buffer = new byte[1024];
            int length = 0;
            while((length = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, length);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes the beta handler's changes by unlocking the preset and graphics API spinners and
     * showing every optional layout. The non-beta handlers relock the graphics API spinner right
     * after calling this.
     */
    public void resetLayout(){
        graphicsSelector.setEnabled(true);
        graphicsSelector.setClickable(true);
        graphicsAPISelector.setEnabled(true);
        graphicsAPISelector.setClickable(true);
        layoutAntiAliasing.setVisibility(View.VISIBLE);
        layoutStyles.setVisibility(View.VISIBLE);
        layoutMovingShadows.setVisibility(View.VISIBLE);
        layoutTextureQuality.setVisibility(View.VISIBLE);
        layoutColorFormat.setVisibility(View.VISIBLE);
        layoutDetailMode.setVisibility(View.VISIBLE);
        layoutLightEffects.setVisibility(View.VISIBLE);
        layoutSoundQuality.setVisibility(View.VISIBLE);
        layoutSaveControls.setVisibility(View.VISIBLE);
    }

    /**
     * Builds an opaque two-colour gradient running right to left. The 100-pixel corner radius
     * fully rounds the ends of any button up to 200 pixels tall. It is applied once, after the
     * first apply succeeds.
     */
    public void setButtonOnApplySettings(){
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
            new int[] {0xFFFD8300,0xFFFFB902});
            gd.setCornerRadius(100f);
            applySettingsButton.setBackgroundDrawable(gd);
    }

    /**
     * Restores each spinner from an int preference, defaulting to 0. Nothing is restored unless
     * key 244 exists, so a first run keeps the positions set by the layout. The read keys come
     * from indices 245 to 265, a separate range from the 223 to 243 that editPreferenceValues
     * writes.
     */
    public void setPreferenceValues(){
        if (preferences.contains(StringFunctions.getStringVal(244))) {
            resolutionSelector.setSelection(preferences.getInt(StringFunctions.getStringVal(245), 0));
            graphicsSelector.setSelection(preferences.getInt(StringFunctions.getStringVal(246), 0));
            fpsSelector.setSelection(preferences.getInt(StringFunctions.getStringVal(247), 0));
            antiAliasingSelector.setSelection(preferences.getInt(StringFunctions.getStringVal(248), 0));
            lightEffectsSelector.setSelection(preferences.getInt(StringFunctions.getStringVal(249), 0));
            renderingQualitySelector.setSelection(preferences.getInt(StringFunctions.getStringVal(250), 0));
            detailModeSelector.setSelection(preferences.getInt(StringFunctions.getStringVal(251), 0));
            textureQualitySelector.setSelection(preferences.getInt(StringFunctions.getStringVal(252), 0));
            improvementEffectsSelector.setSelection(preferences.getInt(StringFunctions.getStringVal(253), 0));
            objectsDistanceSelector.setSelection(preferences.getInt(StringFunctions.getStringVal(254), 0));
            foliageDistanceSelector.setSelection(preferences.getInt(StringFunctions.getStringVal(255), 0));
            effectsQualitySelector.setSelection(preferences.getInt(StringFunctions.getStringVal(256), 0));
            colorFormatSelector.setSelection(preferences.getInt(StringFunctions.getStringVal(257), 0));
            shadowsSelector.setSelection(preferences.getInt(StringFunctions.getStringVal(258), 0));
            shadowsDistanceSelector.setSelection(preferences.getInt(StringFunctions.getStringVal(259), 0));
            movingShadowsSelector.setSelection(preferences.getInt(StringFunctions.getStringVal(260), 0));
            stylesSelector.setSelection(preferences.getInt(StringFunctions.getStringVal(261), 0));
            controlsSelector.setSelection(preferences.getInt(StringFunctions.getStringVal(262), 0));
            gpuSelector.setSelection(preferences.getInt(StringFunctions.getStringVal(263), 0));
            graphicsAPISelector.setSelection(preferences.getInt(StringFunctions.getStringVal(264), 0));
            soundSelector.setSelection(preferences.getInt(StringFunctions.getStringVal(265), 0));
        }
    }

    /**
     * Stores every spinner's current position as an int, and apply() commits the batch in the
     * background. Any exception is swallowed, so a failed save produces no message.
     */
    public void editPreferenceValues() {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(StringFunctions.getStringVal(223), resolutionSelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(224), graphicsSelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(225), fpsSelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(226), antiAliasingSelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(227), lightEffectsSelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(228), renderingQualitySelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(229), detailModeSelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(230), textureQualitySelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(231), improvementEffectsSelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(232), objectsDistanceSelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(233), foliageDistanceSelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(234), effectsQualitySelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(235), colorFormatSelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(236), stylesSelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(237), shadowsSelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(238), shadowsDistanceSelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(239), movingShadowsSelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(240), controlsSelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(241), gpuSelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(242), graphicsAPISelector.getSelectedItemPosition());
            editor.putInt(StringFunctions.getStringVal(243), soundSelector.getSelectedItemPosition());
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Shadow-distance positions 0 to 4 map to values 71 to 75 for key 70. Every listed position
     * writes, so the file always gets an explicit distance.
     */
    public void applyShadowsDistance(){
        String settings = StringFunctions.getStringVal(70);
        switch(shadowsDistanceSelector.getSelectedItemPosition()){
            case 0:
                replaceSetting(settings, StringFunctions.getStringVal(71));
                break;
            case 1:
                replaceSetting(settings, StringFunctions.getStringVal(72));
                break;
            case 2:
                replaceSetting(settings, StringFunctions.getStringVal(73));
                break;
            case 3:
                replaceSetting(settings, StringFunctions.getStringVal(74));
                break;
            case 4:
                replaceSetting(settings, StringFunctions.getStringVal(75));
                break;
        }
    }

    /**
     * Each shadows position writes four keys, 39 to 42, with a row of four values; position p uses
     * values 43+4p to 46+4p. Example: position 2 writes 51, 52, 53 and 54.
     */
    public void applyShadows(){
        String settings = StringFunctions.getStringVal(39), settings2 = StringFunctions.getStringVal(40), settings3 =StringFunctions.getStringVal(41);
        String settings4 = StringFunctions.getStringVal(42);
        switch(shadowsSelector.getSelectedItemPosition()){
            case 0:
                replaceSetting(settings, StringFunctions.getStringVal(43));
                replaceSetting(settings2, StringFunctions.getStringVal(44));
                replaceSetting(settings3, StringFunctions.getStringVal(45));
                replaceSetting(settings4, StringFunctions.getStringVal(46));
                break;
            case 1:
                replaceSetting(settings, StringFunctions.getStringVal(47));
                replaceSetting(settings2, StringFunctions.getStringVal(48));
                replaceSetting(settings3, StringFunctions.getStringVal(49));
                replaceSetting(settings4, StringFunctions.getStringVal(50));
                break;
            case 2:
                replaceSetting(settings, StringFunctions.getStringVal(51));
                replaceSetting(settings2, StringFunctions.getStringVal(52));
                replaceSetting(settings3, StringFunctions.getStringVal(53));
                replaceSetting(settings4, StringFunctions.getStringVal(54));
                break;
            case 3:
                replaceSetting(settings, StringFunctions.getStringVal(55));
                replaceSetting(settings2, StringFunctions.getStringVal(56));
                replaceSetting(settings3, StringFunctions.getStringVal(57));
                replaceSetting(settings4, StringFunctions.getStringVal(58));
                break;
            case 4:
                replaceSetting(settings, StringFunctions.getStringVal(59));
                replaceSetting(settings2, StringFunctions.getStringVal(60));
                replaceSetting(settings3, StringFunctions.getStringVal(61));
                replaceSetting(settings4, StringFunctions.getStringVal(62));
                break;
            case 5:
                replaceSetting(settings, StringFunctions.getStringVal(63));
                replaceSetting(settings2, StringFunctions.getStringVal(64));
                replaceSetting(settings3, StringFunctions.getStringVal(65));
                replaceSetting(settings4, StringFunctions.getStringVal(66));
                break;
        }
    }

    /**
     * Positions 0 to 2 map to values 101 to 103 for key 100. In both apply branches this runs
     * after applyShadows, which has already written the shadow keys.
     */
    public void applyRenderingQuality(){
        String settings = StringFunctions.getStringVal(100);
        switch(renderingQualitySelector.getSelectedItemPosition()){
            case 0:
                replaceSetting(settings, StringFunctions.getStringVal(101));
                break;
            case 1:
                replaceSetting(settings, StringFunctions.getStringVal(102));
                break;
            case 2:
                replaceSetting(settings, StringFunctions.getStringVal(103));
                break;
        }
    }

    /**
     * Positions 0 to 7 map to values 81 to 88 for key 80, so the value index is 81 plus the
     * position.
     */
    public void applyResolution(){
        String settings = StringFunctions.getStringVal(80);
        switch(resolutionSelector.getSelectedItemPosition()){
            case 0:
                replaceSetting(settings, StringFunctions.getStringVal(81));
                break;
            case 1:
                replaceSetting(settings, StringFunctions.getStringVal(82));
                break;
            case 2:
                replaceSetting(settings, StringFunctions.getStringVal(83));
                break;
            case 3:
                replaceSetting(settings, StringFunctions.getStringVal(84));
                break;
            case 4:
                replaceSetting(settings, StringFunctions.getStringVal(85));
                break;
            case 5:
                replaceSetting(settings, StringFunctions.getStringVal(86));
                break;
            case 6:
                replaceSetting(settings, StringFunctions.getStringVal(87));
                break;
            case 7:
                replaceSetting(settings, StringFunctions.getStringVal(88));
                break;
        }
    }

    /**
     * Position 0 writes nothing, so the key keeps whatever the preset block or the existing file
     * held. Positions 1 to 3 map to values 117 to 119 for key 116.
     */
    public void applyEffectsQuality(){
        String settings = StringFunctions.getStringVal(116);
        switch(effectsQualitySelector.getSelectedItemPosition()){
            case 0:
                break;
            case 1:
                replaceSetting(settings, StringFunctions.getStringVal(117));
                break;
            case 2:
                replaceSetting(settings, StringFunctions.getStringVal(118));
                break;
            case 3:
                replaceSetting(settings, StringFunctions.getStringVal(119));
                break;
        }
    }

    /**
     * Writes one whole preset block through writeBlock, chosen from three variant columns.
     * Variants 1, 3, 4 and 5 share the first column. The second is taken for 6, or for 7 at
     * position 2. All others take the third. Example: versionType 2 at position 4 falls through to
     * index 32. Positions 0 and 1 also force shadowsSelector to 0, and the later applyShadows in
     * the same click reads that new position.
     */
    public void applyGraphicsPreset(){
        switch(graphicsSelector.getSelectedItemPosition()){
            case 0:
                shadowsSelector.setSelection(0);
                if(versionType == 1 || versionType == 3 || versionType == 4 || versionType == 5)
                    writeBlock(StringFunctions.getStringVal(18));
                else if (versionType == 6)
                    writeBlock(StringFunctions.getStringVal(19));
                else
                    writeBlock(StringFunctions.getStringVal(20));
                break;
            case 1:
                shadowsSelector.setSelection(0);
                if(versionType == 1 || versionType == 3 || versionType == 4 || versionType == 5)
                    writeBlock(StringFunctions.getStringVal(21));
                else if (versionType == 6)
                    writeBlock(StringFunctions.getStringVal(22));
                else
                    writeBlock(StringFunctions.getStringVal(23));
                break;
            case 2:
                // At position 2 the middle column is keyed on 7, so the beta variant gets index 25
                // and variant 2 gets index 26.
                if(versionType == 1 || versionType == 3 || versionType == 4 || versionType == 5)
                    writeBlock(StringFunctions.getStringVal(24));
                else if (versionType == 7)
                    writeBlock(StringFunctions.getStringVal(25));
                else
                    writeBlock(StringFunctions.getStringVal(26));
                break;
            case 3:
                if(versionType == 1 || versionType == 3 || versionType == 4 || versionType == 5)
                    writeBlock(StringFunctions.getStringVal(27));
                else if (versionType == 6)
                    writeBlock(StringFunctions.getStringVal(28));
                else
                    writeBlock(StringFunctions.getStringVal(29));
                break;
            case 4:
                if(versionType == 1 || versionType == 3 || versionType == 4 || versionType == 5)
                    writeBlock(StringFunctions.getStringVal(30));
                else if (versionType == 6)
                    writeBlock(StringFunctions.getStringVal(31));
                else
                    writeBlock(StringFunctions.getStringVal(32));
                break;
            case 5:
                    if(versionType == 1 || versionType == 3 || versionType == 4 || versionType == 5)
                    writeBlock(StringFunctions.getStringVal(33));
                else if (versionType == 6)
                     writeBlock(StringFunctions.getStringVal(34));
                else
                    writeBlock(StringFunctions.getStringVal(35));
                break;
            case 6:
                if(versionType == 1 || versionType == 3 || versionType == 4 || versionType == 5)
                    writeBlock(StringFunctions.getStringVal(36));
                else if (versionType == 6)
                     writeBlock(StringFunctions.getStringVal(37));
                else
                    writeBlock(StringFunctions.getStringVal(38));
                break;
        }
    }

    /**
     * Position 0 writes nothing. Positions 1 to 3 map to values 109 to 111 for key 108.
     */
    public void applyObjectsDistance(){
        String settings = StringFunctions.getStringVal(108);
        switch(objectsDistanceSelector.getSelectedItemPosition()){
            case 0:
                break;
            case 1:
                replaceSetting(settings, StringFunctions.getStringVal(109));
                break;
            case 2:
                replaceSetting(settings, StringFunctions.getStringVal(110));
                break;
            case 3:
                replaceSetting(settings, StringFunctions.getStringVal(111));
                break;
        }
    }

    /**
     * Positions 0 and 1 map to values 68 and 69 for key 67. Both write, so the setting is always
     * explicit.
     */
    public void applyMovingShadows(){
        String settings = StringFunctions.getStringVal(67);
        switch(movingShadowsSelector.getSelectedItemPosition()){
            case 0:
                replaceSetting(settings, StringFunctions.getStringVal(68));
                break;
            case 1:
                replaceSetting(settings, StringFunctions.getStringVal(69));
                break;
        }
    }

    /**
     * Each position writes five keys, 136 to 140; position p uses values 141+5p to 145+5p.
     * Example: position 1 writes 146 to 150.
     */
    public void applyAntiAliasing(){
        String settings = StringFunctions.getStringVal(136), settings2 = StringFunctions.getStringVal(137), settings3 = StringFunctions.getStringVal(138);
        String settings4 = StringFunctions.getStringVal(139), settings5 = StringFunctions.getStringVal(140);
        switch(antiAliasingSelector.getSelectedItemPosition()){
            case 0:
                replaceSetting(settings, StringFunctions.getStringVal(141));
                replaceSetting(settings2, StringFunctions.getStringVal(142));
                replaceSetting(settings3, StringFunctions.getStringVal(143));
                replaceSetting(settings4, StringFunctions.getStringVal(144));
                replaceSetting(settings5, StringFunctions.getStringVal(145));

                break;
            case 1:
                replaceSetting(settings, StringFunctions.getStringVal(146));
                replaceSetting(settings2, StringFunctions.getStringVal(147));
                replaceSetting(settings3, StringFunctions.getStringVal(148));
                replaceSetting(settings4, StringFunctions.getStringVal(149));
                replaceSetting(settings5, StringFunctions.getStringVal(150));

                break;
            case 2:
                replaceSetting(settings, StringFunctions.getStringVal(151));
                replaceSetting(settings2, StringFunctions.getStringVal(152));
                replaceSetting(settings3, StringFunctions.getStringVal(153));
                replaceSetting(settings4, StringFunctions.getStringVal(154));
                replaceSetting(settings5, StringFunctions.getStringVal(155));

                break;
        }
    }

    /**
     * Only position 1 writes, putting value 77 into key 76; position 0 leaves the key untouched.
     */
    public void applyGpu(){
        String settings = StringFunctions.getStringVal(76);
        switch(gpuSelector.getSelectedItemPosition()){
            case 0:
                break;
            case 1:
                replaceSetting(settings, StringFunctions.getStringVal(77));
                break;
        }
    }

    /**
     * Position 0 writes nothing. Positions 1 to 3 map to values 125 to 127 for key 124.
     */
    public void applyDetailMode(){
        String settings = StringFunctions.getStringVal(124);
        switch(detailModeSelector.getSelectedItemPosition()){
            case 0:
                break;
            case 1:
                replaceSetting(settings, StringFunctions.getStringVal(125));
                break;
            case 2:
                replaceSetting(settings, StringFunctions.getStringVal(126));
                break;
            case 3:
                replaceSetting(settings, StringFunctions.getStringVal(127));
                break;
        }
    }

    /**
     * Position 0 writes nothing. Positions 1 to 3 map to values 113 to 115 for key 112.
     */
    public void applyFoliageDistance(){
        String settings = StringFunctions.getStringVal(112);

        switch(foliageDistanceSelector.getSelectedItemPosition()){
            case 0:
                break;
            case 1:
                replaceSetting(settings, StringFunctions.getStringVal(113));
                break;
            case 2:
                replaceSetting(settings, StringFunctions.getStringVal(114));
                break;
            case 3:
                replaceSetting(settings, StringFunctions.getStringVal(115));
                break;
        }
    }

    /**
     * Position 0 writes nothing. For positions 1 to 3 there are three rows. Variants 1, 3, 4 and 5
     * write five keys including settings5 and may copy a texture asset. Beta writes four keys and
     * always copies its asset. Variant 2 writes five keys with its own values. Row starts step by
     * 17: position 2 uses 178 to 183, 184 to 188 for beta, and 189 to 194 for variant 2.
     */
    public void applyFps(){
        String settings = StringFunctions.getStringVal(156), settings2 = StringFunctions.getStringVal(157), settings3 = StringFunctions.getStringVal(158);
        String settings4 = StringFunctions.getStringVal(159), settings5 = StringFunctions.getStringVal(160);
        switch(fpsSelector.getSelectedItemPosition()){
            case 0:
                break;
            case 1:
                if(versionType == 1 || versionType == 3 || versionType == 4 || versionType == 5){
                    // settings5 is written first in the five-key rows; the beta rows never touch
                    // it.
                    replaceSetting(settings5, StringFunctions.getStringVal(161));
                    replaceSetting(settings, StringFunctions.getStringVal(162));
                    replaceSetting(settings2, StringFunctions.getStringVal(163));
                    replaceSetting(settings3, StringFunctions.getStringVal(164));
                    replaceSetting(settings4, StringFunctions.getStringVal(165));
                    // When saveControls is true the asset copy is skipped, and the existing file
                    // at texturePath is left as it was.
                    if (!saveControls)
                        copyAssetToTexturePath(StringFunctions.getStringVal(166));
                }
                    else if (versionType == 7){
                    replaceSetting(settings, StringFunctions.getStringVal(167));
                    replaceSetting(settings2, StringFunctions.getStringVal(168));
                    replaceSetting(settings3, StringFunctions.getStringVal(169));
                    replaceSetting(settings4, StringFunctions.getStringVal(170));
                    // The beta row copies its asset unconditionally, since readControls never runs
                    // for this variant.
                    copyAssetToTexturePath(StringFunctions.getStringVal(171));
                }
                else if (versionType == 2) {
                    replaceSetting(settings5, StringFunctions.getStringVal(172));
                    replaceSetting(settings, StringFunctions.getStringVal(173));
                    replaceSetting(settings2, StringFunctions.getStringVal(174));
                    replaceSetting(settings3, StringFunctions.getStringVal(175));
                    replaceSetting(settings4, StringFunctions.getStringVal(176));
                    if (!saveControls)
                        copyAssetToTexturePath(StringFunctions.getStringVal(177));
                }
                break;
            case 2:
                if(versionType == 1 || versionType == 3 || versionType == 4 || versionType == 5){
                    replaceSetting(settings5, StringFunctions.getStringVal(178));
                    replaceSetting(settings, StringFunctions.getStringVal(179));
                    replaceSetting(settings2, StringFunctions.getStringVal(180));
                    replaceSetting(settings3, StringFunctions.getStringVal(181));
                    replaceSetting(settings4, StringFunctions.getStringVal(182));
                    if (!saveControls)
                        copyAssetToTexturePath(StringFunctions.getStringVal(183));
                }
                else if (versionType == 7){
                    replaceSetting(settings, StringFunctions.getStringVal(184));
                    replaceSetting(settings2, StringFunctions.getStringVal(185));
                    replaceSetting(settings3, StringFunctions.getStringVal(186));
                    replaceSetting(settings4, StringFunctions.getStringVal(187));
                    copyAssetToTexturePath(StringFunctions.getStringVal(188));
                }
                else if (versionType == 2) {
                    replaceSetting(settings5, StringFunctions.getStringVal(189));
                    replaceSetting(settings, StringFunctions.getStringVal(190));
                    replaceSetting(settings2, StringFunctions.getStringVal(191));
                    replaceSetting(settings3, StringFunctions.getStringVal(192));
                    replaceSetting(settings4, StringFunctions.getStringVal(193));
                    if (!saveControls)
                        copyAssetToTexturePath(StringFunctions.getStringVal(194));                }
                break;
            case 3:
                if(versionType == 1 || versionType == 3 || versionType == 4 || versionType == 5){
                    replaceSetting(settings5, StringFunctions.getStringVal(195));
                    replaceSetting(settings, StringFunctions.getStringVal(196));
                    replaceSetting(settings2, StringFunctions.getStringVal(197));
                    replaceSetting(settings3, StringFunctions.getStringVal(198));
                    replaceSetting(settings4, StringFunctions.getStringVal(199));
                    if (!saveControls)
                        copyAssetToTexturePath(StringFunctions.getStringVal(200));
                }
                else if (versionType == 7){
                    replaceSetting(settings, StringFunctions.getStringVal(201));
                    replaceSetting(settings2, StringFunctions.getStringVal(202));
                    replaceSetting(settings3, StringFunctions.getStringVal(203));
                    replaceSetting(settings4, StringFunctions.getStringVal(204));
                    copyAssetToTexturePath(StringFunctions.getStringVal(205));

                }
                else if (versionType == 2){
                    replaceSetting(settings5, StringFunctions.getStringVal(206));
                    replaceSetting(settings, StringFunctions.getStringVal(207));
                    replaceSetting(settings2, StringFunctions.getStringVal(208));
                    replaceSetting(settings3, StringFunctions.getStringVal(209));
                    replaceSetting(settings4, StringFunctions.getStringVal(210));
                    if (!saveControls)
                        copyAssetToTexturePath(StringFunctions.getStringVal(211));
                }
                break;
            }
    }

    /**
     * Positions 0 to 3 map to values 96 to 99 for key 95. Every listed position writes.
     */
    public void applyLightEffects(){
        String settings = StringFunctions.getStringVal(95);
        switch(lightEffectsSelector.getSelectedItemPosition()){
            case 0:
                replaceSetting(settings, StringFunctions.getStringVal(96));
                break;
            case 1:
                replaceSetting(settings, StringFunctions.getStringVal(97));
                break;
            case 2:
                replaceSetting(settings, StringFunctions.getStringVal(98));
                break;
            case 3:
                replaceSetting(settings, StringFunctions.getStringVal(99));
                break;
        }
    }

    /**
     * Position 0 writes nothing. Positions 1 and 2 map to values 134 and 135 for key 133.
     */
    public void applyColorFormat(){
        String settings = StringFunctions.getStringVal(133);
        switch(colorFormatSelector.getSelectedItemPosition()){
            case 0:
                break;
            case 1:
                replaceSetting(settings, StringFunctions.getStringVal(134));
                break;
            case 2:
                replaceSetting(settings, StringFunctions.getStringVal(135));
                break;
        }
    }

    /**
     * Turns the controlsSelector position into saveControls; any position other than 0 or 1 keeps
     * the previous value. It is called only in the branch for variants 1 to 6, at the start of
     * that branch's sequence.
     */
    public void readControls(){
        switch(controlsSelector.getSelectedItemPosition()){
            case 0:
                saveControls = false;
                break;
            case 1:
                saveControls = true;
                break;
        }
    }

    /**
     * Position 0 writes nothing. Positions 1 to 3 map to values 121 to 123 for key 120. Only the
     * beta branch of the apply button calls this.
     */
    public void applyGraphicsApi(){
        String settings = StringFunctions.getStringVal(120);
        switch(graphicsAPISelector.getSelectedItemPosition()){
            case 0:
                break;
            case 1:
                replaceSetting(settings, StringFunctions.getStringVal(121));
                break;
            case 2:
                replaceSetting(settings, StringFunctions.getStringVal(122));
                break;
            case 3:
                replaceSetting(settings, StringFunctions.getStringVal(123));
                break;
        }
    }

    /**
     * Joins the external storage root and the relative field. String concatenation turns a null
     * field into the text "null", so the result is only meaningful after a variant radio has set
     * the field.
     */
    private String texturePath(){
        return Environment.getExternalStorageDirectory().getPath()+ texturePath;
    }

    private String settingsPath(){
        return Environment.getExternalStorageDirectory().getPath()+ settingsPath;
    }

    private String soundPath(){
        return Environment.getExternalStorageDirectory().getPath()+ soundPath;
    }

    private String presetPath(){
        return Environment.getExternalStorageDirectory().getPath()+ presetPath;
    }

    /**
     * Copies asset 212 over presetPath(). The null check makes the call in onCreate a no-op on a
     * fresh screen, before any variant has assigned presetPath.
     */
    public void copyPresetFile() {
        if (presetPath == null)
            return;
        try (InputStream in = getAssets().open(StringFunctions.getStringVal(212));
             OutputStream out = new FileOutputStream(presetPath())) {
            byte[] buffer = new byte[1024];
            int length = 0;
            while((length = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, length);
            }
            // flush runs before try-with-resources closes the output stream; the copy loop matches
            // the other asset helpers.
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 writes nothing. Positions 1 to 4 map to values 129 to 132 for key 128.
     */
    public void applyTextureQuality(){
        String settings = StringFunctions.getStringVal(128);
        switch(textureQualitySelector.getSelectedItemPosition()){
            case 0:
                break;
            case 1:
                replaceSetting(settings, StringFunctions.getStringVal(129));
                break;
            case 2:
                replaceSetting(settings, StringFunctions.getStringVal(130));
                break;
            case 3:
                replaceSetting(settings, StringFunctions.getStringVal(131));
                break;
            case 4:
                replaceSetting(settings, StringFunctions.getStringVal(132));
                break;
        }
    }

    /**
     * Positions 0 to 4 map to values 90 to 94 for key 89. Every listed position writes.
     */
    public void applyStyles(){
        String settings = StringFunctions.getStringVal(89);
        switch(stylesSelector.getSelectedItemPosition()){
            case 0:
                replaceSetting(settings, StringFunctions.getStringVal(90));
                break;
            case 1:
                replaceSetting(settings, StringFunctions.getStringVal(91));
                break;
            case 2:
                replaceSetting(settings, StringFunctions.getStringVal(92));
                break;
            case 3:
                replaceSetting(settings, StringFunctions.getStringVal(93));
                break;
            case 4:
                replaceSetting(settings, StringFunctions.getStringVal(94));
                break;
        }
    }

    /**
     * Copies one of two assets, 78 or 79, over soundPath(). No settings key is edited, and this
     * runs only in the branch for variants 1 to 6.
     */
    public void applySound(){
        switch(soundSelector.getSelectedItemPosition()){
            case 0:
                copyAssetToSoundPath(StringFunctions.getStringVal(78));
                break;
            case 1:
                copyAssetToSoundPath(StringFunctions.getStringVal(79));
                break;
        }
    }

    /**
     * Position 0 writes nothing. Positions 1 to 3 map to values 105 to 107 for key 104.
     */
    public void applyImprovementEffects(){
        String settings = StringFunctions.getStringVal(104);
        switch(improvementEffectsSelector.getSelectedItemPosition()){
            case 0:
                break;
            case 1:
                replaceSetting(settings, StringFunctions.getStringVal(105));
                break;
            case 2:
                replaceSetting(settings, StringFunctions.getStringVal(106));
                break;
            case 3:
                replaceSetting(settings, StringFunctions.getStringVal(107));
                break;
        }
    }
    /**
     * Shows a progress dialog, then requests an interstitial. Every callback except click and
     * impression dismisses the dialog, so it closes on display, dismissal, error or load. A new
     * dialog and InterstitialAd are created on each call, and the fields keep only the latest.
     */
    private void loadFBFullAds(){
        ad_dialog = new ProgressDialog(GFXActivity.this);
        ad_dialog.setMessage("Ads Loading..please wait..");
        ad_dialog.show();

        AdSettings.addTestDevice(GfxMyApps.HASH_ID);
        ad_fb_interstitial = new InterstitialAd(GFXActivity.this, GfxMyApps.ADS_FACEBOOK_FULLSCREEN_ID);

        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                ad_dialog.dismiss();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                ad_dialog.dismiss();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                ad_dialog.dismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                ad_dialog.dismiss();
                // show is called only when the SDK reports the ad as loaded at the moment this
                // callback runs.
                if (ad_fb_interstitial.isAdLoaded()) {
                    ad_fb_interstitial.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        ad_fb_interstitial.loadAd(
                ad_fb_interstitial.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }
}
