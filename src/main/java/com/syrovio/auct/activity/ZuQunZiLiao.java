/*
 * Shows a group's profile screen: its name, the member grid, the intro, the user's nickname, plus
 * actions to add members, edit the group and leave it. onCreate runs initView before initData.
 * initView binds the views and posts findGroup, which stores the group in ug and reveals the edit
 * entry only for the matching member. initData reads the group name from the shared DemoContext
 * group map, then posts listGroupMembers to fill the grid and collect member ids for the
 * add-member screen. Leaving the group posts delGroupMembers, removes the group from the cached
 * map, and then quits the group in RongIM.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.DemoContext;
import com.syrovio.auct.R;
import com.syrovio.auct.adapter.QunMumberAdapter;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.FenSi;
import com.syrovio.auct.entity.updatagroup;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: ZuQunZiLiao
 * @Description: 群资料
 * 
 */
public class ZuQunZiLiao extends BaseHideRightButtonActivity {

    private ListView shenqingjiaru;

    // 加群成员
    private LinearLayout jiaqunchengyuan;

    private GridView gv;

    // 退群
    private TextView tuiqun;

    // 群昵称
    private TextView nicheng;

    // 群简介
    private TextView groupinfo;

    // 群名称
    private TextView qunname;

    /**
     * Temporary copy of the cached groups that initGroupInfo walks while removing entries from
     * groupM.
     */
    private List<RongIMClient.Group> groups;

    /**
     * Group map from DemoContext, keyed by group id; it is filled in initData and later changed by
     * initGroupInfo.
     */
    private HashMap<String, RongIMClient.Group> groupM;

    // 集合存储所有群成员的id
    private ArrayList<String> list_id;

    /**
     * Edit entry; only the findGroup response ever makes it visible.
     */
    private LinearLayout xiugaiqunziliao;

    /**
     * Group loaded by findGroup; it stays null until that response arrives and is handed to
     * CreatGroup for editing.
     */
    private updatagroup ug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.txl_qunziliao);
        initCenterTextView(R.string.activity_title_qunzuziliao);
        System.out.println(getIntent().getStringExtra("groupid"));
        // initView must run first, because initData writes into qunname, which initView looks up.
        initView();
        initData();
    }

    private void initData() {
        groupM = DemoContext.getInstance().getGroupMap();
        System.out.println(groupM.size() + "initData()" + "initData()" + "initData()");
        // The "groupid" extra must already be a key in the cached map; otherwise get returns null
        // and getName throws.
        String nameString = groupM.get(getIntent().getStringExtra("groupid")).getName();
        qunname.setText(nameString);
        // 群资料列表
        Params params = new Params();
        params.put("groupId", getIntent().getStringExtra("groupid"));
        Http.post("https://server.example/mobile/listGroupMembers.action", params, new Response(pd) {
            @Override
            public void handleResult(JSONObject json) {
                System.out.println("json.toString()=======" + json.toString());

                json.optJSONObject("groupMember");
                // A TypeToken keeps the List<FenSi> element type, so Gson builds FenSi objects
                // rather than generic maps.
                List<FenSi> list = new Gson().fromJson(json.optString("groupMember"),
                        new TypeToken<List<FenSi>>() {
                        }.getType());
                System.out.println(list.size() + "size");
                // The response must hold at least one member; both this line and the intro below
                // read element 0.
                System.out.println(list.get(0));
                list_id = new ArrayList<String>();
                for (int i = 0; i < list.size(); i++) {
                    // Member ids are stored as strings; for example, memberId 42 becomes "42".
                    list_id.add(list.get(i).getMemberId() + "");
                }
                System.out.println("长度");
                // The group intro is taken from the first member's record.
                groupinfo.setText(list.get(0).getIntro());
                System.out.println("长度1");
                QunMumberAdapter QMA = new QunMumberAdapter(list, mContext);
                System.out.println("长度2");
                gv.setAdapter(QMA);
                System.out.println("长度3");

                // The listener is attached only once members have loaded, so list_id is filled
                // before it can be clicked.
                jiaqunchengyuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ZuQunZiLiao.this, JiaQun.class);
                        intent.putStringArrayListExtra("qunchengyunid", list_id);
                        System.out.println(list_id.get(0));
                        intent.putExtra("groupid", getIntent().getStringExtra("groupid"));
                        startActivityForResult(intent, 1);
                        // This screen closes right after launching JiaQun.
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void initView() {
        jiaqunchengyuan = (LinearLayout) findViewById(R.id.jiaqunchengyuan);
        xiugaiqunziliao = (LinearLayout) findViewById(R.id.xiugaiqunziliao);
        gv = (GridView) findViewById(R.id.gv);
        tuiqun = (TextView) findViewById(R.id.tuiqun);
        nicheng = (TextView) findViewById(R.id.nicheng);
        groupinfo = (TextView) findViewById(R.id.groupinfo);
        nicheng.setText("我在本群的昵称:  " + UserUtil.getUser().getShowName());
        qunname = (TextView) findViewById(R.id.qunname);
        // 查询群
        Params params = new Params();
        params.put("id", getIntent().getStringExtra("groupid"));
        Http.post("https://server.example/mobile/findGroup.action", params, new Response(pd) {
            @Override
            public void handleResult(JSONObject json) {
                System.out.println(json.toString());
                ug = new Gson().fromJson(json.optString("group"), updatagroup.class);
                // The edit entry appears only when the group's memberId matches the current user's
                // id.
                if (ug.getMemberId() == UserUtil.getUserId())
                    xiugaiqunziliao.setVisibility(View.VISIBLE);
            }

        });
        // Clicks go to this activity's onClick, which opens CreatGroup.
        xiugaiqunziliao.setOnClickListener(this);
        tuiqun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Params p = new Params();
                p.put("groupId", getIntent().getStringExtra("groupid"));
                p.put("memberId", UserUtil.getUserId());
                Http.post("https://server.example/mobile/delGroupMembers.action", p, new Response(pd) {

                    @Override
                    public void handleResult(JSONObject json) {

                        // The steps run in order: the server removal has finished, then the local
                        // cache is cleared, and then the RongIM quit call runs.
                        ToastUtils.showToast("退群成功");

                        // 清除缓存信息
                        initGroupInfo(getIntent().getStringExtra("groupid"));

                        // On success the app goes to TongXunLu and closes this screen; on error it
                        // only shows a toast, and the cached group stays removed.
                        RongIM.getInstance().quitGroup(getIntent().getStringExtra("groupid"),
                                new RongIM.OperationCallback() {
                                    @Override
                                    public void onSuccess() {
                                        ToastUtils.showToast("退群成功");
                                        Intent intent = new Intent(ZuQunZiLiao.this, TongXunLu.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void onError(RongIM.OperationCallback.ErrorCode errorCode) {
                                        ToastUtils.showToast("退群失敗");
                                    }
                                });
                    }
                });

            }
        });
    }

    /**
     * The map values are first copied into a list, so the removals below do not change the map
     * while it is being iterated.
     */
    private void initGroupInfo(String groupid) {
        if (DemoContext.getInstance() != null) {

            groups = new ArrayList<RongIMClient.Group>();
            Iterator<RongIMClient.Group> it = groupM.values().iterator();

            while (it.hasNext()) {
                RongIMClient.Group g = it.next();
                groups.add(g);
            }

            System.out.println(groups.size() + "groups.size()");

            for (int i = 0; i < groups.size(); i++) {
                System.out.println(groups.get(i).getId());
                // Each group id is compared with the one being left; a match removes that key from
                // groupM.
                if (groups.get(i).getId().equals(groupid)) {
                    System.out.println("走删除了");
                    groupM.remove(groups.get(i).getId());
                }
            }
            System.out.println(groupM.size() + "退群时的长度");
            // The changed map is written back to DemoContext.
            DemoContext.getInstance().setGroupMap(groupM);
        }

    }

    @Override
    public void onClick(View v) {

        // The base class handles the click first, then this switch runs any screen-specific
        // action.
        super.onClick(v);

        switch (v.getId()) {
        case R.id.xiugaiqunziliao:
            Intent intent = new Intent(mContext, CreatGroup.class);
            Bundle bd = new Bundle();
            bd.putSerializable("group", ug);
            intent.putExtras(bd);
            mContext.startActivity(intent);
            break;

        default:
            break;
        }
    }

    /**
     * Builds one grid cell per member, showing a round avatar and the member's display name, and
     * inflates a new view on every call.
     */
    class MyAdapter extends BaseAdapter {
        List<FenSi> list;

        public MyAdapter(List<FenSi> list) {
            System.out.println("走够早了");
            this.list = list;
        }

        @Override
        public int getCount() {
            System.out.println("走长度了");
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            System.out.println("走着了");
            View v1 = View.inflate(mContext, R.layout.txl_qun_groupview, null);
            ImageView iv_touxiang = (ImageView) v1.findViewById(R.id.iv_touxiang);
            ImageView yikaidian = (ImageView) v1.findViewById(R.id.yikaidian);
            ImageView v = (ImageView) v1.findViewById(R.id.v);
            TextView geren_name = (TextView) v1.findViewById(R.id.geren_name);

            iv_touxiang.setTag(R.string.image_round, true);
            ImageCache.setImageBitmap(mContext, iv_touxiang, list.get(position).getPhoto(),
                    R.drawable.defult_user_photo);
            v.setVisibility(View.INVISIBLE);
            geren_name.setText(list.get(position).getShowName());
            return v1;
        }
    }
}
