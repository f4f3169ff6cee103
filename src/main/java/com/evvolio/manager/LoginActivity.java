package com.evvolio.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evvolio.manager.request.LoginRequest;

/**
 * Logs a team in with its id and password (sent as the SHA-1 hex that the app stores), then opens
 * MainActivity and closes the intro.
 */
public class LoginActivity extends AppCompatActivity {

    EditText edtId, edtPw;
    Button btnLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.intro_login_2);

        edtId = (EditText) findViewById(R.id.edt_id);
        edtPw = (EditText) findViewById(R.id.edt_pw);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    public void login() {
        String id = edtId.getText().toString().trim();
        String pw = edtPw.getText().toString();
        if (id.length() < 1 || pw.length() < 1) {
            Toast.makeText(this, R.string.toast_login_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        btnLogin.setEnabled(false);
        LoginRequest req = new LoginRequest(getApplicationContext());
        req.setLoginListener(new LoginRequest.OnLoginListener() {
            @Override
            public void onLogin(boolean success) {
                btnLogin.setEnabled(true);
                if (success) {
                    openMain(LoginActivity.this);
                } else {
                    Toast.makeText(LoginActivity.this, R.string.toast_login_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
        req.loginById(id, SettingPasswordActivity.encryptPassword(pw));
    }

    /** Opens the main screen for the team just logged in and closes the intro and the caller. */
    static void openMain(AppCompatActivity from) {
        from.startActivity(new Intent(from, MainActivity.class));
        if (IntroActivity.act != null) IntroActivity.act.finish();
        from.finish();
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
