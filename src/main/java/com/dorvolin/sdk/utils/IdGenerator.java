package com.dorvolin.sdk.utils;

import java.util.UUID;

public class IdGenerator {

    /**
     * 新的设备 id（去掉横线的 UUID）
     */
    public static String generateDeviceId() {
        // A 36-character UUID minus its 4 dashes gives 32 lowercase hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
