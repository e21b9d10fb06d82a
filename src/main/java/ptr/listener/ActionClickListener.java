/*
 * Turns each click on the attached view into one load call on the stored trigger.
 */
package ptr.listener;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final LoadTrigger trigger;

    ActionClickListener(LoadTrigger trigger) {
        this.trigger = trigger;
    }

    @Override
    public void onClick(View v) {
        trigger.load();
    }
}
