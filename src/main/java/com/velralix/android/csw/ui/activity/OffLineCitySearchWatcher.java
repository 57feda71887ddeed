/*
 * Switches the offline city screen between the grouped province list and the search results as the
 * search text changes; only onTextChanged acts. Empty or null text shows the grouped list,
 * refilled with the full province data. Any other text hides that list and shows the matches from
 * searchCity.
 */
package com.velralix.android.csw.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.velralix.android.csw.ui.adapter.OfflineSearchAdapter;

class OffLineCitySearchWatcher implements TextWatcher {

    final OffLineCityActivity activity;

    OffLineCitySearchWatcher(OffLineCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence cs, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        // Until cityAdapter exists, typing changes nothing.
        if (activity.cityAdapter != null) {
            if ((cs == null) || ("".equals(cs.toString()))) {
                activity.cityExpandList.setVisibility(View.VISIBLE);
                activity.searchResultList.setVisibility(View.GONE);
                activity.cityAdapter.updateData(activity.provinceCities, activity.cityGroups);
            } else {
                activity.cityExpandList.setVisibility(View.GONE);
                activity.searchResultList.setVisibility(View.VISIBLE);
                // The search adapter is created on the first non-empty text and reused after that
                // through update.
                if (activity.searchAdapter == null) {
                    // The second argument to searchCity is an empty string on both paths.
                    activity.searchAdapter = new OfflineSearchAdapter(activity, activity.searchCity(cs.toString(), ""));
                    activity.searchResultList.setAdapter(activity.searchAdapter);
                } else {
                    activity.searchAdapter.update(activity.searchCity(cs.toString(), ""));
                }
            }
        }
    }
}
