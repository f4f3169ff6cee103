/*
 * Lets the signed-in team view and edit its profile: it loads the team record from the server,
 * fills an edit form, and posts the edited fields back when the done item is pressed. A picture
 * change goes camera or gallery, then the system crop screen, then an upload through ImageUpload
 * on a background task; the returned file name is then recorded on the server by a separate form
 * post. The callbacks pass state through instance fields: the crop URIs, the uploaded names, the
 * team record and the is_modify flag, which decides whether a detail reply refills the form or
 * closes the screen. A reply code of 500 causes a login with the stored credentials and a retry,
 * and every failure path ends in failedModify.
 */
package com.evvolio.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.library.ui.FadeInNetworkImageView;
import com.evvolio.library.ui.RoundImageView;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.model.Team;
import com.evvolio.manager.request.LoginRequest;
import com.evvolio.manager.util.DatabaseHandler;
import com.evvolio.manager.util.ImageUpload;
import com.evvolio.manager.util.Constants;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the whole edit session in instance fields and saves none of it to the instance state, so
 * crop URIs and uploaded names last only as long as this activity object.
 */
public class SettingModifyActivity extends ActionBarActivity{

    /**
     * Profile from the last parsed detail reply; it is null until that reply arrives, and modify's
     * form builder replaces it with the values about to be sent.
     */
    Team team;
    /**
     * Request codes for startActivityForResult: the emblem set starts at 10001 and the cover set
     * at 20001, and the last digit marks camera (1), gallery (2) or crop (3). onActivityResult
     * tells the six flows apart only by these values, so they must stay distinct.
     */
    final static public int REQUEST_CAMERA_EMBLEM = 10001;
    final static public int REQUEST_GALLERY_EMBLEM = 10002;
    final static public int REQUEST_CROP_EMBLEM = 10003;
    final static public int REQUEST_CAMERA_COVER = 20001;
    final static public int REQUEST_GALLERY_COVER = 20002;
    final static public int REQUEST_CROP_COVER = 20003;

    ImageLoader imageLoader;
    RoundImageView imvEmblem;
    ImageView imvShadow;
    FadeInNetworkImageView imvCover;
    RelativeLayout relEmblem, relCover, relChangePw;
    FrameLayout frmCover;
    EditText edtName, edtId, edtEmail, edtSince, edtAge, edtLevel, edtColor;
    TextView txvUrl;
    /**
     * Source image handed to the crop screen and the file the crop writes to. The camera path sets
     * the source before the camera starts, and the gallery path sets it from the returned data.
     */
    Uri emblemBeforeCropUri;
    Uri emblemAfterCropUri;
    Uri coverBeforeCropUri;
    Uri coverAfterCropUri;
    /**
     * Absolute paths of the cropped files, set just before an upload task starts and read by that
     * task.
     */
    String coverPath = null;
    String emblemPath = null;
    /**
     * File names returned by the upload service. While one is null, modify leaves that picture out
     * of its form; once it is set, every later save sends it again.
     */
    String cover_name = null;
    String emblem_name = null;
    /**
     * Tell modify_image which single picture field to send, and which view and database column to
     * update.
     */
    private static final int TYPE_COVER = 1;
    private static final int TYPE_EMBLEM = 2;
    ActionBar nav;
    DatabaseHandler db;
    Auth auth;
    /**
     * Shared by both upload tasks: each one shows a new dialog into this field and dismisses
     * whatever the field holds when it finishes.
     */
    ProgressDialog pDialog;

    /**
     * False while the profile loads for display. A successful save sets it to true, so the next
     * detail reply updates the stored login and closes the screen instead of refilling the form.
     */
    public boolean is_modify = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the done item that starts a save.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.actionbar_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the default branch defers to the superclass; home and done report the item as
        // handled.
        boolean is_return = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation closes the screen without saving.
                finish();
                break;
            case R.id.actionbar_done:
                // Without the loaded profile, a save would send an empty form.
                if (team == null) {
                    failedModify();
                    break;
                }
                // Swaps the done button for a spinner; the menu invalidation in failedModify
                // rebuilds the item and so removes the spinner again.
                item.setActionView(R.layout.view_actionbar_progress);
                modify();
                break;
            default:
                is_return = super.onOptionsItemSelected(item);
                break;
        }
        return is_return;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results fall through and leave any earlier URIs and names as they were.
        if(resultCode == Activity.RESULT_OK) {
            // Camera result: the returned data is not read, because with EXTRA_OUTPUT the camera
            // wrote to the URI chosen in selectImage. That file goes to the crop screen with a
            // square aspect, and the crop writes to a fresh file instead of returning the image as
            // data.
            if (requestCode == REQUEST_CAMERA_EMBLEM) {
                Intent i = new Intent("com.android.camera.action.CROP");
                i.setDataAndType(emblemBeforeCropUri, "image/*");
                i.putExtra("scale", true);
                i.putExtra("return-data", false);
                i.putExtra("aspectX", 1);
                i.putExtra("aspectY", 1);
                emblemAfterCropUri = createAfterCropFile();
                i.putExtra(MediaStore.EXTRA_OUTPUT, emblemAfterCropUri);
                startActivityForResult(i, REQUEST_CROP_EMBLEM);
            } else if (requestCode == REQUEST_GALLERY_EMBLEM){
                emblemBeforeCropUri = data.getData();
                Intent i = new Intent("com.android.camera.action.CROP");
                i.setDataAndType(emblemBeforeCropUri, "image/*");
                i.putExtra("scale", true);
                i.putExtra("aspectX", 1);
                i.putExtra("aspectY", 1);
                i.putExtra("return-data", false);
                emblemAfterCropUri = createAfterCropFile();
                i.putExtra(MediaStore.EXTRA_OUTPUT, emblemAfterCropUri);
                startActivityForResult(i, REQUEST_CROP_EMBLEM);
            } else if (requestCode == REQUEST_CAMERA_COVER){
                // Cover crops get no aspect extras, so the crop screen does not fix their shape.
                Intent i = new Intent("com.android.camera.action.CROP");
                i.setDataAndType(coverBeforeCropUri, "image/*");
                i.putExtra("scale", true);
                i.putExtra("return-data", false);
                coverAfterCropUri = createAfterCropFile();
                i.putExtra(MediaStore.EXTRA_OUTPUT, coverAfterCropUri);
                startActivityForResult(i, REQUEST_CROP_COVER);
            } else if (requestCode == REQUEST_GALLERY_COVER){
                coverBeforeCropUri = data.getData();
                Intent i = new Intent("com.android.camera.action.CROP");
                i.setDataAndType(coverBeforeCropUri, "image/*");
                i.putExtra("scale", true);
                i.putExtra("return-data", false);
                coverAfterCropUri = createAfterCropFile();
                i.putExtra(MediaStore.EXTRA_OUTPUT, coverAfterCropUri);
                startActivityForResult(i, REQUEST_CROP_COVER);
            } else if (requestCode == REQUEST_CROP_COVER){
                // Crop finished: the output is a file URI from createAfterCropFile, so its path is
                // the file on disk that the upload task reads.
                File file_tmp = new File(coverAfterCropUri.getPath());
                coverPath = file_tmp.getAbsolutePath();
                // The upload runs off the main thread, and the task then asks the server to record
                // the new name.
                new UpLoadCover().execute();
            } else if (requestCode == REQUEST_CROP_EMBLEM) {
                File file_tmp = new File(emblemAfterCropUri.getPath());
                emblemPath = file_tmp.getAbsolutePath();
                new UpLoadEmblem().execute();
            }
        }
    }

    /**
     * Uploads the cropped cover once per execute call, then passes the returned file name to
     * modify_image.
     */
    private class UpLoadCover extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(SettingModifyActivity.this, "", "Please wait...", true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                File f = new File(coverPath);
                // The upload takes the name of the local file, for example evvolio_<millis>.jpg,
                // and is sent under the form field userfile.
                String name = f.getName();
                ImageUpload upload = new ImageUpload();
                String json = upload.putImage(name, coverPath, "userfile");
                // The reply must contain result.upload_data.file_name; if any level is missing, an
                // exception is thrown and the record update is skipped.
                JSONObject upload_data = new JSONObject(json)
                        .getJSONObject("result")
                        .getJSONObject("upload_data");
                cover_name = upload_data.getString("file_name");
                // Called from the worker thread, but it only queues a Volley request, and Volley
                // delivers the listeners on the main thread, so the view updates in them run
                // there.
                modify_image(TYPE_COVER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Closes the dialog when the upload step ends, which can be before the request queued
            // by modify_image has answered.
            pDialog.dismiss();
        }
    }

    /**
     * Same flow as UpLoadCover for the emblem, with its path and the raw reply also logged.
     */
    private class UpLoadEmblem extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(SettingModifyActivity.this, "", "Please wait...", true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                File f = new File(emblemPath);
                String name = f.getName();
                ImageUpload upload = new ImageUpload();
                Log.d("emblemPath", emblemPath);
                String json = upload.putImage(name, emblemPath, "userfile");
                Log.d("uploadEmblem", json);
                JSONObject upload_data = new JSONObject(json)
                        .getJSONObject("result")
                        .getJSONObject("upload_data");
                emblem_name = upload_data.getString("file_name");
                modify_image(TYPE_EMBLEM);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_modify);

        // A recreated activity is finished here, yet the rest of the setup below still runs in
        // this call.
        if (savedInstanceState != null) {
            this.finish();
        }
        // The stored login gives the team id used for loading and the credentials used for
        // re-login; it is read once here.
        db = AppController.getDatabase();
        auth = db.getAuth();
        imageLoader = AppController.getInstance().getImageLoader();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        nav = getSupportActionBar();
        nav.setDisplayHomeAsUpEnabled(true);
        nav.setDisplayShowTitleEnabled(true);
        nav.setTitle(R.string.setting_modify_title);

        frmCover = (FrameLayout) findViewById(R.id.frm_cover);
        imvCover = (FadeInNetworkImageView) findViewById(R.id.imv_cover);
        imvShadow = (ImageView) findViewById(R.id.imv_shadow);
        imvEmblem = (RoundImageView) findViewById(R.id.imv_emblem);
        relEmblem = (RelativeLayout) findViewById(R.id.rel_emblem);
        relCover = (RelativeLayout) findViewById(R.id.rel_cover);
        edtName = (EditText ) findViewById(R.id.edt_name);
        edtId = (EditText) findViewById(R.id.edt_id);
        edtEmail = (EditText) findViewById(R.id.edt_email);
        txvUrl = (TextView) findViewById(R.id.txv_url);
        relChangePw = (RelativeLayout) findViewById(R.id.rel_change_pw);
        edtSince = (EditText) findViewById(R.id.edt_since);
        edtAge = (EditText) findViewById(R.id.edt_age);
        edtLevel = (EditText) findViewById(R.id.edt_level);
        edtColor = (EditText) findViewById(R.id.edt_color);

        // Password change is handled by its own screen, and this screen does not wait for a result
        // from it.
        relChangePw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingModifyActivity.this,
                        SettingPasswordActivity.class);
                startActivity(i);
            }
        });

        // Mirrors the id field into the preview address on every change, including the first
        // setText made by setting.
        edtId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txvUrl.setText("http://teamapp.example/" + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The emblem image and its row open the same chooser; index 0 is the camera and index 1
        // the gallery, matching the order of items.
        imvEmblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = {getResources().getString(R.string.choice_camera), getResources().getString(R.string.choice_gallery)};
                new AlertDialog.Builder(SettingModifyActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                selectImage(REQUEST_CAMERA_EMBLEM);
                                break;
                            case 1:
                                selectImage(REQUEST_GALLERY_EMBLEM);
                                break;
                        }
                    }
                }).show();
            }
        });
        relEmblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = {getResources().getString(R.string.choice_camera), getResources().getString(R.string.choice_gallery)};
                new AlertDialog.Builder(SettingModifyActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                selectImage(REQUEST_CAMERA_EMBLEM);
                                break;
                            case 1:
                                selectImage(REQUEST_GALLERY_EMBLEM);
                                break;
                        }
                    }
                }).show();
            }
        });

        // The cover image and cover row work the same way with the cover request codes.
        imvCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = {getResources().getString(R.string.choice_camera), getResources().getString(R.string.choice_gallery)};
                new AlertDialog.Builder(SettingModifyActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                selectImage(REQUEST_CAMERA_COVER);
                                break;
                            case 1:
                                selectImage(REQUEST_GALLERY_COVER);
                                break;
                        }
                    }
                }).show();
            }
        });

        relCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = {getResources().getString(R.string.choice_camera), getResources().getString(R.string.choice_gallery)};
                new AlertDialog.Builder(SettingModifyActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                selectImage(REQUEST_CAMERA_COVER);
                                break;
                            case 1:
                                selectImage(REQUEST_GALLERY_COVER);
                                break;
                        }
                    }
                }).show();
            }
        });

        // Loads the profile while is_modify is still false, so the reply fills the form.
        getTeamDetail();
    }

    /**
     * Starts the picker for one of the four camera or gallery request codes; any other value does
     * nothing.
     */
    public void selectImage(int type) {
        if (type == REQUEST_CAMERA_EMBLEM) {
            // Camera capture writes to a file whose URI is stored before launch, so
            // onActivityResult can crop it; the capture starts only if some app can handle the
            // intent.
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            emblemBeforeCropUri = createBeforeCropFile();
            i.putExtra(MediaStore.EXTRA_OUTPUT, emblemBeforeCropUri);
            if (i.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(i, type);
            }
        } else if (type == REQUEST_GALLERY_EMBLEM) {
            // The gallery picker starts without that handler check.
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
            startActivityForResult(i, type);
        } else if (type == REQUEST_CAMERA_COVER) {
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            coverBeforeCropUri = createBeforeCropFile();
            i.putExtra(MediaStore.EXTRA_OUTPUT, coverBeforeCropUri);
            if (i.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(i, type);
            }
        } else if (type == REQUEST_GALLERY_COVER) {
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
            startActivityForResult(i, type);
        }
    }

    /**
     * Fills the form from team. A JSON null reaches here as the text null, because org.json's
     * getString turns it into that string, so each optional field is skipped in that case; name
     * and id are always set.
     */
    public void setting() {
        edtName.setText(team.getTeamNm());
        edtId.setText(team.getLoginId());
        if (!team.getEmail().equals("null")) edtEmail.setText(team.getEmail());
        if (!team.getSince().equals("null")) edtSince.setText(team.getSince());
        if (!team.getAvgOld().equals("null")) edtAge.setText(team.getAvgOld());
        if (!team.getLevel().equals("null")) edtLevel.setText(team.getLevel());
        if (!team.getUniformColor().equals("null")) edtColor.setText(team.getUniformColor());

        if (!team.getCoverPic().equals("null")) {
            // Stored picture paths are appended unchanged to the CDN base.
            String url = Constants.API.EVVOLIO_CDN + team.getCoverPic();
            imvCover.setImageUrl(url, imageLoader);
        }
        if (!team.getProfilePic().equals("null")) {
            String url = Constants.API.EVVOLIO_CDN + team.getProfilePic();
            imvEmblem.setImageUrl(url, imageLoader);
        } else {
            // Volley's view clears a picture it was not given by address at its next layout, but
            // keeps its default one.
            imvEmblem.setDefaultImageResId(R.drawable.setting_profile_emblem);
            imvEmblem.setImageResource(R.drawable.setting_profile_emblem);
        }
    }

    public void getTeamDetail() {
        // Posts to the detail address with the team id appended and no form body; success or error
        // handles the reply.
        String team_id = auth.getTeamId();
        String url = Constants.API.TEAM_DETAIL+team_id;
        StringRequest req = new StringRequest(Request.Method.POST, url, success(), error());
        AppController.getInstance().addToRequestQueue(req);
    }

    private Response.Listener<String> success() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                try {
                    // Every key read below must exist in result, or getString throws and the load
                    // counts as failed.
                    JSONObject result = new JSONObject(json).getJSONObject("result");
                    String team_id = result.getString("team_id");
                    String team_nm = result.getString("team_nm");
                    String login_id = result.getString("login_id");
                    // The reply holds no password, so it comes from the stored login.
                    String login_pw = db.getAuth().getLoginPw();
                    String email = result.getString("email");
                    String profile_pic = result.getString("profile_pic");
                    String cover_pic = result.getString("cover_pic");
                    String since = result.getString("since");
                    String avg_old = result.getString("avg_old");
                    String level = result.getString("level");
                    String uniform_color = result.getString("uniform_color");

                    team = new Team(team_id, team_nm, login_id, login_pw, email, profile_pic, cover_pic, since, avg_old, level, uniform_color);
                    // Each successfully parsed profile is cached locally before it is used.
                    db.setTeamDetail(team);
                    // After a save, the stored login follows a changed id or name.
                    if (is_modify) db.login(new Auth(team_id, team_nm, login_id, login_pw, email));
                } catch (JSONException e) {
                    e.printStackTrace();
                    failedModify();
                    return;
                }
                // After a save the screen closes; on the first load the form is filled instead.
                if (is_modify) {
                    finish();
                } else {
                    setting();
                }
            }
        };
    }

    private Response.ErrorListener error() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors on a load, including the reload after a save, get the
                // same failure handling.
                failedModify();
            }
        };
    }

    /**
     * Builds a file URI under an Evvolio folder on external storage for the camera to write,
     * creating the folder but not the file. Names use the current milliseconds: a clock reading of
     * 1234 gives evvolio_1234.jpg, so two calls in the same millisecond get the same name.
     */
    public Uri createBeforeCropFile() {
        String file_path = Environment.getExternalStorageDirectory() + "/Evvolio";
        File dir = new File(file_path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // set path
        String camera_file_name = "evvolio_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        Uri uri = Uri.fromFile(new File(file_path, camera_file_name));
        return uri;
    }

    public Uri createAfterCropFile() {
        // Crop outputs go into a .temp subfolder with the same naming scheme.
        String file_path = Environment.getExternalStorageDirectory() + "/Evvolio/.temp";
        File dir = new File(file_path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // set path
        String tmp_file_name = "evvolio_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        Uri uri = Uri.fromFile(new File(file_path, tmp_file_name));
        return uri;
    }
    
    /**
     * Records one uploaded picture on the server by posting only its field; on success it stores
     * the returned path locally and shows it. Reply code 500 causes a login with the stored
     * credentials, and if that login works the same call runs again, with each retry going through
     * the same code check; any other code counts as a failure.
     */
    public void modify_image(final int type) {
        String url = Constants.API.TEAM_MODIFY;
        StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject root = new JSONObject(response);
                    int code = root.getInt("code");


                    // Code 0 means saved. The result carries both picture paths, and only the one
                    // matching type is used.
                    if (code == 0) {
                        Log.d("modify_image", root.toString(4));
                        JSONObject result = root.getJSONObject("result");
                        String team_id = result.getString("team_id");
                        String cover_pic = result.getString("cover_pic");
                        String emblem_pic = result.getString("profile_pic");
                        String cover_url = Constants.API.EVVOLIO_CDN + cover_pic;
                        String emblem_url = Constants.API.EVVOLIO_CDN + emblem_pic;
                        if (type == TYPE_COVER) {
                            db.updateCoverPic(team_id, cover_pic);
                            imvCover.setImageUrl(cover_url, imageLoader);
                        } else if (type == TYPE_EMBLEM) {
                            db.updateEmblemPic(team_id, emblem_pic);
                            imvEmblem.setImageUrl(emblem_url, imageLoader);
                        }
                    } else if (code == 500) {
                        // Re-login goes through LoginRequest with the credentials read in
                        // onCreate; its callback decides between a retry and failure.
                        LoginRequest req = new LoginRequest(getApplicationContext());
                        req.setLoginListener(new LoginRequest.OnLoginListener() {
                            @Override
                            public void onLogin(boolean is_success) {
                                if (is_success) {
                                    modify_image(type);
                                } else {
                                    failedModify();
                                }
                            }
                        });
                        req.loginById(auth.getLoginId(), auth.getLoginPw());
                    } else {
                        failedModify();
                    }
                } catch(JSONException e) {
                    e.printStackTrace();
                    failedModify();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                failedModify();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Read when Volley builds the body, by which time the upload task has set the name
                // for this type.
                Map<String, String> params = new HashMap<>();
                if (type == TYPE_COVER) {
                    params.put("cover_pic", cover_name);
                } else if (type == TYPE_EMBLEM) {
                    params.put("profile_pic", emblem_name);
                }
                return params;
            }
        };
        AppController.getInstance().addToRequestQueueLogin(req);
    }

    /**
     * Rebuilding the menu removes the spinner from the done item so the user can try again; the
     * toast shows the generic error string.
     */
    public void failedModify() {
        invalidateOptionsMenu();
        Toast.makeText(this, getResources().getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves the form. Reply code 0 sets is_modify and reloads the detail, and that handler updates
     * the stored login and closes the screen. Code 500 logs in again and retries; anything else
     * counts as a failure.
     */
    public void modify() {
        String url = Constants.API.TEAM_MODIFY;
        StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject root = new JSONObject(response);
                    int code = root.getInt("code");
                    if (code == 0) {
                        is_modify = true;
                        getTeamDetail();
                    } else if (code == 500) {
                        LoginRequest req = new LoginRequest(getApplicationContext());
                        req.setLoginListener(new LoginRequest.OnLoginListener() {
                            @Override
                            public void onLogin(boolean is_success) {
                                if (is_success) {
                                    modify();
                                } else {
                                    failedModify();
                                }
                            }
                        });
                        req.loginById(auth.getLoginId(), auth.getLoginPw());
                    } else {
                        failedModify();
                    }
                } catch(JSONException e) {
                    e.printStackTrace();
                    failedModify();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failedModify();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String team_id = auth.getTeamId();
                String team_nm = edtName.getText().toString();
                String login_id = auth.getLoginId();
                String login_pw = auth.getLoginPw();
                String email = edtEmail.getText().toString();
                String profile_pic = team.getProfilePic();
                String cover_pic = team.getCoverPic();
                String since = edtSince.getText().toString();
                String avg_old = edtAge.getText().toString();
                String level = edtLevel.getText().toString();
                String uniform_color = edtColor.getText().toString();
                // An uploaded name is sent again and stored with a leading slash, so a cover_name
                // of x.jpg gives a cover_pic of /x.jpg. Without an upload, the picture already in
                // team is kept and not sent.
                if (cover_name != null) {
                    params.put("cover_pic", cover_name);
                    cover_pic = "/" + cover_name;
                }
                if (emblem_name != null) {
                    params.put("profile_pic", emblem_name);
                    profile_pic = "/" + emblem_name;
                }
                // Text fields are sent as typed, so an emptied field is sent as an empty string.
                params.put("login_id", edtId.getText().toString());
                params.put("team_nm", edtName.getText().toString());
                params.put("email", edtEmail.getText().toString());
                params.put("since", edtSince.getText().toString());
                params.put("avg_old", edtAge.getText().toString());
                params.put("level", edtLevel.getText().toString());
                params.put("uniform_color", edtColor.getText().toString());

                team = new Team(team_id, team_nm, login_id, login_pw, email, profile_pic, cover_pic, since, avg_old, level, uniform_color);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueueLogin(req);
    }

    Bitmap emblemBitmap = null;
    Bitmap coverBitmap = null;
    Bitmap beforeBitmap = null;
    /**
     * Once the activity is torn down, recycles each bitmap that is set and clears its field.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (emblemBitmap != null) {
            emblemBitmap.recycle();
            emblemBitmap = null;
        }
        if (coverBitmap != null) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
        if (beforeBitmap != null) {
            beforeBitmap.recycle();
            beforeBitmap = null;
        }
    }
}
