/*
 * Runs the start menu: its four buttons open the new-game confirmation, the record list, settings
 * or the exit flow, with those screens registered once in a FragmentSwitcher. onCreate also reads
 * the first-launch flag, schedules a login check 200 ms later and starts an asynchronous config
 * download through a cache policy. Background music follows the lifecycle, started on resume and
 * stopped on pause through intents to BgSoundService. Login goes through a permission check,
 * account-callback registration and the SDK login call, and the dialogs hand their buttons to
 * listener classes that reach back through the static access methods.
 */
package com.melvomex.magictower;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import lib.support.ui.util.DimensionUtil;

import app.config.AppConfig;
import app.game.core.settings.AppSettings;
import app.game.listener.FragmentSwitcher;
import app.game.map.MapLoader;
import app.game.map.MapRecycler;
import app.main.ExitDialogListener;
import app.main.ExitPromptListener;
import app.main.ExitAppDialogListener;
import app.main.FinishClickListener;
import app.main.FirstRunConfirmListener;
import app.main.HpRequestCallback;
import app.main.LoginCheckTask;
import app.main.NewGameListener;
import app.main.PermissionHelper;
import app.main.PrivacyPolicySpan;
import app.main.RecordSelectListener;
import app.main.RestartDialogListener;
import app.main.ServiceAgreementSpan;
import app.main.SettingPlayStopListener;
import app.main.VivoAccountListener;
import app.net.http.cache.CacheType;
import app.net.http.cache.CachedEntry;
import app.net.http.cache.policy.AbstractCachePolicy;
import app.net.http.call.CachedCall;
import app.net.http.call.RequestCall;
import app.net.http.db.CacheStore;
import app.net.http.model.HeaderMap;
import app.net.http.request.HttpRequest;
import app.net.http.request.base.BaseRequest;
import app.sdk.SdkActivity;

import com.melvomex.game.activity.BgSoundService;
import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.dialog.NewGameDialog;
import com.melvomex.game.fragment.BaseFragment;
import com.melvomex.game.fragment.RecordFragment;
import com.melvomex.game.fragment.SettingFragment;
import com.itwonder.mota.vivo.R;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import ext.permission.PermissionUtil;

import java.lang.reflect.Field;

/**
 * 主界面
 */
public class MainActivity extends SdkActivity
        implements View.OnClickListener, BaseFragment.BackStackHost {
    public SharedPreferences prefs;

    /**
     * True until the isFirst preference is stored as false; listener classes read it through
     * accessIsFirstLaunch.
     */
    public boolean isFirstLaunch;
    public FragmentSwitcher fragmentSwitcher;
    /**
     * These listeners are created during field initialisation, before onCreate, and are the same
     * objects registered with the fragment switcher.
     */
    public NewGameDialog.OnNewGameListener newGameListener = new NewGameListener(this);
    public RecordFragment.Listener recordListener = new RecordSelectListener(this);
    public SettingFragment.Listener settingListener = new SettingPlayStopListener(this);
    public VivoAccountCallback accountCallback = new VivoAccountListener(this);

    // Static access for the listener classes
    public static boolean accessIsFirstLaunch(MainActivity activity) {
        return activity.isFirstLaunch;
    }

    public static void accessStopBgService(MainActivity activity) {
        activity.stopBgService();
    }

    public static void accessStartGameActivity(MainActivity activity) {
        activity.startGameActivity();
    }

    public static void accessStartBgMusic(MainActivity activity) {
        activity.startBgMusic();
    }

    public static void accessStopBgMusic(MainActivity activity) {
        activity.stopBgMusic();
    }

    public static SharedPreferences accessPrefs(MainActivity activity) {
        return activity.prefs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 横屏设置
        setRequestedOrientation(AppSettings.getScreenOrientation());

        // 界面控件设置
        setContentView(R.layout.activity_main);
        // The background image is chosen to match the orientation that was just requested.
        if (AppSettings.getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            findViewById(R.id.content_view).setBackgroundResource(R.drawable.main_bg_land);
        } else {
            findViewById(R.id.content_view).setBackgroundResource(R.drawable.main_bg);
        }
        findViewById(R.id.new_game).setOnClickListener(this);
        findViewById(R.id.read_record).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
        findViewById(R.id.exit).setOnClickListener(this);

        // The fragments and the dialog must be registered and initFragments called before any
        // showFragment call from onClick.
        fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager());
        fragmentSwitcher.addFullFragment(RecordFragment.class,
                R.id.full_fragment_content, recordListener);
        fragmentSwitcher.addFullFragment(SettingFragment.class,
                R.id.full_fragment_content, settingListener);
        fragmentSwitcher.addDialog(NewGameDialog.class, newGameListener);
        fragmentSwitcher.initFragments();

        // 查询首次启动
        prefs = getSharedPreferences("mota", Context.MODE_PRIVATE);
        isFirstLaunch = prefs.getBoolean("isFirst", true);
        boolean autoLogin = getIntent().getBooleanExtra("needLogin", false);

        // The login check runs 200 ms after onCreate on the main thread's looper and receives the
        // needLogin extra.
        new Handler().postDelayed(new LoginCheckTask(this, autoLogin), 200);

        BaseRequest configRequest = new HttpRequest<>("http://config.example/sjm/json/mota_vivo.json");
        HpRequestCallback requestCallback = new HpRequestCallback(this);
        DimensionUtil.checkNotNull(requestCallback, "callback == null");
        configRequest.callback = requestCallback;
        RequestCall existingCall = configRequest.call;
        // A call already attached to the request is reused; otherwise the request is wrapped in a
        // new CachedCall.
        CachedCall call = (CachedCall) (existingCall == null ? new CachedCall<>(configRequest) : existingCall);
        DimensionUtil.checkNotNull(requestCallback, "callback == null");
        AbstractCachePolicy policy = call.policy;
        BaseRequest request = policy.request;
        // When no cache key was set, the key is the URL with its query parameters appended.
        if (request.cacheKey == null) {
            request.setCacheKey(DimensionUtil.buildUrlWithParams(request.url, request.params.urlParams));
        }
        // A request with no cache mode is treated as NO_CACHE, which skips the cache lookup
        // entirely.
        if (request.cacheMode == null) {
            request.cacheMode = CacheType.NO_CACHE;
        }
        CacheType cacheMode = request.cacheMode;
        if (cacheMode != CacheType.NO_CACHE) {
            policy.cacheEntity = CacheStore.Holder.INSTANCE.get(request.cacheKey);
            CachedEntry cachedEntry = policy.cacheEntity;
            // In DEFAULT mode a cached entry makes the request conditional: its ETag goes out as
            // If-None-Match and a positive Last-Modified time as If-Modified-Since.
            if (cachedEntry != null && cacheMode == CacheType.DEFAULT) {
                HeaderMap responseHeaders = cachedEntry.responseHeaders;
                if (responseHeaders != null) {
                    String eTag = responseHeaders.get("ETag");
                    if (eTag != null) {
                        request.headers.put("If-None-Match", eTag);
                    }
                    long lastModified = HeaderMap.parseDate(responseHeaders.get("Last-Modified"));
                    if (lastModified > 0L) {
                        String modifiedSince = HeaderMap.formatDate(lastModified);
                        request.headers.put("If-Modified-Since", modifiedSince);
                    }
                }
            }
            CachedEntry loadedEntry = policy.cacheEntity;
            // An entry that checkExpire reports as expired for this mode, cache time and current
            // time is flagged, not removed.
            if (loadedEntry != null && loadedEntry.checkExpire(cacheMode, request.cacheTime, System.currentTimeMillis())) {
                policy.cacheEntity.expired = true;
            }
        }
        CachedEntry entry = policy.cacheEntity;
        // Only a fresh entry with both data and headers is passed on; anything else becomes null,
        // so requestAsync gets either a usable entry or none.
        if (entry == null || entry.expired || entry.data == null || entry.responseHeaders == null) {
            policy.cacheEntity = null;
        }
        call.policy.requestAsync(policy.cacheEntity, requestCallback);
    }

    @Override
    public void onDestroy() {
        try {
            // Clears three private fields of InputMethodManager by reflection so it drops the
            // views it holds; any failure, such as a field that does not exist on this platform
            // build, is caught and printed so destruction still continues.
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                Field mCurRootViewField = imm.getClass().getDeclaredField("mCurRootView");
                Field mServedViewField = imm.getClass().getDeclaredField("mServedView");
                Field mNextServedViewField = imm.getClass().getDeclaredField("mNextServedView");
                mCurRootViewField.setAccessible(true);
                mCurRootViewField.set(imm, null);
                mServedViewField.setAccessible(true);
                mServedViewField.set(imm, null);
                mNextServedViewField.setAccessible(true);
                mNextServedViewField.set(imm, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        startBgMusic();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopBgMusic();
    }

    @Override
    public void popBackStack() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onBackPressed() {
        // Fragments on the back stack close first; the SDK exit flow starts only when nothing was
        // popped.
        if (getSupportFragmentManager().popBackStackImmediate()) {
            return;
        }

        VivoUnionSDK.exit(this, new ExitDialogListener(this));
    }

    /**
     * Stops the service outright, whereas stopBgMusic sends a stop action through startService and
     * leaves the service running.
     */
    public final void stopBgService() {
        Intent intent = new Intent(this, BgSoundService.class);
        intent.putExtra("action",
                BgSoundService.Action.exit);
        stopService(intent);
    }

    public final void startBgMusic() {
        Intent intent = new Intent(this, BgSoundService.class);
        intent.putExtra("action",
                BgSoundService.Action.start);
        // The track to play comes from MapLoader.getMusicFile.
        intent.putExtra("music_file", MapLoader.getMusicFile());
        startService(intent);
    }

    public final void stopBgMusic() {
        Intent intent = new Intent(this, BgSoundService.class);
        intent.putExtra("action",
                BgSoundService.Action.stop);
        startService(intent);
    }

    public final void startGameActivity() {
        Intent intent = new Intent(this, GameActivity.class);
        startActivity(intent);
        // Finishing takes the menu off the task, so leaving the game does not return to it.
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.new_game: {
                // With a saved game present, a confirmation dialog with the new_game_tip text
                // comes first; without one the game starts at once.
                if (MapRecycler.hasSavedGame()) {
                    fragmentSwitcher.showFragment(NewGameDialog.class,
                            new Object[]{"content_string", getString(R.string.new_game_tip)});
                    break;
                }

                startGameActivity();
            }
            break;

            case R.id.read_record: {
                // The record fragment is opened with start_mode 0.
                fragmentSwitcher.showFragment(RecordFragment.class,
                        new Object[]{"start_mode", Integer.valueOf(0)});
            }
            break;

            case R.id.setting: {
                fragmentSwitcher.showFragment(SettingFragment.class, new Object[0]);
            }
            break;

            case R.id.exit:
                VivoUnionSDK.exit(this, new ExitPromptListener(this));

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for the request made with code 0 in checkPermissionAndLogin arrive here and go
        // to PermissionHelper.
        PermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    public void showAgreementDialog() {
        String xieyi_content = getString(R.string.xieyi_content);
        SpannableString spannableString = new SpannableString(xieyi_content);
        UnderlineSpan underlineSpan_1 = new UnderlineSpan();
        UnderlineSpan underlineSpan_2 = new UnderlineSpan();
        // Both six-character bracketed titles must occur in the string resource; indexOf returns
        // -1 otherwise, and setSpan rejects a negative start.
        int fw_index = xieyi_content.indexOf("《服务协议》");
        int yc_index = xieyi_content.indexOf("《隐私政策》");

        spannableString.setSpan(underlineSpan_1, fw_index, fw_index + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each title gets an underline plus a clickable span with its own handler over the same
        // six characters.
        spannableString.setSpan(new ServiceAgreementSpan(this), fw_index, fw_index + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(underlineSpan_2, yc_index, yc_index + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacyPolicySpan(this), yc_index, yc_index + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
//显示对话框
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_xieyi, null);
        final Dialog dialog = new Dialog(this, R.style.DiyDialog);
        dialog.setContentView(dialogView);
        // Back presses and outside touches cannot dismiss the dialog, so it closes only through
        // the listeners on its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView dialog_diy_msg = dialogView.findViewById(R.id.diy_dialog_msg);

        TextView dialog_cancel = dialogView.findViewById(R.id.diy_dialog_cancle);
        TextView diy_dialog_ok = dialogView.findViewById(R.id.diy_dialog_ok);
        dialog_diy_msg.setText(spannableString);
        // LinkMovementMethod lets the clickable spans receive taps, and the transparent highlight
        // hides the tap highlight.
        dialog_diy_msg.setMovementMethod(LinkMovementMethod.getInstance());
        dialog_diy_msg.setHighlightColor(Color.TRANSPARENT);
        dialog_cancel.setOnClickListener(new FinishClickListener(this));
        // FirstRunConfirmListener is given the dialog so it can act on it; the cancel button goes
        // to FinishClickListener.
        diy_dialog_ok.setOnClickListener(new FirstRunConfirmListener(this, dialog));
        dialog.show();
    }

    public void showLoginFailedDialog() {
        // Shows a short toast and a dialog that cannot be dismissed, whose OK goes to
        // RestartDialogListener and cancel to ExitAppDialogListener, each holding the dialog.
        Toast toast = Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT);
        toast.show();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_common, null);
        Dialog dialog = new Dialog(this, R.style.DiyDialog);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView dialog_cancel = dialogView.findViewById(R.id.diy_dialog_cancle);
        TextView diy_dialog_ok = dialogView.findViewById(R.id.diy_dialog_ok);
        diy_dialog_ok.setOnClickListener(new RestartDialogListener(this, dialog));
        dialog_cancel.setOnClickListener(new ExitAppDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * 执行登录逻辑
     */
    public void checkPermissionAndLogin() {
        // If any of PermissionHelper.permissions is missing, login waits for the permission result
        // instead of starting now.
        if (PermissionUtil.hasPermissions(this, PermissionHelper.permissions)) {
            registerAccountAndLogin();
        } else {
            requestPermissions(PermissionHelper.permissions, 0);
        }
    }

    /**
     * 注册账号回调和登陆
     */
    public void registerAccountAndLogin() {
        // The account callback is registered before login so it is in place when the login call
        // runs.
        VivoUnionSDK.registerAccountCallback(this, accountCallback);
        loginVivo();
    }

    /**
     * 具体登录逻辑实现
     */
    public void loginVivo() {
        // A non-empty channelId is reset to an empty string before each login.
        if (!TextUtils.isEmpty(AppConfig.channelId)) {
            AppConfig.channelId = "";
        }
        VivoUnionSDK.login(this);
    }

    /**
     * 重登
     */
    public void reloginWithCallback() {
        // The same two steps as registerAccountAndLogin: register the account callback, then log
        // in.
        VivoUnionSDK.registerAccountCallback(this, accountCallback);
        loginVivo();
    }

    /**
     * 重登
     */
    public void relogin() {
        VivoUnionSDK.registerAccountCallback(this, accountCallback);
        loginVivo();
    }
}
