/*
 * Handles the server's answer to a submitted SMS code and decides where the user goes next. The
 * reply is parsed as CodeResponse. With error code "0", the keyboard is hidden and, depending on
 * the activity's flags, ResetPasswordCodeActivity opens, EditCodeActivity's code login runs, or
 * SetUserinfoActivity opens, each receiving the phone and the code. Any other error code, an empty
 * reply or a failed request shows a toast. All state is read through the VerifyCodeSubscriber that
 * created this object, which holds the activity and the entered code.
 */
package com.torletia.app.ui;

import rx.Subscriber;

class SendCodeSubscriber extends Subscriber<String> {
    final VerifyCodeSubscriber verifySubscriber;

    SendCodeSubscriber(VerifyCodeSubscriber verifySubscriber) {
        super();
        this.verifySubscriber = verifySubscriber;
    }


    @Override
    public void onCompleted() {

    }





    @Override
    public void onError(Throwable e) {
        com.torletia.app.utils.ToastUtils.showToast(verifySubscriber.activity, "");

    }

    @Override
    public void onNext(String response) {
        if (android.text.TextUtils.isEmpty(response)) {
            com.torletia.app.utils.ToastUtils.showToast(verifySubscriber.activity, "");
        } else {
            com.torletia.app.model.CodeResponse codeResponse = new com.google.gson.Gson().fromJson(response, com.torletia.app.model.CodeResponse.class);
            if (codeResponse.getErrorCode().equals("0")) {

                // The keyboard is hidden through the window token of codeInput's edit text, before
                // the next screen or the login request starts.
                android.view.inputmethod.InputMethodManager inputMethodManager = (android.view.inputmethod.InputMethodManager) verifySubscriber.activity.getSystemService("input_method");
                inputMethodManager.hideSoftInputFromWindow(verifySubscriber.activity.codeInput.getEditText().getWindowToken(), 0);
                // An empty code stops here after the keyboard is hidden; only a non-empty code
                // moves on.
                if (android.text.TextUtils.isEmpty(verifySubscriber.code)) {

                } else {
                    String lastCode = verifySubscriber.code;
                    // Reset is tested before login, the same order EditCodeActivity used to choose
                    // type "3" or "2", so an intent with both flags set acts as reset at every
                    // step.
                    if (verifySubscriber.activity.isReset) {
                        android.content.Intent intent = new android.content.Intent(verifySubscriber.activity, ResetPasswordCodeActivity.class);
                        intent.putExtra("phone", verifySubscriber.activity.phone);
                        intent.putExtra("code", lastCode);
                        intent.putExtra("", verifySubscriber.activity.extraValue);
                        verifySubscriber.activity.startActivity(intent);
                    } else if (verifySubscriber.activity.isLogin) {

                        EditCodeActivity.loginByValidateCodeHelper(verifySubscriber.activity, verifySubscriber.activity.phone, lastCode);
                    } else {
                        android.content.Intent intent = new android.content.Intent(verifySubscriber.activity, SetUserinfoActivity.class);
                        intent.putExtra("phone", verifySubscriber.activity.phone);
                        intent.putExtra("code", lastCode);
                        intent.putExtra("bind", verifySubscriber.activity.isBind);
                        intent.putExtra("", verifySubscriber.activity.extraValue);
                        verifySubscriber.activity.startActivity(intent);
                    }

                }
            } else {
                com.torletia.app.utils.ToastUtils.showToast(verifySubscriber.activity, "" + codeResponse.getErrorMsg());
            }
        }

    }
}
