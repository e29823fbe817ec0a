/*
 * Swaps two views with a horizontal squeeze and stretch around each view's centre, 200 ms each
 * with ease-in-out timing. The height stays unchanged throughout.
 */
package com.torletia.app.utils;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ScaleAnimationUtils {

    /**
     * Hides the old view at once and stretches the new one from zero width. reveal's visibility is
     * not changed, so the caller must already have made it visible.
     */
    public static void switchInView(final View reveal, final View hide) {
        if (hide.getVisibility() == View.VISIBLE) {
            hide.setVisibility(View.GONE);
        }
        Animation animation = new ScaleAnimation(0, 1, 1, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);//参数1、2:x轴方向从0缩放到原尺寸,参数3、4:y轴方向尺寸不变
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        reveal.startAnimation(animation);
    }

    public static void switchOutView( final View hide, final View reveal) {
        // setFillAfter keeps hide drawn at zero width after the end, although it stays VISIBLE.
        // reveal is shown only in onAnimationEnd and only if it was GONE, so an INVISIBLE view
        // stays hidden.
        Animation animation = new ScaleAnimation(1,0,1,1,
                Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);//参数1：动画起始时 X坐标上的伸缩尺寸;参数2：动画结束时 X坐标上的伸缩尺寸,参数3:动画起始时 Y坐标上的伸缩尺寸,参数4:动画结束时 Y坐标上的伸缩尺寸
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                 if(reveal.getVisibility() == View.GONE){
                     reveal.setVisibility(View.VISIBLE);
                 }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setFillAfter(true);
        hide.startAnimation(animation);
    }

}
