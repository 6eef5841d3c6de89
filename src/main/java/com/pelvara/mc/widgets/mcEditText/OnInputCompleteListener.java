package com.pelvara.mc.widgets.mcEditText;

/**
 * MCCaptchaView.setText calls this when the last box receives a character.
 */
public interface OnInputCompleteListener {

    /**
     * This callback will be fired when the last input is finished
     */
    void onInputComplete();
}
