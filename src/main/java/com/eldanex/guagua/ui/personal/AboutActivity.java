/*
 * About screen that shows the app version, the company's contact details and a build string.
 * onCreate fills each contact field from AppConfig only when the value is non-empty, and otherwise
 * leaves the layout's text. It reads build_version from the application's manifest metadata. A
 * click on the details row collapses or expands the company panel and swaps the arrow icon.
 */
package com.eldanex.guagua.ui.personal;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldanex.guagua.AppConfig;
import com.eldanex.guagua.R;
import com.eldanex.guagua.util.AppInfoUtils;
import com.eldanex.modules.util.DeviceUtils;

public class AboutActivity extends PersonBaseActivity {
    LinearLayout detailsLayout;
    ImageView arrowIcon;
    ScrollView scrollView;
    TextView versionView;
    View detailsToggle;
    private TextView nameView;
    private TextView emailView;
    private TextView phoneView;
    private TextView addressView;
    private TextView websiteView;
    private TextView icpView;

    @Override
    public void click(View view) {
        switch (view.getId()) {
            case R.id.details:
                // Flips between GONE and VISIBLE. The check below reads the new state, so opening
                // the panel shows the up arrow and closing it shows the down arrow.
                this.detailsLayout.setVisibility(this.detailsLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                if (this.detailsLayout.getVisibility() == View.VISIBLE) {
                    b(this.detailsToggle);
                    this.arrowIcon.setImageResource(R.drawable.icon_contract_company_details_upicon);
                    return;
                }
                a(this.detailsToggle);
                this.arrowIcon.setImageResource(R.drawable.icon_contract_company_details_downicon);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_display);
        setTitle(R.string.info_about);
        this.detailsToggle = findViewById(R.id.details);
        this.detailsLayout = (LinearLayout) findViewById(R.id.details_layout);
        this.arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        this.scrollView = (ScrollView) findViewById(R.id.scroll);
        this.versionView = (TextView) findViewById(R.id.txt_version_info);
        // The version name is shown after a "V " prefix.
        this.versionView.setText("V " + DeviceUtils.getVersionName(this));
        this.nameView = (TextView) findViewById(R.id.txt_about_company_name);
        this.emailView = (TextView) findViewById(R.id.txt_about_email);
        this.phoneView = (TextView) findViewById(R.id.txt_about_ns);
        this.addressView = (TextView) findViewById(R.id.txt_about_address);
        this.websiteView = (TextView) findViewById(R.id.txt_about_website);
        this.icpView = (TextView) findViewById(R.id.txt_about_icp);
        // Each AppConfig value replaces the layout's text only when it is non-empty, so a null or
        // empty value keeps what the layout holds.
        if (!TextUtils.isEmpty(AppConfig.phone)) {
            this.phoneView.setText(AppConfig.phone);
        }
        if (!TextUtils.isEmpty(AppConfig.email)) {
            this.emailView.setText(AppConfig.email);
        }
        if (!TextUtils.isEmpty(AppConfig.address)) {
            this.addressView.setText(AppConfig.address);
        }
        if (!TextUtils.isEmpty(AppConfig.website)) {
            this.websiteView.setText(AppConfig.website);
        }
        if (!TextUtils.isEmpty(AppConfig.icp)) {
            this.icpView.setText(AppConfig.icp);
        }
        if (!TextUtils.isEmpty(AppConfig.companyName)) {
            this.nameView.setText(AppConfig.companyName);
        }
        // If the package lookup fails, the build line keeps its layout text.
        try {
            TextView build_version = (TextView) findViewById(R.id.txt_build_version);
            // 128 is PackageManager.GET_META_DATA, the flag that makes metaData available.
            String buildVersion = (String) getPackageManager().getApplicationInfo(getPackageName(), 128).metaData.get("build_version");
            if (buildVersion != null) {
                // Shows the metadata value followed by the build number in brackets; a value "a"
                // with build number 7 shows as "a(7)".
                build_version.setText(String.valueOf(buildVersion) + "(" + AppInfoUtils.getBuildNumber(this) + ")");
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
