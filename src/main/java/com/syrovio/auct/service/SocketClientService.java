package com.syrovio.auct.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.syrovio.auct.AppStart;
import com.syrovio.auct.db.MessageDb;
import com.syrovio.auct.entity.SocketMessage;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.SystemTimeUtil;
import com.syrovio.auct.util.UserUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single background thread for the push connection. It owns the socket, reads length-prefixed JSON
 * frames and turns them into local storage writes and broadcasts. It is created only through
 * getSocketClient.
 */
public class SocketClientService extends Thread {
    private static SocketClientService socketClient;
     /**
      * Host and port can be overridden by system properties. The default port differs from the
      * chat connection in SocketClientThread.
      */
     public static final String SOCKET_IP = System.getProperty("auct.push.host", "203.0.113.10");
     public static final int SOCKET_PORT = Integer.getInteger("auct.push.port", 23457);
     public static final String ANDROID_ID = AppStart.getAndroidId();
     /**
      * Time of the last successful connect or received frame, in SystemTimeUtil.systemTime units.
      * HeartbeatTask compares it against a 45 second limit.
      */
     private static long lastSocketTime = 0;
     private String TAG = "socketClient";
     public boolean isRun = true;

     InputStream in;
     OutputStream out;
     Socket client = null;
     int num=0;
     MessageDb messageDb=new MessageDb();
     private Timer heartbeatTimer;
     private int period = 15 * 1000;// 每15秒发送一次心跳
     private Timer sendAddresTimer;
     private int sendAddresPeriod = 15 * 1000;
     Context context;
     private SocketClientService(Context context){
          this.context = context;
          // Writes 0 to the "sms" preference, so creating an instance resets the stored unread
          // count.
          SharedPreferencesUtil.put("sms", num);
      }

     /**
      * Creates the instance and starts its thread on the first call only. Later calls ignore the
      * context argument and return the existing instance. The null check is not synchronized.
      */
     public static SocketClientService getSocketClient(Context context){
          if(socketClient == null){
              socketClient = new SocketClientService(context);
              socketClient.start();
          }
          return socketClient;
     }

     public void conn() {
         try {
              Log.i(TAG,"连接中……");
              // If this throws IOException, client stays null and the read loop tries again on its
              // next one-second pass.
              client = new Socket(SOCKET_IP, SOCKET_PORT);
              Log.i(TAG,"连接成功");
              in = client.getInputStream();
              out = client.getOutputStream();
              Log.i(TAG,"输入输出流获取成功");
              // A fresh connection counts as activity, so the heartbeat check does not treat it as
              // dead straight away.
              lastSocketTime = SystemTimeUtil.systemTime;
          } catch (UnknownHostException e) {
              Log.i(TAG,"连接错误UnknownHostException 重新获取");
              e.printStackTrace();
              conn();
          } catch (IOException e) {
              Log.i(TAG,"连接服务器io错误");
              e.printStackTrace();
          }catch (Exception e) {
       Log.i(TAG,"连接服务器错误Exception"+e.getMessage());
       e.printStackTrace();
   }
      }

      @Override
        public void run() {
        Log.i(TAG,"线程socket开始运行");
          Log.i(TAG,"1.run开始");
        while (isRun) {
          try {
              // The timers are created inside the loop but only once, guarded by null. Both fire
              // immediately and then every 15 seconds. Each heartbeat goes through send, which
              // connects on its own if client is null.
              if (heartbeatTimer == null) {
                  heartbeatTimer = new Timer();
                  heartbeatTimer.schedule(new HeartbeatTask(), 0, period);
              }

              if (sendAddresTimer == null) {
                  sendAddresTimer = new Timer();
                  sendAddresTimer.schedule(new SendAddresTask(), 0, sendAddresPeriod);
              }

              // The one-second pause limits reconnect attempts to about one per second while the
              // server is unreachable.
              sleep(1000);
              // Locks on this so a concurrent send cannot open a second socket at the same moment.
              synchronized (this) {
                  if(client==null){
                      conn();
                  }
              }

              // Frame format is a 4-byte big-endian body length followed by a UTF-8 JSON body, the
              // same as send writes. readFully blocks until every byte has arrived. If in is still
              // null after a failed connect, the exception lands in the catch below.
              byte[] byteHead = new byte[4];
              new DataInputStream(in).readFully(byteHead);// 流结束时抛出EOFException
              int length = byteToInt(byteHead);
              // Frames over 1000 bytes drop the connection. A header with the top bit set decodes
              // as negative, passes this check, and makes the array allocation throw, which also
              // drops the connection.
              if (length > 1000) {
                  throw new Exception("消息长度过长：" + length);
              }
              byte[] byteBody = new byte[length];
              new DataInputStream(in).readFully(byteBody);
              String body = new String(byteBody, "utf-8");

              // A zero-length frame is read but ignored and does not refresh lastSocketTime.
              if (body != null && !body.equals("")) {
            	  lastSocketTime = SystemTimeUtil.systemTime;
                  JSONObject jsonObject = new JSONObject(body);
                  System.out.println(jsonObject.toString()+"刚来的消息");
                  doResult(jsonObject);
              }
          } catch (Exception e) {
                // Any failure here clears client so the next pass reconnects: read error, end of
                // stream, bad JSON or an exception in a handler. The old socket is not closed.
                client= null;
              e.printStackTrace();
          }

        }
     }



    /**
     * Dispatches on the numeric "type" field. Types 101, 103, 104 and 105 are handled identically.
     * Unknown types are ignored.
     */
    private void doResult(JSONObject json){
        SocketMessage socketMessage=getSocketMessage(json);
        int type= getType(json);
        Log.i(TAG+"_"+type,json.toString());
        switch (type){
            case 100:
                messageDb.updateOrInstall(socketMessage);
                break;
            case 101:
            	//竞标广播消息
            	String action = "com.syrovio.auction.product.receiver"+socketMessage.getWorksId();
            	System.out.println(action+"case中的action");
            	sendBroadcastMessage(action, socketMessage);
            	sendBroadcast("com.syrovio.auction.product.receiver", socketMessage);
                break;
            case 103:
            	//竞标广播消息
            	String action_offer = "com.syrovio.auction.product.receiver"+socketMessage.getWorksId();
            	System.out.println(action_offer+"case中的action");
            	sendBroadcastMessage(action_offer, socketMessage);
            	sendBroadcast("com.syrovio.auction.product.receiver", socketMessage);
            	break;
            case 104:
            	//竞标广播消息
            	String action_timer = "com.syrovio.auction.product.receiver"+socketMessage.getWorksId();
            	System.out.println(action_timer+"case中的action");
            	sendBroadcastMessage(action_timer, socketMessage);
            	sendBroadcast("com.syrovio.auction.product.receiver", socketMessage);
            	break;
            case 105:
            	//竞标广播消息
            	String action_state = "com.syrovio.auction.product.receiver"+socketMessage.getWorksId();
            	System.out.println(action_state+"case中的action");
            	sendBroadcastMessage(action_state, socketMessage);
            	sendBroadcast("com.syrovio.auction.product.receiver", socketMessage);
            	break;
            // Stores the message, marks the stored user with vFlag 1 and notifies message
            // listeners.
            case 106: //认证成功广播
            	messageDb.updateOrInstall(socketMessage);
            	//标记用户已通过实名认证
            	User user=UserUtil.getUser();
            	user.setvFlag(1);
            	UserUtil.saveUser(user);
            	
                sendBroadcast("com.syrovio.auction.message.receiver", socketMessage);
                break;
            case 107: //认证失败广播
            	// The failure message is stored with type "106", so storage sees both verification
            	// outcomes under one type. The user flag is left unchanged.
            	socketMessage.setType("106");
            	messageDb.updateOrInstall(socketMessage);
                sendBroadcast("com.syrovio.auction.message.receiver", socketMessage);
                break;
             default:
                break;
        }
    }

    private SocketMessage getSocketMessage(JSONObject json){
        return new Gson().fromJson(json.toString(),SocketMessage.class);
    }

    /**
     * optInt returns 0 when "type" is missing or not numeric, which falls to the default case. A
     * numeric string such as "101" is coerced to 101.
     */
    private int getType(JSONObject jsonObject){
        int type=-1;
        try {
            type=jsonObject.optInt("type");
        }catch (Exception e){}

        return type;
    }

    private void sendBroadcast(String action,SocketMessage socketMessage){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Every broadcast carries the message under this extra key, whatever action it is sent
        // with.
        bundle.putSerializable("com.syrovio.auction.product.receiver", socketMessage);
        intent.putExtras(bundle);
        intent.setAction(action);
        context.sendBroadcast(intent);
        
    }
    /**
     * 发送消息广播，保存消息并累加未读消息数
     */
    private void sendBroadcastMessage(String action,SocketMessage socketMessage){
        // Order: notify the page for this work, store the message, increment the count, then
        // notify message listeners.
        sendBroadcast(action, socketMessage);// 在看该作品的页面
        messageDb.install(socketMessage);
 	   // The count is read from the preference rather than the field, so the stored value is the
 	   // one incremented.
 	   num= SharedPreferencesUtil.getInt("sms",0)+1;
       SharedPreferencesUtil.put("sms", num);
       System.out.println("初始的sms");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.syrovio.auction.product.receiver", socketMessage);
        intent.putExtras(bundle);
        intent.setAction("com.syrovio.auction.message.receiver");
        context.sendBroadcast(intent);
    }

    public void   send(final String jsonMsg){
          send(jsonMsg, 0);
     }

    /**
     * Each attempt runs on a new thread. On failure it clears client, waits one second and starts
     * the next attempt. At most 5 attempts run (retry 0 to 4), and after that the message is
     * dropped.
     */
    private void send(final String jsonMsg, final int retry){
          new Thread(){
              int count=retry;
              public void run() {
                  super.run();
                  try {
                      synchronized (SocketClientService.this) {
                          // This path also reconnects when the socket is closed or disconnected.
                          // If conn fails, client stays null and the log line below throws, which
                          // counts as a failed attempt.
                          if(client==null||client.isClosed()||!client.isConnected()){
                              conn();
                          }
                      }
                      Log.i(TAG,"发送"+jsonMsg.length()+jsonMsg+"至"+client.getInetAddress().getHostAddress()+":"+String.valueOf(client.getPort()));

                      // The header holds the UTF-8 byte length, not the character count. Ten
                      // Chinese characters at 3 bytes each give a header of 30.
                      byte[] headerByte = intToByte( jsonMsg.getBytes("UTF-8").length);

                      byte[] bodyByte = jsonMsg.getBytes("UTF-8");
                      byte[] socketContent = new byte[headerByte.length + bodyByte.length];
                      System.arraycopy(headerByte, 0, socketContent, 0, headerByte.length);
                      System.arraycopy(bodyByte, 0, socketContent, headerByte.length, bodyByte.length);
                      out.write(socketContent);
                      out.flush();
                      Log.i(TAG,"发送成功");
                      count=0;
                  }catch (Exception e){
                      Log.i(TAG,"send error");
                      e.printStackTrace();
                      client = null;
                      try {
                          sleep(1000);
                      } catch (InterruptedException e1) {
                          e1.printStackTrace();
                      }
                      count++;
                      if(count<5){
                          send(jsonMsg, count);
                      }

                  } finally {
                      Log.i(TAG,"发送完毕");
                  }

              }
          }.start();

     }

     /**
      * Closes the input stream, output stream and socket in that order. It does nothing when
      * client is null. isRun is not changed, so the read loop treats the closed stream as an error
      * and reconnects.
      */
     public void close(){
          try {
              if(client != null){
                  Log.i(TAG,"close in");
                  in.close();
                  Log.i(TAG,"close out");
                  out.close();
                  Log.i(TAG,"close client");
                  client.close();
              }

          }catch (Exception e){
              Log.i(TAG,"close err");
              e.printStackTrace();
          }
      }


    /**
     * Big-endian encoding: 300 (0x012C) becomes {0, 0, 1, 44}.
     */
    public static byte[] intToByte(int data) {
        byte[] b = new byte[4];
        b[0] = (byte) (data >> 24);
        b[1] = (byte) (data >> 16);
        b[2] = (byte) (data >> 8);
        b[3] = (byte) (data);
        return b;
    }
    /**
     * Inverse of intToByte. Masking each byte with 0xFF stops negative bytes from sign-extending,
     * so {0, 0, 1, 44} gives 300. The array needs at least 4 elements.
     */
    public static int byteToInt(byte[] data) {
        int result = data[0] & 0x000000FF;
        result =(result << 8);
        result =result | data[1] & 0x000000FF;
        result =(result << 8);
        result =result | data[2] & 0x000000FF;
        result =(result << 8);
        result =result | data[3] & 0x000000FF;
        return result;
    }

     /**
      * sender is included only when a user is logged in, while mobileId is always sent. Calling
      * this creates and starts the client if none exists yet.
      */
     public static void sendHeart(){

         JsonObject json = new JsonObject();

         json.addProperty("handlerType","client_heartbeat");
         if (UserUtil.isLogin()){
             json.addProperty("sender",UserUtil.getUserId());
         }
         json.addProperty("mobileId",AppStart.getAndroidId());
         json.addProperty("type","client_heartbeat");
         json.addProperty("timestamp", SystemTimeUtil.systemTime);
         getSocketClient(AppStart.getContext()).send(json.toString());


     }

    public static void sendLogout(){

    	JsonObject json = new JsonObject();

    	json.addProperty("handlerType","client_logout");
    	if (UserUtil.isLogin()){
    		json.addProperty("sender",UserUtil.getUserId());
    	}
    	json.addProperty("mobileId",AppStart.getAndroidId());
    	json.addProperty("type","client_logout");
    	json.addProperty("timestamp", SystemTimeUtil.systemTime);
    	getSocketClient(AppStart.getContext()).send(json.toString());

    	
    }

     /**
      * Sends nothing when no user is logged in.
      */
     public static void sendAddres(double longitude,double latitude){
    	 if (UserUtil.isLogin()){
             JsonObject json = new JsonObject();
             json.addProperty("handlerType","client_location");
             json.addProperty("sender",UserUtil.getUserId());
             json.addProperty("type","client_location");
             json.addProperty("longitude",longitude);
             json.addProperty("latitude",latitude);
             getSocketClient(AppStart.getContext()).send(json.toString());
    	 }
     }





    private JSONObject getTestData(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("photo", "/resources/aiyipai/works/1418696013369.jpg");
            jsonObject.put("timestamp", "1419471928629");
            jsonObject.put("content", "您拍的《8004》竞拍成功，请尽快付款");
            jsonObject.put("worksId",42);
            jsonObject.put("type", "100");
            jsonObject.put("handlerType","system_message");
            jsonObject.put("orderId","33");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private JSONObject getTestData1(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("photo", "/resources/aiyipai/works/1419477924965.jpg");
            jsonObject.put("timestamp", "1419471928629");
            jsonObject.put("content", "您拍的《8005》竞拍成功，请尽快付款");
            jsonObject.put("worksId",43);
            jsonObject.put("type", "100");
            jsonObject.put("handlerType","system_message");
            jsonObject.put("orderId","34");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private JSONObject getTestData2(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("photo", "/resources/aiyipai/works/1419476426372.jpg");
            jsonObject.put("timestamp", "1419471928629");
            jsonObject.put("content", "您拍的《8006》竞拍成功，请尽快付款");
            jsonObject.put("worksId",44);
            jsonObject.put("type", "100");
            jsonObject.put("handlerType","system_message");
            jsonObject.put("orderId","35");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private JSONObject getTestData3(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("photo", "/resources/aiyipai/works/1419476426372.jpg");
            jsonObject.put("timestamp", "1419471928629");
            jsonObject.put("content", "您的实名认证审核通过");
            jsonObject.put("type", "106");
            jsonObject.put("handlerType","system_message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 定时发送心跳，超过45秒未收到消息视为断线
     */
    public class HeartbeatTask extends TimerTask {
        @Override
        public void run() {
        	// More than 45 seconds (three heartbeat periods) without a connect or received frame
        	// counts as a dead link. Clearing client makes the heartbeat send below open a new
        	// socket.
        	if(SystemTimeUtil.systemTime-lastSocketTime>45*1000){
        		//认为断线了
        		client=null;
        	}
            sendHeart();
        }
    }

    /**
     * 位置发送任务，目前不做任何操作
     */
    public class SendAddresTask extends TimerTask {
        @Override
        public void run() {
        }
    }
}
