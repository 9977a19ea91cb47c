/*
 * Holds one parsed channel list: a version string, two separate ChannelCata lists and a
 * ChannelInfo list. Each list has the same five accessors: a getter returning the live list, a
 * setter that replaces it by reference, an add that appends and returns the new size, an index
 * getter, and a count. Nothing here keeps the two category lists in step with each other or with
 * the channels.
 */
package com.minetro.channel;

import com.minetro.tools.ADLog;

import java.util.ArrayList;

public class ChannelList {
    /*列表版本*/
    private String version;
    private ArrayList<ChannelCata> cata = new ArrayList<ChannelCata>();
    /**
     * Independent of cata; the getCata* and addCataItem accessors read and write only this list.
     */
    private ArrayList<ChannelCata> catas = new ArrayList<ChannelCata>();
    private ArrayList<ChannelInfo> channel = new ArrayList<ChannelInfo>();

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<ChannelCata> getChannelCataList() {
        return cata;
    }


    public void setChannelCataList(ArrayList<ChannelCata> list){
        cata = list;
    }

    public int addChannelCataItem(ChannelCata item){
        cata.add(item);
        // Returns the size after appending, so the new item's index is the result minus one; the
        // first add returns 1.
        return cata.size();
    }
    public ChannelCata getChannelCataItem(int index){
        // An empty list gives null. An out-of-range index, negative or too large, logs and falls
        // back to element 0, so index -1 on two categories returns the first.
        if(cata.size()==0){
            ADLog.e("error data error");
            return null;
        }else{
            if(index>=0&&index<cata.size()){
                return cata.get(index);
            }else{
                ADLog.e("error data error , too big index");
                return cata.get(0);
            }
        }
    }

    public int getChannelCataCount(){
        return cata.size();
    }

    public ArrayList<ChannelCata> getCataList() {
        return catas;
    }


    public void setCataList(ArrayList<ChannelCata> list){
        catas = list;
    }

    public int addCataItem(ChannelCata item){
        catas.add(item);
        return catas.size();
    }
    public ChannelCata getCataItem(int index){
        if(catas.size()==0){
            ADLog.e("error data error");
            return null;
        }else{
            if(index>=0&&index<catas.size()){
                return catas.get(index);
            }else{
                ADLog.e("error data error , too big index");
                return catas.get(0);
            }
        }
    }

    public int getCataCount(){
        return catas.size();
    }


    /*频道*/
    public ArrayList<ChannelInfo> getChannelInfoList() {
        return channel;
    }

    public void setChannelInfoList(ArrayList<ChannelInfo> list){
        channel = list;
    }
    public int addChannelInfoItem(ChannelInfo item){
        channel.add(item);
        return channel.size();
    }
    public ChannelInfo getChannelInfoItem(int index){
        if(channel.size()==0){
            ADLog.e("error data error");
            return null;
        }else{
            if(index>=0&&index<channel.size()){
                return channel.get(index);
            }else{
                ADLog.e("error data error , too big index");
                return channel.get(0);
            }
        }
    }
    public int getChannelInfoCount(){
        return channel.size();
    }
}
