/*
 * Declares no fields or methods, so all parsing comes from BaseBean.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.bean.BaseBean;

public class ClearLinkRecordBean extends BaseBean {
}
