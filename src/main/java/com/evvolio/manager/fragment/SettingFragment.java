/*
 * Builds the settings screen: it inflates four text rows and two spacer views, scales their
 * padding, height and text size through Resize, and attaches an action to each row. onCreate must
 * run before onCreateView, because it creates the Resize and gets the database handle that the
 * layout code and the sign-out handler use. Two rows open further settings screens. One row hands
 * a feedback message to an email app through a chooser. The last asks for confirmation, then signs
 * out and returns to the intro screen.
 */
package com.evvolio.manager.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evvolio.manager.AppController;
import com.evvolio.manager.IntroActivity;
import com.evvolio.manager.MainActivity;
import com.evvolio.manager.R;
import com.evvolio.manager.SettingEvvolioActivity;
import com.evvolio.manager.SettingModifyActivity;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.util.DatabaseHandler;
import com.evvolio.manager.util.Resize;

public class SettingFragment extends Fragment {

    /**
     * Created in onCreate from the host activity; onCreateView relies on it already being set,
     * which the fragment lifecycle ensures because onCreate runs first.
     */
    Resize re;
    TextView txvModify;
    TextView txvEvvolio;
    TextView txvEmail;
    TextView txvLogout;
    View v_1;
    View v_2;

    /**
     * Shared handle from AppController, used by the sign-out action to clear the stored login
     * data.
     */
    DatabaseHandler db;
    Auth auth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view to
        // the container itself.
        View v = inflater.inflate(R.layout.activity_setting, container, false);

        // Get Instance of Each Widget
        txvModify = (TextView) v.findViewById(R.id.txv_modify);
        txvEvvolio = (TextView) v.findViewById(R.id.txv_evvolio);
        txvEmail = (TextView) v.findViewById(R.id.txv_email);
        txvLogout = (TextView) v.findViewById(R.id.txv_logout);
        v_1 = v.findViewById(R.id.v_1);
        v_2 = v.findViewById(R.id.v_2);

        // Set Padding
        txvModify.setPadding(re.size(40), 0, 0, 0);
        txvEvvolio.setPadding(re.size(40), 0, 0, 0);
        txvEmail.setPadding(re.size(40), 0, 0, 0);
        txvLogout.setPadding(re.size(40), 0, 0, 0);

        // Set Height
        txvModify.getLayoutParams().height = re.size(180);
        txvEvvolio.getLayoutParams().height = re.size(180);
        txvEmail.getLayoutParams().height = re.size(180);
        txvLogout.getLayoutParams().height = re.size(180);
        // The two spacer views get a smaller height than the rows, 80 against 180 design units.
        v_1.getLayoutParams().height = re.size(80);
        v_2.getLayoutParams().height = re.size(80);

        // Set Text Size
        txvModify.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(48));
        txvEvvolio.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(48));
        txvEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(48));
        txvLogout.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(48));

        // Email
        txvEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recipient list goes into EXTRA_EMAIL as a String array, which is the form
                // email apps read for the To field.
                String[] TO = {"feedback@squadapp.example"};
                Intent i = new Intent(Intent.ACTION_SEND);

                i.setData(Uri.parse("mailto:"));
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_EMAIL, TO);

                // The chooser lets the user pick the sending app; if no activity can handle the
                // intent, the ActivityNotFoundException is caught and a short toast is shown
                // instead.
                try {
                    startActivity(Intent.createChooser(i, getResources().getString(R.string.feedback)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        txvModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SettingModifyActivity.class);
                startActivity(i);
            }
        });

        txvEvvolio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SettingEvvolioActivity.class);
                startActivity(i);
            }
        });

        // log-out click
        txvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-out asks for confirmation first; only the positive button changes anything,
                // and the negative button's empty listener just lets the dialog close.
                new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(getResources().getString(R.string.alert_sign_out_title))
                        .setMessage(getResources().getString(R.string.alert_sign_out_summary))
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Clean DB
                                db.logout();
                                // MainActivity keeps a static reference to a running instance;
                                // finishing it here, along with this fragment's own activity
                                // below, takes the signed-in screens off the back stack so Back
                                // from the intro screen does not return to them.
                                if (MainActivity.act != null) MainActivity.act.finish();

                                Intent i = new Intent(getActivity(), IntroActivity.class);
                                startActivity(i);
                                getActivity().finish();
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
            }
        });

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both must be ready before onCreateView, which uses re for every size it sets.
        re = new Resize(getActivity());
        db = AppController.getDatabase();
        auth = db.getAuth();
    }
}
