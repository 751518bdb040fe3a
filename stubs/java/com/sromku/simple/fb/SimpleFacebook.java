package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.Session;
import com.sromku.simple.fb.entities.Album;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnActionListener;
import com.sromku.simple.fb.listeners.OnAlbumsListener;
import com.sromku.simple.fb.listeners.OnFriendsListener;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnPhotosListener;
import com.sromku.simple.fb.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for the Simple Facebook library (a sign-in service, not served by any registry here): the test account,
 * its friends, albums and photos come from the classpath file facebook-data.json; the signed-in token is kept in
 * memory. Listeners get onThinking() at once and their result later on the main looper.
 */
public class SimpleFacebook {
    private static SimpleFacebookConfiguration configuration;
    private static String token;
    private static JSONObject data;

    /**
     * Returns a new object on each call, where the library keeps one shared instance; the token
     * and data are static here, so all instances share one sign-in.
     */
    public static SimpleFacebook getInstance(Activity activity) {
        return new SimpleFacebook();
    }

    public static void setConfiguration(SimpleFacebookConfiguration config) {
        configuration = config;
    }

    /**
     * Opens no Facebook login screen and asks for none of the configured permissions: only a
     * missing appId fails, and the token comes from facebook-data.json.
     */
    public void login(OnLoginListener listener) {
        listener.onThinking();
        post(() -> {
            if (configuration == null || configuration.appId == null) {
                listener.onFail("SimpleFacebook is not configured");
                return;
            }
            try {
                token = data().getJSONObject("account").getString("token");
            } catch (Exception e) {
                listener.onException(e);
                return;
            }
            listener.onLogin();
        });
    }

    public void logout(OnLogoutListener listener) {
        listener.onThinking();
        post(() -> {
            token = null;
            listener.onLogout();
        });
    }

    public boolean isLogin() {
        return token != null;
    }

    public Session getSession() {
        return new Session(token);
    }

    // No sign-in screen is opened, so there is no result to pass on.
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void getFriends(OnFriendsListener listener) {
        request(listener, d -> list(d.getJSONArray("friends"), Profile::new));
    }

    public void getAlbums(OnAlbumsListener listener) {
        request(listener, d -> list(d.getJSONArray("albums"), Album::new));
    }

    public void getPhotos(String albumId, OnPhotosListener listener) {
        request(listener, d -> {
            JSONArray albums = d.getJSONArray("albums");
            for (int i = 0; i < albums.length(); i++) {
                if (albums.getJSONObject(i).getString("id").equals(albumId)) {
                    return list(albums.getJSONObject(i).getJSONArray("photos"), Photo::new);
                }
            }
            throw new IllegalArgumentException("Unknown album " + albumId);
        });
    }

    private interface Query<T> {
        T run(JSONObject data) throws Exception;
    }

    /**
     * Friends, albums and photos come from the classpath file, not from Graph API requests as in
     * the library.
     */
    private <T> void request(OnActionListener<T> listener, Query<T> query) {
        listener.onThinking();
        post(() -> {
            if (token == null) {
                listener.onFail("You are not logged in");
                return;
            }
            T result;
            try {
                result = query.run(data());
            } catch (Exception e) {
                if (Logger.DEBUG_WITH_STACKTRACE) e.printStackTrace();
                listener.onException(e);
                return;
            }
            listener.onComplete(result);
        });
    }

    private static <T> List<T> list(JSONArray array, Function<JSONObject, T> entity) {
        List<T> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(entity.apply(array.optJSONObject(i)));
        }
        return out;
    }

    private static synchronized JSONObject data() throws Exception {
        if (data == null) {
            try (InputStream in = SimpleFacebook.class.getClassLoader().getResourceAsStream("facebook-data.json")) {
                data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return data;
    }

    private static void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
