package com.torteren.photography.gallery.galleryhd.lockevent;

/**
 * Callbacks from PatternLockView, made once per finished pattern: onDraw in setting mode,
 * otherwise onSuccess or onError.
 */
public interface PatternViewListener {
    /**
     * Called once with the finished pattern while a new pattern is being set.
     *
     * @param pattern the finished pattern, one digit (1 to 9) per dot in the order drawn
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
