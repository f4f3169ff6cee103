/*
 * Hosts the settings fragment under a toolbar whose Up button finishes the screen, and passes
 * every other menu item to the superclass.
 */
package com.evvolio.manager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.evvolio.manager.fragment.SettingFragment;

/**
 * The settings screen: a toolbar with Up over SettingFragment.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_frame);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // This must run before the getSupportActionBar calls below, which return the toolbar
        // installed here.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.side_menu_setting);

        // After a recreate, the fragment manager already restores the earlier SettingFragment, so
        // a new one is only created on a first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new SettingFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
