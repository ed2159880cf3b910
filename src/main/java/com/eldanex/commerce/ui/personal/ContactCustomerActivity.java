/*
 * Lists contact entries taken from string resources in a ListView with a custom adapter. A tap is
 * handled only when the entry equals the phone-number string, and in that case a call to the
 * service number is started. If the call is refused for lack of permission, the same intent is
 * started again as a dial request.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.ContactCustomerAdapter;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

import java.util.ArrayList;

public class ContactCustomerActivity extends LiveBaseFragmentActivity implements AdapterView.OnItemClickListener {

	private ListView lv_contact;
	private ArrayList<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_customer_activity);
		lv_contact = (ListView) findViewById(R.id.lv_contact);
		setTitle(R.string.contact_us_title);
		setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
		// Items are added in display order, and onItemClick reads them back by the list position,
		// so this order and the adapter's order must match.
		list = new ArrayList<String>();
		list.add(getString(R.string.tips_contact_qq));
		list.add(getString(R.string.tips_contact_email));
		lv_contact.setOnItemClickListener(this);
		setAdapter();
	}

	private void setAdapter() {
		ContactCustomerAdapter adapter = new ContactCustomerAdapter(list, ContactCustomerActivity.this);
		lv_contact.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped entry's text is compared with the phone string resource, and entries that do
		// not match do nothing.
		if (list.get(position) == getString(R.string.tips_contact_tel)) {
			String number = getString(R.string.service_phone_num);
			// ACTION_CALL dials at once, without a confirmation step, and requires the CALL_PHONE
			// permission; without it the dialer is opened instead.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
			try {
				startActivity(intent);
			} catch (SecurityException e) {
				// ACTION_DIAL needs no permission, so the second startActivity does not hit the
				// same SecurityException.
				intent.setAction(Intent.ACTION_DIAL);
				startActivity(intent);
			}
		}
	}

}
