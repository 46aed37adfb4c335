/*
 * Shows every brand, grouped under letter headers, in a pull-to-refresh pinned-header list, with a
 * side letter bar that jumps to a group. initData asks the server for the brand list of the
 * current customer and of the class id passed in the intent. The callback then clears old state
 * and runs filledData, which copies each brand, gives it a sort letter taken from the spelling of
 * its name and sorts the list. It then runs initSectionMap, which groups the brands into brandMap
 * for BrandAllAdapter to read by section index. Tapping a brand opens BrandPrefectureActivity for
 * that brand.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.GoodsAllBrandModel;
import com.android.zalletix.model.GroupBrandModel;
import com.android.zalletix.model.PinyinComparator;
import com.android.zalletix.util.CharacterParser;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.widget.SideBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pinnedheaderlistview.PinnedHeaderListView;
import com.sylarix.module.pinnedheaderlistview.SectionedBaseAdapter;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshPinnedHeaderListView;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class GoodsBrandAllActivity extends BaseAbsActivity<PullToRefreshPinnedHeaderListView> implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
	
	
	/**
	 * Keys are dense section indexes 0..n-1, added in SideBar.LETTERS order, so the adapter can
	 * look a section up with get(section) directly.
	 */
	private LinkedHashMap<Integer, GroupBrandModel> brandMap = new LinkedHashMap<Integer, GroupBrandModel>();
	private PinnedHeaderListView pinnedListView;
	private BrandAllAdapter adapter1;
	private TextView titleTv;
	private DisplayImageOptions options = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	private SideBar sideBar;
	private TextView dialog;
	/**
	 * Flat list of sort letters, one entry per header and per brand, built by getSelectItemNum and
	 * cleared at the start of each server result.
	 */
	private LinkedList<GoodsAllBrandModel> sourceDateList = new LinkedList<GoodsAllBrandModel>();
	/**
	 * From the intent; when null or empty, initData sends "0" in its place.
	 */
	private String brandClassId;
	/**
	 * From the intent; when empty, initTitle shows a fixed default title instead.
	 */
	private String brandName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_goods_brand_all, R.layout.title_default);

	}
		
	@Override
	public void initView() {
		super.initView();
		Intent intent = getIntent();
		brandClassId = intent.getStringExtra("BrandClassId");
		brandName = intent.getStringExtra("BrandName");
		initTitle();
		initCurrentLv();
	}

	
	private void initCurrentLv() {
		// pullToRefreshAdapterViewBase is the refresh wrapper held by the base class; the inner
		// list is the one that takes the adapter and the jump selection.
		pinnedListView = pullToRefreshAdapterViewBase.getRefreshableView();
		((PullToRefreshPinnedHeaderListView)getPullToRefreshAdapterViewBase()).setOnRefreshListener(this);
		adapter1 = new BrandAllAdapter();
		pinnedListView.setAdapter(adapter1);
		setFooterText("");
		setFooterViewBgColor(R.color.white);
		
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// -1 means no entry has this letter, and the list is then left where it is.
				int position = getSelectItemNum(s);
				Logger2.debug(TAG, "mSortList=" + position);

				if (position != -1) {

					pinnedListView.setSelection(position);
				}
			}
		});
		
	}
	
	/**
	 * 填充顶部标题头
	 */
	private void initTitle() {
		//返回
		findViewById(R.id.ibt_back).setOnClickListener(this);
		
		titleTv = (TextView) findViewById(R.id.tv_title);
		if(StringUtils2.isEmpty(brandName)){
			titleTv.setText("全部品牌");
		}else{
			StringUtils2.setText(titleTv,brandName);
			
		}
		
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		// A null or empty class id is sent as "0".
		String brandCalssId=StringUtils2.isEmpty(brandClassId)?"0":brandClassId;
		// The same callback ends the refresh on both success and error.
		EasySupportClient.getInstance().getAllBrandList(CustomerSession.customer.getCustomerId() + "",brandCalssId, callback);
	}

	
	@Override
	protected void onDataPrepare(boolean isRefresh) {

	}

	@Override
	public View onGetView(int index, View convertView, ViewGroup parent) {
		return null;
	}

	
	
	@Override
	protected void viewHandler() {
		setFooterVisible(View.GONE);
		
	}
	
/**
 * Section n is the n-th entry of brandMap, and position is the brand's index inside that group's
 * sorted models.
 */
class BrandAllAdapter  extends SectionedBaseAdapter {

		public BrandAllAdapter() {
		}

		@Override
		public Object getItem(int section, int position) {
			return null;
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
		}

		@Override
		public int getSectionCount() {
			return brandMap.size();
		}

		@Override
		public int getCountForSection(int section) {
			// Works only because initSectionMap keeps the keys dense, so no index up to
			// getSectionCount() - 1 is missing.
			return brandMap.get(section).getSortModels().size();
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			GoodsAllBrandModel goodsModle = brandMap.get(section).getSortModels().get(position);
			if (convertView == null)
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_all_main, null);
			View viewItemMainBrandAll = ViewHolderUtil.get(convertView, R.id.item_brand_all_main_ll);
			// The listener reads the brand from the view tag set further down, so a recycled row
			// always opens the brand it shows now; an untagged view does nothing.
			viewItemMainBrandAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoodsAllBrandModel goodsAllBrandModel = (GoodsAllBrandModel) v.getTag();
					if (null == goodsAllBrandModel){
						return;
					}else{
						Intent intent = new Intent(GoodsBrandAllActivity.this,
								BrandPrefectureActivity.class);
						intent.putExtra("isBrand", "brand");
						// Brand id and store id are sent as ints through ConvertUtil.
						intent.putExtra("CURRENT_BRAND_ID",
								ConvertUtil.toInt(goodsAllBrandModel.getBrandId()));
						intent.putExtra("CURRENT_BRAND_STOREID",
								ConvertUtil.toInt(CustomerSession.customer.getGuideModel().getStoreId()));
						startActivity(intent, false);
					}
				}
			});
			ImageView item_brand_all_main_logo = (ImageView)ViewHolderUtil.get(convertView, R.id.item_brand_all_main_logo);
			ImageLoader.getInstance().displayImage(goodsModle.getBrandLogo(),item_brand_all_main_logo, options);
			StringUtils2.setText((TextView) ViewHolderUtil.get(convertView, R.id.item_brand_all_main_title), goodsModle.getBrandName());
			viewItemMainBrandAll.setTag(goodsModle);
			return convertView;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
			String title = brandMap.get(section).getFirstLetters();
			if (convertView == null)
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_all_head, null);
			StringUtils2.setText((TextView) ViewHolderUtil.get(convertView, R.id.item_brand_all_head_catalog), title);
			return convertView;
		}

	}

	/**
	 * Walks brandMap in section order, adding one entry for each header and then one for each of
	 * its brands, so the entries follow the list's row order; it returns the index of the first
	 * entry whose letter equals s, plus one. Example: groups A with 2 brands and B with 1 give
	 * A,A,A,B,B; s = "B" matches index 3 and returns 4.
	 */
	private int getSelectItemNum(String s) {
		for (int i = 0; i < brandMap.size(); i++) {
			// 将所有分区头和条目的首字母展开到列表中
			GoodsAllBrandModel tmpModel = new GoodsAllBrandModel();
			tmpModel.setSortLetters(brandMap.get(i).getFirstLetters());
			sourceDateList.add(tmpModel);
			List<GoodsAllBrandModel> models = brandMap.get(i).getSortModels();
			for (int j = 0; j < models.size(); j++) {
				GoodsAllBrandModel model = new GoodsAllBrandModel();
				model.setSortLetters(models.get(j).getSortLetters());
				sourceDateList.add(model);
			}
		}
		Logger2.debug(TAG, "mSortList--" + sourceDateList.size());
		for (int index = 0; index < sourceDateList.size(); index++) {
			// Appending "" turns a null letter into the text "null", so equals never gets null.
			if (s.equals(sourceDateList.get(index).getSortLetters() + "")) {
				return index + 1;
			}
		}
		return -1;
	}
	
    /**
     * Builds a fresh model per brand, holding only name, logo, id and sort letter, then sorts the
     * copies and leaves the input list unchanged.
     */
    private List<GoodsAllBrandModel> filledData(List<GoodsAllBrandModel> date){
        List<GoodsAllBrandModel> mSortList = new ArrayList<GoodsAllBrandModel>();
        for(int i=0; i<date.size(); i++){  
            GoodsAllBrandModel sortModel = new GoodsAllBrandModel();  
            GoodsAllBrandModel goodsModle = date.get(i);
            String brandName = goodsModle.getBrandName();
            sortModel.setBrandName(brandName);
            sortModel.setBrandLogo(goodsModle.getBrandLogo());
            sortModel.setBrandId(goodsModle.getBrandId());
            //汉字转换成拼音
            String pinyin = characterParser.getSpelling(brandName);
            // Takes the first character of the spelling in upper case; "nike" gives "N", while
            // "3m" gives "3", which fails the A-Z test and becomes "#". The spelling must have at
            // least one character for substring(0, 1).
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
                sortModel.setSortLetters(sortString.toUpperCase());
            }else{
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);  
        }  
        // 根据a-z进行排序
        Collections.sort(mSortList,pinyinComparator);  
        Logger2.debug(TAG, "mSortList=" + mSortList.size());
        return mSortList;
    }

	/**
	 * 设置分区对应Header
	 * @param modelssss 已排序的品牌列表
	 */
	private void initSectionMap(List<GoodsAllBrandModel> modelssss) {
		// 新建一个空的数组存储已经存在的分区
		List tmpList = new ArrayList();
		// 创建所有的分区
		String[] brands = SideBar.LETTERS;
		// Grows only when a letter actually gets brands, which keeps the map keys dense.
		int key = 0;
		for (int i = 0; i < brands.length; i++) {
			String value = brands[i];
			List<GoodsAllBrandModel> models = null;
			GroupBrandModel groupModel = null;
			// Scans the whole sorted list for each letter, so any brand whose sort letter is not
			// in SideBar.LETTERS lands in no group.
			for (int j = 0; j < modelssss.size(); j++) {
				GoodsAllBrandModel model = modelssss.get(j);
				if (value.equals(model.getSortLetters() + "")) {
					// The first brand with this letter creates the group; tmpList then holds the
					// letter, so later brands with the same letter are added to that same models
					// list. Example: two "A" brands make one group of two.
					if (!tmpList.contains(value)) {
						// 新建组索引
						models = new ArrayList<GoodsAllBrandModel>();
						groupModel = new GroupBrandModel();
						groupModel.setFirstLetters(value);
					}
					// 合并已经存在的list中
					tmpList.add(value);
					if (models != null) {
						models.add(model);
					}

				}

			}
			// A letter with no brand leaves models null and adds no section.
			if (models != null) {
				groupModel.setSortModels(models);
				brandMap.put(key, groupModel);
				key++;
			}

			
		}
		
		Logger2.debug(TAG, "brandMap=" + brandMap.toString());
		// Rebuilt sections are shown only after this notify.
		adapter1.notifyDataSetChanged();
		
	}
	
	private ResponseCallback callback = new ResponseCallback(this, false, false) {
		@Override
		public void onResult(ApiResponse response) throws Exception {
			// Clears old state first, so a pull-to-refresh does not stack duplicate sections or
			// letters.
			if (!sourceDateList.isEmpty()) {
				sourceDateList.clear();
			}
			if (!brandMap.isEmpty()) {
				brandMap.clear();
			}
			String brandList = response.getString("brandList");
			List<GoodsAllBrandModel> brandsList = new JsonArrayParser<>().parseList(brandList, GoodsAllBrandModel.class);
			List<GoodsAllBrandModel> modelssss = filledData(brandsList);
			initSectionMap(modelssss);
			// Ends the refresh only after the new sections are built.
			getPullToRefreshAdapterViewBase().onRefreshComplete();
		}

		@Override
		public void onError(int code) {
			getPullToRefreshAdapterViewBase().onRefreshComplete();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishAnimation();
			break;

		default:
			break;
		}
	}
	
}
