/*
 * Shows a home-page promotion area in one of four modes chosen by setBannerData: one full-width
 * image, a swiping pager with a page indicator, or a row of two or three images. Each mode hides
 * the other containers and sizes its views with calculateModeHeight, which scales a height given
 * for a 750-wide design to the actual screen width. Single and grid images carry their
 * BannerAdModel as the view tag. The shared click listener reads that tag, turns it into a
 * BaseModel and opens the linked page through the activity stored by setBannerData, so
 * setBannerData must run before any click is handled.
 */
package app.zalletix.activity.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.zalletix.a15585.R;

import com.android.zalletix.adapter.BannerAdapter;
import com.android.zalletix.model.BannerAdModel;
import com.android.zalletix.util.PageNavigator;
import com.android.zalletix.util.ImageUrlUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.model.BaseModel;
import com.sylarix.module.util.DisplayUtils;
import com.android.zalletix.util.ImageOptionsFactory;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.widget.BannerViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告推广界面
 *
 */

public class HomeBannerLayout extends RelativeLayout {
    private RelativeLayout bannerPagerLayout;
    private BannerViewPager bannerViewPager;
    private ImageView singleView;
    private LinearLayout twoImageLayout;
    private LinearLayout threeImageLayout;
    private ImageView bannerTwoIv1;
    private ImageView bannerTwoIv2;
    private ImageView bannerThreeIv1;
    private ImageView bannerThreeIv2;
    private ImageView bannerThreeIv3;
    private CirclePageIndicator linePageIndicator;
    /**
     * Placeholder options used for every image this class loads, showing the default drawable
     * until the real image arrives.
     */
    private DisplayImageOptions options = ImageOptionsFactory.buildOptions(R.drawable.ic_img_default);
    /**
     * Set by setBannerData and later read by the click listener, which casts it to BaseActivity.
     */
    private Activity activity;

    public HomeBannerLayout(Context context) {
        this(context, null);
    }

    public HomeBannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Field initializers, including listener, run right after super() and before this call, so
        // initView can attach a non-null listener.
        initView(context);
    }

    private void initView(Context context) {

        View rootView = inflate(context, R.layout.banner_home, this);
        bannerPagerLayout = (RelativeLayout) rootView.findViewById(R.id.banner_pager_rl);
        bannerViewPager = (BannerViewPager) rootView.findViewById(R.id.head_home_banner_bvp);
        singleView = (ImageView) rootView.findViewById(R.id.banner_single_iv);
        singleView.setOnClickListener(listener);

        twoImageLayout = (LinearLayout) rootView.findViewById(R.id.banner_two_img_ll);
        bannerTwoIv1 = (ImageView) rootView.findViewById(R.id.banner_two_iv1);
        bannerTwoIv2 = (ImageView) rootView.findViewById(R.id.banner_two_iv2);
        bannerTwoIv1.setOnClickListener(listener);
        bannerTwoIv2.setOnClickListener(listener);

        threeImageLayout = (LinearLayout) rootView.findViewById(R.id.banner_three_img_ll);
        bannerThreeIv1 = (ImageView) rootView.findViewById(R.id.banner_three_iv1);
        bannerThreeIv2 = (ImageView) rootView.findViewById(R.id.banner_three_iv2);
        bannerThreeIv3 = (ImageView) rootView.findViewById(R.id.banner_three_iv3);
        bannerThreeIv1.setOnClickListener(listener);
        bannerThreeIv2.setOnClickListener(listener);
        bannerThreeIv3.setOnClickListener(listener);

        linePageIndicator = (CirclePageIndicator) rootView
                .findViewById(R.id.head_home_fragment_indicator);

        // Hidden until pager mode is chosen; initBanner then decides between VISIBLE and
        // INVISIBLE.
        linePageIndicator.setVisibility(View.GONE);
    }


    /**
     * userStyle selects the mode: 0 single image, 1 pager, 2 two images, 3 three images; any other
     * value changes nothing. height is the banner height in the 750-wide design, and list gives
     * the banners in display order.
     */
    public void setBannerData(Activity activity, int userStyle, List<BannerAdModel> list, int height) {
        this.activity = activity;
        BannerAdModel bedan;
        List<BaseModel> templist = new ArrayList<>();
        switch (userStyle) {
            case 0:
                // With an empty list nothing is changed, so whatever mode was shown before stays
                // on screen.
                bedan = (list.size() > 0 ? list.get(0) : null);
                if (bedan != null) {
                    bannerPagerLayout.setVisibility(View.GONE);
                    twoImageLayout.setVisibility(View.GONE);
                    threeImageLayout.setVisibility(View.GONE);
                    singleView.setVisibility(View.VISIBLE);
                    // Example: a design height of 300 on a 1080-pixel-wide screen gives 300 * 1080
                    // / 750 = 432 pixels.
                    singleView.getLayoutParams().height = calculateModeHeight(activity, 750, height, 0);
                    singleView.requestLayout();
                    if (list.size() != 0) {
                        String imgUrl = ImageUrlUtil.scaleImageUrl(list.get(0).getBannerUrl(), 800);
                        ImageLoader.getInstance().displayImage(imgUrl, singleView, options);
                        // The tag is the only data the click listener has for building the link.
                        singleView.setTag(list.get(0));
                    }
                }

                break;
            case 1:
                // Shown here first; initBanner then switches it to INVISIBLE when there is only
                // one page.
                linePageIndicator.setVisibility(View.VISIBLE);
                bannerPagerLayout.setVisibility(View.VISIBLE);
                singleView.setVisibility(View.GONE);
                twoImageLayout.setVisibility(View.GONE);
                threeImageLayout.setVisibility(View.GONE);
                // With an empty list the pager container is shown but no adapter is set, so no
                // pages appear.
                if (list.size() != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        bedan = list.get(i);
                        BaseModel model = new BaseModel();
                        model.setPicUrl(bedan.getBannerUrl());
                        model.setType(bedan.getAdvertisementType());
                        model.setTitle(bedan.getTitle());
                        model.setContent(bedan.getContent());
                        // A linkId containing "http" is treated as a web URL. Anything else is
                        // parsed as an integer id; a null, empty or non-numeric value leaves the
                        // link id unset.
                        if (!StringUtils2.isEmpty(bedan.getLinkId()) && bedan.getLinkId().contains("http")) {
                            model.setUrl(bedan.getLinkId());
                        } else {
                            try {
                                model.setLinkId(Integer.valueOf(bedan.getLinkId()));
                            } catch (NumberFormatException e) {
                                // No usable id: the banner is still shown, without a link id.
                            }
                        }
                        model.setId(bedan.getAdvertisementId());
                        templist.add(model);
                    }
                    // Only the BaseModel copies reach the pager; its pages get no BannerAdModel
                    // tag from this class.
                    initBanner(templist, activity, 750, height);
                }
                break;
            case 2:
                setGridView(activity, 2, list, height);
                break;
            case 3:
                setGridView(activity, 3, list, height);
                break;
        }

    }

    /**
     * Applies one scaled height to both the outer container and the pager, then hands the models
     * to a new BannerAdapter and binds the indicator to the pager. The adapter gets the same
     * height so its pages match the pager.
     */
    private void initBanner(List<BaseModel> list, Activity activity, int width, int height) {

        int _height = calculateModeHeight(activity, width, height, 1);
        bannerPagerLayout.getLayoutParams().height = _height;
        requestLayout();
        BannerAdapter bannerAdapter = new BannerAdapter(activity, _height);
        ViewGroup.LayoutParams pagerLayoutParams = bannerViewPager.getLayoutParams();
        pagerLayoutParams.height = _height;
        bannerViewPager.setLayoutParams(pagerLayoutParams);
        bannerAdapter.setBanners(list);
        bannerViewPager.setAdapter(bannerAdapter);
        linePageIndicator.setViewPager(bannerViewPager);
        // INVISIBLE rather than GONE keeps the indicator's space, so the layout does not shift
        // between one page and several.
        if (bannerAdapter.getCount() > 1) {
            linePageIndicator.setVisibility(View.VISIBLE);
        } else {
            linePageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads list entries by index, so type 2 needs at least two banners and any other type needs
     * at least three; later entries are ignored. Each image gets the same scaled height and
     * carries its banner as the tag for the click listener.
     */
    private void setGridView(Context activity, int type, List<BannerAdModel> list, int hei) {
        bannerPagerLayout.setVisibility(View.GONE);
        singleView.setVisibility(View.GONE);

        if (type == 2) {
            threeImageLayout.setVisibility(View.GONE);
            twoImageLayout.setVisibility(View.VISIBLE);
            // Both images use the same height; with a design height of 200 on a 1080-pixel screen
            // each gets 200 * 1080 / 750 = 288.
            bannerTwoIv1.getLayoutParams().height = calculateModeHeight(activity, 750, hei, 2);
            bannerTwoIv2.getLayoutParams().height = calculateModeHeight(activity, 750, hei, 2);
            requestLayout();
            bannerTwoIv1.setTag(list.get(0));
            bannerTwoIv2.setTag(list.get(1));
            String imgUrl1 = ImageUrlUtil.scaleImageUrl(list.get(0).getBannerUrl(), 400);
            String imgUrl2 = ImageUrlUtil.scaleImageUrl(list.get(1).getBannerUrl(), 400);
            ImageLoader.getInstance().displayImage(imgUrl1, bannerTwoIv1, options);
            ImageLoader.getInstance().displayImage(imgUrl2, bannerTwoIv2, options);
        } else {
            twoImageLayout.setVisibility(View.GONE);
            threeImageLayout.setVisibility(View.VISIBLE);
            bannerThreeIv1.getLayoutParams().height = calculateModeHeight(activity, 750, hei, 3);
            bannerThreeIv2.getLayoutParams().height = calculateModeHeight(activity, 750, hei, 3);
            bannerThreeIv3.getLayoutParams().height = calculateModeHeight(activity, 750, hei, 3);
            requestLayout();
            // Each image URL goes through scaleImageUrl with 266, where the two-image row passes
            // 400 and the single image 800.
            String imgUrl1 = ImageUrlUtil.scaleImageUrl(list.get(0).getBannerUrl(), 266);
            String imgUrl2 = ImageUrlUtil.scaleImageUrl(list.get(1).getBannerUrl(), 266);
            String imgUrl3 = ImageUrlUtil.scaleImageUrl(list.get(2).getBannerUrl(), 266);
            ImageLoader.getInstance().displayImage(imgUrl1, bannerThreeIv1, options);
            ImageLoader.getInstance().displayImage(imgUrl2, bannerThreeIv2, options);
            ImageLoader.getInstance().displayImage(imgUrl3, bannerThreeIv3, options);
            bannerThreeIv1.setTag(list.get(0));
            bannerThreeIv2.setTag(list.get(1));
            bannerThreeIv3.setTag(list.get(2));
        }

    }


    /**
     * Returns measuredHeight * screenWidth / whiteDiemWidth in int arithmetic, so the fraction is
     * dropped. Example: 250 on a 720-pixel screen gives 250 * 720 / 750 = 240.
     */
    private int calculateModeHeight(Context context, int whiteDiemWidth, int measuredHeight, int type) {
        int rw = DisplayUtils.getScreenWidth(context);
        int h = measuredHeight;
        int w = whiteDiemWidth;
        int height = h * rw / w;
        Log.d("wzrt", "height = " + height + ";h = " + h + "rw = " + rw + "w = " + w);
        return height;
    }

    /**
     * Shared by the single image and all five grid images; the pager pages do not use it.
     */
    View.OnClickListener listener = new OnClickListener() {
        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(View v) {

            BannerAdModel temp = (BannerAdModel) v.getTag();
            // A view without a tag, such as the single image before any data is set, ignores the
            // click.
            if (temp != null) {
                BaseModel mBaseModel = new BaseModel();
                mBaseModel.setContent(temp.getContent());
                // The same linkId rule as the pager models in setBannerData: a value containing
                // http becomes the URL, otherwise it is parsed as an integer id.
                if (!StringUtils2.isEmpty(temp.getLinkId()) && temp.getLinkId().contains("http")) {
                    mBaseModel.setUrl(temp.getLinkId());
                } else {
                    // A non-URL linkId that does not parse as an integer leaves the link id unset.
                    try {
                        mBaseModel.setLinkId(Integer.valueOf(temp.getLinkId()));
                    } catch (NumberFormatException e) {
                        // No usable id: the banner still opens its page, without a link id.
                    }

                }
                mBaseModel.setId(temp.getAdvertisementId());
                mBaseModel.setPrice(temp.getPrice());
                mBaseModel.setTitle(temp.getTitle());
                mBaseModel.setType(temp.getAdvertisementType());
                mBaseModel.setPicUrl(temp.getBannerUrl());
                // activity must already be set by setBannerData and be a BaseActivity for this
                // cast to succeed.
                PageNavigator.openLinkedPage((BaseActivity) activity, mBaseModel);
            }
        }


    };

}
