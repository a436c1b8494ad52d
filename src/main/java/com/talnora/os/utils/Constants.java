package com.talnora.os.utils;

public class Constants {

    /**
     * Sizes of the page parts: {landscape width, portrait width, landscape height/width,
     * portrait height/width}, widths as fractions of the screen width.
     */
    public static class ViewSize {
        public static final float[] LOGO_INDEX = {0.3F, 0.5F, 0.4F, 0.4F};
        public static final float[] DIVIDE_LINE_HORIZONTAL = {0.6F, 0.8F, 0.01F, 0.01F};
        public static final float[] BUTTON_PROBLEM = {0.18F, 0.35F, 0.25F, 0.25F};
        public static final float[] BUTTON_FB_LOGIN = {0.06F, 0.1F, 1F, 1F};
        public static final float[] BACKGROUND = {0.7F, 0.9F, 0.75F, 1.3F};
        public static final float[] BUTTON_BACK = {0.05F, 0.08F, 1F, 1F};
        public static final float[] BUTTON_BECOME_MEMBER = {0.2F, 0.26F, 0.3F, 0.3F};
    }
}
