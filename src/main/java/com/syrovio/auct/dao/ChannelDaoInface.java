package com.syrovio.auct.dao;

import android.content.ContentValues;

import com.syrovio.auct.bean.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {

	void clearFeedTable();
	
	public boolean addCache(ChannelItem item);
	
	public boolean updateCache(ContentValues values,String selections,String[] value);
	
	public List<Map<String,String>> listCache(String selections,String[] value);
    
    public boolean deleteCache(String selections,String[] value);
    
    public Map<String, String> viewCache(String selections, String[] value);
	
	
}
