/*
 * Keeps one background thread that holds a TCP connection to a chat server. It reads
 * length-prefixed UTF-8 JSON messages, stores each as a Chat through ChatHelper, updates its count
 * for the current user and broadcasts it as an Intent. getSocketClient creates and starts the
 * single instance. run connects lazily whenever client is null, and any read error nulls client so
 * a later pass reconnects. send writes frames on a fresh thread per call, sharing the client, in
 * and out fields and locking on the instance only around connecting. Each frame is a 4-byte
 * big-endian length followed by the body, which intToByte and byteToInt encode and decode.
 */
package com.syrovio.auct.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.syrovio.auct.activity.Chat;
import com.syrovio.auct.db.ChatHelper;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.util.UserUtil;
import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SocketClientThread extends Thread {
     /**
      * Created on the first getSocketClient call; the Context passed then is the one used for
      * every broadcast.
      */
     private static SocketClientThread socketClient;
    /**
     * Host and port come from system properties when set, otherwise from these defaults.
     */
    public static final String SOCKET_IP = System.getProperty("auct.push.host", "203.0.113.10");
     public static final int SOCKET_PORT = Integer.getInteger("auct.chat.port", 23456);
     private String TAG = "socketClient";
     /**
      * Checked at the top of each run pass; once false, the loop ends after the current pass.
      */
     public boolean isRun = true;

     InputStream in;
     OutputStream out;
     Socket client = null;
     Context context;
     private SocketClientThread(Context context){
          this.context = context;
      }

     /**
      * Later calls return the existing thread and ignore their context argument.
      */
     public static SocketClientThread getSocketClient(Context context){
          if(socketClient == null){
              socketClient = new SocketClientThread(context);
              socketClient.start();
          }
          return socketClient;
     }

     /**
      * Sets the in and out fields that run and send read. On UnknownHostException it calls itself
      * again. If the Socket constructor throws anything else, client is not assigned, so callers
      * still see null and retry later.
      */
     public void conn() {
         try {  
              Log.i(TAG,"连接中……");  
              client = new Socket(SOCKET_IP, SOCKET_PORT);
              Log.i(TAG,"连接成功");
              in = client.getInputStream();
              out = client.getOutputStream();
              Log.i(TAG,"输入输出流获取成功");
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
              // The 500 ms pause also spaces reconnect attempts after a failed connect to at most
              // two per second.
              sleep(500);
              if(client != null){

                      // readFully blocks until all four header bytes arrive.
                      byte[] byteHead = new byte[4];
                      new DataInputStream(in).readFully(byteHead);// 流结束时抛出EOFException
                      int length = byteToInt(byteHead);
                      // Throwing leaves the stream partway through a frame; the catch below nulls
                      // client, so that stream is not read again.
                      if(length > 1000){
                          throw new Exception("消息长度过长："+length);
                      }
                      byte[] byteBody = new byte[length];
                      new DataInputStream(in).readFully(byteBody);
                      String body = new String(byteBody, "utf-8");
                      Log.d(TAG, "接收数据"+body);
                      if(body!=null&&!body.equals("")){
                          JSONObject jsonObject = new JSONObject(body);
                          // Messages whose type is "111" are skipped without being stored or
                          // broadcast.
                          if(jsonObject.has("type")&& "111".equals(jsonObject.getString("type"))) {
                              continue;
                          }
    					
                          ChatHelper chatHelper = ChatHelper.getInstance();
                          Chat chat = new Chat(jsonObject);
                          // The id returned by addChatInfo becomes the chat's id before the count
                          // update and the broadcast.
                          String id = String.valueOf(chatHelper.addChatInfo(chat));
                          chat.setId(id);
                          chat.setCount("+");
                          User user = UserUtil.getUser();
                          chatHelper.updateChatCount(chat, String.valueOf(user.getId()));
                          sendBroadcast(chat, "com.yb.shaibao.activity.ChatActivity");
                      }

              }else{
                  // This is the same lock send uses, so only one thread connects when both find
                  // client null.
                  synchronized (this) {
                      if(client == null){
                          conn();
                      }
                  }
              }
				
          } catch (Exception e) {
              // Nulling client makes the next pass call conn for a new socket.
              client = null;
              e.printStackTrace();
          }
        
        }
     }



    /**
     * Puts the chat in the "chat" extra as a Serializable and broadcasts it with the given action
     * through the stored context.
     */
    private void sendBroadcast(Chat chat,String action){

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chat", chat);
        intent.putExtras(bundle);
        intent.setAction(action);
        context.sendBroadcast(intent);
    }




     public void   send(final String jsonMsg){
          send(jsonMsg, 0);
     }

     /**
      * Each failed attempt nulls client, sleeps 1 s and starts another attempt with count+1.
      * Starting from retry 0, the attempt with retry 4 fails, sets count to 5 and stops, so there
      * are at most five attempts.
      */
     private void send(final String jsonMsg, final int retry){
          new Thread(){
              int count=retry;
              public void run() {
                  super.run();
                  try {
                      synchronized (SocketClientThread.this) {
                          if(client==null){
                              conn();
                          }
                      }
                      Log.i(TAG,"发送"+jsonMsg.length()+jsonMsg+"至"+client.getInetAddress().getHostAddress()+":"+String.valueOf(client.getPort()));

                      // The header holds the UTF-8 byte length, not the character count; "中" is
                      // one char but three bytes.
                      byte[] headerByte = intToByte( jsonMsg.getBytes("UTF-8").length);

                      byte[] bodyByte = jsonMsg.getBytes("UTF-8");
                      // The header and body are copied into one array so they go out in a single
                      // write.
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
      * Closes in, then out, then the socket. An exception at any step skips the closes after it.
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
      * 发送登录消息
      */
     public void login(TelephonyManager tm) {
    	 // Nothing is sent unless UserUtil returns a user; the map below is serialized with Gson
    	 // and passed to send.
    	 User user = UserUtil.getUser();
         if (user != null) {
        	 Map<String, Object> data = new HashMap<String, Object>();
        	 Map<String, String> phoneInfo = new HashMap<String, String>();
        	 phoneInfo.put("deviceId", tm.getDeviceId());
        	 data.put("handlerType", "client_login");
        	 data.put("loginName", user.getLoginName());
        	 data.put("sender", user.getId());
        	 data.put("type", "client_login");
        	 data.put("timestamp", System.currentTimeMillis());
        	 Gson gson = new Gson();
        	 String json = gson.toJson(data);
        	 Log.d("json", json);
        	 send(json);
        	 Log.d(TAG, "登陆socket");
         }

	}

     //发送的长度 头部加上包的长度，接受后decode转化为int，然后把后面的body部分拿出来


    public static byte[] intToByte(int data) {
        // Big-endian: 1000 (0x3E8) becomes {0, 0, 3, (byte)232}.
        byte[] b = new byte[4];
        b[0] = (byte) (data >> 24);
        b[1] = (byte) (data >> 16);
        b[2] = (byte) (data >> 8);
        b[3] = (byte) (data);
        return b;
    }
    public static int byteToInt(byte[] data) {
        // Masking each byte with 0xFF undoes sign extension; {0, 0, 3, (byte)232} gives (3 << 8) |
        // 232 = 1000.
        int result = data[0] & 0x000000FF;
        result =(result << 8);
        result =result | data[1] & 0x000000FF;
        result =(result << 8);
        result =result | data[2] & 0x000000FF;
        result =(result << 8);
        result =result | data[3] & 0x000000FF;
        return result;
    }
}
