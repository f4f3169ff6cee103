/*
 * Shows links to the app's website, club page, Facebook page and Instagram account, and each row
 * opens its target through an ACTION_VIEW intent. The club page and the Instagram account depend
 * on whether the device language is Korean. For Facebook and Instagram, a package lookup decides
 * between the installed app and the web page: if the lookup throws, the catch block opens the
 * browser address instead.
 */
package com.evvolio.manager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Locale;

public class SettingEvvolioActivity extends ActionBarActivity {
    RelativeLayout relWeb, relFc, relFb, relInsta;
    LinearLayout relMain;
    ActionBar nav;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up simply closes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_evvolio);

        // A recreated activity closes itself instead of restoring its state.
        if (savedInstanceState != null) {
            finish();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        nav = getSupportActionBar();
        nav.setDisplayHomeAsUpEnabled(true);
        nav.setDisplayShowTitleEnabled(true);
        nav.setTitle(R.string.setting_evvolio_title);

        relMain = (LinearLayout) findViewById(R.id.rel_main);
        relWeb = (RelativeLayout) findViewById(R.id.rel_web);
        relFc = (RelativeLayout) findViewById(R.id.rel_fc);
        relFb = (RelativeLayout) findViewById(R.id.rel_facebook);
        relInsta = (RelativeLayout) findViewById(R.id.rel_insta);



            relWeb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens in whatever app handles web links, usually the browser.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://www.matchapp.example"));

                    startActivity(browserIntent);
                }
            });

        // Club page, chosen by the device language
            relFc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "";
                    // getLanguage gives a lowercase code such as "ko" or "en"; only "ko" selects
                    // the first page, and every other language selects the second.
                    String lang = Locale.getDefault().getLanguage().toString();

                    if(lang.equals("ko")) {
                        url = "http://matchapp.example/club";
                    } else {
                        url = "http://matchapp.example/fcclub";
                    }

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(browserIntent);
                }
            });

        // Facebook app if installed, otherwise the web page
            relFb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // getPackageInfo throws when the app is not installed, which sends control
                        // to the catch branch and the web page.
                        getPackageManager().getPackageInfo
                                ("com.facebook.katana", 0);
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse
                                ("fb://profile/100000000000000"));
                        startActivity(i);
                    } catch (Exception e) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse
                                ("https://www.facebook.com/100000000000000"));
                        startActivity(i);
                    }
                }
            });



            relInsta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String lang = Locale.getDefault().getLanguage().toString();

                    // Korean devices open one account, and all other languages open the other.
                    String u = "matchapp";

                    if(!lang.equals("ko")) {
                        u = "matchappofficial";
                    }
                    try {
                        getPackageManager().getPackageInfo
                                ("com.instagram.android", 0);
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse
                                ("http://instagram.com/_u/" + u));
                        // setPackage makes only the Instagram app receive the link, rather than a
                        // browser.
                        i.setPackage("com.instagram.android");
                        startActivity(i);
                    } catch (Exception e) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse
                                ("http://instagram.com/" + u));
                        startActivity(i);
                    }
                }
            });
        }
    }
