package com.mitara.app.struck2.task;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.DoTaskActivity;
import com.mitara.app.struck2.ui.MainActivity;
import com.mitara.app.struck2.ui.TaskStepActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskStepTest {
    @Rule
    public Backend backend = new Backend();

    /** Stores a step of order O1, car 77 as the backend holds it. */
    private Map<String, String> step(String userId, int taskStep, String tasktype, String name, boolean now) {
        return backend.insert("taskManageController", "orderId", "O1", "carId", "77", "userId", userId,
                "taskStep", String.valueOf(taskStep), "tasktype", tasktype, "tasktitle", name, "taskName", name,
                "opr", "cz,sj", "nowTask", String.valueOf(now), "finishstatus", "false", "begintime", "1700000000000",
                "mustfinish", "1700000000000", "finishtime", "", "taskRemark", "", "chezhuId", "",
                "arriveTime", "1700000000000", "loadingPlaceAddr", "深圳盐田", "returnPlace", "蛇口码头");
    }

    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void driverOpensTheStepsOfAnOrderUnderWayAndDoesTheCurrentOne() throws Exception {
        String me = backend.loginAs("13900000001", "sj");
        Map<String, String> first = step(me, 1, "1", "到达装货地点", true);
        Map<String, String> second = step(me, 2, "1", "还柜", false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until(() -> main.findViewById(R.id.linearLayout_a4) != null);
        main.findViewById(R.id.linearLayout_a4).performClick();
        TaskStepActivity steps = open(main, TaskStepActivity.class);
        RecyclerView list = steps.findViewById(R.id.task_list);
        Waits.until(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();

        DoTaskActivity task = open(steps, DoTaskActivity.class);
        ((EditText) task.findViewById(R.id.execute_remark)).setText("已到场");
        task.findViewById(R.id.execute_complete).performClick();
        Waits.until(task::isFinishing);
        Map<String, String> done = backend.rows("taskManageController").get(0);
        assertEquals("true", done.get("finishstatus"));
        assertEquals("已到场", done.get("taskRemark"));
        assertEquals("true", backend.rows("taskManageController").get(1).get("nowTask"));
    }
}
