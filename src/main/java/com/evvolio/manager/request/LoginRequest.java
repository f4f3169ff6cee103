/*
 * Sends the given id and password, with the device type and device id, as a POST to the login
 * endpoint through the app's login request queue. A reply whose code is 0 has its team and user
 * details stored in the local database, together with the password given to loginById. The outcome
 * goes to an optional listener: true after storing, false on a nonzero code, a network error or an
 * unparseable reply. login reads the password that loginById keeps in a field, so it expects
 * loginById to have run first.
 */
package com.evvolio.manager.request;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.manager.AppController;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.util.DatabaseHandler;
import com.evvolio.manager.util.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest {
    private static final int MY_SOCKET_TIMEOUT_MS = 5000;
    private Auth auth;
    private DatabaseHandler db;
    private Context mContext;
    private String uuid = "";
    private String loginPw;

    /**
     * Stays null until setLoginListener; every result path checks for null, so without a listener
     * the outcome is dropped, though a successful login is still written to the database.
     */
    OnLoginListener loginListener = null;


    public LoginRequest(Context c) {
        mContext = c;
        db = AppController.getDatabase();
        auth = db.getAuth();
        // Without phone-state permission getDeviceId throws SecurityException, and a device without
        // an id gives null, which Volley refuses as a parameter; uuid then keeps its initial value
        // and is still sent.
        try {
            TelephonyManager tManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tManager.getDeviceId();
            if (deviceId != null) uuid = deviceId;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only queues the request and returns; the result arrives later through login or error.
     */
    public void loginById(final String id,final String pw){
        loginPw = pw;
        String url = Constants.API.LOGIN;
        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        login(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                params.put("pw", pw);
                params.put("device_type", "android");
                params.put("uuid", uuid);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueueLogin(req);
    }

    /**
     * A reply without code, or with code 0 but missing any user_info field, throws JSONException
     * and ends in error(); for example {"code":1} leads to onLogin(false).
     */
    public void login(String response){
        try {
            JSONObject object = new JSONObject(response);
            Log.d("login",object.toString(4));
            int code = object.getInt("code");
            if(code == 0){
                JSONObject user_info = object.getJSONObject("user_info");
                String team_id = user_info.getString("team_id");
                String team_nm = user_info.getString("team_nm");
                String login_id = user_info.getString("login_id");
                String login_pw = loginPw;
                String email = user_info.getString("email");

                // This local shadows the field; the password is the one given to loginById, not
                // part of the reply.
                Auth auth = new Auth(team_id,team_nm,login_id,login_pw,email);
                // Reached only after every field has parsed, so a partial reply writes nothing.
                db.login(auth);

                if(loginListener != null) loginListener.onLogin(true);

            }else{
                error();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            error();
        }
    }

    /**
     * Reports failure only; the database is left as it was.
     */
    public void error(){
        if(loginListener != null) loginListener.onLogin(false);
    }


    public void setLoginListener(OnLoginListener listener){
        loginListener = listener;
    }

    public interface OnLoginListener{
        void onLogin(boolean success);
    }
}
