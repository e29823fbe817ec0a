/*
 * Animation listener for the forward-step shake. When the animation ends it sends the nextStep
 * command for the activity's file and clears both animating flags of its GestureHandler, so the
 * next gesture can step again.
 */
package com.torletia.app.ui;

import android.view.animation.Animation;

import app.connect.ConnectManager;

class NextStepListener implements Animation.AnimationListener {
    final GestureHandler handler;

    NextStepListener(GestureHandler gestureHandler) {
        this.handler = gestureHandler;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ConnectManager.dispatchCommand("nextStep", NoteActivity.getFilePath(handler.noteActivity));
        handler.nextAnimating = false;
        handler.previousAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
