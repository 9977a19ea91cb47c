/*
 * Holds a logo path and a set of int ids for views and layouts, covering the video view, the
 * channel bar, and the category and channel list rows. Every id starts at -1, which marks it as
 * unset. The class only stores values: each setter accepts any int, and each getter returns what
 * was stored, with no lookup or check.
 */
package com.minetro.ui.bean;

public class UIBean {

	/**
	 * Every int field defaults to -1, so a caller can tell an id that was never set from one that
	 * was assigned.
	 */
	private int logoid=-1;
	private String logosrc=null;// logo文件路径
	/**
	 * A caller that reads -1 here knows no video view id was configured.
	 */
	private int id_video=-1;
	private int id_tips=-1;// 提示信息
	private int id_channel_num=-1;// 频道号
	private int id_channel_name=-1;// 频道名
	/**
	 * Has its own id, separate from id_channel_num and id_channel_name, so all three can be set
	 * independently.
	 */
	private int id_channel_bar=-1;// 频道号+频道名
	private int id_progam_name=-1;// 节目名
	private int id_source=-1;// 节目提供商
	private int id_systemtime=-1;// 系统时间
	private int id_pro_channel=-1;// 上一个频道
	private int id_next_channel=-1;//下一个频道
	private int id_cata=-1;//直播频道切换 频道分类名
	private int id_cata_name=-1;//直播频道切换 频道播分类显示名
	private int id_channel_list=-1;//直播频道列表
	private int id_channel_list_num=-1;//直播频道列表 频道号
	private int id_channel_list_name=-1;//直播频道列表 频道名
	/**
	 * id_channel, id_channelcata and id_channellist sit beside id_cata and id_channel_list, which
	 * have similar names, so check which getter a caller uses before changing one.
	 */
	private int id_channel=-1;//频道名布局
	private int id_channelcata=-1;//频道分类名布局
	private int id_channellist=-1;//频道列表布局
	private int id_tvspeed=-1;//tv提速
	private int id_shop=-1;//首页 底部 商品推荐
	private int id_splashimagead=-1;//首页 hangboard 图片广告
	private int id_cata_left=-1;//直播分类列表 向左按钮
	private int id_cata_right=-1;//直播分类列表 向右按钮
	private int id_limit=-1;//tv播放流量限制提示
	
	/**
	 * All accessors follow one pattern: each reads or writes one field directly, so setting -1
	 * returns a value to its unset state.
	 */
	public int getId_splashimagead() {
		return id_splashimagead;
	}
	public void setId_splashimagead(int id_splashimagead) {
		this.id_splashimagead = id_splashimagead;
	}
	public int getId_shop() {
		return id_shop;
	}
	public void setId_shop(int id_shop) {
		this.id_shop = id_shop;
	}
	/**
	 * Returns -1 until setLogoid is called.
	 */
	public int getLogoid() {
		return logoid;
	}
	public void setLogoid(int logoid) {
		this.logoid = logoid;
	}
	public int getId_video() {
		return id_video;
	}
	public void setId_video(int id_video) {
		this.id_video = id_video;
	}
	public int getId_tips() {
		return id_tips;
	}
	public void setId_tips(int id_tips) {
		this.id_tips = id_tips;
	}
	public int getId_channel_num() {
		return id_channel_num;
	}
	public void setId_channel_num(int id_channel_num) {
		this.id_channel_num = id_channel_num;
	}
	public int getId_channel_name() {
		return id_channel_name;
	}
	public void setId_channel_name(int id_channel_name) {
		this.id_channel_name = id_channel_name;
	}
	public int getId_channel_bar() {
		return id_channel_bar;
	}
	public void setId_channel_bar(int id_channel_bar) {
		this.id_channel_bar = id_channel_bar;
	}
	public int getId_progam_name() {
		return id_progam_name;
	}
	public void setId_progam_name(int id_progam_name) {
		this.id_progam_name = id_progam_name;
	}
	public int getId_source() {
		return id_source;
	}
	public void setId_source(int id_source) {
		this.id_source = id_source;
	}
	public int getId_systemtime() {
		return id_systemtime;
	}
	public void setId_systemtime(int id_systemtime) {
		this.id_systemtime = id_systemtime;
	}
	public int getId_pro_channel() {
		return id_pro_channel;
	}
	public void setId_pro_channel(int id_pro_channel) {
		this.id_pro_channel = id_pro_channel;
	}
	public int getId_next_channel() {
		return id_next_channel;
	}
	public void setId_next_channel(int id_next_channel) {
		this.id_next_channel = id_next_channel;
	}
	public int getId_cata() {
		return id_cata;
	}
	public void setId_cata(int id_cata) {
		this.id_cata = id_cata;
	}
	public int getId_cata_name() {
		return id_cata_name;
	}
	public void setId_cata_name(int id_cata_name) {
		this.id_cata_name = id_cata_name;
	}
	public int getId_channel_list() {
		return id_channel_list;
	}
	public void setId_channel_list(int id_channel_list) {
		this.id_channel_list = id_channel_list;
	}
	public int getId_channel_list_num() {
		return id_channel_list_num;
	}
	public void setId_channel_list_num(int id_channel_list_num) {
		this.id_channel_list_num = id_channel_list_num;
	}
	public int getId_channel_list_name() {
		return id_channel_list_name;
	}
	public void setId_channel_list_name(int id_channel_list_name) {
		this.id_channel_list_name = id_channel_list_name;
	}
	public int getId_channel() {
		return id_channel;
	}
	public void setId_channel(int id_channel) {
		this.id_channel = id_channel;
	}
	public int getId_channelcata() {
		return id_channelcata;
	}
	public void setId_channelcata(int id_channelcata) {
		this.id_channelcata = id_channelcata;
	}
	public int getId_channellist() {
		return id_channellist;
	}
	public void setId_channellist(int id_channellist) {
		this.id_channellist = id_channellist;
	}
	public int getId_tvspeed() {
		return id_tvspeed;
	}
	public void setId_tvspeed(int id_tvspeed) {
		this.id_tvspeed = id_tvspeed;
	}
	/**
	 * The left and right category button ids are separate fields, so either one can stay -1 while
	 * the other is set.
	 */
	public int getId_cata_left() {
		return id_cata_left;
	}
	public void setId_cata_left(int id_cata_left) {
		this.id_cata_left = id_cata_left;
	}
	public int getId_cata_right() {
		return id_cata_right;
	}
	public void setId_cata_right(int id_cata_right) {
		this.id_cata_right = id_cata_right;
	}
	/**
	 * Like every other getter, this returns -1 until its setter, setId_limit, is called.
	 */
	public int getId_limit() {
		return id_limit;
	}
	public void setId_limit(int id_limit) {
		this.id_limit = id_limit;
	}	
	
}
