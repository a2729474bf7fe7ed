/*
 * Tracks a user's daily play time in minutes, stored per uid through PreferenceStore, and shows an
 * AntiAddictionDialog as the daily limit or the 22:00 curfew nears. A counting intent runs on the
 * IntentService worker thread. It loads the stored minutes, resetting them if they were saved on
 * another calendar day, and schedules reminder dialogs on a main-thread Handler. It then sleeps in
 * chunks of at most five minutes, adding and saving each chunk. An intent carrying
 * KEY_SAVE_PLAY_TIME saves the partial chunk at once in onStart and is skipped by the worker.
 * onDestroy saves the partial chunk, ends the loop with a flag and an interrupt, and drops pending
 * reminders unless the limit was reached.
 */
package com.dorvolin.sdk.services;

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
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.sdk.widget.dialog.AntiAddictionDialog;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * Description: 反沉迷服务，记录用户的游戏时长
 */
public class AntiAddictionService extends IntentService {
    /**
     * Intent extra keys; KEY_UID selects whose stored minutes are read and written.
     */
    public static final String KEY_UID = "uid";
    public static final String KEY_SAVE_PLAY_TIME = "save_play_time";
    public static final String KEY_LEFT_PLAY_TIME = "left_play_time";
    public static final String KEY_ALREADY_PLAY_TIME = "already_play_time";
    public static final String KEY_LIMIT_TOTAL_PLAY_TIME = "limit_total_play_time";

    private String userId;

    private int limitTotalPlayTime; //限制玩的总时长（分钟）
    private int alreadyPlayTime = 0; //已经玩的总时长 （存储的本地时长）

    private float leftMinutes; //剩余可玩时长（分钟）

    /**
     * Epoch milliseconds at the start of the current sleep chunk; 0 means no chunk has started,
     * and savePlayTime then does nothing.
     */
    private Long sessionStartTime = 0l;
    /**
     * A weak reference, so the service does not keep an Activity-bound dialog alive.
     */
    private WeakReference<Dialog> antiAddictionDialogRef;
    /**
     * Bound to the main looper, so reminders run on the UI thread whatever thread posts them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean curfewReached = false; //是否先到宵禁时间
    private float elapsedMinutes = 0f; //距上次检测经过的分钟数
    private Long lastCheckTime; //上次检测时间
    private volatile boolean destroyed = false; //服务已销毁，计时循环随之结束
    private volatile Thread countThread; //计时线程，销毁时打断其睡眠
    /**
     * Shared by the delayed reminders; each run saves time and refreshes the dialog but does not
     * post itself again.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            saveAndRefreshPlayTime();
        }
    };

    public AntiAddictionService() {
        super("PlayTimeService");
    }

    private boolean savePlayTimeRequested = false;

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        // onStart runs on the main thread before the intent is queued, so the save happens
        // immediately even while the worker is still sleeping inside an earlier counting intent.
        savePlayTimeRequested = intent.getBooleanExtra(KEY_SAVE_PLAY_TIME, false);
        if (savePlayTimeRequested) {
            savePlayTime("");
        }

        //保存时长的启动也排队，只为在之前的计时结束后停止它的 startId
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.i("playTime", "PlayTimeService onHandleIntent");
        // Save-only intents were already handled in onStart.
        if (intent.getBooleanExtra(KEY_SAVE_PLAY_TIME, false)) {
            return;
        }
        // With a limit of 0, the loop never runs and checkPlayTimeLimit only stores the 0.
        limitTotalPlayTime = intent.getIntExtra(KEY_LIMIT_TOTAL_PLAY_TIME, 0);
        userId = intent.getStringExtra(KEY_UID);
        // Kept so onDestroy can interrupt the sleep below.
        countThread = Thread.currentThread();
        checkPlayTimeLimit();
        while (!destroyed && alreadyPlayTime < limitTotalPlayTime) {
            try {
                // Example: limit 120 and 118 already played gives a 2-minute sleep; otherwise
                // chunks are 5 minutes.
                int sleep = Math.min(limitTotalPlayTime - alreadyPlayTime, 5);
                sessionStartTime = System.currentTimeMillis();
                Log.i("playTime", "睡眠 = " + sleep);
                // An interrupt from onDestroy lands in the catch and skips the increment;
                // onDestroy has already saved the partial chunk.
                Thread.sleep(sleep * 60 * 1000);
                alreadyPlayTime += sleep;
                sessionStartTime = sessionStartTime + sleep * 60 * 1000;
                Log.i("playTime", "mAlreadyPlayTime = " + alreadyPlayTime);
                PreferenceStore.savePlayDuration(getApplicationContext(), userId, alreadyPlayTime);
                PreferenceStore.savePlayDurationSavedTime(this, userId, System.currentTimeMillis());
            } catch (Throwable e) {
            }
        }
    }

    /**
     * @return 始终返回 true
     */
    private boolean checkPlayTimeLimit() {
        // The limit is stored even when it is 0.
        PreferenceStore.saveTotalLimitPlayDuration(this, userId, limitTotalPlayTime);
        if (limitTotalPlayTime > 0) {
            alreadyPlayTime = PreferenceStore.getPlayDuration(this, userId);
            Long playDurationSavedTime = PreferenceStore.getPlayDurationSavedTime(this, userId);
            //判断alreadyPlayTime有效性
            if (playDurationSavedTime > 0) {
                Date playDurationSavedDate = new Date(playDurationSavedTime);
                Date nowDate = new Date();
                // Compares year, month and day in the default time zone. Example: saved at 23:50
                // yesterday and now 00:10 gives different days, so the count resets to 0.
                if (nowDate.getYear() - playDurationSavedDate.getYear() == 0) {
                    if (nowDate.getMonth() - playDurationSavedDate.getMonth() == 0) {
                        if (nowDate.getDate() - playDurationSavedDate.getDate() == 0) {
                            LogUtils.info("playTime", "未跨日，不做处理");
                        } else { //跨日
                            alreadyPlayTime = resetPlayTimeForNewDay();
                        }
                    } else { //跨月
                        alreadyPlayTime = resetPlayTimeForNewDay();
                    }
                } else { //跨年
                    alreadyPlayTime = resetPlayTimeForNewDay();
                }
            }

            Log.i("playTime", "limitTotalPlayDuration = " + limitTotalPlayTime + " , localPlayDuration = " + alreadyPlayTime + " , leftTime = " + leftMinutes);
            // Limit already reached: the dialog shows with 0 minutes and no reminders are
            // scheduled.
            if (alreadyPlayTime >= limitTotalPlayTime) {
                showAntiAddictionDialog(userId, false, 0);
                return true;
            } else {
                //根据当前时间作计算
                Date currentDate = new Date();
                // Today at 22:00 local time; after 22:00, calForCurfew is negative. Example: at
                // 21:00 with 120 minutes of allowance left, 60 < 120, so curfewReached is true and
                // leftMinutes is 60.
                long curfewTime = new Date(currentDate.getYear(), currentDate.getMonth(), currentDate.getDate(), 22, 0, 0).getTime();
                float calForCurfew = (curfewTime - currentDate.getTime()) / (1000f * 60);
                int calForPlayDuration = limitTotalPlayTime - alreadyPlayTime;
                if (calForCurfew < calForPlayDuration) {
                    curfewReached = true;
                    leftMinutes = calForCurfew;
                } else {
                    curfewReached = false;
                    leftMinutes = calForPlayDuration;
                }
                lastCheckTime = System.currentTimeMillis();
                // Zero or less means the curfew has already passed.
                if (leftMinutes <= 0) {
                    showAntiAddictionDialog(userId, curfewReached, leftMinutes);
                    return true;
                } else if (leftMinutes <= 30) { //若剩余玩耍时间少于半小时，直接弹出对话框并根据剩余分钟数更新弹框
                    showAntiAddictionDialog(userId, curfewReached, leftMinutes);
                    // Refreshes the dialog when the remaining minutes run out.
                    mHandler.postDelayed(mRunnable, (long) (leftMinutes * 60 * 1000));
                } else { //若剩余玩耍时间多于半小时，倒计时到剩余半小时时弹出警告
                    // Example: 90 minutes left posts the first reminder after 60 minutes, then
                    // mRunnable 30 minutes after that.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveAndRefreshPlayTime();
                            //每半小时更新
                            mHandler.postDelayed(mRunnable, 30 * 60 * 1000);

                        }
                    }, (long) ((leftMinutes - 30) * 60 * 1000));
                }
            }
        }
        return true;
    }

    /**
     * Records the current time as well, so later checks on the same day keep the reset value.
     */
    private int resetPlayTimeForNewDay() {
        PreferenceStore.savePlayDuration(this, userId, 0);
        PreferenceStore.savePlayDurationSavedTime(this, userId, System.currentTimeMillis());
        return 0;
    }

    /**
     * 将前台时长记录保存并更新弹窗
     */
    private void saveAndRefreshPlayTime() {
        savePlayTime("");
        // Rounded to whole minutes. Example: leftMinutes 90 and a run 60 minutes after the check
        // shows 30.
        elapsedMinutes = Math.round((System.currentTimeMillis() - lastCheckTime) / 60000.0);
        // Posted one second later on the main handler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAntiAddictionDialog(userId, curfewReached, leftMinutes - elapsedMinutes);
            }
        }, 1000);
    }

    /**
     * Counts failed attempts across retries; the fifth consecutive failure resets it and gives up,
     * so there are at most four retries 300 ms apart.
     */
    int retryCount = 0;

    private void showAntiAddictionDialog(String userId, boolean curfewReached, float leftMinutes) {
        Log.i("playTime", "showAntiAddictionDialog...");
        // With no tracked Activity, the dialog is skipped without any retry.
        WeakReference<Activity> curActivityRef = ActivityTracker.curActivityRef;
        if (curActivityRef != null) {
            final Activity curActivity = curActivityRef.get();
            if (curActivity == null || curActivity.isFinishing()) {
                LogUtils.error("playTime", "curActivity == null || curActivity.isFinishing()");
                //300 毫秒后在主线程重试，不阻塞当前线程
                retryCount++;
                if (retryCount == 5) {
                    retryCount = 0;
                    return;
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAntiAddictionDialog(userId, curfewReached, leftMinutes);
                    }
                }, 300);
                return;
            }

            showDialogOnMainThread(curActivity, userId, curfewReached, leftMinutes);
        } else {
            LogUtils.error("playTime", "curActivityRef == null");
        }
    }

    private void showDialogOnMainThread(final Activity activity, final String userId, final boolean curfewReached, final float leftMinutes) {
        // Calls come from the worker thread through checkPlayTimeLimit, and dialogs must be
        // created on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    createAndShowDialog(activity, userId, curfewReached, leftMinutes);
                }
            });
        } else {
            createAndShowDialog(activity, userId, curfewReached, leftMinutes);
        }
    }

    private void createAndShowDialog(Activity activity, String userId, final boolean curfewReached, float leftMinutes) {
        LogUtils.info("playTime", "创建dialog...");
        // Only one dialog is kept on screen; the old one is dismissed before its replacement is
        // shown.
        if (antiAddictionDialogRef != null && antiAddictionDialogRef.get() != null && antiAddictionDialogRef.get().isShowing()) {
            antiAddictionDialogRef.get().dismiss();
            antiAddictionDialogRef.clear();
        }
        AntiAddictionDialog antiAddictionDialog = new AntiAddictionDialog(activity, userId, curfewReached, leftMinutes);
        antiAddictionDialog.show();
        antiAddictionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (antiAddictionDialogRef != null) {
                    //只清除自己的引用，不清除替换它的新弹窗
                    if (antiAddictionDialogRef.get() == dialogInterface) {
                        antiAddictionDialogRef.clear();
                        antiAddictionDialogRef = null;
                    }
                }
            }
        });
        // Stored after the old reference is cleared, so the old dialog's later dismiss callback
        // finds a different dialog and leaves this one in place.
        antiAddictionDialogRef = new WeakReference<Dialog>(antiAddictionDialog);
    }

    private void savePlayTime(String tag) {
        // Does nothing before any chunk has started, for example when a save request arrives
        // before counting begins.
        if (sessionStartTime <= 0) return;
        // Example: 150 seconds into a chunk gives 2.5 minutes, which rounds to 3. Only the stored
        // value changes; the loop's next chunk save overwrites it with whole chunks.
        int tempSavePlayTime = Math.round((System.currentTimeMillis() - sessionStartTime) / 60000f);
        Log.i("playTime", "PlayTimeService " + tag + " tempSavePlayTime：已玩" + (alreadyPlayTime + tempSavePlayTime) + "分钟");
        if (alreadyPlayTime + tempSavePlayTime >= 0) {
            PreferenceStore.savePlayDuration(getApplicationContext(), userId, alreadyPlayTime + tempSavePlayTime);
            PreferenceStore.savePlayDurationSavedTime(this, userId, System.currentTimeMillis());
        }
    }

    @Override
    public void onDestroy() {
        // Saved before the interrupt so the unfinished chunk is still counted.
        savePlayTime("onDestroy");
        destroyed = true;
        if (countThread != null) {
            countThread.interrupt();
        }
        //未计满即被停止（如登出）时移除待弹的提醒；计满后剩下的是到时提醒，仍需弹出
        if (alreadyPlayTime < limitTotalPlayTime) {
            // Removes every pending callback on the handler, including dialog retries.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
