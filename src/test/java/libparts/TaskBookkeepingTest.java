/*
 * Checks TaskManager's static bookkeeping under Robolectric: a generated list of 49 task items,
 * flags kept in preferences or in a loaded Config, sign-in gold and settings parsed from server
 * JSON, and a finish counter kept per day. TaskManager holds config, queryConfig and finishNum in
 * static fields, so reset clears them after each test and the next one starts with nothing loaded.
 */
package libparts;

import static org.junit.Assert.*;

import android.content.Context;
import app.task.TaskManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jxzy.task.api.models.Config;
import com.zaldelix.camera.task.api.model.QueryConfigRes;
import java.text.SimpleDateFormat;
import java.util.*;
import json.JsonFieldNaming;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class TaskBookkeepingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test; without it a Config set in one test would move another test's flags
     * away from the preferences.
     */
    @After public void reset() {
        TaskManager.config = null;
        TaskManager.queryConfig = null;
        TaskManager.finishNum = -1;
    }

    @Test public void taskListOf49SplitsTheGoldNewestFirst() {
        // 10 units are shared among 49 items, each with a distinct title, at least 0.01, a time
        // within the last day and a drawable that resolves, ordered newest first.
        List<TaskManager.TaskItem> list = TaskManager.buildTaskList(10f);
        Set<String> titles = new HashSet<>();
        double sum = 0;
        for (int i = 0; i < list.size(); i++) {
            TaskManager.TaskItem item = list.get(i);
            titles.add(item.title);
            sum += item.amount;
            assertTrue(item.amount > 0.0099f);
            assertTrue(System.currentTimeMillis() - item.time < 86_400_000L);
            if (i > 0) assertTrue(list.get(i - 1).time >= item.time);
            assertNotNull(context.getDrawable(item.imageRes));
        }
        assertEquals(49, list.size());
        assertEquals(49, titles.size());
        // The tolerance of 0.01 absorbs float rounding over 49 additions.
        assertEquals(10.0, sum, 0.01);
        // Amounts below the 0.01 floor are raised to it, as the loop above expects of every item.
        assertEquals(0.01f, TaskManager.randomAmount(0.001f), 0f);
    }

    @Test public void flagsFollowTheConfigElseThePreferences() {
        // With no Config, flags come from preferences: a fresh app counts as a first launch and
        // bindWechat is stored there.
        assertTrue(TaskManager.isFirstLaunch(context));
        TaskManager.bindWechat(context);
        TaskManager.setWithdrawn(context); // memory only: no-op without a config
        assertTrue(TaskManager.isBindWechat(context) && !TaskManager.isWithdrawn(context));
        // Once a Config is set, reads come from it instead, so the bind flag stored above no
        // longer shows.
        TaskManager.setConfig(new Config());
        assertFalse(TaskManager.isBindWechat(context));
        TaskManager.bindWechat(context);
        TaskManager.setWithdrawn(context);
        TaskManager.setFirstLaunch(context, false);
        assertTrue(TaskManager.isBindWechat(context) && TaskManager.isWithdrawn(context));
        assertFalse(TaskManager.isFirstLaunch(context));
    }

    @Test public void signGoldAndSettingsFromServerJson() {
        Gson gson = JsonFieldNaming.gson();
        // num and gold arrive as strings; two entries are sign entries and one is a video entry.
        TaskManager.setGoldList(gson.fromJson("[{type:oneday_sign,num:'1',gold:'50'},{type:oneday_sign,num:'3',"
                + "gold:'120'},{type:video,num:'2',gold:'9'}]", new TypeToken<List<QueryConfigRes.Gold>>() {}.getType()));
        TaskManager.setSignDay(2);
        // Neither day matches a num directly: day 2 yields the 120 of the num 3 entry, and day 1
        // yields 0 because the only num 2 entry is not a sign entry.
        assertEquals(120, TaskManager.getTodaySignGold());
        TaskManager.setSignDay(1);
        assertEquals(0, TaskManager.getTodaySignGold());
        // With no query config loaded the gold rate falls back to 10000.
        assertEquals(10000, TaskManager.getGoldRate(), 0);
        // lookAdNum holds a non-number, yet parsing succeeds and getLookAdNum gives 10 afterwards.
        TaskManager.setQueryConfig(gson.fromJson("{goldRate:'5000',taskUrl:'http://127.0.0.1/t',lookAdNum:x}",
                QueryConfigRes.QueryConfig.class));
        assertEquals(5000, TaskManager.getGoldRate(), 0);
        assertEquals("http://127.0.0.1/t", TaskManager.getTaskUrl(context));
        assertEquals(10, TaskManager.getLookAdNum());
    }

    @Test public void finishCountReturnsTheCountBeforeAndKeepsItPerDay() {
        // Each call returns the count before incrementing and stores the new count in task_file
        // under the yyyyMMdd date plus finish_num, so two calls leave 2 and a new day starts a new
        // key.
        assertEquals(0, TaskManager.nextFinishNum(context));
        assertEquals(1, TaskManager.nextFinishNum(context));
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        assertEquals(2, context.getSharedPreferences("task_file", 0).getInt(day + "finish_num", 0));
    }
}
