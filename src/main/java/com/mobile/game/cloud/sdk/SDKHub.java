/*
 * Process-wide singleton that keeps the signed-in account for this process and writes game
 * lifecycle events to the log. A session arrives as JSON through applyRemoteAccountSession and is
 * parsed into a UserResponse stored in currentUser. An optional SessionListener is then told of
 * the login, or of the logout when the session is cleared. DataBridge reads the same hub's state,
 * so callers reach the user and its JSON form through getInstance().getDataBridge().
 */
package com.mobile.game.cloud.sdk;

import android.content.Context;

import com.game.sdk.lib.bean.UserResponse;
import com.shentu.commonlib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKHub {
    private static final String TAG = "SDKHub";
    /**
     * Built eagerly at class load, so getInstance needs no locking and always returns this one
     * hub.
     */
    private static final SDKHub INSTANCE = new SDKHub();

    public interface SessionListener {
        void onLoginSuccess(UserResponse userResponse);
        void onLogout();
    }

    public static class CloudData {
        private String cloudApi;

        public String getCloudApi() { return cloudApi; }
    }

    /**
     * Inner class, so it reads the enclosing hub's live fields: each call sees the latest
     * currentUser, not a snapshot.
     */
    public class DataBridge {
        public UserResponse getCurrentUser() { return currentUser; }
        public CloudData getCloudData() { return cloudData; }

        /**
         * Builds a JSON object with keys in the order stCookie, userName, nickName. It needs a
         * current user; after clearRemoteAccountSession the first dereference throws
         * NullPointerException. org.json's put drops a key whose value is null, so a user with a
         * null nickName yields an object without that key.
         */
        public String getAccountInfo() throws JSONException {
            return new JSONObject().put("stCookie", currentUser.getStCookie())
                    .put("userName", currentUser.getUserName())
                    .put("nickName", currentUser.getNickName()).toString();
        }
    }

    private final DataBridge dataBridge = new DataBridge();
    private final CloudData cloudData = new CloudData();
    private boolean useOfficialSDK, useCloudSDK;
    private String cloudConfigData;
    private SessionListener extraListener;
    /**
     * Volatile because sessions may be set on a binder thread and read on another; null means
     * signed out.
     */
    private volatile UserResponse currentUser;

    public static SDKHub getInstance() { return INSTANCE; }

    public void setExtraListener(SessionListener listener) { extraListener = listener; }
    public DataBridge getDataBridge() { return dataBridge; }
    public boolean getUseOfficialSDK() { return useOfficialSDK; }
    public boolean getUseCloudSDK() { return useCloudSDK; }
    public String getCloudConfigData() { return cloudConfigData; }

    /**
     * These hooks only log; init needs a non-null context for its package name.
     */
    public void init(Context context) { LogUtil.print(TAG, "init " + context.getPackageName()); }
    public void enterGame() { LogUtil.print(TAG, "enter game"); }
    public void enterGameScene() { LogUtil.print(TAG, "enter game scene"); }
    public void exitGameScene() { LogUtil.print(TAG, "exit game scene"); }
    public void exitGame() { LogUtil.print(TAG, "exit game"); }

    // A session is a JSON object with "stCookie" (required), "userName" and "nickName".
    public void applyRemoteAccountSession(String session) {
        // Parsing finishes before any state changes, so bad input leaves the previous user in
        // place and the listener unnotified. getString makes stCookie mandatory, and optString
        // turns a missing userName or nickName into an empty string. Both a null session and
        // malformed text are rethrown as IllegalArgumentException. So "{" fails, while
        // {"stCookie":"c"} yields a user with empty names.
        UserResponse user;
        try {
            JSONObject json = new JSONObject(session);
            user = new UserResponse(json.getString("stCookie"), json.optString("userName"), json.optString("nickName"));
        } catch (JSONException | NullPointerException e) {
            throw new IllegalArgumentException(e);
        }
        // Stored before the listener runs, so the listener can already read the new user through
        // the data bridge.
        currentUser = user;
        if (extraListener != null) extraListener.onLoginSuccess(user);
    }

    /**
     * Resets to signed out and reports logout even when no user was set.
     */
    public void clearRemoteAccountSession() {
        currentUser = null;
        if (extraListener != null) extraListener.onLogout();
    }
}
