/*
 * Page model that adds nothing to PageModel's inherited behaviour.
 */
package com.eldanex.commerce.ui.home;

import com.eldanex.commerce.ui.page.PageModel;

public class NewActivity extends PageModel {
}
