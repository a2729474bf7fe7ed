/*
 * Maps each numeric channel id to the fully qualified class name of its SDK. Lookups go only by
 * id, through getClassNameById.
 */
package com.dorvolin.template.channel;

import com.dorvolin.template.util.Logger2;

public enum ChannelType {
    SDKTEMPLATE(0, "com.dorvolin.templatesdk.SDKTemplate"),
    SSWL(1, "com.dorvolin.channel.SSWLSdk"),
    OPPO(2, "com.dorvolin.channel.OPPOSdk"),
    VIVO(3, "com.dorvolin.channel.VIVOSdk"),
    YYB(4, "com.dorvolin.channel.YYBSdk"),
    YYBNEW(5, "com.dorvolin.channel.yyb.YYBSdk"),
    OPPONEW(6, "com.dorvolin.channel.oppo.OPPOSdk"),
    VIVONEW(7, "com.dorvolin.channel.vivo.VIVOSdk");

    private int channelId;
    private String className;

    ChannelType(int channelId, String className) {
        this.channelId = channelId;
        this.className = className;
    }

    /**
     * Scans the values in declaration order and returns the first match, so 5 gives
     * "com.dorvolin.channel.yyb.YYBSdk"; an unknown id such as 9 logs an error and returns "".
     */
    public static  String getClassNameById(int channelId){
        ChannelType[] types = ChannelType.values();
        for (ChannelType type:types){
            if (type.channelId==channelId){
                return type.className;
            }
        }
        Logger2.error("没找到channelId:"+channelId+"对应的实体类");
        return "";
    }
}
