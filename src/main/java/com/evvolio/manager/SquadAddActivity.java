/*
 * Screen for adding a new squad member or editing an existing one, with the mode picked by the
 * intent's "type" extra. onCreate reads the member's values from intent extras, fills three
 * spinners (position, back number 1 to 999, main foot), asks the server for the member's detail
 * and prefills the form. The done menu item calls addMember or modifyMember; a successful add then
 * posts height, weight and foot for the new id through modifyDetail. Remove and disconnect run
 * only after a confirmation dialog. The add, modify, remove and disconnect calls share one
 * pattern: code 0 sets RESULT_OK, code 500 logs in again with the stored credentials and repeats
 * the same call, and any other code, bad JSON or network error ends in failedSquad.
 */
package com.evvolio.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.model.Member;
import com.evvolio.manager.request.LoginRequest;
import com.evvolio.manager.util.DatabaseHandler;
import com.evvolio.manager.util.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SquadAddActivity extends ActionBarActivity {
    ActionBar nav;

    // 멤버 상태 정보
    private final static int STATE_ADD = 0;
    private final static int STATE_MODIFY = 1;
    /**
     * Set from the "type" extra in onCreate. It decides the title, whether the remove row is shown
     * and the form prefilled, whether done calls addMember or modifyMember, and whether
     * modifyDetail closes the screen.
     */
    private int MEMBER_STATE = STATE_ADD;

    LinearLayout linParent;
    TextView txvBackNum;
    Spinner spinner_backNum;
    TextView txvName;
    EditText edtName;
    TextView txvPosition;
    Spinner spinner_position;
    TextView txvRemove;

    LinearLayout linConnect;
    LinearLayout linConnect2;
    TextView txvConnect;
    TextView btnConnect;

    EditText edtHeight;
    EditText edtWeight;
    Spinner spinner_foot;

    // 멤버 정보
    String member_id;
    String member_nm;
    /**
     * Taken from the intent. A null value and the literal text "null" are both treated as no
     * linked user, which hides the connect rows and leaves the connect text unset.
     */
    String user_id;
    String position_cd;
    String back_no;


    /**
     * Its order sets the position spinner's order, so spinner index i stands for the code at index
     * i here; addMember, modifyMember and getPosition all rely on that.
     */
    List<String> position_cd_list; // positionCd 리스트
    /**
     * Maps a position code to the label shown in the spinner.
     */
    Map<String, String> position_list; // positionCd와 String 정보
    DatabaseHandler db;
    /**
     * Read once in onCreate; its login id and password are sent again whenever a server call
     * answers with code 500.
     */
    Auth auth;


    /**
     * Filled by getMemberDetail's response; its login id is used in the connect text and the
     * disconnect dialog, and its height, weight and foot prefill the form.
     */
    Member member;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holds the done item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.actionbar_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean return_value = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.actionbar_done:

                // 이름은 필수항목
                if (edtName.getText().toString().length() > 0) {
                    // The progress view replaces the done button while the request runs. It comes
                    // back when invalidateOptionsMenu rebuilds the menu, which failedSquad and a
                    // successful add do; successful modify, remove and disconnect finish the
                    // screen instead.
                    item.setActionView(R.layout.view_actionbar_progress);

                    if (MEMBER_STATE == STATE_ADD) {
                        addMember();
                    } else {
                        modifyMember();
                    }
                } else {
                    Toast.makeText(this, R.string.toast_squad_name, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                return_value = super.onOptionsItemSelected(item);
                break;
        }
        return return_value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squad_add);

        // When the activity is being recreated from saved state it asks to close rather than
        // rebuild the form from the old intent.
        if (savedInstanceState != null) {
            finish();
        }

        Intent intent = getIntent();
        // Without a "type" extra the screen runs in add mode.
        MEMBER_STATE = intent.getIntExtra("type", STATE_ADD);
        member_id = intent.getStringExtra("member_id");
        member_nm = intent.getStringExtra("member_nm");
        position_cd = intent.getStringExtra("position_cd");
        back_no = intent.getStringExtra("back_no");
        user_id = intent.getStringExtra("user_id");

        db = AppController.getDatabase();
        auth = db.getAuth();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        nav = getSupportActionBar();
        nav.setDisplayHomeAsUpEnabled(true);
        nav.setDisplayShowTitleEnabled(true);

        if (MEMBER_STATE == STATE_ADD) {
            nav.setTitle(R.string.squad_add_title_add);
        } else {
            nav.setTitle(R.string.squad_add_title_modify);
        }

        linParent = (LinearLayout) findViewById(R.id.parent);
        txvBackNum = (TextView) findViewById(R.id.txv_back_no);
        spinner_backNum = (Spinner) findViewById(R.id.spinner_back_no);
        txvName = (TextView) findViewById(R.id.txv_name);
        edtName = (EditText) findViewById(R.id.edt_name);
        txvPosition = (TextView) findViewById(R.id.txv_position);
        spinner_position = (Spinner) findViewById(R.id.spinner_position);

        txvRemove = (TextView) findViewById(R.id.txv_remove);

        linConnect = (LinearLayout) findViewById(R.id.lin_connect);
        linConnect2 = (LinearLayout) findViewById(R.id.lin_connect2);
        txvConnect = (TextView) findViewById(R.id.txv_connect);
        btnConnect = (TextView) findViewById(R.id.btn_connect);

        edtHeight = (EditText) findViewById(R.id.edt_height);
        edtWeight = (EditText) findViewById(R.id.edt_weight);
        spinner_foot = (Spinner) findViewById(R.id.spinner_foot);

        // Selecting all on focus lets typing replace a prefilled value such as "0" instead of
        // appending to it.
        edtHeight.setSelectAllOnFocus(true);
        edtWeight.setSelectAllOnFocus(true);

        member = new Member();
        position_list = AppController.getPositionList();
        position_cd_list = AppController.getPositionCdList();

        // getView styles only the closed spinner's shown item (text, hint, colour, 16sp); the open
        // list uses the stock dropdown layout set below.
        ArrayAdapter<String> adapter_position = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                ((TextView) v.findViewById(android.R.id.text1)).setText(getItem(position));
                ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(position));
                ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.fontA));
                ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                ((TextView) v.findViewById(android.R.id.text1)).setHintTextColor(getResources().getColor(R.color.fontA));

                return v;
            }
        };
        adapter_position.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Labels are added in position_cd_list order, keeping spinner index and code index equal.
        for (int i = 0; i < position_cd_list.size(); i++) {
            adapter_position.add(position_list.get(position_cd_list.get(i)));
        }
        spinner_position.setAdapter(adapter_position);


        ArrayAdapter<String> adapter_back_no = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                ((TextView) v.findViewById(android.R.id.text1)).setText(getItem(position));
                ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(position));
                ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.fontA));
                ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                ((TextView) v.findViewById(android.R.id.text1)).setHintTextColor(getResources().getColor(R.color.fontA));

                return v;
            }
        };
        adapter_back_no.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Adds "1" to "999", so the entry at index i is the number i + 1; for example back number
        // 10 sits at index 9.
        for (int i = 0; i < 999; i++) {
            adapter_back_no.add(Integer.toString(i + 1));
        }

        spinner_backNum.setAdapter(adapter_back_no);


        ArrayAdapter<String> adapter_foot = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                ((TextView) v.findViewById(android.R.id.text1)).setText(getItem(position));
                ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(position));
                ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.fontA));
                ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                ((TextView) v.findViewById(android.R.id.text1)).setHintTextColor(getResources().getColor(R.color.fontA));

                return v;
            }
        };
        adapter_foot.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Right foot is added first, so index 0 is sent as "R" and index 1 as "L" in modifyMember
        // and modifyDetail.
        adapter_foot.add(getResources().getString(R.string.right_foot));
        adapter_foot.add(getResources().getString(R.string.left_foot));

        spinner_foot.setAdapter(adapter_foot);

        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message joins three string resources with the typed name and the login id
                // that getMemberDetail stored in member. Yes calls disConnect; no only closes the
                // dialog.
                new AlertDialog.Builder(SquadAddActivity.this)
                        .setTitle(R.string.alert_squad_disconnect_title)
                        .setMessage(getString(R.string.alert_squad_disconnect_0) + edtName.getText().toString() + getString(R.string.alert_squad_disconnect_1) + member.getLoginId() + getResources().getString(R.string.alert_squad_disconnect_2))
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                disConnect();
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
            }
        });

        // The detail request runs in the background; when it answers, settingDetail overwrites
        // height, weight, foot and the connect text, which can happen after setting() below has
        // run.
        getMemberDetail();



        // An installed version code below 140 always hides both connect rows; otherwise they show
        // only when a linked user id is present.
        try {
            int version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            if (version < 140) {
                linConnect.setVisibility(View.GONE);
                linConnect2.setVisibility(View.GONE);
            } else {
                if (user_id != null && !user_id.equals("null")) {
                    linConnect.setVisibility(View.VISIBLE);
                    linConnect2.setVisibility(View.VISIBLE);
                } else {
                    linConnect.setVisibility(View.GONE);
                    linConnect2.setVisibility(View.GONE);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            linConnect.setVisibility(View.GONE);
            linConnect2.setVisibility(View.GONE);
        }

        // Removal needs a yes in the confirmation dialog before removeMember runs.
        txvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SquadAddActivity.this)
                        .setTitle(R.string.alert_squad_remove_title)
                        .setMessage(getResources().getString(R.string.alert_squad_remove))
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                removeMember();
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
            }
        });


        // Runs after the adapters are set so the setSelection calls in setting() have entries to
        // select.
        setting();
    }

    /**
     * 전달받은 값 표시
     */
    public void setting() {
        // Rebuilds the options menu so the done button is in its normal state.
        invalidateOptionsMenu();

        if (MEMBER_STATE == STATE_ADD) {
            txvRemove.setVisibility(View.GONE);
        } else {
            txvRemove.setVisibility(View.VISIBLE);
            // getPosition turns the code into a spinner index, falling back to index 0 when the
            // code is unknown.
            spinner_position.setSelection(getPosition(position_cd));
            edtName.setText(member_nm);
            // back_no is the number as text; "10" becomes index 9, matching the 1-to-999 adapter.
            spinner_backNum.setSelection(Integer.parseInt(back_no) - 1);
        }
    }


    /**
     * 회원 연결 해제
     */
    public void disConnect() {
        // The member id goes only in the URL; this request sends no body parameters.
        String server = Constants.API.TEAM_DISCONNECT + member_id;
        StringRequest req = new StringRequest(Request.Method.POST, server, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");

                    // On success the caller gets RESULT_OK and the screen closes.
                    if (code == 0) {
                        Intent i = new Intent();
                        setResult(RESULT_OK, i);
                        SquadAddActivity.this.finish();
                    } else if (code == 500) {
                        LoginRequest loginRequest = new LoginRequest(getApplicationContext());
                        loginRequest.setLoginListener(new LoginRequest.OnLoginListener() {
                            @Override
                            public void onLogin(boolean is_success) {
                                if (is_success) {
                                    disConnect();
                                } else {
                                    failedSquad();
                                }
                            }
                        });
                        loginRequest.loginById(auth.getLoginId(), auth.getLoginPw());
                    } else {
                        failedSquad();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failedSquad();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                failedSquad();
            }
        });

        // Sent on the login request queue, the same queue used by the other write calls here.
        AppController.getInstance().addToRequestQueueLogin(req);
    }





    /**
     * 회원 삭제
     */
    public void removeMember() {
        // The member id is appended to the URL and also sent as the "member_id" body parameter
        // below.
        String server = Constants.API.MEMBER_REMOVE + member_id;
        StringRequest req = new StringRequest(Request.Method.POST, server,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");

                            // On success the caller gets RESULT_OK and the screen closes.
                            if (code == 0) {
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            } else if (code == 500) {
                                /**
                                 * 코드 500이면 다시 로그인한 뒤 리스너 안에서 함수 재호출
                                 **/
                                LoginRequest loginRequest = new LoginRequest(getApplicationContext());
                                loginRequest.setLoginListener(new LoginRequest.OnLoginListener() {
                                    @Override
                                    public void onLogin(boolean is_success) {
                                        if (is_success) {
                                            removeMember();
                                        } else {
                                            failedSquad();
                                        }
                                    }
                                });
                                loginRequest.loginById(auth.getLoginId(), auth.getLoginPw());
                            } else {
                                failedSquad();
                            }
                        } catch (JSONException e) {
                            failedSquad();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failedSquad();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("member_id", member_id);
                return params;
            }
        };

        // Like the other write calls, this goes on the login request queue.
        AppController.getInstance().addToRequestQueueLogin(req);
    }

    /**
     * 회원 추가
     */
    public void addMember() {
        // The add request carries only name, position and back number; height, weight and foot are
        // posted afterwards by modifyDetail.
        String server = Constants.API.MEMBER_ADD;
        StringRequest req = new StringRequest(Request.Method.POST, server,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("addMember", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");

                            // success
                            if (code == 0) {

                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.view_toast, null);
                                TextView text = (TextView) layout.findViewById(R.id.txv_toast);
                                // The toast text is read from the name field before the form is
                                // cleared below.
                                text.setText("'" + edtName.getText().toString() + "'" + getResources().getString(R.string.add_squad));
                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.TOP, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();

                                // The form is reset for the next entry instead of closing, so
                                // several members can be added in one visit.
                                spinner_backNum.setSelection(0);
                                edtName.setText(null);
                                spinner_position.setSelection(0);

                                Intent intent = new Intent();
                                // RESULT_OK is set without finish(), so the caller sees a change
                                // once the user leaves this screen.
                                setResult(RESULT_OK, intent);
                                // Restores the done button that was replaced by the progress view.
                                invalidateOptionsMenu();

                                // The server's "result" holds the new member's id, which
                                // modifyDetail uses to save height, weight and foot; in add mode
                                // modifyDetail does not close the screen.
                                String member_id = jsonObject.getString("result");
                                modifyDetail(member_id);
                            } else if (code == 500) {
                                /**
                                 * 코드 500이면 다시 로그인한 뒤 리스너 안에서 함수 재호출
                                 **/
                                LoginRequest loginRequest = new LoginRequest(getApplicationContext());
                                loginRequest.setLoginListener(new LoginRequest.OnLoginListener() {
                                    @Override
                                    public void onLogin(boolean is_success) {
                                        if (is_success) {
                                            addMember();
                                        } else {
                                            failedSquad();
                                        }
                                    }
                                });
                                loginRequest.loginById(auth.getLoginId(), auth.getLoginPw());
                            } else {
                                failedSquad();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            failedSquad();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failedSquad();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("member_nm", edtName.getText().toString());
                // The selected index is mapped back to its code through position_cd_list, since
                // the spinner holds labels, not codes.
                params.put("position", position_cd_list.get(spinner_position.getSelectedItemPosition()));
                // The selected item is the back number text itself, for example "10".
                params.put("back_no", (String) spinner_backNum.getSelectedItem());

                return params;
            }
        };

        // Queued like the other write calls; the response path shows the toast and resets the
        // form.
        AppController.getInstance().addToRequestQueueLogin(req);
    }

    /**
     * 요청 실패 알림
     */
    public void failedSquad() {
        // The done button comes back in place of the progress, so the save can be tried again.
        invalidateOptionsMenu();
        Toast.makeText(this, getResources().getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * 회원 수정
     */
    public void modifyMember() {
        // Unlike addMember, this single request also carries height, weight and main foot.
        String server = Constants.API.MEMBER_MODIFY + member_id;
        StringRequest req = new StringRequest(Request.Method.POST, server,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");

                            // On success the caller gets RESULT_OK and the screen closes.
                            if (code == 0) {
                                Intent i = new Intent();
                                setResult(RESULT_OK, i);
                                SquadAddActivity.this.finish();
                            } else if (code == 500) {
                                /**
                                 * 코드 500이면 다시 로그인한 뒤 리스너 안에서 함수 재호출
                                 **/
                                LoginRequest loginRequest = new LoginRequest(getApplicationContext());
                                loginRequest.setLoginListener(new LoginRequest.OnLoginListener() {
                                    @Override
                                    public void onLogin(boolean is_success) {
                                        if (is_success) {
                                            modifyMember();
                                        } else {
                                            failedSquad();
                                        }
                                    }
                                });
                                loginRequest.loginById(auth.getLoginId(), auth.getLoginPw());
                            } else {
                                failedSquad();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            failedSquad();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failedSquad();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("member_nm", edtName.getText().toString());
                params.put("position", position_cd_list.get(spinner_position.getSelectedItemPosition()));
                params.put("back_no", (String) spinner_backNum.getSelectedItem());
                // The member id is sent both in the URL and as a body parameter.
                params.put("member_id", member_id);
                params.put("height", edtHeight.getText().toString());
                params.put("weight", edtWeight.getText().toString());
                // Spinner index 0 is the right-foot entry, so it maps to "R" and any other index
                // to "L".
                if (spinner_foot.getSelectedItemPosition() == 0)
                    params.put("main_foot", "R");
                else
                    params.put("main_foot", "L");

                return params;
            }
        };

        // Queued like the other write calls.
        AppController.getInstance().addToRequestQueueLogin(req);
    }

    /**
     * 콘텐츠 영역 상단과 상태바 높이의 차이(타이틀바 높이) 반환
     */
    private int getTitleBarHeight() {

        Rect rect = new Rect();

        Window window = getWindow();

        // The visible display frame's top is taken as the status bar height.
        window.getDecorView().getWindowVisibleDisplayFrame(rect);

        int statusBarHeight = rect.top;

        int contentViewTop =

                window.findViewById(Window.ID_ANDROID_CONTENT).getTop();

        // The difference is the title bar height; for example a content top of 80 with a status
        // bar of 24 gives 56.
        return contentViewTop - statusBarHeight;
    }


    /**
     * 포지션 코드의 리스트 인덱스 반환 (없으면 0)
     */
    public int getPosition(String position_cd) {
        // Defaults to 0, so an unknown or null code selects the first position.
        int position = 0;
        for (int i = 0; i < position_cd_list.size(); i++) {
            // The first match wins; with codes ["A", "B", "C"] and "B", the result is 1.
            if (position_cd_list.get(i).equals(position_cd)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 회원 상세 정보 확인
     */
    public void getMemberDetail() {
        // The URL joins the device's language code and the member id, so the detail is requested
        // in the current locale.
        String server = Constants.API.PLAYER_DETAIL + Locale.getDefault().getLanguage().toString() + "/" + member_id;
        StringRequest req = new StringRequest(Request.Method.POST, server,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject o = new JSONObject(s);

                            // toString(4) indents the JSON by four spaces for the log.
                            Log.d("getMemberDetail", o.toString(4));
                            JSONObject result = o.getJSONObject("result");
                            // This local user_id is stored in member; the connect check in
                            // settingDetail reads the field set from the intent instead.
                            String user_id = result.getString("user_id");
                            String login_id = result.getString("login_id");
                            // The password is not read from the response; an empty string is
                            // stored in its place.
                            String login_pw = "";
                            String height = result.getString("height");
                            String weight = result.getString("weight");
                            String main_foot = result.getString("main_foot");

                            // The form fields are filled only after member holds the new values.
                            member.setDetail(user_id, login_id, login_pw, height, weight, main_foot);
                            settingDetail();
                        } catch (JSONException e) {
                            // On a parse failure the form keeps its current values and no message
                            // is shown.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network errors are ignored here, leaving the form with its current values.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * 회원디테일 값 설정
     */
    public void settingDetail() {

        // The check uses the user_id from the intent; the colored text is built only when a linked
        // user is present.
        if (user_id != null && !user_id.equals("null")) {
            String m1 = getResources().getString(R.string.connect_member_1);
            String m2 = getResources().getString(R.string.connect_member_2);
            // The HTML gives the two text parts one colour and the login id another; Html.fromHtml
            // turns the font tags into styled text.
            String c = "<font color=#383b43>" + m1 + "</font> <font color=#f04951>" + member.getLoginId() + "</font> <font color=#383b43>" + m2 + "</font>";
            txvConnect.setText(Html.fromHtml(c));
        }

        // getString gives the text "null" for a JSON null, so that text is treated like a missing
        // value and the field shows "0".
        if (member.getHeight() != null && !member.getHeight().equals("null")) {
            edtHeight.setText(member.getHeight());
        } else {
            edtHeight.setText("0");
        }

        if (member.getWeight() != null && !member.getWeight().equals("null")) {
            edtWeight.setText(member.getWeight());
        } else {
            edtWeight.setText("0");
        }

        // Only "L" selects left foot (index 1); any other value selects right foot (index 0).
        if (member.getMainFoot().equals("L"))
            spinner_foot.setSelection(1);
        else
            spinner_foot.setSelection(0);

    }

    /**
     * 멤버 디테일 값 수정
     */
    public void modifyDetail(final String member_id) {
        // Posts height, weight and foot for the given member id; addMember passes the id the
        // server returned.
        String server = Constants.API.PLAYER_MODIFY;
        StringRequest req = new StringRequest(Request.Method.POST, server, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                // The response body is only logged; no code is checked, so any answer counts as
                // done.
                Log.d("modifyDetail", s);

                // Only modify mode closes here; in add mode the screen stays open, and addMember
                // has already set RESULT_OK.
                if (MEMBER_STATE == STATE_MODIFY) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                failedSquad();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The parameter uses the member_id argument, which shadows the field.
                params.put("member_id", member_id);
                params.put("height", edtHeight.getText().toString());
                params.put("weight", edtWeight.getText().toString());
                if (spinner_foot.getSelectedItemPosition() == 0)
                    params.put("main_foot", "R");
                else
                    params.put("main_foot", "L");

                return params;
            }
        };

        // A network error goes to failedSquad, which restores the done button and shows the error
        // toast.
        AppController.getInstance().addToRequestQueueLogin(req);
    }
}
