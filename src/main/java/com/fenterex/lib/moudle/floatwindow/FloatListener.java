/*
 * Callbacks that a FloatWelfareView reports to; FloatWindowManager.show sets them on the view.
 */
package com.fenterex.lib.moudle.floatwindow;

import com.fenterex.lib.views.weidgets.FloatWelfareView;

public interface FloatListener {

    void onViewReady(FloatWelfareView view);

    void onClose();

    }
