/*
 * Shows the member's saved addresses fetched from the server and lets the user add, edit, delete
 * or choose a default address. onResume reloads the list every time the screen returns, so changes
 * made in AddresActivity show up on the way back. If the first response has no addresses,
 * AddresActivity is opened straight away instead of showing an empty list. Long-pressing an item
 * opens a two-choice dialog whose indexes match arrayString. Delete and set-default post to the
 * server and then patch the adapter in place rather than reloading.
 */
package com.syrovio.auct.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.AddresItemAdapter;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.Addres;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddresListActivity extends BaseHideRightButtonActivity
{
    /**
     * True until the first list response has been handled; it limits the empty-list redirect to
     * that first response.
     */
    private boolean             isFirstIn = true;
    
    private ListView            mListView;
    private AddresItemAdapter   mAdapter;
    private Button              mAddAddres;
    AlertDialog                 alertDialog;
    /**
     * The dialog listener maps index 0 to delete and index 1 to set default, so reordering these
     * entries swaps the actions.
     */
    final String arrayString[] = {"删除","设置默认"};
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addres_list);
        initCenterTextView(R.string.activity_title_my_addres);
        
        initView();
        setItemClick();
    }
    
    private void initView()
    {
        mListView = (ListView) findViewById(R.id.addres_list_view);
        mAdapter = new AddresItemAdapter(mContext, pd);
        mListView.setAdapter(mAdapter);
        
        mAddAddres = (Button) findViewById(R.id.add_new_addres);
        mAddAddres.setOnClickListener(this);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Hidden at the start of each reload; loadData shows it again right after issuing the
        // request.
        mAddAddres.setVisibility(View.GONE);
        // 请求地址
        loadData();
    }
    
    private void loadData()
    {
        RequestParams params = new RequestParams();
        // The user id is sent as a string by concatenating it with an empty string.
        params.put("memberId", UserUtil.getUserId() + "");
        Http.post("https://auction-api.example/mobile/listAddress.action", params, true,
                new Response(pd) {
                    @Override
                    public void handleResult(JSONObject data)
                    {
                        // 解析地址
                        Type type = new TypeToken<List<Addres>>() {
                        }.getType();
                        List<Addres> list = new Gson().
                                fromJson(
                                        data.optJSONObject("result").optString("memberAddressList"),
                                        type);
                        // optString gives an empty string when the key is absent, and Gson parses
                        // that to null, so this turns a missing list into an empty one.
                        if (list == null)
                        {
                            list = new ArrayList<Addres>();// 没有地址时回复里不带列表
                        }
                        // Only an empty list on the first response opens the editor and stores
                        // false under "address". A later empty response takes the else branch, so
                        // the adapter is cleared and "address" is stored as true.
                        if (list.size() == 0 && isFirstIn)
                        {
                            SharedPreferencesUtil.put("address", false);
                            Intent intent = new Intent(mContext,
                                    AddresActivity.class);
                            mContext.startActivity(intent);
                        }
                        else
                        {
                            SharedPreferencesUtil.put("address", true);
                            // Clearing first makes each reload replace the shown items rather than
                            // append to them.
                            mAdapter.clear();
                            mAdapter.addData(list);
                        }
                        isFirstIn = false;
                    }
                    
                });
        mAddAddres.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.add_new_addres: // 添加地址
                Intent intent = new Intent(mContext, AddresActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }
    
    public void setItemClick()
    {
      // 长按弹出
      mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
          {
              @Override
              public boolean onItemLongClick(AdapterView<?> parent, View view,
                          final int position, long id)
              {
                  AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                  builder.setItems(arrayString, new DialogInterface.OnClickListener()
                  {
                      @Override
                      public void onClick(DialogInterface dialog, int which)
                      {
                        try
                        {
                          // position is the final parameter captured when the dialog was built; a
                          // failed lookup or cast is swallowed and the choice does nothing.
                          Addres addres = (Addres) mAdapter.getItem(position);
                          
                          if (which == 0)
                          {
                              doDelete(addres);
                          }
                          else if (which == 1)
                          {
                              doSetDefault(addres);
                          }
                        }
                        catch (Exception e) {}
                      }
                  });
                  builder.show();
                // Returning true consumes the long press, so the item-click listener below does
                // not also fire.
                return true;
              }
          });
        
        // 点击跳转
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                try
                {
                    Intent intent = new Intent(mContext, AddresActivity.class);
                    Bundle bundle = new Bundle();
                    // The address goes along as a Serializable under "addres_key"; the add button
                    // opens the same activity without this extra.
                    bundle.putSerializable("addres_key",
                            (Addres) mAdapter.getItem(position));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
                catch (Exception e) {}
            }
        });
    }
    
    // 删除
    private void doDelete(final Addres addres)
    {
        Params params = new Params();
        String url = "https://auction-api.example/mobile/deleteAddress.action";
        params.put("id", addres.getId());
        Http.post(url, params, new Response(pd)
        {
            @Override
            public void handleResult(JSONObject data)
            {
                ToastUtils.showToast("操作成功");
                // The row is removed locally once the server reply arrives; the list is not
                // reloaded.
                mAdapter.removeItem(addres);
            }
        });
    }
    
    // 设置默认
    private void doSetDefault(final Addres addres)
    {
        Params params = new Params();
        String url = "https://auction-api.example/mobile/updateAddress.action";
        params.put("id", addres.getId());
        params.put("isDefault", 0);
        Http.post(url, params, new Response(pd)
        {
            @Override
            public void handleResult(JSONObject data)
            {
                ToastUtils.showToast("操作成功");
                // Every shown item is first set to 1, then the chosen one to 0, so one item holds
                // 0 afterwards; moveToFirst then puts it at the top of the list.
                for (int i = 0; i < mAdapter.getCount(); i++) ((Addres) mAdapter.getItem(i)).setIsDefault(1);// 原默认地址不再默认
                addres.setIsDefault(0);
                mAdapter.moveToFirst(addres);
            }
        });
    }
    
}
