/*
 * Bean for a share-log response that adds nothing to BaseBean.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

public class ShareLog extends BaseBean {

}
