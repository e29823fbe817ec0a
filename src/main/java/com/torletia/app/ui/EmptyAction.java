package com.torletia.app.ui;

import ra.b;

class EmptyAction implements b<String> {
    final VerifyCodeSubscriber verifySubscriber;

    EmptyAction(VerifyCodeSubscriber verifySubscriber) {
        this.verifySubscriber = verifySubscriber;
    }

    @Override
    public void call(String response) {
    }
}
