package com.lorvovel.shinecon.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvovel.shinecon.entity.ResultError;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The app's own request code reaches the backend replacement through the hosts setting, over http and https. */
public class HttpModelTest {

    private String[] post(String url, HashMap<String, String> params) throws InterruptedException {
        final String[] reply = new String[2];
        final CountDownLatch done = new CountDownLatch(1);
        HttpModel.getInstance().postMap(null, url, params, new ICallBack() {
            @Override
            public void success(String result) {
                reply[0] = result;
                done.countDown();
            }

            @Override
            public void fuail(ResultError resultError) {
                reply[1] = resultError.getUrl();
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return reply;
    }

    @Test
    public void bothHostsAnswerTheAppsForms() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "switchapi");
        params.put("act", "footer");
        String[] https = post("https://api.vendor.example/api/play/footertab", params);
        assertNull(https[1]);
        assertEquals("0", new JSONObject(https[0]).getString("ret"));

        params.put("m", "sswitchapi");
        params.put("act", "switchAd");
        String[] http = post("http://process.example/api/play/adswitch", params);
        assertNull(http[1]);
        assertTrue(new JSONObject(http[0]).has("entity"));
    }
}
