/*
 * Animation listener for the backward-step shake. When the animation ends it sends the
 * previousStep command for the activity's file and clears both animating flags of its
 * GestureHandler, so gestures can step again.
 */
package com.torletia.app.ui;

import android.view.animation.Animation;

import app.connect.ConnectManager;

class PreviousStepListener implements Animation.AnimationListener {
    final GestureHandler handler;

    PreviousStepListener(GestureHandler gestureHandler) {
        this.handler = gestureHandler;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ConnectManager.dispatchCommand("previousStep", NoteActivity.getFilePath(handler.noteActivity));

        handler.previousAnimating = false;
        handler.nextAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
