/*
 * Shows the post-match summary screen and routes its tiles to the lineup, share, man-of-the-match
 * and memo screens, plus a cover-photo flow. onCreate copies the match, goals, attendees and
 * member ids from the hosting MatchActivity. onCreateView then wires five tiles and calls
 * setting(), which adds a MatchFinishView whose own click types lead to the same screens. The
 * cover flow goes from selectImage to onActivityResult for the camera or gallery result, then to a
 * square crop into a temp file and a scaled decode into cropBitmap. An AsyncTask then uploads the
 * file, and Volley posts the returned file name to the match cover endpoint. Lineup, share, mom
 * and memo screens are started on the activity, while camera, gallery and crop are started on the
 * fragment and return here.
 */
package com.evvolio.manager.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.flurry.android.FlurryAgent;
import com.evvolio.manager.AppController;
import com.evvolio.manager.AttendAddActivity;
import com.evvolio.manager.MatchActivity;
import com.evvolio.manager.MemoActivity;
import com.evvolio.manager.MomActivity;
import com.evvolio.manager.R;
import com.evvolio.manager.ShareActivity;
import com.evvolio.manager.model.Goal;
import com.evvolio.manager.model.Match;
import com.evvolio.manager.model.Member;
import com.evvolio.manager.ui.MatchFinishView;
import com.evvolio.manager.util.DatabaseHandler;
import com.evvolio.manager.util.ImageUpload;
import com.evvolio.manager.util.Resize;
import com.evvolio.manager.util.Constants;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MatchFinishFragment extends Fragment {

    public MatchFinishFragment() {
    }

    public Match match;
    List<Goal> goalList;
    List<Member> attendList;
    Activity mActivity;
    String[] attend_member_id;
    String match_id;

    DatabaseHandler db;

    RelativeLayout relCover;
    RelativeLayout relLineup;
    RelativeLayout relShare;
    RelativeLayout relMom;
    RelativeLayout relMemo;

    ImageView imvCover;
    ImageView imvLineup;
    ImageView imvShare;
    ImageView imvMom;
    ImageView imvMemo;

    TextView txvCover;
    TextView txvLineup;
    TextView txvShare;
    TextView txvMom;
    TextView txvMemo;

    LinearLayout linParent;

    Resize re;

    MatchFinishView finishView;

    Uri uploadUri = null;
    /**
     * Source image for the crop: the camera's output file, or the content URI the gallery
     * returned.
     */
    Uri beforeCropUri;
    /**
     * Target file the cropper writes; its path is decoded and uploaded after the crop.
     */
    Uri afterCropUri;

    String uploadFile;
    boolean is_photo = false;
    /**
     * Absolute path of the cropped file, read by UpLoadImage; it must be set before the task runs.
     */
    String path = null;
    /**
     * Cropped image decoded at reduced size, shown as the cover once the server accepts the
     * upload.
     */
    Bitmap cropBitmap = null;
    Bitmap beforeBitmap = null;

    Bitmap saveBitmap;
    
    /**
     * Shared between UpLoadImage and uploadCoverPic, which dismiss it on success or failure.
     */
    ProgressDialog pDialog;

    /**
     * Handles only successful results, so a cancelled camera, gallery or crop leaves the cover
     * unchanged and uploads nothing. Camera and gallery results both lead to the same crop
     * request, and the crop result starts the upload, so a cover change passes through this method
     * twice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The share result closes the share step opened by finishView.shareStart() in the
            // relShare listener.
            if (requestCode == MatchActivity.REQUEST_SHARE) {
                finishView.shareDone();
            } else if (requestCode == MatchActivity.REQUEST_CAMERA) {
                Intent i = new Intent("com.android.camera.action.CROP");
                i.setDataAndType(beforeCropUri, "image/*");
                i.putExtra("scale", true);
                // With return-data false and EXTRA_OUTPUT set, the cropper writes its result to
                // afterCropUri, which the crop branch reads back.
                i.putExtra("return-data", false);
                // aspectX and aspectY of 1 ask the cropper for a square selection.
                i.putExtra("aspectX", 1);
                i.putExtra("aspectY", 1);
                // Each crop gets a fresh temp URI, so an earlier cropped file is not overwritten.
                afterCropUri = createAfterCropFile();
                i.putExtra(MediaStore.EXTRA_OUTPUT, afterCropUri);

                startActivityForResult(i, MatchActivity.REQUEST_CROP);
            } else if (requestCode == MatchActivity.REQUEST_GALLERY) {
                // The picked image's URI becomes the crop source; from here the gallery path
                // matches the camera path.
                beforeCropUri = data.getData();

                Intent i = new Intent("com.android.camera.action.CROP");
                i.setDataAndType(beforeCropUri, "image/*");
                i.putExtra("scale", true);
                i.putExtra("return-data", false);
                i.putExtra("aspectX", 1);
                i.putExtra("aspectY", 1);
                afterCropUri = createAfterCropFile();
                i.putExtra(MediaStore.EXTRA_OUTPUT, afterCropUri);

                startActivityForResult(i, MatchActivity.REQUEST_CROP);
            } else if (requestCode == MatchActivity.REQUEST_CROP) {
                // Decodes the cropped file at reduced size for display, while path keeps the full
                // file for the upload. createBitmap also stores this bitmap in beforeBitmap, so
                // both fields then refer to the same object.
                cropBitmap = createBitmap(afterCropUri.getPath());
                path = new File(afterCropUri.getPath()).getAbsolutePath();

                new UpLoadImage().execute();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        Log.d("onCreateView", "fragment");
        View v = inflater.inflate(R.layout.fragment_match_finish, container, false);

        // RelativeLayout
        relCover = (RelativeLayout)v.findViewById(R.id.rel_cover);
        relLineup = (RelativeLayout)v.findViewById(R.id.rel_lineup);
        relMom = (RelativeLayout)v.findViewById(R.id.rel_mom);
        relMemo = (RelativeLayout)v.findViewById(R.id.rel_memo);
        relShare = (RelativeLayout)v.findViewById(R.id.rel_share);

        // ImageView
        imvCover = (ImageView)v.findViewById(R.id.imv_cover);
        imvLineup = (ImageView)v.findViewById(R.id.imv_lineup);
        imvMom = (ImageView)v.findViewById(R.id.imv_mom);
        imvMemo = (ImageView)v.findViewById(R.id.imv_memo);
        imvShare = (ImageView)v.findViewById(R.id.imv_share);

        // TextView
        txvCover = (TextView)v.findViewById(R.id.txv_cover);
        txvLineup = (TextView)v.findViewById(R.id.txv_lineup);
        txvMom = (TextView)v.findViewById(R.id.txv_mom);
        txvMemo = (TextView)v.findViewById(R.id.txv_memo);
        txvShare = (TextView)v.findViewById(R.id.txv_share);

        // LinearLayout
        linParent = (LinearLayout)v.findViewById(R.id.lin_parent);

        // imageView Color
        int color = Color.parseColor("#FFFFFF");
        imvCover.setColorFilter(color);
        imvLineup.setColorFilter(color);
        imvMom.setColorFilter(color);
        imvMemo.setColorFilter(color);
        imvShare.setColorFilter(color);

        // re is created in onCreate, which runs before onCreateView, so it is ready here.
        relCover.setPadding(0, re.size(30), 0, re.size(30));
        relLineup.setPadding(0, re.size(30), 0, re.size(30));
        relMom.setPadding(0, re.size(30), 0, re.size(30));
        relMemo.setPadding(0, re.size(30), 0, re.size(30));
        relShare.setPadding(0, re.size(30), 0, re.size(30));

        relCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choice order matters: index 0 is camera and index 1 is gallery, matching the
                // switch below.
                String[] choices = {
                    getResources().getString(R.string.choice_camera),
                    getResources().getString(R.string.choice_gallery)
                };
                // Uses mActivity from onAttach as the dialog context; the finish-view path uses
                // getActivity() instead.
                new AlertDialog.Builder(mActivity).setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                selectImage(MatchActivity.REQUEST_CAMERA);
                                break;
                            case 1:
                                selectImage(MatchActivity.REQUEST_GALLERY);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
            }
        });
        relLineup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(
                    getActivity(), AttendAddActivity.class);
                // Passes the team id, the current attend member ids and the match id to the
                // attendance screen.
                i.putExtra("team_id", match.getTeamId());
                i.putExtra("attend_member_id", attend_member_id);
                i.putExtra("match_id", match_id);
                // Started through the activity, so the result goes to the activity's
                // onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(i, MatchActivity.REQUEST_ATTEND);
            }
        });
        relShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("MatchDetail_Share");
                Intent i = new Intent(getActivity(), ShareActivity.class);
                i.putExtra("match_id", match_id);
                getActivity().startActivityForResult(i, MatchActivity.REQUEST_SHARE);
                getActivity().overridePendingTransition(R.anim.slide_up, R.anim.no_change);

                // Paired with shareDone() when the share result comes back.
                finishView.shareStart();
            }
        });
        relMom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only matches of type "match" open the man-of-the-match screen; taps on other
                // types are ignored.
                if (match.getType().equals("match")) {
                    Intent i = new Intent(
                        getActivity(), MomActivity.class);
                    i.putExtra("match_id", match_id);
                    getActivity().startActivityForResult(i, MatchActivity.REQUEST_MOM);
                }
            }
        });
        relMemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (match.getType().equals("match")) {
                    String memo = match.getMemo();
                    // An empty memo or the literal text "null" is sent as an empty string, so the
                    // memo screen never receives "null".
                    if (memo.length() < 1 || memo.equals("null"))
                        memo = "";

                    Intent i = new Intent(
                        getActivity(), MemoActivity.class);
                    i.putExtra("match_id", match_id);
                    i.putExtra("memo", memo);
                    getActivity().startActivityForResult(i, MatchActivity.REQUEST_MEMO);
                }
            }
        });

        // setting() runs only on first creation. A NullPointerException, for example when match
        // was not loaded in onCreate, is logged, and the tiles are returned without the summary
        // view.
        if (savedInstanceState == null) {
            try {
                setting();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        return v;
    }

    /**
     * REQUEST_CAMERA launches the camera and REQUEST_GALLERY the gallery. Both are started on the
     * fragment so their results return to this fragment's onActivityResult. Any other code does
     * nothing.
     */
    public void selectImage(int type) {
        if (type == MatchActivity.REQUEST_CAMERA) {
            Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

            // The camera needs a target file; its URI is kept in beforeCropUri so onActivityResult
            // can crop it later.
            beforeCropUri = createBeforeCropFile();
            i.putExtra(MediaStore.EXTRA_OUTPUT, beforeCropUri);

            // If no app can take pictures, the request is dropped without any message.
            if (i.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(i, type);
            }
        } else if (type == MatchActivity.REQUEST_GALLERY) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            // Limits the picker to images; the chosen URI arrives in data.getData().
            pick.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
            startActivityForResult(pick, type);
        } 
    }

    /**
     * Builds the summary view from match, goalList and attendList, so those must be loaded first.
     * Finish-view click types: cover picture, man of the match, memo and lineup.
     */
    public void setting() {
        // Built once from the current match, goalList and attendList; later setItem calls change
        // the fields but not this view.
        finishView = new MatchFinishView(getActivity(), null, match, goalList, attendList);
        linParent.addView(finishView);
        finishView.setOnFinishClickListener(new MatchFinishView.OnFinishClickListener() {
            @Override
            public void onFinishClick(int type) {
                // Unlike the relMom tile, this path does not check the match type and also passes
                // the memo.
                if (type == MatchFinishView.TYPE_MOM) {
                    String memo = match.getMemo();
                    if (memo.length() < 1 || memo.equals("null"))
                        memo = "";

                    Intent i = new Intent(
                        getActivity(), MomActivity.class);
                    i.putExtra("match_id", match_id);
                    i.putExtra("memo", memo);
                    getActivity().startActivityForResult(i, MatchActivity.REQUEST_MOM);
                } else if (type == MatchFinishView.TYPE_MEMO) {
                    if (match.getType().equals("match")) {
                        String memo = match.getMemo();
                        if (memo.length() < 1 || memo.equals("null"))
                            memo = "";

                        Intent i = new Intent(
                            getActivity(), MemoActivity.class);
                        i.putExtra("match_id", match_id);
                        i.putExtra("memo", memo);
                        getActivity().startActivityForResult(i, MatchActivity.REQUEST_MEMO);
                    }
                } else if (type == MatchFinishView.TYPE_LINEUP) {
                    Intent i = new Intent(
                        getActivity(), AttendAddActivity.class);
                    i.putExtra("team_id", match.getTeamId());
                    i.putExtra("attend_member_id", attend_member_id);
                    i.putExtra("match_id", match_id);
                    getActivity().startActivityForResult(i, MatchActivity.REQUEST_ATTEND);
                } else if (type == MatchFinishView.TYPE_COVER) {
                    String[] choices = {
                        getResources().getString(R.string.choice_camera),
                        getResources().getString(R.string.choice_gallery)
                    };
                    new AlertDialog.Builder(getActivity()).setItems(choices, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    selectImage(MatchActivity.REQUEST_CAMERA);
                                    break;
                                case 1:
                                    selectImage(MatchActivity.REQUEST_GALLERY);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show();
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the cover dialog opened from relCover.
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        re = new Resize(getActivity());

        db = AppController.getDatabase();

        // Match data is pulled from the hosting MatchActivity only on first creation. A
        // NullPointerException, such as a null match when computing match_id, is logged and leaves
        // the remaining fields unset.
        if (savedInstanceState == null) {
            try {
                match = ((MatchActivity)getActivity()).getMatch();
                goalList = ((MatchActivity)getActivity()).getGoalList();
                attendList = ((MatchActivity)getActivity()).getAttendList();
                attend_member_id = ((MatchActivity)getActivity()).getAttendMemberId();
                match_id = Integer.toString(match.getMatchId());
                // Repeats the assignments just made, now guarded by getActivity(), and recomputes
                // match_id.
                setItem(match, goalList, attendList, attend_member_id);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the match data only while the fragment is attached; when detached the call is
     * ignored. match_id is the decimal text of the match id, so 42 becomes "42".
     */
    public void setItem(Match newMatch, List<Goal> goals, List<Member> attends, String[] memberIds) {
        if (getActivity() != null) {
            match = newMatch;
            goalList = goals;
            attendList = attends;
            attend_member_id = memberIds;
            match_id = Integer.toString(match.getMatchId());
            if (mActivity == null)
                Log.d("activity","null");
            else
                Log.d("activity","notNULl");
        }
    }

    /**
     * Returns a file URI under external storage for the camera to write to. Only the folder is
     * created here, not the file, and two calls in the same millisecond would give the same name.
     */
    public Uri createBeforeCropFile() {
        String file_path = Environment.getExternalStorageDirectory()+"/Evvolio/.temp";
        File dir = new File(file_path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The name is unique per millisecond, for example evvolio_1234567890123.jpg, in a hidden
        // .temp folder under external storage.
        String camera_file_name = "evvolio_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        Uri uri = Uri.fromFile(new File(file_path, camera_file_name));

        return uri;
    }

    /**
     * Same folder and naming scheme as createBeforeCropFile, used as the crop output target.
     */
    public Uri createAfterCropFile() {
        String file_path = Environment.getExternalStorageDirectory()+"/Evvolio/.temp";
        File dir = new File(file_path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String tmp_file_name = "evvolio_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        Uri uri = Uri.fromFile(new File(file_path, tmp_file_name));

        return uri;
    }

    /**
     * Decodes the file at path downsampled toward the target size, so a full camera photo is not
     * loaded into memory at full resolution.
     */
    public Bitmap createBitmap(String path) {
        int targetW = re.size(1080);
        int targetH = re.size(1080);

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixel memory.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

        // Decode the image file into a Bitmap sized to fill the view
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scaleFactor;
        beforeBitmap = BitmapFactory.decodeFile(path, options);
        return beforeBitmap;
    }

    /**
     * Posts the cropped file at path in two steps: a multipart upload on the background thread,
     * then the Volley request that records the returned file name as the match cover.
     */
    private class UpLoadImage extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // An indeterminate dialog with no title; it is dismissed when uploadCoverPic's request
            // answers, or when the upload fails.
            pDialog = ProgressDialog.show(getActivity(), "", "Please wait...", true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                File f = new File(path);
                String name = f.getName();

                ImageUpload upload = new ImageUpload();
                // The file is sent under the form field "userfile". The response must be JSON with
                // result.upload_data.file_name, and any other shape throws into the catch below.
                String json = upload.putImage(name, path, "userfile");
                String file_name = new JSONObject(json).getJSONObject("result").getJSONObject("upload_data").getString("file_name");

                // Only queues the request; the dialog stays up until its response or error
                // arrives.
                uploadCoverPic(file_name);
            } catch (Exception e) {
                e.printStackTrace();
                // Dialog.dismiss may be called from this thread; the cover stays as it was.
                pDialog.dismiss();
            }

            return null;
        }
    }

    /**
     * The match id is sent both in the URL and as a POST field. Volley delivers both listeners on
     * the main thread, so the view update and toast there run on the UI thread.
     */
    public void uploadCoverPic(final String file_name) {
        String url = Constants.API.MATCH_COVER_PIC + match_id;
        Log.d("url", url);
        Log.d("file_name", file_name);
        StringRequest req = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                Log.d("uploadCoverPic", json);
                // Shows the locally decoded cropBitmap instead of reloading the image from the
                // server.
                finishView.setCoverPic(cropBitmap);
                pDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(getActivity(), R.string.toast_error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // getParams supplies the form body of the POST, pairing the match with the
                // uploaded file name.
                Map<String, String> params = new HashMap<String, String>();
                params.put("match_id", match_id);
                params.put("cover_pic", file_name);

                return params;
            }
        };
        AppController.getInstance().addToRequestQueueLogin(req);
    }

    /**
     * Each bitmap is set to null after recycle, so later calls skip it.
     */
    public void recycleBitmaps() {
        if (cropBitmap != null) {
            cropBitmap.recycle();
            cropBitmap = null;
        }
        if (beforeBitmap != null) {
            beforeBitmap.recycle();
            beforeBitmap = null;
        }
    }

    /**
     * These lifecycle overrides call super and log the event; they save and release nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("onDestroy", "fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("onPause", "fragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onResume", "fragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("onStart", "fragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("onStop", "fragment");
    }
}
