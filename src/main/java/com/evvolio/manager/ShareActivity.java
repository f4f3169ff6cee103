/*
 * Shows a transparent, dialog-like list of share targets for a finished match and sends the match
 * picture plus a text link to the chosen one. Each row's height, padding, icon size and text size
 * are set in code from base numbers passed through Resize.size. The save row and every
 * image-sharing row first write the static bitmap held by MatchFinishView to a new timestamped PNG
 * through getImageUri. That file's URI then goes, with the message, to a specific app package or
 * to the system chooser. Direct targets are gated by isPackageInstalled, which itself tells the
 * user when the app is missing. The close button and back both return RESULT_OK with a custom
 * transition, and most taps are counted through FlurryAgent events.
 */
package com.evvolio.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.ui.MatchFinishView;
import com.evvolio.manager.util.DatabaseHandler;
import com.evvolio.manager.util.Resize;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class ShareActivity extends Activity {

	RelativeLayout relHeader, relSave, relFb, relTwitter, relAddress, relLast, relMore;
	ImageView imvHeader, imvSave, imvFb, imvTwitter, imvAddress, imvLast, imvMore;
	TextView txvHeader, txvSave, txvFb, txvTwitter, txvAddress, txvLast, txvMore;
	Button btnClose;
	Resize re;
	DatabaseHandler db;

	Auth auth;
	String match_id;
	/**
	 * Shared text for the clipboard and every share intent, built once from the "match_id" extra
	 * followed by a fixed hashtag.
	 */
	String message;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touching outside the window finishes the activity directly, not through finishAnimation,
		// so that path sets no result and no custom transition.
		setFinishOnTouchOutside(true);
		if (savedInstanceState != null) {
			finish();
		}

		re = new Resize(getApplicationContext());
		db = AppController.getDatabase();
		auth = db.getAuth();

		match_id = getIntent().getStringExtra("match_id");
		message = "www.teamapp.example/match/"+match_id +" #evvolio";

		relHeader = (RelativeLayout) findViewById(R.id.rel_share);
		relSave = (RelativeLayout) findViewById(R.id.rel_save);
		relAddress = (RelativeLayout) findViewById(R.id.rel_address);
		relFb = (RelativeLayout) findViewById(R.id.rel_fb);
		relTwitter = (RelativeLayout) findViewById(R.id.rel_twitter);
		relLast = (RelativeLayout) findViewById(R.id.rel_last);
		relMore = (RelativeLayout) findViewById(R.id.rel_more);
		imvHeader = (ImageView) findViewById(R.id.imv_share);
		imvSave = (ImageView) findViewById(R.id.imv_save);
		imvAddress = (ImageView) findViewById(R.id.imv_address);
		imvFb = (ImageView) findViewById(R.id.imv_fb);
		imvTwitter = (ImageView) findViewById(R.id.imv_twitter);
		imvLast = (ImageView) findViewById(R.id.imv_last);
		imvMore = (ImageView) findViewById(R.id.imv_more);
		txvHeader = (TextView) findViewById(R.id.txv_share);
		txvSave = (TextView) findViewById(R.id.txv_save);
		txvAddress = (TextView) findViewById(R.id.txv_address);
		txvFb = (TextView) findViewById(R.id.txv_fb);
		txvTwitter = (TextView) findViewById(R.id.txv_twitter);
		txvLast = (TextView) findViewById(R.id.txv_last);
		txvMore = (TextView) findViewById(R.id.txv_more);
		btnClose = (Button) findViewById(R.id.btn_close);

		// All seven rows use the same base numbers: 180 for row height, 84 for each icon and the
		// close button, 40 for side padding, 48 for text size in pixels and 30 for the gap before
		// each label. A change must be repeated across every line of a group to keep the rows
		// alike.
		relHeader.getLayoutParams().height = re.size(180);
		relSave.getLayoutParams().height = re.size(180);
		relAddress.getLayoutParams().height = re.size(180);
		relFb.getLayoutParams().height = re.size(180);
		relTwitter.getLayoutParams().height = re.size(180);
		relLast.getLayoutParams().height = re.size(180);
		relMore.getLayoutParams().height = re.size(180);
		imvHeader.getLayoutParams().width = re.size(84);
		imvHeader.getLayoutParams().height = re.size(84);
		imvSave.getLayoutParams().width = re.size(84);
		imvSave.getLayoutParams().height = re.size(84);
		imvAddress.getLayoutParams().width = re.size(84);
		imvAddress.getLayoutParams().height = re.size(84);
		imvFb.getLayoutParams().width = re.size(84);
		imvFb.getLayoutParams().height = re.size(84);
		imvTwitter.getLayoutParams().width = re.size(84);
		imvTwitter.getLayoutParams().height = re.size(84);
		imvLast.getLayoutParams().width = re.size(84);
		imvLast.getLayoutParams().height = re.size(84);
		imvMore.getLayoutParams().width = re.size(84);
		imvMore.getLayoutParams().height = re.size(84);
		btnClose.getLayoutParams().width = re.size(84);
		btnClose.getLayoutParams().height = re.size(84);

		relHeader.setPadding(re.size(40), 0, re.size(40), 0);
		relSave.setPadding(re.size(40), 0, re.size(40), 0);
		relAddress.setPadding(re.size(40), 0, re.size(40), 0);
		relFb.setPadding(re.size(40), 0, re.size(40), 0);
		relTwitter.setPadding(re.size(40), 0, re.size(40), 0);
		relLast.setPadding(re.size(40), 0, re.size(40), 0);
		relMore.setPadding(re.size(40), 0, re.size(40), 0);

		txvHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(48));
		txvSave.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(48));
		txvAddress.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(48));
		txvFb.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(48));
		txvTwitter.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(48));
		txvLast.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(48));
		txvMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(48));

		txvHeader.setPadding(re.size(30), 0, 0, 0);
		txvSave.setPadding(re.size(30), 0, 0, 0);
		txvAddress.setPadding(re.size(30), 0, 0, 0);
		txvFb.setPadding(re.size(30), 0, 0, 0);
		txvTwitter.setPadding(re.size(30), 0, 0, 0);
		txvLast.setPadding(re.size(30), 0, 0, 0);
		txvMore.setPadding(re.size(30), 0, 0, 0);

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAnimation();
			}
		});

		// For Save
		relSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FlurryAgent.logEvent("MatchDetail_Share_Save");
				// A null URI means the file could not be opened for writing, and it shows the
				// error toast instead of the success one.
				Uri saved = getImageUri(getApplicationContext(), MatchFinishView.shareBitmap);
				Toast.makeText(ShareActivity.this, getResources().getString(saved != null ? R.string.share_save_success : R.string.toast_error), Toast.LENGTH_SHORT).show();
			}

		});

		// For Clipboard
		relAddress.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// Copies only the text message; no image file is written for this row.
				ClipData clip = ClipData.newPlainText("Copied Text", message);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(ShareActivity.this, getResources().getString(R.string.share_clipboard), Toast.LENGTH_SHORT).show();
			}

		});

		// For Facebook
		relFb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FlurryAgent.logEvent("MatchDetail_Share_Facebook");
				// When the app is absent, isPackageInstalled has already shown its toast and
				// nothing else happens. Otherwise the intent is pinned to that package and carries
				// both the PNG stream and the message as text.
				if (isPackageInstalled("com.facebook.katana", getApplicationContext())) {
					Uri uri = getImageUri(getApplicationContext(), MatchFinishView.shareBitmap);

					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setPackage("com.facebook.katana");
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					shareIntent.putExtra(Intent.EXTRA_TEXT, message);
					shareIntent.setType("image/png");
					startActivity(shareIntent);
				}
			}

		});

		// For Twitter
		relTwitter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FlurryAgent.logEvent("MatchDetail_Share_Twitter");
				if (isPackageInstalled("com.twitter.android", getApplicationContext())) {
					Uri uri = getImageUri(getApplicationContext(), MatchFinishView.shareBitmap);

					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setPackage("com.twitter.android");
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					shareIntent.putExtra(Intent.EXTRA_TEXT, message);
					shareIntent.setType("image/png");
					startActivity(shareIntent);
				}
			}

		});

		// For Kakaotalk or Instagram
		relLast.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Picks the target by device language: Korean ("ko") goes to the KakaoTalk package
				// and any other language to Instagram. Each logs its own Flurry event before the
				// install check.
				if (Locale.getDefault().getLanguage().toString().equals("ko")) {
					FlurryAgent.logEvent("MatchDetail_Share_KakaoTalk");
					if (isPackageInstalled("com.kakao.talk", getApplicationContext())) {
						Uri uri = getImageUri(getApplicationContext(), MatchFinishView.shareBitmap);
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/png");
						shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
						shareIntent.putExtra(Intent.EXTRA_TEXT, message);
						shareIntent.setPackage("com.kakao.talk");
						startActivity(shareIntent);
					}
				} else {
					FlurryAgent.logEvent("MatchDetail_Share_Instagram");
					if (isPackageInstalled("com.instagram.android", getApplicationContext())) {
						Uri uri = getImageUri(getApplicationContext(), MatchFinishView.shareBitmap);
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/png");
						shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
						shareIntent.putExtra(Intent.EXTRA_TEXT, message);
						shareIntent.setPackage("com.instagram.android");
						startActivity(shareIntent);
					}
				}
			}

		});

		relMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// For More

				FlurryAgent.logEvent("MatchDetail_Share_More");
				// Unlike the rows above there is no install check: the intent names no package,
				// and the chooser lists the apps that accept a PNG send.
				Uri uri = getImageUri(getApplicationContext(), MatchFinishView.shareBitmap);

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/png");
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				shareIntent.putExtra(Intent.EXTRA_TEXT, message);
				startActivity(Intent.createChooser(shareIntent, "Share with"));
			}

		});
	}

	@Override
	public void onBackPressed() {
		// Routes back through finishAnimation so back and the close button finish the same way.
		finishAnimation();
	}

	public void finishAnimation() {
		Intent i = new Intent();
		this.setResult(RESULT_OK, i);
		// The transition is registered just before finish so that this close uses these two
		// animations.
		overridePendingTransition(R.anim.no_change, R.anim.slide_down);
		finish();
	}

	/**
	 * Writes the bitmap as a PNG into an "Evvolio" folder under external storage and returns a
	 * file URI for it, or null when the file cannot be opened. The name uses the current time in
	 * milliseconds, so every call creates a new file rather than replacing the last one.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		Uri uri = null;
		String file_name = "evvolio_" + Long.toString(System.currentTimeMillis()) + ".png";
		String file_path = Environment.getExternalStorageDirectory() + "/Evvolio";

		File dir = new File(file_path);
		// mkdirs also creates any missing parent folders on first use.
		if (!dir.exists())
			dir.mkdirs();
		File file = new File(dir, file_name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Nothing is saved where storage cannot be written: no picture to share.
			return null;
		}

		// PNG is lossless, so the quality value of 100 has no effect on the output.
		inImage.compress(Bitmap.CompressFormat.PNG, 100, out);

		try {
			// Failures in flush or close are only logged; the URI below is still returned.
			out.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		uri = Uri.fromFile(file);

		// The media-scan broadcast lets the new picture appear in gallery apps.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		return uri;
	}

	/**
	 * Asks PackageManager for the package and treats NameNotFoundException as absent. Besides
	 * returning false, it shows the share_nothing toast itself, so callers need no message of
	 * their own.
	 */
	private boolean isPackageInstalled(String packagename, Context context) {
		boolean app_installed = true;
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(ShareActivity.this, getResources().getString(R.string.share_nothing), Toast.LENGTH_SHORT).show();
			app_installed = false;
		}
		return app_installed;
	}

}
