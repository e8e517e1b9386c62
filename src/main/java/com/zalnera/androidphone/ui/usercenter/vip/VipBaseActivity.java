/*
 * Wraps each subclass screen in a shared shell with a title bar. onCreate installs the shell
 * through the superclass setContentView. The overridden setContentView methods then place subclass
 * content inside the vip_content frame, so subclasses call super.onCreate before setting content,
 * as VipActivity does. On each resume, the title shows buy or continue-buy by VIP state, and IMEI
 * login overrides both.
 */
package com.zalnera.androidphone.ui.usercenter.vip;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.androidphone.layout.TitleBar;
import com.zalnera.hebdai.xkj.androidphone.R;

public class VipBaseActivity extends BaseActivity {

	private FrameLayout contentContainer = null;
	private TitleBar titleBar = null;

	protected boolean isVipUser() {
		return AccountPreferences.getLogin(this)
				&& AccountPreferences.isVip(this);
	}

	protected String getUsername() {
		return AccountPreferences.getUsername(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_vip_base);
		contentContainer = (FrameLayout) findViewById(R.id.vip_content);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Set on every resume, so VIP status gained while the screen was away changes the title.
        titleBar.setText(isVipUser() ? R.string.continue_buy_vip : R.string.buy_vip);
		
		if(AccountPreferences.getLogin(this)&&AccountPreferences.isImeiLogin(this)){
			titleBar.setText(R.string.mvip_scan_dialog_buyvip);
		}

	}
	

	@Override
	public void setContentView(int layoutResID) {
		getLayoutInflater().inflate(layoutResID, contentContainer);
	}

	@Override
	public void setContentView(View view) {
		if (contentContainer != null) {
			contentContainer.addView(view);
		}
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (contentContainer != null) {
			contentContainer.addView(view, params);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		titleBar.setText(title);
	}
}
