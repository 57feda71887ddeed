package com.velralix.android.csw.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;

/**
 * 关于：版本与更新、用户协议、帮助。Extra "Help_Show" opens the verification-code help page and
 * "Private_Show" the user agreement, each straight in an AboutWebViewFragment; without them the
 * AboutFragment menu is shown and its pages open on top of it.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;

	final void setTitleText(String text) {
		titleView.setText(text);
	}

	/**
	 * Page titles from AboutWebViewFragment's chrome client land in the title bar.
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		setTitleText(String.valueOf(title));
	}

	/**
	 * Shows url in an AboutWebViewFragment; from the menu it goes on the back stack.
	 */
	final void showWebPage(String url, boolean fromMenu) {
		AboutWebViewFragment fragment = new AboutWebViewFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.about_content, fragment);
		if (fromMenu) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		titleView = (TextView) findViewById(R.id.about_title);
		findViewById(R.id.about_back).setOnClickListener(this);
		setTitleText(getString(R.string.title_about));
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			if (intent.getBooleanExtra("Help_Show", false)) {
				showWebPage(BusinessManager.getCodeHelpUrl(), false);
			} else if (intent.getBooleanExtra("Private_Show", false)) {
				showWebPage(BusinessManager.getAgreementUrl(), false);
			} else {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.about_content, new AboutFragment()).commit();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.about_back) {
			onBackPressed();
		}
	}

	/**
	 * Back steps through the page's history first, then back to the menu, then closes.
	 */
	@Override
	public void onBackPressed() {
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.about_content);
		if (current instanceof AboutWebViewFragment
				&& ((AboutWebViewFragment) current).goBackIfPossible()) {
			return;
		}
		super.onBackPressed();
	}
}
