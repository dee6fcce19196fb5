/*
 * Builds the About screen: a title bar, an underlined link that opens NoResponseActivity, a phone
 * entry that starts a call through PublicUtil.callphone, and the installed app version shown with
 * a "V" prefix. Everything is wired once in initView, which onCreate calls after the base setup.
 */
package com.prirovia.hundred.hundredme.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirovia.hundred.hundredme.R;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

public class AboutActivity extends BaseActivity {
	private TextView mPhone_tv;
	private TextView noResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_about);
		BaseTopView topBar = (BaseTopView) findViewById(R.id.topBar);
		topBar.initMyTopView(this, getString(R.string.me_profile_about));

		noResponse = (TextView) findViewById(R.id.noResponse);
		noResponse.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线 
		noResponse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AboutActivity.this, NoResponseActivity.class);
				startActivity(intent);
			}
		});

		mPhone_tv = (TextView) findViewById(R.id.about_phone_number_tv);
		mPhone_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number dialed comes from the call_phone string resource, not from the text
				// shown in mPhone_tv, so changing one does not change the other.
				PublicUtil.callphone(AboutActivity.this, getString(R.string.call_phone));
			}
		});

		TextView version_tv = (TextView) findViewById(R.id.about_app_version_tv);
		PackageManager pm = getPackageManager();
		try {
			// Flag 0 asks for no extra package details because only versionName is used; if the
			// lookup throws, version_tv keeps whatever text the layout gave it.
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			version_tv.setText("V" + pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
