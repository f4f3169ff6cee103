/*
 * Shows the launch screen for at least LOADING_TIME milliseconds while restoring the saved
 * session, then finishes. On start it copies any current Auth back into the database, reads the
 * stored Auth and fires a background request for the position list, whose result goes to
 * AppController. When db.checkLogin passes, login runs and checkLoadingTime pads the remaining
 * time before done returns RESULT_OK. Otherwise the screen just finishes after the full delay
 * without setting a result.
 */
package com.evvolio.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.request.LoginRequest;
import com.evvolio.manager.util.DatabaseHandler;
import com.evvolio.manager.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

	DatabaseHandler db;
	Auth auth;
	long beforeCurrentTime;
	long afterCurrentTime;

	/**
	 * Minimum time in milliseconds the splash stays up.
	 */
	long LOADING_TIME = 2000;

	/**
	 * ORs the translucent-status flag into the window's existing attributes, so flags already set
	 * are kept.
	 */
	public void setStatusBar() {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		win.setAttributes(winParams);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_splash);
		// Taken right after the layout is set; checkLoadingTime measures the wait from this point.
		beforeCurrentTime = System.currentTimeMillis();

		if (savedInstanceState != null) {
			finish();
		}

		db = AppController.getDatabase();
		Auth currentAuth = db.getCurrentAuth();
		if(currentAuth != null) {
			db.join(currentAuth);
		}
		
		auth = db.getAuth();
		getPositionList();
		
		if(db.checkLogin()) {
			login();
		} else {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, LOADING_TIME);
		}

	}

	

	public void login() {
		LoginRequest req = new LoginRequest(getApplicationContext());
		req.setLoginListener(new LoginRequest.OnLoginListener() {
			
			@Override
			public void onLogin(boolean is_success) {
				// Success and failure both go on to the same timed finish.
				checkLoadingTime(is_success);
			}			
		});
		req.loginById(auth.getLoginId(), auth.getLoginPw());
	}

	public void error() {
		checkLoadingTime(false);
	}
	public void checkLoadingTime(final boolean is_success) {
		// 로딩화면이 보이는 시간을 맞추기위해서 여기서 한번 더 체크
		afterCurrentTime = System.currentTimeMillis();
		long elapseTime = afterCurrentTime - beforeCurrentTime;
		// LOADING_TIME이 지나지 않았을때
		if (elapseTime < LOADING_TIME) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					done(is_success);
				}
			}, LOADING_TIME - elapseTime);
		} else {
			// LOADING_TIME이 넘었을때 바로
			done(is_success);
		}
	}
	/**
	 * The result is RESULT_OK whatever the login outcome was.
	 */
	public void done(boolean is_success) {
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	public void getPositionList() {
		// The device language code is appended to the endpoint; for example, a Korean device
		// appends "ko".
		String lan = Locale.getDefault().getLanguage().toString();
		String url = Constants.API.COMMON_POSITION + lan;
		StringRequest req = new StringRequest(
				Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						JSONArray result;
						try {
							result = new JSONObject(json).getJSONArray("result");
							// Builds a code-to-name map plus a separate list of codes that keeps
							// the server's order, which the HashMap does not. A repeated code
							// overwrites its name in the map but appears twice in the list.
							Map<String, String> p_list = new HashMap<String, String>();
							List<String> p_cd_list = new ArrayList<String>();
							for (int i = 0; i < result.length(); i++) {
								JSONObject c = result.getJSONObject(i);		
								String position_cd = c.getString("position_cd");
								String position_nm = c.getString("position_nm");
								
								p_list.put(position_cd, position_nm);
								p_cd_list.add(position_cd);
							}
							AppController.setPositionList(p_list, p_cd_list);										
						} catch (JSONException e) {
							// A malformed body, even one that fails partway through the loop,
							// skips setPositionList, so AppController keeps whatever it held
							// before.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						
					}
				});
		AppController.getInstance().addToRequestQueue(req);
	}
	

	/**
	 * Left empty so back cannot close the splash before it finishes on its own.
	 */
	@Override
	public void onBackPressed() {
		
	}
}
