/*
 * A Dialog subclass whose only constructor passes a null context to Dialog.
 */
package com.torletia.app.widget;

import android.app.Dialog;

public class SchoolCustomDialog extends Dialog {

    protected SchoolCustomDialog() {
        super(null);
    }
}
