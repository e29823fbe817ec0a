package com.torletia.app.ui;

/**
 * Adds no members; all its behaviour comes from BaseActivity.
 */
public class MyCaptureActivity extends BaseActivity {
}
