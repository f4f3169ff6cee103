/*
 * Sends a form POST on the login request queue and routes the code in the JSON reply to a
 * Listener. Code 0 calls onSuccess. Code 500 runs a fresh login with the stored id and password,
 * then repeats the same post. Any other code, a parse error or a network error calls onFailure.
 * closing builds a Listener for save screens.
 */
package com.evvolio.manager.request;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.manager.AppController;
import com.evvolio.manager.R;
import com.evvolio.manager.model.Auth;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A POST of the session's team on the login queue. Code 0 is success; code 500 (no session) logs
 * in again with the stored login and, once that succeeds, sends the request again.
 */
public class SessionRequest {

    public interface Listener {
        /**
         * May throw JSONException. post catches it and calls onFailure, so a reply that the
         * success handler cannot parse counts as a failure.
         */
        void onSuccess(JSONObject reply) throws JSONException;

        void onFailure();
    }

    /**
     * The same params map is sent on the first try and again on the retry after a new login.
     */
    public static void post(final Context context, final String url, final Map<String, String> params, final Listener listener) {
        StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject reply = new JSONObject(json);
                    int code = reply.getInt("code");
                    if (code == 0) {
                        listener.onSuccess(reply);
                    } else if (code == 500) {
                        LoginRequest login = new LoginRequest(context.getApplicationContext());
                        login.setLoginListener(new LoginRequest.OnLoginListener() {
                            @Override
                            public void onLogin(boolean success) {
                                // Each retry is a full post, so another 500 reply leads to another
                                // login and another retry.
                                if (success) post(context, url, params, listener);
                                else listener.onFailure();
                            }
                        });
                        // The re-login uses the login id and password stored in the local
                        // database.
                        Auth auth = AppController.getDatabase().getAuth();
                        login.loginById(auth.getLoginId(), auth.getLoginPw());
                    } else {
                        listener.onFailure();
                    }
                } catch (JSONException e) {
                    listener.onFailure();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFailure();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads the form body from getParams when it sends the request.
                return params;
            }
        };
        AppController.getInstance().addToRequestQueueLogin(req);
    }

    /** A save that closes its screen: RESULT_OK and finish on success, the error toast on failure. */
    public static Listener closing(final Activity activity) {
        // The reply content is ignored. RESULT_OK tells the screen that started this one that the
        // save went through.
        return new Listener() {
            @Override
            public void onSuccess(JSONObject reply) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onFailure() {
                Toast.makeText(activity, R.string.toast_error, Toast.LENGTH_SHORT).show();
            }
        };
    }
}
