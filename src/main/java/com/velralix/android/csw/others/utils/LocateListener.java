/*
 * Callback contract with two methods: one receives a list of LocateRecord with an isMore flag, and
 * onLocateFinished takes no arguments.
 */
package com.velralix.android.csw.others.utils;

import com.velralix.android.csw.comm.types.LocateRecord;

import java.util.List;

public interface LocateListener {
    public void onLocateResult(List<LocateRecord> resultList, boolean isMore);

    public void onLocateFinished();
}
