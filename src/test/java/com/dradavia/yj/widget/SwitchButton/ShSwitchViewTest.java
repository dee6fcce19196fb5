/*
 * Checks that setOn changes the switch without calling the state listener, and that clicks toggle
 * and report the state only while the switch is enabled.
 */
package com.dradavia.yj.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShSwitchViewTest {

    @Test
    public void onlyUserTapsReachTheListener() {
        ShSwitchView switchView = new ShSwitchView(RuntimeEnvironment.getApplication(), null);
        final List<Boolean> states = new ArrayList<>();
        switchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                states.add(isOn);
            }
        });
        // Because setOn(true) is silent, the first click turns the switch off (false), the
        // disabled click is ignored, and the last click turns it back on (true).
        switchView.setOn(true);
        switchView.performClick();
        switchView.setEnabled(false);
        switchView.performClick();
        switchView.setEnabled(true);
        switchView.performClick();

        assertEquals("[false, true]", states.toString());
    }
}
