/*
 * Bound service through which a game in another process talks to the main process using raw Binder
 * transaction codes. Incoming codes 1 to 7 go to a static IGameMainProcessHandler. CONNECT also
 * hands over the game's own binder, which the static notify methods later use to push codes 11 to
 * 15 back as one-way calls. Handler and binder are static, so every binding shares them, and
 * setMainProcessHandler must run before the first transaction arrives.
 */
package com.yuetu.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class YtGameService extends Service {
    // From the game process.
    public static final int CONNECT = 1, ENTER_GAME = 2, EXIT_GAME = 3, ENTER_GAME_SCENE = 4,
            GET_ACCOUNT_INFO = 5, SESSION_CHANGED = 6, SESSION_CLEARED = 7;
    // To the game process.
    public static final int UPDATE_SDK_CONFIG = 11, SET_CLOUD_API = 12, UPDATE_CONFIG = 13,
            LOGIN_SUCCESS = 14, LOGOUT = 15;

    /**
     * Shared by every binding and replaced whole by setMainProcessHandler.
     */
    private static IGameMainProcessHandler handler;
    /**
     * Volatile because CONNECT writes it on a binder thread while notify calls may read it on any
     * thread; while it is null, nothing is sent.
     */
    private static volatile IBinder game;

    public static void setMainProcessHandler(IGameMainProcessHandler mainProcessHandler) {
        handler = mainProcessHandler;
    }

    public static void notifyUpdateSDKConfig(boolean useOfficialSDK, boolean useCloudSDK) {
        send(UPDATE_SDK_CONFIG, useOfficialSDK, useCloudSDK);
    }

    public static void notifySetCloudApi(String api) {
        send(SET_CLOUD_API, api);
    }

    public static void notifyUpdateConfig(String config) {
        send(UPDATE_CONFIG, config);
    }

    public static void notifyLoginSuccess(String stCookie, String userName, String nickName) {
        send(LOGIN_SUCCESS, stCookie, userName, nickName);
    }

    public static void notifyLogout() {
        send(LOGOUT);
    }

    /**
     * Reads game once into a local, so a reset between the null check and transact cannot matter.
     * writeValue tags each value with its type and keeps argument order: notifyLoginSuccess("c",
     * "u", "n") becomes three tagged strings read back in that order. FLAG_ONEWAY means no reply
     * parcel and no waiting on the game.
     */
    private static void send(int code, Object... values) {
        IBinder target = game;
        if (target == null) return;
        Parcel data = Parcel.obtain();
        try {
            for (Object value : values) data.writeValue(value);
            target.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            // A failed transact, for example after the game process dies, drops the binder, so
            // later sends are silent until the next CONNECT.
            game = null;
        } finally {
            // Recycled on every path, the failure path included, because obtained parcels return
            // to a shared pool.
            data.recycle();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                switch (code) {
                    case CONNECT:
                        // Stored before onGameConnected so that notify calls made from that
                        // callback already have a target.
                        game = data.readStrongBinder();
                        handler.onGameConnected();
                        return true;
                    case ENTER_GAME: handler.onGameEnter(); return true;
                    case EXIT_GAME: handler.onGameExit(); return true;
                    case ENTER_GAME_SCENE: handler.enterGameScene(); return true;
                    // Needs a synchronous caller that passes a reply parcel; the handler's string
                    // is written unchanged, even if null.
                    case GET_ACCOUNT_INFO: reply.writeString(handler.getAccountInfo()); return true;
                    // Reads the one string the caller wrote and passes the session text on
                    // unparsed.
                    case SESSION_CHANGED: handler.onAccountSessionChanged(data.readString()); return true;
                    case SESSION_CLEARED: handler.onAccountSessionCleared(); return true;
                    // Unknown codes go to Binder's default handling, which answers the framework's
                    // own codes and otherwise returns false.
                    default: return super.onTransact(code, data, reply, flags);
                }
            }
        };
    }
}
