/*
 * Inflates msg_item, caches its text views and image view, then binds a SocketMessage's content
 * and timestamp through reData. reData is public so a reused view can show another message.
 */
package com.syrovio.auct.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.entity.SocketMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MsgItemView extends LinearLayout {

	private Context mContext;
	private SocketMessage socketMessage;
	private TextView mMsg;
	private TextView time;

	private ImageView mImage;

	public MsgItemView(Context context,SocketMessage socketMessage) {
		super(context);
		this.mContext = context;
		this.socketMessage = socketMessage;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.msg_item, this, true);
		initView();
		reData(socketMessage);
	}

	private void initView() {
		mMsg = (TextView)findViewById(R.id.msg);
		time =  (TextView)findViewById(R.id.time);
		mImage = (ImageView)findViewById(R.id.product_img);
	}

	/**
	 * A null message is ignored and the view keeps its previous texts. The timestamp is read as
	 * epoch milliseconds and shown in the device's default time zone as year-month-day and 24-hour
	 * time.
	 */
	public void reData(SocketMessage socketMessage){
		if(socketMessage!=null){
			this.socketMessage = socketMessage;
			mMsg.setText(socketMessage.getContent());
			System.out.println(socketMessage.getTimestamp());
			Date date=new Date(socketMessage.getTimestamp());
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String mytime = df.format(date);
			time.setText(mytime);
		}
	}

}
