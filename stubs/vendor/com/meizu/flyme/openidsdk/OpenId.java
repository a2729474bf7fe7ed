package com.meizu.flyme.openidsdk;

/** Stand-in for the MSA SDK's Meizu OpenId holder: only its name is kept. */
public class OpenId {
    final String idName;

    public OpenId(String idName) {
        this.idName = idName;
    }
}
