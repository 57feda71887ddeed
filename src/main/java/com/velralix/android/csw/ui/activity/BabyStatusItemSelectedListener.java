/*
 * Reacts to a pick in the cover-flow list: if the picked item is in the activity's bfs collection,
 * it becomes the selected baby in BusinessManager and CswDataFacade, is broadcast, and its title
 * is shown; otherwise the title is cleared.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.database.CswDataFacade;

class BabyStatusItemSelectedListener implements AdapterView.OnItemSelectedListener {
	
	BabyStatusItemSelectedListener(BabyStatusActivity activity) {
		super();
		this.activity = activity;
	}

	final BabyStatusActivity activity;

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		if(activity.coverFlowAdapter==null)return;
		BabyInfor babyInfor = (BabyInfor)activity.coverFlowAdapter.getItem(position);
		if(activity.bfs.contains(babyInfor)) {
			BusinessManager.setSelectedBabyId(babyInfor.ID);
			CswDataFacade.setBabyId(babyInfor.ID);
			activity.broadcastCurBabyId(babyInfor.ID);
			activity.titleView.setText(babyInfor.getBabyTitle());
		} else {
			activity.titleView.setText("");
		}
		// Runs after either branch, so the adapter's highlighted index and the status panel follow
		// every picked position, including ones outside bfs.
		activity.coverFlowAdapter.setIndex(position);
		activity.coverFlowAdapter.notifyDataSetChanged();
		activity.refreshBabyStatus();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

}
