/*
 * Immutable holder for one signed-in account: the session cookie, user name and nickname, each
 * fixed once by the constructor.
 */
package com.game.sdk.lib.bean;

public class UserResponse {
    private final String stCookie, userName, nickName;

    public UserResponse(String stCookie, String userName, String nickName) {
        this.stCookie = stCookie;
        this.userName = userName;
        this.nickName = nickName;
    }

    public String getStCookie() { return stCookie; }
    public String getUserName() { return userName; }
    public String getNickName() { return nickName; }
}
