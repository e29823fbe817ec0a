package com.torletia.app.ui.imgsel.config;

import java.io.Serializable;

/**
 * Settings of one opening of the image selector, made with Builder. A backResId or statusBarColor
 * of -1 keeps the screen's own.
 */
public class ISListConfig implements Serializable {
    public boolean multiSelect = true;
    // The selection is kept for the next opening instead of being cleared when the screen closes.
    public boolean keepSelection = false;
    public int maxNum = 9;
    public boolean needCamera = true;
    public boolean showGif = true;
    public int statusBarColor = -1;
    public int backResId = -1;
    public String btnText;
    public String title;
    public int titleColor = -1;
    public int titleBgColor = -1;
    public String allImagesText;
    public boolean needCrop = false;
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 500;
    public int outputY = 500;

    public static class Builder {
        private final ISListConfig config = new ISListConfig();

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            config.maxNum = maxNum;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            config.needCamera = needCamera;
            return this;
        }

        public Builder showGif(boolean showGif) {
            config.showGif = showGif;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            config.statusBarColor = statusBarColor;
            return this;
        }

        public Builder backResId(int backResId) {
            config.backResId = backResId;
            return this;
        }

        public Builder btnText(String btnText) {
            config.btnText = btnText;
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            config.titleColor = titleColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            config.titleBgColor = titleBgColor;
            return this;
        }

        public Builder allImagesText(String allImagesText) {
            config.allImagesText = allImagesText;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        public ISListConfig build() {
            return config;
        }
    }
}
