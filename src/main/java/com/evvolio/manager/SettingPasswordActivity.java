/*
 * Lets a signed-in user change the team password from three fields: the current password, the new
 * one and its repeat. The done action checks the fields locally, swaps the button for a progress
 * view and calls modify, which posts both password hashes to the server using the stored Auth. On
 * success the new hash goes into the local database and the screen closes. On failure,
 * failedModifyPw rebuilds the menu so the done button comes back. encryptPassword serves both the
 * local check and the request, so both sides compare the same lowercase hex SHA-1 form.
 */
package com.evvolio.manager;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.request.LoginRequest;
import com.evvolio.manager.util.DatabaseHandler;
import com.evvolio.manager.util.Constants;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPasswordActivity extends ActionBarActivity {

	DatabaseHandler db;
	EditText edtPw1, edtPw2, edtPw3;
	LinearLayout linparent;

	ActionBar nav;
	/**
	 * Loaded once in onCreate. Its login password is held as the hex digest, which is why the
	 * typed current password is hashed before the comparison.
	 */
	Auth auth;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_done, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		case R.id.actionbar_done:
			// The checks stop at the first failure. The hashed current password must equal the
			// stored one, the two new entries must match, and the new password needs at least four
			// characters, so "abc" is refused even when both entries agree.
			if (!encryptPassword(edtPw1.getText().toString()).equals(
					auth.getLoginPw())) {
				Toast.makeText(this, R.string.toast_pw_now, Toast.LENGTH_SHORT)
						.show();
			} else if (!edtPw2.getText().toString()
					.equals(edtPw3.getText().toString())) {
				Toast.makeText(this, R.string.toast_pw_new, Toast.LENGTH_SHORT)
						.show();
			} else if (edtPw2.getText().toString().length() < 4) {
				Toast.makeText(this, R.string.toast_password2,
						Toast.LENGTH_SHORT).show();
			} else {
				// The progress view stays in place of the button until failedModifyPw invalidates
				// the menu, which re-inflates the plain done item.
				item.setActionView(R.layout.view_actionbar_progress);
				modify();
			}
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_password);
		if (savedInstanceState != null) {
			finish();
		}
		db = AppController.getDatabase();
		auth = db.getAuth();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		nav = getSupportActionBar();
		nav.setDisplayHomeAsUpEnabled(true);
		nav.setDisplayShowTitleEnabled(true);
		nav.setTitle(R.string.setting_pw_title);

		linparent = (LinearLayout) findViewById(R.id.parent);

		edtPw1 = (EditText) findViewById(R.id.edt_pw1);
		edtPw2 = (EditText) findViewById(R.id.edt_pw2);
		edtPw3 = (EditText) findViewById(R.id.edt_pw3);
	}

	public void modify() {
		String url = Constants.API.TEAM_MODIFY_PW;
		StringRequest req = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						int code;
						try {
							code = new JSONObject(json).getInt("code");
							// Code 0 is success. Code 500 triggers a fresh login with the stored
							// id and hash, then a repeat of modify. Any other code, an unparsable
							// body or a network error is reported as failure.
							if (code == 0) {
								finish();
								// The new hash comes from edtPw3, which validation has already
								// required to equal edtPw2.
								db.updatePw(
										auth.getTeamId(),
										encryptPassword(edtPw3.getText()
												.toString()));
								Toast.makeText(
										SettingPasswordActivity.this,
										R.string.toast_pw_success,
										Toast.LENGTH_SHORT).show();
							} else if (code == 500) {
								// log in again, then retry
								LoginRequest req = new LoginRequest(
										getApplicationContext());
								req.setLoginListener(new LoginRequest.OnLoginListener() {

									@Override
									public void onLogin(boolean is_success) {
										if (is_success) {
											modify();
										} else {
											failedModifyPw();
										}
									}
								});
								req.loginById(auth.getLoginId(),
										auth.getLoginPw());
							} else {
								failedModifyPw();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							failedModifyPw();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						failedModifyPw();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// The server receives the old password as the stored hash, not the typed text, and
				// the new one hashed the same way.
				params.put("org_pw", auth.getLoginPw());
				params.put("new_pw",
						encryptPassword(edtPw3.getText().toString()));
				return params;
			}
		};
		AppController.getInstance().addToRequestQueueLogin(req);
	}

	public void failedModifyPw() {
		invalidateOptionsMenu();
		Toast.makeText(this, R.string.toast_pw_fail, Toast.LENGTH_SHORT).show();
	}

	static String encryptPassword(String password) {
		String sha1 = "";
		try {
			MessageDigest crypt = MessageDigest.getInstance("SHA-1");
			crypt.reset();
			crypt.update(password.getBytes("UTF-8"));
			sha1 = byteToHex(crypt.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sha1;
	}

	/**
	 * Each byte becomes two lowercase hex digits, and Formatter treats a negative byte as
	 * unsigned: 10 gives "0a" and -1 gives "ff", so a 20-byte SHA-1 digest yields 40 characters.
	 */
	private static String byteToHex(final byte[] hash) {
		Formatter formatter = new Formatter();
		for (byte b : hash) {
			formatter.format("%02x", b);
		}
		String result = formatter.toString();
		formatter.close();
		return result;
	}

	@Override
	public void finish() {

		// Hides the keyboard from each of the three fields before closing, since any of them may
		// hold focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtPw1.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edtPw2.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edtPw3.getWindowToken(), 0);
		super.finish();
	}

}
