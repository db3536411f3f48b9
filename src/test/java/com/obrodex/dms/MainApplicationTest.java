/*
 * Robolectric tests for the cross-process link. The first binds YtGameService, plays the game
 * process through raw transactions, and checks both the messages pushed back and the account
 * replies. The second starts the application as a secondary ":game" process and checks which
 * provider and WebView directory it picks. A local Binder plays the game side by recording each
 * incoming call as text.
 */
package com.obrodex.dms;

import static com.yuetu.service.YtGameService.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.webkit.WebViewFactory;

import com.mobile.game.core.RemoteProvider;
import com.yuetu.service.YtGameService;
import com.yuetu.shentu.PlatformSDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    /**
     * Key order matches what getAccountInfo writes, so the reply can be compared as plain text.
     */
    private static final String SESSION = "{\"stCookie\":\"c\",\"userName\":\"u\",\"nickName\":\"n\"}";
    private final List<String> sent = new ArrayList<>();
    /**
     * Turns each incoming call into "code [values]", for example "14 [c, u, n]", in the shared
     * sent list.
     */
    private final Binder game = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            List<Object> values = new ArrayList<>();
            while (data.dataAvail() > 0) values.add(data.readValue(null));
            sent.add(code + " " + values);
            return true;
        }
    };
    private IBinder service;

    /**
     * Sends one synchronous transaction and returns the first string of the reply.
     */
    private String call(int code, String session) throws Exception {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        // CONNECT carries a binder as its payload; every other code gets the session string, which
        // may be null.
        if (code == CONNECT) data.writeStrongBinder(game);
        else data.writeString(session);
        service.transact(code, data, reply, 0);
        // Runs the main looper through four seconds of simulated time, so work posted or delayed
        // during the call finishes before results are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Rewinds the reply so readString starts at the first written value.
        reply.setDataPosition(0);
        return reply.readString();
    }

    @Test
    public void gameProcessTalksToMainProcess() throws Exception {
        // onBind ignores the intent, so null is enough to get the service's Binder.
        service = Robolectric.setupService(YtGameService.class).onBind(null);
        call(CONNECT, null);
        // Connecting is expected to push three identical SDK-config updates, each carrying two
        // false booleans; the clear isolates the session checks that follow.
        assertEquals(Collections.nCopies(3, UPDATE_SDK_CONFIG + " [false, false]"), sent);
        sent.clear();
        call(SESSION_CHANGED, SESSION);
        // A truncated JSON must be rejected without a second LOGIN_SUCCESS, so sent still holds
        // one entry.
        call(SESSION_CHANGED, "{");
        assertEquals(List.of(LOGIN_SUCCESS + " [c, u, n]"), sent);
        // The reply must match the session exactly, which depends on the keys being written in
        // stCookie, userName, nickName order.
        assertEquals(SESSION, call(GET_ACCOUNT_INFO, null));
        call(SESSION_CLEARED, null);
        // Index 1, because the LOGIN_SUCCESS entry sits at index 0.
        assertEquals(LOGOUT + " []", sent.get(1));
        // Once the session is cleared, the account reply is expected to be an empty string.
        assertEquals("", call(GET_ACCOUNT_INFO, null));
        call(EXIT_GAME, null);
        // Checks that EXIT_GAME reached SDKHub.exitGame by reading the last log line under its
        // tag.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SDKHub");
        assertEquals("exit game", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void otherProcessUsesRemoteProviderAndOwnWebViewDirectory() {
        String name = BuildConfig.APPLICATION_ID + ":game";
        // A name ending in ":game" differs from the package name, so the application starts as a
        // secondary process.
        ShadowApplication.setProcessName(name);
        MainApplication app = new MainApplication();
        app.attachBaseContext(RuntimeEnvironment.getApplication());
        app.onCreate();
        assertTrue(PlatformSDK.dataProvider instanceof RemoteProvider);
        // Reads the WebView data directory suffix through a hidden static method; it must equal
        // the full process name, so this process gets its own WebView storage.
        assertEquals(name, ReflectionHelpers.callStaticMethod(WebViewFactory.class, "getDataDirectorySuffix"));
    }
}
