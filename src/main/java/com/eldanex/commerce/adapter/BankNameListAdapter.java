/*
 * Shows bank names as radio-button rows and forwards check changes and taps to one
 * OnItemCheckedListener. The checked row is remembered as a position, taken from the button text
 * whenever a row becomes checked, so a reused row can restore its check and trailing icon. Calling
 * setChecked(null) before rows are bound arms a one-time check of row 0, whose button is then kept
 * for getInitRadiobutton. The listener has to be set before any tap or check, since both callbacks
 * call it without a null test.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.eldanex.commerce.R;

import java.util.ArrayList;

public class BankNameListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

    private final Context context;
    private final ArrayList<String> bankNameList;
    private OnItemCheckedListener onItemCheckedListener;
    /**
     * Button of row 0 checked through initFlag; stays null until that happens.
     */
    private RadioButton initRadiobutton;
    private RadioButton rbBankNameItem;
    /**
     * Armed by setChecked(null), cleared by the next bind of position 0.
     */
    boolean initFlag = false;
    /**
     * -1 means no row is checked, so every reused row is drawn unchecked.
     */
    private int checkedPosition = -1;
    private static final String TAG = "BankNameListAdapter";
    class ViewHolder {
        RadioButton rbBankNameItem;
    }

    /**
     * Overwritten on each getView call; it only holds the row being bound.
     */
    ViewHolder holder = null;

    public BankNameListAdapter(Context context, ArrayList<String> bankNameList) {
        this.bankNameList = bankNameList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return bankNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return bankNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.li_adapter_bank_name_item, null);
            holder.rbBankNameItem = (RadioButton) convertView.findViewById(R.id.rb_bank_name_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A reused row shows the check of the bank it now holds, set without notifying the
            // listener.
            holder.rbBankNameItem.setOnCheckedChangeListener(null);
            boolean checked = position == checkedPosition;
            // A null drawable removes the icon a recycled row may still carry from its former
            // bank.
            Drawable d = checked ? context.getResources().getDrawable(R.drawable.icon_bank_point_checked) : null;
            if (d != null) {
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            }
            holder.rbBankNameItem.setChecked(checked);
            holder.rbBankNameItem.setCompoundDrawables(null, null, d, null);
        }
        // Runs for a fresh or reused row alike, so the deferred first check lands on whichever
        // view shows position 0.
        if (position == 0 && initFlag) {
            Drawable checkedDrawable = context.getResources().getDrawable(R.drawable.icon_bank_point_checked);
            checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(),
                    checkedDrawable.getMinimumHeight());
            initFlag = false;
            checkedPosition = 0;
            holder.rbBankNameItem.setChecked(true);
            holder.rbBankNameItem.setCompoundDrawables(null, null, checkedDrawable, null);
            initRadiobutton = holder.rbBankNameItem;

        }
        holder.rbBankNameItem.setText(bankNameList.get(position));
        // Listeners go on only after the state above is set, so neither the restore nor the first
        // check of row 0 calls onCheckedChanged.
        holder.rbBankNameItem.setOnCheckedChangeListener(this);
        holder.rbBankNameItem.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        onItemCheckedListener.onClickItem();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String text = (String) buttonView.getText();
        if (isChecked) {
            // indexOf gives the first match, so with duplicate names the earlier position is
            // stored; unchecking leaves checkedPosition as it was.
            checkedPosition = bankNameList.indexOf(text);
        }
        onItemCheckedListener.onCheckedItemClick(buttonView, text, isChecked);

    }

    public void setOnItemClickListener(OnItemCheckedListener onItemCheckedListener) {
        this.onItemCheckedListener = onItemCheckedListener;
    }

    public interface OnItemCheckedListener {
        public void onCheckedItemClick(CompoundButton buttonView, String text, boolean isChecked);
        public void onClickItem();
    }

    /**
     * A given button gets the icon and is checked, which reaches onCheckedChanged if its listener
     * is attached; null defers the check to row 0 via initFlag.
     */
    public void setChecked(CompoundButton buttonView) {
        Drawable checkedDrawable = context.getResources().getDrawable(R.drawable.icon_bank_point_checked);
        checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(),
                checkedDrawable.getMinimumHeight());
        if (buttonView != null) {
            buttonView.setCompoundDrawables(null, null, checkedDrawable, null);
            buttonView.setChecked(true);
        } else {
            initFlag = true;
        }
    }

    public RadioButton getInitRadiobutton() {
        return initRadiobutton;
    }
}
