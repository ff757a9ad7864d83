/*
 * Builds an InstallListView in code, makes it the whole content view with no layout file, and
 * fills it with the items the DAO returns for the key "1".
 */
package com.lorvovel.shinecon.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.widget.vrwidet.InstallListView;

public class DeviceActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InstallListView installListView = new InstallListView(this);

        setContentView(installListView);

        installListView.setData(ShineconDao.getInstance(this).queryItems("1"));
    }

}
