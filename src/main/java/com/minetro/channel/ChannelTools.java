/*
 * Keeps the app's channel catalogue in one shared instance. It reads a main channel list, a DF
 * list, a GW list and a GT list into a ChannelList, each from the app directory when a usable file
 * is there and otherwise from bundled assets, and numbers the channels in load order.
 * initChannelList starts a fixed chain: the main list, the DF list, the GW and GT lists,
 * FavManager, the channel limits, and then the choice of the current category and channel, so each
 * step sees what the earlier ones added. The current view holds the channels whose cata string
 * contains the selected category id, with entries from the GW source lists placed between them at
 * intervals by getGWList, whose counter and index fields carry over from one call to the next
 * during a rebuild. The category and channel positions are saved in SharedPreferences and are
 * clamped or wrapped when read or switched, while the update methods compare a server version
 * number with a stored one and download a new list file when they differ.
 */
package com.minetro.channel;

import android.content.Context;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.widget.Toast;

import com.minetro.channel.parser.ChannelLimit;
import com.minetro.channel.parser.ChannelLimitManager;
import com.minetro.mobapi.MobTools;
import com.minetro.okhttp.response.IResponseDownloadHandler;
import com.minetro.tools.ADLog;
import com.minetro.tools.AESTools;
import com.minetro.tools.SharedPreferencesTools;
import com.minetro.utils.APPUtils;
import com.minetro.utils.FileUtils;
import com.minetro.utils.HttpUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelTools {
    /**
     * The single shared instance created by getInstance; every field below belongs to it.
     */
    private static ChannelTools instance;
    /**
     * Used to open the bundled asset files when no app-directory file can be used; taken from
     * APPUtils.mContext when the instance is created.
     */
    private Context mContext;
    /**
     * The parsed catalogue: the category lists and the channels from every loaded file, in load
     * order.
     */
    private ChannelList mChannelList;
    /**
     * The channels shown for the current category, with GW entries placed between them; every
     * channel position in this class indexes this list, inserted entries included.
     */
    private List<ChannelInfo> mCurrChannelInfos;
    /**
     * Source lists for getGWList, filled by initGWlList from target letters: this one for "*", YS
     * for "a", WS for "b" and GQ for "d".
     */
    private List<ChannelInfo> mGWChannelInfos;
    private List<ChannelInfo> mGWYSChannelInfos;
    private List<ChannelInfo> mGWWSChannelInfos;
    private List<ChannelInfo> mGWGQChannelInfos;

    private List<ChannelCata> mCurrChannelCatas;
    /**
     * Cached by getCurrChannelInfo each time it resolves the current channel.
     */
    private ChannelInfo mCurrChannelInfo;

    /**
     * Index into getChannelCatas(); saved under CATA_POS, and 1 when nothing has been saved yet.
     */
    private int mCurrCataPos = 0;
    private int mCurrCatasPos = 0;
    /**
     * Index into mCurrChannelInfos; saved under CHANNEL_POS.
     */
    private int mCurrChannelPos = 0;
    /**
     * Index into the current channel's link list; initCurrentChannelInfo(), both initXFList
     * methods and initCurChannelInfo set it back to 0.
     */
    private int mCurrLinkPos = 0;
    /**
     * SharedPreferences keys for the saved positions.
     */
    private String CHANNEL_POS = "channel_pos";
    private String CATA_POS = "cata_pos";
    private String CATAS_POS = "catas_pos";
    /**
     * The requested channel name after replaceChannelName; the name lookups in initCurChannelInfo
     * and initXFList(String) compare against it.
     */
    private String mCName = null;
    private SharedPreferencesTools mPreferencesTools;

    /**
     * Set once initChannelList has read a main list stream through; updateChannelList re-parses
     * after a download only when this is true.
     */
    private boolean isInit = false;
    /**
     * Set after the first init call has created the lists and run the load chain; later init calls
     * only rebuild the current list.
     */
    private boolean isInitTools = false;
    /**
     * Receives MSG_UPDATE_CHANNELLIST after a downloaded channel list has been re-parsed.
     */
    private Handler mHandler;
    /**
     * Insertion state for getGWList: gwCounter counts regular channels seen during a rebuild, and
     * index is the next entry to take from the chosen GW source list.
     */
    private int gwCounter = 0;
    private int index = 0;
    /**
     * While true, and APPUtils.gtLimit() is false, categories whose own field contains "&" are
     * kept during parsing.
     */
    private boolean mGTFlag = false;


    /**
     * 规范化频道名称
     */
    private void replaceChannelName(){
        // Normalizes mCName in a fixed order: upper-case, strip spaces, brackets and punctuation,
        // drop filler words, map aliases, then turn bare CCTV forms into full names. Each
        // replacement sees the result of the previous ones: "央视一套" becomes "CCTV一套" through
        // 央视→CCTV, then "CCTV一台" through 套→台, and the equality chain below turns that into
        // "CCTV1综合". A null name is left null and only logged.
        if(mCName!=null){
            mCName = mCName.toUpperCase();
            mCName = mCName.replace(" ", "");
            mCName = mCName.replace("-", "");
            mCName = mCName.replace("[","");
            mCName = mCName.replace("]","");
            mCName = mCName.replace("(","");
            mCName = mCName.replace(")","");
            mCName = mCName.replace("·","");
            mCName = mCName.replace(".","");
            mCName = mCName.replace("）","");
            mCName = mCName.replace("（","");
            mCName = mCName.replace("》","");
            mCName = mCName.replace("《","");
            mCName = mCName.replace("电视台","");
            mCName = mCName.replace("BTV","北京");
            mCName = mCName.replace("经济","财经");
            // This feeds the later 记录→纪录 step: "CCTV9纪录片" becomes "CCTV9中文记录" here and "CCTV9中文纪录"
            // further down, which none of the equality tests below change.
            mCName = mCName.replace("纪录片","中文记录");
            mCName = mCName.replace("CCTV9纪录","CCTV9中文记录");
            mCName = mCName.replace("高清","HD");
            mCName = mCName.replace("720P","HD");
            mCName = mCName.replace("频道","");
            mCName = mCName.replace("乐视","");
            mCName = mCName.replace("CIBN","");
            mCName = mCName.replace("测试","");
            mCName = mCName.replace("试播","");
            mCName = mCName.replace("BTV","北京");
            mCName = mCName.replace("上视","上海");
            mCName = mCName.replace("CCTVNews","CCTVNEWS");
            mCName = mCName.replace("CCTVnews", "CCTVNEWS");
            mCName = mCName.replace("本港HKS","香港卫视");
            mCName = mCName.replace("记录","纪录");
            mCName = mCName.replace("CCTV新闻","CCTV13新闻");
            mCName = mCName.replace("中央国际","CCTVNEWS");
            mCName = mCName.replace("中央","CCTV");
            mCName = mCName.replace("央视","CCTV");
            mCName = mCName.replace("在线直播","");
            mCName = mCName.replace("直播","");
            mCName = mCName.replace("吉视","吉林");
            // Runs after the 中央 and 央视 mappings, so spoken forms such as "CCTV五套" reach the chain
            // below as "CCTV五台" and match it.
            mCName = mCName.replace("套","台");
            mCName = mCName.replace("上海卫视","东方卫视");
            // The chain compares the whole normalized name, so only bare forms are rewritten; a
            // name that already carries a suffix, such as "CCTV1综合", passes through unchanged.
            if(mCName.equals("CCTV1") || mCName.equals("CCTV一台") || mCName.equals("CCTV综合")){
                mCName = "CCTV1综合";
            }
            else if(mCName.equals("CCTV2") || mCName.equals("CCTV二台") || mCName.equals("CCTV财经")){
                mCName = "CCTV2财经";
            }
            else if(mCName.equals("CCTV3") || mCName.equals("CCTV三台") || mCName.equals("CCTV综艺"))
            {
                mCName = "CCTV3综艺";
            }
            else if(mCName.equals("CCTV4")  || mCName.equals("CCTV4中文国际亚") || mCName.equals("CCTV四台"))
            {
                mCName = "CCTV4中文国际";
            }
            else if(mCName.equals("CCTV5")|| mCName.equals("CCTV五台") || mCName.equals("CCTV体育"))
            {
                mCName = "CCTV5体育";
            }
            else if(mCName.equals("CCTV6")|| mCName.equals("CCTV六台") || mCName.equals("CCTV电影"))
            {
                mCName = "CCTV6电影";
            }
            else if(mCName.equals("CCTV7")|| mCName.equals("CCTV七台") || mCName.equals("CCTV军事农业") || mCName.equals("CCTV军事") || mCName.equals("CCTV农业"))
            {
                mCName = "CCTV7军事农业";
            }
            else if(mCName.equals("CCTV8")|| mCName.equals("CCTV八台") || mCName.equals("CCTV电视剧"))
            {
                mCName = "CCTV8电视剧";
            }
            else if(mCName.equals("CCTV9")|| mCName.equals("CCTV九台") || mCName.equals("CCTV纪录") || mCName.equals("CCTV9纪录"))
            {
                mCName = "CCTV9中文纪录";
            }
            else if(mCName.equals("CCTV10") || mCName.equals("CCTV十台") || mCName.equals("CCTV科教"))
            {
                mCName = "CCTV10科教";
            }
            else if(mCName.equals("CCTV11") || mCName.equals("CCTV十一台") || mCName.equals("CCTV戏曲"))
            {
                mCName = "CCTV11戏曲";
            }
            else if(mCName.equals("CCTV12") || mCName.equals("CCTV十二台") || mCName.equals("CCTV社会与法"))
            {
                mCName = "CCTV12社会与法";
            }
            else if(mCName.equals("CCTV13") || mCName.equals("CCTV十三台") || mCName.equals("CCTV新闻"))
            {
                mCName = "CCTV13新闻";
            }
            else if(mCName.equals("CCTV14") || mCName.equals("CCTV十四台") || mCName.equals("CCTV少儿"))
            {
                mCName = "CCTV14少儿";
            }
            else if(mCName.equals("CCTV15") || mCName.equals("CCTV十五台") || mCName.equals("CCTV音乐"))
            {
                mCName = "CCTV15音乐";
            }
        }

        ADLog.e("=========================:"+mCName);
    }

    /**
     * The first call creates the instance and binds it to APPUtils.mContext; later calls return
     * the same object and leave its context as it was.
     */
    public static ChannelTools getInstance() {
        if(instance == null) {
            instance = new ChannelTools();
            instance.mContext = APPUtils.mContext;
        }
        return instance;
    }

    /**
     * Has to run before the position setters and the load methods, since it sets mPreferencesTools
     * and mHandler. It restores the saved positions, with channel 0 and category 1 as defaults.
     * The first call creates the lists, normalizes the name and runs the whole load chain through
     * initChannelList(true); later calls store the name exactly as given, without
     * replaceChannelName, and only rebuild the current list through initCurChannelInfo.
     */
    public void init(String name, Handler mHandler){
        this.mHandler = mHandler;
        this.mCName = name;
        mPreferencesTools = SharedPreferencesTools.getAPPInstance();
        mCurrChannelPos = mPreferencesTools.getIntValues(CHANNEL_POS, 0);
        mCurrCataPos = mPreferencesTools.getIntValues(CATA_POS, 1);

        if(!isInitTools) {
            mChannelList = new ChannelList();
            mCurrChannelInfos = new ArrayList<ChannelInfo>();
            mGWChannelInfos = new ArrayList<ChannelInfo>();
            mGWYSChannelInfos = new ArrayList<ChannelInfo>();
            mGWWSChannelInfos = new ArrayList<ChannelInfo>();
            mGWGQChannelInfos = new ArrayList<ChannelInfo>();

            replaceChannelName();

            initChannelList(true);

            isInitTools = true;
        }
        else{
            initCurChannelInfo();
        }
    }

    public ChannelList getChannelList(){
        return mChannelList;
    }

    /**
     * Null until init has created the catalogue; many methods below use the result without a null
     * check, so they need init to have run.
     */
    public List<ChannelCata> getChannelCatas() {
        if(mChannelList != null) {
            return mChannelList.getChannelCataList();
        } else {
            return null;
        }
    }

    public List<ChannelInfo> getChannelInfos(){
        if(mChannelList != null) {
            return mChannelList.getChannelInfoList();
        } else {
            return null;
        }
    }

    public List<ChannelInfo> getCurrChannelInfos() {
        return mCurrChannelInfos;
    }

    /**
     * A saved position past the end is clamped to the last entry (a list of 5 with position 7
     * gives 4); the clamped value stays in the field but is not saved. An empty current list gives
     * null.
     */
    public ChannelInfo getCurrChannelInfo(){
        if(getCurrChannelInfos().size() > 0) {
            if(mCurrChannelPos >= getCurrChannelInfos().size()) {
                mCurrChannelPos = getCurrChannelInfos().size()-1;
            }
            mCurrChannelInfo = getCurrChannelInfos().get(mCurrChannelPos);
            return mCurrChannelInfo;
        }
        return null;
    }

    /**
     * Clamps the same way as getCurrChannelInfo; at least one category must exist, since an empty
     * list would ask for index -1.
     */
    public ChannelCata getCurrChannelCata(){
        if(mCurrCataPos >= getChannelCatas().size()) {
            mCurrCataPos = getChannelCatas().size()-1;
        }
        return getChannelCatas().get(mCurrCataPos);
    }

    /**
     * Links of the clamped current channel, or null while the current list is empty.
     */
    public List<String> getPlayLinks(){
        if(getCurrChannelInfo()!=null)
            return getCurrChannelInfo().getLinkList();
        return null;
    }

    public int getPlayLinkPos(){
        return mCurrLinkPos;
    }

    public void setPlayLinkPos(int pos){
        mCurrLinkPos = pos;
    }

    public int getCataPos(){
        return mCurrCataPos;
    }

    /**
     * A position past the end wraps to 0 instead of being clamped. Resetting gwCounter and index
     * makes the next rebuild start GW insertion from the beginning, and the new position is saved
     * at once.
     */
    public void setCataPos(int pos){
        if(pos >= getChannelCatas().size()) {
            pos = 0;
        }
        gwCounter = 0;
        index = 0;
        mCurrCataPos = pos;
        mPreferencesTools.saveIntValues(CATA_POS, mCurrCataPos);
    }

    /**
     * Unlike getCurrChannelInfo, an out-of-range position resets to 0 here: position 9 in a list
     * of 4 gives 0.
     */
    public int getChannelPos(){
        if(mCurrChannelPos >= getCurrChannelInfos().size()) {
            mCurrChannelPos = 0;
        }
        return mCurrChannelPos;
    }

    /**
     * Has no range check, so callers may store a position equal to the list size; getChannelPos()
     * later turns that into 0.
     */
    public void setChannelPos(int pos){
        mCurrChannelPos = pos;
        mPreferencesTools.saveIntValues(CHANNEL_POS, mCurrChannelPos);
    }

    /**
     * Returns the index of the first channel whose name equals channel exactly; when nothing
     * matches, the result is sList.size(), so [A, B, C] and "D" give 3. channel must not be null.
     */
    public int getChannelPos(List<ChannelInfo> sList, String channel){
        int pos = 0;
        Iterator<ChannelInfo> it = sList.iterator();
        while(it.hasNext()) {
            String cName = it.next().getChannelName();
            if(channel.equals(cName)) {
               break;
            }
            pos++;
        }
        return pos;
    }

    /**
     * Steps the category around the ring: up from the last category goes to 0, and down from 0
     * goes to the last. The new position is saved through setCataPos, which also resets the GW
     * state, and the channel and link positions are left unchanged.
     */
    public void switchChannelInfo(boolean isUP) {
        int cataPos = 0;
        cataPos = getCataPos();
        if(isUP) {
            if(cataPos == getChannelCatas().size()-1) {
                cataPos = 0;
            }
            else{
                cataPos ++;
            }
        }
        else{
            if(cataPos == 0) {
                cataPos = getChannelCatas().size()-1;
            }
            else{
                cataPos --;
            }
        }
        String cataId = getChannelCatas().get(cataPos).getId();
        setCataPos(cataPos);

        // The current list is refilled in place, so the object returned by getCurrChannelInfos
        // stays the same across the switch.
        mCurrChannelInfos.clear();
        index = 0;

        Iterator<ChannelInfo> itList = getChannelInfos().iterator();
        while(itList.hasNext()) {
            ChannelInfo mInfo = itList.next();
            // Matching is by substring, so a channel whose cata string is "ab" appears under both
            // "a" and "b"; after each regular channel, getGWList may append one GW entry.
            if(mInfo.getChannelCata().contains(cataId)){
                mCurrChannelInfos.add(mInfo);
                getGWList(mCurrChannelInfos, cataId);
            }
        }
    }

    // 按间隔向列表中插入购物频道，插入时返回true
    private boolean getGWList(List<ChannelInfo> infos, String cataId){
        // A category takes part when its id and APPUtils.gwCata contain one another; otherwise the
        // counter and index reset and nothing is added. The source list and spacing come from the
        // first letter test that passes, in the order a, b, d, default, and "a" and "b" use the
        // integer mean of the two spacings: 4 and 7 give 5.
        if(cataId.contains(APPUtils.gwCata) || APPUtils.gwCata.contains(cataId)){
            int sp;
            List<ChannelInfo> gwc;
            if(cataId.contains("a")) {
                sp = (APPUtils.gouWuSpace+APPUtils.gqGouWuSpace)/2;
                gwc = mGWYSChannelInfos;
            }
            else if(cataId.contains("b")){
                sp = (APPUtils.gouWuSpace+APPUtils.gqGouWuSpace)/2;
                gwc = mGWWSChannelInfos;
            }
            else if(cataId.contains("d")){
                sp = APPUtils.gqGouWuSpace;
                gwc = mGWGQChannelInfos;
            }
            else {
                sp = APPUtils.gouWuSpace;
                gwc = mGWChannelInfos;
            }
            int nIndex = gwc.size();
            // Once index reaches the size of the source list, no more GW entries are added and the
            // counter stops advancing.
            if(index>=nIndex){
                return false;
            }
            // sp must be non-zero, or the modulo throws ArithmeticException. Because the counter
            // starts at 0, the first regular channel is followed by a GW entry. With sp 3, regular
            // c1 to c6 and sources g1 and g2, the list becomes c1 g1 c2 c3 c4 g2 c5 c6.
            if(gwCounter%sp==0) {
                ChannelInfo mInfo = gwc.get(index);
                // The inserted object is the one held in the source list, and may sit in other
                // source lists too; its cata is overwritten with this category id each time it is
                // inserted.
                mInfo.setChannelCata(cataId);
                mInfo.setGW(1);
                infos.add(mInfo);
                gwCounter++;
                index++;
                return true;
            }
            else{
                gwCounter++;
            }
        }
        else{
            gwCounter = 0;
            index = 0;
        }
        return false;
    }

    /**
     * Rebuilds the current list for the saved category. getCurrChannelCata is called for each
     * channel and clamps the category position whenever it is out of range.
     */
    public void initCurrentChannelInfo(){
        mCurrChannelInfos.clear();

        index = 0;
        Iterator<ChannelInfo> itList = getChannelInfos().iterator();
        while(itList.hasNext()) {
            ChannelInfo mInfo = itList.next();
            if(mInfo.getChannelCata().contains(getCurrChannelCata().getId())){
                mCurrChannelInfos.add(mInfo);
                getGWList(mCurrChannelInfos, getCurrChannelCata().getId());
            }
        }
        mCurrLinkPos = 0;
    }

    /**
     * Picks a channel by name: first by an exact match, then by a substring match in either
     * direction. The category becomes the first one, in catalogue order, whose id occurs in that
     * channel's cata string. The list is rebuilt for that category and the channel's position is
     * saved; when nothing matches, only a toast is shown.
     */
    public void initXFList(String name){
        this.mCName = name;
        replaceChannelName();
        ADLog.e("initXFList:"+mCName);
        boolean bFlg = false;
        // Stays "a" when none of the catalogue's category ids occurs in the channel's cata string;
        // the list is then built for "a" while the category position keeps its old value.
        String cataIds = "a";
        Iterator<ChannelInfo> itList2 = getChannelInfos().iterator();
        while(itList2.hasNext()) {
            ChannelInfo mInfo = itList2.next();
            if(mInfo.getChannelName().equals(mCName)){
                // The list is cleared only after a match, so a failed lookup leaves the previous
                // list in place.
                mCurrChannelInfos.clear();
                bFlg = true;
                int tempPos = 0;
                Iterator<ChannelCata> itCata1 = getChannelCatas().iterator();
                while(itCata1.hasNext()) {
                    ChannelCata cata = itCata1.next();
                    if(mInfo.getChannelCata().contains(cata.getId())){
                        cataIds = cata.getId();
                        setCataPos(tempPos);
                        break;
                    }
                    tempPos++;
                }

                int pos = 0;
                index = 0;
                Iterator<ChannelInfo> itList3 = getChannelInfos().iterator();
                while(itList3.hasNext()) {
                    ChannelInfo mInfo1 = itList3.next();
                    if(mInfo1.getChannelCata().contains(cataIds)){
                        if(mInfo1.getChannelName().equals(mCName)){
                            // pos counts the GW entries inserted before this channel, because
                            // getGWList returning true adds an extra step. With x, then a GW entry
                            // after x, then the target y, pos is 2, which is y's index. When
                            // several channels in the category match, the last one's position is
                            // the one saved.
                            setChannelPos(pos);
                        }
                        mCurrChannelInfos.add(mInfo1);
                        if(getGWList(mCurrChannelInfos, cataIds)){
                            pos++;
                        }
                        pos++;
                    }
                }
                break;
            }
        }

        if(!bFlg){
            Iterator<ChannelInfo> itList2a = getChannelInfos().iterator();
            while(itList2a.hasNext()) {
                ChannelInfo mInfo = itList2a.next();
                String chName = mInfo.getChannelName();
                // Substring match in either direction; the first channel in catalogue order wins,
                // because the outer loop stops after handling it.
                if(chName.contains(mCName) || mCName.contains(chName)){
                    if(!bFlg) {
                        mCurrChannelInfos.clear();
                    }
                    bFlg = true;
                    int tempPos = 0;
                    Iterator<ChannelCata> itCata1 = getChannelCatas().iterator();
                    while(itCata1.hasNext()) {
                        ChannelCata cata = itCata1.next();
                        if(mInfo.getChannelCata().contains(cata.getId())){
                            cataIds = cata.getId();
                            setCataPos(tempPos);
                            break;
                        }
                        tempPos++;
                    }

                    int pos = 0;
                    index = 0;
                    Iterator<ChannelInfo> itList3 = getChannelInfos().iterator();
                    while(itList3.hasNext()) {
                        ChannelInfo mInfo1 = itList3.next();
                        String name1 = mInfo1.getChannelName();
                        if(mInfo1.getChannelCata().contains(cataIds)){
                            if(name1.contains(mCName) || mCName.contains(name1)){
                                setChannelPos(pos);
                            }
                            mCurrChannelInfos.add(mInfo1);
                            if(getGWList(mCurrChannelInfos, cataIds)){
                                pos++;
                            }
                            pos++;
                        }
                    }
                    break;
                }
            }
        }

        if(!bFlg){
            // Reached only when neither the exact nor the substring lookup found a channel.
            Toast.makeText(APPUtils.mContext, "没有找到你想看的节目，请观看其他节目！", Toast.LENGTH_LONG).show();
        }
        mCurrLinkPos = 0;
    }

    /**
     * Same flow as the name lookup, but it compares parsed channel numbers, so 7 matches "007",
     * and there is no substring fallback. Every channel number in the catalogue must parse as an
     * int, or NumberFormatException leaves the method.
     */
    public void initXFList(int chNum){
        boolean bFlg = false;
        String cataIds = "a";
        Iterator<ChannelInfo> itList2 = getChannelInfos().iterator();
        while(itList2.hasNext()) {
            ChannelInfo mInfo = itList2.next();
            if(Integer.parseInt(mInfo.getChannelNum()) == chNum){
                mCurrChannelInfos.clear();
                bFlg = true;
                int tempPos = 0;
                Iterator<ChannelCata> itCata1 = getChannelCatas().iterator();
                while(itCata1.hasNext()) {
                    ChannelCata cata = itCata1.next();
                    if(mInfo.getChannelCata().contains(cata.getId())){
                        cataIds = cata.getId();
                        setCataPos(tempPos);
                        break;
                    }
                    tempPos++;
                }

                int pos = 0;
                index = 0;
                Iterator<ChannelInfo> itList3 = getChannelInfos().iterator();
                while(itList3.hasNext()) {
                    ChannelInfo mInfo1 = itList3.next();
                    if(mInfo1.getChannelCata().contains(cataIds)){
                        if(Integer.parseInt(mInfo1.getChannelNum())== chNum){
                            setChannelPos(pos);
                        }
                        mCurrChannelInfos.add(mInfo1);
                        if(getGWList(mCurrChannelInfos, cataIds)){
                            pos++;
                        }
                        pos++;
                    }
                }
                break;
            }
        }
        if(!bFlg){
            Toast.makeText(APPUtils.mContext, "没有找到你想看的频道，请观看其他频道！", Toast.LENGTH_LONG).show();
        }
        mCurrLinkPos = 0;
    }

    /**
     * Chooses the current list on startup or after a reload. With a name it tries an exact and
     * then a substring lookup, like initXFList. With no name or no match, it uses the DEF_CATA
     * category, then the saved category, and then picks the channel from DEF_CHANNEL.
     */
    public void initCurChannelInfo(){
        boolean bFlg = false;
        // Cleared at the start, unlike initXFList, so the list is rebuilt on every call.
        mCurrChannelInfos.clear();
        String cataIds = "a";
        if(mCName!=null) {
            Iterator<ChannelInfo> itList2 = getChannelInfos().iterator();
            while (itList2.hasNext()) {
                ChannelInfo mInfo = itList2.next();
                if (mInfo.getChannelName().equals(mCName)) {
                    bFlg = true;
                    int tempPos = 0;
                    Iterator<ChannelCata> itCata1 = getChannelCatas().iterator();
                    while (itCata1.hasNext()) {
                        ChannelCata cata = itCata1.next();
                        if (mInfo.getChannelCata().contains(cata.getId())) {
                            cataIds = cata.getId();
                            setCataPos(tempPos);
                            break;
                        }
                        tempPos++;
                    }

                    int pos = 0;
                    index = 0;
                    Iterator<ChannelInfo> itList3 = getChannelInfos().iterator();
                    while (itList3.hasNext()) {
                        ChannelInfo mInfo1 = itList3.next();
                        if (mInfo1.getChannelCata().contains(cataIds)) {
                            if (mInfo1.getChannelName().equals(mCName)) {
                                setChannelPos(pos);
                            }
                            mCurrChannelInfos.add(mInfo1);
                            if (getGWList(mCurrChannelInfos, cataIds)) {
                                pos++;
                            }
                            pos++;
                        }
                    }
                    break;
                }
            }


            if (!bFlg) {
                Iterator<ChannelInfo> itList2a = getChannelInfos().iterator();
                while (itList2a.hasNext()) {
                    ChannelInfo mInfo = itList2a.next();
                    String name = mInfo.getChannelName();
                    // Unlike the exact branch, bFlg is set only after this rebuild, which the
                    // later break ends after the first channel that matches.
                    if (name.contains(mCName) || mCName.contains(name)) {
                        int tempPos = 0;
                        Iterator<ChannelCata> itCata1 = getChannelCatas().iterator();
                        while (itCata1.hasNext()) {
                            ChannelCata cata = itCata1.next();
                            if (mInfo.getChannelCata().contains(cata.getId())) {
                                cataIds = cata.getId();
                                setCataPos(tempPos);
                                break;
                            }
                            tempPos++;
                        }

                        int pos = 0;
                        index = 0;
                        Iterator<ChannelInfo> itList3 = getChannelInfos().iterator();
                        while (itList3.hasNext()) {
                            ChannelInfo mInfo1 = itList3.next();
                            String name1 = mInfo1.getChannelName();
                            if (mInfo1.getChannelCata().contains(cataIds)) {
                                if (name1.contains(mCName) || mCName.contains(name1)) {
                                    setChannelPos(pos);
                                }
                                mCurrChannelInfos.add(mInfo1);
                                if (getGWList(mCurrChannelInfos, cataIds)) {
                                    pos++;
                                }
                                pos++;
                            }
                        }
                        bFlg = true;
                        break;
                    }
                }
            }
        }

        if(!bFlg) {

            // A DEF_CATA of "*" means there is no default category. Otherwise the first category
            // whose id occurs in DEF_CATA is chosen and the channel position is reset to 0.
            if(!APPUtils.DEF_CATA.equals("*")){
                String cata = "*";
                int tempPos = 0;
                Iterator<ChannelCata> itCata1 = getChannelCatas().iterator();
                while(itCata1.hasNext()) {
                    ChannelCata cata1 = itCata1.next();
                    if(APPUtils.DEF_CATA.contains(cata1.getId())){
                        cata = cata1.getId();
                        setCataPos(tempPos);
                        setChannelPos(0);
                        break;
                    }
                    tempPos++;
                }
                index = 0;

                Iterator<ChannelInfo> itList = getChannelInfos().iterator();
                while (itList.hasNext()) {
                    ChannelInfo mInfo = itList.next();
                    // When no category id occurs in DEF_CATA, cata stays "*" and only channels
                    // whose cata string contains "*" are added. getGWList receives DEF_CATA
                    // instead of the matched id, so insertion, and the cata written onto inserted
                    // entries, follow DEF_CATA.
                    if (mInfo.getChannelCata().contains(cata)) {
                        mCurrChannelInfos.add(mInfo);
                        getGWList(mCurrChannelInfos, APPUtils.DEF_CATA);
                        bFlg = true;
                    }
                }
            }
            // Used when the default category produced no channel: the saved category, clamped, is
            // used, and the channel position from preferences is kept.
            if(!bFlg){
                index = 0;
                Iterator<ChannelInfo> itList = getChannelInfos().iterator();
                while (itList.hasNext()) {
                    ChannelInfo mInfo = itList.next();
                    if (mInfo.getChannelCata().contains(getCurrChannelCata().getId())) {
                        mCurrChannelInfos.add(mInfo);
                        getGWList(mCurrChannelInfos, getCurrChannelCata().getId());
                    }
                }
            }

            // Picks the channel in the list just built by a substring match in either direction;
            // the first match wins, and its index counts the inserted GW entries.
            if(!APPUtils.DEF_CHANNEL.equals("*")) {
                int tempPos = 0;
                Iterator<ChannelInfo> itCatasDef = getCurrChannelInfos().iterator();
                while (itCatasDef.hasNext()) {
                    ChannelInfo mInfo = itCatasDef.next();
                    String name = mInfo.getChannelName();
                    if (name.contains(APPUtils.DEF_CHANNEL) || APPUtils.DEF_CHANNEL.contains(name)) {
                        setChannelPos(tempPos);
                        break;
                    }
                    tempPos++;
                }
            }
        }
        mCurrLinkPos = 0;
    }

    /**
     * channelPos is a channel index: into the full list when isAllChannel is set, otherwise into
     * the current list. The method does nothing while the current list is empty.
     */
    public void initCurrentChannelInfo(int channelPos, boolean isAllChannel){
        // channelPos must be a valid index into the list chosen by isAllChannel, or get throws
        // IndexOutOfBoundsException.
        if(getCurrChannelInfos().size() > 0) {
            String cataIds = null;
            String cName = null;
            if(isAllChannel) {
                cataIds = getChannelInfos().get(channelPos).getChannelCata();
                cName = getChannelInfos().get(channelPos).getChannelName();
            }
            else{
                cataIds = getCurrChannelInfos().get(channelPos).getChannelCata();
                cName = getCurrChannelInfos().get(channelPos).getChannelName();
            }
            int tempPos = 0;
            Iterator<ChannelCata> itCata = getChannelCatas().iterator();
            // Finds the first category whose id occurs in the channel's cata string; each step
            // consumes one category and stops on a match. With categories [a, b, d] and cata "bd",
            // tempPos is 1. When nothing matches, tempPos equals the category count and setCataPos
            // wraps it to 0.
            while(itCata.hasNext() && !cataIds.contains(itCata.next().getId())) {
                tempPos++;
            }
            setCataPos(tempPos);

            boolean bFlg = false;
            index = 0;
            Iterator<ChannelInfo> itCatas = getChannelInfos().iterator();
            while(itCatas.hasNext()) {
                ChannelInfo mInfo = itCatas.next();
                if(mInfo.getChannelCata().contains(getCurrChannelCata().getId())){
                    // The old list is cleared only when the new category has at least one channel;
                    // otherwise it stays while the category position has already changed.
                    if(!bFlg) {
                        mCurrChannelInfos.clear();
                        bFlg = true;
                    }
                    mCurrChannelInfos.add(mInfo);
                    getGWList(mCurrChannelInfos, getCurrChannelCata().getId());

                }
            }
            tempPos = 0;
            Iterator<ChannelInfo> itCatasDef = mCurrChannelInfos.iterator();
            // Looks the channel up by exact name in the new list. When it is missing, the position
            // saved is the list size, which getChannelPos() later turns into 0; the link position
            // is not reset here.
            while(itCatasDef.hasNext() && !cName.equals(itCatasDef.next().getChannelName())) {
                tempPos++;
            }
            setChannelPos(tempPos);
        }
    }

    /**
     * Left-pads num with zeros to the given length: (7, 3) gives "007", and (1234, 3) gives "1234"
     * unchanged. The padding comes from five zeros, so length minus the digit count must not go
     * above 5.
     */
    public String getChannelNum(int num,int length){
        StringBuilder s =new StringBuilder("00000");
        StringBuilder x =new StringBuilder(""+num);
        if(x.length()>=length)
            return x.toString();
        else
            return s.substring(0, length-x.length())+x;
    }

    public boolean getGTFlag(){
        return mGTFlag;
    }
    public void setGTFlag(boolean b){
        mGTFlag = b;
    }

    /**
     * Downloads the GT list when the server version n differs from the stored one (0 by default)
     * and n is positive. The stored version changes only in onFinish, so a failed download keeps
     * the old value and the next call tries again. A different n of zero or less does nothing, and
     * an equal n only writes the same value again.
     */
    public void updateGTList(final int n) {
        SharedPreferencesTools sC = SharedPreferencesTools.getAPPInstance();
        int tempn = sC.getIntValues(APPUtils.GTLIST_VERSION,0);
        ADLog.e("GTLIST_N:"+n+",Old:"+tempn);
        if (n != tempn) {
            if(n>0) {
                HttpUtils.saveFile(APPUtils.SERVER_LIST + APPUtils.GTLIST_NAME,
                        APPUtils.GTLIST_NAME, new IResponseDownloadHandler() {
                            @Override
                            public void onFinish() {
                                ADLog.e("GTList Down Finish");
                                SharedPreferencesTools sC = SharedPreferencesTools.getAPPInstance();
                                sC.saveIntValues(APPUtils.GTLIST_VERSION, n);
                            }

                            @Override
                            public void onFailed(String errstr) {
                                ADLog.e(errstr);
                            }
                        });
            }
        } else {
            sC.saveIntValues(APPUtils.GTLIST_VERSION, n);
        }
    }

    /**
     * Same version rule as updateGTList, for the GW list under GWLIST_VERSION.
     */
    public void updateGWList(final int n){
        SharedPreferencesTools sC = SharedPreferencesTools.getAPPInstance();
        int tempn = sC.getIntValues(APPUtils.GWLIST_VERSION,0);
        ADLog.e("GWLIST_N:"+n+",Old:"+tempn);
        if(n!=tempn){
            if(n>0) {
                HttpUtils.saveFile(APPUtils.SERVER_LIST + APPUtils.GWLIST_NAME,
                        APPUtils.GWLIST_NAME, new IResponseDownloadHandler() {
                            @Override
                            public void onFinish() {
                                ADLog.e("GWList Down Finish");
                                SharedPreferencesTools sC = SharedPreferencesTools.getAPPInstance();
                                sC.saveIntValues(APPUtils.GWLIST_VERSION, n);
                            }
                            @Override
                            public void onFailed(String errstr) {
                                ADLog.e(errstr);
                            }
                        });
            }
        }
        else{
            sC.saveIntValues(APPUtils.GWLIST_VERSION, n);
        }
    }

    /**
     * Same version rule as updateGTList, for the DF list under DFLIST_VERSION.
     */
    public void updateDFList(final int n){
        SharedPreferencesTools sC = SharedPreferencesTools.getAPPInstance();
        int tempn = sC.getIntValues(APPUtils.DFLIST_VERSION,0);
        ADLog.e("DFLIST_N:"+n+",Old:"+tempn);
        if(n!=tempn){
            if(n>0) {
                HttpUtils.saveFile(APPUtils.SERVER_LIST + APPUtils.DFLIST_NAME,
                        APPUtils.DFLIST_NAME, new IResponseDownloadHandler() {
                            @Override
                            public void onFinish() {
                                ADLog.e("DFList Down Finish");
                                SharedPreferencesTools sC = SharedPreferencesTools.getAPPInstance();
                                sC.saveIntValues(APPUtils.DFLIST_VERSION, n);
                            }
                            @Override
                            public void onFailed(String errstr) {
                                ADLog.e(errstr);
                            }
                        });
            }
        }
        else{
            sC.saveIntValues(APPUtils.DFLIST_VERSION, n);
        }
    }

    /**
     * Same version rule. After a successful download, the list is re-parsed only if a parse has
     * already succeeded, and the handler from init then gets MSG_UPDATE_CHANNELLIST. So
     * mHandler must already be set by init.
     */
    public void updateChannelList(final int n){
        SharedPreferencesTools sC = SharedPreferencesTools.getAPPInstance();
        int tempn = sC.getIntValues(APPUtils.TVLIST_VERSION,0);
        ADLog.e("TVLIST_N:"+n+",Old:"+tempn);
        if(n!=tempn) {
            if(n>0) {
                HttpUtils.saveFile(APPUtils.SERVER_LIST + APPUtils.CHTVLIST_NAME,
                        APPUtils.CHTVLIST_NAME, new IResponseDownloadHandler() {
                            @Override
                            public void onFinish() {
                                SharedPreferencesTools sC = SharedPreferencesTools.getAPPInstance();
                                sC.saveIntValues(APPUtils.TVLIST_VERSION, n);
                                // Re-parsing runs the whole load chain from initChannelList(true),
                                // which ends by rebuilding the current list through
                                // initCurChannelInfo, before the message is sent.
                                if (isInit) {
                                    initChannelList(true);
                                    mHandler.sendEmptyMessage(APPUtils.MSG_UPDATE_CHANNELLIST);
                                }
                            }

                            @Override
                            public void onFailed(String errstr) {
                                ADLog.e(errstr);
                            }
                        });
            }
        }
        else{
            sC.saveIntValues(APPUtils.TVLIST_VERSION, n);
        }
    }

    /**
     * Rebuilds only the category lists from the main list file, so that categories gated by the GT
     * flag or by isUseDouYu follow the current settings; the channel entries are left alone. The
     * DF categories are then appended by initGTDFChannelList.
     */
    public void upGTChannelList() {

        InputStream iList = null;
        try {
            String path = FileUtils.getAppPath();
            File lFile = new File(path, APPUtils.CHTVLIST_NAME);
            if (lFile.exists()) {
                iList = new FileInputStream(lFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }

        try {
            // An app-directory file that is missing or reports nothing available falls back to the
            // bundled asset of the same name.
            if (iList == null || iList.available() <= 0) {
                try {
                    iList = mContext.getResources().getAssets().open(APPUtils.CHTVLIST_NAME);
                } catch (IOException e) {
                    e.printStackTrace();
                    ADLog.e(e.getMessage());
                }
            }

            if(iList == null) {
                return;
            }
            // Cleared only once a stream is open, so when both the file and the asset are missing
            // the categories stay as they were.
            mChannelList.getCataList().clear();
            mChannelList.getChannelCataList().clear();

            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new InputStreamReader(iList, "UTF-8"));
                String strLine = null;



                while((strLine = reader.readLine()) != null) {
                    try {
                        // isDes is set to true just before the test, so the decode branch runs for
                        // each line; a line that decodes to null or empty is skipped.
                        APPUtils.isDes = true;
                        if(APPUtils.isDes) {
                            strLine = AESTools.getKey(3).decode(strLine);
                            if(strLine == null || strLine.length() == 0)
                            {
                                continue;
                            }
                        }

                        // A category line reads "cata,id,name,own"; a line with fewer than four
                        // fields throws inside the per-line catch and is skipped.
                        if(strLine.startsWith("cata,")) {
                            String[] mStr = strLine.split(",");
                            String own = mStr[3];
                            ChannelCata mChaCata = new ChannelCata();
                            mChaCata.setId(mStr[1]);
                            mChaCata.setName(mStr[2]);
                            mChaCata.setOwn(own);
                            // The own markers are tested in the order #, &, @. "#" is kept only
                            // when isUseDouYu is positive, "&" only when gtLimit() is false and
                            // the GT flag is set, "@" goes to getCataList instead of the channel
                            // category list, and anything else goes to the channel category list.
                            // A value holding both "#" and "&" is handled as "#".
                            if(own.contains("#")){
                                if(APPUtils.isUseDouYu > 0) {
                                    mChannelList.addChannelCataItem(mChaCata);
                                }
                            }
                            else if(own.contains("&")){
                                if(!APPUtils.gtLimit() && getGTFlag()) {
                                    mChannelList.addChannelCataItem(mChaCata);
                                }
                            }
                            else if(own.contains("@")){
                                mChannelList.addCataItem(mChaCata);
                            }
                            else{
                                mChannelList.addChannelCataItem(mChaCata);
                            }
                        }
                    } catch (Exception e) {
                        ADLog.e(strLine);
                        e.printStackTrace();
                        ADLog.e(e.getMessage());
                    }
                }

                reader.close();

                // The DF categories come after the main ones, so the indexes of the main
                // categories do not change.
                initGTDFChannelList();

            } catch (Exception e) {
                e.printStackTrace();
                ADLog.e(e.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }
    }

    /**
     * Appends only the DF categories, with id and name but no own field. Names get "节目" added
     * except for the CZTV and MGZB app types, and channel lines are ignored. Nothing is cleared
     * first, so calling it again without clearing adds the categories a second time.
     */
    public void initGTDFChannelList(){
        InputStream iList = null;

        try {
            String path = FileUtils.getAppPath();
            File lFile = new File(path, APPUtils.DFLIST_NAME);
            if (lFile.exists()) {
                iList = new FileInputStream(lFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }

        try {
            if(iList == null || iList.available() <= 0) {
                try {
                    iList = mContext.getResources().getAssets().open(APPUtils.DFLIST_NAME);
                } catch (IOException e) {
                    e.printStackTrace();
                    ADLog.e(e.getMessage());
                }
            }

            if(iList != null) {
                BufferedReader reader = null;

                String strLine = null;
                reader = new BufferedReader(new InputStreamReader(iList, "UTF-8"));

                while((strLine = reader.readLine()) != null) {
                    try {
                        APPUtils.isDes = true;
                        if (APPUtils.isDes) {
                            strLine = AESTools.getKey(3).decode(strLine);
                            if (strLine == null || strLine.length() == 0) {
                                continue;
                            }
                        }
                        if (strLine.startsWith("cata,")) {
                            String[] mStr = strLine.split(",");
                            ChannelCata mChaCata = new ChannelCata();
                            mChaCata.setId(mStr[1]);

                            if(APPUtils.APP_TYPE == APPUtils.APP_CZTV || APPUtils.APP_TYPE == APPUtils.APP_MGZB){
                                mChaCata.setName(mStr[2]);
                            } else {
                                mChaCata.setName(mStr[2] + "节目");
                            }
                            mChannelList.addChannelCataItem(mChaCata);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ADLog.e(e.getMessage());
                    }
                }

                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }
    }

    /**
     * Starts the load chain. With flag true, the app-directory file is tried first; with flag
     * false, only the asset is read. Channels are numbered from 1 as three-digit strings.
     */
    public void initChannelList(boolean flag) {
        int nextNum = 1;
        InputStream iList = null;

        try {
            String path;
            if(flag) {
                path = FileUtils.getAppPath();
                File lFile = new File(path, APPUtils.CHTVLIST_NAME);
                if(lFile.exists()) {
                    iList = new FileInputStream(lFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }

        try {

            if(iList == null || iList.available() <= 0) {
                try {
                    iList = mContext.getResources().getAssets().open(APPUtils.CHTVLIST_NAME);
                } catch (IOException e) {
                    e.printStackTrace();
                    ADLog.e(e.getMessage());
                }
            }

            if(iList != null) {
                mChannelList.getCataList().clear();
                mChannelList.getChannelCataList().clear();
                // Clearing all three lists also drops the entries that earlier DF, GW and GT loads
                // had added; the chain started below adds them back.
                mChannelList.getChannelInfoList().clear();

                BufferedReader reader = null;
                reader = new BufferedReader(new InputStreamReader(iList, "UTF-8"));
                ChannelInfo mInfo = null;
                String strLine = null;

                Test(mChannelList);

                while((strLine = reader.readLine()) != null) {
                    try {
                        APPUtils.isDes = true;
                        if(APPUtils.isDes) {
                            strLine = AESTools.getKey(3).decode(strLine);
                            if(strLine == null || strLine.length() == 0)
                            {
                                continue;
                            }
                        }

                        if(strLine.startsWith("cata,")) {
                            String[] mStr = strLine.split(",");
                            String own = mStr[3];
                            ChannelCata mChaCata = new ChannelCata();
                            mChaCata.setId(mStr[1]);
                            mChaCata.setName(mStr[2]);
                            mChaCata.setOwn(own);
                            if(own.contains("#")){
                                if(APPUtils.isUseDouYu > 0) {
                                    mChannelList.addChannelCataItem(mChaCata);
                                }
                            }
                            else if(own.contains("&")){
                                if(!APPUtils.gtLimit() && getGTFlag()) {
                                    mChannelList.addChannelCataItem(mChaCata);
                                }
                            }
                            else if(own.contains("@")){
                                mChannelList.addCataItem(mChaCata);
                            }
                            else{
                                mChannelList.addChannelCataItem(mChaCata);
                            }
                        }
                        else if(strLine.startsWith("ch,")) {
                            String[] mStr = strLine.split(",");
                            mInfo = new ChannelInfo();
                            mInfo.setChannelName(mStr[1], false);
                            mInfo.setChannelCata(mStr[2]);
                            mInfo.setChannelNum(getChannelNum(nextNum++,3));
                            mChannelList.addChannelInfoItem(mInfo);
                        }
                        else{
                            mInfo.addLinkItem(strLine);
                        }
                    } catch (Exception e) {
                        ADLog.e(strLine);
                        e.printStackTrace();
                        ADLog.e(e.getMessage());
                    }
                }

                reader.close();
                // Set even when no channel was parsed.
                isInit = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }

        // When the app-directory file gave no channels, the asset is parsed with flag false; that
        // recursive call carries on the chain itself and numbers from 1 again. With flag false,
        // the chain carries on even when the list is empty.
        if(flag && mChannelList.getChannelInfoCount()<=0){
            this.initChannelList(false);
        }
        else {
            // Channel numbering continues in initDFChannelList from nextNum.
            initDFChannelList(true, nextNum);
        }
    }

    /**
     * Loads the DF list, then runs the rest of the load chain. Its channels get no number while
     * parsing; numbers are given afterwards, continuing from nextNum.
     */
    public void initDFChannelList(boolean flag, int nextNum){
        InputStream iList = null;
        try {
            String path;
            if(flag) {
                path = FileUtils.getAppPath();
                File lFile = new File(path, APPUtils.DFLIST_NAME);
                if (lFile.exists()) {
                    iList = new FileInputStream(lFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }

        try {
            if(iList == null || iList.available() <= 0) {
                try {
                    iList = mContext.getResources().getAssets().open(APPUtils.DFLIST_NAME);
                } catch (IOException e) {
                    e.printStackTrace();
                    ADLog.e(e.getMessage());
                }
            }

            if(iList != null) {
                BufferedReader reader = null;
                reader = new BufferedReader(new InputStreamReader(iList, "UTF-8"));
                ChannelInfo mInfo = null;
                // The DF list is parsed on its own, then appended to mChannelList below.
                ChannelList mDFList = new ChannelList();

                String strLine = null;

                while((strLine = reader.readLine()) != null) {
                    try {
                        APPUtils.isDes = true;
                        if (APPUtils.isDes) {
                            strLine = AESTools.getKey(3).decode(strLine);
                            if (strLine == null || strLine.length() == 0) {
                                continue;
                            }
                        }

                        // DF categories keep their own field, but no marker filtering is done on
                        // them.
                        if (strLine.startsWith("cata,")) {
                            String[] cataParts = strLine.split(",");
                            String own = cataParts[3];
                            ChannelCata mChaCata = new ChannelCata();
                            mChaCata.setId(cataParts[1]);
                            mChaCata.setName(cataParts[2]);
                            mChaCata.setOwn(own);
                            mDFList.addChannelCataItem(mChaCata);
                        } else if (strLine.startsWith("ch,")) {
                            String[] mStr = strLine.split(",");
                            mInfo = new ChannelInfo();
                            mInfo.setChannelName(mStr[1], false);
                            mInfo.setChannelCata(mStr[2]);
                            mDFList.addChannelInfoItem(mInfo);
                        } else {
                            // As in the main list, a link line before any channel line is skipped
                            // through the per-line catch.
                            mInfo.addLinkItem(strLine);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ADLog.e(e.getMessage());
                    }
                }

                reader.close();

                // Province from the MobTools city lookup. If the lookup throws, the outer catch
                // skips everything below, so no DF category or channel is added, while the retry
                // or continuation after the catch still runs.
                String mig_city = MobTools.getMobTools().getCityAPI().getCityInfo().getProvince();
                for (ChannelCata mChaCata : mDFList.getChannelCataList()) {
                    // The first DF category whose name and the province contain one another counts
                    // as local. Its channels get "j" added to their cata string, so they also
                    // match category "j" in the main list, which is renamed to the province plus
                    // "节目" for app types other than CZTV and MGZB.
                    if(mChaCata.getName().equals(mig_city) || mChaCata.getName().contains(mig_city) || mig_city.contains(mChaCata.getName())) {
                        Iterator<ChannelInfo> it = mDFList.getChannelInfoList().iterator();
                        while(it.hasNext()) {
                            ChannelInfo mInfo1 = it.next();
                            String own1 = mInfo1.getChannelCata();
                            if(own1.contains(mChaCata.getId())){
                                own1 += "j";
                                mInfo1.setChannelCata(own1);
                                break;
                            }
                        }
                        if(APPUtils.APP_TYPE == APPUtils.APP_CZTV || APPUtils.APP_TYPE == APPUtils.APP_MGZB){

                        } else {
                            Iterator<ChannelCata> itCata = mChannelList.getChannelCataList().iterator();
                            while (itCata.hasNext()) {
                                ChannelCata mCata = itCata.next();
                                if (mCata.getId().equals("j")) {
                                    mCata.setName(mig_city + "节目");
                                    break;
                                }
                            }
                        }

                        Iterator<ChannelInfo> it1 = mDFList.getChannelInfoList().iterator();
                        while(it1.hasNext()) {
                            ChannelInfo mInfo1 = it1.next();
                            if(mInfo1.getChannelCata().contains(mChaCata.getId())) {
                                mInfo1.setChannelCata(mInfo1.getChannelCata()+"j");
                            }
                        }
                        break;
                    }
                }

                // DF categories go after the main ones; their names get the "节目" suffix except for
                // CZTV and MGZB.
                for (ChannelCata mChaCata : mDFList.getChannelCataList()) {
                    if(APPUtils.APP_TYPE == APPUtils.APP_CZTV || APPUtils.APP_TYPE == APPUtils.APP_MGZB){

                    } else {
                        mChaCata.setName(mChaCata.getName() + "节目");
                    }
                    mChannelList.addChannelCataItem(mChaCata);
                }
                // Numbering carries on from the main list: if the main list ended at 120, nextNum
                // is 121 and the first DF channel becomes "121".
                for (ChannelInfo mInfo1 : mDFList.getChannelInfoList()) {
                    mInfo1.setChannelNum(getChannelNum(nextNum++,3));
                    mChannelList.addChannelInfoItem(mInfo1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }

        // The count covers the whole catalogue, main list included, so the asset retry happens
        // only while the catalogue is still empty.
        if(flag && mChannelList.getChannelInfoCount()<=0){
            this.initDFChannelList(false,nextNum);
        }
        else {
            // Each loader returns the next free number, so GW, GT and Douyu channels number on.
            nextNum = initGWlList(nextNum);
            nextNum = initGTlList(nextNum);
            FavManager.getFavManager().InitFavChannel(mChannelList.getChannelInfoList());
            // Runs before initCurChannelInfo because it can replace a channel's cata string, which
            // decides the categories the channel shows up under.
            upChannelLimit();
            initCurChannelInfo();
            if(APPUtils.isUseDouYu > 0) {
                // The DouYuChannel loader gets the next free number, after the GW and GT channels.
                DouYuChannel.getDY().getChannelList(nextNum);
            }
        }
    }

    /**
     * Lines read "ch,name,own,targets", followed by link lines. Unlike the channel and DF lists,
     * they are read without decode. A link line may carry "link#image". Returns the next free
     * number.
     */
    public int initGWlList(int nextNum){
        InputStream iList = null;
        String strLine;
        try {
            String path = FileUtils.getAppPath();
            File lFile = new File(path, APPUtils.GWLIST_NAME);
            if (lFile.exists()) {
                iList = new FileInputStream(lFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }

        try {
            if (iList == null || iList.available() <= 0) {
                try {
                    // The asset fallback is opened by the literal name "gw.txt" rather than by
                    // GWLIST_NAME.
                    iList = mContext.getResources().getAssets().open("gw.txt");
                } catch (IOException e) {
                    e.printStackTrace();
                    ADLog.e(e.getMessage());
                }
            }

            if(iList == null) {
                return nextNum;
            }

            // The four source lists are cleared only once a stream is open; GW entries in the main
            // list are not removed here, since initChannelList has already cleared it.
            mGWChannelInfos.clear();
            mGWYSChannelInfos.clear();
            mGWWSChannelInfos.clear();
            mGWGQChannelInfos.clear();

            BufferedReader reader = null;
            reader = new BufferedReader(new InputStreamReader(iList, "UTF-8"));
            ChannelInfo mInfo = null;
            ChannelInfo mInfo2 = null;

            while((strLine = reader.readLine()) != null) {
                try {
                    if(strLine.startsWith("ch,")) {
                        String[] mStr = strLine.split(",");
                        String own = mStr[2];
                        mInfo = new ChannelInfo();
                        mInfo.setChannelName(mStr[1], false);
                        mInfo.setChannelCata(mStr[2]);
                        // Each channel line makes two copies with consecutive numbers: with
                        // nextNum 40 they get "040" and "041", and the next line starts at 42. Two
                        // numbers are used even when only one copy is kept.
                        mInfo.setChannelNum(getChannelNum(nextNum++,3));

                        mInfo2 = new ChannelInfo();
                        mInfo2.setChannelName(mStr[1], false);
                        mInfo2.setChannelCata(mStr[2]);
                        mInfo2.setChannelNum(getChannelNum(nextNum++,3));

                        // An own field with "c" puts copy one in the main list as a GW-marked
                        // channel and copy two in the source lists. With "0", only copy one is
                        // used, placed in the source lists and left out of the main list. Any
                        // other own field makes a plain channel in the main list. For "c" and "0",
                        // a line with no fourth field throws here and is skipped.
                        if(own.contains("c")) {
                            mInfo.setGW(1);
                            mInfo2.setGW(1);
                            // The target letters are tested one by one, so "ab" puts the same
                            // object in both the YS and WS lists.
                            if(mStr[3].contains("a")){
                                mGWYSChannelInfos.add(mInfo2);
                            }
                            if(mStr[3].contains("b")){
                                mGWWSChannelInfos.add(mInfo2);
                            }
                            if(mStr[3].contains("d")){
                                mGWGQChannelInfos.add(mInfo2);
                            }
                            if(mStr[3].contains("*")) {
                                mGWChannelInfos.add(mInfo2);
                            }
                            mChannelList.addChannelInfoItem(mInfo);
                        }
                        else if(own.contains("0")){
                            mInfo.setGW(1);
                            if(mStr[3].contains("a")){
                                mGWYSChannelInfos.add(mInfo);
                            }
                            if(mStr[3].contains("b")){
                                mGWWSChannelInfos.add(mInfo);
                            }
                            if(mStr[3].contains("d")){
                                mGWGQChannelInfos.add(mInfo);
                            }
                            if(mStr[3].contains("*")) {
                                mGWChannelInfos.add(mInfo);
                            }
                        }
                        else {
                            mChannelList.addChannelInfoItem(mInfo);
                        }
                        // Keeps the channel line itself out of the link handling below.
                        continue;
                    }
                    else if(strLine.contains("#")){
                        // The text after the first "#" becomes the image of both copies, and the
                        // text before it becomes the link; both copies receive every link line.
                        String[] mStrImg = strLine.split("#");
                        mInfo.setGwImg(mStrImg[1]);
                        mInfo2.setGwImg(mStrImg[1]);
                        strLine = mStrImg[0];
                    }
                    mInfo.addLinkItem(strLine);
                    mInfo2.addLinkItem(strLine);
                } catch (Exception e) {
                    e.printStackTrace();
                    ADLog.e(e.getMessage());
                }
            }

            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }
        return nextNum;
    }

    /**
     * Lines read "ch,name,cata" plus link lines, without decode. They are appended to the main
     * list with numbers starting at the given nextNum; the next free number is returned.
     */
    public int initGTlList(int nextNum){
        InputStream iList = null;
        String strLine;
        try {
            String path = FileUtils.getAppPath();
            File lFile = new File(path, APPUtils.GTLIST_NAME);
            if (lFile.exists()) {
                iList = new FileInputStream(lFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }

        try {
            if (iList == null || iList.available() <= 0) {
                try {
                    iList = mContext.getResources().getAssets().open(APPUtils.GTLIST_NAME);
                } catch (IOException e) {
                    e.printStackTrace();
                    ADLog.e(e.getMessage());
                }
            }

            if (iList == null) {
                return nextNum;
            }
            BufferedReader reader = null;
            reader = new BufferedReader(new InputStreamReader(iList, "UTF-8"));
            ChannelInfo mInfo = null;

            while((strLine = reader.readLine()) != null) {
                try {
                    if(strLine.startsWith("ch,")) {
                        String[] mStr = strLine.split(",");
                        String own = mStr[2];
                        mInfo = new ChannelInfo();
                        mInfo.setChannelName(mStr[1], false);
                        mInfo.setChannelCata(mStr[2]);
                        mInfo.setChannelNum(getChannelNum(nextNum++, 3));
                        // Added to the main list; GT entries from earlier loads are not removed
                        // here, because initChannelList clears the main list before the chain
                        // runs.
                        mChannelList.addChannelInfoItem(mInfo);
                        continue;
                    }
                    // A link line before any channel line hits a null mInfo and is skipped through
                    // the per-line catch.
                    mInfo.addLinkItem(strLine);
                } catch (Exception e) {
                    e.printStackTrace();
                    ADLog.e(e.getMessage());
                }
            }

            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }
        return nextNum;
    }

    /**
     * For each channel, every limit whose name and the channel name contain one another applies,
     * in limit order. Type 1 sets the cata string to "?", and type 2 does the same only when
     * APPUtils.chLimit accepts the limit name. Types 3 and 4 copy the time and count onto the
     * channel, and any other type is only logged.
     */
    private void upChannelLimit(){
        List<ChannelLimit> limits = ChannelLimitManager.getLimitManager().getLimits();
        Iterator<ChannelInfo> it = mChannelList.getChannelInfoList().iterator();
        while(it.hasNext()) {
            ChannelInfo mInfo = it.next();
            String name = mInfo.getChannelName();
            for(ChannelLimit mLimit : limits){
                if(name.contains(mLimit.getName()) || mLimit.getName().contains(name)){
                    int type = mLimit.getType();
                    switch (type){
                        case 1:
                            // Replacing the cata string removes the channel from every category id
                            // it used to contain.
                            mInfo.setChannelCata("?");
                            break;
                        case 2:
                            if(APPUtils.chLimit(mLimit.getName())){
                                mInfo.setChannelCata("?");
                            }
                            break;
                        case 3:
                        case 4:
                            mInfo.setLimitTime(mLimit.getTime());
                            mInfo.setLimitCount(mLimit.getCount());
                            break;
                    }
                    ADLog.e("-------" +mInfo.getChannelName()+" "+ mLimit.getType() +" "+mInfo.getLimitTime()+" "+mInfo.getLimitCount()+" " +mInfo.getChannelLimit());
                }
            }
        }
    }

    public String getUsbExtention(){
        StorageManager mStorageManager = (StorageManager) APPUtils.mContext.getSystemService(Context.STORAGE_SERVICE);
        try{
            Class<?> storageVolumeClazz = StorageManager.class;
            // Looks up getVolumePaths on StorageManager by reflection; a missing method or a
            // result of another type is caught and logged.
            Method getVolumePaths = storageVolumeClazz.getMethod("getVolumePaths");
            getVolumePaths.setAccessible(true);
            Object result = getVolumePaths.invoke(mStorageManager);

            for(int i = 0; i<((String[])result).length; ++i) {
                ADLog.e("path----> "+((String[])result)[i].toString());
            }
        }catch(Exception e){
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }
        // Returns the same literal whatever the lookup found; the volume paths only go to the log.
        return "";
    }


    private void Test(ChannelList mChannelList){
    }
}
