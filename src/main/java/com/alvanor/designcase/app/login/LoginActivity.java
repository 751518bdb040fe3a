/*
 * Runs a device login as soon as the screen is created. On success it stores persist_code as the
 * token and user_id as the user id in the application, then opens MainActivity and closes itself.
 */
package com.alvanor.designcase.app.login;

import android.content.Intent;
import android.os.Bundle;

import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.MainActivity;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shown after logout: logs the device in again, keeps the new token and user id, then returns to
 * the home screen.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is built by MainActivity's builder, and its reply arrives in
        // onRequestSuccess below.
        request(MainActivity.buildLoginDevice(this, getDesignCaseApplication()));
    }

    @Override
    public void onRequestSuccess(BaseRequest request, Response response) {
        super.onRequestSuccess(request, response);
        JSONObject loginData = (JSONObject) response.getData();
        // A missing persist_code stops before the user id is saved, and the exception is only
        // logged.
        try {
            getDesignCaseApplication().saveToken(loginData.get("persist_code").toString());
            getDesignCaseApplication().saveUserID(loginData.get("user_id").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The screen moves on to MainActivity even when a key was missing.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
