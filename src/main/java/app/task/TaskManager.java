/*
 * Keeps process-wide static state for a task and reward feature: a server Config, a gold list and
 * a query config that callers set, plus sign-in day, unlock count and base time. The sign-in,
 * first-launch and bind flags are read from the in-memory config when one is set, and otherwise
 * from the task_file SharedPreferences. Getters for the query config return fixed defaults while
 * it is null. nextFinishNum keeps a per-day counter in the same preferences. buildTaskList draws
 * 49 distinct entries from a fixed 100-entry table and gives each a random share of a total and a
 * random time within the last day. The status bar height is measured once and then cached.
 */
package app.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.jxzy.task.R;
import com.jxzy.task.api.models.Config;
import com.zaldelix.camera.task.api.model.QueryConfigRes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class TaskManager {
    /**
     * Held only through setBaseTime and getBaseTime here; nothing else in this class reads it.
     */
    public static long baseTime;
    /**
     * When set, the sign-in, first-launch, bind and withdraw getters answer from it and ignore the
     * stored preferences; the matching setters update it and, except for withdraw, also write the
     * preferences.
     */
    public static Config config;
    /**
     * Searched by getTodaySignGold; a null list means no sign-in reward.
     */
    public static List<QueryConfigRes.Gold> goldList;
    /**
     * Source of the gold rate, the URLs and the ad count; each getter returns a fixed fallback
     * while it is null.
     */
    public static QueryConfigRes.QueryConfig queryConfig;
    /**
     * -1 marks the count as not yet loaded in this process, so nextFinishNum reads the stored
     * value first.
     */
    public static int finishNum = -1;
    /** The day whose count finishNum holds. */
    private static String finishDate;
    public static int unlockCount;
    /**
     * Template table built once in the static block; buildTaskList copies its entries and removes
     * 49 of them, so it must hold at least 49.
     */
    public static final List<TaskItem> taskItems = new ArrayList<>();
    /**
     * -1 means not yet measured; getStatusBarHeight caches the first positive reading.
     */
    public static int statusBarHeight = -1;
    /**
     * getTodaySignGold looks up the oneday_sign entry whose num equals this value plus one.
     */
    public static int signDay;

    static {
        taskItems.add(new TaskItem("如梦醉醒", R.mipmap.tx_1));
        taskItems.add(new TaskItem("嫣然若夕", R.mipmap.tx_2));
        taskItems.add(new TaskItem("他融……我命", R.mipmap.tx_3));
        taskItems.add(new TaskItem("人海茫茫", R.mipmap.tx_4));
        taskItems.add(new TaskItem("英英快乐", R.mipmap.tx_5));
        taskItems.add(new TaskItem("沁水百合", R.mipmap.tx_6));
        taskItems.add(new TaskItem("共度朝夕", R.mipmap.tx_7));
        taskItems.add(new TaskItem("悠闲自得", R.mipmap.tx_8));
        taskItems.add(new TaskItem("人生如茶", R.mipmap.tx_9));
        taskItems.add(new TaskItem("冷酷的云", R.mipmap.tx_10));
        taskItems.add(new TaskItem("闲庭信步", R.mipmap.tx_11));
        taskItems.add(new TaskItem("正二8紧", R.mipmap.tx_12));
        taskItems.add(new TaskItem("面朝阳光", R.mipmap.tx_13));
        taskItems.add(new TaskItem("风淡云轻", R.mipmap.tx_14));
        taskItems.add(new TaskItem("深海不蓝-", R.mipmap.tx_15));
        taskItems.add(new TaskItem("旧梦离裳", R.mipmap.tx_16));
        taskItems.add(new TaskItem("绒兔星球", R.mipmap.tx_17));
        taskItems.add(new TaskItem("日上中天", R.mipmap.tx_18));
        taskItems.add(new TaskItem("尘烟梦雨", R.mipmap.tx_19));
        taskItems.add(new TaskItem("缘分天空", R.mipmap.tx_20));
        taskItems.add(new TaskItem("笑看红尘", R.mipmap.tx_21));
        taskItems.add(new TaskItem("眉眼之间", R.mipmap.tx_22));
        taskItems.add(new TaskItem("叶落抚尘", R.mipmap.tx_23));
        taskItems.add(new TaskItem("中老年人", R.mipmap.tx_24));
        taskItems.add(new TaskItem("陌上花开", R.mipmap.tx_25));
        taskItems.add(new TaskItem("旧街凉风", R.mipmap.tx_26));
        taskItems.add(new TaskItem("一米阳光", R.mipmap.tx_27));
        taskItems.add(new TaskItem("叶随雨落", R.mipmap.tx_28));
        taskItems.add(new TaskItem("樱桃芝士", R.mipmap.tx_29));
        taskItems.add(new TaskItem("平镜海岸", R.mipmap.tx_30));
        taskItems.add(new TaskItem("烟花沼泽", R.mipmap.tx_31));
        taskItems.add(new TaskItem("永不｜言败", R.mipmap.tx_32));
        taskItems.add(new TaskItem("人心向善", R.mipmap.tx_33));
        taskItems.add(new TaskItem("失他失命。", R.mipmap.tx_34));
        taskItems.add(new TaskItem("泽畔东篱", R.mipmap.tx_35));
        taskItems.add(new TaskItem("我心寂寞", R.mipmap.tx_36));
        taskItems.add(new TaskItem("颓废人士", R.mipmap.tx_37));
        taskItems.add(new TaskItem("南辞北酒", R.mipmap.tx_38));
        taskItems.add(new TaskItem("真心英雄", R.mipmap.tx_39));
        taskItems.add(new TaskItem("稚气小奇", R.mipmap.tx_40));
        taskItems.add(new TaskItem("且共从容", R.mipmap.tx_41));
        taskItems.add(new TaskItem("与花辞酒", R.mipmap.tx_42));
        taskItems.add(new TaskItem("醉问相思", R.mipmap.tx_43));
        taskItems.add(new TaskItem("一叶知秋。", R.mipmap.tx_44));
        taskItems.add(new TaskItem("步步莲花", R.mipmap.tx_45));
        taskItems.add(new TaskItem("知足常乐", R.mipmap.tx_46));
        taskItems.add(new TaskItem("一裘白衣", R.mipmap.tx_47));
        taskItems.add(new TaskItem("傲雪残阳", R.mipmap.tx_48));
        taskItems.add(new TaskItem("山秀溪清", R.mipmap.tx_49));
        taskItems.add(new TaskItem("宁静随缘", R.mipmap.tx_50));
        taskItems.add(new TaskItem("囚你无期", R.mipmap.tx_51));
        taskItems.add(new TaskItem("海的颜色@", R.mipmap.tx_52));
        taskItems.add(new TaskItem("独看夕阳", R.mipmap.tx_53));
        taskItems.add(new TaskItem("甜味少女", R.mipmap.tx_54));
        taskItems.add(new TaskItem("情场浪女", R.mipmap.tx_55));
        taskItems.add(new TaskItem("似水流年", R.mipmap.tx_56));
        taskItems.add(new TaskItem("快乐的心", R.mipmap.tx_57));
        taskItems.add(new TaskItem("静水微澜", R.mipmap.tx_58));
        taskItems.add(new TaskItem("一世清欢", R.mipmap.tx_59));
        taskItems.add(new TaskItem("搞怪自语", R.mipmap.tx_60));
        taskItems.add(new TaskItem("南有嘉鱼", R.mipmap.tx_61));
        taskItems.add(new TaskItem("初雪净洵", R.mipmap.tx_62));
        taskItems.add(new TaskItem("春时花宴", R.mipmap.tx_63));
        taskItems.add(new TaskItem("坐看云起", R.mipmap.tx_64));
        taskItems.add(new TaskItem("寒冰晨帝", R.mipmap.tx_65));
        taskItems.add(new TaskItem("沉默是金", R.mipmap.tx_66));
        taskItems.add(new TaskItem("天地人和", R.mipmap.tx_67));
        taskItems.add(new TaskItem("迷鸟归林", R.mipmap.tx_68));
        taskItems.add(new TaskItem("一世安稳", R.mipmap.tx_69));
        taskItems.add(new TaskItem("墨染殇雪", R.mipmap.tx_70));
        taskItems.add(new TaskItem("上善若水", R.mipmap.tx_71));
        taskItems.add(new TaskItem("暴走っ苍穹", R.mipmap.tx_72));
        taskItems.add(new TaskItem("孤牧栀笙", R.mipmap.tx_73));
        taskItems.add(new TaskItem("还你笑脸", R.mipmap.tx_74));
        taskItems.add(new TaskItem("轻描淡写", R.mipmap.tx_75));
        taskItems.add(new TaskItem("你怎舍得", R.mipmap.tx_76));
        taskItems.add(new TaskItem("丝雨如愁", R.mipmap.tx_77));
        taskItems.add(new TaskItem("思念成瘾", R.mipmap.tx_78));
        taskItems.add(new TaskItem("君临天下", R.mipmap.tx_79));
        taskItems.add(new TaskItem("苍了夏靡", R.mipmap.tx_80));
        taskItems.add(new TaskItem("山中老人", R.mipmap.tx_81));
        taskItems.add(new TaskItem("以心交心", R.mipmap.tx_82));
        taskItems.add(new TaskItem("闲云野鹤", R.mipmap.tx_83));
        taskItems.add(new TaskItem("向钱看齐", R.mipmap.tx_84));
        taskItems.add(new TaskItem("永不言败", R.mipmap.tx_85));
        taskItems.add(new TaskItem("赫本的猫", R.mipmap.tx_86));
        taskItems.add(new TaskItem("吉祥如意", R.mipmap.tx_87));
        taskItems.add(new TaskItem("在水一方", R.mipmap.tx_88));
        taskItems.add(new TaskItem("微微清风", R.mipmap.tx_89));
        taskItems.add(new TaskItem("风在云颠", R.mipmap.tx_90));
        taskItems.add(new TaskItem("风烛人家", R.mipmap.tx_91));
        taskItems.add(new TaskItem("绿水悠悠", R.mipmap.tx_92));
        taskItems.add(new TaskItem("错过花期", R.mipmap.tx_93));
        taskItems.add(new TaskItem("坚信自已", R.mipmap.tx_94));
        taskItems.add(new TaskItem("淡若清风", R.mipmap.tx_95));
        taskItems.add(new TaskItem("凉笙姑凉", R.mipmap.tx_96));
        taskItems.add(new TaskItem("人生如戏", R.mipmap.tx_97));
        taskItems.add(new TaskItem("我心依旧", R.mipmap.tx_98));
        taskItems.add(new TaskItem("跟风起雾", R.mipmap.tx_99));
        taskItems.add(new TaskItem("午后茶香", R.mipmap.tx_100));
    }

    /**
     * Writes with commit, which blocks until the preference is saved; nothing here resets the flag
     * to false.
     */
    public static void bindWechat(Context context) {
        if (config != null) {
            config.setBindWechat(1);
        }
        context.getSharedPreferences("task_file", Context.MODE_PRIVATE).edit()
                .putBoolean("is_bind", true).commit();
    }

    /**
     * The stored flag, which defaults to false, is read only when no config has been set.
     */
    public static boolean isBindWechat(Context context) {
        if (config != null) {
            return config.isBindWechat();
        } else {
            return context.getSharedPreferences("task_file", Context.MODE_PRIVATE).getBoolean("is_bind", false);
        }
    }

    /**
     * Only the in-memory config changes and nothing is persisted, so the mark is lost when config
     * is replaced; without a config the call does nothing. The context argument is unused.
     */
    public static void setWithdrawn(Context context) {
        if (config == null) {
            return;
        }
        config.isWithdraw = 1;
    }

    /**
     * Reports false whenever config is null, regardless of any earlier setWithdrawn.
     */
    public static boolean isWithdrawn(Context context) {
        if (config == null) {
            return false;
        }
        return config.isWithdraw == 1;
    }

    /**
     * The key is spelled is_fist here and in isFirstLaunch; both must keep the same spelling or
     * the stored flag is no longer found.
     */
    public static void setFirstLaunch(Context context, boolean first){
        if (config != null) {
            config.setFirst(first);
        }
        context.getSharedPreferences("task_file", Context.MODE_PRIVATE).edit()
                .putBoolean("is_fist", first).commit();
    }

    public static boolean isFirstLaunch(Context context) {
        if (config != null) {
            return config.isFirst();
        } else {
            // Defaults to true, so a launch with no config and no stored value counts as the
            // first.
            return context.getSharedPreferences("task_file", Context.MODE_PRIVATE)
                    .getBoolean("is_fist", true);
        }
    }

    /**
     * Falls back to the stored is_sign flag, default false, only when no config is set.
     */
    public static boolean isSignedIn(Context context) {
        if (config != null) {
            return config.isSignIn();
        } else {
            return context.getSharedPreferences("task_file", Context.MODE_PRIVATE)
                    .getBoolean("is_sign", false);
        }
    }

    public static void setSignedIn(Context context, boolean isSign){
        if (config != null) {
            config.setSignIn(isSign);
        }
        context.getSharedPreferences("task_file", Context.MODE_PRIVATE).edit()
                .putBoolean("is_sign", isSign).commit();
    }

    public static Config getConfig() {
        return config;
    }

    public static void setConfig(Config config) {
        TaskManager.config = config;
    }

    public static void setSignDay(int signDay) {
        TaskManager.signDay = signDay;
    }

    public static void setBaseTime(long baseTime) {
        TaskManager.baseTime = baseTime;
    }

    public static long getBaseTime() {
        return baseTime;
    }

    public static int getUnlockCount() {
        return unlockCount;
    }

    public static void setUnlockCount(int unlockCount) {
        TaskManager.unlockCount = unlockCount;
    }

    public static void setGoldList(List<QueryConfigRes.Gold> goldList) {
        TaskManager.goldList = goldList;
    }

    /**
     * Returns the gold of the first oneday_sign entry whose num equals signDay + 1; for example,
     * signDay 2 matches num "3". Returns 0 with no list or no match. A non-numeric num or gold
     * throws NumberFormatException.
     */
    public static int getTodaySignGold() {
        if (goldList == null) {
            return 0;
        }
        for (int i = 0; i < goldList.size(); i ++) {
            QueryConfigRes.Gold gold = goldList.get(i);
            if (gold.type.equals("oneday_sign") && Integer.parseInt(gold.num) == signDay + 1) {
                return Integer.parseInt(gold.gold);
            }
        }
        return 0;
    }

    public static void setQueryConfig(QueryConfigRes.QueryConfig queryConfig) {
        TaskManager.queryConfig = queryConfig;
    }

    /**
     * Falls back to 10000 without a query config; an unparsable goldRate throws
     * NumberFormatException instead of using the fallback.
     */
    public static double getGoldRate() {
        if (queryConfig == null) {
            return 10000;
        }
        return Double.parseDouble(queryConfig.goldRate);
    }

    /**
     * Gives an empty string, not null, when no query config is set; the context argument is
     * unused.
     */
    public static String getTaskUrl(Context context) {
        if (queryConfig == null) {
            return "";
        }
        return queryConfig.taskUrl;
    }

    public static String getWithdrawRuleUrl() {
        if (queryConfig == null) {
            return "";
        }
        return queryConfig.withdrawRuleUrl;
    }

    /**
     * Both a missing query config and a non-numeric lookAdNum yield 10.
     */
    public static int getLookAdNum() {
        if (queryConfig == null) {
            return 10;
        }
        try {
            return Integer.parseInt(queryConfig.lookAdNum);
        } catch (NumberFormatException e) {
            return 10;
        }
    }

    /**
     * Stored with commit under the key source; getSource returns an empty string if it was never
     * set.
     */
    public static void setSource(String source, Context context) {
        context.getSharedPreferences("task_file", Context.MODE_PRIVATE).edit()
                .putString("source", source).commit();
    }

    public static String getSource(Context context) {
        return context.getSharedPreferences("task_file", Context.MODE_PRIVATE).getString("source", "");
    }

    /**
     * nextInt(86,400,000) yields 0 to 86,399,999 ms, so the result falls within the last 24 hours
     * and is never in the future.
     */
    public static long randomPastTime() {
        long current = System.currentTimeMillis();
        Random random = new Random();
        return current - random.nextInt(24 * 60 * 60 * 1000);
    }

    /**
     * Picks up to half of gold and raises anything below 0.01, including results from zero or
     * negative gold, to 0.01. It then truncates to whole cents. Example: gold 10 with num 0.3714
     * gives 1.857, which is cut to 1.85.
     */
    public static float randomAmount(float gold) {
        Random random = new Random();
        float num = random.nextFloat();
        float amount = gold * num * 0.5f;
        if (amount < 0.01) {
            amount = 0.01f;
        }
        amount = (int)(amount * 100) * 0.01f;
        return amount;
    }

    /**
     * Returns today's count before incrementing it and stores the incremented value under a key
     * prefixed with the yyyyMMdd date. The first call in a process, and the first of each new day,
     * reads the stored count.
     */
    public static int nextFinishNum(Context context) {
        // Recomputed on every call, so crossing midnight switches to a new key, which is this
        // eight-digit date followed by finish_num.
        String date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        SharedPreferences preferences = context.getSharedPreferences("task_file", Context.MODE_PRIVATE);
        // Reloads when nothing is cached yet or the cached day differs, so a long-running process
        // does not carry the previous day's count into today.
        if (finishNum == -1 || !date.equals(finishDate)) {
            finishNum = preferences.getInt(date + "finish_num", 0);
            finishDate = date;
        }
        // Example: a stored 3 becomes 4 and is saved, and 3 is returned. A new day starts from 0,
        // so its first call returns 0.
        finishNum ++;
        preferences.edit().putInt(date + "finish_num", finishNum).commit();
        return finishNum - 1;
    }

    // Splits the given total over 49 randomly picked items with random past times, newest first.
    public static List<TaskItem> buildTaskList(float gold) {
        // Fresh copies, so filling in amounts and times leaves taskItems and earlier lists as they are.
        List<TaskItem> items = new ArrayList<>();
        for (TaskItem item : taskItems) items.add(new TaskItem(item.title, item.imageRes));
        List<TaskItem> result = new ArrayList<>();
        Random random = new Random();
        // Reserves 0.49, one cent for each of the 49 items, and each step adds a cent back after
        // subtracting its amount, so the amounts sum to gold apart from float rounding. With gold
        // 10, total starts at 9.51 and ends at 9.51 minus the 48 amounts plus 0.48. The last item
        // gets that plus 0.01, giving 10 overall.
        float total = (float)(gold - 0.49);
        for (int i = 0; i < 48; i ++) {
            float amount = randomAmount(total);
            total = (float)(total - amount + 0.01);
            // Removing the picked copy means no title appears twice in one list.
            TaskItem task = items.remove(random.nextInt(items.size()));
            task.amount = amount;
            task.setTime(randomPastTime());
            result.add(task);
        }
        // The 49th item takes whatever remains instead of a random share.
        TaskItem task = items.remove(random.nextInt(items.size()));
        // With gold below 0.49, total starts negative: every randomAmount returns 0.01 and total
        // never changes. The last amount is then gold - 0.48, which is below 0.01; for example,
        // gold 0.3 gives -0.18.
        task.amount = (float)(total + 0.01);
        task.setTime(randomPastTime());
        result.add(task);
        // Sorts by TaskItem.compareTo, newest time first, so the random pick order is not kept.
        Collections.sort(result);
        return result;
    }

    /**
     * Only a positive value is cached, so a zero reading is measured again on the next call.
     */
    public static int getStatusBarHeight() {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        // Reads the platform's own status_bar_height dimension from system resources, so no
        // Context is needed. If the identifier is missing it resolves to 0, and
        // getDimensionPixelSize throws Resources.NotFoundException.
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resources.getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

    /**
     * One row of a built list: the title and image come from the template, and buildTaskList fills
     * in the amount and time.
     */
    public static class TaskItem implements Comparable<TaskItem> {
        public String title;
        public int imageRes;
        public String timeText;
        public float amount;
        public long time;

        public TaskItem(String title, int imageRes) {
            this.title = title;
            this.imageRes = imageRes;
        }

        /**
         * Keeps timeText in step with time; assigning the time field directly leaves the text
         * stale.
         */
        public void setTime(long time) {
            this.time = time;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            timeText = format.format(new Date(time));
        }

        @Override
        public int compareTo(TaskItem other) {
            if (other == null) {
                return 1;
            }
            // Negating Long.compare puts later times first: times 2000 and 1000 compare as -1, so
            // the 2000 item sorts ahead.
            return -Long.compare(this.time, other.time);
        }
    }
}
