package com.lorvovel.shinecon.ui;

import android.widget.TextView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.DateUtil;

import butterknife.BindView;

public class AboutActivity extends BaseActivity {



    /**
     * ButterKnife injects this field, so it cannot be private. The layout passed to the
     * constructor must contain this id.
     */
    @BindView(R.id.copyright)
    TextView copyrightText;


    public AboutActivity() {
        super(R.layout.activity_about);
    }

    @Override
    public void initView() {
        // The year is read when the screen is shown, so the notice never needs a yearly edit.
        copyrightText.setText("Copyright@"+ DateUtil.getCurrentYear()+" All Rights Reserved");
    }
}
