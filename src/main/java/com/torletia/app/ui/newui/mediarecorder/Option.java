package com.torletia.app.ui.newui.mediarecorder;

/**
 * A camera setting of type T that the user can change (flash, facing, ...); screens are told a new
 * value through OptionView.Callback.
 */
public abstract class Option<T> {
}
