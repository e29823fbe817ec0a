/*
 * Turns touch gestures on the note screen into slide-step commands while gesture mode is on. A
 * single tap or a leftward drag of more than 10 pixels steps forward, and a rightward drag steps
 * back. Each step checks the activity's page index against its bounds, reports the action, and
 * plays a shake animation on the drawing view; that animation's listener sends the command when it
 * ends. The two animating flags block further steps in the same direction until an animation
 * finishes, and lastAction, shared with the activity, limits a forward drag to one step.
 */
package com.torletia.app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;

import com.torletia.app.utils.ReportUtils;
import com.torletia.app.utils.ToastUtils;
import com.torletia.starET.R;

class GestureHandler implements GestureDetector.OnGestureListener {
    boolean previousAnimating;
    boolean nextAnimating;
    final NoteActivity noteActivity;

    GestureHandler(NoteActivity activity) {
        this.noteActivity = activity;
    }

    @Override
    public boolean onDown(@NonNull MotionEvent e) {
        noteActivity.lastAction = e.getAction();
        return false;
    }

    @Override
    public void onShowPress(@NonNull MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(@NonNull MotionEvent e) {
        nextPage();
        return true;
    }

    @Override
    public boolean onScroll(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {

        // Example: a drag from x=300 to x=285 gives 15 > 10, so it steps forward once. Overwriting
        // lastAction with the move action makes later scroll callbacks of the same drag fail the
        // ACTION_DOWN check.
        if (e1.getX() - e2.getX() > 10) {
            if (noteActivity.lastAction == MotionEvent.ACTION_DOWN) {
                noteActivity.lastAction = e2.getAction();
                nextPage();
                return false;
            }
        }

        if (e2.getX() - e1.getX() > 10) {
            if (noteActivity.lastAction == MotionEvent.ACTION_DOWN) {
                previousPage();
            }
        }
        return true;
    }

    private void nextPage() {

        // At pageCount only a toast is shown, with no animation or command.
        if (NoteActivity.getPageIndex(noteActivity) == noteActivity.pageCount) {
            ToastUtils.showToast(noteActivity, "已到尾页");
        } else {

            if (!nextAnimating) {
                ReportUtils.reportBehavior(noteActivity, "下一步", "ppt助手", noteActivity.title, NoteActivity.getPageIndex(noteActivity) + "", "0");

                nextAnimating = true;
                Animation anim = AnimationUtils.loadAnimation(noteActivity, R.anim.leftshake);
                anim.setAnimationListener(new NextStepListener(this));
                noteActivity.drawView.startAnimation(anim);
            }
        }
    }

    private void previousPage() {
        if (NoteActivity.getPageIndex(noteActivity) == 1) {
            ToastUtils.showToast(noteActivity, "已到首页");
        } else {
            if (!previousAnimating) {
                previousAnimating = true;


                ReportUtils.reportBehavior(noteActivity, "上一步", "ppt助手", noteActivity.title, NoteActivity.getPageIndex(noteActivity) + "", "0");


                Animation anim = AnimationUtils.loadAnimation(noteActivity, R.anim.rightshake);
                anim.setAnimationListener(new PreviousStepListener(this));
                noteActivity.drawView.startAnimation(anim);
            }
        }
    }

    @Override
    public boolean onFling(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
        noteActivity.lastAction = e2.getAction();
        return true;
    }

    @Override
    public void onLongPress(@NonNull MotionEvent e) {

    }
}
