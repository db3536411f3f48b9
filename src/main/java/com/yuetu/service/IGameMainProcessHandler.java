/*
 * Callbacks the main process supplies for game events; YtGameService maps each incoming
 * transaction code to one of them. The string from getAccountInfo becomes the reply.
 */
package com.yuetu.service;

public interface IGameMainProcessHandler {
    void onGameEnter();
    void onGameExit();
    void enterGameScene();
    String getAccountInfo();
    void onGameConnected();
    void onAccountSessionChanged(String session);
    void onAccountSessionCleared();
}
