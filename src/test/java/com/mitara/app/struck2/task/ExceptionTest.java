package com.mitara.app.struck2.task;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.DisposeExceptionActivity;
import com.mitara.app.struck2.ui.DoTaskActivity;
import com.mitara.app.struck2.ui.ExceptionActivity;
import com.mitara.app.struck2.ui.ExceptionListActivity;
import com.mitara.app.struck2.ui.TaskStepActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExceptionTest {
    @Rule
    public Backend backend = new Backend();

    private static TextView firstRowState(ExceptionListActivity list) throws Exception {
        RecyclerView rows = list.findViewById(R.id.excep_list);
        Waits.until(() -> rows.getChildCount() > 0);
        return rows.getChildAt(0).findViewById(R.id.state_text);
    }

    @Test
    public void driverReportsAnExceptionOnAStepAndTheCarOwnerHandlesIt() throws Exception {
        Map<String, String> step = TaskStepTest.step(backend, backend.loginAs("13900000001", "sj"), 1, "1",
                "到达装货地点", true);
        DoTaskActivity task = TaskStepTest.stepScreen(DoTaskActivity.class, step, "sj", null);
        task.findViewById(R.id.execute_abnormal).performClick();
        ExceptionActivity report = TaskStepTest.open(task, ExceptionActivity.class);
        ((EditText) report.findViewById(R.id.excep_name)).setText("堵车");
        ((RadioButton) report.findViewById(R.id.radio_cz)).setChecked(true);
        ((EditText) report.findViewById(R.id.excep_remark)).setText("码头排队两小时");
        report.findViewById(R.id.excep_send).performClick();
        Waits.until(report::isFinishing);
        assertEquals("异常已上报", ShadowToast.getTextOfLatestToast());

        backend.loginAs("13900000002", "cz");
        TaskStepActivity steps = Robolectric.buildActivity(TaskStepActivity.class, new Intent()
                .putExtra("roleid", "cz").putExtra("orderId", "O1").putExtra("carid", "77")).setup().get();
        steps.findViewById(R.id.abnormal_ima).performClick();
        ExceptionListActivity list = TaskStepTest.open(steps, ExceptionListActivity.class);
        assertEquals("未处理", firstRowState(list).getText().toString());
        ((RecyclerView) list.findViewById(R.id.excep_list)).getChildAt(0).performClick();

        DisposeExceptionActivity dispose = TaskStepTest.open(list, DisposeExceptionActivity.class);
        EditText remark = dispose.findViewById(R.id.excep_remark);
        Waits.until(() -> "码头排队两小时".equals(remark.getText().toString()));
        assertTrue(dispose.findViewById(R.id.dispose_send).isShown());
        remark.setText("已联系码头加急");
        dispose.findViewById(R.id.dispose_send).performClick();
        Waits.until(() -> "处理完成".equals(firstRowState(list).getText().toString()));
        assertEquals("已联系码头加急", backend.rows("specialQueueController").get(0).get("handleRemark"));
    }
}
