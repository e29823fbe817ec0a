package com.torletia.app.ui;

/**
 * Adds no members; all its behaviour comes from QRCodeActivity, the scanner, which returns the code's
 * text as "result_string".
 */
public class MyCaptureActivity extends QRCodeActivity {
}
