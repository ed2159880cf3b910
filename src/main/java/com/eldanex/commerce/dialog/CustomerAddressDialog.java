/*
 * Lets the user pick a province and a city from the built-in AREAS table, where the first entry of
 * each row is the province and the rest are its cities. The Builder puts the dialog together: it
 * makes it a bottom sheet through CustomerSelectorDialog.placeAtBottom, fills two
 * TextWheelAdapters from provinces() and cities(), and refills the city wheel whenever the
 * province wheel moves. Confirm writes the chosen names into the shared static CityInfo fields
 * before the listener runs, so the listener must read them only after that point.
 */
package com.eldanex.commerce.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.eldanex.commerce.R;
import com.eldanex.commerce.contant.AppConstant;
import com.eldanex.commerce.widget.cityview.OnWheelChangedListener;
import com.eldanex.commerce.widget.cityview.WheelView;

/**
 * Bottom sheet with two wheels, province and city. Confirm stores the choice in
 * AppConstant.CityInfo (PROVICE_NAME, CITY_NAME) and then calls the dialog listener with
 * BUTTON_POSITIVE; the listener reads the choice from there and closes the dialog.
 */
public class CustomerAddressDialog extends Dialog {

	/**
	 * Provinces (and municipalities / regions) with their main cities. For municipalities the
	 * districts take the place of cities.
	 */
	static final String[][] AREAS = {
			{"北京", "东城区", "西城区", "朝阳区", "海淀区", "丰台区", "石景山区", "通州区", "昌平区", "大兴区", "顺义区", "房山区", "门头沟区", "怀柔区", "平谷区", "密云区", "延庆区"},
			{"天津", "和平区", "河东区", "河西区", "南开区", "河北区", "红桥区", "滨海新区", "东丽区", "西青区", "津南区", "北辰区", "武清区", "宝坻区", "宁河区", "静海区", "蓟州区"},
			{"上海", "黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "虹口区", "杨浦区", "浦东新区", "闵行区", "宝山区", "嘉定区", "金山区", "松江区", "青浦区", "奉贤区", "崇明区"},
			{"重庆", "渝中区", "江北区", "南岸区", "沙坪坝区", "九龙坡区", "大渡口区", "渝北区", "巴南区", "北碚区", "万州区", "涪陵区", "永川区", "合川区", "江津区"},
			{"河北", "石家庄", "唐山", "秦皇岛", "邯郸", "邢台", "保定", "张家口", "承德", "沧州", "廊坊", "衡水"},
			{"山西", "太原", "大同", "阳泉", "长治", "晋城", "朔州", "晋中", "运城", "忻州", "临汾", "吕梁"},
			{"内蒙古", "呼和浩特", "包头", "乌海", "赤峰", "通辽", "鄂尔多斯", "呼伦贝尔", "巴彦淖尔", "乌兰察布"},
			{"辽宁", "沈阳", "大连", "鞍山", "抚顺", "本溪", "丹东", "锦州", "营口", "阜新", "辽阳", "盘锦", "铁岭", "朝阳", "葫芦岛"},
			{"吉林", "长春", "吉林", "四平", "辽源", "通化", "白山", "松原", "白城", "延边"},
			{"黑龙江", "哈尔滨", "齐齐哈尔", "鸡西", "鹤岗", "双鸭山", "大庆", "伊春", "佳木斯", "七台河", "牡丹江", "黑河", "绥化"},
			{"江苏", "南京", "无锡", "徐州", "常州", "苏州", "南通", "连云港", "淮安", "盐城", "扬州", "镇江", "泰州", "宿迁"},
			{"浙江", "杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华", "衢州", "舟山", "台州", "丽水"},
			{"安徽", "合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "淮北", "铜陵", "安庆", "黄山", "滁州", "阜阳", "宿州", "六安", "亳州", "池州", "宣城"},
			{"福建", "福州", "厦门", "莆田", "三明", "泉州", "漳州", "南平", "龙岩", "宁德"},
			{"江西", "南昌", "景德镇", "萍乡", "九江", "新余", "鹰潭", "赣州", "吉安", "宜春", "抚州", "上饶"},
			{"山东", "济南", "青岛", "淄博", "枣庄", "东营", "烟台", "潍坊", "济宁", "泰安", "威海", "日照", "临沂", "德州", "聊城", "滨州", "菏泽"},
			{"河南", "郑州", "开封", "洛阳", "平顶山", "安阳", "鹤壁", "新乡", "焦作", "濮阳", "许昌", "漯河", "三门峡", "南阳", "商丘", "信阳", "周口", "驻马店"},
			{"湖北", "武汉", "黄石", "十堰", "宜昌", "襄阳", "鄂州", "荆门", "孝感", "荆州", "黄冈", "咸宁", "随州", "恩施"},
			{"湖南", "长沙", "株洲", "湘潭", "衡阳", "邵阳", "岳阳", "常德", "张家界", "益阳", "郴州", "永州", "怀化", "娄底", "湘西"},
			{"广东", "广州", "深圳", "珠海", "汕头", "佛山", "韶关", "湛江", "肇庆", "江门", "茂名", "惠州", "梅州", "汕尾", "河源", "阳江", "清远", "东莞", "中山", "潮州", "揭阳", "云浮"},
			{"广西", "南宁", "柳州", "桂林", "梧州", "北海", "防城港", "钦州", "贵港", "玉林", "百色", "贺州", "河池", "来宾", "崇左"},
			{"海南", "海口", "三亚", "三沙", "儋州"},
			{"四川", "成都", "自贡", "攀枝花", "泸州", "德阳", "绵阳", "广元", "遂宁", "内江", "乐山", "南充", "眉山", "宜宾", "广安", "达州", "雅安", "巴中", "资阳"},
			{"贵州", "贵阳", "六盘水", "遵义", "安顺", "毕节", "铜仁"},
			{"云南", "昆明", "曲靖", "玉溪", "保山", "昭通", "丽江", "普洱", "临沧", "大理", "西双版纳"},
			{"西藏", "拉萨", "日喀则", "昌都", "林芝", "山南", "那曲"},
			{"陕西", "西安", "铜川", "宝鸡", "咸阳", "渭南", "延安", "汉中", "榆林", "安康", "商洛"},
			{"甘肃", "兰州", "嘉峪关", "金昌", "白银", "天水", "武威", "张掖", "平凉", "酒泉", "庆阳", "定西", "陇南"},
			{"青海", "西宁", "海东"},
			{"宁夏", "银川", "石嘴山", "吴忠", "固原", "中卫"},
			{"新疆", "乌鲁木齐", "克拉玛依", "吐鲁番", "哈密", "喀什", "和田", "阿克苏", "伊犁"},
			{"台湾", "台北", "新北", "桃园", "台中", "台南", "高雄"},
			{"香港", "香港岛", "九龙", "新界"},
			{"澳门", "澳门半岛", "氹仔", "路环"}
	};

	public CustomerAddressDialog(Context context) {
		super(context);
	}

	/**
	 * Collects entry 0 of every AREAS row, so position i on the province wheel is row i of AREAS,
	 * the same index cities() expects.
	 */
	static String[] provinces() {
		String[] names = new String[AREAS.length];
		for (int i = 0; i < AREAS.length; i++) {
			names[i] = AREAS[i][0];
		}
		return names;
	}

	/**
	 * The province index must lie in 0..AREAS.length-1, or the array lookup throws; the listener
	 * below passes the province wheel position straight in.
	 */
	static String[] cities(int province) {
		String[] area = AREAS[province];
		// Drops the province name at entry 0 and copies only the rest; for row 0, 北京, 17 entries
		// give 16 districts.
		String[] names = new String[area.length - 1];
		System.arraycopy(area, 1, names, 0, names.length);
		return names;
	}

	public static class Builder {
		private final Context context;
		private DialogInterface.OnClickListener onDialogListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setOnDialogListener(DialogInterface.OnClickListener listener) {
			this.onDialogListener = listener;
			return this;
		}

		/**
		 * Each call builds a new dialog with its own wheels and adapters, so no choice carries
		 * over between dialogs made by one Builder.
		 */
		public CustomerAddressDialog create() {
			final CustomerAddressDialog dialog = new CustomerAddressDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dlg_customer_address);
			// Shares the selector dialog's bottom-sheet layout: pinned to the bottom, white
			// background, full width.
			CustomerSelectorDialog.placeAtBottom(dialog);
			final WheelView provinceWheel = (WheelView) dialog.findViewById(R.id.wheel_province);
			final WheelView cityWheel = (WheelView) dialog.findViewById(R.id.wheel_city);
			final CustomerSelectorDialog.TextWheelAdapter provinceAdapter =
					new CustomerSelectorDialog.TextWheelAdapter(context, provinces());
			// The city list is first built from row 0 so it matches the first province before the
			// province wheel is ever moved.
			final CustomerSelectorDialog.TextWheelAdapter cityAdapter =
					new CustomerSelectorDialog.TextWheelAdapter(context, cities(0));
			// Both wheels show five rows at a time.
			provinceWheel.setVisibleItems(5);
			cityWheel.setVisibleItems(5);
			provinceWheel.setViewAdapter(provinceAdapter);
			cityWheel.setViewAdapter(cityAdapter);
			// A new province shows its cities, starting with the first one.
			provinceWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// setItems tells the registered observers that the list changed, so the city
					// wheel redraws with the new province's cities.
					cityAdapter.setItems(cities(newValue));
					// Resets the city position to the first city; the old index could be past the
					// end of a shorter list, for example index 12 when moving to 海南, which has 4
					// cities.
					cityWheel.setCurrentItem(0);
				}
			});
			dialog.findViewById(R.id.address_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.address_confirm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getText returns "" when a wheel position is out of range, so these fields
					// are never set to null here.
					AppConstant.CityInfo.PROVICE_NAME = provinceAdapter.getText(provinceWheel.getCurrentItem());
					AppConstant.CityInfo.CITY_NAME = cityAdapter.getText(cityWheel.getCurrentItem());
					// District is cleared because this dialog offers no district choice, so a
					// district left over from an earlier pick would not match the new city.
					AppConstant.CityInfo.DISTRICT_NAME = "";
					// With a listener set, the dialog stays open and closing it is the listener's
					// job; with no listener it closes itself.
					if (onDialogListener != null) {
						onDialogListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			// Touching outside closes the dialog without writing anything to CityInfo.
			dialog.setCanceledOnTouchOutside(true);
			return dialog;
		}
	}
}
