package com.torteren.photography.gallery.galleryhd.lockevent;

/**
 * Callbacks from a pattern view while a pattern is drawn and when it is finished.
 */
public interface PatternViewListener {
    /**
     * Patternview正在绘制密码时的回调
     *
     * @param pattern 当前正在绘制的密码
     */
    void onDraw(String pattern);

    /**
     * Patternview成功回调
     */
    void onSuccess();

    /**
     * Patternview失败回调
     */
    void onError();
}
