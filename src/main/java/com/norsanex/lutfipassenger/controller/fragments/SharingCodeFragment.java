/*
 * Shows the passenger's referral code and offers two ways to share it: a long press copies a
 * message with the code to the clipboard, and the invite button sends formatted text with the code
 * and a link built from it as a plain-text ACTION_SEND.
 */
package com.norsanex.lutfipassenger.controller.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.jakewharton.rxbinding3.view.RxView;

public class SharingCodeFragment extends BaseFragment {
    TextView tv_code;
    Button btn_invite;

    /**
     * The arguments bundle is empty; everything shown comes from the stored user.
     */
    public static SharingCodeFragment newInstance() {
        SharingCodeFragment fragment = new SharingCodeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sharing_code, container, false);
        injectViews(view);
        getMainActivity().setTitle(getMainActivity().getString(R.string.sharing_code));
        return view;
    }

    private void injectViews(View view) {
        tv_code = view.findViewById(R.id.tvCode);
        btn_invite = view.findViewById(R.id.btnInvite);
        // The code is read once, when the view is created.
        tv_code.setText(LutfiApp.getApplication().getUser_2().getReferral_code());
        RxView.longClicks(tv_code).subscribe(unit -> {
            ClipboardManager clipboard = (ClipboardManager) getMainActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("sharing_code", "try my referral code : " + tv_code.getText().toString());
            // The clipboard may be null; the copied toast is shown either way.
            if (clipboard != null)
                clipboard.setPrimaryClip(clip);
            Toast.makeText(getMainActivity(), R.string.referral_copied, Toast.LENGTH_SHORT).show();
        });
        RxView.clicks(btn_invite).subscribe(unit -> {
            Intent myIntent = new Intent();
            myIntent.setAction(Intent.ACTION_SEND);
            // invite_ride_msg receives two arguments: the code first, then the referral link that
            // carries the same code.
            myIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.invite_ride_msg), tv_code.getText().toString(), "https://passenger.app.example/referral?code=" + tv_code.getText().toString()));
            myIntent.setType("text/plain");
            startActivity(myIntent);
        });
    }

}
