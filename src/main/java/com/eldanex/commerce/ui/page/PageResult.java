/*
 * Receives the request code, result code and data that a page passes to setResult.
 */
package com.eldanex.commerce.ui.page;

import android.os.Bundle;

public interface PageResult{
	void onPagementResult(int requestCode, int resultCode, Bundle data);
}
