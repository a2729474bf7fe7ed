/*
 * Static entry point that forwards initialization to the ActionManager singleton. It runs each
 * logged action through four checks in a fixed order: initialization, permissions, action type,
 * then action parameters. Each check appends an event id to a JSON array, and the first failure
 * reports that array with a reason and stops. Actions that pass every check go either to
 * ActionManager.reportAction or straight to ActionSender, whose callback reports the outcome with
 * the same array.
 */
package com.qq.gdt.action;

import android.content.Context;

import com.qq.gdt.action.report.ActionReporter;
import com.qq.gdt.action.report.ActionSender;
import com.qq.gdt.action.util.ActionTypeMapper;
import com.qq.gdt.action.util.ActionValidator;
import com.qq.gdt.action.util.GdtLog;
import com.qq.gdt.action.util.PermissionChecker;

import org.json.JSONArray;
import org.json.JSONObject;

/** 用户行为接入/行为上报入口类 */
public class GDTAction {
    /**
     * 初始化GDT Action SDK
     *
     * @param context Android Context
     * @param appid 应用ID
     * @param secretKey 密钥
     */
    public static void init(Context context, String appid, String secretKey) {
        // Delegates with a null callback.
        init(context, appid, secretKey, null);
    }

    /**
     * 初始化GDT Action SDK
     *
     * @param context Android Context
     * @param appid 应用ID
     * @param secretKey 密钥
     * @param callback 初始化回调
     */
    public static void init(Context context, String appid, String secretKey, ActionCallback callback) {
        ActionManager.getInstance().init(context, appid, secretKey, callback);
    }

    /**
     * 用户行为数据上报
     *
     * @param actionType 行为数据类型
     */
    public static void logAction(String actionType) {
        // A null parameter object goes through the same four checks; ActionValidator alone decides
        // whether it passes.
        logAction(actionType, null);
    }

    /**
     * 用户行为数据上报
     *
     * @param actionType 行为数据类型
     * @param actionParam 数据上报参数
     */
    public static void logAction(String actionType, JSONObject actionParam) {

        // Everything below sits in one try, because JSONObject.putOpt declares JSONException and
        // helper failures must not reach the caller.
        try {

            // Collects one id per check in check order, so a report shows how far the action got.
            // For example, a type failure sends ids 1000, 1002 and 1005.
            JSONArray eventIds = new JSONArray();
            // Unix time in seconds. Only the early-failure reports use it; the send path uses
            // startTime in milliseconds instead.
            long actionTime = System.currentTimeMillis() / 1000;

            // 是否初始化
            if (!ActionManager.getInstance().isInitialized()) {
                GdtLog.warn("GDTAction未进行初始化，请先调用GDTAction的init方法成功初始化SDK后，再调用其他数据上报方法！");
                eventIds.put(new JSONObject().putOpt("eventId", 1001));
                // Failures are still reported, with the ids gathered so far and a reason string,
                // before returning.
                ActionReporter.report(eventIds, actionType, actionParam, actionTime, "check init err");
                return;
            } else {
                eventIds.put(new JSONObject().putOpt("eventId", 1000));
            }

            // 数据上报所需权限是否具备
            if (!PermissionChecker.check(ActionManager.getInstance().getContext(), false)) {
                eventIds.put(new JSONObject().putOpt("eventId", 1003));
                ActionReporter.report(eventIds, actionType, actionParam, actionTime, "check permission err");
                return;
            } else {
                eventIds.put(new JSONObject().putOpt("eventId", 1002));
            }

            // actionType合法性
            if (!ActionValidator.isValidActionType(actionType)) {
                eventIds.put(new JSONObject().putOpt("eventId", 1005));
                ActionReporter.report(eventIds, actionType, actionParam, actionTime, "check actionType err");
                return;
            } else {
                eventIds.put(new JSONObject().putOpt("eventId", 1004));
            }

            // actionParam合法性
            if (!ActionValidator.isValidActionParam(actionParam)) {
                eventIds.put(new JSONObject().putOpt("eventId", 1007));
                ActionReporter.report(eventIds, actionType, actionParam, actionTime, "check actionParam err");
                return;
            } else {
                eventIds.put(new JSONObject().putOpt("eventId", 1006));
            }

            // Runs on every action that passed all checks, before the routing decision and the
            // ActionTypeMapper calls below.
            ActionValidator.prepareActionType(actionType);
            if (ActionValidator.isDirectReport(actionType)) {
                // 交给ActionManager上报
                ActionManager.getInstance().reportAction(false, actionParam, eventIds);
            } else {
                // 直接发送
                final ActionData data = new ActionData(ActionTypeMapper.map(actionType), actionParam);
                // Taken in milliseconds just before the send, and passed to the report in both
                // callbacks.
                final long startTime = System.currentTimeMillis();
                // The anonymous callback captures eventIds, actionType and actionParam, so they
                // must stay effectively final.
                ActionSender.send(data, null, new ActionSender.SendCallback() {
                    @Override
                    public void onResponse(
                            int httpStatusCode,
                            String httpStatusMsg,
                            int responseCode,
                            String responseMsg,
                            String traceId) {
                        // On a response, the report carries the HTTP status and message, the
                        // server response code and message, and the trace id, with the mapped type
                        // and the data id.
                        ActionReporter.report(
                                eventIds,
                                ActionTypeMapper.map(actionType),
                                actionParam,
                                data.getId(),
                                startTime,
                                httpStatusCode,
                                httpStatusMsg,
                                responseCode,
                                traceId,
                                responseMsg);
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        // The error path reports only the error message and code, with no HTTP
                        // details.
                        ActionReporter.report(
                                eventIds,
                                ActionTypeMapper.map(actionType),
                                actionParam,
                                data.getId(),
                                startTime,
                                errMsg,
                                errCode);
                    }
                });
            }
        } catch (Throwable throwable) {
            // Every failure ends here, so callers get no exception and no return value, only a log
            // entry.
            GdtLog.error("exception", throwable);
        }
    }

    /** 初始化回调 */
    public interface ActionCallback {
        /**
         * The callback is passed through init to ActionManager, which decides when these methods
         * are called.
         */
        void onSuccess();

        void onFailure(String error);
    }
}
