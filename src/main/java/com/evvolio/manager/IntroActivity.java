/*
 * Entry screen that launches SplashActivity for a result, then replaces itself with MainActivity
 * when the splash returns RESULT_OK. While the splash is showing it loads the stored auth record
 * and sets up login and join actions that open LoginActivity and JoinActivity. Any other result
 * leaves these choices on screen. The latest instance is also published in the static act field
 * for other code.
 */
package com.evvolio.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvolio.manager.model.Auth;
import com.evvolio.manager.util.DatabaseHandler;

import java.util.Locale;

public class IntroActivity extends Activity{

	/**
	 * Set to the most recently created instance in onCreate, and cleared when it is destroyed.
	 */
	public static Activity act;
	
	FrameLayout relBackground;
	ImageView imvLogo;
	LinearLayout linLogin, linMain;
	Button btnJoin;
	TextView txvLogin1, txvLogin2, txvLogin3;
	
	DatabaseHandler db;
	Auth auth;
	
	/**
	 * Request code matched in onActivityResult to recognise the splash result.
	 */
	int REQUEST_SPLASH = 0;
	
	/**
	 * ORs the translucent-status flag into the window's current flags, keeping the others. The
	 * attributes must be set back on the window for the change to apply.
	 */
	public void setStatusBar(){
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		winParams.flags |= bits;
		win.setAttributes(winParams);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful splash moves on; a cancelled one leaves the login and join actions
		// visible.
		if (resultCode == RESULT_OK && requestCode == REQUEST_SPLASH) {
			Intent i = new Intent(IntroActivity.this, MainActivity.class);
			startActivity(i);
			finish();
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_intro);
			
		//Context
		act = this;
			
		// A restored instance closes without launching the splash, whose result it could not take.
		if(savedInstanceState != null){
			finish();
			return;
		}
		
		// The splash starts before the views are set up here; its result comes back later through
		// onActivityResult.
		Intent i = new Intent(IntroActivity.this, SplashActivity.class);
		startActivityForResult(i, REQUEST_SPLASH);
		
		//Database
		db = AppController.getDatabase();
		auth = db.getAuth();
		
		//UI
		relBackground = (FrameLayout)findViewById(R.id.rel_background);
		imvLogo = (ImageView)findViewById(R.id.imv_logo);
		linLogin = (LinearLayout)findViewById(R.id.lin_login);
		linMain = (LinearLayout)findViewById(R.id.lin_main);
		btnJoin = (Button)findViewById(R.id.btn_join);
		
		//Font
		txvLogin1 = (TextView)findViewById(R.id.txv_login_1);
		txvLogin2 = (TextView)findViewById(R.id.txv_login_2);
		txvLogin3 = (TextView)findViewById(R.id.txv_login_3);
		// Japanese login text is set to a fixed 12sp, replacing the layout's size.
		if(Locale.getDefault().getLanguage().toString().equals("ja")){
			txvLogin1.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.0f);
			txvLogin2.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.0f);
			txvLogin3.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.0f);
		}
		
		//Button
		linLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(IntroActivity.this, LoginActivity.class);
				startActivity(i);
			}
		});
		
		btnJoin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(IntroActivity.this, JoinActivity.class);
				startActivity(i);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the field only while it still points to this instance, so a newer instance that
		// already replaced it stays published.
		if (act == this) act = null;
	}
}
