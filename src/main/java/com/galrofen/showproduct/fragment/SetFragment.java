/*
 * Drives the settings screen: it shows the current language, app version, cache size and PDF-open
 * mode, and wires rows that clear the cache, open an about dialog, show an update notice, open the
 * privacy page, toggle the PDF mode, and swap the logo for a QR code and phone number.
 * onCreateView keeps one inflated view and looks up its widgets on every call. onResume recomputes
 * the displayed values and reattaches the listeners each time the fragment resumes. The PDF toggle
 * stores a boolean under the key "pdf" through PreferenceUtil and then asks the hosting
 * ChooseActivity to refresh.
 */
package com.galrofen.showproduct.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.galrofen.showproduct.R;
import com.galrofen.showproduct.activity.ChooseActivity;
import com.galrofen.showproduct.activity.PrivacyActivity;
import com.galrofen.showproduct.tool.CleanMessageUtil;
import com.galrofen.showproduct.tool.DialogUtil;
import com.galrofen.showproduct.tool.PreferenceUtil;
import com.galrofen.showproduct.tool.Toasts;

import java.util.Locale;

public class SetFragment extends Fragment {
    private View view;
    private Context mContext;
    private static SetFragment _setFragment;
    private DisplayMetrics dm;
    private Resources resources;
    private Configuration config;
    private TextView textView_hc;
    private TextView textView_gx;
    private TextView textView_yy;
    private RelativeLayout reyuyan, regenxin, rehuancun, reguanyu, repdf;

    private Switch vol_sw;

    private ImageView qrcode;
    private ImageView logo;
    private TextView phone;

    private Dialog dialog;

    private TextView pdf_tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the layout. The lookups below run on every call but find
        // the same widgets, because the view is cached.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_set, container, false);
            mContext = getContext();

        }
        // The cached view may still be attached to an earlier container, and Android refuses to
        // add a view that has a parent, so it is detached first.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }


        reyuyan = (RelativeLayout) view.findViewById(R.id.yuyan);
        regenxin = (RelativeLayout) view.findViewById(R.id.genxin);
        rehuancun = (RelativeLayout) view.findViewById(R.id.huancun);
        reguanyu = (RelativeLayout) view.findViewById(R.id.guanyu);
        repdf = (RelativeLayout) view.findViewById(R.id.pdf);
        pdf_tv = (TextView) view.findViewById(R.id.pdf_tv);

        textView_hc = (TextView) view.findViewById(R.id.huancun_tv);
        textView_gx = (TextView) view.findViewById(R.id.genxin_tv);
        textView_yy = (TextView) view.findViewById(R.id.yuyan_tv);

        phone = (TextView) view.findViewById(R.id.st_phone);
        qrcode = (ImageView) view.findViewById(R.id.st_qrcode);
        logo = (ImageView) view.findViewById(R.id.st_logo);

        return view;
    }

    @Override
    public void onResume() {

        // An exception in the locale, version, cache or PDF code is only printed, and the
        // listeners after this block are still registered.
        try {

            Locale locale = getResources().getConfiguration().locale;
            // Locale.toString gives strings such as "zh_CN" or, with a script, "zh_CN_#Hans". The
            // four Chinese forms listed all show the same label, while any other, for example
            // "en_US", shows st_lunge followed by "-en_US".
            String lg = "" + locale;
            switch (lg) {
                case "zh_CN_#Hans":
                    textView_yy.setText("跟随系统-简体中文");
                    break;
                case "zh_CN":
                    textView_yy.setText("跟随系统-简体中文");
                    break;
                case "zh":
                    textView_yy.setText("跟随系统-简体中文");
                    break;
                case "zh_TW":
                    textView_yy.setText("跟随系统-简体中文");
                    break;
                default:
                    textView_yy.setText(getString(R.string.st_lunge) + "-" + locale);
                    break;

            }

            // getVersionName returns an empty string if the package is not found, so the row then
            // shows nothing.
            textView_gx.setText("" + getVersionName());
            // The cache size is recomputed on each resume, so it reflects anything cached since
            // the last visit.
            textView_hc.setText(CleanMessageUtil.getTotalCacheSize(getActivity()));
            rehuancun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CleanMessageUtil.clearAllCache(getActivity());
                    // The label is read before it is reset to "0KB", so the toast reports the size
                    // that was shown before clearing.
                    Toasts.showToast(getActivity(), "成功清理了" + textView_hc.getText(), Toast.LENGTH_SHORT);
                    textView_hc.setText("0KB");
                }
            });


            // The label follows the stored "pdf" flag: true shows st_pdf_tv and false shows
            // st_pdf_web.
            if (PreferenceUtil.getPdfOpen(getActivity(), "pdf")) {
                pdf_tv.setText(R.string.st_pdf_tv);

            } else {
                pdf_tv.setText(R.string.st_pdf_web);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        reguanyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is kept in a field, and DialogUtil receives null as its second
                // argument.
                dialog = DialogUtil.aboutDialog(getActivity(), null);
            }
        });
        regenxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Snackbar shows a fixed "no newer version" message and checks nothing.
                Snackbar.make(view, "没有最新版本", Snackbar.LENGTH_SHORT).show();
            }
        });
        reyuyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // ask_btn is looked up directly on the cached view and opens PrivacyActivity.
        view.findViewById(R.id.ask_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PrivacyActivity.class));
            }
        });


        repdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored flag and its label together, so the text always matches what is
                // saved.
                if (PreferenceUtil.getPdfOpen(getActivity(), "pdf")) {
                    PreferenceUtil.setPdfOpen(getActivity(), "pdf", false);
                    pdf_tv.setText(R.string.st_pdf_web);
                } else {
                    PreferenceUtil.setPdfOpen(getActivity(), "pdf", true);
                    pdf_tv.setText(R.string.st_pdf_tv);
                }
                // refreshSelf casts the host to ChooseActivity and calls refreshUI(3); if the host
                // is any other activity, the cast throws.
                refreshSelf();
            }
        });


        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reveals the QR code and phone number in place of the logo. Nothing in this class
                // hides them again while the cached view lives.
                qrcode.setVisibility(View.VISIBLE);
                phone.setVisibility(View.VISIBLE);
                logo.setVisibility(View.GONE);


            }
        });
        super.onResume();
    }


    /*** 非adapter条目刷新*/
    public void refreshSelf() {
        ((ChooseActivity) getActivity()).refreshUI(3);
    }


    /**
     * Reads versionName from this app's own package info, asking for no extra flags.
     */
    private String getVersionName() {
        PackageManager packageManager = getActivity().getPackageManager();
        try {
            return packageManager.getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
