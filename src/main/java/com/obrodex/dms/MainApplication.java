/*
 * Sets up the app per process. In the main process it installs local providers and registers a
 * handler that moves game-process lifecycle and account events onto the main thread and into
 * SDKHub. It also registers a listener that sends SDKHub login and logout back to the game process
 * through YtGameService. In any other process it builds the providers on one AidlServiceManager
 * and initializes SDKHub directly. Before all of this, attachBaseContext gives each non-main
 * process its own WebView data directory on Android P and later.
 */
package com.obrodex.dms;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.game.sdk.lib.bean.UserResponse;
import com.mobile.game.cloud.sdk.CloudApiReplay;
import com.mobile.game.cloud.sdk.SDKHub;
import com.mobile.game.core.CommonProjectBehavior;
import com.mobile.game.core.LocalProvider;
import com.mobile.game.core.RemoteProvider;
import com.shentu.commonlib.utils.AppUtil;
import com.shentu.commonlib.utils.LogUtil;
import com.shentu.commonlib.utils.ProcessUtil;
import com.yuetu.main.BaseApplication;
import com.yuetu.service.AidlServiceManager;
import com.yuetu.service.IGameMainProcessHandler;
import com.yuetu.service.YtGameService;
import com.yuetu.shentu.PlatformSDK;

public class MainApplication extends BaseApplication {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        // These statics are set before super.onCreate(), so BaseApplication.onCreate already reads
        // these values.
        AppUtil.useYidun = true;
        AppUtil.projectType = BuildConfig.projectType;
        AppUtil.applicationID = BuildConfig.APPLICATION_ID;
        super.onCreate();
        instance = this;
        if (ProcessUtil.isMainProcess(this)) {
            PlatformSDK.projectBehavior = new CommonProjectBehavior();
            PlatformSDK.dataProvider = new LocalProvider(this);
            YtGameService.setMainProcessHandler(new IGameMainProcessHandler() {
                @Override public void onGameEnter() {
                    // Posting to the main looper means SDKHub runs on the main thread, whatever
                    // thread delivers the callback.
                    mainHandler.post(() -> {
                        LogUtil.print("MainApplication", "game process entered");
                        SDKHub.getInstance().enterGame();
                    });
                }
                @Override public void onGameExit() {
                    mainHandler.post(() -> {
                        LogUtil.print("MainApplication", "game process exited");
                        SDKHub.getInstance().exitGameScene();
                        SDKHub.getInstance().exitGame();
                    });
                }
                @Override public void enterGameScene() {
                    LogUtil.print("MainApplication", "game enter scene");
                    // The log line runs on the calling thread, and only the SDKHub call is posted.
                    mainHandler.post(() -> SDKHub.getInstance().enterGameScene());
                }
                @Override public String getAccountInfo() {
                    // Any exception becomes an empty string, so a failure never reaches the game
                    // process caller.
                    try { return SDKHub.getInstance().getDataBridge().getAccountInfo(); }
                    catch (Exception e) { return ""; }
                }
                @Override public void onGameConnected() {
                    mainHandler.post(() -> {
                        // Pushes at once, then again 1.5 s and 3.5 s later. Each push reads
                        // current state, so config or login set in the meantime still reaches the
                        // game process.
                        pushLoginAndConfig();
                        // Inside this lambda, this is the anonymous handler, which is why the
                        // private helper below resolves.
                        mainHandler.postDelayed(this::pushLoginAndConfig, 1500);
                        mainHandler.postDelayed(this::pushLoginAndConfig, 3500);
                    });
                }
                @Override public void onAccountSessionChanged(String session) {
                    mainHandler.post(() -> {
                        try {
                            // Only a malformed session, signalled by IllegalArgumentException, is
                            // logged and dropped. Other exceptions propagate.
                            SDKHub.getInstance().applyRemoteAccountSession(session);
                        } catch (IllegalArgumentException e) {
                            LogUtil.print("MainApplication", "invalid remote account session: " + e.getMessage());
                        }
                    });
                }
                @Override public void onAccountSessionCleared() {
                    mainHandler.post(() -> SDKHub.getInstance().clearRemoteAccountSession());
                }
                private void pushLoginAndConfig() {
                    LogUtil.print("MainApplication", "push config/login to game process");
                    YtGameService.notifyUpdateSDKConfig(
                            SDKHub.getInstance().getUseOfficialSDK(),
                            SDKHub.getInstance().getUseCloudSDK());
                    // The cloud API is sent only when CloudApiReplay.nonEmpty returns non-null.
                    String api = CloudApiReplay.nonEmpty(SDKHub.getInstance().getDataBridge().getCloudData().getCloudApi());
                    if (api != null) YtGameService.notifySetCloudApi(api);
                    String ssjjConfig = SDKHub.getInstance().getCloudConfigData();
                    if (ssjjConfig != null && !ssjjConfig.isEmpty()) YtGameService.notifyUpdateConfig(ssjjConfig);
                    UserResponse user = SDKHub.getInstance().getDataBridge().getCurrentUser();
                    // With no current user or an empty cookie, nothing is sent. No logout is
                    // pushed in that case.
                    if (user != null && !TextUtils.isEmpty(user.getStCookie()))
                        YtGameService.notifyLoginSuccess(user.getStCookie(), user.getUserName(), user.getNickName());
                }
            });
            SDKHub.getInstance().setExtraListener(new SDKHub.SessionListener() {
                @Override public void onLoginSuccess(UserResponse userResponse) {
                    LogUtil.print("MainApplication", "main SDKHub onLoginSuccess -> notify game process");
                    // An empty cookie skips the notification. userResponse itself is dereferenced
                    // without a null check.
                    if (!TextUtils.isEmpty(userResponse.getStCookie()))
                        YtGameService.notifyLoginSuccess(userResponse.getStCookie(), userResponse.getUserName(), userResponse.getNickName());
                }
                @Override
                public void onLogout() {
                    LogUtil.print("MainApplication", "main SDKHub onLogout -> notify game process");
                    YtGameService.notifyLogout();
                }
            });
        } else {
            // A single AidlServiceManager is shared by the behaviour and the provider.
            AidlServiceManager sm = new AidlServiceManager();
            PlatformSDK.projectBehavior = new CommonProjectBehavior(sm);
            PlatformSDK.dataProvider = new RemoteProvider(sm);
            SDKHub.getInstance().init(this);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs in attachBaseContext because WebView.setDataDirectorySuffix must be called
        // before any WebView is used in the process.
        fixWebViewMultiProcess();
    }

    private void fixWebViewMultiProcess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = getProcessName();
                // The main process is named after the package and keeps the default directory.
                // Other processes get a suffix, because Android P forbids processes sharing one
                // WebView data directory.
                if (processName != null && !processName.equals(getPackageName())) {
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
