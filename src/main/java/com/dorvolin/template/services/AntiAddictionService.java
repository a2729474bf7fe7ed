/*
 * Tracks one user's daily play time against a minute limit and shows anti-addiction dialogs on the
 * current foreground Activity. For a counting intent, checkPlayTime loads the stored minutes
 * (zeroed on a new calendar day). It then computes the time left, capped by 22:00 today, and
 * schedules reminders on a main-looper Handler. The worker thread then sleeps in steps of at most
 * 5 minutes and saves the total after each step. savePlayTime adds the minutes of the unfinished
 * step to that total, and it runs on save-only starts, at reminders and in onDestroy. Fields such
 * as alreadyPlayTime and startTimeMillis are shared between the worker thread and the main-thread
 * runnables.
 */
package com.dorvolin.template.services;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dorvolin.sdk.lifecycle.ActivityTracker;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.widget.dialog.AntiAddictionDialog;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * 玩家游戏时长统计服务
 */
public class AntiAddictionService extends IntentService {
    /**
     * Extra names read from the start intent: the limit is an int count of minutes, read with a
     * default of 0.
     */
    public static final String KEY_LIMIT_TOTAL_PLAY_TIME = "limit_total_play_time";
    public static final String KEY_UID = "uid";
    public static final String KEY_ALREADY_PLAY_TIME = "already_play_time";
    public static final String KEY_LEFT_PLAY_TIME = "left_play_time";
    public static final String KEY_SAVE_PLAY_TIME = "save_play_time";
    /**
     * Holds the dialog currently shown, so that createDialog can dismiss it before showing a new
     * one.
     */
    private WeakReference<Dialog> dialogRef;
    private String uid;
    private int limitTotalPlayTime;
    private int alreadyPlayTime = 0;
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Minutes left, as computed once in checkPlayTime; reminders show this value minus
     * elapsedMinutes instead of recomputing it.
     */
    private float leftTime;
    /**
     * Time of the checkPlayTime calculation, used as the base for elapsedMinutes.
     */
    private Long resumeTimeMillis;
    /**
     * Start of the current counting step; 0 means counting has not begun, and savePlayTime then
     * saves nothing.
     */
    private Long startTimeMillis = 0l;
    //剩余时长是否受当天22点的时间点限制
    private boolean isTimeLimit = false;

    //服务被Start的时候，用于区分是否是用于保存数据
    private boolean savePlayTimeOnStart = false;

    /*自开始计时以来已经过的分钟数*/
    private float elapsedMinutes = 0;

    // Set by onDestroy: the counting loop stops, and countThread's sleep is interrupted.
    private volatile boolean destroyed = false;
    /**
     * The thread running onHandleIntent, kept so that onDestroy can interrupt its sleep.
     */
    private volatile Thread countThread;

    public AntiAddictionService() {
        super("PlayTimeService");
        // Built on the main looper, so reminders and dialog retries run on the UI thread while the
        // counting blocks the worker thread.
        mHandler = new Handler(Looper.getMainLooper());
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // mRunnable only refreshes and never reposts itself, so each posting gives exactly
                // one reminder.
                refreshLeftTime();
            }
        };
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        // A start carrying KEY_SAVE_PLAY_TIME flushes the current session to storage at once. It
        // is still queued, behind any counting, only so that its start id is stopped when that
        // work ends; onHandleIntent skips it, so it neither counts nor resets the limit.
        savePlayTimeOnStart = intent.getBooleanExtra(KEY_SAVE_PLAY_TIME, false);
        if (savePlayTimeOnStart) {
            savePlayTime("");
        }
        super.onStart(intent, startId);
    }

    /**
     * 每隔最多5分钟累计一次已玩时长并保存到本地，直到达到限制时长
     *
     * @param intent
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.i("playTime", "PlayTimeService onHandleIntent");
        if (intent.getBooleanExtra(KEY_SAVE_PLAY_TIME, false)) {
            return;
        }
        limitTotalPlayTime = intent.getIntExtra(KEY_LIMIT_TOTAL_PLAY_TIME, 0);
        uid = intent.getStringExtra(KEY_UID);
        // Recorded before checkPlayTime and the loop, so that a destroy during counting can
        // interrupt this thread.
        countThread = Thread.currentThread();
        checkPlayTime();
        // Counts in steps of at most 5 minutes, e.g. limit 12 with 0 played sleeps 5, 5, then 2.
        // With a limit of 0 the loop never runs; it also ends when the service is destroyed.
        while (!destroyed && alreadyPlayTime < limitTotalPlayTime) {
            // An interrupt from onDestroy lands in the catch while sleeping; that step's minutes
            // are then not added, and the loop exits on destroyed.
            try {
                int sleepMinutes = limitTotalPlayTime - alreadyPlayTime;
                sleepMinutes = Math.min(sleepMinutes, 5);
                // Taken just before sleeping, so a savePlayTime during the sleep adds only the
                // minutes of this unfinished step.
                startTimeMillis = System.currentTimeMillis();
                Log.i("playTime", "睡眠 = " + sleepMinutes);
                Thread.sleep(sleepMinutes * 60 * 1000);
                alreadyPlayTime += sleepMinutes;
                // Advanced by exactly the step just counted; if the loop ends here, a later
                // savePlayTime adds only the time past the limit.
                startTimeMillis = startTimeMillis + sleepMinutes * 60 * 1000;
                Log.i("playTime", "mAlreadyPlayTime = " + alreadyPlayTime);
                PreferenceStore.savePlayDuration(getApplicationContext(), uid, alreadyPlayTime);
                PreferenceStore.savePlayDurationSavedTime(this, uid, System.currentTimeMillis());
            } catch (Throwable e) {
                //忽略异常，继续计时
            }
        }
    }

    /**
     * 读取本地已玩时长，跨日则清零，并按剩余时长安排防沉迷弹窗
     *
     * @return 始终为 true
     */
    private boolean checkPlayTime() {
        // Stored even when the limit is 0, in which case nothing else in this method runs.
        PreferenceStore.saveTotalLimitPlayDuration(this, uid, limitTotalPlayTime);

        //是否限制了专用游戏时长
        if (limitTotalPlayTime > 0) {
            alreadyPlayTime = PreferenceStore.getPlayDuration(this, uid);
            // 未跨日，按照本地游戏时长-登录的游戏时长
            // 跨日，登录的游戏时长=本地游戏时长=0
            Long lastPlayTimeSaveTime = PreferenceStore.getPlayDurationSavedTime(AntiAddictionService.this, uid);
            // A saved time of 0 means nothing was stored for this uid, so the day check is skipped
            // and the stored duration is kept.
            if (lastPlayTimeSaveTime > 0) {
                Date saveDate = new Date(lastPlayTimeSaveTime);
                Date nowDate = new Date();
                // Any change in local year, month or day of month counts as a new day, including a
                // clock set backwards.
                if (nowDate.getYear() - saveDate.getYear() == 0) {

                    if (nowDate.getMonth() - saveDate.getMonth() == 0) {
                        if (nowDate.getDate() - saveDate.getDate() == 0) {
                            //未跨日，不做处理
                            LogUtils.i("playTime", "未跨日，不做处理");
                        } else {
                            //跨日了，把 alreadyPlayTime重置为0并保存到本地
                            alreadyPlayTime = resetPlayTimeIfNewDay();
                        }
                    } else {
                        //跨日了，把 alreadyPlayTime重置为0并保存到本地
                        alreadyPlayTime = resetPlayTimeIfNewDay();
                    }
                } else {
                    //跨日了，把 alreadyPlayTime重置为0并保存到本地
                    alreadyPlayTime = resetPlayTimeIfNewDay();
                }
            }
            Log.i("playTime", "limitTotalPlayDuration = " + limitTotalPlayTime + " , localPlayDuration = " + alreadyPlayTime + " , leftTime = " + leftTime);
            // The limit is already used up, so a dialog with 0 minutes is shown and no reminders
            // are scheduled.
            if (alreadyPlayTime >= limitTotalPlayTime) {
                sendDialogMessage(uid, false, 0);
                return true;
            }
            Date currDate = new Date();
            //是否限制了时间
            Date limitDate = new Date(currDate.getYear(), currDate.getMonth(), currDate.getDate(), 22, 0, 0);
            //限制点的时间
            long limitTimeMillis = limitDate.getTime();//获取此 Date 对象表示的毫秒数。
            long currTimeMillis = currDate.getTime();
            float millisecondPerMinute = 1000 * 60;
            // Minutes from now until 22:00 today, negative after it. At 21:00 with a limit of 90
            // and 0 played, this gives 60 < 90, so isTimeLimit becomes true and leftTime is 60.
            float offsetTimeToLimitPoint = (limitTimeMillis - currTimeMillis) / millisecondPerMinute;
            int beLeftPlayTime = limitTotalPlayTime - alreadyPlayTime;
            if (offsetTimeToLimitPoint < beLeftPlayTime) {
                //已经限制时间，需要动态更新 leftTime
                isTimeLimit = true;
                leftTime = offsetTimeToLimitPoint;
            } else {
                isTimeLimit = false;
                leftTime = beLeftPlayTime;
            }
            resumeTimeMillis = System.currentTimeMillis();
            // Past 22:00, or exactly at it, the dialog is shown at once with the negative or zero
            // value.
            if (leftTime <= 0) {
                sendDialogMessage(uid, isTimeLimit, leftTime);
                return true;
            } else {
                //还可以玩多久
                /*小于30分钟，直接弹 isTimeLimit + leftTime*/
                if (leftTime <= 30) {
                    // ,先弹显示剩余时间的dialog,再弹时间限制的dialog
                    sendDialogMessage(uid, isTimeLimit, leftTime);

                    // With 20 minutes left, the dialog shows now and a refresh follows after 20
                    // minutes, when the time is up.
                    mHandler.postDelayed(mRunnable, ((long) (leftTime * 60 * 1000)));
                }
                /*剩余大于30分钟,*/
                else {
                    //剩余30分钟时先弹一次，之后每30分钟再弹一次
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLeftTime();
                            // With 90 minutes left, the first refresh fires after 60 minutes (30
                            // left) and this one 30 minutes later (0 left).
                            mHandler.postDelayed(mRunnable, 30 * 60 * 1000);
                        }
                    }, (long) ((leftTime - 30) * 60 * 1000));
                }
            }
        }
        return true;
    }

    /**
     * Zeroes and saves unconditionally, stamping the current time so that the next check on the
     * same day sees no day change.
     */
    private int resetPlayTimeIfNewDay() {
        alreadyPlayTime = 0;
        PreferenceStore.savePlayDuration(this, uid, alreadyPlayTime);
        PreferenceStore.savePlayDurationSavedTime(this, uid, System.currentTimeMillis());
        return alreadyPlayTime;
    }

    /**
     * 保存已玩时长，并弹出更新后的剩余时间
     */
    private void refreshLeftTime() {
        savePlayTime("");
        // Rounds to whole minutes since resumeTimeMillis. For example, 59.6 minutes gives 60, so
        // with leftTime 60 the reminder shows 0.
        elapsedMinutes = Math.round((System.currentTimeMillis() - resumeTimeMillis) / (1000 * 60.0));
        // 延迟1秒后再弹出剩余时间
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the fields isTimeLimit and leftTime as they are when the delayed post
                // runs.
                sendDialogMessage(uid, isTimeLimit, leftTime - elapsedMinutes);
            }
        }, 1000);
    }

    /**
     * Shared by every dialog request and reset only after the fifth failed attempt.
     */
    int retryCount = 0;

    /**
     * 在当前 Activity 上弹出防沉迷 dialog，Activity 不可用时最多重试5次
     *
     * @param uid         用户id
     * @param isTimeLimit 是否受时间点限制
     * @param leftTime    剩余分钟数
     */
    private void sendDialogMessage(String uid, boolean isTimeLimit, float leftTime) {
        Log.i("playTime", "showAntiAddictionDialog...");
        WeakReference<Activity> curActivityRef = ActivityTracker.curActivityRef;
        // With no tracked Activity at all, nothing is shown and no retry is scheduled.
        if (curActivityRef != null) {
            Activity curActivity = curActivityRef.get();
            // A missing or finishing Activity is retried every 300 ms, posted to the main looper,
            // so no thread is held while waiting.
            if (curActivity == null || curActivity.isFinishing()) {
                LogUtils.e("playTime", "curActivity == null || curActivity.isFinishing()");
                retryCount = retryCount + 1;
                // The first failed call sets the count to 1 and each retry raises it; the fifth
                // failure resets it to 0 and stops retrying, so five attempts are made in total.
                if (retryCount == 5) {
                    retryCount = 0;
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendDialogMessage(uid, isTimeLimit, leftTime);
                        }
                    }, 300);
                }
            } else {
                showDialogOnMainThread(curActivity, uid, isTimeLimit, leftTime);
            }
        } else {
            LogUtils.e("playTime", "curActivityRef == null");
        }
    }

    private void showDialogOnMainThread(final Activity activity, final String uid, final boolean isTimeLimit, final float leftTime) {
        // sendDialogMessage is also reached from checkPlayTime on the worker thread, so the dialog
        // creation is moved to the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    createDialog(activity, uid, isTimeLimit, leftTime);
                }
            });
        } else {
            createDialog(activity, uid, isTimeLimit, leftTime);
        }
    }

    private void createDialog(Activity activity, String uid, boolean isTimeLimit, float leftTime) {
        LogUtils.i("playTime", "创建dialog...");
        // Dismisses a still-visible earlier dialog first, so only the newest one stays on screen.
        if (dialogRef != null && dialogRef.get() != null && dialogRef.get().isShowing()) {
            dialogRef.get().dismiss();
            dialogRef.clear();
        }
        AntiAddictionDialog antiAddictionDialog = new AntiAddictionDialog(activity, uid, isTimeLimit, leftTime);
        antiAddictionDialog.show();
        antiAddictionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only this dialog's own reference is cleared, not that of a newer one replacing it.
                if (dialogRef != null && dialogRef.get() == dialog) {
                    dialogRef.clear();
                    dialogRef = null;
                }
            }
        });
        // Assigned after the listener is set; the listener compares by identity with this
        // reference, so it must point at this dialog.
        dialogRef = new WeakReference<>(antiAddictionDialog);
    }

    /**
     * 把本次计时开始后经过的分钟数累加到已玩时长并保存到本地
     */
    private void savePlayTime(String tag) {
        long currTimeMillis;
        if (startTimeMillis <= 0) {
            return;
        }

        currTimeMillis = System.currentTimeMillis();
        // Rounds the current step to the nearest minute; 2 minutes 40 seconds since
        // startTimeMillis counts as 3.
        int tempSavePlayTime = Math.round((currTimeMillis - startTimeMillis) / (1000 * 60.0f));
        Log.i("playTime", "PlayTimeService " + tag + " tempSavePlayTime：" + "已玩" + (tempSavePlayTime + alreadyPlayTime) + "分钟");

        // Only a non-negative total is written; the saved time stamp is updated along with it.
        if (tempSavePlayTime + alreadyPlayTime >= 0) {
            PreferenceStore.savePlayDuration(getApplicationContext(), uid, tempSavePlayTime + alreadyPlayTime);
            PreferenceStore.savePlayDurationSavedTime(this, uid, System.currentTimeMillis());
        }
    }

    @Override
    public void onDestroy() {
        // Saves before setting destroyed and interrupting, while startTimeMillis still marks the
        // unfinished step.
        savePlayTime("onDestroy");
        destroyed = true;
        if (countThread != null) {
            countThread.interrupt();
        }
        // Stopped before the count reached the limit (at logout), the pending reminders are
        // dropped. Once the count is done, the one left is the limit's own reminder, which still
        // shows.
        if (alreadyPlayTime < limitTotalPlayTime) {
            // Passing null removes every pending reminder and dialog retry posted to mHandler.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
