/*
 * Builds the About screen, which shows the installed version name and three tappable rows, and
 * routes the taps. The version row starts a version query through BusinessManager and passes this
 * fragment's handler, so the reply is delivered to that handler. The agreement and help rows ask
 * the hosting AboutActivity to open a web page. The views are kept in package-private fields so
 * the handler can reach them.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.service.updateservice.AppUpdateManager;

/**
 * AboutActivity's menu: the installed version with the update check (355, answered in
 * AboutUpdateHandler, which starts the download and shows downloadLayout and hintLayout), the user
 * agreement and the help page.
 */
public class AboutFragment extends Fragment implements View.OnClickListener {
	TextView updateText;
	View downloadLayout;
	View hintLayout;
	/**
	 * Created together with the fragment and bound to it.
	 */
	Handler handler = new AboutUpdateHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about, container, false);
		updateText = (TextView) view.findViewById(R.id.about_update_text);
		downloadLayout = view.findViewById(R.id.about_download_layout);
		hintLayout = view.findViewById(R.id.about_hint_layout);
		// Stays empty if the package lookup below throws, so the version label still renders, just
		// without a number.
		String versionName = "";
		try {
			versionName = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateText.setText(getString(R.string.about_version, versionName));
		// Both layouts start hidden here. Only code outside this class makes them visible again.
		downloadLayout.setVisibility(View.GONE);
		hintLayout.setVisibility(View.GONE);
		view.findViewById(R.id.about_update_layout).setOnClickListener(this);
		view.findViewById(R.id.about_agreement_layout).setOnClickListener(this);
		view.findViewById(R.id.about_help_layout).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// While ClickThrottle reports a throttled state, the tap is dropped before any row is
		// identified.
		if (ClickThrottle.isThrottled()) {
			return;
		}
		switch (v.getId()) {
		case R.id.about_update_layout:
			// The current installed version code goes with the query. Whatever queryVersion
			// returns is handed straight to ResultHandler together with the activity.
			ResultHandler.handleResult(null, getActivity(), null,
					BusinessManager.queryVersion(handler, AppUpdateManager.getVersionCode(getActivity())));
			break;
		case R.id.about_agreement_layout:
			((AboutActivity) getActivity()).showWebPage(BusinessManager.getAgreementUrl(), true);
			break;
		case R.id.about_help_layout:
			((AboutActivity) getActivity()).showWebPage(BusinessManager.getHelpUrl(), true);
			break;
		}
	}
}
