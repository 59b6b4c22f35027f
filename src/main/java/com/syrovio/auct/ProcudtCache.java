/*
 * Keeps one shared object that holds eight long values and nine String values, each reached only
 * through a plain getter and setter. The single instance is created when the class loads, and
 * every caller gets it through getInstance. The long fields start at 0 and the String fields start
 * as null until a setter runs. The setters do no checks and use no locking, so the last value
 * written is the one every caller reads.
 */
package com.syrovio.auct;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The private constructor and the eagerly assigned static field make getInstance the only way
 * other code can reach this object.
 */
public class ProcudtCache {

	private ProcudtCache() {}
	
	/**
	 * Assigned during class initialisation, so the instance already exists before the first
	 * getInstance call.
	 */
	private static ProcudtCache instance = new ProcudtCache();// 单例
	
	/**
	 * The eight long values start at 0 and change only through their setters.
	 */
	private long TUIJIANTIME = 0;
	private long FUJINTIME = 0;
	private long SHIPINTIME = 0;
	private long SHUHUATIME = 0;
	private long SHOUGONGTIME = 0;
	private long JVJIATIME = 0;
	private long ZHUBAOTIME = 0;
	private long KEJITIME = 0;
	
	/**
	 * These String fields stay null until their matching setter runs, so their getters can return
	 * null.
	 */
	private String SHUHUA;
	private String SHOUGONG;
	private String JVJIA;
	private String ZHUBAO;
	private String KEJI;
	
	private String BAIJIAN;
	private String TUIJIAN;
	private String FUJIN;
	private String SHIPIN;
	
	/**
	 * The field is already set at class load, so the double-checked block creates a new object
	 * only if the field is null. That block locks on the ImageLoader class object, not on this
	 * class.
	 */
	public static ProcudtCache getInstance(){
		if(instance == null){
			synchronized (ImageLoader.class) {
				if(instance == null){
					instance = new ProcudtCache();
				}
			}
		}
		return instance;
	}

	/**
	 * The accessors below store and return values unchanged, and any value set is seen by every
	 * caller through the shared instance.
	 */
	public long getTUIJIANTIME() {
		return TUIJIANTIME;
	}

	public void setTUIJIANTIME(long tUIJIANTIME) {
		TUIJIANTIME = tUIJIANTIME;
	}

	public long getFUJINTIME() {
		return FUJINTIME;
	}

	public void setFUJINTIME(long fUJINTIME) {
		FUJINTIME = fUJINTIME;
	}

	public long getSHIPINTIME() {
		return SHIPINTIME;
	}

	public void setSHIPINTIME(long sHIPINTIME) {
		SHIPINTIME = sHIPINTIME;
	}

	public long getSHUHUATIME() {
		return SHUHUATIME;
	}

	public void setSHUHUATIME(long sHUHUATIME) {
		SHUHUATIME = sHUHUATIME;
	}

	public long getSHOUGONGTIME() {
		return SHOUGONGTIME;
	}

	public void setSHOUGONGTIME(long sHOUGONGTIME) {
		SHOUGONGTIME = sHOUGONGTIME;
	}

	public long getJVJIATIME() {
		return JVJIATIME;
	}

	public void setJVJIATIME(long jVJIATIME) {
		JVJIATIME = jVJIATIME;
	}

	public long getZHUBAOTIME() {
		return ZHUBAOTIME;
	}

	public void setZHUBAOTIME(long zHUBAOTIME) {
		ZHUBAOTIME = zHUBAOTIME;
	}

	public long getKEJITIME() {
		return KEJITIME;
	}

	public void setKEJITIME(long kEJITIME) {
		KEJITIME = kEJITIME;
	}

	public String getSHUHUA() {
		return SHUHUA;
	}

	public void setSHUHUA(String sHUHUA) {
		SHUHUA = sHUHUA;
	}

	public String getSHOUGONG() {
		return SHOUGONG;
	}

	public void setSHOUGONG(String sHOUGONG) {
		SHOUGONG = sHOUGONG;
	}

	public String getJVJIA() {
		return JVJIA;
	}

	public void setJVJIA(String jVJIA) {
		JVJIA = jVJIA;
	}

	public String getZHUBAO() {
		return ZHUBAO;
	}

	public void setZHUBAO(String zHUBAO) {
		ZHUBAO = zHUBAO;
	}

	public String getKEJI() {
		return KEJI;
	}

	public void setKEJI(String kEJI) {
		KEJI = kEJI;
	}

	public String getBAIJIAN() {
		return BAIJIAN;
	}

	public void setBAIJIAN(String bAIJIAN) {
		BAIJIAN = bAIJIAN;
	}

	public String getTUIJIAN() {
		return TUIJIAN;
	}

	public void setTUIJIAN(String tUIJIAN) {
		TUIJIAN = tUIJIAN;
	}

	public String getFUJIN() {
		return FUJIN;
	}

	public void setFUJIN(String fUJIN) {
		FUJIN = fUJIN;
	}

	public String getSHIPIN() {
		return SHIPIN;
	}

	public void setSHIPIN(String sHIPIN) {
		SHIPIN = sHIPIN;
	}
	
	
}
