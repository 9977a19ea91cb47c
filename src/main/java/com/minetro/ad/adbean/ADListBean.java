package com.minetro.ad.adbean;

/**
 * One item of ADListView's list. The list's callbacks fill each row by position, so the item
 * carries nothing of its own yet.
 */
public class ADListBean {
}
