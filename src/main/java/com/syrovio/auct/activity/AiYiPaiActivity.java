/*
 * Login screen that signs a member in either with phone number and password or with a WeChat
 * profile held in the static wxUnId. Phone login checks the input lengths and posts with type 0.
 * It then saves the member and user data, stores the token and id in preferences, starts the
 * RongIM connection and finishes. When the screen resumes with wxUnId set and no user logged in,
 * it posts the unionid with type 1. It fills an empty name and photo from the WeChat profile and
 * opens Regist1Activity. onPause clears wxUnId, so each stored profile drives at most the resume
 * that follows.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.json.JSONObject;

/**
 * 登录
 */
public class AiYiPaiActivity extends BaseHideRightButtonActivity
{
    private String      phone;
    private EditText    phonenumber;
    private EditText    password;
    private TextView    forgetpassword;
    private TextView    login;
    /**
     * Read by onResume and finishUserInfo and set to null in onPause; being static, it is shared
     * by every instance of this screen.
     */
    public static JSONObject wxUnId = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aywlogin1);
        initCenterTextView(R.string.activity_title_login);
        
        initView();
    }
    
    private void initView()
    {
        phonenumber = (EditText) findViewById(R.id.phonenumber);
        password = (EditText) findViewById(R.id.password);
        forgetpassword = (TextView) findViewById(R.id.forgetpassword);
        
        login = (TextView) findViewById(R.id.login);
        login.setOnClickListener(this);
        forgetpassword.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.forgetpassword:
                Intent intent4 = new Intent(mContext, FindPassWordActivity.class);
                startActivity(intent4);
                break;
            
            case R.id.login:
                phone = phonenumber.getText().toString();
                String mypass = password.getText().toString();
                doLogin(phone, mypass);
                
                break;
            default:
                break;
        }
        // The base class handling runs after this screen's own cases.
        super.onClick(v);
    }
    
    // 用微信头像和昵称补全用户信息
    private void finishUserInfo(User user)
    {
        RequestParams params = new RequestParams();
        params.put("memberId", String.valueOf(user.getId()));
        // headimgurl and nickname are read from the same WeChat profile JSON whose unionid was
        // used to log in.
        params.put("photoUrl", wxUnId.optString("headimgurl"));
        params.put("showName", wxUnId.optString("nickname"));
        Http.post("https://auction-api.example/mobile/updateMember.action", params, true,
                new Response(pd) {
                    @Override
                    public void handleResult(JSONObject data)
                    {
                        Log.d("finishUserInfo", data.toString());
                        // The server's updated record replaces the user saved a moment earlier in
                        // doLogin.
                        UserUtil.saveUser(data.optString("result"));
                    };
                });
    }
    
    // 微信授权后的登录请求
    private void doLogin(JSONObject wxUnId)
    {
        Params params = new Params();
        // The WeChat unionid serves as the login name; type 1 sets this request apart from the
        // phone login, which sends type 0.
        params.put("loginName", wxUnId.optString("unionid"));
        params.put("type", 1);
        Http.post("https://auction-api.example/mobile/login.action", params, new Response(pd) {
            private String numberid;
            
            @Override
            public void handleResult(JSONObject data)
            {
                UserUtil.saveUser(data.optString("result"));
                User user = UserUtil.getUser();
                numberid = data.optJSONObject("result").optString("id");
                // The WeChat profile is copied only when both the show name and the photo are
                // empty; if either is set, nothing is sent.
                if (user.getShowName().equals("") && user.getPhoto().equals(""))
                {
                    finishUserInfo(user);
                }
                // Regist1Activity is opened whether or not finishUserInfo was called, carrying
                // type "1" and the member id from the reply.
                Intent intent = new Intent(mContext, Regist1Activity.class);
                intent.putExtra("type","1");
                intent.putExtra("numberid",numberid);
                startActivity(intent);
                finish();
            }
        });
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Clearing here stops a later resume from repeating the WeChat login with the same
        // profile.
        wxUnId = null;
    }
    
    // 微信登录
    private void doWeiXinLogin()
    {
        // The progress dialog shown here is hidden again in onResume when the screen comes back
        // from WeChat.
        pd.show();
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();  
        // The snsapi_userinfo scope asks WeChat for profile access, which provides the headimgurl,
        // nickname and unionid fields used above.
        req.scope = "snsapi_userinfo";  
        req.state = "none"; 
        api.sendReq(req);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // 判断是否已登录
        if (UserUtil.isLogin())
        {
            finish();
        }
        // 微信授权登录后返回填个人信息页
        else if (wxUnId != null)
        {
            doLogin(wxUnId);
        }
        if (pd != null && pd.isShowing())
        {
            pd.hide();
        }
    }
    
    // 登录请求
    private void doLogin(String phone, String mypass)
    {
        // The parameters are built before validation but are only sent in the final else branch.
        Params params = new Params();
        params.put("loginName", phone);
        params.put("loginPassword", mypass);
        params.put("type", 0);
        
        // For example, a 10-character entry shows the account toast and sends nothing. A password
        // of 5 or 9 characters fails the 6 to 8 check that follows.
        if (phone.length() != 11)
        {
            ToastUtils.showToast("账号为11位手机号");
        }
        else if (mypass.length() < 6 || mypass.length() > 8
                || TextUtils.isEmpty(mypass))
        {
            ToastUtils.showToast("密码为6到8位数字或字母");
        }
        else
        {
            Http.post("https://auction-api.example/mobile/login.action", params,
                    new Response(pd) {
                        @Override
                        public void handleResult(JSONObject data)
                        {
                            ToastUtils.showToast("登陆成功");
                            // The first element of the "member" array is saved separately from
                            // "result". The token and id are read back only after saveUser, so
                            // these calls must stay in this order.
                            String usering=data.optJSONArray("member").optString(0);
                            UserUtil.saveMember(usering);
                            UserUtil.saveUser(data.optString("result"));
                            SharedPreferencesUtil.put("firstabout", true);
                            SharedPreferencesUtil.put("token", UserUtil.getUser().getToken());
                            SharedPreferencesUtil.put("myid", UserUtil.getUser().getId()+"");
                            
                            try
                            {
                              // The connection outcome is stored under "isLoadingRongYun".
                              // finish() below runs right after connect is called, without waiting
                              // for either callback.
                              RongIM.connect(UserUtil.getUser().getToken(),
                                              new RongIMClient.ConnectCallback() {
                                                  
                                                  @Override
                                                  public void onSuccess(String userId)
                                                  {
                                                      SharedPreferencesUtil.put("isLoadingRongYun", true);
                                                      ToastUtils.showToast("链接成功");
                                                  }

                                                  @Override
                                                  public void onError(
                                                          RongIMClient.ConnectCallback.ErrorCode errorCode)
                                                  {
                                                      SharedPreferencesUtil.put("isLoadingRongYun", false);
                                                      ToastUtils.showToast("链接失败");
                                                  }

                                              });
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            finish();
                        }
                        
                            @Override
                            public void onFailure(Throwable error, JSONObject errorResponse)
                            {
                                // The base failure handling runs first; the error details are then
                                // only printed.
                                super.onFailure(error, errorResponse);
                                System.out.println(errorResponse.toString());
                                    System.out.println(error.toString());
                            }
                    });
        }
    }
}
