/*
 * Empty subclass of BaseActivity whose onCreate only hands off to the base class.
 */
package com.dorvolin.sdk.module.common.activity;

import android.os.Bundle;

import com.dorvolin.sdk.base.view.BaseActivity;

public class HfActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
