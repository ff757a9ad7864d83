/*
 * Shows default avatars page by page in a three-column grid kept by SelectAvatarManager and saves
 * the one the user picks. Each server call is preceded by a timestamp request: code 1 leads to the
 * page request answered under code 2, and code 5 leads to the save answered under code 6. The page
 * field links onLoadMoreRequested to the page request, and selectPath carries the submit() choice
 * into the code 5 branch.
 */
package com.lorvovel.shinecon.ui.user;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.contant.Constants;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.user.Avatar;
import com.lorvovel.shinecon.entity.user.AvatarJson;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.entity.user.User;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectAvatarActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    TextView submit;
    SelectAvatarManager manager;

    /**
     * One-based page number; it only grows, by one per load-more request.
     */
    int page = 1;

    public SelectAvatarActivity() {
        super(R.layout.activity_select_avatar);
    }

    @Override
    public void initView() {
        submit.setTextColor(ContextCompat.getColor(this, R.color.green_txt_color));
        // The manager must exist before getTime(1), since the page reply fills its adapter.
        manager = new SelectAvatarManager(this);
        manager.setOnItemClick(this);
        getTime(1);
    }

    String selectPath;

    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        int reqCode = resultData.getRequestCode();
        // Codes 1 and 5 both carry a timestamp reply and are told apart only after parsing; a
        // status other than "1" shows the network error for either.
        if (reqCode == 1 || reqCode == 5) {
            BaseModel<TimesTamp> baseModel = JsonUtil.fromJson(resultData.getResult(), TimesTamp.class);
            if (TextUtils.equals(baseModel.getStatus(), "1")) {
                String timestamp = baseModel.getEntity().getTimestamp();
                if (reqCode == 1) {
                    // load a page of default avatars
                    HashMap<String, String> params = new HashMap<>();
                    params.put("m", "userincolist");
                    params.put("act", "incolist");
                    params.put("page", String.valueOf(page));

                    // Signed values are act, page and timestamp, in that order; signature and
                    // timestamp are added to params after signing.
                    List<String> listUrl = new ArrayList<>();
                    listUrl.add(params.get("act"));
                    listUrl.add(params.get("page"));
                    listUrl.add(timestamp);
                    String sgin = StringSortSignUtil.sign(listUrl);
                    params.put("signature", sgin);
                    params.put("timestamp", timestamp);

                    postProcess(2, "api/user/deficons", params, true);
                } else if (reqCode == 5) {
                    // save the chosen avatar
                    HashMap<String, String> params = new HashMap<>();
                    params.put("m", "usermodifyinformation");
                    params.put("act", "modifyinformation");
                    params.put("dest_path", selectPath);

                    List<String> listUrl = new ArrayList<>();
                    listUrl.add(params.get("act"));
                    listUrl.add(params.get("dest_path"));
                    listUrl.add(timestamp);
                    String sgin = StringSortSignUtil.sign(listUrl);
                    params.put("signature", sgin);
                    params.put("timestamp", timestamp);
                    postProcess(6, "api/user/modicon", params, true);
                }
            } else {
                tip(R.string.net_error);
            }
        } else if (reqCode == 2) {
            try {
                JSONObject jsonObject = new JSONObject(resultData.getResult());
                // A ret other than "0" is ignored without a message, and a JSONException is only
                // printed, so the grid stays as it was.
                if ("0".equals(jsonObject.getString("ret"))) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    AvatarJson avatarJson = new Gson().fromJson(data.toString(), AvatarJson.class);
                    List<Avatar> list = avatarJson.getEntitylist();
                    manager.setImageServer(avatarJson.getPicurlprefix());
                    // The load-more view is attached once, on page 1 with items and more than one
                    // page. With sumpage 3 and twelve items on page 1 it is attached; with sumpage
                    // 1 it never is.
                    if (list.size() > 0 && page == 1 && avatarJson.getSumpage() > 1) manager.addLoadMoreView(this);

                    manager.addList(list);
                    manager.loadMoreComplete();
                    // Once the reported page reaches sumpage, for example page 3 of 3, load-more
                    // ends, and the true argument hides the end footer.
                    if (avatarJson.getSumpage() <= avatarJson.getPage())
                        manager.getAdapter().loadMoreEnd(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (reqCode == 6) {
            BaseModel<User> baseModel = JsonUtil.fromJson(resultData.getResult(), User.class);
            // On success the new avatar is stored under Constants.AVATAR and returned as the
            // "path" extra; any other ret leaves the screen open silently.
            if (TextUtils.equals("0", baseModel.getRet())) {
                User user = baseModel.getEntity();
                SPUtil.saveString(Constants.AVATAR, user.getAvatar());
                Intent intent = new Intent();
                intent.putExtra("path", user.getAvatar());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Single choice: the tapped row is marked and every other row cleared, then the whole grid
        // is redrawn, so at most one avatar is ever selected.
        List<Avatar> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(i == position);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the timestamp request, so the code 1 branch reads the new
        // number when the reply comes back.
        page++;
        getTime(1);
    }

    /**
     * Saves the first selected avatar; with none selected, the tap does nothing. The path joins
     * the image prefix and picurl, so prefix "p/" and picurl "a.png" give "p/a.png".
     */
    void submit() {
        List<Avatar> list = manager.getAdapter().getData();
        for (Avatar avatar : list) {
            if (avatar.isSelect()) {
                selectPath = manager.getImageServer() + avatar.getPicurl();
                getTime(5);
                break;
            }
        }
    }
}
