package com.velralix.android.csw.comm.types;

/**
 * Plain holder; every counter starts at zero.
 */
public class RunningInfo {
    /**km: 返回的公里数. */
    public int miles;
    /**零点到目前的运动次数或是现在的次数. */
    public int count;
    /**本次运动总时间. */
    public int time;
}
