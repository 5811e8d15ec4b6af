/*
 * Loads the saved user from the "user" preferences into static fields at start, and gives static
 * access to the application and the token. Writers update the static field first and then persist
 * with apply, so memory and disk agree after each call.
 */
package com.obdator.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

/**
 * The app. Holds the logged-in user in statics; setToken keeps them across restarts.
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static MyApplication instance;
    private static String token;
    public static String userId;
    /**
     * 0 means no role, both after logout and when nothing was stored.
     */
    public static int role;
    public static String tel;
    public static String userIsAuth;
    public static String partyIsAuth;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        token = sp.getString("token", null);
        userId = sp.getString("userId", null);
        role = sp.getInt("role", 0);
        tel = sp.getString("tel", null);
        userIsAuth = sp.getString("userIsAuth", null);
        partyIsAuth = sp.getString("partyIsAuth", null);
        JPushInterface.init(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * null when logged out.
     */
    public static String getToken() {
        return token;
    }

    /**
     * Saves the token with the user fields set before it; null logs out and clears them.
     */
    public static void setToken(Context context, String token) {
        MyApplication.token = token;
        // On logout the other user fields are cleared too, so the write below stores nulls and 0
        // for them.
        if (token == null) {
            userId = null;
            role = 0;
            tel = null;
            userIsAuth = null;
            partyIsAuth = null;
        }
        // All six keys are written together from the current statics, so on login userId, role,
        // tel and the auth flags must be set before this call. apply writes in the background, yet
        // later reads in this process already see the new values.
        context.getSharedPreferences("user", MODE_PRIVATE).edit()
                .putString("token", token)
                .putString("userId", userId)
                .putInt("role", role)
                .putString("tel", tel)
                .putString("userIsAuth", userIsAuth)
                .putString("partyIsAuth", partyIsAuth)
                .apply();
    }

    /**
     * Updates one flag without touching the token or the other fields.
     */
    public static void setUserIsAuth(Context context, String userIsAuth) {
        MyApplication.userIsAuth = userIsAuth;
        context.getSharedPreferences("user", MODE_PRIVATE).edit().putString("userIsAuth", userIsAuth).apply();
    }

    public static void setPartyIsAuth(Context context, String partyIsAuth) {
        MyApplication.partyIsAuth = partyIsAuth;
        context.getSharedPreferences("user", MODE_PRIVATE).edit().putString("partyIsAuth", partyIsAuth).apply();
    }
}
