/*
 * When c() or b() is invoked, pauses or resumes Glide requests for the context returned by a().
 * The constructor flags go to k unchanged, and each switch (101) always takes case 101.
 */
package com.velralix.android.csw.others.utils;

import cn.finalteam.galleryfinal.k;

import com.bumptech.glide.Glide;

public class GlideScrollListener extends k {
    public GlideScrollListener(boolean pauseOnScroll, boolean pauseOnFiling) {
        super(pauseOnScroll, pauseOnFiling);
    }

    @Override
    public void b() {
        switch (101) {
            case 101:
                Glide.with(a()).resumeRequests();
                break;
            default:
                break;
        }
    }

    @Override
    public void c() {
        switch (101) {
            case 101:
                Glide.with(a()).pauseRequests();
                break;
            default:
                break;
        }
    }
}
