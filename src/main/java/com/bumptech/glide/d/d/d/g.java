/*
 * Plays an animated source one frame at a time. start() sets the running flag and calls d(). d()
 * advances the source b, reads its delay, and sends an i carrying handler c, b.d() and a target
 * time through request f. When a frame arrives, a(i) makes it current, passes frame.b to callback
 * a, queues the previous frame on the handler as message 2, clears the in-flight flag and calls
 * d() again, so at most one load is pending. b() stops playback and releases the current frame;
 * frames that arrive after that go straight to the handler.
 */
package com.bumptech.glide.d.d.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.f_2;

class g {
    private final com.bumptech.glide.b.a_2 b;
    private final Handler c;
    /**
     * Set by b() and reset by start(); while true, a(i) sends arriving frames to the handler
     * instead of showing them.
     */
    private boolean h;
    /**
     * True while a frame request is outstanding; d() does nothing while it is set.
     */
    private boolean e_3 = false;
    /**
     * Running flag: start() sets it and a() clears it, and d() schedules nothing while it is
     * false.
     */
    private boolean d = false;
    private final j a;
    private i g;// 当前解码出来的帧图片
    private com.bumptech.glide.c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> f;

    /**
     * 创建帧加载器
     * @param context 上下文
     * @param callback 帧图片回调
     * @param gif 帧来源
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     */
    public g(Context context, j callback, com.bumptech.glide.b.a_2 gif, int targetWidth, int targetHeight) {
        this(callback, gif, null,
                a(context, gif, targetWidth, targetHeight, f_2.a(context).a()));
    }

    private static com.bumptech.glide.c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> a(Context context, com.bumptech.glide.b.a_2 gif, int targetWidth, int targetHeight, com.bumptech.glide.d.b.a.e bitmapPool) {
        o frameDecoder = new o(bitmapPool);
        m modelLoader = new m();
        com.bumptech.glide.d.b_2 signature = com.bumptech.glide.d.d.a_2.b();
        return f_2.b(context).a(modelLoader,
                com.bumptech.glide.b.a_2.class).a(gif).a(Bitmap.class).b(signature)
                .b(frameDecoder).b(true)
                .b(com.bumptech.glide.d.b.e.NONE).b(targetWidth, targetHeight);
    }

    g(j callback, com.bumptech.glide.b.a_2 gif, Handler handler,
                com.bumptech.glide.c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> transformation) {
        // The public constructor passes null, so by default message 2 frames are handled on the
        // main thread by k.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), new k(this));
        }
        this.a = callback;
        this.b = gif;
        this.c = handler;
        this.f = transformation;
    }

    /**
     * 开始运行
     */
    public void start() {
        // A repeated start() is a no-op; resetting h lets frames be shown again after an earlier
        // b().
        if (d) {
            return;
        }
        d = true;//准备运行
        h = false;
        d();
    }

    /**
     * 停止运行
     */
    public void a() {
        // A load already in flight still completes and is stored by a(i), but the d() that follows
        // then schedules nothing.
        d = false;//不运行了
    }

    /**
     * 清除加载服务
     */
    public void b() {
        a();//先停止
        if (g != null) {
            f_2.a(g);//如果有当前帧，就释放资源
            g = null;
        }
        h = true;//全部清除
    }

    /**
     * 返回当前Bitmap
     */
    public Bitmap c() {
        return g != null ? g.a() : null;
    }

    /**
     * 处理解码完成的帧
     */
    void a(i frame) {
        if (h) {
            // 已被清除，交给 handler 回收这一帧
            c.obtainMessage(2, frame).sendToTarget();
            return;
        }

        i previous = g;
        g = frame;
        // The callback sees the new frame before the previous one is handed to the handler, so the
        // frame on display is never the one being given up.
        a.b(frame.b);

        if (previous != null) {
            c.obtainMessage(2, previous).sendToTarget();
        }

        // e_3 must be cleared before d(), or d() returns at once and playback stalls.
        e_3 = false;
        d();//继续下一帧
    }

    /**
     * 设置帧图片的转换
     *
     * @param transformation 不能为 {@code null}
     */
    public void a(com.bumptech.glide.d.g<Bitmap> transformation) {
        if (transformation == null) {
            throw new NullPointerException("Transformation must not be null");
        }
        this.f =
                this.f.b(transformation);
    }

    /**
     * 前进到下一帧，并按其延时安排加载
     */
    private void d() {
        if (!d || e_3) {
            return;
        }
        e_3 = true;

        b.a();//前进到下一帧

        long sourceDelay = b.b();
        // 下一帧的显示时刻
        long targetTime = SystemClock.uptimeMillis() + sourceDelay;

        i next = new i(
                c, b.d(), targetTime);
        f
                .b(new l())
                .a(next);//加载到 target

    }
}
