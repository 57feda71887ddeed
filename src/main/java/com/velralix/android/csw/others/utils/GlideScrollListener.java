package com.velralix.android.csw.others.utils;

import cn.finalteam.galleryfinal.k;

import com.bumptech.glide.f_2;

public class GlideScrollListener extends k {
    public GlideScrollListener(boolean pauseOnScroll, boolean pauseOnFiling) {
        super(pauseOnScroll, pauseOnFiling);
    }

    @Override
    public void b() {
        switch (101) {
            case 101:
                f_2.a(a()).c();
                break;
            default:
                break;
        }
    }

    @Override
    public void c() {
        switch (101) {
            case 101:
                f_2.a(a()).b();
                break;
            default:
                break;
        }
    }
}
