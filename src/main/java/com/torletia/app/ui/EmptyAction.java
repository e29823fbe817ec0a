/*
 * An Action1 that ignores each response; VerifyCodeSubscriber puts it in doOnNext, so the reply
 * passes through unchanged.
 */
package com.torletia.app.ui;

import rx.functions.Action1;

class EmptyAction implements Action1<String> {
    final VerifyCodeSubscriber verifySubscriber;

    EmptyAction(VerifyCodeSubscriber verifySubscriber) {
        this.verifySubscriber = verifySubscriber;
    }

    @Override
    public void call(String response) {
    }
}
