// Replacement for KJFrame (org.kymjs.kjframe), written from this project's callers: the open activities.
package org.kymjs.kjframe.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class KJActivityStack {

    private static final KJActivityStack INSTANCE = new KJActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static KJActivityStack create() {
        return INSTANCE;
    }

    /** Called by the base activity in onCreate. */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Called by the base activity in onDestroy. */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity a : new ArrayList<>(activities)) {
            a.finish();
        }
        activities.clear();
    }
}
