/*
 * Models one TV channel: display name, category tag, number, official flag and image, an access
 * limit, a favourite flag, and an ordered list of playback links. Names can pass through a fixed
 * chain of text substitutions followed by an exact-name lookup that gives bare channel numbers
 * their full titles. Links enter by two paths. upPlayUrl drops anything matching a long prefix,
 * scheme or substring rejection list and otherwise appends the link as-is. addLinkItem rewrites
 * recognised URL forms into short custom schemes, rejects two prefixes and skips duplicates.
 * getType classifies the channel from whichever link is first, so the order in which links are
 * added decides the type.
 */
package com.minetro.channel;

import com.minetro.tools.ADLog;

import java.util.ArrayList;

public class ChannelInfo {
    /*是否官微 1是官微 ， 0 是非官微  isGW*/
    private int isGW = 0;
    /*频道名称 channelName*/
    private String channelName = "";
    /*频道所属类别  cata*/
    private String channelCata = "a";
    /*频道 缩写 或者 频道   channelNum*/
    private String channelNum = "00";
    /**
     * Stays null until setGwImg is called, unlike the other string fields, which start non-null.
     */
    private String gwImg = null;
    /*频道权限*/
    private boolean channelLimit = false;
    /**
     * Written only by setLimitTime, which accepts the first value and ignores later ones while
     * channelLimit is true.
     */
    private String limitTime = "";
    private long limitCount = 0;
    /**
     * Mirrors the "*" marker that setFav appends to channelCata; the two change together only
     * through setFav.
     */
    private boolean isFav = false;

    /*频道类型：直播、网页解析、应用*/
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_WEB = 1;
    public static final int TYPE_APP = 2;

    /**
     * Read from the first link, as the screen plays it: "wbvd_" or text before "http" is a web page to
     * resolve, a "package,activity" pair is an app to launch, anything else is a live stream.
     */
    public int getType() {
        // With no links the channel counts as live, so an empty list never throws here.
        if(linkList.isEmpty()) {
            return TYPE_LIVE;
        }
        String link = linkList.get(0);
        if(link.startsWith("wbvd_") || link.indexOf("http") > 0) {
            return TYPE_WEB;
        }
        // Checked after the web test, so a first link holding both a comma and "http" past
        // position 0 is still web; "pkg,Main" alone is an app.
        if(link.contains(",")) {
            return TYPE_APP;
        }
        return TYPE_LIVE;
    }

    public long getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(long limitCount) {
        this.limitCount = limitCount;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        // Sets the time and raises the limit flag only once. A second call leaves the first time
        // in place unless setChannelLimit(false) has been called in between.
        if(getChannelLimit() == false) {
            this.limitTime = limitTime;
            setChannelLimit(true);
        }
    }

    public boolean getChannelLimit(){
        return channelLimit;
    }

    public void setChannelLimit(boolean channelLimit) {
        this.channelLimit = channelLimit;
    }


    /*设置收藏频道*/
    public void setFav(boolean fav) {
        // Each true call appends another "*", so two calls give "a**". A false call removes every
        // "*" in the category, however many calls added them.
        if(fav == true) {
            channelCata = channelCata + "*";
        }else{
            channelCata = channelCata.replace("*", "");
        }
        isFav = fav;
    }
    public boolean isFav(){
        return isFav;
    }

    public int isGW() {
        return isGW;
    }

    public void setGW(int in) {
        isGW = in;
    }

    public String getGwImg() {
        return gwImg;
    }

    public void setGwImg(String gwImg) {
        this.gwImg = gwImg;
    }
    public String getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }

    public String getChannelCata() {
        return channelCata;
    }

    public void setChannelCata(String channelCata) {
        this.channelCata = channelCata;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelname,boolean needClean) {
        // Cleaning is a fixed sequence of String.replace calls, each replacing all occurrences,
        // followed by an exact-name lookup. A null channelname throws NullPointerException here,
        // while the uncleaned branch stores null as-is.
        if(needClean) {
            /*数据清洗*/
            channelName = channelname;
            // First strips spacing and bracket punctuation, both ASCII and full-width, so the
            // later word substitutions see joined text.
            channelName = channelName.replace(" ", "");
            channelName = channelName.replace("-", "");
            channelName = channelName.replace("[", "");
            channelName = channelName.replace("]", "");
            channelName = channelName.replace("(", "");
            channelName = channelName.replace(")", "");
            channelName = channelName.replace("·", "");
            channelName = channelName.replace(".", "");
            channelName = channelName.replace("）", "");
            channelName = channelName.replace("（", "");
            channelName = channelName.replace("》", "");
            channelName = channelName.replace("《", "");
            channelName = channelName.replace("电视台", "");
            channelName = channelName.replace("BTV", "北京");
            channelName = channelName.replace("经济", "财经");
            // Order matters: "纪录片" becomes "中文记录" here, and the "记录" to "纪录" step further down
            // then turns it into "中文纪录".
            channelName = channelName.replace("纪录片", "中文记录");
            channelName = channelName.replace("CCTV9纪录", "CCTV9中文记录");
            channelName = channelName.replace("高清", "HD");
            channelName = channelName.replace("720P", "HD");


            // Second pass removes filler words and maps regional and broadcaster abbreviations to
            // fuller names; every replace runs unconditionally on the current string.
            channelName = channelName.replace("频道", "");
            channelName = channelName.replace("乐视", "");
            channelName = channelName.replace("测试", "");
            channelName = channelName.replace("试播", "");
            channelName = channelName.replace("BTV", "北京");
            channelName = channelName.replace("上视", "上海");
            channelName = channelName.replace("CCTVNews", "CCTVNEWS");
            channelName = channelName.replace("CCTVnews", "CCTVNEWS");
            channelName = channelName.replace("本港HKS", "香港卫视");
            channelName = channelName.replace("记录", "纪录");
            channelName = channelName.replace("中央国际", "CCTVNEWS");
            // Has to follow the 中央国际 rule above. Run first, it would consume the 中央 prefix, so the
            // longer pattern could never match.
            channelName = channelName.replace("中央", "CCTV");
            channelName = channelName.replace("央视", "CCTV");
            // Runs after the 中央 and 央视 rewrites, so text from either spelling reaches it.
            channelName = channelName.replace("CCTV新闻", "CCTV13新闻");
            channelName = channelName.replace("在线直播", "");
            channelName = channelName.replace("直播", "");
            channelName = channelName.replace("吉视", "吉林");
            // Turns every 套 into 台, so the name no longer contains 套 when the lookup runs.
            channelName = channelName.replace("套", "台");
            /*去掉无用的字眼*/
            channelName = channelName.replace("全系列", "");
            channelName = channelName.replace("全集", "");
            channelName = channelName.replace("系列", "");
            replaceChannelName();
        }else{
            channelName = channelname;
        }
    }


    private void replaceChannelName(){
        // Matches only whole names after all substitutions, so a name with any extra text, such as
        // an "HD" suffix from the 高清 rule, is left unchanged; at most one branch applies.
        if(channelName.equals("CCTV1")||channelName.equals("中央一台")){
            channelName = "CCTV1综合";
        } else if(channelName.equals("CCTV2")||channelName.equals("中央二台")){
            channelName = "CCTV2财经";
        } else if(channelName.equals("CCTV3")||channelName.equals("中央三台")){
            channelName = "CCTV3综艺";
        } else if(channelName.equals("CCTV4")||channelName.equals("CCTV4中文国际亚")||channelName.equals("中央四台")){
            channelName = "CCTV4中文国际";
        }  else if(channelName.equals("CCTV5")||channelName.equals("中央五台")){
            channelName = "CCTV5体育";
        } else if(channelName.equals("CCTV6")||channelName.equals("中央六台")){
            channelName = "CCTV6电影";
        }   else if(channelName.equals("CCTV7")||channelName.equals("中央七台")){
            channelName = "CCTV7军事农业";
        } else if(channelName.equals("CCTV8")||channelName.equals("中央八台")){
            channelName = "CCTV8电视剧";
        }else if(channelName.equals("CCTV9")||channelName.equals("中央九台")||channelName.equals("CCTV9纪录")){
            channelName = "CCTV9中文纪录";
        }else if(channelName.equals("CCTV10")||channelName.equals("中央十台")){
            channelName = "CCTV10科教";
        }else if(channelName.equals("CCTV11")||channelName.equals("中央十一")){
            channelName = "CCTV11戏曲";
        }else if(channelName.equals("CCTV12")||channelName.equals("中央十二")){
            channelName = "CCTV12社会与法";
        }else if(channelName.equals("CCTV13")||channelName.equals("中央新闻")){
            channelName = "CCTV13新闻";
        }else if(channelName.equals("CCTV14")||channelName.equals("中央少儿")){
            channelName = "CCTV14少儿";
        }else if(channelName.equals("CCTV15")||channelName.equals("中央音乐")){
            channelName = "CCTV15音乐";
        }
    }


    /**
     * Ordered playback links. getLinkList returns this same list and setLinkList stores the
     * caller's list itself, so changes on either side are shared.
     */
    private ArrayList<String> linkList = new ArrayList<>();
    public ArrayList<String> getLinkList(){
        return linkList;
    }
    public void setLinkList(ArrayList<String> list){
        linkList = list;
    }

    /*过滤不支持的链接后加入列表*/
    public void upPlayUrl(String link){
        // Filters by leading host, then unsupported scheme, then substring blacklists, and the
        // first match returns without adding. Links that pass are appended unchanged, with no
        // rewriting and no duplicate check. A null link throws NullPointerException at the first
        // startsWith.
        if(link.startsWith("http://audio.live.cntv.dnion.com")){
            return;
        }else if(link.startsWith("http://scc.96396.cn")){
            return;
        }else if(link.startsWith("http://125.88.70.140")){
            return;
        }else if(link.startsWith("http://183.59.160.74")){
            return;
        }else if(link.startsWith("http://125.88.57.21")){
            return;
        }else if(link.startsWith("http://223.110.241.204")){
            return;
        }else if(link.startsWith("http://gslbserv.itv.cmvideo.cn")){
            return;
        }else if(link.startsWith("http://live.0755tv.net")){
            return;
        }else if(link.startsWith("http://chinanet.live.bestvcdn.com.cn")){
            return;
        }else if(link.startsWith("http://atclive-t70.griffinmas.com")){
            return;
        }else if(link.startsWith("http://aliyun.live.pptv.com")){
            return;
        }else if(link.startsWith("http://119.254.103.111")){
            return;
        }else if(link.startsWith("http://live.togic.com")){
            return;
        }else if(link.startsWith("http://cdn.wasu.cn")){
            return;
        }else if(link.startsWith("http://zhibo.uotocom.com")){
            return;
        }else if(link.startsWith("http://pili-live-hls")){
            return;
        }else if(link.startsWith("http://pulllive-al.wasu.cn")){
            return;
        }else if(link.startsWith("http://hls.cntv.myqcloud.com")){
            return;
        }
        /*不支持 去掉*/
        else if(link.endsWith(".html")){
            return;
        }
        else if(link.startsWith("rtsp://")){
            return;
        }
        else if(link.startsWith("http6://")){
            return;
        }
        else if(link.startsWith("http63://")){
            return;
        }
        else if(link.startsWith("http51://")){
            return;
        }
        else if(link.startsWith("http73://")){
            return;
        }
        else if(link.startsWith("letv0http://")){
            return;
        }
        else if(link.startsWith("tvmigu")){
            return;
        }
        else if(link.startsWith("tvwasu://")){
            return;
        }
        else if(link.startsWith("html")){
            return;
        }
        else if(link.startsWith("iptv://")){
            return;
        }
        /*不支持的连接 去掉*/
        else if(link.contains("hqgw://")){
            return;
        }else if(link.contains("hdp://")){
            return;
        }else if(link.startsWith("pa")){
            // The test above is a two-letter prefix, so any link starting with "pa" is dropped
            // whatever follows.
            return;
        }else if(link.contains("ady://")){
            return;
        }else if(link.contains("pmp://")){
            return;
        }else if(link.contains("@@Referer=")){
            return;
        }else if(link.startsWith("tvdsj_p2p://")){
            return;
        }else if(link.startsWith("tvpl_tvbus://")){
            return;
        }else if(link.startsWith("tvpl_pd://")){
            return;
        }else if(link.startsWith("tvpl_p://")){
            return;
        }else if(link.startsWith("tvpl_p2://")){
            return;
        }else if(link.startsWith("tvpl_wasu://")){
            return;
        }else if(link.startsWith("tvcj_cntv")){
            return;
        }else if(link.startsWith("tvcj_letv")){
            return;
        }else if(link.startsWith("vbp2p")){
            return;
        }else if(link.startsWith("tvgd://")){
            return;
        }else if(link.startsWith("ashd://")){
            return;
        }else if(link.startsWith("tysx://")){
            return;
        }else if(link.startsWith("hkkp")){
            return;
        }else if(link.startsWith("lvc://")){
            return;
        }else if(link.startsWith("lvb://")){
            return;
        }
        else if(link.contains("wotv://")){
            return;
        }else if(link.contains("ashd://")){
            return;
        }else if(link.contains("pa2://")){
            return;
        }

        /*黑名单 去掉*/
        else if(link.contains("bst1.m3u8")){
            // contains matches anywhere, so a path ending "/xbst1.m3u8" or containing
            // "bst1.m3u8?k=1" is dropped as well.
            return;
        }else if(link.contains("mudu.m3u8")){
            return;
        }else if(link.contains("hncscs.m3u8")){
            return;
        }else if(link.contains("scyx.m3u8")){
            return;
        }else if(link.contains("scyx.m3u8")){
            return;
        }else if(link.contains("hswo.m3u8")){
            return;
        }else if(link.contains("shyd.m3u8")){
            return;
        }else if(link.contains("scyx.m3u8")){
            return;
        }else if(link.contains("heczxx.m3u8")){
            return;
        }else if(link.contains("scyd.m3u8")){
            return;
        }else if(link.contains("sdqk.m3u8")){
            return;
        }else if(link.contains("bstsh.m3u8")){
            return;
        }else if(link.contains("hoge.m3u8")){
            return;
        }else if(link.contains("gdyx.m3u8")){
            return;
        }else if(link.contains("ccws1.m3u8")){
            return;
        }else if(link.contains("ccdl1.m3u8")){
            return;
        }else if(link.contains("sdqk1.m3u8")) {
            return;
        }else if(link.contains("ccali1.m3u8")) {
            return;
        }else if(link.contains("qq.m3u8")) {
            return;
        }



        else if(link.contains("chinamobile.com")) {
            return;
        }
        else if(link.contains("/PLTV/")) {
            // The "/PLTV/" test matches that segment anywhere in the path.
            return;
        }
        else if(link.contains("haomaishou.com")) {
            return;
        }
        else if(link.contains("readtv.cn")) {
            return;
        }
        else if(link.contains("sharkselection.com")) {
            return;
        }else if(link.contains(".iptv.")) {
            return;
        }
        else if(link.contains("duolebo.com")) {
            return;
        }
        else if(link.contains("ugo.com")) {
            return;
        }
        // Reached only when no rule above matched.
        linkList.add(link);
    }








    /*新增连接到频道中*/
    public void addLinkItem(String link){
        if(link.startsWith("http://zb.v.qq.com:1863")){
            link = link.replace("http://zb.v.qq.com:1863/?progid=","qqtv://").replace("&ostype=ios","");
        }else if(link.startsWith("qqlive")){
            link = link.replace("qqlive://","qqtv://");
        }
        else if(link.startsWith("http://live.0755tv.net/index/proxy?source=qqlive&station=")){
            /*腾讯*/
            link = link.replace("http://live.0755tv.net/index/proxy?source=qqlive&station=","qqtv://").replace("&pwd=galaxy","");
        }else if(link.startsWith("http://live.dispatcher.gitv.cn")){
            link = link
                    .replace("http://live.dispatcher.gitv.cn/gitv_live/","js://")
                    .replace(".m3u8?p=GITV&area=JS_CUCC","");
        }
        /*IVI*/
        else if(link.startsWith("http://ivi.bupt.edu.cn")){
            link = link.replace("http://ivi.bupt.edu.cn/hls/","ivi://")
                    .replace(".m3u8","");
        }else if(link.startsWith("http://122.96.52.11")){
            link = link.replace("http://122.96.52.11:8080/gitv_live/","gitv://").replace(".m3u8","");
        }
        /*CCTV 特殊处理*/
        else if(link.startsWith("cntvhttp://")){
            // Strips the scheme prefix entirely, leaving whatever followed it as the stored link.
            link = link.replace("cntvhttp://","");
        }
        /*咪咕 视讯 处理*/
        else if(link.startsWith("http://live.0755tv.net/b1/live.php?src=cmv&id=")){
            link = link.replace("http://live.0755tv.net/b1/live.php?src=cmv&id=","tvmigu://").replace("&pwd=yuntutv","");
        }else if(link.startsWith("http://live.0755tv.net/index/proxy?source=migu&station=")){
            link = link.replace("http://live.0755tv.net/index/proxy?source=migu&station=","tvmigu://").replace("&pwd=galaxy","");
        }else if(link.startsWith("http://218.244.147.118:6389/wtvlive/migu2/")){
            link = link.replace("http://218.244.147.118:6389/wtvlive/migu2/","tvmigu://").replace("_5","");
        }else if(link.startsWith("migu://")){
            link = link.replace("migu://","tvmigu://");
        }
        else if(link.startsWith("p2p")){
            link = link.replace("p2pbak","p2p").replace("p2phd://","p2p://");
        }
        else if(link.startsWith("migu://")){
            link = link.replace("migu://","tvmigu://");
        }
        else if(link.startsWith("http://116.199.5.51")){
            link = link.replace("http://116.199.5.51:8114/LIVES/index.m3u8?Fsv_otype=1&FvSeid=&Pcontent_id=&Provider_id=&Fsv_chan_hls_se_idx=","lvzb://");
        }
        /*处理视讯点播 做一下链接替换*/
        if(link.startsWith("tvdsj_p2p://tb_")){
            link = link.replace("tvdsj_p2p://tb_","tvcj_tvbus://?cid=");
        }
        /*处理视讯点播 做一下链接替换*/
        if(link.startsWith("tvdsj_p2p://pnp_")){
            link = link.replace("tvdsj_p2p://pnp_","tvcj_pnp://?cid=");
        }
        /*处理视讯点播 做一下链接替换*/
        if(link.startsWith("tvpl_p2p2://")){
            link = link.replace("tvpl_p2p2://","tvcj_pnp://?cid=");
        }

        if(link.startsWith("html")){
            return;
        }if(link.startsWith("letv://")){
            return;
        }

        /*去重*/
        boolean founded = false;
        // A linear exact-match scan over the stored links, so two different inputs that rewrite to
        // the same short form are kept once; its cost grows with the list size.
        for(String item:linkList){
            if(link.equals(item)){
                founded = true;
                break;
            }
        }
        if(founded == false){
            linkList.add(link);
        }
    }
    public String getLinkItem(int index){
        // An empty list gives null. An index below 0, or at or past the size, logs and returns the
        // first link instead of throwing; with 3 links, index 5 returns item 0.
        if(linkList.size()==0){
            ADLog.e("error data error");
            return null;
        }else{
            if(index>=0&&index<linkList.size()){
                return linkList.get(index);
            }else{
                ADLog.e("error data error , too big index");
                return linkList.get(0);
            }
        }
    }
    public int getLinkCount(){
        return linkList.size();
    }
}
